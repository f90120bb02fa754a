/*
 * Lists market movement rows for one gateway and token pair taken from the intent extras. onCreate
 * registers the screen in Global.marketMovement, binds an empty list to MktMovementAdapter, adds a
 * scrolling header ticker and sends MktMovementRequest. Rows then arrive through setMovementData,
 * which grows lstMktMovement and refreshes the list. onDestroy clears the global reference only if
 * it still points at this screen.
 */
package com.renbeto.mcx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbeto.mcx.pojo.MarketMovementDO;
import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Global;

import java.util.ArrayList;
import java.util.List;

public class MarketMovement extends Activity {

	private String Gateway;
	private String TokenNo;
	private ListView lvMktMovement;
	private List<MarketMovementDO> lstMktMovement;
	private TextView view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.market_movement);
		
		Global.marketMovement = this;
		Gateway = getIntent().getExtras().getString("Gateway");
		TokenNo = getIntent().getExtras().getString("Token");
		
		lvMktMovement = (ListView) findViewById(R.id.lstmktMovement);
		lstMktMovement = new ArrayList<MarketMovementDO>();
		// The adapter reads lstMktMovement directly, so the list must exist before setAdapter.
		lvMktMovement.setAdapter(new MktMovementAdapter());
		
		view = new TextView(this);
		setView(MarketMovement.this);
		// The request goes out last, so any reply finds the list and adapter already in place.
		Global.broadCastMain.MktMovementRequest(Gateway, TokenNo);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer movement screen may have registered itself first, so only this screen's own
		// reference is cleared.
		if (Global.marketMovement == this)
			Global.marketMovement = null;
	}
	
/**
 * Appends in arrival order with no dedup. Broadcast calls this from its socket thread, so the list
 * and the adapter refresh are changed on the UI thread.
 */
public void setMovementData(final MarketMovementDO mktMovement) {
	runOnUiThread(new Runnable() {
		public void run() {
			lstMktMovement.add(mktMovement);
			((MktMovementAdapter) lvMktMovement.getAdapter()).update();
		}
	});
}
	
/**
 * Holds the six row text views, so a recycled row skips the findViewById lookups.
 */
class ViewHolder {
		
		TextView TV_CLOSE;
		TextView TV_OPEN;
		TextView TV_HIGH;
		TextView TV_LOW;
		TextView TV_VOLUME;
		TextView TV_TIME;
	}


public class MktMovementAdapter extends BaseAdapter {

	/**
	 * This initializer runs when the adapter is built in onCreate, after the activity has a
	 * context to ask for services.
	 */
	LayoutInflater LAYINFLATOR = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	@Override
	public int getCount() {
		return lstMktMovement.size();

	}

	@Override
	public Object getItem(int position) {
		return lstMktMovement.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ids, so the position stands in as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder _holder;
		// A null convertView means no row is free to reuse, so a new one is inflated and its
		// holder is stored as the tag. Otherwise the stored holder is read back.
		if (convertView == null) {

			convertView = LAYINFLATOR.inflate(R.layout.mktmovement_list_row, null);
			_holder = new ViewHolder();
			_holder.TV_CLOSE = (TextView) convertView.findViewById(R.id.tvClose_mktMovement_row);
			_holder.TV_OPEN = (TextView) convertView.findViewById(R.id.tvOpen_mktMovement_row);
			_holder.TV_HIGH = (TextView) convertView.findViewById(R.id.tvHigh_mktMovement_row);
			_holder.TV_LOW = (TextView) convertView.findViewById(R.id.tvLow_mktMovement_row);
			_holder.TV_VOLUME = (TextView) convertView.findViewById(R.id.tvVolume_mktMovement_row);
			_holder.TV_TIME = (TextView) convertView.findViewById(R.id.tvTime_mktMovement_row);			

			convertView.setTag(_holder);
		} else {
			_holder = (ViewHolder) convertView.getTag();
		}

		// The row at position is looked up once per field, and all six cells are reset on every
		// call so a recycled row shows no stale values.
		_holder.TV_CLOSE.setText(lstMktMovement.get(position).getCLOSE());
		_holder.TV_OPEN.setText(lstMktMovement.get(position).getOPEN());
		_holder.TV_HIGH.setText(lstMktMovement.get(position).getHIGH());
		_holder.TV_LOW.setText(lstMktMovement.get(position).getLOW());
		_holder.TV_VOLUME.setText(lstMktMovement.get(position).getVOLUME());
		_holder.TV_TIME.setText(lstMktMovement.get(position).getTIME());
		return convertView;
	}
	public void update() {
		// Must run on the UI thread; setMovementData calls this from inside runOnUiThread.
		notifyDataSetChanged();
	}
}

// Adds a scrolling ticker text to the header layout
private void setView(Context contx) {
	// Uses the same ticker math as the depth screen, but attaches to the mktMovementhead layout.
	// The text slides from the display width to minus the larger of the display width and the text
	// width.
	LinearLayout parent_layout = (LinearLayout) ((Activity) contx).findViewById(R.id.mktMovementhead);

	view.setText(Constants.tickerMessage);
	view.setTextColor(Color.WHITE);
	view.setTextSize(25);
	Context context = view.getContext();
	view.measure(0, 0);
	float textWidth = view.getMeasuredWidth();
	float textHeight = view.getMeasuredHeight();
	float layWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
	view.setLayoutParams(new LinearLayout.LayoutParams((int)textWidth, (int)textHeight, 1));
	float margin =  0.0f;
	float temp = (textWidth - (layWidth - margin));
	float toX = (temp < 0) ?(margin-layWidth) :(margin- layWidth-temp);  

	TranslateAnimation mAnimation = new TranslateAnimation(layWidth, toX, 0, 0);
	mAnimation.setDuration(15000);
	mAnimation.setRepeatMode(Animation.RESTART);
	mAnimation.setRepeatCount(Animation.INFINITE);
	view.setAnimation(mAnimation); 
	parent_layout.addView(view);  
}
}
