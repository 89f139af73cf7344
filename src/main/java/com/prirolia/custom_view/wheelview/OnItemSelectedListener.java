package com.prirolia.custom_view.wheelview;

/**
 * Told the index of the item a LoopView now shows in its middle.
 */
public interface OnItemSelectedListener {
	void onItemSelected(int index);
}
