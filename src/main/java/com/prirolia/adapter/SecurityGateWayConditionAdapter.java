/*
 * Lists SafeCondition entries in a RecyclerView. Each row gets an icon chosen by the first six
 * characters of its serial, and a name looked up in the device list given to setSafeList. setDatas
 * replaces the rows and refreshes the view, while setSafeList stores the devices and caches their
 * count for getDeviceName's loop. Tapping a row hands the condition and the row's displayed name,
 * trimmed, to the listener from setOnItemListener.
 */
package com.prirolia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.protocol.object.SafeCondition;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;

import java.util.List;

public class SecurityGateWayConditionAdapter extends
		RecyclerView.Adapter<SecurityGateWayConditionAdapter.ViewHolder> {

	private List<SafeCondition> datas;

	private List<Device> safeList;

	/**
	 * Count cached by setSafeList. While it is zero, getDeviceName finds nothing and every row
	 * shows the condition's own name.
	 */
	private int safeLength;

	public CallBackListener callBackListener, callBackListener_long;

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_linkage_condition, parent, false);
		ViewHolder vh = new ViewHolder(view);
		return vh;
	}

	@Override
	public int getItemCount() {
		return datas == null ? 0 : datas.size();
	}

	public void setDatas(List<SafeCondition> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Stores the list by reference and caches its size, but does not rebind rows; names already
	 * shown change only after a refresh such as setDatas.
	 */
	public void setSafeList(List<Device> list) {
		this.safeList = list;
		this.safeLength = list.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final SafeCondition data = datas.get(position);

		// The sn must have at least six characters, or substring throws. A prefix outside these
		// seven clears the icon.
		if (data.getSn().substring(0, 6).equals("1A5254")) {
			holder.img_icon.setImageResource(R.drawable.img_magnetometer_icon);
		} else if (data.getSn().substring(0, 6).equals("1A5255")) {
			holder.img_icon.setImageResource(R.drawable.img_smoke_icon);
		} else if (data.getSn().substring(0, 6).equals("1A5256")) {
			holder.img_icon.setImageResource(R.drawable.ic_flooding_icon);
		} else if (data.getSn().substring(0, 6).equals("1A5257")) {
			holder.img_icon.setImageResource(R.drawable.ic_gas_icon);
		} else if (data.getSn().substring(0, 6).equals("1A5258")) {
			holder.img_icon.setImageResource(R.drawable.ic_infrared_icon);
		} else if (data.getSn().substring(0, 6).equals("1A5259")) {
			holder.img_icon.setImageResource(R.drawable.img_sos_icon);
		} else if (data.getSn().substring(0, 6).equals("1A525A")) {
			holder.img_icon.setImageResource(R.drawable.img_protection_icon);
		} else {
			// Setting null matters because a recycled holder would otherwise keep the icon of
			// whatever row it showed before.
			holder.img_icon.setImageDrawable(null);
		}

		// Uses the matching device's name when a device id equals the serial, otherwise
		// data.getName().
		holder.txt_name.setText(getDeviceName(data.getSn(), data.getName()));
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the text as displayed rather than data.getName(), so the callback receives
				// the looked-up device name whenever one matched. The listener must be set before
				// the first tap.
				callBackListener.CallBack(data,
						holder.txt_name.getText().toString().trim());
			}
		});
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		LinearLayout layout;

		ImageView img_icon;
		TextView txt_name;

		public ViewHolder(View itemView) {
			super(itemView);
			layout = (LinearLayout) itemView.findViewById(R.id.layout);
			img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
			txt_name = (TextView) itemView.findViewById(R.id.txt_name);
		}
	}

	public void setOnItemListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	public void setOnItemLongListener(CallBackListener callBackListener) {
		this.callBackListener_long = callBackListener;
	}

	public interface CallBackListener {
		void CallBack(SafeCondition data, String name);
	}

	/**
	 * Returns the name of the first device whose id equals the first argument. Without such a device,
	 * the second argument is returned as is.
	 */
	private String getDeviceName(String sn, String sn_list) {
		String str_des = sn_list;
		for (int i = 0; i < safeLength; i++) {
			Device data = safeList.get(i);
			if (data.getId().equals(sn)) {
				str_des = data.getName();
				break;
			}
		}
		return str_des;
	}
}
