/*
 * Callback that receives the source and target positions when a dragged list item is dropped.
 */
package com.renbeto.mcx.utils;

public interface DropListener {
	void onDrop(int from, int to);
}
