/*
 * Keeps no state of its own: every read re-parses the device's devdata, and every edit writes a
 * new string back with setDevdata. The device passed in is therefore changed in place, and refresh
 * redraws the buttons, panel and temperature from it after each tap. init must run once before
 * show, because show uses the views it finds; setDevice and setNew take effect on the next show,
 * which casts the device to TranDevice. Cancel closes without a callback, but edits already made
 * stay in the device.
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
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;

import java.util.Locale;

/**
 * Scene editor for a central air conditioner (type 20). It edits the devdata hex as the central
 * air screen reads it: chars 0-4 child type, 10-12 switch (A1 on, A0 off), set temperature at
 * 16-18 (child types 1 and 2) or 18-20 (child type 3), 16-30 ℃. Confirm hands the device to the
 * callback.
 */
public class AirCentarlDialog implements OnClickListener {
	private static final int MIN_TEMP = 16, MAX_TEMP = 30;
	private Context context;
	private Dialog dialog;
	private Window window;
	private View view;
	private Button btn_open, btn_close, btn_cancle, btn_confirm;
	private LinearLayout layout_air;
	private TextView txt_title, tv_temp;
	private Device device;
	private TranDevice tranDevice;
	private CallBackListener_Device callBackListener_device;
	private boolean isNew;

	public AirCentarlDialog(Context context, boolean isNew, Device device) {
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
		view = LayoutInflater.from(context).inflate(R.layout.sence_air_central_dialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		tv_temp = (TextView) view.findViewById(R.id.tv_temp);
		layout_air = (LinearLayout) view.findViewById(R.id.layout_air);
		btn_open = (Button) view.findViewById(R.id.btn_open);
		btn_close = (Button) view.findViewById(R.id.btn_close);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_open.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		view.findViewById(R.id.btn_temp_down).setOnClickListener(this);
		view.findViewById(R.id.btn_temp_up).setOnClickListener(this);
	}

	public void show() {
		tranDevice = (TranDevice) device;
		txt_title.setText(device.getName());
		btn_confirm.setText(context.getResources().getString(isNew ? R.string.str_ok : R.string.save));
		// A new entry starts switched on, and a stored temperature below 16 becomes 26, written as
		// 1A. For example, an empty devdata pads to 00 in that slot and so becomes 1A.
		if (isNew) {
			setSwitch(true);
			if (getTemp() < MIN_TEMP) {
				setTemp(26);
			}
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

	private String data() {
		// Null devdata counts as empty, and short data is padded with '0' to 20 chars, so the
		// substrings at 10-12 and up to 18-20 never run past the end. Longer data is kept whole.
		StringBuilder data = new StringBuilder(tranDevice.getDevdata() == null ? "" : tranDevice.getDevdata());
		while (data.length() < 20) {
			data.append('0');
		}
		return data.toString();
	}

	private int tempStart() {
		// Reads the padded data, so an empty devdata counts as child type 0 and uses the 16-18
		// slot.
		return data().startsWith("0003") ? 18 : 16;
	}

	private boolean isOn() {
		return "A1".equalsIgnoreCase(data().substring(10, 12));
	}

	private void setSwitch(boolean on) {
		StringBuilder data = new StringBuilder(data());
		data.replace(10, 12, on ? "A1" : "A0");
		tranDevice.setDevdata(data.toString());
	}

	private int getTemp() {
		// Parses the two chars as hex, so "1A" gives 26. Any non-hex char there makes
		// Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(data().substring(tempStart(), tempStart() + 2), 16);
	}

	private void setTemp(int temp) {
		StringBuilder data = new StringBuilder(data());
		// %02X writes two upper-case hex digits, so 26 becomes "1A" and devdata keeps its length.
		data.replace(tempStart(), tempStart() + 2, String.format(Locale.US, "%02X", temp));
		tranDevice.setDevdata(data.toString());
	}

	private void refresh() {
		boolean on = isOn();
		btn_open.setSelected(on);
		btn_close.setSelected(!on);
		layout_air.setVisibility(on ? View.VISIBLE : View.GONE);
		tv_temp.setText(getTemp() + "℃");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_open:
			setSwitch(true);
			break;
		case R.id.btn_close:
			setSwitch(false);
			break;
		case R.id.btn_temp_down:
			// Nothing changes at or below 16, so a value already under the range stays as it is
			// when stepping down.
			if (getTemp() > MIN_TEMP) {
				setTemp(getTemp() - 1);
			}
			break;
		case R.id.btn_temp_up:
			if (getTemp() < MAX_TEMP) {
				// The max lifts an out-of-range value straight into range: from 00, one tap gives
				// 16, not 1.
				setTemp(Math.max(MIN_TEMP, getTemp() + 1));
			}
			break;
		case R.id.btn_confirm:
			// The listener must be set before confirm. The device is handed over before the dialog
			// closes.
			callBackListener_device.CallBack(tranDevice);
			dismiss();
			return;
		case R.id.btn_cancle:
			dismiss();
			return;
		default:
			break;
		}
		refresh();
	}

	private void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
