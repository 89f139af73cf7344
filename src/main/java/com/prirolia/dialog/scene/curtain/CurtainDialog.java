/*
 * Shows a modal open/close dialog for a curtain device, writes the chosen state into the device's
 * Power list and hands the device to a listener on confirm. init() must run before show(), because
 * show() fills the views and window that init() creates. The setters change the device and mode
 * used by the next show(). Clicks on the open and close buttons keep exactly one of them selected
 * and mirror it on the device, and confirm reads those selections back.
 */
package com.prirolia.dialog.scene.curtain;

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

public class CurtainDialog implements View.OnClickListener {

	private Context context;// Activity 上下文

	private Window window;

	private Dialog dialog;

	private View view;

	private Button btn_cancle;

	private Button btn_confirm;

	private Button btn_open;

	private Button btn_close;

	private CallBackListener_Device callBackListener_device;

	private boolean isNew;// 是否是新增

	private Device device;

	private TextView txt_title;

	public CurtainDialog(Context context, boolean isNew, Device device) {
		this.context = context;
		this.isNew = isNew;
		this.device = device;
	}

	/**
	 * 初始方法
	 */
	public void init() {

		dialog = new Dialog(context);

		window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());

		view = LayoutInflater.from(context).inflate(R.layout.sence_curtain_dialog, null);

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

	/**
	 * 显示dialog
	 */
	public void show() {

		txt_title.setText(device.getName());

		// When an existing device is edited, the confirm button reads as save; a new entry keeps
		// the layout's label.
		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
		}

		if (!isNew) {
			if (device.isPower()) {
				btn_open.setSelected(true);
				btn_close.setSelected(false);
			} else {
				btn_open.setSelected(false);
				btn_close.setSelected(true);
			}
		} else {
			// A new entry starts as open, so pressing confirm without touching the buttons stores
			// open.
			device.setPower(true);
			btn_open.setSelected(true);
			btn_close.setSelected(false);
		}

		window.setContentView(view);
		// The dialog closes only through cancel or confirm; back presses and outside touches are
		// ignored.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		if (Build.VERSION.SDK_INT >= 14) {
			try {
				int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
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

	public void setCallBackListener_device(CallBackListener_Device callBackListener_device) {
		this.callBackListener_device = callBackListener_device;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			// 关闭
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			break;
		case R.id.btn_confirm:

			// A two-entry Power list is updated in place, entry 0 from the open button and entry 1
			// from the close button. Any other non-empty size is replaced by a fresh three-entry
			// list whose third entry is always off.
			if (device.getPower() != null && device.getPower().size() > 0) {

				if (device.getPower().size() == 2) {
					device.getPower().get(0).setOn(btn_open.isSelected());
					device.getPower().get(1).setOn(btn_close.isSelected());
				} else {
					Power open = new Power(0, btn_open.isSelected());
					Power stop = new Power(1, btn_close.isSelected());
					Power close = new Power(2, false);

					List<Power> list = new ArrayList<Power>();
					list.add(open);
					list.add(stop);
					list.add(close);

					device.setPower(list);
				}

			} else {

				// With no Power list, or an empty one, a new three-entry list is built; here the
				// entry made from 1 and the close state is added first, so list position 0 holds
				// it.
				Power open = new Power(0, btn_open.isSelected());
				Power stop = new Power(1, btn_close.isSelected());
				Power close = new Power(2, false);

				List<Power> list = new ArrayList<Power>();
				list.add(stop);
				list.add(open);
				list.add(close);

				device.setPower(list);

			}

			// The listener must be set before confirm is pressed, because it is called without a
			// null check.
			callBackListener_device.CallBack(device);

			// 关闭
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			break;
		case R.id.btn_open:
			btn_open.setSelected(true);
			btn_close.setSelected(false);
			device.setPower(true);
			break;
		case R.id.btn_close:
			btn_open.setSelected(false);
			btn_close.setSelected(true);
			device.setPower(false);
			break;
		}
	}

}
