/*
 * Fills each grid cell from its MenuDo, putting the bitmap in item_image and the title in
 * item_text. The cells are inflated from the layout id given at construction, which must contain
 * both views.
 */
package com.renbeto.mcx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbeto.mcx.R;
import com.renbeto.mcx.pojo.MenuDo;

import java.util.ArrayList;

/**
 * Main menu grid: each cell shows a MenuDo's image over its title.
 */
public class GridViewAdapter extends ArrayAdapter<MenuDo> {

	private int layoutResourceId;

	public GridViewAdapter(Context context, int layoutResourceId, ArrayList<MenuDo> data) {
		super(context, layoutResourceId, data);
		// Kept because getView inflates the layout itself instead of using ArrayAdapter's own
		// binding.
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the grid's layout params and
			// leaves adding the cell to the grid.
			convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		MenuDo item = getItem(position);
		((ImageView) convertView.findViewById(R.id.item_image)).setImageBitmap(item.getImage());
		((TextView) convertView.findViewById(R.id.item_text)).setText(item.getTitle());
		return convertView;
	}
}
