package com.renbeto.mcx.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renbeto.mcx.FlashMessageActivity;
import com.renbeto.mcx.utils.Constants;

/**
 * On receipt, opens the flash message screen and sets Constants.boolFlashMsg.
 */
public class FlashMsgBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Start the flash message screen

		Intent i = new Intent(context, FlashMessageActivity.class);

		// This flag is needed when you start a new Activity from a
		// BroadcastReceiver
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(i);
		// The flag is set after startActivity returns, so the new screen can be started before the
		// flag changes.
		Constants.boolFlashMsg = true;

	}
}
