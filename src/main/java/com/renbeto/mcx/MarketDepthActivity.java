/*
 * Shows a live quote for one gateway and token pair passed in as the "Gateway" and "Token" extras.
 * onCreate registers the screen in Global.marketDepthwatch, fills strData, starts a header ticker
 * and asks Global.broadCastMain for Constants.MarketPicture updates. Each quote arrives through
 * setWatchData, which stores matching fields in strData and posts a message to networkCallTask.
 * onNetworkCallComplete then copies strData into the text views through UpdateDepth. Back press or
 * destroy sends the matching delete request and clears the global reference.
 */
package com.renbeto.mcx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.os.StrictMode;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbeto.mcx.interfaces.NetworkCallListener;
import com.renbeto.mcx.interfaces.NetworkCallTask;
import com.renbeto.mcx.structures.LogFile;
import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Global;

public class MarketDepthActivity extends Activity implements NetworkCallListener {
	
	private String Gateway;
	private String TokenNo;
	/**
	 * Slot 0 holds the gateway and slot 1 the token. Slots 2 to 21 hold quote fields in the order
	 * setWatchData writes them, so the array needs exactly 22 entries.
	 */
	private String[] strData;
	public NetworkCallTask networkCallTask;

	private TextView textSymbol;
	private TextView textVolume;
	private TextView textLtp;
	private TextView textNetChng;
	private TextView textPerChange;
	private TextView textATP;
	private TextView textValue;
	private TextView textOpen;
	private TextView textClose;
	private TextView textHigh;
	private TextView textLow;
	private TextView textTbq;
	private TextView textTaq;
	private TextView textOpenInt;
	private TextView textLut;
	private TextView view;
	private ProgressBar PB_LODING;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_depth);
		
		strData = new String[22];
		
		Gateway = getIntent().getExtras().getString("Gateway");
		TokenNo = getIntent().getExtras().getString("Token");
		
		// Registering here lets the broadcast side find this screen, which is how setWatchData
		// gets called.
		Global.marketDepthwatch = this;
		System.out.println("**** Start Depth ****" + null);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		networkCallTask = new NetworkCallTask(this);
		
		PB_LODING=(ProgressBar)findViewById(R.id.pbDepth);
		textSymbol = (TextView) findViewById(R.id.text_depth_symbol);
		textSymbol.setText(Constants.depthSymbol);
		textVolume = (TextView) findViewById(R.id.text_depth_volume);
		textLtp = (TextView) findViewById(R.id.text_depth_ltp);
		textNetChng = (TextView) findViewById(R.id.text_depth_net_chng);
		textPerChange = (TextView) findViewById(R.id.text_depth_change);
		textATP = (TextView) findViewById(R.id.text_depth_atp);
		textValue = (TextView) findViewById(R.id.text_depth_Val_cr);
		textOpen = (TextView) findViewById(R.id.text_depth_open);
		textClose = (TextView) findViewById(R.id.text_depth_close);
		textHigh = (TextView) findViewById(R.id.text_depth_high);
		textLow = (TextView) findViewById(R.id.text_depth_low);
		textTbq = (TextView) findViewById(R.id.text_depth_tbq);
		textTaq = (TextView) findViewById(R.id.text_depth_taq);
		textOpenInt = (TextView) findViewById(R.id.text_depth_open_int);
		textLut = (TextView) findViewById(R.id.text_depth_lut);
		
		// Every quote slot starts as an empty string, so UpdateDepth has a string in each slot
		// even before the first quote arrives.
		strData[0]=Gateway;
		strData[1]=TokenNo;
		strData[2]="";strData[3]="";strData[4]="";strData[5]="";strData[6]="";strData[7]="";strData[8]="";strData[9]="";strData[10]="";
		strData[11]="";strData[12]="";strData[13]="";strData[14]="";strData[15]="";strData[16]="";strData[17]="";strData[18]="";strData[19]="";
		strData[20]="";strData[21]="";
		
		view = new TextView(this); 
		runOnUiThread(new Runnable() {
		     public void run() {
		    	 setView(MarketDepthActivity.this); 
		    	 PB_LODING.setVisibility(View.VISIBLE);
		     }         
		});
		// The subscription starts only after strData and the views are ready, so an early quote
		// finds them in place.
		Global.broadCastMain.TokenAddRequest(Gateway, TokenNo, Constants.MarketPicture);
	}

	@Override
	public void onNetworkCallCancel() {}
	@Override
	public void onNetworkCallStart() {}
	@Override
	public void onNetworkCallUpdate(String args) {}
	@Override
	public void onNetworkCallComplete(Message msg) {
		try {
			UpdateDepth();	
		} catch (Exception e) {
			e.printStackTrace();
			LogFile.InteractivelogMessage("MarketDepthActivity onNetworkCallComplete :: " + e.getLocalizedMessage());
		}
	}
	
	
	/**
	 * Quotes for any other token are dropped. A null token would throw here, because equals is
	 * called on it.
	 */
	public synchronized void setWatchData(String gateway, String token, String ltp,
			String totalBuyQty, String totalSellQty, String buyPrice,
			String sellPrice, String netChange, String indicator,
			String openPrice, String highPrice, String lowPrice,
			String closePrice, String openInterest, String atp, String buyQty,
			String sellQty, String lastTradedQty, String totalQtyTraded,
			String totalTradedValue, String perchange, String lastupdatetime) {
		if(token.equals(TokenNo)){
			runOnUiThread(new Runnable() {
			     public void run() {
			    	 PB_LODING.setVisibility(View.INVISIBLE);
			     }         
			});
			// These writes are under the activity lock, so UpdateDepth never reads a half-written
			// quote.
			strData[2]=ltp;
			strData[3]=totalBuyQty;
			strData[4]=totalSellQty;
			strData[5]=buyPrice;
			strData[6]=sellPrice;
			strData[7]=netChange;
			strData[8]=indicator;
			strData[9]=openPrice;
			strData[10]=highPrice;
			strData[11]=lowPrice;
			strData[12]=closePrice;
			strData[13]=openInterest;
			strData[14]=atp;
			strData[15]=buyQty;
			strData[16]=sellQty;
			strData[17]=lastTradedQty;
			strData[18]=totalQtyTraded;
			strData[19]=totalTradedValue;
			strData[20]=perchange;
			strData[21]=lastupdatetime;
			
			// The message only carries the token. onNetworkCallComplete ignores its contents and
			// redraws from whatever strData holds when it runs.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = token;
			msg.arg1 = 2;
			msg.arg2 = 0;
			
			networkCallTask.sendMessage(msg);
		}
	}


	/**
	 * Slots 5, 6, 8, 15, 16 and 17 are stored but never displayed here. Synchronized with
	 * setWatchData, so the fields shown all come from one quote.
	 */
	private synchronized void UpdateDepth() {
		textLtp.setText(strData[2]);
		textTbq.setText(strData[3]);
		textTaq.setText(strData[4]);
		
		textNetChng.setText(strData[7]);
		textOpen.setText(strData[9]);
		textHigh.setText(strData[10]);
		textLow.setText(strData[11]);
		textClose.setText(strData[12]);
		textOpenInt.setText(strData[13]);
		textATP.setText(strData[14]);
		textLut.setText(strData[21]);
		textPerChange.setText(strData[20]);
		
		textVolume.setText(strData[18]);
		textValue.setText(strData[19]);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers on return, because another depth screen may have replaced the global
		// reference while this one was hidden.
		Global.marketDepthwatch = this;
		System.out.println("**** Resume Depth ****" + null);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try{
			// The delete request uses the same gateway, token and Constants.MarketPicture as the
			// add request in onCreate.
			Global.broadCastMain.TokenDeleteRequest(Gateway,TokenNo,Constants.MarketPicture);
			finish();
			// Clearing the reference here makes the identity check in onDestroy fail later, so no
			// second delete request is sent for a back press.
			Global.marketDepthwatch = null;
			System.out.println("**** finish Depth ****" + null);
		}catch(Exception e){
			e.printStackTrace();
			LogFile.BroadcastlogMessage("MarketDepth OnBackPressed :: " + e.getLocalizedMessage());
		}
	}

	/**
	 * A screen closed other than by back still drops its depth subscription and its registration.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Global.marketDepthwatch == this) {
			Global.marketDepthwatch = null;
			Global.broadCastMain.TokenDeleteRequest(Gateway, TokenNo, Constants.MarketPicture);
		}
	}

	// Adds a scrolling ticker text to the header layout
	private void setView(Context contx) {
		LinearLayout parent_layout = (LinearLayout) ((Activity) contx).findViewById(R.id.mktDepthhead);

		view.setText(Constants.tickerMessage);
		view.setTextColor(Color.WHITE);
		view.setTextSize(25);
		Context context = view.getContext();
		// Measuring with 0, 0 uses unspecified specs, so the view reports its natural one-line
		// width and height.
		view.measure(0, 0);
		float textWidth = view.getMeasuredWidth();
		float textHeight = view.getMeasuredHeight();
		float layWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		view.setLayoutParams(new LinearLayout.LayoutParams((int)textWidth, (int)textHeight, 1));
		float margin =  0.0f;
		// temp is how far the text overflows the display. With text 800 wide on a 1080 display,
		// temp is -280 and toX is -1080. With text 1500 wide, temp is 420 and toX is -1500. In
		// both cases the text starts at the right edge and ends fully past the left edge.
		float temp = (textWidth - (layWidth - margin));
		float toX = (temp < 0) ?(margin-layWidth) :(margin- layWidth-temp);  

		// The ticker slides horizontally from the display width to toX over 15 seconds. Each
		// repeat restarts at the right edge, forever.
		TranslateAnimation mAnimation = new TranslateAnimation(layWidth, toX, 0, 0);
		mAnimation.setDuration(15000);
		mAnimation.setRepeatMode(Animation.RESTART);
		mAnimation.setRepeatCount(Animation.INFINITE);
		view.setAnimation(mAnimation); 
		parent_layout.addView(view);  
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Errors from the power service lookup are logged, not thrown, so onStop always completes.
		try {
			PowerManager powerManager = (PowerManager) MarketDepthActivity.this
					.getSystemService(Context.POWER_SERVICE);

			powerManager.isScreenOn();
			System.out.println("**** Stop Depth ****" + null);
		} catch (Exception e) {
			e.printStackTrace();
			LogFile.InteractivelogMessage("MarketDepthActivity onStop :: " + e.getLocalizedMessage());
		}
	}
}
