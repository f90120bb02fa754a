/*
 * Shared helpers for framing outgoing packets, requesting flash messages, showing alerts, starting
 * the broadcast link and stopping timers. SetHeader builds the text header for a message.
 * FlashMessageRequest walks Global.ContractStorage and asks Global.broadCastMain for one flash
 * request per subscribed contract, with its gate flag and end date read from Constants.
 * setAlertData stores the alert in Constants.flashMsg and then opens FlashMessageActivity, so
 * Constants.appContext must be set before it runs.
 */
package com.renbeto.mcx.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.renbeto.mcx.FlashMessageActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GlobalFunctions {

	// Prepends the "$"/"#" separated packet header to the message
	@SuppressLint("SimpleDateFormat")
	public static String SetHeader(short transCode, String message,
			int errorCode, String loginId, int uniqueId) {
		// Example with transCode 120, message "abc", errorCode 0, loginId "u1" and uniqueId 7: the
		// result is "120$<today as dd/MM/yyyy>$3+2=5$0#u1$7#abc", that is
		// "120$<date>$5$0#u1$7#abc".
		try {
			String header = transCode + Constants.HeaderPackSeperator;
			// Locale.ENGLISH keeps the date digits the same regardless of the device locale.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",
					Locale.ENGLISH);
			String currentDateandTime = sdf.format(new Date());
			header += currentDateandTime + Constants.HeaderPackSeperator;
			header += (message.length() + 2) + Constants.HeaderPackSeperator;
			header += errorCode + Constants.PackSeperator;
			header += loginId + Constants.HeaderPackSeperator;
			header += uniqueId;
			message = header + Constants.PackSeperator + message;
		} catch (Exception e) {
			// A null message throws at length() and lands here, and the method then returns the
			// argument unchanged.
			e.printStackTrace();
		}
		return message;
	}

	public static void FlashMessageRequest(int interval) {
		Date date = null;
		// The pattern expects a two-digit day, a three-letter month and a four-digit year with no
		// separators, and month names follow the default locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMMyyyy");
		try {
			date = simpleDateFormat.parse(Constants.MessageFlashDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date simpleDate = new Date();
		// The && chain short-circuits, so before() runs only when IsMessageFlash is true. Requests
		// go out only while now is earlier than the parsed date and the contract map is non-empty.
		if (Constants.IsMessageFlash && simpleDate.before(date)
				&& Global.ContractStorage.size() > 0) {
			// The keys are copied into an array first, so the loop indexes a fixed snapshot taken
			// in the map's insertion order.
			String[] mKeys = Global.ContractStorage
					.keySet()
					.toArray(
							new String[Global.ContractStorage.size()]);
			for (int i = 0; i < mKeys.length; i++) {
				// Only contracts flagged as subscribed get a request, which carries the contract's
				// gateway, the shared interval, token, symbol and buy and sell reference prices.
				if (Global.ContractStorage.get(mKeys[i]).isSubscribe()) {
					Global.broadCastMain.FlashMessageAddRequest(
							Global.ContractStorage
									.get(mKeys[i]).getGateway(),
							interval,
							Global.ContractStorage.get(mKeys[i])
									.getTokenNo(),
							Global.ContractStorage.get(mKeys[i])
									.getSymbol(),
							Global.ContractStorage.get(mKeys[i])
									.getBuyReferencePrice(),
							Global.ContractStorage.get(mKeys[i])
									.getSellReferencePrice());
				}
			}
		}
	}

	/**
	 * Each "@" in the alert becomes a line break, so "Gold up@Check" becomes two lines; the text
	 * is stored in Constants.flashMsg before FlashMessageActivity is started.
	 */
	public void setAlertData(String alert) {
		if (!Constants.inChat) {

		}
		Constants.flashMsg = alert.replace("@", "\n");
		Intent dialogIntent = new Intent(Constants.appContext,
				FlashMessageActivity.class);
		// Starting an activity from the application context rather than from an activity requires
		// FLAG_ACTIVITY_NEW_TASK, or Android throws.
		dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Constants.appContext.getApplicationContext().startActivity(dialogIntent);
	}

	@SuppressLint("NewApi")
	public static void BcastSynch() {
		bcastSynch asyncTaskRunner = new bcastSynch();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			asyncTaskRunner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			asyncTaskRunner.execute();
		}
	}

	/**
	 * Timer.cancel discards the scheduled tasks, but the field still holds the dead Timer, which
	 * cannot schedule again; a new Timer must be assigned before rescheduling.
	 */
	public static void cancelIntTimer() {
		if (Global.intCommTimer != null) {
			Global.intCommTimer.cancel();
		}
	}

	/**
	 * Uses the same null guard and cancel as cancelIntTimer, applied to the broadcast timer.
	 */
	public static void cancelBcastTimer() {
		if (Global.bCastTimer != null) {
			Global.bCastTimer.cancel();
		}
	}

	/**
	 * Uses the same null guard and cancel as cancelIntTimer, applied to the connection timer.
	 */
	public static void cancelNetTimer() {
		if (Global.connectionTimer != null) {
			Global.connectionTimer.cancel();
		}
	}

	private static class bcastSynch extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Global.broadCastMain.init();
			} catch (Exception e) {
				// Failures from init are printed and swallowed, so the task always finishes
				// normally and callers get no error signal.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}
	}
}
