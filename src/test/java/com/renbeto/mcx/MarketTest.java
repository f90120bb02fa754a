/*
 * Drives the market watch and the screens reached from its row menu under Robolectric, with a
 * Session playing both managers over loopback. openWatch logs in with realtime entitlements and
 * portfolio 1001 and 1002, so GOLD is row 0 and SILVER row 1. Each test then pushes lines or reads
 * the requests the app writes, and checks what the screen shows. row and choose step the app
 * before reading the list or the latest dialog, so posted layout work is done first. drag feeds
 * one down, move, up touch sequence into a list. PortfolioTest and SettingsTest reuse the text
 * helpers.
 */
package com.renbeto.mcx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.renbeto.mcx.utils.Global;
import com.renbeto.mcx.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	/** The test's own 110: realtime data allowed until 2099. */
	static final String REALTIME = "#trader#0#0#1#31Dec2099#31Dec2099#31Dec2099";

	/**
	 * Passes app version 1.0 and taps main menu entry 0, which must start the MarketWatch that
	 * AppHost.next returns.
	 */
	static MarketWatch openWatch(Session session) throws Exception {
		MainMenuActivity menu = session.login("1.0", REALTIME, "#1001#1002");
		MainMenuTest.tap(menu, 0);
		return AppHost.next(MarketWatch.class);
	}

	/**
	 * findViewById gives null when the id is not in the row, and the cast fails when the view is
	 * not a TextView, so a wrong id ends in an exception rather than an empty string.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * getChildAt counts the children laid out on screen, not adapter positions, so position is a
	 * visible index and gives null past the last visible row.
	 */
	static View row(MarketWatch watch, int position) {
		AppHost.step(5);
		return ((ListView) watch.findViewById(R.id.market_list)).getChildAt(position);
	}

	/** Taps a row of the watch and chooses a job from its menu. */
	static void choose(MarketWatch watch, int position, String job) {
		row(watch, position).performClick();
		AppHost.step(5);
		// The row menu is the latest AlertDialog and its items must be MenuItems. If no title
		// equals job, nothing is clicked and the test fails only later; a title found twice is
		// clicked twice.
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (((MenuItem) items.getItem(i)).getTitle().equals(job)) shadowOf(menu).clickOnItem(i);
		AppHost.step(5);
	}

	@Test
	public void watchShowsQuotesLive() throws Exception {
		// Closing the Session shuts the app's links and both fake managers, even when an assertion
		// fails.
		try (Session session = new Session()) {
			MarketWatch watch = openWatch(session);
			// The watch subscribes GOLD with a 402 whose last field is 1, where the depth screen
			// below uses 0.
			session.broadcast.expect(402, "MCX#1001#1");
			assertEquals(" GOLD 05FEB2027", text(row(watch, 0), R.id.tv_market_row_symbol));
			assertEquals(" SILVER 05MAR2027", text(row(watch, 1), R.id.tv_market_row_symbol));

			// Quote prices are sent as small values that the row shows against GOLD's prices: 2.5
			// becomes LTP 60102.5, -1 becomes bid 59999.0 and 3 becomes ask 60103.0. The
			// quantities 10 and 20 and the net change 2.5 show as sent.
			session.broadcast.send("301#MCX#1001#2.5#10#20#-1#3#2.5#5#-2#BUY");
			// The push arrives over the app's broadcast link, so the test waits for the LTP to
			// change instead of asserting at once.
			AppHost.waitFor(() -> text(row(watch, 0), R.id.tv_market_row_ltp).equals("60102.5"));
			View gold = row(watch, 0);
			assertEquals("59999.0 10 60103.0 20 2.5", text(gold, R.id.tv_market_row_bid) + " "
					+ text(gold, R.id.tv_market_row_buy_qty) + " " + text(gold, R.id.tv_market_row_ask) + " "
					+ text(gold, R.id.tv_market_row_sell_qty) + " " + text(gold, R.id.tv_market_row_netchange));

			// The bid moves from -1 to 0, which is 60000.0 on screen, and its cell then carries
			// the blue background checked next.
			session.broadcast.send("301#MCX#1001#3#10#20#0#3#3#5#-2#BUY");
			AppHost.waitFor(() -> text(row(watch, 0), R.id.tv_market_row_bid).equals("60000.0"));
			assertEquals(Color.BLUE, ((ColorDrawable) row(watch, 0).findViewById(R.id.tv_market_row_bid).getBackground()).getColor());
			// GOLD's row recycled for SILVER, which has not ticked: no highlight of GOLD's
			ListView list = (ListView) watch.findViewById(R.id.market_list);
			View silver = list.getAdapter().getView(1, row(watch, 0), list);
			assertEquals(Color.TRANSPARENT, ((ColorDrawable) silver.findViewById(R.id.tv_market_row_bid).getBackground()).getColor());

			((SeekBar) watch.findViewById(R.id.seekBar1)).setProgress(22);
			// Seek bar progress 22 sets the row text size; dividing the pixel size by
			// scaledDensity gives back 22 sp, within 0.01.
			assertEquals(22f, ((TextView) row(watch, 0).findViewById(R.id.tv_market_row_ltp)).getTextSize()
					/ watch.getResources().getDisplayMetrics().scaledDensity, 0.01f);

			// A 105 from the interactive manager carries ticker text. The first child of
			// mktwatchhead shows it and must be selected, which a TextView needs for its marquee
			// to scroll.
			session.interactive.send(FakeManager.header(105, 0) + "#-#Silver firm");
			TextView ticker = (TextView) ((ViewGroup) watch.findViewById(R.id.mktwatchhead)).getChildAt(0);
			AppHost.waitFor(() -> ticker.isSelected() && "Silver firm".contentEquals(ticker.getText()));

			row(watch, 0).performClick();
			AppHost.step(5);
			ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
			// The row menu has four entries, with MARKET DEPTH first; the tests below pick SET
			// ALERT, MARKET MOVEMENT and REARRANGE ORDER from it by title.
			assertEquals(4, menu.getAdapter().getCount());
			assertEquals("MARKET DEPTH", ((MenuItem) menu.getAdapter().getItem(0)).getTitle());
		}
	}

	@Test
	public void depthSubscribesFillsAndUnsubscribes() throws Exception {
		try (Session session = new Session()) {
			MarketWatch watch = openWatch(session);
			choose(watch, 0, "MARKET DEPTH");
			MarketDepthActivity depth = AppHost.next(MarketDepthActivity.class);
			session.broadcast.expect(402, "MCX#1001#0");
			// Depth prices are added to the same base as LTP: 1 shows as open 60101.0, 4 as high
			// 60104.0, -1.5 as low 60098.5 and 1.75 as ATP 60101.75. Quantities, value, open
			// interest and time show as sent.
			session.broadcast.send("300#MCX#1001#2.5#10#20#-1#3#2.5#1#4#-1.5#0#7#1.75#10#20#5#35#2103587.5#-1#3#4900#-5100#0.0#10:15:01#BUY");
			AppHost.waitFor(() -> text(depth, R.id.text_depth_ltp).equals("60102.5"));
			// shown[i] is the text expected in fields[i], so both arrays must keep the same length
			// and order.
			String[] shown = new String[] { "GOLD", "35", "2.5", "0.0", "60101.75", "2103587.5", "60101.0", "60100.0",
					"60104.0", "60098.5", "10", "20", "7", "10:15:01" };
			int[] fields = new int[] { R.id.text_depth_symbol, R.id.text_depth_volume, R.id.text_depth_net_chng,
					R.id.text_depth_change, R.id.text_depth_atp, R.id.text_depth_Val_cr, R.id.text_depth_open,
					R.id.text_depth_close, R.id.text_depth_high, R.id.text_depth_low, R.id.text_depth_tbq,
					R.id.text_depth_taq, R.id.text_depth_open_int, R.id.text_depth_lut };
			for (int i = 0; i < fields.length; i++)
				assertEquals(shown[i], text(depth, fields[i]));

			// Leaving the screen must unsubscribe with a 403 of the same type, 0.
			depth.onBackPressed();
			session.broadcast.expect(403, "MCX#1001#0");
		}
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void alertIsSentOnlyWithAProperPrice() throws Exception {
		try (Session session = new Session()) {
			MarketWatch watch = openWatch(session);
			choose(watch, 0, "SET ALERT");
			Dialog alert = ShadowDialog.getLatestDialog();
			((Spinner) alert.findViewById(R.id.spin_alert_direction)).setSelection(1);
			// Direction index 1 is the one the 408 below carries as >. The step lets the selection
			// settle before OK is pressed.
			AppHost.step(5);
			EditText price = (EditText) alert.findViewById(R.id.edt_alert_price);
			// Both the empty string and 0 are refused, with the same error on the price field.
			for (String proper : new String[] { "", "0" }) {
				price.setText(proper);
				alert.findViewById(R.id.btn_alert_ok).performClick();
				assertEquals("Price not proper", price.getError().toString());
			}
			price.setText("61000");
			alert.findViewById(R.id.btn_alert_ok).performClick();
			// The accepted alert goes to the broadcast manager as gateway, token, symbol, LTP,
			// operator and price.
			assertEquals("MCX#1001#GOLD#LTP#>#61000", session.broadcast.read(408).message());
		}
	}

	@Test
	public void movementAddsARowForEachBar() throws Exception {
		try (Session session = new Session()) {
			MarketWatch watch = openWatch(session);
			choose(watch, 1, "MARKET MOVEMENT");
			MarketMovement movement = AppHost.next(MarketMovement.class);
			// Market movement asks for SILVER's bars with a 406 that holds gateway and token only.
			session.broadcast.expect(406, "MCX#1002");
			// Each 407 is one bar of open, high, low, close, volume and time, and adds one row.
			session.broadcast.send("407#74000#74100#73950#74050#12#10:15");
			session.broadcast.send("407#74050#74200#74000#74180#30#10:16");
			ListView rows = (ListView) movement.findViewById(R.id.lstmktMovement);
			AppHost.waitFor(() -> rows.getChildCount() == 2);
			View second = rows.getChildAt(1);
			assertEquals("74050 74200 74000 74180 30 10:16", text(second, R.id.tvOpen_mktMovement_row) + " "
					+ text(second, R.id.tvHigh_mktMovement_row) + " " + text(second, R.id.tvLow_mktMovement_row) + " "
					+ text(second, R.id.tvClose_mktMovement_row) + " " + text(second, R.id.tvVolume_mktMovement_row) + " "
					+ text(second, R.id.tvTime_mktMovement_row));
		}
	}

	/** Presses a row of the list, moves and lets go at (x, y). */
	static void drag(ListView list, int position, float x, float y) {
		View row = list.getChildAt(position);
		float startY = row.getTop() + row.getHeight() / 2f;
		// obtain takes down time, event time, action, x, y and meta state. The press starts at x
		// 10 on the row's vertical centre, jumps in one move to (x, y) and is released there; the
		// times 0, 10 and 20 keep the three events in order.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, startY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
		AppHost.step(5);
	}

	@Test
	public void rearrangedOrderIsSavedForTheNextWatch() throws Exception {
		try (Session session = new Session()) {
			MarketWatch watch = openWatch(session);
			choose(watch, 0, "REARRANGE ORDER");
			SetListViewActivity rearrange = AppHost.next(SetListViewActivity.class);
			ListView list = (ListView) rearrange.findViewById(R.id.lstSetPortFolio);
			AppHost.step(5);
			View second = list.getChildAt(1);
			// Dropping row 0 on the centre of row 1 swaps GOLD and SILVER in
			// Global.ArrangedContractList.
			drag(list, 0, 10, second.getTop() + second.getHeight() / 2f);
			assertEquals("[SILVER,1002,MCX,05MAR2027, GOLD,1001,MCX,05FEB2027]", Global.ArrangedContractList.toString());
			// Dragging the new row 1, GOLD, to the right edge at the top removes it and leaves one
			// row.
			drag(list, 1, list.getWidth() - 1, 0);
			assertEquals(1, list.getAdapter().getCount());
			// Saving stores the remaining order under lstscript as a JSON array of strings.
			rearrange.findViewById(R.id.btnsaveSetPortfoio).performClick();
			assertEquals("[\"SILVER,1002,MCX,05MAR2027\"]", new Utils(rearrange).getScriptPrefrences("lstscript"));

			// A new watch reads that saved order, so it lists SILVER alone.
			MarketWatch next = AppHost.open(MarketWatch.class, new Intent());
			assertEquals(1, ((ListView) next.findViewById(R.id.market_list)).getAdapter().getCount());
			assertEquals(" SILVER 05MAR2027", text(row(next, 0), R.id.tv_market_row_symbol));
		}
	}
}
