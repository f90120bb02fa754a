/*
 * Shows a live quote grid for the contracts held in the global lists, with a scrolling ticker
 * header above it. onCreate registers the activity in Global and Constants and starts the ticker.
 * initialize then splits each comma-separated entry of Global.ArrangedContractList into a
 * 13-column row of strArray and sends a token subscription for it. Ticks arrive through
 * setWatchData, which updates the matching row and posts a message to networkCallTask, built with
 * this activity as its listener; onNetworkCallComplete then redraws the list. Tapping a row stores
 * its token, symbol and gateway and opens a context menu that launches the depth, movement, alert
 * or reorder screens. CreateListView rebuilds the contract list from a saved JSON preference or
 * from the subscribed contracts.
 */
package com.renbeto.mcx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.os.StrictMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renbeto.mcx.interfaces.Dialogs;
import com.renbeto.mcx.interfaces.NetworkCallListener;
import com.renbeto.mcx.interfaces.NetworkCallTask;
import com.renbeto.mcx.structures.LogFile;
import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Global;
import com.renbeto.mcx.utils.GlobalFunctions;
import com.renbeto.mcx.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class MarketWatch extends Activity implements NetworkCallListener {

	private ListView lvMarketWatch;
	private String gateway;
	/**
	 * One row per shown contract: 0 symbol, 1 buy/sell signal, 2 bid, 3 buy qty, 4 ask, 5 sell
	 * qty, 6 last price, 7 net change, 8 token, 9 gateway, 10 expiry, 11 previous bid, 12 previous
	 * ask. The adapter reads this array directly, so a new array is seen on the next refresh.
	 */
	public String[][] strArray;
	/**
	 * Token of the row tapped last; it is sent to the depth and movement screens.
	 */
	private String tokenRequest;
	private Context context;
	public boolean showIndicator = true;
	/**
	 * The ticker header; ticker points to the same TextView object.
	 */
	private TextView view;
	private TextView ticker;
	private Utils utils;
	private SeekBar seekBar;
	private int fontSize = 15;
	/**
	 * Replaced by a new adapter on every seek bar change, because each adapter fixes its font size
	 * when it is built.
	 */
	public MarketWatchAdapter mWatchAdapter;
	public NetworkCallTask networkCallTask;
	/**
	 * Declared here but not acquired; the screen is kept on through the window flag in onCreate
	 * instead.
	 */
	protected PowerManager.WakeLock mWakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_watch_list);
		// Other code reads these statics to find the active screen and its context.
		Constants.inMarket = true;
		Constants.appContext = this;
		context = this;
		utils = new Utils(context);
		fontSize = utils.getPreference("flashIntrval").equals("") ? 15
				: 15;
		view = new TextView(MarketWatch.this);
		ticker = view;
		// The global reference lets other code reach this instance, for example to push ticks into
		// setWatchData.
		Global.marketwatch = this;

		// permitAll lifts every StrictMode thread check for the UI thread, so disk or network work
		// done on it is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		networkCallTask = new NetworkCallTask(this);

		lvMarketWatch = (ListView) findViewById(R.id.market_list);

		// A snapshot of the contract keys. CreateListView loops over it, so that method can only
		// work after onCreate has run; before that the array is null and it returns false.
		mKeys = Global.ContractStorage.keySet().toArray(
				new String[Global.ContractStorage.size()]);

		// onCreate already runs on the UI thread, so this runs at once and the ticker is added
		// before initialize builds the list.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				setView(MarketWatch.this);
			}
		});
		initialize();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	private void initialize() {
		// Rows are counted from 1: the row being filled is k - 1, and k is bumped only once a row
		// is complete.
		int k = 1;
		boolean success;
		try {
			// Without a live broadcast connection nothing is built: the user is told, a resync
			// starts, and the screen closes.
			if (Global.broadCastMain.m_objServerConnector.mConnection
					.isConnected()) {
				success = true;
				Constants.inMarket = true;
				Constants.IsMinimized = false;

				// IndicatorDate must read as day, three-letter English month and four-digit year.
				SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy",
						Locale.ENGLISH);
				Date expDate = null;
				try {
					expDate = sdf.parse(Constants.IndicatorDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Date currentDate = new Date();
				// After that date the signal column shows the fixed text "Signal " instead of the
				// stored value.
				if (currentDate.after(expDate))
					showIndicator = false;
				lvMarketWatch = (ListView) findViewById(R.id.market_list);
				if (success) {
					// The array is sized for every entry, but k only advances for entries with a
					// gateway, so it is cut to the k - 1 rows kept once the loop ends.
					strArray = new String[Global.ArrangedContractList.size()][13];
					for (int j = 0; j < Global.ArrangedContractList.size(); j++) {

						try {
							String fields[] = Global.ArrangedContractList.get(j)
									.split(",");

							// Entries with an empty gateway field are skipped. An entry with fewer
							// than four fields throws, the error is logged, and k is not bumped,
							// so the next entry overwrites that half-filled row.
							if (fields[2] != null && !fields[2].equals("")) {
								strArray[(k - 1)][0] = fields[0]; 
								strArray[(k - 1)][1] = ""; 
								strArray[(k - 1)][2] = ""; 
								strArray[(k - 1)][3] = ""; 
								strArray[(k - 1)][4] = ""; 
								strArray[(k - 1)][5] = ""; 
								strArray[(k - 1)][6] = ""; 
								strArray[(k - 1)][7] = ""; 
								strArray[(k - 1)][8] = fields[1]; 
								strArray[(k - 1)][9] = fields[2]; 
								strArray[(k - 1)][10] = fields[3]; 
								strArray[(k - 1)][11] = ""; 
								strArray[(k - 1)][12] = ""; 
								// Subscribes the row's token on its gateway; the gateway (column
								// 9) is passed first and the token (column 8) second.
								Global.broadCastMain.TokenAddRequest(
										strArray[(k - 1)][9],
										strArray[(k - 1)][8], Constants.SnapQuote);
								k++;
							}

						} catch (Exception e) {
							utils.errorLog(e.getLocalizedMessage());
						}
					}
					// Example: 5 entries of which 2 have no gateway leave k at 4, so 3 rows are
					// kept.
					strArray = Arrays.copyOf(strArray, k - 1);
				} else {
					utils.Toast("Loading Script Failed.. Please Save Portfolio");
				}
				// This first adapter is not kept in mWatchAdapter. onNetworkCallComplete reads the
				// adapter back from the list, so it still gets refreshed.
				lvMarketWatch.setAdapter(new MarketWatchAdapter(fontSize));

				seekBar = (SeekBar) findViewById(R.id.seekBar1);

				seekBar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							// Releasing the bar below 15 snaps it back to 15. setProgress fires
							// onProgressChanged again, which rebuilds the adapter at that size.
							public void onStopTrackingTouch(SeekBar seekBar) {
								if (fontSize < 15) {
									fontSize = 15;
									seekBar.setProgress(fontSize);
								}
							}

							public void onStartTrackingTouch(SeekBar seekBar) {

							}

							// Every step of the bar builds a new adapter with the new size,
							// because the size is fixed per adapter.
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								fontSize = progress;
								mWatchAdapter = new MarketWatchAdapter(fontSize);
								lvMarketWatch.setAdapter(mWatchAdapter);
								mWatchAdapter.notifyDataSetChanged();
								lvMarketWatch.invalidate();

							}
						});
			} else {
				utils.Toast("Reconnecting Broadcast\nPlease try again !!");
				GlobalFunctions.BcastSynch();
				MarketWatch.this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogFile.InteractivelogMessage("MarketWatch Activity initialize :: "
					+ e.getLocalizedMessage());
			finish();
		}

	}

	/**
	 * All four items share the tapped view's id; onContextItemSelected tells them apart by title.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The title is the symbol stored by the last row tap.
		menu.setHeaderTitle(symbolname);
		menu.add(0, v.getId(), 0, "MARKET DEPTH");
		menu.add(0, v.getId(), 1, "SET ALERT");
		menu.add(0, v.getId(), 2, "MARKET MOVEMENT");
		menu.add(0, v.getId(), 3, "REARRANGE ORDER");

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Marks the app as minimized while this screen is stopped; initialize clears the flag
		// again.
		Constants.IsMinimized = true;
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		powerManager.isScreenOn();
	}

	protected void onResume() {
		super.onResume();
		try {
			Constants.inMarket = true;
			Global.marketwatch = this;
		} catch (Exception e) {
			e.printStackTrace();
			LogFile.InteractivelogMessage("MarketWatch OnResume :: "
					+ e.getLocalizedMessage());
		}

	}

	protected void onPause() {
		super.onPause();
		// inMarket is true only while the screen is in the foreground; onResume sets it back.
		Constants.inMarket = false;

	}

	/**
	 * Depth and movement receive the token and gateway of the last tapped row as extras. SET ALERT
	 * passes nothing directly, but the tap already put the gateway, token and symbol into
	 * Constants. Returning false for any other item leaves it to default handling.
	 */
	@SuppressWarnings("deprecation")
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getTitle() == "MARKET DEPTH") {
			Intent intent = new Intent(MarketWatch.this,
					MarketDepthActivity.class);
			intent.putExtra("Token", tokenRequest);
			intent.putExtra("Gateway", gateway);
			startActivity(intent);
		} else if (item.getTitle() == "SET ALERT") {
			Dialogs alert = new Dialogs(context);
			alert.setAlert();
		} else if (item.getTitle() == "MARKET MOVEMENT") {
			Intent intent = new Intent(MarketWatch.this, MarketMovement.class);
			intent.putExtra("Token", tokenRequest);
			intent.putExtra("Gateway", gateway);
			startActivity(intent);
		} else if (item.getTitle() == "REARRANGE ORDER") {

			Intent intent = new Intent(MarketWatch.this,
					SetListViewActivity.class);
			startActivity(intent);

		} else {
			return false;
		}
		return true;
	}

	/**
	 * Keys of Global.ContractStorage in the form gateway_token, as matched in CreateListView.
	 */
	private String[] mKeys;
	/**
	 * Symbol of the last tapped row, used as the context menu title.
	 */
	private String symbolname;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Finds the first row whose token (column 8) equals token and moves the old bid and ask into
	 * columns 11 and 12 before writing the new values. The search is linear over all rows.
	 */
	public void setWatchData(String token, String ltp, String totalBuyQty,
			String totalSellQty, String bestBid, String bestOffer,
			String netchange, String BuySell) {

		int ind = 0;
		while (ind < strArray.length) {
			if(strArray.length > ind) {
				if (strArray[ind][8] != null && strArray[ind][8] != "") {
					if (strArray[ind][8].equals(token)) {
						// keep the previous bid and ask for the change highlighting
						strArray[ind][11] = strArray[ind][2];
						strArray[ind][12] = strArray[ind][4];
						strArray[ind][1] = BuySell;
						strArray[ind][2] = bestBid;
						strArray[ind][3] = totalBuyQty;
						strArray[ind][4] = bestOffer;
						strArray[ind][5] = totalSellQty;
						strArray[ind][6] = ltp;
						strArray[ind][7] = netchange;
						break;
					}
				}
			}
			ind++;
		}
		// The message is posted even when no row matched, so the list is refreshed either way.
		Message objPassFromNetworkToUIThread = new Message();
		objPassFromNetworkToUIThread.what = 0;
		objPassFromNetworkToUIThread.obj = token;
		objPassFromNetworkToUIThread.arg1 = 2;
		objPassFromNetworkToUIThread.arg2 = 0;
		networkCallTask.sendMessage(objPassFromNetworkToUIThread);
	}

	/**
	 * Caches a row's TextViews in the view's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView TV_SYMBOL;
		TextView TV_BUYSELL;
		TextView TV_BID; // bid
		TextView TV_BQTY; // buy_qty
		TextView TV_ASK; // ask
		TextView TV_SQTY;// sell_qty
		TextView TV_LTP;// ltp
		TextView TV_CHANGE;// netchange
		TextView TV_TOKEN_REQUEST;// token

	}

	public class MarketWatchAdapter extends BaseAdapter {

		int fontSize = 0;
		/**
		 * The inflater is taken from the activity once, when the adapter is built.
		 */
		LayoutInflater INFLATOR = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public MarketWatchAdapter(int font) {
			fontSize = font;
		}

		@Override
		public int getCount() {
			return strArray.length;
		}

		@Override
		public Object getItem(int pos) {
			return strArray[pos];
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row layout is inflated only when the list offers no recycled view.
			if (convertView == null) {
				convertView = INFLATOR.inflate(R.layout.marketwatch_row, null);
				holder = new ViewHolder();
				holder.TV_SYMBOL = (TextView) convertView
						.findViewById(R.id.tv_market_row_symbol);
				holder.TV_BUYSELL = (TextView) convertView
						.findViewById(R.id.tv_market_row_BuySell);
				holder.TV_BID = (TextView) convertView
						.findViewById(R.id.tv_market_row_bid);
				holder.TV_BQTY = (TextView) convertView
						.findViewById(R.id.tv_market_row_buy_qty);
				holder.TV_ASK = (TextView) convertView
						.findViewById(R.id.tv_market_row_ask);
				holder.TV_SQTY = (TextView) convertView
						.findViewById(R.id.tv_market_row_sell_qty);
				holder.TV_LTP = (TextView) convertView
						.findViewById(R.id.tv_market_row_ltp);
				holder.TV_CHANGE = (TextView) convertView
						.findViewById(R.id.tv_market_row_netchange);
				holder.TV_TOKEN_REQUEST = (TextView) convertView
						.findViewById(R.id.text_token);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The symbol is shown with the expiry from column 10.
			holder.TV_SYMBOL.setText(" " + strArray[position][0] + " "
					+ strArray[position][10]);
			if (Constants.IsIndicator && showIndicator)
				holder.TV_BUYSELL.setText(strArray[position][1] + " ");
			else
				holder.TV_BUYSELL.setText("Signal ");
			holder.TV_BID.setText(strArray[position][2]);
			holder.TV_BQTY.setText(strArray[position][3]);
			holder.TV_ASK.setText(strArray[position][4]);
			holder.TV_SQTY.setText(strArray[position][5]);
			holder.TV_LTP.setText(strArray[position][6]);
			holder.TV_CHANGE.setText(strArray[position][7]);
			holder.TV_TOKEN_REQUEST.setText(strArray[position][8]);

			try {
				// The colour follows the text shown, so the "Signal " placeholder is always
				// yellow.
				String buysell = holder.TV_BUYSELL.getText().toString().trim();
				if (buysell.equalsIgnoreCase("BUY")) {
					holder.TV_BUYSELL.setTextColor(Color.GREEN);
				} else if (buysell.equalsIgnoreCase("SELL")) {
					holder.TV_BUYSELL.setTextColor(Color.RED);
				} else {
					holder.TV_BUYSELL.setTextColor(Color.YELLOW);
				}

				// Rows that have not ticked yet hold "" and get no highlight, so a recycled row
				// drops the colour of the row it showed before. A value that is not a number
				// throws into the catch below, which skips the font size and click setup for this
				// row.
				if (!strArray[position][2].equals("")
						&& !strArray[position][11].equals("")) {
					// Example: bid 101.5 after 101.0 turns blue, 100.5 after 101.0 turns red, and
					// an unchanged bid turns black. The ask below follows the same rule with
					// columns 4 and 12.
					if (Double.parseDouble(strArray[position][2]) > Double
							.parseDouble(strArray[position][11]))
						holder.TV_BID.setBackgroundColor(Color.BLUE);
					else if (Double.parseDouble(strArray[position][2]) < Double
							.parseDouble(strArray[position][11]))
						holder.TV_BID.setBackgroundColor(Color.RED);
					else
						holder.TV_BID.setBackgroundColor(Color.BLACK);
				} else {
					holder.TV_BID.setBackgroundColor(Color.TRANSPARENT);
				}

				if (!strArray[position][4].equals("")
						&& !strArray[position][12].equals("")) {
					if (Double.valueOf(strArray[position][4]) > Double
							.valueOf(strArray[position][12])) {
						holder.TV_ASK.setBackgroundColor(Color.BLUE);

					} else if (Double.valueOf(strArray[position][4]) < Double
							.valueOf(strArray[position][12])) {
						holder.TV_ASK.setBackgroundColor(Color.RED);
					} else {
						holder.TV_ASK.setBackgroundColor(Color.BLACK);
					}
				} else {
					holder.TV_ASK.setBackgroundColor(Color.TRANSPARENT);
				}

				/* Set the size of the Font */
				holder.TV_SYMBOL.setTextSize(fontSize);
				holder.TV_BUYSELL.setTextSize(fontSize);
				holder.TV_BID.setTextSize(fontSize);
				holder.TV_BQTY.setTextSize(fontSize);
				holder.TV_ASK.setTextSize(fontSize);
				holder.TV_SQTY.setTextSize(fontSize);
				holder.TV_LTP.setTextSize(fontSize);
				holder.TV_CHANGE.setTextSize(fontSize);

				// The listener captures this position, so a recycled row is rebound to its new row
				// on every getView.
				convertView.setClickable(true);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tokenRequest = strArray[position][8];
						Constants.depthToken = tokenRequest;

						symbolname = strArray[position][0];
						gateway = strArray[position][9];
						Constants.AlertGateway = gateway;
						Constants.depthSymbol = symbolname;
						// The list is registered before opening, so the menu shows even on the
						// first tap.
						registerForContextMenu(lvMarketWatch);
						openContextMenu(lvMarketWatch);

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		/**
		 * Used by onNetworkCallComplete to redraw every row from strArray.
		 */
		public void update() {
			notifyDataSetChanged();

		}
	}

	@Override
	public void onNetworkCallCancel() {

	}

	/**
	 * Refreshes the whole list once per posted message; the message content is not read.
	 */
	@Override
	public void onNetworkCallComplete(Message message) {

		try {
			((MarketWatchAdapter) lvMarketWatch.getAdapter()).update();
		} catch (Exception e) {
			e.printStackTrace();
			LogFile
					.InteractivelogMessage("MarketWatch Activity onNetworkCallComplete :: "
							+ e.getLocalizedMessage());
		}
	}

	@Override
	public void onNetworkCallStart() {

	}

	@Override
	public void onNetworkCallUpdate(String text) {

	}

	/**
	 * The view's text is set from Constants.tickerMessage, not from tickerMsg. Interactive calls this
	 * from its socket thread, so the header is changed on the UI thread.
	 */
	public void UpdateTicker(final String tickerMsg) {
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (!tickerMsg.equals("")) {
						view.setText(Constants.tickerMessage);
					}
					ticker.setSelected(true);
				} catch (Exception ex) {
					ex.printStackTrace();
					LogFile
							.InteractivelogMessage("MarketWatch Activity UpdateTicker :: "
									+ ex.getLocalizedMessage());
					ticker.setText(Constants.tickerMessage);
					ticker.setSelected(true);
				}
			}
		});
	}

	private void setView(Context contx) {
		LinearLayout parent_layout = (LinearLayout) ((Activity) contx)
				.findViewById(R.id.mktwatchhead);
		view.setText(Constants.tickerMessage);
		view.setTextColor(Color.WHITE);
		view.setTextSize(25);
		Context context = view.getContext();
		// measure(0, 0) uses unspecified specs, so the width is the full single-line text width
		// with no screen limit.
		view.measure(0, 0);
		float viewwidth = view.getMeasuredWidth();
		float viewheight = view.getMeasuredHeight();
		float currentPositionX = 0.0F;
		// The screen width is the scroll distance.
		float screenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				(int) (viewwidth), (int) (viewheight), 1.0F);
		view.setLayoutParams(param);
		// scroll the ticker from the right edge until it has fully left the screen
		float tox = viewwidth - (screenWidth - currentPositionX);
		// The animation ends at minus the larger of the screen and the text width. Example: screen
		// 1080 and text 600 give tox -480, so the end is -1080; text 1500 gives 420, so the end is
		// -1500.
		if (tox < 0) {
			tox = 0.0F - screenWidth;
		} else {
			tox = 0.0F - screenWidth - tox;
		}
		TranslateAnimation mAnimation = new TranslateAnimation(screenWidth,
				tox, 0, 0);
		// Each pass takes 15 seconds and restarts from the right edge without end.
		mAnimation.setDuration(15000);
		mAnimation.setRepeatMode(TranslateAnimation.RESTART);
		mAnimation.setRepeatCount(TranslateAnimation.INFINITE);
		view.setAnimation(mAnimation);
		parent_layout.addView(view);

	}

	/**
	 * With a saved list, it reloads Global.ArrangedContractList from it and marks which contracts
	 * are subscribed. Without one, it rebuilds the list from the contracts already marked
	 * subscribed. Any exception is logged and gives false.
	 */
	public boolean CreateListView() {
		try {
			String tempString = utils.getScriptPrefrences("lstscript");
			if (!tempString.equals("")) {
				Global.ArrangedContractList.clear();
				Type type = new TypeToken<Collection<String>>() {
				}.getType();
				Gson gson = new Gson();
				Global.ArrangedContractList = gson.fromJson(tempString, type);
				// Each key is checked against every entry with a token and gateway. A match on
				// gateway_token sets it subscribed and stops; each non-matching valid entry before
				// it sets it unsubscribed. If no entry is valid, the flag is left as it was.
				for (int i = 0; i < mKeys.length; i++) {
					for (int j = 0; j < Global.ArrangedContractList.size(); j++) {
						String fields[] = Global.ArrangedContractList.get(j)
								.split(",");
						if (fields[1] != null && !fields[1].equals("")
								&& fields[2] != null
								&& !fields[2].equals("")) {
							if (mKeys[i].equals(fields[2] + "_" + fields[1])) {
								Global.ContractStorage.get(mKeys[i])
										.setSubscribe(true);
								break;
							} else {
								Global.ContractStorage.get(mKeys[i])
										.setSubscribe(false);
							}
						}
					}
				}
			} else {
				Global.ArrangedContractList.clear();
				for (int i = 0; i < mKeys.length; i++) {
					if (Global.ContractStorage.get(mKeys[i]).isSubscribe()) {
						// Each entry is written as symbol,token,gateway,expiry, the layout
						// initialize splits.
						String str = Global.ContractStorage.get(mKeys[i])
								.getSymbol()
								+ ","
								+ Global.ContractStorage.get(mKeys[i])
										.getTokenNo()
								+ ","
								+ Global.ContractStorage.get(mKeys[i])
										.getGateway()
								+ ","
								+ Global.ContractStorage.get(mKeys[i])
										.getExpiryDate();

						Global.ArrangedContractList.add(str);
					}
				}
			}

			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("**** CreateListView ****" + ex.toString());
			LogFile
					.InteractivelogMessage("MarketWatch Activity CreateListView :: "
							+ ex.getLocalizedMessage());
			return false;
		}
	}
}
