/*
 * Shows a centered, untitled dialog with two on/off button pairs for a device. One pair maps to
 * power index 0 and the other to index 1, and the choice is stored on the device as a two-entry
 * Power list. init() must run first to inflate the layout and route all six buttons to onClick.
 * show() preselects each pair from the device's powers, or turns both on for a new entry, and then
 * displays the dialog. Within each pair, a click selects one button and clears the other. Confirm
 * rebuilds the list from the selections, sets it on the device and passes the device to the
 * registered callback.
 */
package com.prirolia.dialog.scene.tvlock;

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
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;

import java.util.ArrayList;
import java.util.List;

public class TVLockDailog implements View.OnClickListener {

	private Context context;
	private Dialog dialog;
	private Window window;
	private View view;

	private Button btn_open;
	private Button btn_close;
	private Button btn_lock_open;
	private Button btn_lock_close;

	private Button btn_cancle;
	private Button btn_confirm;

	private TextView txt_title;

	private boolean isNew;
	private Device device;

	public TVLockDailog(Context context, boolean isNew, Device device) {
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
				R.layout.sence_sweepfloor_dialog, null);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);

		btn_open = (Button) view.findViewById(R.id.btn_open);
		btn_close = (Button) view.findViewById(R.id.btn_close);

		btn_lock_open = (Button) view.findViewById(R.id.btn_lock_open);
		btn_lock_close = (Button) view.findViewById(R.id.btn_lock_close);

		txt_title = (TextView) view.findViewById(R.id.txt_title);

		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);

		btn_open.setOnClickListener(this);
		btn_close.setOnClickListener(this);

		btn_lock_open.setOnClickListener(this);
		btn_lock_close.setOnClickListener(this);

	}

	public void show() {

		txt_title.setText(device.getName());

		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
		}

		if (!isNew) {

			// A null or empty list from getPower is replaced on the device itself with two
			// entries, index 0 and index 1, both on.
			if (null == device.getPower() || device.getPower().size() == 0) {
				List<Power> powers = new ArrayList<Power>();

				Power p0 = new Power(0, true);
				Power p1 = new Power(1, true);
				powers.add(p0);
				powers.add(p1);
				device.setPower(powers);
			}

			// Entry 0 drives the open/close pair and entry 1 drives the lock_open/lock_close pair;
			// an entry that is off selects the close side of its pair.
			if (device.getPowers().get(0).isOn()) {
				btn_open.setSelected(true);
				btn_close.setSelected(false);
			} else {
				btn_open.setSelected(false);
				btn_close.setSelected(true);
			}

			if (device.getPowers().get(1).isOn()) {
				btn_lock_open.setSelected(true);
				btn_lock_close.setSelected(false);
			} else {
				btn_lock_open.setSelected(false);
				btn_lock_close.setSelected(true);
			}

		} else {
			btn_open.setSelected(true);
			btn_close.setSelected(false);

			btn_lock_open.setSelected(true);
			btn_lock_close.setSelected(false);
		}

		window.setContentView(view);

		// Back press and outside touches are ignored, so only cancel or confirm closes the dialog.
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

			// The list is built fresh on each confirm, always with exactly two entries in the
			// order index 0, then index 1.
			List<Power> powers = new ArrayList<Power>();

			// Entry 0 starts off and is turned on only if btn_open is selected; entry 1 starts on
			// and is turned off only if btn_lock_close is selected. So a pair with neither button
			// selected yields 0 off and 1 on.
			Power p0 = new Power(0, false);
			Power p1 = new Power(1, true);

			if (btn_open.isSelected()) {
				p0.setOn(true);
			}

			if (btn_lock_close.isSelected()) {
				p1.setOn(false);
			}

			powers.add(p0);
			powers.add(p1);

			// setPower replaces the device's list, and this same device object goes to the
			// callback. The callback is not null-checked, so it must be set beforehand.
			device.setPower(powers);

			callBackListener_device.CallBack(device);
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
		case R.id.btn_lock_open:
			btn_lock_open.setSelected(true);
			btn_lock_close.setSelected(false);
			break;
		case R.id.btn_lock_close:
			btn_lock_open.setSelected(false);
			btn_lock_close.setSelected(true);
			break;
		default:
			break;
		}

	}

}
