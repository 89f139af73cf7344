package com.prirolia.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;

/**
 * Lock choice of a TV lock timer: way 1 of the device's powers is the lock.
 */
public class TVLockModeOperateView implements View.OnClickListener {
	Context context;
	LinearLayout layout_root;
	boolean isNew;
	TimerInfo timerInfo;
	View view;
	Button btn_lock_open, btn_lock_close;
	boolean lock = false;

	public TVLockModeListener tvLockModeListener;

	public TVLockModeOperateView(Context context, LinearLayout layout_root, boolean isNew, TimerInfo timerInfo, TVLockModeListener tvLockModeListener) {
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.timerInfo = timerInfo;
		this.tvLockModeListener = tvLockModeListener;
	}

	public void show() {
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_tvlock_mode, null);
		btn_lock_open = (Button) view.findViewById(R.id.btn_lock_open);
		btn_lock_close = (Button) view.findViewById(R.id.btn_lock_close);
		btn_lock_open.setOnClickListener(this);
		btn_lock_close.setOnClickListener(this);
		layout_root.addView(view);
		if (!isNew && timerInfo != null) {
			Device device = timerInfo.getCtrlinfo();
			if (device != null && device.getPowers() != null && device.getPowers().size() > 1) {
				lock = device.getPowers().get(1).isOn();
			}
		}
		select();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_lock_open:
			lock = false;
			break;
		case R.id.btn_lock_close:
			lock = true;
			break;
		}
		select();
	}

	private void select() {
		btn_lock_close.setSelected(lock);
		btn_lock_open.setSelected(!lock);
		tvLockModeListener.CallBack(lock);
	}

	public interface TVLockModeListener {
		void CallBack(boolean lock);
	}
}
