/*
 * Shows one cyclic minute wheel whose labels fill writes into the caller's array, so each item
 * index equals its minutes and the wheel's range is the array's length. The wheel starts at the
 * given minute; OK reports the current index and closes the pop-up, and cancel just closes it.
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
 * Bottom pop-up with one minute wheel; OK hands the picked number of minutes to the listener.
 */
public class SelectPicPopupWindowMinute_Time extends PopupWindow implements View.OnClickListener {

	public interface CallBackListener {
		void CallBack(int minute);
	}

	private final WheelView wheelView_minute;
	private final CallBackListener callBackListener;

	public SelectPicPopupWindowMinute_Time(Activity context, String[] minutes, int minute,
			CallBackListener callBackListener) {
		super(context);
		this.callBackListener = callBackListener;
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_minute_time, null);
		wheelView_minute = (WheelView) view.findViewById(R.id.wheelView_minute);
		// The caller's array is overwritten here; an array of 60 reads 00 to 59.
		wheelView_minute.setViewAdapter(new ArrayWheelAdapter<String>(context,
				SelectPicPopupWindowHourAndMinute_Time.fill(minutes)));
		wheelView_minute.setCyclic(true);
		wheelView_minute.setCurrentItem(minute);
		((Button) view.findViewById(R.id.btn_ok)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this handler, so any click dismisses; only OK calls back.
		if (v.getId() == R.id.btn_ok) {
			callBackListener.CallBack(wheelView_minute.getCurrentItem());
		}
		dismiss();
	}
}
