/*
 * Edits the on/off setting of a device whose devdata is handled as a string with fixed character
 * positions. show() copies devdata into a StringBuffer and reads characters 12-13 to preselect
 * open ("80") or close. Open and close clicks rewrite those two characters in the buffer. Confirm
 * also overwrites characters 8-9, copies the buffer back into the TranDevice's devdata, passes it
 * to the callback and dismisses. Cancel only dismisses, so devdata is untouched; init() must run
 * before show(), and show() before any click.
 */
package com.prirolia.dialog.scene.heater;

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
import android.widget.TextView;

import com.prirolia.dialog.scene.CallBackListener_Device;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;

public class HeaterDialog implements OnClickListener {
	private Context context;
	private Dialog dialog;
	private Button btn_cancle, btn_confirm, btn_open, btn_close;
	private TextView txt_title;
	private View view;
	private Window window;
	private Device device;
	private TranDevice tranDevice;
	private CallBackListener_Device callBackListener_device;
	private boolean isNew;
	/**
	 * Working copy of devdata; edits stay here and reach the device only when confirm copies them
	 * back.
	 */
	private StringBuffer state;

	/**
	 * @param context
	 *            上下文对象
	 * @param isNew
	 *            新建或修改
	 * @param device
	 *            需要编辑的设备
	 */
	public HeaterDialog(Context context, boolean isNew, Device device) {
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
		view = LayoutInflater.from(context).inflate(R.layout.sence_normal_dialog, null);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_open = (Button) view.findViewById(R.id.btn_open);
		btn_close = (Button) view.findViewById(R.id.btn_close);
		txt_title = (TextView) view.findViewById(R.id.txt_title);

		btn_open.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	/**
	 * 按设备信息设置UI状态并显示
	 */
	public void show() {

		tranDevice = (TranDevice) device;
		// devdata must be at least 14 characters long, or the substring and replace calls on
		// positions 12-14 throw.
		state = new StringBuffer(tranDevice.getDevdata());

		// 设置Dialog标题
		txt_title.setText(device.getName());
		// When editing, confirm is relabeled with the save string; new devices keep the layout's
		// label.
		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
		}
		if (!isNew) {
			// If characters 12-13 are "80", open is selected; "00" or any other pair selects
			// close.
			if (state.substring(12, 14).equals("80")) {
				btn_open.setSelected(true);
				btn_close.setSelected(false);
			} else {
				btn_open.setSelected(false);
				btn_close.setSelected(true);
			}
		} else {
			// A new device has "80" forced into positions 12-13, so the buffer matches the
			// preselected open button even if nothing is clicked.
			state.replace(12, 14, "80");
			btn_open.setSelected(true);
			btn_close.setSelected(false);
		}

		window.setContentView(view);
		// Back key and outside touches cannot close the dialog, leaving cancel and confirm as the
		// only exits.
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
			state.replace(12, 14, "80");
			break;
		case R.id.btn_close:
			btn_open.setSelected(false);
			btn_close.setSelected(true);
			state.replace(12, 14, "00");
			break;
		case R.id.btn_confirm:
			// Integer.toHexString(103) yields "67", which is two characters, so replacing
			// positions 8-10 keeps the buffer length unchanged.
			state.replace(8, 10, Integer.toHexString(103));
			tranDevice.setDevdata(state.toString());
			// The callback must already be set, because it is called without a null check.
			callBackListener_device.CallBack(tranDevice);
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

}
