/*
 * Shows each string of the given list in a row inflated from the first layout id, setting its text
 * through the first view id. onDrop and onRemove edit that list by index. Nothing here tells the
 * list view to redraw after an edit.
 */
package com.renbeto.mcx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the rearrange screen. Drops and removals change the list it was given in place, so the
 * caller saves that same list.
 */
public class DragNDropAdapter extends BaseAdapter {

	/**
	 * Only index 0 of mIds and of mLayouts is read, so each array needs at least one entry.
	 */
	private int[] mIds;
	private int[] mLayouts;
	private LayoutInflater mInflater;
	private ArrayList<String> mContent;

	public DragNDropAdapter(Context context, int[] itemLayouts, int[] itemIDs, ArrayList<String> content) {
		mInflater = LayoutInflater.from(context);
		mIds = itemIDs;
		mLayouts = itemLayouts;
		mContent = content;
	}

	public int getCount() {
		return mContent.size();
	}

	public Object getItem(int position) {
		return mContent.get(position);
	}

	public long getItemId(int position) {
		// The id is the row's position, so it changes whenever rows move or are removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row keeps its inflated layout, and only its text is reset below.
			convertView = mInflater.inflate(mLayouts[0], null);
		}
		((TextView) convertView.findViewById(mIds[0])).setText(mContent.get(position));
		return convertView;
	}

	public void onRemove(int which) {
		mContent.remove(which);
	}

	/**
	 * The item is removed first and later items shift down, so 'to' counts positions after the
	 * removal: moving 0 to 2 in [A,B,C,D] gives [B,C,A,D].
	 */
	public void onDrop(int from, int to) {
		String temp = mContent.get(from);
		mContent.remove(from);
		mContent.add(to, temp);
	}
}
