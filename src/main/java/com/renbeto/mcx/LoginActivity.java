/*
 * Collects a user ID and password, optionally remembers them in preferences, and starts the server
 * connection. onCreate first closes any sockets and timers left from an earlier session via
 * checkSocket, then restores remembered credentials. Pressing login checks network state and
 * input, stores the credentials in Constants, and runs LoginSynch, which shows a progress dialog,
 * opens the log files and calls Global.interactiveMain.init() off the UI thread. Back asks for
 * confirmation before sending the user to the home screen and ending the process.
 */
package com.renbeto.mcx;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.renbeto.mcx.structures.LogFile;
import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Global;
import com.renbeto.mcx.utils.GlobalFunctions;
import com.renbeto.mcx.utils.Utils;

public class LoginActivity extends Activity implements View.OnClickListener
{	
	private Button btnLogin;
	private CheckBox checkPass;
	private EditText edtPassword, edtUsername;
	private String password, username;
	private Utils utils;
	/**
	 * Static and public, so it outlives this instance and is reachable from other classes; reset
	 * to null on each login and created in onPreExecute.
	 */
	public static ProgressDialog pdProgress;
	/**
	 * Static, so it keeps the last network type found; stays empty until Wi-Fi or mobile data is
	 * reported.
	 */
	private static String netMsg = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brokerlogin);
		setUpViews();
		
		// Permits all operations on this thread, so blocking calls made here afterwards, such as
		// the socket closes in checkSocket, are not flagged by StrictMode.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		checkSocket();
		
		Constants.GlobalContext = getApplicationContext();
		
		utils = new Utils(LoginActivity.this);
		Constants.appContext = LoginActivity.this; 
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// remMe is written by the checkbox listener below; when true, the saved ID and password
		// are filled in, the password being empty if it was saved while the box was unticked.
		if(utils.getBoolPref("remMe"))
		{
			edtUsername.setText(utils.getPreference("loginId"));
			edtPassword.setText(utils.getPreference("password"));
			
			checkPass.setChecked(true);
			edtPassword.requestFocus();
		}
		
		

		checkPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked)
					utils.setBoolPrefrences("remMe", true);
				else
					utils.setBoolPrefrences("remMe", false);

			}
		});
	}
	
	
	private void setUpViews()
	{
		btnLogin = (Button) findViewById(R.id.btnlogin);
		edtUsername = (EditText) findViewById(R.id.edtLoginuserName);
		edtPassword = (EditText) findViewById(R.id.edtLoginpassword);
		checkPass = (CheckBox) findViewById(R.id.checkLoginSaved);
		btnLogin.setOnClickListener(this);
	}
	
	/**
	 * Closes the broadcast connection and the interactive socket from a previous session,
	 * cancelling the timers first when a broadcast connection exists. Each close has its own catch
	 * so a failure on one still lets the other run; any other exception, such as from a null
	 * connector, is caught by the outer handler and ignored.
	 */
	private void checkSocket()
	{
		try
		{
			if (Global.broadCastMain.m_objServerConnector != null || Global.interactiveMain.m_objServerConnector != null) 
			{
				if (Global.broadCastMain.m_objServerConnector != null && Global.broadCastMain.m_objServerConnector.mConnection != null) 
				{
					try 
					{
						GlobalFunctions.cancelNetTimer();
						GlobalFunctions.cancelBcastTimer();
						GlobalFunctions.cancelIntTimer();
						Global.broadCastMain.m_objServerConnector.mConnection.close();
						// Nulled after closing so other code sees no live broadcast connection.
						Global.broadCastMain.m_objServerConnector.mConnection = null;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				if (Global.interactiveMain.m_objServerConnector.interactiveSocket != null)
				{
					try 
					{
						Global.interactiveMain.m_objServerConnector.interactiveSocket.close();
						Global.interactiveMain.m_objServerConnector.interactiveSocket = null;
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}
		}
		catch(Exception e)
	   {
		e.getLocalizedMessage();
	   }
		
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		
		case R.id.btnlogin:

					username = edtUsername.getText().toString();
					password = edtPassword.getText().toString();

					try {
						// Checks run in order: connectivity, then both fields empty, then each
						// field alone; only one error is shown per tap.
						if (!utils.isNetConnected()) {
							utils.showAlertMessage("OK", "Check Connection");
						} else {

							if (username.equals("") && password.equals("")) {
								edtUsername.setError("Fill");
							} else if (username.equals("")) {
								edtUsername.setError("UserId Missing");
							} else if (password.equals("")) {
								edtPassword.setError("Password Missing");
							} else {
					    		           
								pdProgress = null;

								utils.setPreference("loginId",username);
								// The password is saved only while the remember checkbox is
								// ticked; otherwise an empty string overwrites any earlier one.
								utils.setPreference("password",checkPass.isChecked() ? password : "");
								
								Constants.LoginId = username;
								Constants.Password = password;
								
								new LoginSynch().execute();
			
								
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			
		
		
		
		break;
		}
	}
	
	/**
	 * Runs the login setup off the UI thread after showing a non-cancelable progress dialog;
	 * onPostExecute adds nothing further.
	 */
	private class LoginSynch extends AsyncTask<Void, Void,Void>
	{

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pdProgress = new ProgressDialog(LoginActivity.this);
			pdProgress.setMessage("Processing Request...");
			pdProgress.setIndeterminate(false);
			pdProgress.setCancelable(false);
			pdProgress.show();
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
		try
		{
			// Created before the log calls below, which write through LogFile.
			new LogFile(LoginActivity.this);
			
			Boolean usingWiFi = utils.isUsingWiFi();
			Boolean usingMobileData = utils.isUsingMobileData();
			// Wi-Fi wins when both report true; when neither does, netMsg keeps its previous
			// value.
			if(usingWiFi)
			{
			  netMsg = "Wifi";
			}
			else if(usingMobileData)
			{
			  netMsg = "Mobile";
			}
			
			LogFile.InteractivelogMessage("::::::::::: IntComm Login From "+netMsg+" ::::::::::::");
			LogFile.BroadcastlogMessage("::::::::::: Bcast Login ::::::::::::");
			
			// Exceptions here are printed and swallowed, so the task still returns normally.
			Global.interactiveMain.init();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
		}
	}
	
	
	@Override
	public void onBackPressed()
	{
		final Dialog dialogLogout = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
		dialogLogout.setContentView(R.layout.custom_logout);
		dialogLogout.setCancelable(false);
		dialogLogout.setCanceledOnTouchOutside(false);

		Button btnYes = (Button) dialogLogout.findViewById(R.id.logout_yes);
		Button btnNo  = (Button) dialogLogout.findViewById(R.id.logout_no);
		final TextView textID    = (TextView)  dialogLogout.findViewById(R.id.warningmessage);

		textID.setText("Do you want to exit?");

		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try
				{
				// The home screen is started first so the user lands there when the process is
				// then killed.
				Intent a = new Intent(Intent.ACTION_MAIN);
				a.addCategory(Intent.CATEGORY_HOME);
				a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(a);
				
				utils.killProcess(LoginActivity.this);
				
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}	
		});

		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialogLogout.dismiss();

			}
		});

		dialogLogout.show();
	}
}
