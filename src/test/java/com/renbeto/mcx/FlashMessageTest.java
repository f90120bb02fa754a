/*
 * Checks that broadcast alert (409) and quote (413) lines and interactive 103 messages open the
 * flash screen. Each shows the part before '@' and the part after it on two lines. Also checks
 * that the flash receiver opens the screen with the stored text.
 */
package com.renbeto.mcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renbeto.mcx.services.FlashMsgBroadcast;
import com.renbeto.mcx.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlashMessageTest {

	/** The flash screen that opens next: its text, then its button closes it. */
	static String flash() {
		// Waits for the app to start the screen, reads its text, then confirms that the button
		// finishes it.
		FlashMessageActivity flash = AppHost.next(FlashMessageActivity.class);
		String text = MarketTest.text(flash, R.id.flashMessage);
		flash.findViewById(R.id.btnFlashMessage).performClick();
		assertTrue(flash.isFinishing());
		return text;
	}

	@Test
	public void alertsFlashesAndChatsOpenTheFlashScreen() throws Exception {
		try (Session session = new Session()) {
			MainMenuActivity menu = session.login("1.0", MarketTest.REALTIME, "#1001");
			session.broadcast.send("409#Alert@GOLD LTP > 61000");
			assertEquals("Alert\nGOLD LTP > 61000", flash());
			session.broadcast.send("413#GOLD@LTP 60102.5");
			assertEquals("GOLD\nLTP 60102.5", flash());
			session.interactive.send(FakeManager.header(103, 0) + "#-#Good morning@All");
			assertEquals("Good morning\nAll", flash());

			// With market watch in front, the 413 line opens no flash screen, because the next
			// screen started has to be the alert's.
			MainMenuTest.tap(menu, 0);
			AppHost.next(MarketWatch.class);
			session.broadcast.send("413#GOLD@LTP 60110");
			session.broadcast.send("409#Alert@GOLD LTP > 60105");
			assertEquals("Alert\nGOLD LTP > 60105", flash());
		}
	}

	@Test
	public void receiverOpensTheFlashScreen() {
		// The receiver's text comes from Constants.flashMsg, so it is set before the broadcast is
		// sent.
		Constants.flashMsg = "Session ends at 23:30";
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), FlashMsgBroadcast.class));
		assertEquals("Session ends at 23:30", flash());
	}
}
