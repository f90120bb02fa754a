/*
 * Runs the login against fake managers. A good login stores the login id, the unique id and the
 * downloaded contracts. A login error code becomes its text in a toast. An expired password leads
 * through the change dialog to a logon that carries both the old and the new password. Back asks
 * before ending the app.
 */
package com.renbeto.mcx;

import static com.renbeto.mcx.FakeManager.header;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void goodLoginDownloadsContractsAndOpensTheMenu() throws Exception {
		try (Session session = new Session()) {
			// Contract 1001 is requested through the third argument. Its stored entry ends up
			// subscribed, with its sell reference price set.
			session.login("1.0", Session.UNPAID, "#1001");
			assertEquals("trader", Constants.LoginId);
			assertEquals(7, Constants.UniqueId);
			assertEquals(2, Global.ContractStorage.size());
			assertEquals("60100", Global.ContractStorage.get("MCX_1001").getSellReferencePrice());
			assertTrue(Global.ContractStorage.get("MCX_1001").isSubscribe());
			assertEquals("[GOLD,1001,MCX,05FEB2027]", Global.ArrangedContractList.toString());
		}
	}

	@Test
	public void loginErrorShowsItsText() throws Exception {
		try (Session session = new Session()) {
			session.pressLogin("trader", "wrong");
			// The first field of the 120 logon request is the password that was typed.
			assertEquals("wrong", session.interactive.read(120).msg[0]);
			// Error 117 in a 121 header is shown as "Invalid Password.", and the test waits until
			// that toast appears.
			session.interactive.send(header(121, 117));
			AppHost.waitFor(() -> "Invalid Password.".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void expiredPasswordIsChangedAtTheNextLogin() throws Exception {
		try (Session session = new Session()) {
			session.pressLogin("olduser", "oldpass");
			session.interactive.read(120);
			// Error 102 opens the change password dialog, which is found by its submit button.
			session.interactive.send(header(121, 102));
			AppHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnChangeSubmit) != null);
			Dialog change = ShadowDialog.getLatestDialog();
			((EditText) change.findViewById(R.id.edtChangeCurrentPass)).setText("oldpass");
			((EditText) change.findViewById(R.id.edtChangeNewPass)).setText("fresh");
			((EditText) change.findViewById(R.id.edtChangeConfirmPass)).setText("fresh");
			change.findViewById(R.id.btnChangeSubmit).performClick();
			// Submitting closes the interactive link before the login screen is started again.
			session.interactive.awaitClose();

			AppHost.next(LoginActivity.class);
			session.pressLogin("olduser", "oldpass");
			String[] logon = session.interactive.read(120).msg;
			// The next logon's first two fields carry the old password and then the new one.
			assertEquals("oldpass fresh", logon[0] + " " + logon[1]);
		}
	}

	@Test
	public void backAsksBeforeLeavingTheApp() {
		// A plain intent is enough here, because no manager is involved.
		LoginActivity login = AppHost.open(LoginActivity.class, new android.content.Intent());
		login.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("Do you want to exit?", ((TextView) exit.findViewById(R.id.warningmessage)).getText().toString());
		exit.findViewById(R.id.logout_no).performClick();
		// Choosing no closes the dialog and keeps the process alive.
		assertTrue(!exit.isShowing() && !ShadowProcess.wasKilled(android.os.Process.myPid()));

		login.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.logout_yes).performClick();
		assertTrue(login.isFinishing() && ShadowProcess.wasKilled(android.os.Process.myPid()));
		// Leaving also starts the home screen.
		assertTrue(shadowOf(login).getNextStartedActivity().hasCategory(android.content.Intent.CATEGORY_HOME));
	}
}
