/*
 * Binds VoiceBean messages to RecyclerView rows, choosing the row layout from each bean's type.
 * getItemViewType returns that type, RecyclerView keeps separate holders per type, and
 * onCreateViewHolder maps it to a layout.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirolia.bean.VoiceBean;
import com.prirolia.system.R;

import java.util.List;

/**
 * The voice conversation: the app's lines on the left, the user's on the right.
 */
public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.ViewHolder> {
	private final Context context;
	/**
	 * getDatas returns this same list, so callers that add messages to it must notify the adapter
	 * themselves.
	 */
	private final List<VoiceBean> datas;

	public VoiceAdapter(Context context, List<VoiceBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	public List<VoiceBean> getDatas() {
		return datas;
	}

	@Override
	public int getItemViewType(int position) {
		return datas.get(position).getType();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Only type 1 gets the user layout; any other value, such as 0 or 2, gets the app layout,
		// and both layouts need a txt_content view for the holder.
		int layout = viewType == 1 ? R.layout.item_voice_user : R.layout.item_voice_app;
		return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.txt_content.setText(datas.get(position).getData());
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView txt_content;

		ViewHolder(View itemView) {
			super(itemView);
			txt_content = (TextView) itemView.findViewById(R.id.txt_content);
		}
	}
}
