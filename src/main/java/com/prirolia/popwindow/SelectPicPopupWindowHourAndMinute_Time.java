/*
 * Shows an hour wheel and a minute wheel whose labels fill writes into the caller's arrays, so
 * each wheel's item index equals its number. The wheels start at the hour and minute passed in. OK
 * hands both current indices to the listener and then closes the pop-up; cancel only closes it.
 */
package com.prirolia.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.prirolia.system.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Bottom pop-up with an hour wheel (0-23) and a minute wheel (0-59); OK hands the picked time to
 * the listener.
 */
public class SelectPicPopupWindowHourAndMinute_Time extends PopupWindow implements View.OnClickListener {

	public interface CallBackListener {
		void CallBack(int hour, int minute);
	}

	private final WheelView wheelView_hour, wheelView_minute;
	private final CallBackListener callBackListener;

	public SelectPicPopupWindowHourAndMinute_Time(Activity context, String[] hours, String[] minutes, int hour,
			int minute, CallBackListener callBackListener) {
		super(context);
		this.callBackListener = callBackListener;
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_hour_minute_time, null);
		wheelView_hour = (WheelView) view.findViewById(R.id.wheelView_hour);
		wheelView_minute = (WheelView) view.findViewById(R.id.wheelView_minute);
		// fill overwrites the given arrays, so their lengths alone set each wheel's range: arrays
		// of 24 and 60 slots give 00-23 and 00-59.
		wheelView_hour.setViewAdapter(new ArrayWheelAdapter<String>(context, fill(hours)));
		wheelView_minute.setViewAdapter(new ArrayWheelAdapter<String>(context, fill(minutes)));
		// Cyclic wheels wrap, so scrolling past 23 comes back to 00.
		wheelView_hour.setCyclic(true);
		wheelView_minute.setCyclic(true);
		wheelView_hour.setCurrentItem(hour);
		wheelView_minute.setCurrentItem(minute);
		((Button) view.findViewById(R.id.btn_ok)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}

	/** Fills each entry with its two-digit index ("00", "01", ...). */
	static String[] fill(String[] items) {
		// The same array is returned, so callers can pass it straight to an adapter; index 7
		// becomes "07".
		for (int i = 0; i < items.length; i++) {
			items[i] = String.format("%02d", i);
		}
		return items;
	}

	@Override
	public void onClick(View v) {
		// Both buttons land here; only OK reports a time, and either one dismisses.
		if (v.getId() == R.id.btn_ok) {
			callBackListener.CallBack(wheelView_hour.getCurrentItem(), wheelView_minute.getCurrentItem());
		}
		dismiss();
	}
}
