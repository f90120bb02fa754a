package com.renbeto.mcx;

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
}
