/*
 * Edits the on/off setting of a device in a centered dialog with open, close, cancel and confirm
 * buttons. Callers construct it, call init() to inflate and wire the views, then call show(),
 * which casts the device to TranDevice and reads its devdata to preselect a button. Open and close
 * clicks only change which of the two buttons is selected. Confirm writes "8180" or "8100" into
 * devdata according to that selection, hands the TranDevice to the registered callback and
 * dismisses. Cancel dismisses without changing devdata.
 */
package com.prirolia.dialog.scene.floorheat;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.dialog.scene.CallBackListener_Device;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;

public class FloorHeatDialog implements OnClickListener {
	private Context context;
	private Dialog dialog;
	private Button btn_cancle, btn_confirm, btn_open, btn_close;
	private ImageView img_time_model;
	private TextView txt_title;
	private View view;
	private Window window;
	private Device device;
	private TranDevice tranDevice;
	private CallBackListener_Device callBackListener_device;
	/**
	 * True when a device is being created rather than edited; it decides whether show() reads the
	 * current devdata and whether confirm gets the save label.
	 */
	private boolean isNew;
	private String state;

	/**
	 * @param context
	 *            上下文对象
	 * @param isNew
	 *            新建或修改
	 * @param device
	 *            需要编辑的设备
	 */
	public FloorHeatDialog(Context context, boolean isNew, Device device) {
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
		// requestFeature has to come before the window's content is set, so it runs here while
		// setContentView waits until show().
		window.requestFeature(1);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());
		view = LayoutInflater.from(context).inflate(R.layout.sence_normal_dialog, null);
		btn_open = (Button) view.findViewById(R.id.btn_open);
		btn_close = (Button) view.findViewById(R.id.btn_close);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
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

		// Cast without a type check, so the device must be a TranDevice; this also fills the field
		// that confirm writes to, so show() must run before any confirm click.
		tranDevice = (TranDevice) device;
		state = tranDevice.getDevdata();

		// 设置Dialog标题
		txt_title.setText(device.getName());
		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
		}
		if (!isNew) {
			// Only the exact string "8180" selects open; any other devdata value, for example
			// "8100", selects close.
			if (state.equals("8180")) {
				btn_open.setSelected(true);
				btn_close.setSelected(false);
			} else {
				btn_close.setSelected(true);
				btn_open.setSelected(false);
			}
		} else {
			// A new device starts with open selected, but devdata keeps its old value until
			// confirm.
			btn_open.setSelected(true);
			btn_close.setSelected(false);
		}

		window.setContentView(view);
		// Neither the back key nor a touch outside can close the dialog, so cancel and confirm are
		// the only ways out.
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
			btn_close.setSelected(false);
			btn_open.setSelected(true);
			break;
		case R.id.btn_close:
			btn_open.setSelected(false);
			btn_close.setSelected(true);
			break;
		case R.id.btn_confirm:
			// show() and both toggle cases always leave exactly one of open and close selected, so
			// one of these two writes always happens.
			if (btn_open.isSelected()) {
				tranDevice.setDevdata("8180");
			} else if (btn_close.isSelected()) {
				tranDevice.setDevdata("8100");
			}
			// The listener must be set through setCallBackListener_device before confirm, because
			// it is called without a null check.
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
