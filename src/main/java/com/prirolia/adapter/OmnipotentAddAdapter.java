/*
 * Shows a selectable list of remote types for a universal remote; each row has an icon, a name and
 * a check mark driven by the bean's isIs flag. The owner feeds rows with setList, which redraws
 * every row, and learns of taps through CallBackListener. The adapter never changes a bean's flag
 * itself, so moving the mark means updating the flags and calling setList again.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.bean.OmnipotentBean;
import com.prirolia.system.R;

import java.util.List;

/**
 * The remote types a universal remote can add, one row each; the selected row is marked.
 */
public class OmnipotentAddAdapter extends RecyclerView.Adapter<OmnipotentAddAdapter.ViewHolder> {

	private Context context;
	private List<OmnipotentBean> list;
	private CallBackListener itemListener;

	public OmnipotentAddAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		// No list set yet means zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_omnipotent_add, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final OmnipotentBean data = list.get(position);
		holder.img.setImageResource(data.getImg());
		holder.txt_name.setText(data.getName());
		// INVISIBLE rather than GONE keeps the check mark's space in the row layout.
		holder.img_check.setVisibility(data.isIs() ? View.VISIBLE : View.INVISIBLE);
		// Selecting the row view lets state-list drawables in the row show which row is chosen.
		holder.itemView.setSelected(data.isIs());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					// The position captured at bind time is passed; every row is rebound after
					// setList.
					itemListener.CallBack(data, position);
				}
			}
		});
	}

	public void setList(List<OmnipotentBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setItemListener(CallBackListener itemListener) {
		this.itemListener = itemListener;
	}

	public interface CallBackListener {
		void CallBack(OmnipotentBean data, int num);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView img;
		TextView txt_name;
		ImageView img_check;

		ViewHolder(View view) {
			super(view);
			img = (ImageView) view.findViewById(R.id.img);
			txt_name = (TextView) view.findViewById(R.id.txt_name);
			img_check = (ImageView) view.findViewById(R.id.img_check);
		}
	}
}
