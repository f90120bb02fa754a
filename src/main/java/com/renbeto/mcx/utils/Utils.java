package com.renbeto.mcx.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.renbeto.mcx.structures.LogFile;

import java.util.Set;

/**
 * Preferences, network state, messages to the user and the app's error log, for the given
 * context. Toast may be called from any thread; the toast itself is shown on the main thread.
 */
public class Utils {

	private Context context;
	private SharedPreferences preferences;

	public Utils(Context context) {
		this.context = context;
		// The default preferences are shared by the whole app, so any Utils sees values that
		// another one wrote.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Returns "" when nothing is stored under the key.
	 */
	public String getPreference(String key) {
		return preferences.getString(key, "");
	}

	public void setPreference(String key, String value) {
		// commit writes before returning and blocks the calling thread until then.
		preferences.edit().putString(key, value).commit();
	}

	public boolean getBoolPref(String key) {
		// False when the key was never stored.
		return preferences.getBoolean(key, false);
	}

	public void setBoolPrefrences(String key, boolean flag) {
		preferences.edit().putBoolean(key, flag).commit();
	}

	/**
	 * Script values share the store and keys of getPreference, so equal key names overwrite each
	 * other.
	 */
	public String getScriptPrefrences(String key) {
		return getPreference(key);
	}

	public void setScriptPrefrences(String key, String value) {
		setPreference(key, value);
	}

	/**
	 * A null set removes the key.
	 */
	public void setPortfolio(String key, Set<String> portfolio) {
		preferences.edit().putStringSet(key, portfolio).commit();
	}

	public boolean isNetConnected() {
		NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
		// The active network is null when the device has none.
		return info != null && info.isConnected();
	}

	public boolean isUsingWiFi() {
		return isConnected(ConnectivityManager.TYPE_WIFI);
	}

	public boolean isUsingMobileData() {
		return isConnected(ConnectivityManager.TYPE_MOBILE);
	}

	private boolean isConnected(int type) {
		// Null when the device has no network of this type.
		NetworkInfo info = getConnectivityManager().getNetworkInfo(type);
		return info != null && info.isConnected();
	}

	private ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public void showAlertMessage(String button, String message) {
		// Needs a context that can show a dialog, the one given at construction.
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(button, null).show();
	}

	public void Toast(final String message) {
		// Posting to the main looper lets socket and timer threads ask for a toast.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show();
			}
		});
	}

	public void errorLog(String message) {
		LogFile.InteractivelogMessage(message);
	}

	/**
	 * Closes the given screen and ends the app's process.
	 */
	public void killProcess(Context context) {
		((Activity) context).finish();
		// The context must be an Activity or the cast throws; killing right after finish ends the
		// process without waiting for later callbacks.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
