/*
 * Keeps one TCP link to the broadcast server at Constants.BcastIP and BcastPort. It reads
 * newline-ended, '#'-separated records and sends each one to a handler chosen by its leading
 * transaction code. onOpen sends the login at once. The login response starts the heartbeat timer,
 * clears flash messages and re-sends subscribe or unsubscribe for every stored contract. Every
 * outgoing request passes through the synchronized SendToBroadCastManager. Read or write failures,
 * a logoff response and no network at heartbeat time all end in disconnect, which leads to
 * onClose.
 */
package com.renbeto.mcx.services;

import android.app.Activity;
import android.content.Intent;

import com.renbeto.mcx.MainMenuActivity;
import com.renbeto.mcx.pojo.MarketMovementDO;
import com.renbeto.mcx.structures.AlertHistory;
import com.renbeto.mcx.structures.LogFile;
import com.renbeto.mcx.structures.MarketPicture;
import com.renbeto.mcx.structures.SnapQuote;
import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Global;
import com.renbeto.mcx.utils.GlobalFunctions;
import com.renbeto.mcx.utils.TransCode;
import com.renbeto.mcx.utils.Utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

public class Broadcast implements Runnable {

	/**
	 * disconnect sets this to null, so the read loop's next available() call throws, and the catch
	 * ends the loop.
	 */
	private DataInputStream m_objBcastInStream = null;
	private DataOutputStream m_objBcastOutStream = null;
	/**
	 * Non-null only while a link is open: sends are skipped when it is null, and onClose acts only
	 * when it is null.
	 */
	public Socket mConnection;
	/**
	 * Payload of every heartbeat request.
	 */
	String heartBeatMessage =  "bcastHeartBeat"; 

	public void ConnectToServer() {
		
		try {
			 
			// Blocks until connected; a refused connection goes to the ConnectException branch,
			// which logs it and calls disconnect.
			mConnection = new Socket(InetAddress.getByName(Constants.BcastIP), Constants.BcastPort);
			m_objBcastOutStream = new DataOutputStream(mConnection.getOutputStream());
			m_objBcastInStream = new DataInputStream(mConnection.getInputStream()); 
			onOpen();
			// Spins while no bytes are waiting; readLine then blocks until a line end, so each
			// line is one record. The loop leaves only through an exception.
			while (true) {
				int count = m_objBcastInStream.available();
				if (count > 0) {
					String msg = m_objBcastInStream.readLine();
					onTextMessage(msg);

				}

			}
		} catch (ConnectException e) {
			LogFile.BroadcastlogMessage("Connection exception");
			disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			LogFile.BroadcastlogMessage("ConnectToserver " + e.getLocalizedMessage());
			disconnect();
		}
	}

	private void onOpen() {
		// Created again on each connection; onClose and the heartbeat task use it to check the
		// network.
		UTILS = new Utils(Constants.appContext);
		LogFile.BroadcastlogMessage("BroadCast Connection Open...");
		// The login goes out straight away; the server's reply is handled under bCastLoginResponse
		// in BroadCastDataProcess.
		if (mConnection.isConnected()) {
			SendBroadCastLoginRequest();
		}

	}

	private void onTextMessage(String payload) {
		try {
			BroadCastDataProcess(payload);
		} catch (Exception e) {
			e.printStackTrace();
			LogFile.BroadcastlogMessage("bcast response :: " + e.getLocalizedMessage());
		}

	}

	public synchronized void disconnect() {
		try {
			// mConnection is set to null before onClose() runs, because onClose() acts only when
			// mConnection is null. Synchronized, so the read loop's own disconnect after a close
			// waits for this one and finds nothing left to close.
			if (mConnection != null) {
				m_objBcastInStream = null;
				mConnection.close();
				mConnection = null;
				onClose();

			}
		} catch (Exception e) {
			LogFile.BroadcastlogMessage(e.getLocalizedMessage());
		}

	}

	private Utils UTILS;

	/**
	 * Cancels the heartbeat timer. If the current screen is not the main menu, it finishes that
	 * screen, which must be an Activity for the cast, and opens the main menu.
	 */
	public void onClose() {

		if (mConnection == null) {
			GlobalFunctions.cancelBcastTimer();
			if (!UTILS.isNetConnected()) {
				LogFile.BroadcastlogMessage("Net close");
			}
			LogFile.BroadcastlogMessage("<<<<<<< :::: Broadcast close ::::: >>>>>>>");
			if (!(Constants.appContext instanceof MainMenuActivity)) {
				((Activity) Constants.appContext).finish();
				Constants.appContext.startActivity(new Intent(Constants.appContext, MainMenuActivity.class));
			}
		}

	}

	/**
	 * For a line "<code>#G#101", eData is [code, "G", "101"]. A non-numeric code or too few fields
	 * throws, and the catch below logs it without closing the link.
	 */
	private void BroadCastDataProcess(String bcastData) {
		try {
			
			String[] eData = bcastData.split("#");
			switch (Short.parseShort(eData[0])) {
			case TransCode.MarketPicture:
				UpdateMarketPicture(eData);
				break;
			case TransCode.SnapQuote:
				UpdateSnapQuote(eData);
				break;
			// After login: start the heartbeat, clear flash messages, optionally restart periodic
			// flash requests, then restore subscriptions.
			case TransCode.bCastLoginResponse:
				SendHeartBeat();
				FlashMessageDeleteRequest("");
				if (Constants.FlashInterval != 0 && Constants.prefFlashEnable)
					GlobalFunctions.FlashMessageRequest(Constants.FlashInterval);

				// Keys are copied to an array first. Each contract is then re-sent as an add or a
				// delete with the SnapQuote type, according to its subscribe flag.
				String[] mKeys = Global.ContractStorage.keySet().toArray(new String[Global.ContractStorage.size()]);
				for (int i = 0; i < mKeys.length; i++) {
					if (Global.ContractStorage.get(mKeys[i]).isSubscribe()) {
						Global.broadCastMain.TokenAddRequest(Global.ContractStorage.get(mKeys[i]).getGateway(),
								Global.ContractStorage.get(mKeys[i]).getTokenNo(), Constants.SnapQuote);
					} else {
						Global.broadCastMain.TokenDeleteRequest(Global.ContractStorage.get(mKeys[i]).getGateway(),
								Global.ContractStorage.get(mKeys[i]).getTokenNo(), Constants.SnapQuote);
					}
				}
				break;
			case TransCode.marketMovementResponse:
				SetMktMovementData(eData);
				break;
			// A logoff from the server closes the link the same way as a failure does.
			case TransCode.bCastLogoffResponse:
				LogFile.BroadcastlogMessage("Logout from manager");
				disconnect();
				break;
			case TransCode.alertResponse:
				SetAlert(eData);
				break;
			case TransCode.alertHistoryResponse:
				AlertHistory(eData);
				break;
			// Heartbeat echoes need no handling.
			case TransCode.HeartBeat:
				break;
			case TransCode.flashmessageResponse:
				// Flash messages are used only while Constants.inMarket is false.
				if (!Constants.inMarket)
					SetTimeFlashMessage(eData);
				break;

			default:
				LogFile.BroadcastlogMessage("Unhandle bcast,default" + eData[0]);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogFile.BroadcastlogMessage("Bcast data process :: " + e.getLocalizedMessage());
		}
	}

	private void SendHeartBeat() {
		// Runs on the timer thread and hands the work to the UI thread. It sends a heartbeat when
		// the network is up; otherwise, or on any exception, it disconnects.
		TimerTask doAsynchronousTask = new TimerTask() {
			@Override
			public void run() {
				((Activity) Constants.appContext).runOnUiThread(new Runnable() {
					public void run() {
						try {
							if (UTILS.isNetConnected()) {
								SendToBroadCastManager(TransCode.HeartBeat, heartBeatMessage, 0);
							} else {
								disconnect();
							}

						} catch (Exception e) {
							disconnect();
							e.printStackTrace();
							LogFile.InteractivelogMessage("Interactive timer error" + e.getLocalizedMessage());
						}
					}
				});
			}
		};
		// A new Timer on each login response replaces the one in Global.bCastTimer; onClose
		// cancels it through GlobalFunctions.cancelBcastTimer. The first beat runs at once, with
		// delay 0.
		Global.bCastTimer = new Timer();
		// Heartbeat every minute
		Global.bCastTimer.schedule(doAsynchronousTask, 0 ,60000);

	}

	/**
	 * Needs at least seven fields: indexes 1 to 6 hold open, high, low, close, volume and time.
	 * With fewer, the exception is caught in BroadCastDataProcess.
	 */
	private void SetMktMovementData(String[] eData) {
		MarketMovementDO obj = new MarketMovementDO();
		obj.setOPEN(eData[1]);
		obj.setHIGH(eData[2]);
		obj.setLOW(eData[3]);
		obj.setCLOSE(eData[4]);
		obj.setVOLUME(eData[5]);
		obj.setTIME(eData[6]);

		Global.marketMovement.setMovementData(obj);
	}

	private void AlertHistory(String[] eData) {
		AlertHistory alert = new AlertHistory();
		alert.AlertHistory(eData);
	}

	private void SetAlert(String[] eData) {
		AlertHistory alert = new AlertHistory();
		alert.SetAlert(eData);
	}

	/**
	 * Marks that a flash message has arrived.
	 */
	private void SetTimeFlashMessage(String[] eData) {
		AlertHistory alert = new AlertHistory();
		alert.SetFlashMessage(eData);
		Constants.boolFlashMsg = true;
	}

	private void UpdateSnapQuote(String[] eData) {
		SnapQuote snap = new SnapQuote();
		snap.UpdateSnapQuote(eData);
	}

	private void UpdateMarketPicture(String[] eData) {
		MarketPicture mkt = new MarketPicture();
		mkt.UpdateMarketPicture(eData);
	}

	private void SendBroadCastLoginRequest() {
		// The login body is Constants.UserType with error code 0.
		SendToBroadCastManager(TransCode.bCastLoginRequest, Constants.UserType, 0);
	}

	/**
	 * Nothing is sent while mConnection is null. A write failure is logged and closes the link. The
	 * socket thread and the UI thread both send, so one request is written whole before the next.
	 */
	private synchronized void SendToBroadCastManager(short transactionCode, String message, int errorCode) {
		try {
			String uid = Constants.LoginId;
			// GlobalFunctions.SetHeader wraps the code, message and error code with the login id
			// and unique id.
			String sendRequest = GlobalFunctions.SetHeader(transactionCode, message, errorCode, uid, Constants.UniqueId);
			if (mConnection != null) {
				// Request is prefixed with its length plus two
				byte[] request = sendRequest.getBytes();
				// Example: a 40-byte request goes out as "42" followed by the request text;
				// writeBytes sends one byte per char.
				m_objBcastOutStream.writeBytes(String.valueOf(request.length + 2) + new String(request).trim());
				m_objBcastOutStream.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogFile.BroadcastlogMessage("SendToBroadCastManager ::: " + e.getLocalizedMessage());
			disconnect();
		}

	}

	/**
	 * Gives "gateWay#tokenNo#BcastType" with BcastType trimmed; the transaction code decides add
	 * or delete.
	 */
	public void SendTokenRequest(short transcode, String gateWay, String tokenNo, String BcastType) {
		String message = gateWay + "#" + tokenNo + "#" + BcastType.trim();
		SendToBroadCastManager(transcode, message, 0);

	}

	@Override
	public void run() {
		ConnectToServer();
	}

	public void SetAlertRequest(String gateWay, String tokenNo, String symbol, String type, String operator, String value) {
		String message = gateWay + "#" + tokenNo + "#" + symbol + "#" + type + "#" + operator + "#" + value;
		SendToBroadCastManager(TransCode.alertRequest, message, 0);
	}

	public void SendAlertHistoryRequest() {
		String message = "";
		SendToBroadCastManager(TransCode.alertHistoryRequest, message, 0);
	}

	public void AlertDeleteRequest(String message) {
		SendToBroadCastManager(TransCode.alertDeleteRquest, message, 0);
	}

	public void FlashMessageAddRequest(String message) {
		SendToBroadCastManager(TransCode.flashmessageAddRequest, message, 0);
	}

	public void FlashMessageDeleteRequest(String message) {
		SendToBroadCastManager(TransCode.flashmessageDeleteRquest, message, 0);
	}

	/**
	 * Example: gateway "G" and token "101" give "G#101".
	 */
	public void SendMarketMovementRequest(short transcode, String gateway, String tokenNo) {
		String message = gateway + "#" + tokenNo ;
		SendToBroadCastManager(transcode, message, 0);
	}
}
