/*
 * Shows TriggerLinkageInfo entries in a RecyclerView as numbered rows, with a tip shown on rows
 * whose action list is empty. setDatas replaces the list and refreshes the view. A click and a
 * long click each pass the row's item and position to their own listener, set by setOnItemListener
 * and setOnLongItemListener respectively.
 */
package com.prirolia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.listener.CallBackListener_TriggerLinkageInfo;
import com.prirolia.protocol.object.TriggerLinkageInfo;
import com.prirolia.system.R;

import java.util.List;

public class SecurityGateWayLinkageAdapter extends
		RecyclerView.Adapter<SecurityGateWayLinkageAdapter.ViewHolder> {

	private List<TriggerLinkageInfo> datas;

	private CallBackListener_TriggerLinkageInfo callBackListener,
			callBackLongListener;

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_linkage, parent, false);
		ViewHolder vh = new ViewHolder(view);
		return vh;
	}

	@Override
	public int getItemCount() {
		return datas == null ? 0 : datas.size();
	}

	public void setDatas(List<TriggerLinkageInfo> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final TriggerLinkageInfo data = datas.get(position);

		// The number is 1-based and zero-padded to at least two digits: position 0 gives "01.
		// name", position 11 gives "12. name", and position 99 gives "100. name".
		holder.txt_name.setText(String.format("%02d", (position + 1)) + ". "
				+ data.getName());
		// Both branches set the visibility, so a recycled row never keeps the tip state of the row
		// it showed before.
		if (data.getActionlist().size() > 0) {
			holder.txt_tip.setVisibility(View.GONE);
		} else {
			holder.txt_tip.setVisibility(View.VISIBLE);
		}
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the position captured when the row was bound, not a value looked up at
				// click time.
				callBackListener.CallBack(data, position);
			}
		});
		holder.layout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the click listener is not also fired
				// for it.
				callBackLongListener.CallBack(data, position);
				return true;
			}
		});
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		TextView txt_name, txt_tip;
		LinearLayout layout;

		public ViewHolder(View itemView) {
			super(itemView);
			txt_name = (TextView) itemView.findViewById(R.id.txt_name);
			txt_tip = (TextView) itemView.findViewById(R.id.txt_tip);
			layout = (LinearLayout) itemView.findViewById(R.id.layout);
		}
	}

	public void setOnItemListener(
			CallBackListener_TriggerLinkageInfo callBackListener) {
		this.callBackListener = callBackListener;
	}

	public void setOnLongItemListener(
			CallBackListener_TriggerLinkageInfo callBackListener) {
		this.callBackLongListener = callBackListener;
	}
}
