/*
 * Wraps one Broadcast connector and turns app requests into its send calls, building the
 * '#'-joined message for flash requests itself. init creates the connector if it is missing and
 * then runs its read loop on the calling thread, so init does not return until that connection
 * ends. The request methods use the connector without a null check, so init must have run first.
 */
package com.renbeto.mcx.services;

import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.TransCode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BroadCastMain {
	/**
	 * Null until init creates it, and reused by later init calls; every request method and
	 * disconnect go through it.
	 */
	public Broadcast m_objServerConnector = null;

	public void init() {
		LogOnToServer();
	}

	private void LogOnToServer() {
		if (m_objServerConnector == null) {
			m_objServerConnector = new Broadcast();
		}
		// Runs the connection loop on the calling thread
		m_objServerConnector.run();
	}

	/**
	 * Sends "gateWay#tokenNo#BcastType" under the add code; Broadcast re-sends this for each
	 * stored contract after every login.
	 */
	public void TokenAddRequest(String gateWay, String tokenNo, String BcastType) {
		m_objServerConnector.SendTokenRequest(TransCode.tokenAddRequest, gateWay, tokenNo, BcastType);
	}

	public void TokenDeleteRequest(String gateWay, String tokenNo, String BcastType) {
		m_objServerConnector.SendTokenRequest(TransCode.tokenDeleteRequest, gateWay, tokenNo, BcastType);
	}

	public void SetAlertRequest(String gateWay, String tokenNo, String Symbol, String Type, String Operator, String Value) {
		m_objServerConnector.SetAlertRequest(gateWay, tokenNo, Symbol, Type, Operator, Value);
	}

	public void AlertDeleteRequest() {
		// An empty message sends only the header and the delete code.
		String message = "";
		m_objServerConnector.AlertDeleteRequest(message);
	}

	public void FlashMessageAddRequest(String gateWay, int time, String tokenno, String symbol, String BuyRef, String SellRef) {
		
		boolean showIndicator = true;
		Date date = null;
		// Pattern is a two-digit day, a three-letter month name in the default locale and a
		// four-digit year.
		SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy");
		try {
			date = format.parse(Constants.IndicatorDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The indicator is shown only until the configured date
		if (new Date().after(date)) {
			showIndicator = false;
		}
		// The sent flag is true only when Constants.IsIndicator is set and the date check left it
		// true.
		if (Constants.IsIndicator && showIndicator)
			showIndicator = true;
		else
			showIndicator = false;
		// Example: "G", 30, "101", "S", "B", "R" with the flag on gives "G#101#S#true#30#B#R".
		String message = gateWay + "#" + tokenno  + "#" + symbol + "#" + showIndicator + "#" + time
				+ "#" + BuyRef + "#" + SellRef;
		m_objServerConnector.FlashMessageAddRequest(message);
	}

	public void FlashMessageDeleteRequest() {
		// Unlike the other request methods, any exception from this send is printed here and not
		// passed to the caller.
		try {
			String message = "";
			m_objServerConnector.FlashMessageDeleteRequest(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void SetAlertHistoryRequest() {
		m_objServerConnector.SendAlertHistoryRequest();
	}

	public void MktMovementRequest(String gateway, String tokenNo) {
		m_objServerConnector.SendMarketMovementRequest(TransCode.marketMovementRequest, gateway, tokenNo);
	}

	public void disconnect() {
		// Does nothing before init has created the connector.
		if (m_objServerConnector != null)
			m_objServerConnector.disconnect();
	}
}
