package com.renbeto.mcx;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

	@Test
	public void bothLinksBeatOnceLoggedIn() throws Exception {
		try (Session session = new Session()) {
			session.login("1.0", Session.UNPAID, "");
			assertEquals("IntHeartBeat", session.interactive.read(101).msg[0]);
			assertEquals("bcastHeartBeat", session.broadcast.read(101).msg[0]);
		}
	}
}
