/*
 * Feeds a ListView with one row per contract in a LinkedHashMap, showing symbol, expiry and
 * instrument name plus a checkbox that subscribes or unsubscribes the contract on the broadcast
 * feed. Row positions map to keys through an array built once in the constructor, so row order
 * follows the map's insertion order. The checkbox state is read from and written to the contract
 * held in Global.ContractStorage under the same key, not to the adapter's own map.
 */
package com.renbeto.mcx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renbeto.mcx.R;
import com.renbeto.mcx.pojo.ContractDO;
import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Global;

import java.util.LinkedHashMap;

public class PortfolioAdapter extends BaseAdapter{

	/**
	 * Caches a row's child views in the row's tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	public class ViewHolder{
		TextView TV_SYMBOL,TV_EXPIRY,TV_INSTRUNMENT;
		CheckBox CHK_SUBSCRIBE;
	}
	Context context;
	int fontSize=0;
	LayoutInflater inflator;
	LinkedHashMap<String,ContractDO> contractListData;
	private String[] mKeys;
	public PortfolioAdapter(Context context,LinkedHashMap<String,ContractDO> lstdata)
	{
		this.context=context;
		inflator =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.contractListData=lstdata;
		// Key order is fixed here: position n always shows the nth key the map held when the
		// adapter was built.
		this.mKeys =contractListData.keySet().toArray(new String[contractListData.size()]);
	
		
	}
	
	@Override
	public int getCount() {
		return contractListData.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		if (position < 0 || position >= mKeys.length)
			return null;
		return contractListData.get(mKeys[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
			if(convertView==null)
			{
				convertView=inflator.inflate(R.layout.list_portfolio_row, null);
				viewHolder=new ViewHolder();
				viewHolder.TV_EXPIRY=(TextView)convertView.findViewById(R.id.portfolio_row_ExpiryDate);
				viewHolder.TV_INSTRUNMENT=(TextView)convertView.findViewById(R.id.portfolio_row_InstrunmentName);
				viewHolder.TV_SYMBOL=(TextView)convertView.findViewById(R.id.portfolio_row_Symbol);
				viewHolder.CHK_SUBSCRIBE=(CheckBox)convertView.findViewById(R.id.checkBoxPortfolio);
				convertView.setTag(viewHolder);
				// The listener is attached once per inflated row and finds its contract through
				// the checkbox tag, which is why getView resets the tag every time a row is
				// rebound.
				viewHolder.CHK_SUBSCRIBE.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Subscribe or unsubscribe the contract's token on the broadcast feed
						CheckBox cb=(CheckBox)view;
						ContractDO tag=(ContractDO) cb.getTag();
						tag.setSubscribe(cb.isChecked());
						if(cb.isChecked())
							Global.broadCastMain.TokenAddRequest(tag.getGateway(),tag.getTokenNo(),Constants.SnapQuote);
						else {
							Global.broadCastMain.TokenDeleteRequest(tag.getGateway(),tag.getTokenNo(),Constants.SnapQuote);
						}
					}
				});
			}
			else {
				viewHolder=(ViewHolder)convertView.getTag();
			}
			String currentkey=mKeys[position];
			viewHolder.TV_EXPIRY.setText(contractListData.get(currentkey).getExpiryDate());
			viewHolder.TV_INSTRUNMENT.setText(contractListData.get(currentkey).getInstrumentName());
			viewHolder.TV_SYMBOL.setText(contractListData.get(currentkey).getSymbol());
			// The tag is set before setChecked, and setChecked does not fire the click listener,
			// so rebinding a row sends no add or delete request.
			viewHolder.CHK_SUBSCRIBE.setTag(Global.ContractStorage.get(mKeys[position]));
			viewHolder.CHK_SUBSCRIBE.setChecked(Global.ContractStorage.get(mKeys[position]).isSubscribe());
			Global.ContractStorage.get(mKeys[position]).setSubscribe(viewHolder.CHK_SUBSCRIBE.isChecked());
		return convertView;
	}

}
