/*
 * Builds a white pop-up in code: an OK text above a NumberPicker whose slots show the labels
 * written into the caller's array. Slot i stands for 30 + 5*i seconds, both when the start slot is
 * chosen and when OK reports the choice, after which the pop-up closes.
 */
package com.prirolia.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirolia.system.R;

/**
 * Bottom popup to pick the lock's pairing time in seconds. The items array is filled with 30 s,
 * 35 s, ... in 5 s steps (one per slot); OK reports the chosen seconds.
 */
public class SelectPicPopupWindowLock_Time extends PopupWindow {

	public interface UpDataPopupListener {
		void CallBack(int second);
	}

	private final NumberPicker picker;

	public SelectPicPopupWindowLock_Time(Activity context, final String[] items, int second, final UpDataPopupListener listener) {
		super(context);
		for (int i = 0; i < items.length; i++) {
			items[i] = (30 + i * 5) + "s";
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		TextView ok = new TextView(context);
		ok.setId(R.id.txt_enter);
		ok.setText(context.getResources().getString(R.string.str_ok));
		ok.setGravity(Gravity.END);
		ok.setPadding(32, 24, 32, 24);
		picker = new NumberPicker(context);
		picker.setMinValue(0);
		// An empty array makes the maximum -1, below the minimum of 0, so at least one slot is
		// needed.
		picker.setMaxValue(items.length - 1);
		picker.setDisplayedValues(items);
		// Maps seconds to a slot and clamps it. For example, 47 s gives (47-30)/5 = 3, shown as 45
		// s; 10 s gives -4 and becomes slot 0; with 7 slots, 200 s gives 34 and becomes slot 6 (60
		// s).
		picker.setValue(Math.max(0, Math.min(items.length - 1, (second - 30) / 5)));
		layout.addView(ok);
		layout.addView(picker);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.CallBack(30 + picker.getValue() * 5);
				dismiss();
			}
		});
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}
}
