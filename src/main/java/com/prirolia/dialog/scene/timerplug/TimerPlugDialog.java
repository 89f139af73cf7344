/*
 * Shows a centered, untitled dialog with an open button and a close button for a device, and
 * writes "81" or "80" into the device's data on confirm. After the constructor, init() builds the
 * window, inflates the layout and routes all four buttons to onClick. show() then casts the device
 * to TranDevice, preselects a button and displays the dialog. Open and close work as a pair: a
 * click selects one and clears the other. Confirm encodes that choice and passes the TranDevice to
 * the registered callback.
 */
package com.prirolia.dialog.scene.timerplug;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prirolia.dialog.scene.CallBackListener_Device;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;

public class TimerPlugDialog implements View.OnClickListener {

	private Context context;
	private Dialog dialog;
	private Window window;
	private View view;

	private Button btn_open;
	private Button btn_close;
	private Button btn_cancle;
	private Button btn_confirm;

	private TextView txt_title;

	private TranDevice tranDevice;

	private boolean isNew;
	private Device device;

	public TimerPlugDialog(Context context, boolean isNew, Device device) {
		this.context = context;
		this.isNew = isNew;
		this.device = device;
	}

	public void init() {
		dialog = new Dialog(context);
		window = dialog.getWindow();
		// 去掉Dialog顶部的Title
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);

		// 设置显示内容
		window.setBackgroundDrawable(new ColorDrawable());
		view = LayoutInflater.from(context).inflate(
				R.layout.sence_normal_dialog, null);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);

		btn_open = (Button) view.findViewById(R.id.btn_open);
		btn_close = (Button) view.findViewById(R.id.btn_close);

		txt_title = (TextView) view.findViewById(R.id.txt_title);

		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);

		btn_open.setOnClickListener(this);
		btn_close.setOnClickListener(this);

	}

	public void show() {

		// Throws ClassCastException unless the device is a TranDevice; the reference is kept for
		// onClick.
		tranDevice = (TranDevice) device;

		txt_title.setText(device.getName());

		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
		}

		if (!isNew) {

			// Any data other than "81" preselects close, so "80" and an unrecognised string both
			// show close.
			if (tranDevice.getDevdata().equals("81")) {
				btn_open.setSelected(true);
				btn_close.setSelected(false);
			} else {
				btn_open.setSelected(false);
				btn_close.setSelected(true);
			}

		} else {
			btn_open.setSelected(true);
			btn_close.setSelected(false);
		}

		window.setContentView(view);

		// Back press and outside touch are both disabled, so cancel and confirm are the only ways
		// to close the dialog.
		dialog.setCancelable(false);

		dialog.setCanceledOnTouchOutside(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// 查找标题分割线
			try {
				int divierId = context.getResources().getIdentifier(
						"android:id/titleDivider", null, null);
				dialog.findViewById(divierId);
			} catch (Exception e) {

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

	private CallBackListener_Device callBackListener_device;

	public void setCallBackListener_device(
			CallBackListener_Device callBackListener_device) {
		this.callBackListener_device = callBackListener_device;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.btn_confirm:

			// "81" is written only when open is selected and close is not; every other
			// combination, including neither selected, writes "80".
			if (btn_open.isSelected() && !btn_close.isSelected()) {
				tranDevice.setDevdata("81");
			} else {
				tranDevice.setDevdata("80");
			}
			// The callback has no null check, so it must be set through setCallBackListener_device
			// before confirm.
			callBackListener_device.CallBack(tranDevice);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.btn_open:
			btn_close.setSelected(false);
			btn_open.setSelected(true);
			break;
		case R.id.btn_close:
			btn_open.setSelected(false);
			btn_close.setSelected(true);
			break;

		default:
			break;
		}
	}
}
