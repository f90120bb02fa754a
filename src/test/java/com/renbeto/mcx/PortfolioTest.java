/*
 * Checks the portfolio screen. It must open with no contract store at all. Ticking a contract must
 * subscribe it and unticking must unsubscribe it. The search box must filter rows, and Save must
 * send and store the ticked tokens.
 */
package com.renbeto.mcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.renbeto.mcx.pojo.ContractDO;
import com.renbeto.mcx.utils.Global;
import com.renbeto.mcx.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {

	static String symbol(ListView list, int position) {
		return MarketTest.text(list.getChildAt(position), R.id.portfolio_row_Symbol);
	}

	@Test
	public void opensWhileThereAreNoContracts() {
		// Global.ContractStorage is shared static state, so it is put back in finally for the
		// other tests.
		LinkedHashMap<String, ContractDO> contracts = Global.ContractStorage;
		Global.ContractStorage = null;
		try {
			PortfolioActivity portfolio = AppHost.open(PortfolioActivity.class, new Intent());
			// With no contracts, no adapter is set, yet the screen still opens.
			assertNull(((ListView) portfolio.findViewById(R.id.lstPortFolio)).getAdapter());
		} finally {
			Global.ContractStorage = contracts;
		}
	}

	@Test
	public void tickedContractsAreSubscribedFilteredAndSaved() throws Exception {
		try (Session session = new Session()) {
			// The empty portfolio in the 109 leaves both contracts unticked.
			MainMenuActivity menu = session.login("1.0", Session.UNPAID, "");
			MainMenuTest.tap(menu, 1);
			PortfolioActivity portfolio = AppHost.next(PortfolioActivity.class);
			ListView list = (ListView) portfolio.findViewById(R.id.lstPortFolio);
			AppHost.step(5);
			assertEquals("GOLD SILVER", symbol(list, 0) + " " + symbol(list, 1));

			CheckBox gold = (CheckBox) list.getChildAt(0).findViewById(R.id.checkBoxPortfolio);
			// Each click toggles the subscription: 402 on, 403 off, then 402 on again, so GOLD
			// ends ticked.
			gold.performClick();
			session.broadcast.expect(402, "MCX#1001#1");
			gold.performClick();
			session.broadcast.expect(403, "MCX#1001#1");
			gold.performClick();
			session.broadcast.expect(402, "MCX#1001#1");

			EditText search = (EditText) portfolio.findViewById(R.id.et_search);
			// "lv" matches the upper-case SILVER, so the filter ignores case. Clearing the filter
			// brings GOLD back before the save.
			search.setText("lv");
			AppHost.step(5);
			assertEquals(1, list.getAdapter().getCount());
			assertEquals("SILVER", symbol(list, 0));
			search.setText("");

			// Save sends 414 on the broadcast link, then a 108 with the ticked token and a
			// trailing #. It stores the token list under lstscript and finishes the screen.
			portfolio.findViewById(R.id.btnsavePortfoio).performClick();
			session.broadcast.read(414);
			session.interactive.expect(108, "1001#");
			assertEquals("[\"GOLD,1001,MCX,05FEB2027\"]", new Utils(portfolio).getScriptPrefrences("lstscript"));
			assertTrue(portfolio.isFinishing());
		}
	}
}
