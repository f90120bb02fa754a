/*
 * Checks that a login writes the connection-open lines to the interactive and broadcast log files.
 * It also checks that the login deletes the file named in the stored INTERACTIVE_LOG_FILE
 * preference.
 */
package com.renbeto.mcx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renbeto.mcx.structures.LogFile;
import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogFileTest {

	@Test
	public void loginWritesTodaysLogsAndReplacesAnOlderDays() throws Exception {
		// where LogFile writes: its folder on the external storage it saw first
		Field root = LogFile.class.getDeclaredField("root");
		// root is private and static, so it is read by reflection with a null instance.
		root.setAccessible(true);
		File folder = (File) root.get(null);
		folder.mkdirs();
		File old = new File(folder, "Interactive_Logfile_1_0_2020.txt");
		old.createNewFile();
		// The preference names the old file, and that is how the login finds the earlier day's log
		// to delete.
		new Utils(RuntimeEnvironment.getApplication()).setPreference(Constants.INTERACTIVE_LOG_FILE, old.getName());

		try (Session session = new Session()) {
			session.login("1.0", Session.UNPAID, "");
		}
		assertFalse(old.exists());
		// Both file names come from LogFile's static fields as this login set them.
		File interactive = new File(folder, LogFile.interactiveLogFile);
		File broadcast = new File(folder, LogFile.broadcastLogFile);
		assertTrue(new String(Files.readAllBytes(interactive.toPath())).contains("Interactive Connection Open..."));
		assertTrue(new String(Files.readAllBytes(broadcast.toPath())).contains("BroadCast Connection Open..."));
	}
}
