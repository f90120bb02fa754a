/*
 * Checks that once logged in, each link sends a 101 heartbeat. Also checks that the broadcast
 * connection becomes null when the fake manager resets the link, whether the app is reading at
 * that moment or writing next.
 */
package com.renbeto.mcx;

import com.renbeto.mcx.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

	@Test
	public void bothLinksBeatOnceLoggedIn() throws Exception {
		try (Session session = new Session()) {
			session.login("1.0", Session.UNPAID, "");
			AppHost.waitFor(() -> session.interactive.sent(101, "IntHeartBeat"));
			AppHost.waitFor(() -> session.broadcast.sent(101, "bcastHeartBeat"));
		}
	}

	@Test
	public void broadcastLinkLostWhileReadingIsClosed() throws Exception {
		try (Session session = new Session()) {
			session.login("1.0", Session.UNPAID, "");
			AppHost.waitFor(() -> session.broadcast.sent(101, "bcastHeartBeat"));
			// Part of a line is sent before the reset, so the app loses the link in the middle of
			// reading.
			session.broadcast.reset("301#MCX");
			AppHost.waitFor(() -> Global.broadCastMain.m_objServerConnector.mConnection == null);
		}
	}

	@Test
	public void broadcastLinkLostWhileWritingIsClosed() throws Exception {
		try (Session session = new Session()) {
			MainMenuActivity menu = session.login("1.0", Session.UNPAID, "");
			AppHost.waitFor(() -> session.broadcast.sent(101, "bcastHeartBeat"));
			// No bytes come before this reset, so the app only meets the loss when the alert menu
			// writes its request on the broadcast link.
			session.broadcast.reset("");
			AppHost.step(50);
			MainMenuTest.tap(menu, 2);
			AppHost.next(AlertMenuActivity.class);
			AppHost.waitFor(() -> Global.broadCastMain.m_objServerConnector.mConnection == null);
		}
	}
}
