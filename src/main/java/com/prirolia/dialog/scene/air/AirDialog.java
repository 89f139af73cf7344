/*
 * Works through AirDevice's typed getters and setters, not a raw data string. show casts the
 * device, each tap changes one field of it in place, and refresh rebuilds every button and text
 * from the device. init must run once before show, and setDevice and setNew apply to the next
 * show. Because edits go straight into the device, cancel closes without a callback but leaves
 * them there.
 */
package com.prirolia.dialog.scene.air;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.dialog.scene.CallBackListener_Device;
import com.prirolia.protocol.object.device.AirDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;

/**
 * Scene editor for an air conditioner (types 5 and 10): on or off and, when on, temperature
 * 16-30 ℃ (stored as an offset from 16), mode and fan speed, each tap stepping to the next value
 * of the timer screens' lists. The picked state goes into the passed device; confirm hands it to
 * the callback.
 */
public class AirDialog implements OnClickListener {
	private static final int MIN_TEMP = 16, MAX_TEMP = 30;
	private Context context;
	private Dialog dialog;
	private Window window;
	private View view;
	private Button btn_open, btn_close, btn_mode, btn_speed, btn_cancle, btn_confirm;
	private LinearLayout layout_air;
	private TextView txt_title, tv_temp;
	private Device device;
	private AirDevice airDevice;
	private CallBackListener_Device callBackListener_device;
	private boolean isNew;

	public AirDialog(Context context, boolean isNew, Device device) {
		this.context = context;
		this.isNew = isNew;
		this.device = device;
	}

	public void init() {
		dialog = new Dialog(context);
		window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());
		view = LayoutInflater.from(context).inflate(R.layout.sence_air_dialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		tv_temp = (TextView) view.findViewById(R.id.tv_temp);
		layout_air = (LinearLayout) view.findViewById(R.id.layout_air);
		btn_open = (Button) view.findViewById(R.id.btn_open);
		btn_close = (Button) view.findViewById(R.id.btn_close);
		btn_mode = (Button) view.findViewById(R.id.btn_mode);
		btn_speed = (Button) view.findViewById(R.id.btn_speed);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_open.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		btn_mode.setOnClickListener(this);
		btn_speed.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		view.findViewById(R.id.btn_temp_down).setOnClickListener(this);
		view.findViewById(R.id.btn_temp_up).setOnClickListener(this);
	}

	public void show() {
		airDevice = (AirDevice) device;
		txt_title.setText(device.getName());
		btn_confirm.setText(context.getResources().getString(isNew ? R.string.str_ok : R.string.save));
		// A new entry starts on at 26 ℃, stored as the offset 10; mode and speed keep whatever the
		// device already holds.
		if (isNew) {
			airDevice.setPower(true);
			airDevice.setTemp(26 - MIN_TEMP);
		}
		refresh();
		window.setContentView(view);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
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

	private void refresh() {
		boolean on = airDevice.isPower();
		btn_open.setSelected(on);
		btn_close.setSelected(!on);
		layout_air.setVisibility(on ? View.VISIBLE : View.GONE);
		// Adds 16 back to the stored offset, so offset 0 shows 16℃ and offset 14 shows 30℃.
		tv_temp.setText((airDevice.getTemp() + MIN_TEMP) + "℃");
		String[] modes = context.getResources().getStringArray(R.array.timer_air_modes);
		String[] speeds = context.getResources().getStringArray(R.array.timer_air_speeds);
		// Negative values clamp to 0 and large ones wrap, so with a four-entry list, mode 5 would
		// show entry 1.
		btn_mode.setText(modes[Math.max(0, airDevice.getMode()) % modes.length]);
		btn_speed.setText(speeds[Math.max(0, airDevice.getSpeed()) % speeds.length]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_open:
			airDevice.setPower(true);
			break;
		case R.id.btn_close:
			airDevice.setPower(false);
			break;
		case R.id.btn_temp_down:
			// The same as offset > 0, so the lowest reachable step is 16 ℃.
			if (airDevice.getTemp() + MIN_TEMP > MIN_TEMP) {
				airDevice.setTemp(airDevice.getTemp() - 1);
			}
			break;
		case R.id.btn_temp_up:
			// Stops at offset 14, which is 30 ℃.
			if (airDevice.getTemp() + MIN_TEMP < MAX_TEMP) {
				airDevice.setTemp(airDevice.getTemp() + 1);
			}
			break;
		case R.id.btn_mode:
			// Steps to the next mode and wraps to 0 after the last one. The array is read again
			// here, so the wrap uses the same length that refresh displays.
			airDevice.setMode((airDevice.getMode() + 1) % context.getResources().getStringArray(R.array.timer_air_modes).length);
			break;
		case R.id.btn_speed:
			// The same wrap, applied to fan speed with the speeds array.
			airDevice.setSpeed((airDevice.getSpeed() + 1) % context.getResources().getStringArray(R.array.timer_air_speeds).length);
			break;
		case R.id.btn_confirm:
			// The listener is called with no null check, so it must be set before confirm. The
			// dialog closes only after the listener returns.
			callBackListener_device.CallBack(airDevice);
			dismiss();
			return;
		case R.id.btn_cancle:
			dismiss();
			return;
		default:
			break;
		}
		// Confirm and cancel return above, so only the taps that leave the dialog open are
		// redrawn.
		refresh();
	}

	private void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
