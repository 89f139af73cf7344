/*
 * Shows a dialog for choosing on or off for a single-state device in a scene, and passes the
 * device to a callback on confirm. init builds the no-title dialog and wires the four buttons.
 * show titles it with the device name and selects open or close from the device's power, forcing
 * power on for a new entry. Open and close write the power to the device at once and swap the
 * buttons' selected states, so confirm only forwards the device.
 */
package com.prirolia.dialog.scene.road;

import android.app.Dialog;
import android.content.Context;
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
import com.prirolia.system.R;

public class RoadSingleDialog implements OnClickListener{

	private Context context;
	private boolean isNew = false;
	private Device device;
	private Dialog dialog;
	private Window window;
	private View view;
	private Button btn_open;
	private Button btn_close;
	private Button btn_cancle;
	private Button btn_confirm;
	private CallBackListener_Device callBackListener_device;
	private TextView txt_title;
	public RoadSingleDialog(Context context,boolean isNew,Device device)
	{
		this.context = context;
		this.isNew = isNew;
		this.device = device;
	}
	
	/**
	 * Must run before show, which uses the widgets found here. FEATURE_NO_TITLE is requested
	 * before any content is set, as Window requires.
	 */
	public void init()
	{
		dialog = new Dialog(context);
		window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());
		view = LayoutInflater.from(context).inflate(R.layout.sence_normal_dialog, null);
		
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_open = (Button) view.findViewById(R.id.btn_open);
		btn_close = (Button) view.findViewById(R.id.btn_close);
		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		btn_open.setOnClickListener(this);
		btn_close.setOnClickListener(this);
	}
	public void show()
	{
		txt_title.setText(device.getName());
		// An existing entry relabels confirm as save; the next block then reflects its stored
		// power.
		if(!isNew)
		{
			btn_confirm.setText(context.getResources().getString(R.string.save));
		}
		if(!isNew)
		{
			if(device.isPower())
			{
				btn_open.setSelected(true);
				btn_close.setSelected(false);
			}
			else 
			{
				btn_open.setSelected(false);
				btn_close.setSelected(true);
			}
		}
		else {
			// A new entry is set to on, matching the selected open button, before the user picks.
			device.setPower(true);
			btn_open.setSelected(true);
			btn_close.setSelected(false);
		}
		window.setContentView(view);
		// Back-key presses and outside touches cannot close the dialog, so cancel and confirm are
		// the only exits.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		if (Build.VERSION.SDK_INT >= 14) {
			try {
				int divierId = context.getResources().getIdentifier(
						"android:id/titleDivider", null, null);
				@SuppressWarnings("unused")
				View divider = dialog.findViewById(divierId);
			} catch (Exception e) {
			}
		}
		dialog.show();
	}

	public void setDevice(Device device) {
		this.device = device;
	}
	
	

	public void setNew(boolean aNew) {
		isNew = aNew;
	}

	public void setCallBackListener_device(
			CallBackListener_Device callBackListener_device) {
		this.callBackListener_device = callBackListener_device;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		// Dismissing here skips the callback, though an open or close choice is already written to
		// the device.
		case R.id.btn_cancle:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.btn_confirm:
			// Power was already set by open or close, so the device is forwarded as it is. The
			// listener must be set before this, or it throws.
			callBackListener_device.CallBack(device);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		// Open and close act as a pair: each click selects one button and clears the other.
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
