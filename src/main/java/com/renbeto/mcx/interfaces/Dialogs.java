/*
 * Builds and shows the app's modal dialogs on a given Context: an exit confirmation that closes
 * the feed connections, a price-alert form that sends an alert request for the contract in
 * Constants.depthToken and depthSymbol, and a change-password form. The context is cast to
 * Activity in finish and in the exit handler, so it must be an Activity there. The alert form
 * keeps the two spinner choices in fields that the OK handler reads later. The password form runs
 * on the UI thread of Constants.appContext and branches on the Constants.changePasssword flag.
 */
package com.renbeto.mcx.interfaces;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renbeto.mcx.LoginActivity;
import com.renbeto.mcx.R;
import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Global;
import com.renbeto.mcx.utils.Utils;

public class Dialogs {
	/**
	 * Last choices from the alert dialog's spinners; they stay null until a spinner reports a
	 * selection.
	 */
	private String selectedType, selectedDirection;
	public Dialog dialogAlert;
	public Dialog dialogLogout;
	/**
	 * Each dialog field holds the most recent dialog built by its method and is replaced on every
	 * call.
	 */
	public Dialog dialogChange;
	public Dialog dialogError;
	private Context context;
	public AnimationDrawable animationDrawable;

	public Dialogs(Context con) {
		this.context = con;
	}

	/**
	 * Opens LoginActivity, then closes the current activity.
	 */
	public void finish() {
		this.context.startActivity(new Intent(context, LoginActivity.class));
		((Activity) context).finish();
	}

	public void logOut() {
		dialogLogout = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialogLogout.setContentView(R.layout.custom_logout);
		// Neither the back key nor a touch outside closes it; only the No button dismisses it.
		dialogLogout.setCancelable(false);
		dialogLogout.setCanceledOnTouchOutside(false);
		Button btnYes = (Button) dialogLogout.findViewById(R.id.logout_yes);
		Button btnNo = (Button) dialogLogout.findViewById(R.id.logout_no);
		TextView txtmsg = (TextView) dialogLogout
				.findViewById(R.id.warningmessage);
		txtmsg.setText("Do you want to exit?");
		btnYes.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception is printed and swallowed, so a failure in one step skips the rest;
				// for example, a failing disconnect means no home intent is started.
				try {
					((Activity) context).finish();
					// Each connection is disconnected only if it reports being connected.
					if (Global.broadCastMain.m_objServerConnector.mConnection
							.isConnected())
						Global.broadCastMain.disconnect();
					if (Global.interactiveMain.m_objServerConnector.interactiveSocket
							.isConnected())
						Global.interactiveMain.disconnect();
					// Send the user back to the home screen
					Intent i = new Intent("android.intent.action.MAIN");
					i.addCategory(Intent.CATEGORY_HOME);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Constants.appContext.startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btnNo.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogLogout.dismiss();
			}
		});
		dialogLogout.show();
	}

	public void setAlert() {
		dialogAlert = new Dialog(context);
		dialogAlert.setContentView(R.layout.set_alert_dialog);
		String spinType[] = { "LTP", "BuyPrice", "SellPrice" };
		String spinDirection[] = { "<", ">", "=" };
		Button btnOk = (Button) dialogAlert.findViewById(R.id.btn_alert_ok);
		Button btnCancel = (Button) dialogAlert
				.findViewById(R.id.btn_alert_cancel);
		final Spinner spinnerType = (Spinner) dialogAlert
				.findViewById(R.id.spin_alert_type);
		final Spinner spinnerDirection = (Spinner) dialogAlert
				.findViewById(R.id.spin_alert_direction);
		final EditText edtPrice = (EditText) dialogAlert
				.findViewById(R.id.edt_alert_price);
		// Sets a numeric keypad with a decimal point as the raw input type.
		edtPrice.setRawInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		ArrayAdapter<String> arrayAdapterType = new ArrayAdapter<String>(
				context, android.R.layout.simple_spinner_dropdown_item,
				spinType);
		ArrayAdapter<String> arrayAdapterDire = new ArrayAdapter<String>(
				context, android.R.layout.simple_spinner_dropdown_item,
				spinDirection);
		spinnerType.setAdapter(arrayAdapterType);
		spinnerDirection.setAdapter(arrayAdapterDire);
		spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				selectedType = parent.getItemAtPosition(pos).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing.
			}
		});

		spinnerDirection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				selectedDirection = parent.getItemAtPosition(pos).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing.
			}
		});
		btnOk.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String price = edtPrice.getText().toString();
				// Only an empty field or exactly "0" is rejected; "0.0" or "00" passes and is sent
				// as typed.
				if (!(price.equals("0") || price.equals(""))) {
					// The contract comes from Constants (AlertGateway, depthToken, depthSymbol),
					// so these must be set before the dialog is used, and the price is sent as
					// text.
					Global.broadCastMain.SetAlertRequest(
							Constants.AlertGateway, Constants.depthToken,
							Constants.depthSymbol, selectedType,
							selectedDirection, price);
					dialogAlert.dismiss();
				} else {
					edtPrice.setError("Price not proper");
				}
			}
		});
		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogAlert.dismiss();
			}
		});
		dialogAlert.show();
	}

	/**
	 * Builds the dialog inside runOnUiThread on Constants.appContext, so it can be called from any
	 * thread, but appContext must be an Activity.
	 */
	public void changepassword() {
		((Activity) Constants.appContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dialogChange = new Dialog(context,
						android.R.style.Theme_Translucent_NoTitleBar);
				dialogChange.setContentView(R.layout.change_password);
				Button btnsubmit = (Button) dialogChange
						.findViewById(R.id.btnChangeSubmit);
				Button btnCancel = (Button) dialogChange
						.findViewById(R.id.btnChangeCancel);
				final EditText edtCurrePass = (EditText) dialogChange
						.findViewById(R.id.edtChangeCurrentPass);
				final EditText edtnewPass = (EditText) dialogChange
						.findViewById(R.id.edtChangeNewPass);
				final EditText edtConfirmPass = (EditText) dialogChange
						.findViewById(R.id.edtChangeConfirmPass);
				btnsubmit
						.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String currentPass = edtCurrePass.getText()
										.toString();
								String newPass = edtnewPass.getText()
										.toString();
								String confirmPass = edtConfirmPass.getText()
										.toString();
								// Requires all three fields to be non-empty; otherwise the error
								// is shown on the current-password field, whichever field was
								// blank.
								if (!(currentPass.equals("") || newPass
										.equals("")) && !confirmPass.equals("")) {
									// On a mismatch only the confirm field is cleared, and the
									// dialog stays open.
									if (!newPass.equals(confirmPass)) {
										edtConfirmPass.setText("");
										edtConfirmPass
												.setError("Password not match");
									}

									else {
										// With the flag set, the request goes straight to the
										// interactive connection, and the flag is cleared so that
										// the next submit takes the other branch.
										if (Constants.changePasssword) {
											Global.interactiveMain
													.PasswordChangeRequest(
															currentPass,
															newPass);
											Constants.changePasssword = false;
											dialogChange.dismiss();
										} else {
											// Otherwise the values are only stored in Constants
											// (the password in preferences only with remember-me)
											// for later use; no request is sent here.
											Constants.LoginId = new Utils(
													context)
													.getPreference("loginId");
											Constants.Password = currentPass;
											Constants.NewPassword = newPass;
											new Utils(context).setPreference(
													"password", new Utils(context).getBoolPref("remMe") ? confirmPass : "");
											dialogChange.dismiss();
										}
									}
								} else {
									edtCurrePass.setError("Fill details");
								}
							}
						});
				btnCancel.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogChange.dismiss();
					}
				});
				dialogChange.show();
			}
		});

	}

}
