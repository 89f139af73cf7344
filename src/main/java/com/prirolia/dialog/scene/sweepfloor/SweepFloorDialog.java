/*
 * Shows a centered, untitled dialog where one of three images is picked for a device, and writes
 * the code string paired with that image into the device's data on confirm. The constructor stores
 * the context, the device and a new-or-edit flag. init() must run before show(): it builds the
 * window and routes every view's clicks to onClick. show() casts the device to TranDevice,
 * preselects an image and displays the dialog. The three images act as one group, since each click
 * selects one and clears the other two; confirm then maps the selection back to its code and hands
 * the TranDevice to the registered callback.
 */
package com.prirolia.dialog.scene.sweepfloor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.dialog.scene.CallBackListener_Device;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;

public class SweepFloorDialog implements View.OnClickListener {

	private Context context;
	private Dialog dialog;
	private Window window;
	private View view;

	private ImageView img_auto_clean;
	private ImageView img_edge_clean;
	private ImageView img_auto_recharge;

	private Button btn_cancle;
	private Button btn_confirm;

	private TextView txt_title;

	private TranDevice tranDevice;
	/**
	 * Data string read from the device in show() and compared against "82", "85" and "84" to
	 * choose the preselected image.
	 */
	private String state;

	/**
	 * When true, the dialog starts on img_auto_clean and keeps the default confirm label; when
	 * false, the label becomes the save string and the selection follows state.
	 */
	private boolean isNew;
	private Device device;

	public SweepFloorDialog(Context context, boolean isNew, Device device) {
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

		img_auto_clean = (ImageView) view.findViewById(R.id.img_auto_clean);
		img_edge_clean = (ImageView) view.findViewById(R.id.img_edge_clean);
		img_auto_recharge = (ImageView) view
				.findViewById(R.id.img_auto_recharge);

		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);

		txt_title = (TextView) view.findViewById(R.id.txt_title);

		img_auto_clean.setOnClickListener(this);
		img_edge_clean.setOnClickListener(this);
		img_auto_recharge.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);

	}

	public void show() {
		// The cast throws ClassCastException unless the device is a TranDevice; the cast reference
		// is kept so onClick can write to it.
		tranDevice = (TranDevice) device;

		state = tranDevice.getDevdata();

		txt_title.setText(device.getName());

		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
		}

		if (!isNew) {

			// If state matches none of the three codes, no image starts selected, and a confirm
			// without any click leaves devdata unchanged.
			if (state.equals("82")) {
				img_auto_clean.setSelected(true);
				img_auto_recharge.setSelected(false);
				img_edge_clean.setSelected(false);
			} else if (state.equals("85")) {
				img_auto_recharge.setSelected(true);
				img_auto_clean.setSelected(false);
				img_edge_clean.setSelected(false);
			} else if (state.equals("84")) {
				img_edge_clean.setSelected(true);
				img_auto_clean.setSelected(false);
				img_auto_recharge.setSelected(false);
			}

		} else {
			img_auto_clean.setSelected(true);
			img_auto_recharge.setSelected(false);
			img_edge_clean.setSelected(false);
		}

		window.setContentView(view);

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

			// The first selected image in this order wins; the click cases below keep at most one
			// selected.
			if (img_auto_clean.isSelected()) {
				tranDevice.setDevdata("82");
			} else if (img_edge_clean.isSelected()) {
				tranDevice.setDevdata("84");
			} else if (img_auto_recharge.isSelected()) {
				tranDevice.setDevdata("85");
			}
			// The callback is not null-checked, so setCallBackListener_device must be called
			// before confirm is pressed.
			callBackListener_device.CallBack(tranDevice);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;

		case R.id.img_auto_clean:
			img_edge_clean.setSelected(false);
			img_auto_recharge.setSelected(false);
			img_auto_clean.setSelected(true);
			break;
		case R.id.img_edge_clean:
			img_auto_clean.setSelected(false);
			img_auto_recharge.setSelected(false);
			img_edge_clean.setSelected(true);
			break;
		case R.id.img_auto_recharge:
			img_auto_clean.setSelected(false);
			img_edge_clean.setSelected(false);
			img_auto_recharge.setSelected(true);
			break;

		default:
			break;
		}
	}

}
