/*
 * Shows the contracts in Global.ContractStorage as a checkable list, lets the user filter it by
 * symbol, and saves the subscribed ones as the portfolio. onCreate snapshots the map's keys into
 * mKeys, and both the search watcher and the save listener walk that array. Each search edit
 * rebuilds the adapter over a filtered copy of the map. Save rebuilds Global.ArrangedContractList
 * from the subscribed contracts, stores it as JSON and sends the portfolio request before closing.
 * onResume closes the screen when the interactive connection has no server connector.
 */
package com.renbeto.mcx;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.renbeto.mcx.adapter.PortfolioAdapter;
import com.renbeto.mcx.pojo.ContractDO;
import com.renbeto.mcx.structures.LogFile;
import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Global;
import com.renbeto.mcx.utils.GlobalFunctions;
import com.renbeto.mcx.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PortfolioActivity extends Activity {

    private Utils utils;
    ListView lvPortFolio;
    PortfolioAdapter portfolioAdapter;
    EditText edtSearch;
    Button btnSave;
    String[] mKeys;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_portfolio);

        // Publishes this activity as the shared context in Constants, so code that reads
        // Constants.appContext afterwards gets this screen.
        Constants.appContext = this;

        utils = new Utils(this);

        lvPortFolio = (ListView) findViewById(R.id.lstPortFolio);
        edtSearch = (EditText) findViewById(R.id.et_search);
        // Keys are snapshotted once here, and both save and search walk this array; a null map
        // leaves the list empty.
        if (!(Global.ContractStorage == null)) {
            mKeys = Global.ContractStorage.keySet().toArray(new String[Global.ContractStorage.size()]);
            portfolioAdapter = new PortfolioAdapter(this, Global.ContractStorage);
            lvPortFolio.setFastScrollEnabled(true);
            lvPortFolio.setAdapter(portfolioAdapter);
            portfolioAdapter.notifyDataSetChanged();
        }

        btnSave = (Button) findViewById(R.id.btnsavePortfoio);
        btnSave.setOnClickListener(new SaveClickListener());
        edtSearch.addTextChangedListener(new SearchTextWatcher());

    }

    class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // The current flash-message request is deleted first. It is re-issued only when
            // Constants.FlashInterval is nonzero and the flashEnable preference is true, using the
            // flashIntrval string parsed as an int (for example "30" becomes 30); a non-numeric
            // value throws NumberFormatException.
            Global.broadCastMain.FlashMessageDeleteRequest();

            if (Constants.FlashInterval != 0) {
                if (utils.getBoolPref("flashEnable")) {
                    GlobalFunctions.FlashMessageRequest(Integer.parseInt(utils.getPreference("flashIntrval")));
                }
            }

            // The arranged list is cleared and refilled from subscribed contracts only, each as
            // one string symbol,tokenNo,gateway,expiryDate, in mKeys order, which is the map's
            // iteration order at onCreate. portSaveList gets the token numbers in the same order.
            Global.ArrangedContractList.clear();
            Global.portSaveList = new ArrayList<>();
            for (int i = 0; i < mKeys.length; i++) {

                if (Global.ContractStorage.get(mKeys[i]).isSubscribe()) {
                    Global.ArrangedContractList.add(Global.ContractStorage.get(mKeys[i]).getSymbol() + "," + Global.ContractStorage.get(mKeys[i]).getTokenNo() + "," + Global.ContractStorage.get(mKeys[i]).getGateway() + "," + Global.ContractStorage.get(mKeys[i]).getExpiryDate());
                    Global.portSaveList.add(Global.ContractStorage.get(mKeys[i]).getTokenNo());
                }

            }
            utils.setPortfolio("portfolio", Global.setportfolio);
            // The arranged list is stored as a JSON array under lstscript, the key
            // SetListViewActivity reads back, before the portfolio request is sent and the screen
            // finishes.
            String listValues = new Gson().toJson(Global.ArrangedContractList);
            utils.setScriptPrefrences("lstscript", listValues);
            Global.interactiveMain.SendPortFolioRequest();

            finish();

        }
    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit builds a new LinkedHashMap of matches in mKeys order and a new adapter
            // over it. Matching is a case-insensitive substring test on the symbol, so "gold"
            // matches "GOLDM", and an empty box matches every contract.
            try {
                LinkedHashMap<String, ContractDO> lst = new LinkedHashMap<String, ContractDO>();

                if (!(Global.ContractStorage == null)) {
                    for (int i = 0; i < mKeys.length; i++) {
                        if (Global.ContractStorage.get(mKeys[i]).getSymbol().toUpperCase().contains(edtSearch.getText().toString().toUpperCase())) {
                            lst.put(mKeys[i], Global.ContractStorage.get(mKeys[i]));
                        }
                    }

                }
                portfolioAdapter = new PortfolioAdapter(PortfolioActivity.this, lst);
                lvPortFolio.setFastScrollEnabled(true);
                lvPortFolio.setAdapter(portfolioAdapter);
                portfolioAdapter.notifyDataSetChanged();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // When the interactive connection has no server connector, the activity finishes. An
            // exception while checking, such as a null interactiveMain, is logged instead.
            if (Global.interactiveMain.m_objServerConnector == null) {
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogFile.InteractivelogMessage("Portfolio Activity onResume :: " + ex.getLocalizedMessage());
        }
    }
}
