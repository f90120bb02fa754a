/*
 * A grid of seven tiles opens the market watch, portfolio, alerts, messages and settings screens
 * or starts logout. onCreate compares the installed version with Constants.VERSION as floats;
 * while the installed one is lower, the update tile shows a different icon and checkUpdate blocks
 * every screen-opening tile with a toast. It also loads flash-alert settings from preferences into
 * Constants. onResume sends the user back to LoginActivity when no interactive connector exists,
 * and logout cancels timers and disconnects both broadcast and interactive connections before
 * finishing.
 */
package com.renbeto.mcx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbeto.mcx.adapter.GridViewAdapter;
import com.renbeto.mcx.interfaces.NetworkCallListener;
import com.renbeto.mcx.interfaces.NetworkCallTask;
import com.renbeto.mcx.pojo.MenuDo;
import com.renbeto.mcx.structures.LogFile;
import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Global;
import com.renbeto.mcx.utils.GlobalFunctions;
import com.renbeto.mcx.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class MainMenuActivity extends Activity implements NetworkCallListener
{
	private TextView textID;
	private GridView gridView;
	private Utils utils;
	private GridViewAdapter customGridAdapter;
	private ArrayList<MenuDo> gridArray = new ArrayList<MenuDo>();
	private ProgressDialog PROGRESS_DIALOG;
    private PowerManager.WakeLock MWAKE_LOCK;
    /**
     * Both stay 0 when version parsing fails, which lets checkUpdate pass.
     */
    private Float CURRENT_VERSION = 0f;
    private Float PHONE_VERSION = 0f;
    public NetworkCallTask networkCallTask;
    
    int count;
    long total;
    byte[] data;
    int fileLength;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.home);
		
		utils = new Utils(MainMenuActivity.this);
		
		textID = (TextView) findViewById(R.id.heading);
		textID.setText("MENU }{ "+Constants.LoginId);

		
		
		gridView = (GridView) findViewById(R.id.homeGridView);
		
		// Any activeLoginMsg other than the fixed marker, compared trimmed and case-insensitively,
		// is shown as a days-remaining toast.
		if(!Constants.activeLoginMsg.trim().toUpperCase().equals("}{1".trim().toUpperCase()))
		{
			Toast.makeText(this, Constants.activeLoginMsg+"  Days remaining", Toast.LENGTH_SHORT).show();
		}
				
		networkCallTask = new NetworkCallTask(MainMenuActivity.this);
		
		try
		{
		String versionName = MainMenuActivity.this.getPackageManager().getPackageInfo(MainMenuActivity.this.getPackageName(), 0).versionName;
		// Example: versionName "1.5" gives 1.5 and Constants.VERSION "1.6" gives 1.6, so an update
		// is required. If this parse throws, the next two lines are skipped and CURRENT_VERSION
		// stays 0.
		PHONE_VERSION = Float.valueOf(versionName);
		Constants.phoneVersion = PHONE_VERSION;
		CURRENT_VERSION = Float.valueOf(Constants.VERSION);
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			LogFile.InteractivelogMessage("MainMenuActivity version"+e.getLocalizedMessage());
		}
		catch(Exception e)
		{
			LogFile.InteractivelogMessage("MainMenuActivity version"+e.getLocalizedMessage());
		}
		
		Bitmap marketwatch = BitmapFactory.decodeResource(getResources(),R.drawable.marketwatch);
		Bitmap order 	   = BitmapFactory.decodeResource(getResources(), R.drawable.orderstatus);
		Bitmap alert 	   = BitmapFactory.decodeResource(getResources(), R.drawable.alerts);
		Bitmap chat 	   = BitmapFactory.decodeResource(getResources(), R.drawable.accounts);
		Bitmap update;
		if(PHONE_VERSION < CURRENT_VERSION)
		{
			update = BitmapFactory.decodeResource(this.getResources(),R.drawable.new_trade);
		}
		else
		{
			update = BitmapFactory.decodeResource(this.getResources(),R.drawable.trade);
		}
		Bitmap settings    = BitmapFactory.decodeResource(getResources(), R.drawable.settings);
		Bitmap Logout      = BitmapFactory.decodeResource(getResources(),R.drawable.quick_mnu_logout);

		
		// Tile order sets the positions used in the click handler, from 0 for market watch to 6
		// for logout.
		gridArray.add(new MenuDo(marketwatch,"MARKET WATCH"));
		gridArray.add(new MenuDo(order 		,"PORTFOLIO"));
		gridArray.add(new MenuDo(alert 		,"ALERTS"));
		gridArray.add(new MenuDo(chat 		,"Message"));
		gridArray.add(new MenuDo(update 	,"Update"));
		gridArray.add(new MenuDo(settings ,	"Flash Sms Setting"));
		gridArray.add(new MenuDo(Logout,"Logout")); 

		customGridAdapter = new GridViewAdapter(MainMenuActivity.this, R.layout.grid_row, gridArray);
		gridView.setAdapter(customGridAdapter);

		PROGRESS_DIALOG = new ProgressDialog(MainMenuActivity.this);
		PROGRESS_DIALOG.setMessage("Updating Application...");
		PROGRESS_DIALOG.setIndeterminate(true);
		PROGRESS_DIALOG.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		PROGRESS_DIALOG.setCancelable(false);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) 
			{
				if (position == 0) 
				{	
					if(checkUpdate())
					{
					final Date date;
					// Parses RealtimeDataDate as day, English three-letter month and four-digit
					// year with no separators; on a parse failure the date stays null.
					SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy",Locale.ENGLISH);
					
					Date d = null;
					try {
						d = format.parse(Constants.RealtimeDataDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					date = d;
					
				 
					      
					// Market watch opens only with realtime data enabled and the current time not
					// past that date.
					if (Constants.IsRealtimeData && !new Date().after(date)) {
						  
						
				    	  // With no broadcast connection, BcastSynch is asked to reconnect; the
				    	  // second check is separate so a connection made during that call opens
				    	  // market watch at once, otherwise the user must tap again.
				    	  if (Global.broadCastMain.m_objServerConnector.mConnection == null)
				          {
				    		  utils.Toast("Please try again!!");
				    		  GlobalFunctions.BcastSynch();
				          }
				    	  
				    	  
				          if (Global.broadCastMain.m_objServerConnector.mConnection != null)
				          {
				        	  startActivity(new Intent(MainMenuActivity.this, MarketWatch.class));				              	 
				          }
					     } else {
				      utils.Toast("This Facility is not allowed");
				     }
					} 
					
				}
				else if (position == 1) 
				{
					if(checkUpdate())
					{
						startActivity(new Intent(MainMenuActivity.this, PortfolioActivity.class));
					}
				} 
				else if (position == 2) 
				{
					if(checkUpdate())
					{
						startActivity(new Intent(MainMenuActivity.this, AlertMenuActivity.class));
					}
				} 
				else if (position == 3) 
				{
					if(checkUpdate())
					{
						startActivity(new Intent(MainMenuActivity.this, MessageActivity.class));
					}
				} 
				else if (position == 5) 
				{
					if(checkUpdate())
					{
						startActivity(new Intent(MainMenuActivity.this, SettingsActivity.class));
					}
				} 
				
				else if (position == 6) 
				{
								        
					logOut();
					
				}
			}
		});
		
		try
		{
		// An empty preference gives an interval of 0; a non-numeric value throws in parseInt,
		// skipping the flashEnable read below and leaving the catch to log it.
		if(!utils.getPreference("flashIntrval").equals(""))
		{
			Constants.FlashInterval = Integer.parseInt(utils.getPreference("flashIntrval"));
		}
		else
		{
			Constants.FlashInterval = 0;
		}
		
		Constants.prefFlashEnable = utils.getBoolPref("flashEnable");
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
			LogFile.InteractivelogMessage("MainMenuActivity flashInterval"+e.getLocalizedMessage());
		}

	}
	
    /**
     * Returns false and shows a toast while the installed version is lower than CURRENT_VERSION;
     * every screen-opening tile calls it first.
     */
    private boolean checkUpdate()
    {
    	boolean flag = true;
    	
    	if(PHONE_VERSION < CURRENT_VERSION)
	    {
		utils.Toast("Please update your application...");
		flag = false;
	    }
    	
    	return flag;
    }
	
@Override
protected void onStop() {
	super.onStop();
	// Set whenever this screen stops; nothing in this class resets it.
	Constants.IsMinimized = true;
	

}

	
	@Override
	public void onBackPressed() {
		logOut();
	}
	
	
	/**
	 * Asks for confirmation; Yes cancels the interactive and network timers, disconnects both
	 * connections and finishes this activity, while No just closes the dialog.
	 */
	public void logOut()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuActivity.this);
        builder.setTitle("Do you want to exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
        	  GlobalFunctions.cancelIntTimer();
      	     GlobalFunctions.cancelNetTimer();
              Global.broadCastMain.disconnect();
	   		  Global.interactiveMain.disconnect();
	   	      finish();
          }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
          
          @Override
          public void onClick(DialogInterface dialog, int which) 
          {
            dialog.dismiss();
          }
        });
    
        builder.show();
	}
	
	/**
	 * Required by NetworkCallListener; this activity takes no action on these callbacks.
	 */
	@Override
	public void onNetworkCallCancel() {

	}

	@Override
	public void onNetworkCallComplete(Message paramMessage) {

   }

	@Override
	public void onNetworkCallStart() {
		
	}

	@Override
	public void onNetworkCallUpdate(String paramString) {
		
	}

	
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// Set again on each resume so code using Constants.appContext gets this activity after
		// returning from another screen.
		Constants.appContext = MainMenuActivity.this;
		
		try
		{
		// A null connector means no login session exists, so the login screen replaces this one.
		if(Global.interactiveMain.m_objServerConnector == null)
		{
			
			startActivity(new Intent(this,LoginActivity.class));
			this.finish();
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			LogFile.InteractivelogMessage("MainMenuActivity onResume()"+e.getLocalizedMessage());
		}
		
	}
	
}
