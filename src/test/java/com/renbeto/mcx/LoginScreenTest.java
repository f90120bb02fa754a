/*
 * Tests the login screen without a manager. Empty fields get an error on the user or the password
 * box. Having no active network brings up a "Check Connection" alert. Remember-me saves both
 * fields for the next screen until it is unticked.
 */
package com.renbeto.mcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	private LoginActivity login;

	/**
	 * setup creates, starts and resumes a fresh activity for each test.
	 */
	private void open() {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void press(String user, String password) {
		field(R.id.edtLoginuserName).setText(user);
		field(R.id.edtLoginpassword).setText(password);
		login.findViewById(R.id.btnlogin).performClick();
	}

	private EditText field(int id) {
		return (EditText) login.findViewById(id);
	}

	@Test
	public void emptyFieldsAreNamed() {
		open();
		// With both fields empty, only the user box is flagged, with "Fill". An empty user alone
		// gives "UserId Missing", and an empty password gives "Password Missing".
		press("", "");
		assertEquals("Fill", field(R.id.edtLoginuserName).getError().toString());
		press("", "secret");
		assertEquals("UserId Missing", field(R.id.edtLoginuserName).getError().toString());
		press("trader", "");
		assertEquals("Password Missing", field(R.id.edtLoginpassword).getError().toString());
	}

	@Test
	public void noNetworkAsksToCheckTheConnection() {
		open();
		ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection, the case Utils.isNetConnected reports as
		// false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		press("trader", "secret");
		assertEquals("Check Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void rememberMeRefillsBothFields() throws Exception {
		// nothing listens there: the login's connection is refused
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Constants.IntIP = "127.0.0.1";
		Constants.IntPort = closed.getLocalPort();
		// Closing the socket after taking its port leaves a loopback port where connections are
		// refused, so the press gets past the checks without a live manager.
		closed.close();
		open();
		((CheckBox) login.findViewById(R.id.checkLoginSaved)).setChecked(true);
		press("trader", "secret");

		// A second screen reads the saved values back when it is created.
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("trader", ((EditText) next.findViewById(R.id.edtLoginuserName)).getText().toString());
		assertEquals("secret", ((EditText) next.findViewById(R.id.edtLoginpassword)).getText().toString());
		assertTrue(((CheckBox) next.findViewById(R.id.checkLoginSaved)).isChecked());

		((CheckBox) next.findViewById(R.id.checkLoginSaved)).setChecked(false);
		next.findViewById(R.id.btnlogin).performClick();
		// Unticking and pressing again leaves the stored password as "", the same value
		// getPreference returns for a missing key.
		assertEquals("", new Utils(next).getPreference("password"));
	}
}
