/*
 * Binds a string-keyed LinkedHashMap of contracts to portfolio rows showing expiry, instrument and
 * symbol, each with a subscribe checkbox. The constructor copies the keys to an array, so each
 * position maps to a key in the map's iteration order. Ticking or unticking a box sets the
 * subscribe flag on the contract in Global.ContractStorage. It then sends a SnapQuote token add or
 * delete request through Global.broadCastMain.
 */
package com.renbeto.mcx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renbeto.mcx.pojo.ContractDO;
import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Global;

import java.util.LinkedHashMap;

public class PortfolioAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflator;
    int fontSize = 0;
    private String[] mKeys;
    LinkedHashMap<String, ContractDO> contractListData;

    public class ViewHolder {
        TextView TV_EXPIRY, TV_INSTRUNMENT, TV_SYMBOL;
        CheckBox CHK_SUBSCRIBE;
    }

    public PortfolioAdapter(Context context, LinkedHashMap<String, ContractDO> lstdata) {
        this.context = context;
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contractListData = lstdata;
        // getCount uses the map's size and getItem and getView use this array, so the map must not
        // change after construction or the two disagree.
        mKeys = lstdata.keySet().toArray(new String[lstdata.size()]);

    }

    @Override
    public int getCount() {
        return contractListData.size();
    }

    @Override
    public Object getItem(int position) {
        return contractListData.get(mKeys[position]);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same contract can have different ids in a filtered
        // and an unfiltered adapter.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {

            convertView = inflator.inflate(R.layout.list_portfolio_row, null);
            viewHolder = new ViewHolder();

            viewHolder.TV_EXPIRY = (TextView) convertView.findViewById(R.id.portfolio_row_ExpiryDate);
            viewHolder.TV_INSTRUNMENT = (TextView) convertView.findViewById(R.id.portfolio_row_InstrunmentName);
            viewHolder.TV_SYMBOL = (TextView) convertView.findViewById(R.id.portfolio_row_Symbol);
            viewHolder.CHK_SUBSCRIBE = (CheckBox) convertView.findViewById(R.id.checkBoxPortfolio);

            convertView.setTag(viewHolder);

            // The listener is attached once per inflated row and reads the contract from the
            // checkbox tag at click time. A recycled row therefore acts on whichever contract it
            // was last bound to.
            viewHolder.CHK_SUBSCRIBE.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    ContractDO contract = (ContractDO) cb.getTag();
                    contract.setSubscribe(cb.isChecked());
                    if (cb.isChecked()) {

                        Global.broadCastMain.TokenAddRequest(contract.getGateway(), contract.getTokenNo(), Constants.SnapQuote);
                    } else {
                        Global.broadCastMain.TokenDeleteRequest(contract.getGateway(), contract.getTokenNo(), Constants.SnapQuote);
                    }
                }
            });
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String key = mKeys[position];

        viewHolder.TV_EXPIRY.setText(contractListData.get(key).getExpiryDate());
        viewHolder.TV_INSTRUNMENT.setText(contractListData.get(key).getInstrumentName());
        viewHolder.TV_SYMBOL.setText(contractListData.get(key).getSymbol());
        // The tag and checked state come from Global.ContractStorage, not contractListData, so a
        // click in a filtered list updates the shared entry. setChecked does not fire the click
        // listener, so binding a row sends no token request.
        viewHolder.CHK_SUBSCRIBE.setTag(Global.ContractStorage.get(key));
        viewHolder.CHK_SUBSCRIBE.setChecked(Global.ContractStorage.get(key).isSubscribe());
        Global.ContractStorage.get(key).setSubscribe(viewHolder.CHK_SUBSCRIBE.isChecked());

        return convertView;
    }

}
