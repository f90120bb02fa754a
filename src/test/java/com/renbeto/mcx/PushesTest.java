/*
 * Logs in once with portfolio 1001 and checks pushes that no screen asked for: ticker text,
 * reference prices, a new portfolio, the broadcast manager's logout and the interactive one's.
 * Each push is seen through Constants or Global.
 */
package com.renbeto.mcx;

import static com.renbeto.mcx.FakeManager.header;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renbeto.mcx.pojo.ContractDO;
import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushesTest {

	@Test
	public void managersPushTickerReferencePricesPortfolioAndLogouts() throws Exception {
		try (Session session = new Session()) {
			session.login("1.0", Session.UNPAID, "#1001");

			session.interactive.send(header(105, 0) + "#-#Gold opens higher");
			AppHost.waitFor(() -> "Gold opens higher".equals(Constants.tickerMessage));

			// After gateway and token, the 140 fields are the buy and sell reference prices, then
			// the buy and sell limit offsets, as the assertion reads them.
			session.interactive.send(header(140, 0) + "#-#MCX#1002#74500#74600#7#8");
			AppHost.waitFor(() -> "74600".equals(Global.ContractStorage.get("MCX_1002").getSellReferencePrice()));
			ContractDO silver = Global.ContractStorage.get("MCX_1002");
			assertEquals("74500 7 8", silver.getBuyReferencePrice() + " " + silver.getBuyLimitOffset() + " " + silver.getSellLimitOffset());

			// A 109 listing only 1002 replaces the login's 1001, so SILVER becomes subscribed and
			// GOLD no longer is.
			session.interactive.send(header(109, 0) + "#trader#1002");
			AppHost.waitFor(() -> silver.isSubscribe());
			assertFalse(Global.ContractStorage.get("MCX_1001").isSubscribe());

			// A 405 drops only the broadcast link. The interactive socket stays open until the 123
			// below, which also sends the app back to the login screen.
			session.broadcast.send("405");
			session.broadcast.awaitClose();
			assertNull(Global.broadCastMain.m_objServerConnector.mConnection);
			assertNotNull(Global.interactiveMain.m_objServerConnector.interactiveSocket);

			session.interactive.send(header(123, 0));
			session.interactive.awaitClose();
			AppHost.next(LoginActivity.class);
			assertTrue(Global.interactiveMain.m_objServerConnector.interactiveSocket == null);
		}
	}
}
