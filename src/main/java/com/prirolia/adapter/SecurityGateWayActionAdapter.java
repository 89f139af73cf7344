/*
 * Shows one row per ActionLinkage in a RecyclerView, and looks up each row's device by serial in a
 * separately supplied device list to pick its icon, name and on/off label. setDatas replaces the
 * rows and refreshes the view. setDeviceList should come before binding, because until it is
 * called the cached count is zero and every row falls back to the unknown icon. A long press
 * reports the row's serial, control code and online flag to the listener set through
 * setOnItemLongListener.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.protocol.object.ActionLinkage;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.DeviceIconUtil;

import java.util.ArrayList;

public class SecurityGateWayActionAdapter extends
		RecyclerView.Adapter<SecurityGateWayActionAdapter.ViewHolder> {

	private DeviceIconUtil deviceIconUtil;

	/**
	 * Size of deviceList, cached in setDeviceList; getLocalDevice loops up to this count, so
	 * lookups find nothing while it is still zero.
	 */
	private int deviceListLength;

	private ArrayList<Device> deviceList;

	public CallBackListener callBackListener_long;

	private Context context;

	public SecurityGateWayActionAdapter(Context context) {
		this.context = context;
		deviceIconUtil = new DeviceIconUtil(context);
	}

	private ArrayList<ActionLinkage> datas;

	@Override
	public SecurityGateWayActionAdapter.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_linkage_action, parent, false);
		ViewHolder vh = new ViewHolder(view);
		return vh;
	}

	@Override
	public int getItemCount() {
		return datas == null ? 0 : datas.size();
	}

	public void setDatas(ArrayList<ActionLinkage> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the list by reference and caches its size now, so a later change to the list's length
	 * is only seen after calling this again.
	 */
	public void setDeviceList(ArrayList<Device> list) {
		this.deviceList = list;
		this.deviceListLength = list.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		 final ActionLinkage data = datas.get(position);
		final Device device = getLocalDevice(data.getSn(), data.getSn());
		if (device != null) {
			holder.img_icon.setImageResource(deviceIconUtil.image(device,
					device.isOnline()));
			holder.tv_device_name.setText(device.getName());
			// An empty control code leaves the status blank. Exactly "028080" shows the on text,
			// and any other non-empty code shows the off text.
			if(data.getControlcode().length()>0){
				if(data.getControlcode().equals("028080")){
					holder.tv_online.setText(context.getResources().getString(R.string.on));
				}else{
					holder.tv_online.setText(context.getResources().getString(R.string.off));
				}
				
		}else{
			holder.tv_online.setText("");
		}
			} else {
			// With no matching device, every view in the row is reset, so a recycled row keeps
			// nothing from its previous binding.
			holder.img_icon.setImageResource(R.drawable.img_unknown_icon);
			holder.tv_device_name.setText("");
			holder.tv_online.setText("");
		}
		// The listener is read when the press happens, so it must be set before then; without a
		// matching device the row is reported as online (true).
		holder.layout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (device != null) {
					callBackListener_long.CallBack(data.getSn(),
							data.getControlcode(), device.isOnline());
				} else {
					callBackListener_long.CallBack(data.getSn(),
							data.getControlcode(), true);
				}
				// Returning true consumes the long press, so no click is also delivered for it.
				return true;
			}
		});
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		LinearLayout layout;
		ImageView img_icon;
		TextView tv_device_name, tv_online;

		public ViewHolder(View itemView) {
			super(itemView);
			layout = (LinearLayout) itemView.findViewById(R.id.layout);
			img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
			tv_device_name = (TextView) itemView
					.findViewById(R.id.tv_device_name);
			tv_online = (TextView) itemView.findViewById(R.id.tv_online);
		}
	}

	public void setOnItemLongListener(CallBackListener callBackListener) {
		this.callBackListener_long = callBackListener;
	}

	public interface CallBackListener {
		void CallBack(String sn, String controlCode, boolean isOnline);
	}

	/**
	 * Scans in order and returns the first device whose id equals both arguments, or null.
	 * onBindViewHolder passes the same serial twice, so in practice this matches on id alone.
	 */
	private Device getLocalDevice(String sn, String sn_list) {
		Device device = null;
		for (int i = 0; i < deviceListLength; i++) {
			Device candidate = deviceList.get(i);
			if (candidate.getId().equals(sn) && candidate.getId().equals(sn_list)) {
				device = candidate;
				break;
			}
		}
		return device;
	}
}
