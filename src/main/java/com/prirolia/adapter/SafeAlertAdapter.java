package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.protocol.object.device.AlarmConfig;
import com.prirolia.system.R;

import java.util.List;

/**
 * The alarm-window list of a sensor or lock: the rows, listeners and callbacks of
 * AlertSetAdapter, whose rows are bound through this class's ViewHolder (item_alert).
 */
public class SafeAlertAdapter extends AlertSetAdapter {

	public SafeAlertAdapter(Context context, String device_id, List<AlarmConfig> datas) {
		super(context, device_id, datas);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout layout;
		TextView txt_time;
		WiperSwitch wiperSwitch;

		public ViewHolder(View itemView) {
			super(itemView);
			layout = (RelativeLayout) itemView.findViewById(R.id.layout);
			txt_time = (TextView) itemView.findViewById(R.id.txt_time);
			wiperSwitch = (WiperSwitch) itemView.findViewById(R.id.wiperSwitch);
		}
	}
}
