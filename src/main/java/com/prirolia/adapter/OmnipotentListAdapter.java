/*
 * Lists the remotes learned by a universal remote, followed by an add row. Each remote's hex type
 * string is parsed to pick an icon and a localized kind name, and its code sign and version fill
 * the state text. Tapping a remote starts a screen for it, with the device id and the remote bean
 * as extras, so setDevice must be called first. Tapping the add row only notifies
 * CallBackListener. typeName is public and static and needs only a Context.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.activities.omnipotent.Omnipotent_FanActivity;
import com.prirolia.activities.omnipotent.Omnipotent_MathActivity_v2;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;

import java.util.List;

/**
 * The remotes of a universal remote, one row each, and a last row that adds one. A fan remote
 * opens its key pad; the other types have no key pad here, so they open the code matching screen.
 */
public class OmnipotentListAdapter extends RecyclerView.Adapter<OmnipotentListAdapter.ViewHolder> {

	/**
	 * View types: remote rows, and the single add row, which is always at the last position.
	 */
	private static final int TYPE_REMOTE = 0;
	private static final int TYPE_ADD = 1;

	private Context context;
	private List<OmnipotentDean> datas;
	private Device device;
	private CallBackListener callBackListener;

	public OmnipotentListAdapter(Context context, List<OmnipotentDean> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getItemCount() {
		// One extra slot for the add row, so a null or empty list still shows one row: the add row
		// at position 0.
		return (datas == null ? 0 : datas.size()) + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// With 3 remotes the count is 4, and only position 3 is the add row.
		return position == getItemCount() - 1 ? TYPE_ADD : TYPE_REMOTE;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		int layout = viewType == TYPE_ADD ? R.layout.item_omnipotent_list_add : R.layout.item_omnipotent_list;
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if (getItemViewType(position) == TYPE_ADD) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callBackListener != null) {
						callBackListener.CallBack();
					}
				}
			});
			// The add row has no bean, so binding stops before datas is read.
			return;
		}
		final OmnipotentDean data = datas.get(position);
		// The type is hex text: "0A" parses to 10 (network box) and "06" to 6 (fan). Text that is
		// not hex makes parseInt throw NumberFormatException during binding.
		final int type = Integer.parseInt(data.getType(), 16);
		holder.img.setImageResource(typeImage(type));
		// Kinds that typeName does not list fall back to the teleoperation_other label.
		holder.txt_name.setText(typeName(context, type, context.getResources().getString(R.string.teleoperation_other)));
		// The code sign and version are formatted into the omnipotent_code string.
		holder.txt_state.setText(context.getResources().getString(R.string.omnipotent_code, data.getCode_sign(), data.getCode_version()));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no device set, taps on remotes do nothing, because the intent needs its id.
				if (device == null) {
					return;
				}
				// Type 6 opens the fan key pad; every other type opens the code matching screen.
				Intent intent = new Intent(context, type == 6 ? Omnipotent_FanActivity.class : Omnipotent_MathActivity_v2.class);
				intent.putExtra("device_id", device.getId());
				// The bean goes into the intent whole, which putExtra only accepts for a
				// Serializable or Parcelable type.
				intent.putExtra("omnipotentDean", data);
				context.startActivity(intent);
			}
		});
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public void setDatas(List<OmnipotentDean> datas) {
		// Swaps the data only; the caller notifies the adapter for rows to redraw.
		this.datas = datas;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	/**
	 * Fewer kinds get icons here than get names in typeName: projector (5) and fan (6) get the
	 * generic icon.
	 */
	private int typeImage(int type) {
		switch (type) {
		case 1:
			return R.drawable.img_box_press;
		case 2:
			return R.drawable.img_tv_press;
		case 7:
			return R.drawable.img_air_press;
		case 10:
			return R.drawable.img_network_box_press;
		default:
			return R.drawable.img_omnipotent_icon;
		}
	}

	/** The remote's kind as the add screen names it, or other for a kind it does not list. */
	public static String typeName(Context context, int type, String other) {
		switch (type) {
		case 1:
			return context.getResources().getString(R.string.teleoperation_box);
		case 2:
			return context.getResources().getString(R.string.teleoperation_tv);
		case 5:
			return context.getResources().getString(R.string.teleoperation_projector);
		case 6:
			return context.getResources().getString(R.string.teleoperation_fan);
		case 7:
			return context.getResources().getString(R.string.teleoperation_air);
		case 10:
			return context.getResources().getString(R.string.teleoperation_network_box);
		default:
			return other;
		}
	}


	public interface CallBackListener {
		void CallBack();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView img;
		TextView txt_name;
		TextView txt_state;

		ViewHolder(View view) {
			super(view);
			img = (ImageView) view.findViewById(R.id.img);
			txt_name = (TextView) view.findViewById(R.id.txt_name);
			txt_state = (TextView) view.findViewById(R.id.txt_state);
		}
	}
}
