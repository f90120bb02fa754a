/*
 * Keeps two dated log files, one for the interactive connection and one for broadcast data, in a
 * folder on external storage. The constructor builds today's file names. Using preferences that
 * hold the last names used, it deletes the older files and creates today's. The static log methods
 * then append timestamped lines to those files, so a LogFile must be constructed first to set the
 * names.
 */
package com.renbeto.mcx.structures;

import android.content.Context;
import android.os.Environment;

import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;

public class LogFile {

	public static String logFolder = "DBB_Report_";
	public static String interactiveLogFile = "", broadcastLogFile = "";
	private static File root = new File(Environment.getExternalStorageDirectory(), logFolder);
	private static File logFile = null;
	/**
	 * This field is static, so it is read once when the class loads; every LogFile made later in
	 * the same process takes its date from that moment.
	 */
	private static Calendar cal = Calendar.getInstance();
	int date = cal.get(Calendar.DATE), month = cal.get(Calendar.MONTH), year = cal
			.get(Calendar.YEAR);
	/**
	 * Calendar.MONTH counts from zero, so the fifth day of the third month gives "5_2_" followed
	 * by the year.
	 */
	private String fileDate = date + "_" + month + "_" + year;

	private Utils utils;

	public LogFile(Context context) {

		try {

			utils = new Utils(context);

			if (!root.exists()) {
				root.mkdirs();
			}

			interactiveLogFile = Constants.INTERACTIVE_LOG_FILE + "_" + fileDate + ".txt";
			broadcastLogFile = Constants.BROADCAST_LOG_FILE + "_" + fileDate + ".txt";

			fileGeneration();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void fileGeneration() {

		interactiveFileCreation();
		broadcastFileCreation();

	}

	private void interactiveFileCreation() {

		try {

			String pastintFileName = utils.getPreference(Constants.INTERACTIVE_LOG_FILE);

			logFile = new File(root, interactiveLogFile);

			/* Replace the previous day's log file with today's */
			if (pastintFileName.equals("")) {
				utils.setPreference(Constants.INTERACTIVE_LOG_FILE, interactiveLogFile);
				logFile.createNewFile();
			} else {
				// A stored name equal to today's leaves everything as is; any other stored name is
				// treated as an older day's file.
				if (!pastintFileName.equals(interactiveLogFile)) {
					File del = new File(root, pastintFileName);
					del.delete();
					utils.setPreference(Constants.INTERACTIVE_LOG_FILE, interactiveLogFile);
					logFile.createNewFile();

				}
			}

			// logFile is static and shared with the log methods, so it is cleared rather than left
			// pointing at this file.
			logFile = null;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void broadcastFileCreation() {

		try {

			String pastbcastFileName = utils.getPreference(Constants.BROADCAST_LOG_FILE);

			logFile = new File(root, broadcastLogFile);

			if (pastbcastFileName.equals("")) {
				utils.setPreference(Constants.BROADCAST_LOG_FILE, broadcastLogFile);
				logFile.createNewFile();
			} else {
				if (!pastbcastFileName.equals(broadcastLogFile)) {
					File del = new File(root, pastbcastFileName);
					del.delete();
					utils.setPreference(Constants.BROADCAST_LOG_FILE, broadcastLogFile);
					logFile.createNewFile();

				}
			}

			logFile = null;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void InteractivelogMessage(String message) {

		logFile = new File(root, interactiveLogFile);
		writefile(logFile, message);

	}

	public static void BroadcastlogMessage(String message) {

		logFile = new File(root, broadcastLogFile);
		writefile(logFile, message);

	}

	public static void writefile(File logFile, String message) {

		try {

			String s = "";
			Calendar now = Calendar.getInstance();
			int hour = now.get(Calendar.HOUR_OF_DAY);
			int min = now.get(Calendar.MINUTE);
			int sec = now.get(Calendar.SECOND);

			// The fields are not zero-padded: 9:05:03 prints as "9:5:3".
			String time = hour + ":" + min + ":" + sec;
			s = time + "::::" + message;

			// FileWriter in append mode creates the file if it is missing, so writing still works
			// if the file was removed. Each entry is wrapped in carriage returns.
			PrintWriter ps = new PrintWriter(new BufferedWriter(new FileWriter(logFile, true)));
			ps.print("\r");
			ps.print(s);
			ps.print("\r");
			ps.close();
		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}
}
