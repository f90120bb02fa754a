package com.renbeto.mcx;

import static com.renbeto.mcx.FakeManager.header;

import android.content.Intent;
import android.widget.EditText;

import java.io.IOException;

/**
 * A login through the app's own login screen, with the test playing both managers.
 */
final class Session implements AutoCloseable {

	/**
	 * 141 fields after the login. The two prices before the final "#5#5" are the buy and sell
	 * references that MarketTest's shown prices are worked from.
	 */
	static final String GOLD = "#MCX#FUTCOM#GOLD#05FEB2027#0#XX#1001#1#100#1#65000#55000#10GRMS#10#100#-#60000#60100#5#5";
	static final String SILVER = "#MCX#FUTCOM#SILVER#05MAR2027#0#XX#1002#1#30#1#80000#68000#1KG#10#100#-#74000#74000#5#5";
	/** Entitlements as the managers answer an unpaid login: all off. */
	static final String UNPAID = "#trader#0#0#0#12Dec2026#12Dec2026#12Dec2026";

	/** 121's active-login message: "}{1" for none, else the days remaining. */
	String activeLogin = "}{1";
	final FakeManager interactive = new FakeManager();
	final FakeManager broadcast = new FakeManager();

	Session() throws IOException {
		// Both fake managers listen before any screen opens, so the app's first connection reaches
		// them.
		AppHost.pointAt("127.0.0.1", interactive.port(), broadcast.port());
	}

	LoginActivity pressLogin(String login, String password) {
		LoginActivity screen = AppHost.open(LoginActivity.class, new Intent());
		((EditText) screen.findViewById(R.id.edtLoginuserName)).setText(login);
		((EditText) screen.findViewById(R.id.edtLoginpassword)).setText(password);
		screen.findViewById(R.id.btnlogin).performClick();
		return screen;
	}

	/** Logs in as trader with two contracts, the given 110 line and 109 tokens; the menu opens. */
	MainMenuActivity login(String version, String entitlements, String portfolio) throws IOException {
		pressLogin("trader", "secret");
		// After 121, the app asks with a 131 for its data. The 141s, 110 and 109 answer it, and
		// 134 ends it.
		interactive.read(120);
		interactive.send(header(121, 0) + "#trader$7#-#-#" + version + "#AM#MCX#-#41#" + activeLogin);
		interactive.read(131);
		interactive.send(header(141, 0) + "#trader" + GOLD);
		interactive.send(header(141, 0) + "#trader" + SILVER);
		interactive.send(header(110, 0) + entitlements);
		interactive.send(header(109, 0) + "#trader" + portfolio);
		interactive.send(header(134, 0));
		MainMenuActivity menu = AppHost.next(MainMenuActivity.class);
		broadcast.read(400);
		broadcast.send("404");
		// the app answers 404 with 414 and a 402 or 403 for each contract, SILVER's last
		broadcast.take(request -> request.message().equals("MCX#1002#1"));
		broadcast.passOver();
		return menu;
	}

	@Override
	public void close() throws IOException {
		AppHost.closeLinks();
		interactive.close();
		broadcast.close();
	}
}
