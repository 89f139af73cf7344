/*
 * Edits the power, brightness and colour temperature of a LightCWDevice in a centered dialog that
 * neither the back key nor an outside touch can close. show() casts the device, selects open or
 * close from its power flag, shows or hides both slider rows to match, and loads both seek bars.
 * Open and close clicks set power on that same object and toggle both rows together. When a drag
 * ends, onStopTrackingTouch uses the seek bar's id to call setBrightness or setColortemp. Confirm
 * passes the device to the callback and dismisses; cancel only dismisses and leaves earlier setter
 * calls in place.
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
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.system.R;

public class LightCWDialog implements OnClickListener, OnSeekBarChangeListener {
	private Context context;
	private Dialog dialog;
	private Button btn_cancle, btn_confirm, btn_open, btn_close;
	private SeekBar seek_light, seek_color_temp;
	private TextView txt_title;
	private View view;
	/**
	 * Shown and hidden together; both rows are visible only while power is on.
	 */
	private LinearLayout layout_brightness, layout_temperature;
	private Window window;
	private Device device;
	private LightCWDevice lightCWDevice;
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
	public LightCWDialog(Context context, boolean isNew, Device device) {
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
		view = LayoutInflater.from(context).inflate(R.layout.sence_cw_dialog, null);

		btn_open = (Button) view.findViewById(R.id.btn_open);

		btn_close = (Button) view.findViewById(R.id.btn_close);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		seek_light = (SeekBar) view.findViewById(R.id.seek_light);
		seek_color_temp = (SeekBar) view.findViewById(R.id.seek_color_temp);
		layout_brightness = (LinearLayout) view.findViewById(R.id.layout_brightness);
		layout_temperature = (LinearLayout) view.findViewById(R.id.layout_temperature);
		txt_title = (TextView) view.findViewById(R.id.txt_title);

		btn_open.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		// Both seek bars share this listener, and onStopTrackingTouch tells them apart by view id.
		seek_color_temp.setOnSeekBarChangeListener(this);
		seek_light.setOnSeekBarChangeListener(this);
	}

	/**
	 * 按设备信息设置UI状态并显示
	 */
	public void show() {

		// Cast without copying, so the setters in this class edit the caller's device directly;
		// show() must run before any click or drag uses this field.
		lightCWDevice = (LightCWDevice) device;

		// 设置Dialog标题
		txt_title.setText(device.getName());
		// When editing, confirm gets the save label; a new device keeps the layout's label.
		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
		}
		if (!isNew) {
			if (lightCWDevice.isPower()) {
				btn_open.setSelected(true);
				btn_close.setSelected(false);
				layout_brightness.setVisibility(View.VISIBLE);
				layout_temperature.setVisibility(View.VISIBLE);
			} else {
				btn_open.setSelected(false);
				btn_close.setSelected(true);
				layout_brightness.setVisibility(View.GONE);
				layout_temperature.setVisibility(View.GONE);
			}
			// Both values are loaded even when power is off, so they reappear unchanged once open
			// is pressed.
			seek_light.setProgress(lightCWDevice.getBrightness());
			seek_color_temp.setProgress(lightCWDevice.getColortemp());
		} else {
			// New device defaults are open selected, brightness 7, colour temperature 60 and power
			// on. Only power is written to the device here; brightness and colour temperature
			// reach it only after the user drags and releases the matching bar.
			btn_open.setSelected(true);
			btn_close.setSelected(false);
			seek_light.setProgress(7);
			seek_color_temp.setProgress(60);
			lightCWDevice.setPower(true);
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
			lightCWDevice.setPower(true);
			layout_brightness.setVisibility(View.VISIBLE);
			layout_temperature.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_close:
			btn_open.setSelected(false);
			btn_close.setSelected(true);
			lightCWDevice.setPower(false);
			layout_brightness.setVisibility(View.GONE);
			layout_temperature.setVisibility(View.GONE);
			break;
		case R.id.btn_confirm:
			// The listener must be set beforehand, because it is called without a null check.
			callBackListener_device.CallBack(lightCWDevice);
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
		// Only the two known ids update the device; a release on any other seek bar wired to this
		// listener changes nothing.
		switch (seekBar.getId()) {
		case R.id.seek_light:
			lightCWDevice.setBrightness(seekBar.getProgress());
			break;
		case R.id.seek_color_temp:
			lightCWDevice.setColortemp(seekBar.getProgress());
			break;
		default:
			break;
		}
	}
}
