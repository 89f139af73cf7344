/*
 * Shows one toggle button per switch way, at most five, plus a nested RepeatTimeOperateView. It
 * reports the Power list, day list and repeat flag to its listener after loading and after every
 * change. For an edited timer, each way starts from the same index in the stored control info's
 * power list, and ways beyond that list start off. The buttons are looked up before the repeat
 * view is built because that view's show calls callBack at once.
 */
package com.prirolia.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Ways of a several-gang switch timer: one button per way switches that way on or off at the
 * timer's time; with the repeat days.
 */
public class PlugModeOperateView implements View.OnClickListener {
	private static final int[] IDS = { R.id.btn_mode_1, R.id.btn_mode_2, R.id.btn_mode_3, R.id.btn_mode_4, R.id.btn_mode_5 };

	Context context;
	LinearLayout layout_root;
	boolean isNew;
	int size;
	TimerInfo timerInfo;
	View view;
	Button[] buttons = new Button[IDS.length];
	List<Power> power = new ArrayList<Power>();
	List<Boolean> day_array = new ArrayList<Boolean>();
	boolean isrepeated;

	public PlugModeListener plugModeListener;

	public PlugModeOperateView(Context context, LinearLayout layout_root, boolean isNew, int size, TimerInfo timerInfo, PlugModeListener plugModeListener) {
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		// Capped at the number of buttons, so a device with 8 ways shows only 5; size bounds every
		// loop here.
		this.size = Math.min(size, IDS.length);
		this.timerInfo = timerInfo;
		this.plugModeListener = plugModeListener;
	}

	public void show() {
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_mode, null);
		for (int i = 0; i < size; i++) {
			boolean on = false;
			if (!isNew && timerInfo != null && timerInfo.getCtrlinfo() != null && timerInfo.getCtrlinfo().getPower() != null
					&& i < timerInfo.getCtrlinfo().getPower().size()) {
				on = timerInfo.getCtrlinfo().getPower().get(i).isOn();
			}
			// Power entries are numbered by way index from 0, in button order.
			power.add(new Power(i, on));
			buttons[i] = (Button) view.findViewById(IDS[i]);
			buttons[i].setText(Util.TextWay(context, i));
			buttons[i].setVisibility(View.VISIBLE);
			buttons[i].setOnClickListener(this);
		}
		RepeatTimeOperateView repeatTimeOperateView = new RepeatTimeOperateView(context, (LinearLayout) view.findViewById(R.id.layout_child), isNew, timerInfo, new RepeatTimeOperateView.RepeatTimeListener() {
			@Override
			public void CallBack(List<Boolean> d, boolean i) {
				day_array = d;
				isrepeated = i;
				callBack();
			}
		});
		repeatTimeOperateView.show();
		repeatTimeOperateView.removeMarginTop();
		layout_root.addView(view);
		callBack();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < size; i++) {
			if (v.getId() == IDS[i]) {
				power.get(i).setOn(!power.get(i).isOn());
			}
		}
		callBack();
	}

	private void callBack() {
		for (int i = 0; i < size; i++) {
			buttons[i].setSelected(power.get(i).isOn());
		}
		// The listener gets this object's own list, so the entries it holds change with later
		// taps.
		plugModeListener.CallBack(power, day_array, isrepeated);
	}

	public interface PlugModeListener {
		void CallBack(List<Power> power, List<Boolean> day_array, boolean isrepeated);
	}
}
