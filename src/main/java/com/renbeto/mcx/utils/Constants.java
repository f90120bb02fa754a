/*
 * Holds app-wide fixed strings and mutable runtime settings as public static fields, which every
 * class shares without needing an instance. The fixed values are packet separators, preference
 * keys, trade direction labels and the database file name. The mutable fields carry login details,
 * server endpoints, message text and feature flags, and other code reads and writes them directly.
 * GlobalFunctions uses the separators to frame packets and reads the flash date and flash flag
 * from here.
 */
package com.renbeto.mcx.utils;

import android.app.AlarmManager;
import android.content.Context;

public class Constants {

	/**
	 * These values equal the ordinals of the same-named constants in DBBEnums.BroadCastType, 0 and
	 * 1.
	 */
	public static final String MarketPicture = "0";
	public static final String SnapQuote = "1";

	/**
	 * SetHeader puts "$" between most header fields and "#" after the error code and before the
	 * message body.
	 */
	public static final String HeaderPackSeperator = "$";
	public static final String PackSeperator = "#";

	public static final String PREF_LOGIN = "loginId";
	public static final String PREF_PASSWORD = "password";
	public static final String PREF_CHECK = "remMe";
	public static final String PREF_CONTRACT = "prefContract";
	public static final String PREF_LSTSCRIPT = "lstscript";
	public static final String PREF_FLASH_Enable = "flashEnable";
	public static final String PREF_FLASH_INTERVAL = "flashIntrval";
	public static final String SAVED_DATE = "contractDate";

	public static final String BuyIndicator = "BUY";
	public static final String SellIndicator = "SELL";
	public static final String DB_NAME = "atsMTrader.db";

	/**
	 * setAlertData dereferences this to start an activity, so it must be assigned before any alert
	 * is shown.
	 */
	public static Context appContext;

	public static Context GlobalContext;
	public static String LoginId;
	public static String Password;
	public static String NewPassword = "";
	public static String depthToken;
	public static String depthSymbol;
	public static CharSequence tickerMessage = " ";
	public static String activeLoginMsg = "-1";
	/**
	 * setAlertData overwrites this with the alert text after turning each "@" into a line break.
	 */
	public static String flashMsg = "No Messasge";

	public static String AccountType;
	public static String AllowedGateway;
	public static String UserType = "AM";

	public static boolean isContractSend = true;
	public static int UniqueId;
	public static int IntOrdNo;
	public static boolean isFromChangePassword = false;
	public static AlarmManager alaramManager;
	public static String BcastIP = "203.0.113.10";
	public static int BcastPort = 5678;
	public static String IntIP = "203.0.113.10";
	public static int IntPort = 5677;
	public static String VERSION = "0";
	public static String INTERACTIVE_LOG_FILE = "Interactive_Logfile";
	public static String BROADCAST_LOG_FILE = "Broadcast_Logfile";
	public static final String TagBroadCast = "BroadCast";
	public static final String TagInteractive = "Interactive";
	public static boolean prefFlashEnable = false;
	public static String AlertGateway = "";
	public static boolean boolFlashMsg = false;

	/**
	 * FlashMessageRequest parses this with pattern ddMMMyyyy and sends requests only while the
	 * current time is before it.
	 */
	public static String MessageFlashDate;
	public static int FlashInterval;
	public static boolean changePasssword = false;
	public static boolean inMarket = false;
	public static String RealtimeDataDate;

	/**
	 * Gate for FlashMessageRequest; while it is false no flash requests are sent.
	 */
	public static boolean IsMessageFlash = false;
	public static boolean IsIndicator = false;
	public static boolean IsRealtimeData = false;
	public static boolean IsMinimized = false;
	public static boolean IsRevIndicator = false;
	public static boolean inChat = false;

	public static String IndicatorDate;

	public static final String AND = " AND ";
	public static final String Colon = ":";
	public static Float phoneVersion = 0f;
}
