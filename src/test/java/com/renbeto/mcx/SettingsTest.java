/*
 * Runs the settings screen against a Session, and for log mailing against a local GreenMail SMTPS
 * server. The screen is reached as main menu entry 5 after a login with portfolio 1001. The tests
 * check which inputs are refused and with which field error. They then read the request an
 * accepted input sends and what it saves to preferences. open defaults to the unpaid entitlements;
 * field finds an EditText in either the screen or a dialog.
 */
package com.renbeto.mcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.renbeto.mcx.structures.LogFile;
import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.nio.file.Files;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Robolectric's Conscrypt provider is off, so TLS runs on the JDK's own provider.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingsTest {

	static SettingsActivity open(Session session) throws Exception {
		return open(session, Session.UNPAID);
	}

	static SettingsActivity open(Session session, String entitlements) throws Exception {
		MainMenuTest.tap(session.login("1.0", entitlements, "#1001"), 5);
		return AppHost.next(SettingsActivity.class);
	}

	/**
	 * Any object that is not a Dialog is cast to SettingsActivity, so passing another activity
	 * fails with a ClassCastException.
	 */
	static EditText field(Object screen, int id) {
		return (EditText) (screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((SettingsActivity) screen).findViewById(id));
	}

	@Test
	public void flashIntervalIsCheckedThenSavedAndRequested() throws Exception {
		try (Session session = new Session()) {
			// the test's own 110: message flash allowed until 2099
			SettingsActivity settings = open(session, "#trader#1#0#0#31Dec2099#31Dec2099#31Dec2099");
			assertEquals("Your current version is : 1.0", MarketTest.text(settings, R.id.textVersion));
			settings.findViewById(R.id.rbtnSetFlashOn).performClick();
			EditText minutes = field(settings, R.id.edtFlashMinutes);
			// Each pair is an input and the error it must set; 61 is refused for being over 60.
			String[][] refused = { { "", "Value not proper" }, { "*", "Value not proper" }, { "61", "Only 60 minutes can set" } };
			for (String[] value : refused) {
				minutes.setText(value[0]);
				settings.findViewById(R.id.btnFlashSet).performClick();
				assertEquals(value[1], minutes.getError().toString());
			}
			minutes.setText("5");
			settings.findViewById(R.id.btnFlashSet).performClick();
			// An accepted interval first sends 414, then a 412 for the portfolio's GOLD that
			// carries the 5.
			session.broadcast.read(414);
			session.broadcast.expect(412, "MCX#1001#GOLD#false#5#60000#60100");
			Utils utils = new Utils(settings);
			// The interval and the switch are saved under flashIntrval and flashEnable.
			assertEquals("5 true", utils.getPreference("flashIntrval") + " " + utils.getBoolPref("flashEnable"));
			assertTrue(settings.isFinishing());
		}
	}

	@Test
	public void removeAlertsIsSentWithSet() throws Exception {
		try (Session session = new Session()) {
			SettingsActivity settings = open(session);
			settings.findViewById(R.id.chkRemoveAlert).performClick();
			// With the box ticked, Set sends 415 on the broadcast link.
			settings.findViewById(R.id.btnFlashSet).performClick();
			session.broadcast.read(415);
		}
	}

	@Test
	public void passwordChangeNeedsTheSameNewPasswordTwice() throws Exception {
		try (Session session = new Session()) {
			SettingsActivity settings = open(session);
			settings.findViewById(R.id.btnSetChangePassword).performClick();
			AppHost.step(5);
			Dialog change = ShadowDialog.getLatestDialog();
			// An empty form puts its error on the current password field first.
			change.findViewById(R.id.btnChangeSubmit).performClick();
			assertEquals("Fill details", field(change, R.id.edtChangeCurrentPass).getError().toString());
			field(change, R.id.edtChangeCurrentPass).setText("secret");
			field(change, R.id.edtChangeNewPass).setText("fresh");
			field(change, R.id.edtChangeConfirmPass).setText("fresh1");
			change.findViewById(R.id.btnChangeSubmit).performClick();
			// A confirmation that differs from the new password puts its error on the confirm
			// field.
			assertEquals("Password not match", field(change, R.id.edtChangeConfirmPass).getError().toString());

			field(change, R.id.edtChangeConfirmPass).setText("fresh");
			change.findViewById(R.id.btnChangeSubmit).performClick();
			// The 142 carries the current and the new password. A 143 with error 0 brings the
			// toast, whose text includes the quote marks.
			session.interactive.expect(142, "secret#fresh");
			session.interactive.send(FakeManager.header(143, 0));
			AppHost.waitFor(() -> ShadowToast.showedToast("\"Password Change Successfully.!!\""));
		}
	}

	@Test
	public void logFilesAreMailedWhenBothArePresent() throws Exception {
		SSLContext trustAll = SSLContext.getInstance("TLS");
		// The trust manager checks nothing, so any server certificate passes. setDefault makes it
		// the default for every later connection in the JVM.
		trustAll.init(null, new TrustManager[] { new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		} }, null);
		SSLContext.setDefault(trustAll); // trusts GreenMail's own certificate
		// GreenMail accepts SMTPS on loopback port 465, with one registered sender account.
		GreenMail mail = new GreenMail(new ServerSetup(465, "127.0.0.1", "smtps"));
		mail.setUser("sender@mail.example", "sender@mail.example", "YOUR_PASSWORD");
		mail.start();
		try (Session session = new Session()) {
			SettingsActivity settings = open(session);
			Utils utils = new Utils(settings);
			// The log files live in LogFile.logFolder under external storage, with the names the
			// app keeps in its preferences.
			File folder = new File(Environment.getExternalStorageDirectory(), LogFile.logFolder);
			folder.mkdirs();
			File interactive = new File(folder, utils.getPreference(Constants.INTERACTIVE_LOG_FILE));
			Files.write(interactive.toPath(), "interactive log".getBytes());
			File broadcast = new File(folder, utils.getPreference(Constants.BROADCAST_LOG_FILE));
			// With only the interactive log present, sending fails with File Not Found and nothing
			// is mailed. The single message counted below shows that.
			broadcast.delete();
			settings.findViewById(R.id.btnSendLogFile).performClick();
			AppHost.waitFor(() -> "File Not Found...".equals(ShadowToast.getTextOfLatestToast()));

			Files.write(broadcast.toPath(), "broadcast log".getBytes());
			settings.findViewById(R.id.btnSendLogFile).performClick();
			AppHost.waitFor(() -> "File sent...".equals(ShadowToast.getTextOfLatestToast()));
			// With both files present, one message is sent, with the interactive file as its first
			// part and the broadcast file as its second.
			MimeMessage[] sent = mail.getReceivedMessages();
			assertEquals(1, sent.length);
			MimeMultipart parts = (MimeMultipart) sent[0].getContent();
			assertEquals(interactive.getName(), parts.getBodyPart(0).getFileName());
			assertEquals(broadcast.getName(), parts.getBodyPart(1).getFileName());
			assertEquals("broadcast log", new String(parts.getBodyPart(1).getInputStream().readAllBytes()));
		} finally {
			mail.stop();
		}
	}
}
