/*
 * Pages through rooms, one page per room, and each page is a ListView of that room's devices. The
 * constructor builds one DeviceAdapter per room name, in the same order. getView takes the page's
 * room name by position, fetches that room's list from the map and hands it to the matching
 * DeviceAdapter before attaching it to the page's ListView. The page count comes from the map's
 * size while pages are indexed through the room-name list, so the map must not hold more entries
 * than there are names. Tapping a device row passes that Device to the listener set by
 * setCallBackListener_device.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.bean.DeviceStateBean;
import com.prirolia.listener.CallBackListener_Device;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.DeviceIconUtil;
import com.prirolia.util.DeviceStateUtil2;
import com.prirolia.util.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SecurityGateWayAddDeviceAdapter extends RecyclingPagerAdapter {

	/**
	 * Holds one adapter per room name, index-aligned with array_room_name. It is filled once in
	 * the constructor, so neither setMap nor a later change to the name list adds or removes
	 * entries.
	 */
	private ArrayList<DeviceAdapter> array_adapters = new ArrayList<DeviceAdapter>();

	private ArrayList<String> array_room_name;

	private Context context;

	private DeviceStateUtil2 deviceStateUtil2;
	private DeviceIconUtil deviceIconUtil;

	private CallBackListener_Device callBackListener_device;

	private Map<String, List<Device>> map;

	public SecurityGateWayAddDeviceAdapter(Context context,
			ArrayList<String> array_room_name,
			Map<String, List<Device>> map) {
		this.array_room_name = array_room_name;
		this.map = map;
		this.context = context;
		for (@SuppressWarnings("unused")
		String device : array_room_name) {
			array_adapters.add(new DeviceAdapter(context,
					new ArrayList<Device>()));
		}
		deviceStateUtil2 = new DeviceStateUtil2(context);
		deviceIconUtil = new DeviceIconUtil(context);
	}

	public Map<String, List<Device>> getMap() {
		return map;
	}

	/**
	 * Replaces only the map and does not notify the pager, so the caller must trigger a refresh
	 * for the new count and lists to appear.
	 */
	public void setMap(Map<String, List<Device>> map) {
		this.map = map;
	}

	@Override
	public int getCount() {
		return map.size();
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {
		final String str_room_name = array_room_name
				.get(position);

		ViewHolder_listview holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.view_listview,
					container, false);
			holder = new ViewHolder_listview(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder_listview) view.getTag();
		}

		// The room's list is re-fetched on every getView, so a page bound after setMap shows the
		// current map. A room missing from the map yields an empty list through
		// DeviceAdapter.setDatas.
		array_adapters.get(position).setDatas(
				map.get(str_room_name));
		holder.listView.setAdapter(array_adapters.get(position));

		return view;
	}

	public class DeviceAdapter extends BaseAdapter {

		Context context;
		List<Device> datas;

		public DeviceAdapter(Context context, List<Device> datas) {
			this.context = context;
			this.datas = datas;
		}

		public List<Device> getDatas() {
			return datas;
		}

		public void setDatas(List<Device> datas) {
			// A null list becomes an empty one, so getCount and getView never meet a null list.
			this.datas = null == datas ? new ArrayList<Device>() : datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the Device; callers wanting the device must
			// use getDatas().
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Device device = datas.get(position);
			ViewHolder_device holder;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_list_device, null);
				holder = new ViewHolder_device(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder_device) convertView.getTag();
			}

			holder.tv_device_name.setText(device.getName());
			// The status text comes from DeviceStateUtil2, and the icon comes from DeviceIconUtil
			// using the device's online flag.
			DeviceStateBean deviceStateBean = deviceStateUtil2.state(device);
			holder.tv_online.setText(deviceStateBean.getState());
			holder.iv_aircondition.setImageResource(deviceIconUtil.image(
					device, device.isOnline()));
			// callBackListener_device is read at tap time, so it must be set before the first tap.
			holder.layout_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callBackListener_device.CallBack(device);
				}
			});
			return convertView;
		}
	}

	public class ViewHolder_listview {

		ListView listView;

		ViewHolder_listview(View view) {
			listView = (ListView) view.findViewById(R.id.listView);
		}
	}

	public static class ViewHolder_device {

		TextView tv_device_name, tv_online;
		ImageView iv_aircondition;
		LinearLayout layout_back;

		ViewHolder_device(View view) {
			tv_device_name = (TextView) view.findViewById(R.id.tv_device_name);
			tv_online = (TextView) view.findViewById(R.id.tv_online);
			iv_aircondition = (ImageView) view
					.findViewById(R.id.iv_aircondition);
			layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
		}
	}

	public void setCallBackListener_device(
			CallBackListener_Device callBackListener_device) {
		this.callBackListener_device = callBackListener_device;
	}

}
