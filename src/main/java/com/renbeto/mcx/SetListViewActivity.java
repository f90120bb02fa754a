/*
 * Lets the user reorder or remove the contract strings that make up the arranged portfolio list,
 * then saves the result. onCreate loads Global.ArrangedContractList from the JSON stored under
 * lstscript. When nothing is stored, it rebuilds the list from subscribed contracts in
 * Global.ContractStorage instead. That list backs a DragNDropAdapter. Drop and remove events go to
 * the adapter and the list is redrawn, while the drag listener only hides and restores the dragged
 * row. Save writes the list back as JSON and closes the screen.
 */
package com.renbeto.mcx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renbeto.mcx.utils.DragListener;
import com.renbeto.mcx.utils.DropListener;
import com.renbeto.mcx.utils.Global;
import com.renbeto.mcx.utils.RemoveListener;
import com.renbeto.mcx.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;

public class SetListViewActivity extends Activity {

    Button btnSaveSetPortFolio;
    ListView lstSetPortFolio;
    private String[] mKeys;
    private Utils utils;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setlistview);

        btnSaveSetPortFolio = (Button) findViewById(R.id.btnsaveSetPortfoio);
        // Global.ContractStorage must be non-null here, since its keys are read without a check.
        mKeys = Global.ContractStorage.keySet().toArray(new String[Global.ContractStorage.size()]);
        utils = new Utils(SetListViewActivity.this);
        lstSetPortFolio = (ListView) findViewById(R.id.lstSetPortFolio);

        btnSaveSetPortFolio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Serialises whatever Global.ArrangedContractList refers to at click time, which
                // is the list handed to the adapter at the end of onCreate.
                String listValues = new Gson().toJson(Global.ArrangedContractList);
                utils.setScriptPrefrences("lstscript", listValues);

                finish();
            }
        });
        String listValues = utils.getScriptPrefrences("lstscript");
        // A stored string replaces the global list with a newly parsed one; clearing first empties
        // the old instance for anything else still holding it. With nothing stored, the list is
        // rebuilt as symbol,tokenNo,gateway,expiryDate strings, the same format PortfolioActivity
        // saves.
        if (!listValues.equals("")) {
            Global.ArrangedContractList.clear();
            Type collectionType = new TypeToken<Collection<String>>() {
            }.getType();

            Global.ArrangedContractList = new Gson().fromJson(listValues, collectionType);

        } else {
            Global.ArrangedContractList.clear();
            for (int i = 0; i < mKeys.length; i++) {
                if (Global.ContractStorage.get(mKeys[i]).isSubscribe()) {
                    String str = Global.ContractStorage.get(mKeys[i]).getSymbol() + "," + Global.ContractStorage.get(mKeys[i]).getTokenNo() + "," + Global.ContractStorage.get(mKeys[i]).getGateway() + "," + Global.ContractStorage.get(mKeys[i]).getExpiryDate();
                    Global.ArrangedContractList.add(str);
                }

            }
        }

        // The adapter gets the global list as it stands after the load or rebuild above. The three
        // listeners are attached only when the layout supplies a DragNDropListView.
        lstSetPortFolio.setAdapter(new DragNDropAdapter(this, new int[]{R.layout.dragitem}, new int[]{R.id.TextView01}, Global.ArrangedContractList));
        if (lstSetPortFolio instanceof DragNDropListView) {
            ((DragNDropListView) lstSetPortFolio).setDropListener(mDropListener);
            ((DragNDropListView) lstSetPortFolio).setRemoveListener(mRemoveListener);
            ((DragNDropListView) lstSetPortFolio).setDragListener(mDragListener);
        }

    }

    private DropListener mDropListener =
            new DropListener() {
                // Reordering is delegated to the adapter, then invalidateViews redraws the visible
                // rows in the new order. With any other adapter type the drop is ignored.
                public void onDrop(int from, int to) {
                    ListAdapter adapter = lstSetPortFolio.getAdapter();
                    if (adapter instanceof DragNDropAdapter) {
                        ((DragNDropAdapter) adapter).onDrop(from, to);
                        lstSetPortFolio.invalidateViews();
                    }
                }
            };

    private RemoveListener mRemoveListener =
            new RemoveListener() {
                // Removal is handled by the adapter in the same way, followed by a redraw.
                public void onRemove(int which) {
                    ListAdapter adapter = lstSetPortFolio.getAdapter();
                    if (adapter instanceof DragNDropAdapter) {
                        ((DragNDropAdapter) adapter).onRemove(which);
                        lstSetPortFolio.invalidateViews();
                    }
                }
            };

    private DragListener mDragListener =
            new DragListener() {

                int backgroundColor = R.color.transparent;
                int defaultBackgroundColor;

                public void onDrag(int x, int y, ListView listView) {

                }

                // The dragged row and its ImageView01 icon are hidden during the drag. The
                // drawing-cache background colour is saved first so onStopDrag can restore it.
                public void onStartDrag(View itemView) {
                    itemView.setVisibility(View.INVISIBLE);
                    defaultBackgroundColor = itemView.getDrawingCacheBackgroundColor();
                    itemView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    ImageView iv = (ImageView) itemView.findViewById(R.id.ImageView01);
                    if (iv != null) iv.setVisibility(View.INVISIBLE);
                }

                public void onStopDrag(View itemView) {
                    itemView.setVisibility(View.VISIBLE);
                    itemView.setBackgroundColor(defaultBackgroundColor);
                    ImageView iv = (ImageView) itemView.findViewById(R.id.ImageView01);
                    if (iv != null) iv.setVisibility(View.VISIBLE);
                }

            };

}
