/*
 * Checks the main menu after login: its heading, seven items and the days-remaining toast. A
 * manager version newer than the app refuses the tried items with a toast. An unreadable version
 * refuses nothing. Market watch needs the real-time entitlement. Logout closes both links before
 * the login screen starts.
 */
package com.renbeto.mcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.TextView;

import com.renbeto.mcx.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * Clicks a grid position directly, then steps 5 ms so that posted work and the app's threads
	 * get to run.
	 */
	static void tap(MainMenuActivity menu, int item) {
		GridView grid = (GridView) menu.findViewById(R.id.homeGridView);
		grid.performItemClick(null, item, item);
		AppHost.step(5);
	}

	@Test
	public void menuShowsTheLoginAndDaysRemaining() throws Exception {
		try (Session session = new Session()) {
			// Set before login so that the toast can show "12  Days remaining", with two spaces.
			session.activeLogin = "12";
			MainMenuActivity menu = session.login("1.0", Session.UNPAID, "");
			assertEquals("MENU }{ trader", ((TextView) menu.findViewById(R.id.heading)).getText().toString());
			assertEquals(7, ((GridView) menu.findViewById(R.id.homeGridView)).getAdapter().getCount());
			assertTrue(ShadowToast.showedToast("12  Days remaining"));
		}
	}

	@Test
	public void newerManagerVersionRefusesEveryItemButLogout() throws Exception {
		try (Session session = new Session()) {
			MainMenuActivity menu = session.login("2.0", Session.UNPAID, "");
			// Item 6 is logout and is tested last in this class, and item 4 is not tried here.
			for (int item : new int[] { 0, 1, 2, 3, 5 }) {
				// Reset on each pass so that the toast checked is the one this tap produced.
				ShadowToast.reset();
				tap(menu, item);
				assertEquals("Please update your application...", ShadowToast.getTextOfLatestToast());
				assertNull(AppHost.nextStarted());
			}
		}
	}

	@Test
	public void unreadableManagerVersionRefusesNothing() throws Exception {
		try (Session session = new Session()) {
			// A version of "?" cannot be compared, and item 1 still opens the portfolio.
			tap(session.login("?", Session.UNPAID, ""), 1);
			assertEquals(PortfolioActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void marketWatchNeedsTheRealtimeEntitlement() throws Exception {
		try (Session session = new Session()) {
			// Session.UNPAID lacks the entitlement that MarketTest.REALTIME gives, so tapping item
			// 0 is refused here.
			MainMenuActivity menu = session.login("1.0", Session.UNPAID, "#1001");
			tap(menu, 0);
			assertEquals("This Facility is not allowed", ShadowToast.getTextOfLatestToast());
			assertNull(AppHost.nextStarted());
		}
	}

	@Test
	public void logoutClosesBothLinksAndReturnsToLogin() throws Exception {
		try (Session session = new Session()) {
			MainMenuActivity menu = session.login("1.0", Session.UNPAID, "");
			tap(menu, 6);
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Both fake managers must see their link close before the app's socket fields are
			// checked.
			session.broadcast.awaitClose();
			session.interactive.awaitClose();
			assertNull(Global.broadCastMain.m_objServerConnector.mConnection);
			assertNull(Global.interactiveMain.m_objServerConnector.interactiveSocket);
			assertTrue(menu.isFinishing());
			AppHost.next(LoginActivity.class);
		}
	}
}
