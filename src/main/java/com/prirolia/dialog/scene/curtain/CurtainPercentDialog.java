/*
 * Shows a modal dialog that sets a curtain to one of eleven levels, 0% to 100% in steps of ten,
 * and writes the matching command into a TranDevice's devdata. int_instructions holds the level,
 * and the up and down buttons move it within 0 to 10. CallBackData turns the level into the label
 * and, as a side effect, sets the command code in str_instructions. show() derives the starting
 * level from devdata, and confirm rewrites characters 8 to 14 from str_instructions before passing
 * the device to the listener. init() must run before show().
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirolia.dialog.scene.CallBackListener_Device;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;

public class CurtainPercentDialog implements View.OnClickListener {

	private Context context;// Activity 上下文

	private Window window;

	private Dialog dialog;

	private View view;

	private Button btn_cancle;

	private Button btn_confirm;

	private CallBackListener_Device callBackListener_device;

	private boolean isNew;// 是否是新增

	private Device device;
	private TranDevice tranDevice;
	private TextView txt_title, tv_tp;
	private ImageButton iv_tp_up, iv_tp_down;
	/**
	 * Command code for the shown level, set by CallBackData: 100% maps to "00", 0% to "0B", and
	 * the rest to 10 minus the level as two decimal digits.
	 */
	private String str_instructions = "50";

	/**
	 * Current level from 0 to 10, shown as ten times its value as a percentage.
	 */
	private int int_instructions = 5;

	public CurtainPercentDialog(Context context, boolean isNew, Device device) {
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

		view = LayoutInflater.from(context).inflate(R.layout.sence_percentage_curtain_dialog, null);
		iv_tp_up = (ImageButton) view.findViewById(R.id.iv_tp_up);
		iv_tp_down = (ImageButton) view.findViewById(R.id.iv_tp_down);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		tv_tp = (TextView) view.findViewById(R.id.tv_tp);

		txt_title = (TextView) view.findViewById(R.id.txt_title);

		iv_tp_up.setOnClickListener(this);
		iv_tp_down.setOnClickListener(this);

		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	/**
	 * 显示dialog
	 */
	public void show() {
		tranDevice = (TranDevice) device;
		txt_title.setText(device.getName());

		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
		}

		if (!isNew) {
			String mode = tranDevice.getDevdata().substring(8, 12);
			if (mode.equals("8080")) {
				int_instructions = 10;
			} else if (mode.equals("4040")) {
				int_instructions = 0;
			} else {
				// Percentage mode stores 10 minus the level in hex, so "07" at characters 12 to 14
				// gives level 3, shown as 30%.
				int_instructions = -Integer.parseInt(tranDevice.getDevdata().substring(12, 14), 16) + 10;
			}
		} else {
			int_instructions = 5;
		}
		// This call also sets str_instructions, so confirm works even if up and down are never
		// pressed.
		tv_tp.setText(CallBackData(int_instructions));

		window.setContentView(view);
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

			StringBuffer curtain_buffer = new StringBuffer(tranDevice.getDevdata());

			if (str_instructions.equals("00")) {
				// Level 10 becomes the open command "8080" and level 0 the close command "4040",
				// overwriting characters 8 to 12; the byte after them is left as it was.
				curtain_buffer.replace(8, 12, "8080");
			} else if (str_instructions.equals("0B")) {
				curtain_buffer.replace(8, 12, "4040");
			} else {
				curtain_buffer.replace(8, 12, "0101");
				// The code is parsed as decimal and rewritten in hex with a leading zero, e.g.
				// "07" gives 7, then "7", then "07", so characters 8 to 14 become "010107".
				String tp = Integer.toHexString(Integer.parseInt(str_instructions));
				if (Integer.parseInt(str_instructions) < 10) {
					tp = "0" + tp;
				}
				curtain_buffer.replace(12, 14, tp);
			}

			tranDevice.setDevdata(curtain_buffer.toString());

			callBackListener_device.CallBack(tranDevice);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			break;

		case R.id.iv_tp_up:

			// Up and down stop at the ends of the 0 to 10 range and relabel only when the level
			// changes.
			if (int_instructions < 10) {
				int_instructions++;
				tv_tp.setText(CallBackData(int_instructions));
			}

			break;
		case R.id.iv_tp_down:
			if (int_instructions > 0) {
				int_instructions--;
				tv_tp.setText(CallBackData(int_instructions));

			}

			break;

		}
	}

	// 将 0-10 档位转换成显示的百分比文字，并设置对应的指令值
	public String CallBackData(int data_tp) {
		String img = null;
		switch (data_tp) {
		case 0:
			str_instructions = "0B";
			img = "0";
			break;
		case 1:
			str_instructions = "09";
			img = "10";
			break;
		case 2:
			str_instructions = "08";
			img = "20";
			break;
		case 3:
			str_instructions = "07";
			img = "30";
			break;
		case 4:
			str_instructions = "06";
			img = "40";
			break;
		case 5:
			str_instructions = "05";
			img = "50";
			break;
		case 6:
			str_instructions = "04";
			img = "60";
			break;
		case 7:
			str_instructions = "03";
			img = "70";
			break;
		case 8:
			str_instructions = "02";
			img = "80";
			break;
		case 9:
			str_instructions = "01";
			img = "90";
			break;
		case 10:
			str_instructions = "00";
			img = "100";
			break;
		}
		return img + "%";
	}

}
