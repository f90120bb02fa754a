/*
 * Callback that receives the position of the list item to remove.
 */
package com.renbeto.mcx.utils;

public interface RemoveListener {
	void onRemove(int position);
}
