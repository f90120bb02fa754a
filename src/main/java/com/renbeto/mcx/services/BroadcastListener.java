/*
 * Callback contract for broadcast data lines, close events, and login and logoff outcomes passed
 * as booleans.
 */
package com.renbeto.mcx.services;

public interface BroadcastListener {
	public void onBroadcastDataReceived(String dataline);

	public abstract void onClose();

	public abstract void onBroacastLoginResponse(boolean isBroacastConnected);

	public abstract void onBroacastLogoffResponse(boolean isBroacastLogOffed);
}
