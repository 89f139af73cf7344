package com.prirolia.custom_view.recyclerView;

import android.support.v7.widget.RecyclerView;

/**
 * Told by a sortable list's adapter when a row's drag handle is touched and when a row has moved.
 */
public interface onStartDragListener {
	void onStarDrag(RecyclerView.ViewHolder viewHolder);

	void onSort(int fromPosition, int toPosition);
}
