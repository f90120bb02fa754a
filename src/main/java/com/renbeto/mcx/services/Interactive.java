/*
 * Keeps one TCP session with the interactive server: it connects, sends a login, then polls the
 * socket and routes each newline-terminated message by the transaction code at its start. A
 * successful login asks for a contract download. Contract master records fill
 * Global.ContractStorage. The download-end message starts the heartbeat and network-check timers,
 * caches the contracts in preferences, rebuilds the arranged contract list and opens the main
 * menu. Every outgoing request goes through SendToManager, which puts a length prefix in front.
 * disconnect closes the socket and onClose sends the user back to the login screen, and all shared
 * state lives in static fields of Constants and Global.
 */
package com.renbeto.mcx.services;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbeto.mcx.LoginActivity;
import com.renbeto.mcx.MainMenuActivity;
import com.renbeto.mcx.R;
import com.renbeto.mcx.interfaces.Dialogs;
import com.renbeto.mcx.pojo.ContractDO;
import com.renbeto.mcx.pojo.PortfolioPOJO;
import com.renbeto.mcx.structures.AlertHistory;
import com.renbeto.mcx.structures.LogFile;
import com.renbeto.mcx.structures.MessageHistory;
import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Errorcode;
import com.renbeto.mcx.utils.Global;
import com.renbeto.mcx.utils.GlobalFunctions;
import com.renbeto.mcx.utils.TransCode;
import com.renbeto.mcx.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class Interactive implements Runnable {
	/**
	 * Input side of the socket; it is read only by the loop in ConnectToServer and set to null by
	 * disconnect.
	 */
	private DataInputStream m_objIntInStream = null;
	/**
	 * Output side of the socket; every request written by SendToManager goes through it.
	 */
	private DataOutputStream m_objIntOutStream = null;
	/**
	 * A null value means no session: SendToManager then writes nothing, and onClose only acts when
	 * this is null.
	 */
	public Socket interactiveSocket;
	Dialogs dialogs = new Dialogs(Constants.appContext);
	/**
	 * error keeps the last error text shown or received; heartBeatMessage is the fixed payload
	 * sent on every heartbeat tick.
	 */
	private String error = "", heartBeatMessage;
	/**
	 * Created in onOpen, so the timers, onClose and CreateListView must not run before a
	 * connection has opened.
	 */
	private Utils UTILS;
	/**
	 * year, month and day are refreshed from the clock at the start of every processed message.
	 */
	private int year;
	private int month;
	private int day;

	public Interactive() {
		heartBeatMessage = "IntHeartBeat";
	}

	/**
	 * Blocks the calling thread: it opens the socket, logs in, then reads forever, and it returns
	 * only when an exception leaves the loop.
	 */
	public void ConnectToServer() 
	{
		try {
			interactiveSocket = new Socket(InetAddress.getByName(Constants.IntIP),Constants.IntPort);
			m_objIntOutStream = new DataOutputStream(interactiveSocket.getOutputStream());
			m_objIntInStream = new DataInputStream(interactiveSocket.getInputStream());
			
			onOpen();
			// The loop does not sleep; it checks available() again and again and reads a line only
			// when bytes are waiting.
			while (true) {
				if (m_objIntInStream.available() > 0) 
				{
					String payload = m_objIntInStream.readLine();
					// A line whose text is the literal word null is dropped without being
					// processed.
					if (!payload.equals("null")) 
					{
						onTextMessage(payload);
					}
				}
			}
		} 
		catch (ConnectException e) 
		{
			LogFile.InteractivelogMessage("Connection exception");
			disconnect();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			LogFile.InteractivelogMessage("ConnectToserver "+e.getLocalizedMessage());
		}
	}

	/**
	 * Sends the login right after the streams exist; UTILS is created here because later handlers
	 * and timers depend on it.
	 */
	private void onOpen() 
	{
		UTILS = new Utils(Constants.appContext);
		LogFile.InteractivelogMessage("Interactive Connection Open...");
		SendLoginRequest();
	}

	/**
	 * Catches anything that gets past InteractiveDataProcess's own handlers, so one bad message
	 * does not end the read loop.
	 */
	private void onTextMessage(String payload) 
	{
		try 
		{
			InteractiveDataProcess(payload);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			LogFile.InteractivelogMessage("intComm response ::"+e.getLocalizedMessage());
			dialogDismiss();
		}
	}

	/**
	 * Does nothing when no socket is set. The field is cleared before onClose runs, because
	 * onClose only proceeds when it finds the socket null.
	 */
	public void disconnect() 
	{
		try 
		{
			if(interactiveSocket != null)
			{
				m_objIntInStream = null;
				interactiveSocket.close();
				interactiveSocket = null;
				onClose();
			}
		} 
		catch (Exception e) 
		{
			LogFile.BroadcastlogMessage(e.getLocalizedMessage());
		} 
	}

	/**
	 * Cancels the net and interactive timers, then ends the current screen and starts
	 * LoginActivity. This needs Constants.appContext to be an Activity, and a failed cast is
	 * caught and logged.
	 */
	public void onClose() 
	{
		if(interactiveSocket == null)
		{
			try 
			{
				GlobalFunctions.cancelNetTimer();
				GlobalFunctions.cancelIntTimer();
				if(!UTILS.isNetConnected())
				{
					LogFile.BroadcastlogMessage("Net close");
				}
				LogFile.InteractivelogMessage("<<<<<<< :::: Interactive close ::::: >>>>>>>");

				((Activity) Constants.appContext).finish();
				Constants.appContext.startActivity(new Intent(Constants.appContext, LoginActivity.class));
			}
			catch (Exception e)
			{
				e.printStackTrace();
				LogFile.InteractivelogMessage("intSocket onclose"+e.getLocalizedMessage());
			}
		}
	}

	@SuppressWarnings({"unchecked","rawtypes"})
	private void InteractiveDataProcess(String message) 
	{
		Utils utils = new Utils(Constants.appContext);
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH starts at zero, so day 5 with month index 2 gives "5-3-" followed by the
		// year, with no zero padding. This text is compared with the stored contractDate.
		month += 1;
		String cDate=day+"-"+month+"-"+year;
		try 
		{
			String[] eData = message.split("#");
			String code = eData[0];
			String[] tCode = code.split("\\$");
			switch(Short.parseShort(tCode[0]))
			{
			case TransCode.HeartBeat:
				System.out.println("Heart Beat Data :::: "+eData);
				break;
			case TransCode.ChatMessage:
				AlertHistory alert = new AlertHistory();
				// The chat flag is raised before AlertHistory handles the fields.
				Constants.inChat = true;
				alert.SetChatMessage(eData);
				break;
			case TransCode.ErrorMessage:
				// The error text is only stored; no message is shown for this code.
				error = message;
				break;
			case TransCode.TickerMessage:
				// The ticker text is the third '#' field.
				UpdateTicker(eData[2]);
				break;
			case TransCode.messageHistoryResponse:
				MessageHistory(eData);
				break;
			case TransCode.PorfolioResponse:
				SetPortfolioData(eData);
				break;
			// Code 110 has no TransCode name here and carries the admin watch settings.
			case 110: 
				SetAdminWatchData(eData);
				break;
			case TransCode.LogonResponse:
				// In the logon error code, 0 means success. 102 clears LoginId and opens the
				// change-password flow, 115 clears LoginId and shows the message, and any other
				// nonzero code shows the message and keeps LoginId.
				short errorcode = Short.parseShort(tCode[3]);
				if (errorcode == 102) 
				{
					Constants.LoginId = "";
					error = "CHANGE";
					Constants.isFromChangePassword = true;
					showErrorMessage(error);
				} 
				else if (errorcode == 115) 
				{
					Constants.LoginId = "";
					error = Errorcode.GetErrorMessage(errorcode);
					showErrorMessage(error);
				} 
				else if (errorcode == 113) 
				{
					error = Errorcode.GetErrorMessage(errorcode);
					showErrorMessage(error);
				}
				else if (errorcode == 114) 
				{
					error = Errorcode.GetErrorMessage(errorcode);
					showErrorMessage(error);
				} 
				else if (errorcode != 0) 
				{
					error = Errorcode.GetErrorMessage(errorcode);
					showErrorMessage(error);
				} 
				else {
					// Field 1 holds "loginId$uniqueId". Field 8 is the last order number, so "41"
					// makes IntOrdNo 42. Fields 4, 5, 6 and 9 hold the version, account type,
					// allowed gateway and login message.
					String[] authPack = eData[1].split("\\$");
					Constants.LoginId = authPack[0];
					Constants.UniqueId = Integer.parseInt(authPack[1]);
					Constants.VERSION = eData[4].trim();
					Constants.AllowedGateway = eData[6];
					Constants.IntOrdNo = Integer.parseInt(eData[8]) + 1;
					Constants.activeLoginMsg=String.valueOf(eData[9]);
					Constants.AccountType = eData[5];
					// When a contract date is stored and differs from today, contracts are
					// requested again. When no date is stored, isContractSend keeps whatever value
					// it already had.
					if(!utils.getPreference("contractDate").equals(""))
					{
					if(!cDate.equals(utils.getPreference("contractDate")))
					Constants.isContractSend=true;
					}
					// The payload is the text "true" or "false", telling the server whether to
					// send the contract master.
					SendToManager(TransCode.DownloadRequest, (""+Constants.isContractSend).trim(), 0);
					if(!Constants.isContractSend)
					{
						// Without a fresh download, Global.ContractStorage is replaced by the map
						// held in the prefContract JSON preference.
						Gson gson = new Gson();
						
						String wrapperStr =utils. getPreference("prefContract");
						PortfolioPOJO wrapper = gson.fromJson(wrapperStr, PortfolioPOJO.class);
						Global.ContractStorage = wrapper.getMyMap();
						
					}
				}
				break;
			case TransCode.LogoffResponse:
				// A logoff closes the broadcast connection before this session's own disconnect,
				// which then returns to the login screen.
				if(Global.broadCastMain.m_objServerConnector.mConnection != null)
				{
					try
					{
					GlobalFunctions.cancelBcastTimer();
					Global.broadCastMain.m_objServerConnector.mConnection.close();
					Global.broadCastMain.m_objServerConnector.mConnection = null;
					}
					catch (Exception e) 
					{
						e.printStackTrace();
						LogFile.InteractivelogMessage("Log off by manager :::: "+e.getLocalizedMessage());
					}
				}
				disconnect();
				break;
			case TransCode.DownloadEnd:
				try
				{
					// Both timers fire at once and then every 60 seconds.
					netCheckTimer();
					SendHeartBeat();

					Gson gson = new Gson();
					// After a fresh download, today's date and the serialized contract map are
					// saved, and the flag is cleared so a later login on the same day can reuse
					// the cache.
					if(Constants.isContractSend)
					{
					utils.setPreference("contractDate", cDate);
					PortfolioPOJO wrapper = new PortfolioPOJO();
					wrapper.setMyMap(Global.ContractStorage);

					// Java object to JSON string
					String serializedMap = gson.toJson(wrapper);
					utils.setPreference("prefContract", serializedMap);
					Constants.isContractSend=false;
					}

					// A failure while building the list is only printed, so the switch to the main
					// menu still happens.
					try {
						CreateListView();
					} catch (Exception e) {	
						e.printStackTrace();
					}
					GlobalFunctions.BcastSynch();

					dialogDismiss();
					((Activity) Constants.appContext).finish();
					Constants.appContext.startActivity(new Intent(Constants.appContext, MainMenuActivity.class));
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					LogFile.InteractivelogMessage("DownLoadEnd :::" + e.getLocalizedMessage());
				}	
				break;
			case TransCode.ReferenceMasterResponse:
				ReferenceMasterData(eData);
				break;
			case TransCode.ContractMasterResponse:
				FillContract(eData);
				break;
				
			case TransCode.PasswordChangeResponse:
				// Uses the same header position as the logon error code. On success the code only
				// shows two toasts and does not disconnect.
				short pwdChangeErrorcode = Short.parseShort(tCode[3]);
				if (pwdChangeErrorcode != 0) 
				{
					 error = Errorcode.GetErrorMessage(pwdChangeErrorcode);
					showErrorMessage(error);
					
				}
				else
				{
					
					new Utils(Constants.appContext).Toast("\"Password Change Successfully.!!\"");
					new Utils(Constants.appContext).Toast("\"Please Login Again With New Password\"");

				}
				break;
			
			// Unknown codes only close the login progress dialog and log the code.
			default:
				dialogDismiss();
				LogFile.InteractivelogMessage("InteractiveDataProcess,default "+ eData[0]);
				break;

			}
		} 
		catch(NumberFormatException ne)
		{
			ne.getLocalizedMessage();
			LogFile.InteractivelogMessage("NumberFormat Exc "+message+""+ne.getLocalizedMessage());
			dialogDismiss();
			System.gc();
		}
		catch (ArrayIndexOutOfBoundsException e) 
		{
			e.getLocalizedMessage();
			LogFile.InteractivelogMessage("ArrayIndexOutOfBoundsException Exc :: "+message+"\n Error :"+e.getLocalizedMessage());
			utils.killProcess(Constants.appContext);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			dialogDismiss();
			System.gc();
			LogFile.InteractivelogMessage("InteractiveDataProcess ::: "+e.getLocalizedMessage());
		}
	}
	
	
	/**
	 * Fields 2 and 3 form the "gateway_token" key. Only contracts already stored are updated, and
	 * each update restarts the flash-message request by deleting it and requesting it again.
	 */
	private void ReferenceMasterData(String[] eData)
	{
		String id = eData[2] + "_" + eData[3];
		if (Global.ContractStorage.containsKey(eData[2] + "_" + eData[3]))
		{
			ContractDO con = Global.ContractStorage.get(id);
			con.setBuyReferencePrice(eData[4]);
			con.setSellReferencePrice(eData[5]);
			con.setBuyLimitOffset(eData[6]);
			con.setSellLimitOffset(eData[7]);
			Global.ContractStorage.put(id, con);
			
			Global.broadCastMain.FlashMessageDeleteRequest();
			GlobalFunctions.FlashMessageRequest(Constants.FlashInterval);
		}
	}

	private void SetAdminWatchData(String[] eData)
	{
		try
		{
			// Uppercasing has no effect on a digit, so a flag is true only when the trimmed field
			// is exactly "1".
			if(eData[2].toString().trim().toUpperCase(Locale.getDefault()).equals("1".toUpperCase(Locale.getDefault()))) 
			{
				Constants.IsMessageFlash = true;
			}
			else
			{
				Constants.IsMessageFlash = false;
			}
			
			if(eData[3].toString().trim().toUpperCase(Locale.getDefault()).equals("1".toUpperCase(Locale.getDefault()))) 
			{
				Constants.IsIndicator = true;
			}
			else
			{
				Constants.IsIndicator = false;
			}
			
			if(eData[4].toString().trim().toUpperCase(Locale.getDefault()).equals("1".toUpperCase(Locale.getDefault()))) 
			{
				Constants.IsRealtimeData = true;
			}
			else
			{
				Constants.IsRealtimeData = false;
			}
			
			// Fields 5 to 7 hold the expiry dates for the three flags; only MessageFlashDate is
			// used below.
			Constants.MessageFlashDate = String.valueOf(eData[5].toString());
			Constants.IndicatorDate =  String.valueOf(eData[6].toString());
			Constants.RealtimeDataDate =  String.valueOf(eData[7].toString());
			
			// Flash messages are started or stopped only when the broadcast connection exists and
			// reports being connected.
			if(Global.broadCastMain != null && Global.broadCastMain.m_objServerConnector != null && Global.broadCastMain.m_objServerConnector.mConnection!= null && 
					Global.broadCastMain.m_objServerConnector.mConnection.isConnected())
			{
				Date date = null;
				// The pattern expects text such as "05JAN2030": a two-digit day, an English month
				// abbreviation and a four-digit year.
				SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy",Locale.ENGLISH);
				
				try {
					date = format.parse(Constants.MessageFlashDate);
				} catch (ParseException e) {
					e.printStackTrace();
					LogFile.InteractivelogMessage(e.getLocalizedMessage());
				}
				
				// Flash messages are requested only while the flag is on and the current time is
				// before the parsed date; otherwise they are deleted.
				if(Constants.IsMessageFlash && new Date().before(date))
				{
					GlobalFunctions.FlashMessageRequest(Constants.FlashInterval);
				}
				else
				{
					Global.broadCastMain.FlashMessageDeleteRequest();
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			LogFile.InteractivelogMessage("Admin watch data ::: "+e.getLocalizedMessage());
		}
	}
	

	private void MessageHistory(String[] eData) 
	{
		MessageHistory message = new MessageHistory();
		message.MessageHistory(eData);
	}

	/**
	 * Reads fixed positions 2 to 16 and 18 to 21, skipping field 17, so a record with fewer than
	 * 22 fields ends in the caller's array-index handler.
	 */
	private void FillContract(String[] eData) 
	{
		ContractDO objContract = new ContractDO();

		String Gateway = eData[2];
		String InstrumentName = eData[3];
		String Symbol = eData[4];
		String ExpiryDate = eData[5];
		String StrikePrice = eData[6];
		String Series = eData[7];
		String TokenNo = eData[8];
		String LotSize = eData[9];
		String Multiplier = eData[10];
		String PriceTick = eData[11];
		String DprHigh = eData[12];
		String DprLow = eData[13];
		String TradingUnit = eData[14];
		String MaxSingleTransactionQty = eData[15];
		String PriceDivisor = eData[16];
		String BuyReferencePrice = eData[18];
		String SellReferencePrice = eData[19];
		String BuyLimitOffset = eData[20];
		String SellLimitOffset = eData[21];
		String id = Gateway + "_" + TokenNo;
		// If a key is already stored, the first record kept for it wins and later duplicates are
		// ignored.
		if (Global.ContractStorage != null	&& !Global.ContractStorage.containsKey(id)) 
		{
			objContract.setId(id);
			objContract.setGateway(Gateway);
			objContract.setSymbol(Symbol);
			objContract.setInstrumentName(InstrumentName);
			objContract.setDprHigh(DprHigh);
			objContract.setDprLow(DprLow);
			objContract.setExpiryDate(ExpiryDate);
			objContract.setLotSize(LotSize);
			objContract.setMaxSingleTransactionQty(MaxSingleTransactionQty);
			objContract.setMultiplier(Multiplier);
			objContract.setPriceDivisor(PriceDivisor);
			objContract.setPriceTick(PriceTick);
			objContract.setSeries(Series);
			objContract.setStrikePrice(StrikePrice);
			objContract.setTokenNo(TokenNo);
			objContract.setTradingUnit(TradingUnit);
			objContract.setBuyReferencePrice(BuyReferencePrice);
			objContract.setSellReferencePrice(SellReferencePrice);
			objContract.setBuyLimitOffset(BuyLimitOffset);
			objContract.setSellLimitOffset(SellLimitOffset);
			Global.ContractStorage.put(id, objContract);
		}
	}

	/**
	 * Frames the header built by GlobalFunctions.SetHeader with its byte count plus 2, written as
	 * decimal text. For example, a 38-byte request goes out as "40" followed by the request.
	 * writeBytes sends only the low byte of each char. Any failure disconnects, which returns to
	 * the login screen.
	 */
	private void SendToManager(short transactionCode, String message, int errorCode) {
		try
		{
			String uid = Constants.LoginId;
			String sendRequest = GlobalFunctions.SetHeader(transactionCode,message, errorCode, uid, Constants.UniqueId);
			if (interactiveSocket != null) 
			{
				byte[] request = sendRequest.getBytes();
				short length = (short) (request.length + 2);
				m_objIntOutStream.writeBytes(String.valueOf(length) + new String(request).trim());
				m_objIntOutStream.flush();
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			LogFile.InteractivelogMessage("SendToBroadCastManager ::: "+e.getLocalizedMessage());
			disconnect();
		}
	}
	
	/**
	 * Little-endian order: 0x1234 becomes {0x34, 0x12}.
	 */
	public byte[] shortToBytes(short value)
    {
        byte[] returnByteArray= {(byte) (value & 0xff), (byte) ((value >>> 8) & 0xff)};
        return returnByteArray;
    }

	/**
	 * SendTo Manger for Login Request
	 */

	public void SendLoginRequest() 
	{
		// The login payload is password, new password, user type and phone version, joined by '#'.
		SendToManager(TransCode.LogonRequest, Constants.Password + "#"+ Constants.NewPassword + "#" + Constants.UserType + "#" + Constants.phoneVersion, 0);
	}

	private void UpdateTicker(String msg) 
	{
		// The text is kept in Constants so a market watch screen created later can show it; an
		// open one is updated directly.
		Constants.tickerMessage= msg;
		if (Global.marketwatch != null) 
		{
			Global.marketwatch.UpdateTicker(msg);
		}

	}

	public void SendMessageHistoryRequest() 
	{
		String message ="";

		SendToManager(TransCode.messageHistoryRequest, message, 0);
	}

	/**
	 * Meant to run on a background thread, because ConnectToServer never returns while the session
	 * is alive.
	 */
	public void run() 
	{
		try 
		{
			ConnectToServer();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	public void showErrorMessage(String error) 
	{
		try
		{
			// "CHANGE" is the marker set for logon code 102. It opens the change-password dialog
			// and disconnects, so the login screen is started again.
			if( error.equals("CHANGE"))
			{
				dialogs.changepassword();
				disconnect();
				new Utils(Constants.appContext).Toast("CHANGE");
			}
			else if(error.equals("")){
				((Activity) Constants.appContext).finish();
			}
			else
			{
				// For other errors the socket is closed directly, not through disconnect, so the
				// field stays set and onClose is not run.
				new Utils(Constants.appContext).Toast(error);
				LoginActivity.pdProgress.dismiss();
				interactiveSocket.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogFile.InteractivelogMessage("showErrorMessage :: "+e.getLocalizedMessage());
		}
	}

	/**
	 * Shows a full-screen translucent dialog. Its OK button disconnects the interactive session
	 * held in Global if that socket reports connected, and then closes the dialog.
	 */
	public void errorDialog(String msg) 
	{
		
		final Dialog dialogError = new Dialog(Constants.appContext, android.R.style.Theme_Translucent_NoTitleBar);
		dialogError.setContentView(R.layout.custom_error_dialog);
		Button btnOK = (Button) dialogError.findViewById(R.id.alertSuccess);
		TextView textMsg = (TextView) dialogError.findViewById(R.id.alertMessage);
		textMsg.setText(msg);
		
		btnOK.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (Global.interactiveMain.m_objServerConnector.interactiveSocket.isConnected()) 
				{
					Global.interactiveMain.m_objServerConnector.disconnect();
				}
				dialogError.dismiss();
			}
		});
		dialogError.show();
	}

	/**
	 * The Timer thread posts each tick to the UI thread. A tick sends a heartbeat while the
	 * network is up; otherwise it closes the broadcast connection and disconnects this session.
	 */
	private void SendHeartBeat()
	{
		final TimerTask doAsynchronousTask = new TimerTask()
		{
			@Override
			public void run()
			{
				((Activity) Constants.appContext).runOnUiThread(new Runnable() 
				{
					public void run() {
						try
						{	
							if(UTILS.isNetConnected())
							{
								SendToManager(TransCode.HeartBeat,heartBeatMessage, 0);
							}
							else
							{
								GlobalFunctions.cancelBcastTimer();
								Global.broadCastMain.m_objServerConnector.mConnection.close();
								Global.broadCastMain.m_objServerConnector.mConnection = null;
								disconnect();
							}

						} 
						catch (Exception e)
						{
							Global.bCastTimer.cancel();
							Global.broadCastMain.disconnect();
							Global.broadCastMain.m_objServerConnector.mConnection = null;
							disconnect();
							e.printStackTrace();
							LogFile.InteractivelogMessage("Interactive timer error"+e.getLocalizedMessage());
						}
					}
				});
			}
		};
		// Each call replaces the Timer held in Global.intCommTimer.
		Global.intCommTimer = new Timer();
		Global.intCommTimer.schedule(doAsynchronousTask, 0, 60000);
	}
	
	/**
	 * Runs a check every 60 seconds and acts only when the network is down: it cancels both
	 * timers, closes the broadcast connection and disconnects.
	 */
	private void netCheckTimer()
	{
		final TimerTask doAsynchronousTask = new TimerTask()
		{
			@Override
			public void run()
			{
				((Activity) Constants.appContext).runOnUiThread(new Runnable()
				{
					public void run() 
					{
						try
						{	
							if(!UTILS.isNetConnected())
							{
								GlobalFunctions.cancelIntTimer();
								GlobalFunctions.cancelBcastTimer();
								if(Global.broadCastMain.m_objServerConnector.mConnection != null)
								{
									try
									{
										GlobalFunctions.cancelBcastTimer();
										Global.broadCastMain.m_objServerConnector.mConnection.close();
										Global.broadCastMain.m_objServerConnector.mConnection = null;
									}
									catch (Exception e) 
									{
										e.printStackTrace();
										LogFile.InteractivelogMessage("Log off by manager :::: "+e.getLocalizedMessage());
									}
								}
								disconnect();
							}

						} 
						catch (Exception e)
						{
							Global.bCastTimer.cancel();
							disconnect();
							e.printStackTrace();
							LogFile.InteractivelogMessage("Interactive timer error"+e.getLocalizedMessage());
						}
					}
				});
			}
		};
		Global.connectionTimer = new Timer();
		Global.connectionTimer.schedule(doAsynchronousTask, 0, 60000*1);
	}

	public void SendPasswordChangeRequest(String password,String newPassword)
	{
		// The payload is old and new password joined by '#'.
		SendToManager(TransCode.PasswordChangeRequest, password+"#"+newPassword, 0);
	}
	@SuppressWarnings({"unchecked","rawtypes"})
	private void SetPortfolioData(String[] eData)
	{

		String[] mkeys = Global.ContractStorage.keySet().toArray(new String[Global.ContractStorage.size()]);

		if(eData.length>2)
		{
			for (int i = 0; i < mkeys.length; i++)
			{
				ContractDO objContract1 = Global.ContractStorage.get(mkeys[i]);
				objContract1.setSubscribe(false);	
			}

			for (int j = 2;  j < eData.length; j++) 
			{
				for (int k = 0; k < mkeys.length; k++)
				{
					if(Global.ContractStorage.get(mkeys[k]).getTokenNo().equals(eData[j]))
					{
						ContractDO objContract = Global.ContractStorage.get(mkeys[k]);
						objContract.setSubscribe(true);	
					}
				}
			}

		}
		
	}
	/**
	 * If the login progress dialog is null or not attached, the resulting exception is caught and
	 * logged.
	 */
	private void dialogDismiss()
	{
		try
		{
			if(LoginActivity.pdProgress.isShowing())
			{
				LoginActivity.pdProgress.dismiss();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			LogFile.InteractivelogMessage("Dialog dismiss file"+e.getLocalizedMessage());

		}
	}

	public void SendPortFolioRequest(String tokenDtl) 
	{
		SendToManager(TransCode.PorfolioRequest, tokenDtl, 0);
	}
	@SuppressWarnings({"unchecked","rawtypes"})
	public boolean CreateListView() {
		
		try
		{
			
			final String[] mKeys = Global.ContractStorage.keySet().toArray(new String[Global.ContractStorage.size()]);
			
			boolean built;
			
			String listValues=UTILS.getScriptPrefrences("lstscript");
			if(!listValues.equals(""))
			{
				
				Global.ArrangedContractList.clear();
				// A TypeToken keeps the generic element type that Gson needs, since
				// Collection<String> loses it at runtime.
				Type collectionType = new TypeToken<Collection<String>>(){}.getType();
			    Global.ArrangedContractList = new Gson().fromJson(listValues, collectionType);

				
				for(int i = 0; i < mKeys.length; i++)
				{
						// Each entry reads "symbol,token,gateway,expiry". A match sets subscribe
						// true and stops the scan, while each valid mismatch before it sets false.
						// The result is true only when some entry matches, and unchanged when no
						// entry has both fields.
						for(int aj=0;aj<Global.ArrangedContractList.size();aj++)
						{
							String[] fields = Global.ArrangedContractList.get(aj).split(",");
							if(fields[1]!=null && !fields[1].equals(""))
							{
								if(fields[2]!=null && !fields[2].equals(""))
								{
							
								if(mKeys[i].equals(fields[2]+"_"+fields[1]))
								{
									final ContractDO objContract1=Global.ContractStorage.get(mKeys[i]);
									objContract1.setSubscribe(true);
									
									break;
								}
								else
								{	
									final ContractDO objContract1=Global.ContractStorage.get(mKeys[i]);
									objContract1.setSubscribe(false);
								}
								}
							}
						}
				}
				built=true;
			
			
		}
			else
			{
				
				Global.ArrangedContractList.clear();
				for (int i = 0; i < mKeys.length; i++) 
				{
					if(Global.ContractStorage.get(mKeys[i]).isSubscribe()==true)
					{
						// An entry "ABC,1234,G1,expiry" matches the storage key "G1_1234" in the
						// branch above, so a list saved from this format restores the same
						// subscriptions.
						String str=Global.ContractStorage.get(mKeys[i]).getSymbol()+","+Global.ContractStorage.get(mKeys[i]).getTokenNo()+","+Global.ContractStorage.get(mKeys[i]).getGateway()+","+Global.ContractStorage.get(mKeys[i]).getExpiryDate();
						Global.ArrangedContractList.add(str);
					}
				}
				built=true;
			}

			return built;

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			System.out.println("**** CreateListView ****"+e.toString());
			LogFile.InteractivelogMessage("MarketWatch Activity CreateListView :: "+e.getLocalizedMessage());
			return false;
		}

	}
	
	
}
