/*
 * Builds a timer panel for floor heating with three mutually exclusive mode icons and a nested
 * repeat-day picker, and reports the mode code with the days and repeat flag to UpDataListeners.
 * show() inflates the views, nests RepeatTimeOperateView in layout_child, attaches to layout_root,
 * and then selects a mode: "8301" for a new timer, or the one matching the saved device data when
 * editing. floorHeatState, day_array and isrepeated are shared between onClick and the repeat
 * callback, so each callback carries the latest of all three.
 */
package com.prirolia.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;

import java.util.ArrayList;
import java.util.List;

public class FloorHeatOperateView implements View.OnClickListener {
	private Context context;
	private LinearLayout layout_root;
	private ImageView img_indoor_model;
	private ImageView img_floor_model;
	private ImageView img_time_model;
	private LinearLayout layout_child;
	private boolean isNew = false;
	/**
	 * Mode code: "8301" indoor, "8302" floor, "8303" time; show() always overwrites the initial
	 * "0000" before the first callback.
	 */
	private String floorHeatState = "0000";
	private View view;
	private List<Boolean> day_array = new ArrayList<Boolean>();
	private boolean isrepeated;
	private TimerInfo timerInfo;
	private TranDevice tranDevice;

	public UpDataListeners updatalistenr;

	public FloorHeatOperateView(Context context, LinearLayout layout_root, boolean isNew, TimerInfo timerInfo, UpDataListeners updatalistenr) {
		super();
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.timerInfo = timerInfo;
		this.updatalistenr = updatalistenr;
	}

	public void show() {
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_floorheat, null);
		layout_child = (LinearLayout) view.findViewById(R.id.layout_child);
		img_indoor_model = (ImageView) view.findViewById(R.id.img_indoor_model);
		img_floor_model = (ImageView) view.findViewById(R.id.img_floor_model);
		img_time_model = (ImageView) view.findViewById(R.id.img_time_model);
		img_indoor_model.setOnClickListener(this);
		img_floor_model.setOnClickListener(this);
		img_time_model.setOnClickListener(this);
		RepeatTimeOperateView repeatTimeOperateView = new RepeatTimeOperateView(context, layout_child, isNew, timerInfo,
				new com.prirolia.timer.RepeatTimeOperateView.RepeatTimeListener() {

					@Override
					public void CallBack(List<Boolean> day_array, boolean isrepeated) {
						// Stores the picker's latest days and flag, then re-sends them with the
						// current mode.
						FloorHeatOperateView.this.day_array = day_array;
						FloorHeatOperateView.this.isrepeated = isrepeated;
						updatalistenr.CallBack(floorHeatState, FloorHeatOperateView.this.day_array, FloorHeatOperateView.this.isrepeated);
					}
				});
		repeatTimeOperateView.show();
		layout_root.addView(view);
		if (!isNew) {
			// Editing requires the control info to be a TranDevice with non-null devdata, and the
			// whole devdata string is compared; any value other than "8301" or "8302" selects time
			// mode "8303".
			tranDevice = (TranDevice) timerInfo.getCtrlinfo();
			String devdata = tranDevice.getDevdata();
			if (devdata.equals("8301")) {
				img_indoor_model.setSelected(true);
				floorHeatState = "8301";
			} else if (devdata.equals("8302")) {
				img_floor_model.setSelected(true);
				floorHeatState = "8302";
			} else {
				img_time_model.setSelected(true);
				floorHeatState = "8303";
			}
		} else {
			img_indoor_model.setSelected(true);
			floorHeatState = "8301";
		}
		// Reports the initial mode once, before any click.
		updatalistenr.CallBack(floorHeatState, day_array, isrepeated);
	}

	@Override
	public void onClick(View v) {
		// All three are cleared first, so exactly one icon ends up selected after a mode click.
		img_indoor_model.setSelected(false);
		img_time_model.setSelected(false);
		img_floor_model.setSelected(false);
		switch (v.getId()) {
		case R.id.img_indoor_model:
			img_indoor_model.setSelected(true);
			floorHeatState = "8301";
			break;
		case R.id.img_floor_model:
			img_floor_model.setSelected(true);
			floorHeatState = "8302";
			break;
		case R.id.img_time_model:
			img_time_model.setSelected(true);
			floorHeatState = "8303";
			break;
		default:
			break;
		}
		updatalistenr.CallBack(floorHeatState, day_array, isrepeated);
	}

	public interface UpDataListeners {
		public void CallBack(String data_head, List<Boolean> day_array, boolean isrepeated);
	}

}
