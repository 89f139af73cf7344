/*
 * Inflates seven day toggles and keeps a seven-entry Boolean list in their order. It reports a
 * copy of that list with the repeat flag to its listener at the end of show and after every tap.
 * removeMarginTop works on the view that show inflates, so it must be called after show.
 */
package com.prirolia.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.system.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Repeat days of a timer: seven day buttons, Monday first. The timer repeats every week when at
 * least one day is picked; with none picked it runs once.
 */
public class RepeatTimeOperateView implements View.OnClickListener {
	private static final int[] DAY_IDS = { R.id.tv_day_1, R.id.tv_day_2, R.id.tv_day_3, R.id.tv_day_4,
			R.id.tv_day_5, R.id.tv_day_6, R.id.tv_day_7 };

	Context context;
	LinearLayout layout_root;
	boolean isNew;
	TimerInfo timerInfo;
	View view;
	TextView[] days = new TextView[7];
	List<Boolean> day_array = new ArrayList<Boolean>();
	boolean isrepeated = false;

	public RepeatTimeListener repeatTimeListener;

	public RepeatTimeOperateView(Context context, LinearLayout layout_root, boolean isNew, TimerInfo timerInfo, RepeatTimeListener repeatTimeListener) {
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.timerInfo = timerInfo;
		this.repeatTimeListener = repeatTimeListener;
	}

	public void show() {
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_repeat_time, null);
		for (int i = 0; i < 7; i++) {
			days[i] = (TextView) view.findViewById(DAY_IDS[i]);
			days[i].setOnClickListener(this);
			// The list is filled with seven false entries first, so the set calls below stay in
			// range.
			day_array.add(false);
		}
		// An edited timer starts from its stored days.
		if (!isNew && timerInfo != null && timerInfo.getSchedinfo() != null && timerInfo.getSchedinfo().getDay() != null) {
			List<Boolean> stored = timerInfo.getSchedinfo().getDay();
			// A stored list shorter than seven leaves the rest false, extra entries are ignored,
			// and null entries read as false.
			for (int i = 0; i < 7 && i < stored.size(); i++) {
				day_array.set(i, Boolean.TRUE.equals(stored.get(i)));
				days[i].setSelected(day_array.get(i));
			}
		}
		layout_root.addView(view);
		callBack();
	}

	/**
	 * Drops the gap above the view when it sits inside another operate view.
	 */
	public void removeMarginTop() {
		// By now show has added the view, so the parent has given it layout params; the instanceof
		// check also skips null.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) params).topMargin = 0;
			view.setLayoutParams(params);
		}
		view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < 7; i++) {
			if (v.getId() == DAY_IDS[i]) {
				day_array.set(i, !day_array.get(i));
				days[i].setSelected(day_array.get(i));
			}
		}
		callBack();
	}

	private void callBack() {
		// Repeat is derived rather than stored: only Monday picked gives true, and all seven
		// cleared gives false.
		isrepeated = day_array.contains(Boolean.TRUE);
		// A copy is passed so that lists from earlier reports are not changed by later taps.
		repeatTimeListener.CallBack(new ArrayList<Boolean>(day_array), isrepeated);
	}

	public interface RepeatTimeListener {
		void CallBack(List<Boolean> day_array, boolean isrepeated);
	}
}
