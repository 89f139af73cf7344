package com.prirolia.custom_view.recyclerView;

/**
 * An adapter that can move one of its rows, as a drag asks.
 */
public interface AdapterCallBack {
	boolean onItemMove(int fromPosition, int toPosition);
}
