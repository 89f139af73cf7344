package com.prirolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirolia.bean.DeviceSN;
import com.prirolia.system.R;

import java.util.List;

/**
 * Rows of the serial numbers stored for a lock device: the name and the serial.
 */
public class LockDeviceAdapter extends BaseAdapter {

	private Context context;
	private List<DeviceSN> datas;
	private String device_id;

	public LockDeviceAdapter(Context context, List<DeviceSN> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setDatas(List<DeviceSN> datas) {
		this.datas = datas;
	}

	/** The lock device whose serials are listed. */
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lock_device, parent, false);
		}
		DeviceSN sn = datas.get(position);
		((TextView) convertView.findViewById(R.id.txt_name)).setText(sn.getName());
		// the key is "SN" + a separator + the lock's serial
		((TextView) convertView.findViewById(R.id.txt_sn)).setText(sn.getSn().length() > 3 ? sn.getSn().substring(3) : sn.getSn());
		convertView.setTag(device_id);
		return convertView;
	}
}
