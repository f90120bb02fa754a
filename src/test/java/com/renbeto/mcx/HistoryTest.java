/*
 * Drives the alert history and message screens against fake managers. The alert screen's 410
 * request is answered with two 411 lines, then filtered with its radio buttons. The message
 * screen's 106 request is answered with two 107 messages. Each result is checked through the list
 * adapter's items.
 */
package com.renbeto.mcx;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/**
	 * Joins each item's string form with a trailing ';': rows A and B read "A;B;", and an empty
	 * list reads "".
	 */
	static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.append(list.getAdapter().getItem(i)).append(";");
		return rows.toString();
	}

	@Test
	public void alertHistoryIsListedAndFiltered() throws Exception {
		try (Session session = new Session()) {
			MainMenuTest.tap(session.login("1.0", Session.UNPAID, ""), 2);
			AlertMenuActivity alerts = AppHost.next(AlertMenuActivity.class);
			// The replies are sent only after the screen has asked for its history with 410.
			session.broadcast.read(410);
			session.broadcast.send("411#Executed: GOLD LTP > 61000");
			session.broadcast.send("411#NonExecuted: SILVER LTP < 70000");
			ListView list = (ListView) alerts.findViewById(R.id.lstAlert);
			// The adapter may be set only once the lines arrive, so the test polls for both a
			// non-null adapter and a count of two.
			AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

			// Each radio button changes the rows at once, with no waiting, and All shows both in
			// the order they arrived.
			alerts.findViewById(R.id.radioExecuted).performClick();
			assertEquals("Executed: GOLD LTP > 61000;", rows(list));
			alerts.findViewById(R.id.radioNonexecuted).performClick();
			assertEquals("NonExecuted: SILVER LTP < 70000;", rows(list));
			alerts.findViewById(R.id.radioAll).performClick();
			assertEquals("Executed: GOLD LTP > 61000;NonExecuted: SILVER LTP < 70000;", rows(list));
		}
	}

	@Test
	public void messagesAreListed() throws Exception {
		try (Session session = new Session()) {
			MainMenuTest.tap(session.login("1.0", Session.UNPAID, ""), 3);
			MessageActivity messages = AppHost.next(MessageActivity.class);
			session.interactive.read(106);
			// Each 107 line is the header, a '-' field, and then the text that the list shows.
			session.interactive.send(FakeManager.header(107, 0) + "#-#Margins raised");
			session.interactive.send(FakeManager.header(107, 0) + "#-#Holiday on Friday");
			ListView list = (ListView) messages.findViewById(R.id.lstMessage);
			AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
			assertEquals("Margins raised;Holiday on Friday;", rows(list));
		}
	}
}
