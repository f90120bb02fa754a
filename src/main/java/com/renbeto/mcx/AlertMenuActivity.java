/*
 * Shows alert history messages in a list and lets the user filter them by status with three radio
 * buttons. onCreate registers the activity in Global.alertHistory and asks the broadcast side for
 * alert history. setAlertData appends each message to alertHistory on the UI thread and redraws
 * the list according to whichever radio button is checked. filterList builds a fresh listFilter
 * from entries whose text before the first ':' matches the status, and the All button shows the
 * unfiltered list.
 */
package com.renbeto.mcx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.renbeto.mcx.structures.LogFile;
import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Global;

import java.util.ArrayList;
import java.util.List;

public class AlertMenuActivity extends Activity 
{
	
	ListView lstAlert;
	/**
	 * Rebuilt from alertHistory on every filterList call, so it never holds matches from an
	 * earlier filter.
	 */
	List<String> listFilter;
	/**
	 * Every message passed to setAlertData, in arrival order; the All view shows it directly.
	 */
	List<String> alertHistory;
	RadioButton radioButtonExe, radioButtonNonExe, radioButtonAll;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_page);
		
		Constants.appContext = this;
		// Registered before the history request below, so setAlertData can be reached through
		// Global.alertHistory when data arrives.
		Global.alertHistory = this;
		
		lstAlert = (ListView) findViewById(R.id.lstAlert);
		alertHistory = new ArrayList<String>();
		
		Global.broadCastMain.SetAlertHistoryRequest();
		
		radioButtonExe = (RadioButton) findViewById(R.id.radioExecuted);
		radioButtonNonExe = (RadioButton) findViewById(R.id.radioNonexecuted);
		radioButtonAll = (RadioButton) findViewById(R.id.radioAll);
		
		radioButtonExe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String constraint = "Executed";
				filterList(constraint);				
			}
		});

		radioButtonNonExe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String constraint = "NonExecuted";
				filterList(constraint);
			}
		});

		radioButtonAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				lstAlert.setAdapter(new ArrayAdapter<String>(AlertMenuActivity.this,android.R.layout.simple_list_item_1, alertHistory));				
			}
		});
				
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cleared only if it still points at this instance, so a newer instance's registration is
		// kept.
		if (Global.alertHistory == this)
			Global.alertHistory = null;
	}
	
	public void setAlertData(String data)
	{
		final String msg = data;
		
		// The list adapter is changed on the UI thread here, so callers may pass data in from any
		// thread.
		runOnUiThread(new Runnable() 	
		{
			     @Override
			     public void run() {
			    	 
			    	 alertHistory.add(msg);

						if (radioButtonExe.isChecked()) {

							String constraint = "Executed";

							filterList(constraint);
						}

						else if (radioButtonNonExe.isChecked()) {

							String constraint = "NonExecuted";

							filterList(constraint);

						} else {

							lstAlert.setAdapter(new ArrayAdapter<String>(
									AlertMenuActivity.this,
									android.R.layout.simple_list_item_1,
									alertHistory));
						}
			    	 
			     }
	   });
	}	
	
	
 private void filterList(String constraint)
 {	 
	 try
	 {
	 	listFilter = new ArrayList<String>();
	 	
	    // the status is the text before the first ':'
	    for (String p : alertHistory) 
	    {
	      // Example: "Executed : order 12" splits to "Executed ", which trims and upper-cases to
	      // EXECUTED and matches; a "NonExecuted" entry gives NONEXECUTED and does not, since the
	      // match is exact. An entry with no ':' is compared whole.
	      if (p.split(":")[0].trim().toUpperCase().equals(constraint.toUpperCase())) 
	      {
	        listFilter.add(p);
	      }
	    }
	    lstAlert.setAdapter(new ArrayAdapter<String>(AlertMenuActivity.this,android.R.layout.simple_list_item_1,listFilter));
}
catch(Exception e)
{
	e.printStackTrace();
	
	LogFile.InteractivelogMessage("Alert Menu activity filterList ::"+e.getLocalizedMessage());
 }
 }

}
