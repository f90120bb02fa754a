/*
 * Lists message history lines that arrive from the interactive connection. onCreate registers the
 * activity in Global, creates an empty history and requests it. Each line then comes through
 * setMessageData, which appends it on the UI thread and rebinds the list.
 */
package com.renbeto.mcx;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renbeto.mcx.structures.LogFile;
import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Global;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends Activity {

	ListView lstMessage;
	List<String> messageHistory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.appContext = this;
		setContentView(R.layout.message_alert_page);
		Global.messageActivity = this;

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		lstMessage = (ListView) findViewById(R.id.lstMessage);
		messageHistory = new ArrayList<String>();
		// The history list is created before this request, so replies that come back early have a
		// list to be added to.
		Global.interactiveMain.SetMessageHistoryRequest();

	}

	public void setMessageData(String strMsg) {
		final String msgData = strMsg;
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					// A new adapter over the same growing list is set for each message, and this
					// is what redraws it.
					messageHistory.add(msgData);
					lstMessage.setAdapter(new ArrayAdapter<String>(
							MessageActivity.this,
							android.R.layout.simple_list_item_1, messageHistory));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			LogFile
					.InteractivelogMessage("MsgActivity,setMessageData :: "
							+ e.getLocalizedMessage());
		}
	}
}
