package com.prirolia.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prirolia.system.R;

/**
 * The bottom menu for adding a center device: Wi-Fi (which opens its two ways, one-key and the
 * gateway's hotspot), the robot, and scanning a code. Each choice goes to the listener.
 */
public class DialogWithCenterContralSelector extends PopupWindow {
	private final View view;

	public DialogWithCenterContralSelector(Activity activity, View.OnClickListener listener) {
		super(LayoutInflater.from(activity).inflate(R.layout.view_center_control_selector, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		view = getContentView();
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		int[] ids = { R.id.btn_wifi, R.id.btn_onekey, R.id.btn_ap, R.id.btn_rebot, R.id.btn_scan };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(listener);
		}
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** Puts the Wi-Fi item away for its two ways. */
	public void gone() {
		view.findViewById(R.id.btn_wifi).setVisibility(View.GONE);
		view.findViewById(R.id.btn_onekey).setVisibility(View.VISIBLE);
		view.findViewById(R.id.btn_ap).setVisibility(View.VISIBLE);
	}
}
