/*
 * Appends a text body to a file, wrapped in carriage returns, and prints any I/O error instead of
 * throwing it.
 */
package com.renbeto.mcx.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class LocationFile {

	/**
	 * FileWriter is opened with append set to true, so repeated calls add to the end of the file
	 * and never truncate it.
	 */
	public void writefile(File file, String sBody) {
		try {
			PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
			writer.print("\r");
			writer.print(sBody);
			writer.print("\r");
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
