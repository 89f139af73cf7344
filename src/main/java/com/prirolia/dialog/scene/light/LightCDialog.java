/*
 * Edits the power and brightness of a LightCDevice in a centered dialog that neither the back key
 * nor an outside touch can close. show() casts the given device, selects open or close from its
 * power flag and loads the seek bar. Open and close clicks write power straight into that device
 * object and show or hide the brightness row. Releasing the seek bar writes its progress as the
 * light level. Confirm hands the same object to the callback and dismisses; cancel only dismisses,
 * so changes already written stay on it; init() must run before show(), and show() before any
 * click or drag.
 */
package com.prirolia.dialog.scene.light;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.prirolia.dialog.scene.CallBackListener_Device;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCDevice;
import com.prirolia.system.R;

public class LightCDialog implements OnClickListener, OnSeekBarChangeListener {
	private Context context;
	private Dialog dialog;
	private Button btn_cancle, btn_confirm, btn_open, btn_close;
	private SeekBar seek_light;
	private TextView txt_title;
	private View view;
	private LinearLayout layout_light;
	private Window window;
	private Device device;
	private LightCDevice lightCDevice;
	private CallBackListener_Device callBackListener_device;
	private boolean isNew;

	/**
	 * @param context
	 *            上下文对象
	 * @param isNew
	 *            新建或修改
	 * @param device
	 *            需要编辑的设备
	 */
	public LightCDialog(Context context, boolean isNew, Device device) {
		this.context = context;
		this.isNew = isNew;
		this.device = device;
	}

	/**
	 * 初始化UI
	 */
	public void init() {
		dialog = new Dialog(context);
		window = dialog.getWindow();
		window.requestFeature(1);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());
		view = LayoutInflater.from(context).inflate(R.layout.sence_c_dialog, null);
		btn_open = (Button) view.findViewById(R.id.btn_open);
		btn_close = (Button) view.findViewById(R.id.btn_close);
		seek_light = (SeekBar) view.findViewById(R.id.seek_light);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		layout_light = (LinearLayout) view.findViewById(R.id.layout_light);
		txt_title = (TextView) view.findViewById(R.id.txt_title);

		btn_open.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		seek_light.setOnSeekBarChangeListener(this);
	}

	/**
	 * 按设备信息设置UI状态并显示
	 */
	public void show() {

		// This is a cast, not a copy: lightCDevice and device are the same object, so every setter
		// below changes the caller's device.
		lightCDevice = (LightCDevice) device;

		// 设置Dialog标题
		txt_title.setText(device.getName());
		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
		}
		if (!isNew) {
			// Only the matching button is set selected; the other one keeps the state it had when
			// inflated.
			if (lightCDevice.isPower()) {
				btn_open.setSelected(true);
				layout_light.setVisibility(View.VISIBLE);
			} else {
				btn_close.setSelected(true);
				layout_light.setVisibility(View.GONE);
			}
			// Restores the saved light level in both power states, so the level is already in
			// place if the user switches on.
			seek_light.setProgress(lightCDevice.getLight());
		} else {
			// A new device is switched on and shown at level 7, but setLight is not called here.
			// The device's light value changes only when the user releases the seek bar.
			lightCDevice.setPower(true);
			btn_open.setSelected(true);
			seek_light.setProgress(7);
		}

		window.setContentView(view);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				Resources resources = context.getResources();
				int divierId = resources.getIdentifier("android:id/titleDivider", null, null);
				@SuppressWarnings("unused")
				View divider = dialog.findViewById(divierId);
			} catch (Exception ex) {
			}
		}
		dialog.show();
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setCallBackListener_device(CallBackListener_Device callBackListener_device) {
		this.callBackListener_device = callBackListener_device;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_open:
			btn_open.setSelected(true);
			btn_close.setSelected(false);
			lightCDevice.setPower(true);
			layout_light.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_close:
			btn_open.setSelected(false);
			btn_close.setSelected(true);
			lightCDevice.setPower(false);
			layout_light.setVisibility(View.GONE);
			break;
		case R.id.btn_confirm:
			// Sends the device as it was already changed by the clicks and drags; nothing else is
			// written at confirm. The listener must be set beforehand.
			callBackListener_device.CallBack(lightCDevice);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.btn_cancle:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		seekBar.setProgress(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The level is written only when a drag ends, so positions passed through during the drag
		// never reach the device.
		lightCDevice.setLight(seekBar.getProgress());
	}
}
