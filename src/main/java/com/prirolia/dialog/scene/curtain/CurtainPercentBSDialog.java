/*
 * Shows a modal dialog that edits a curtain command held in a TranDevice's devdata string: fully
 * open, fully closed, or a percentage from a seek bar. show() casts the device to TranDevice,
 * reads characters 8 to 12 of devdata to pick the mode and selected tab, and stores the pending
 * command in curtainPercentBSState. The tab, button and seek bar handlers keep that field current.
 * On confirm, the first eight characters of devdata are kept, the pending command is appended, and
 * the device goes to the listener. init() must run before show(), and show() before confirm.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.custom_view.CustomSeekBar;
import com.prirolia.dialog.scene.CallBackListener_Device;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;

public class CurtainPercentBSDialog implements View.OnClickListener {
	private Context context;// Activity 上下文

	private Window window;

	private Dialog dialog;

	private View view;

	private Button btn_cancle, btn_confirm, btn_curtain_open, btn_curtain_close;

	private CallBackListener_Device callBackListener_device;

	private boolean isNew;// 是否是新增
	private TextView tv_open_close, tv_percent, txt_title;
	private LinearLayout llt_percent_layout, llt_open_close_layout;
	/**
	 * Pending command suffix: "8080" for open, "4040" for close, or "0101" followed by two hex
	 * digits of the percentage.
	 */
	private String curtainPercentBSState;
	private TranDevice tranDevice;

	private CustomSeekBar csb_percent;

	private Device device;

	public CurtainPercentBSDialog(Context context, boolean isNew, Device device) {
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

		view = LayoutInflater.from(context).inflate(R.layout.sence_percent_bs_curtain_dialog, null);

		tv_open_close = (TextView) view.findViewById(R.id.tv_open_close);
		tv_percent = (TextView) view.findViewById(R.id.tv_percent);
		llt_percent_layout = (LinearLayout) view.findViewById(R.id.llt_percent_layout);
		llt_open_close_layout = (LinearLayout) view.findViewById(R.id.llt_open_close_layout);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_curtain_open = (Button) view.findViewById(R.id.btn_curtain_open);
		btn_curtain_close = (Button) view.findViewById(R.id.btn_curtain_close);
		csb_percent = (CustomSeekBar) view.findViewById(R.id.csb_percent);

		txt_title = (TextView) view.findViewById(R.id.txt_title);

		btn_curtain_open.setOnClickListener(this);
		btn_curtain_close.setOnClickListener(this);
		tv_open_close.setOnClickListener(this);
		tv_percent.setOnClickListener(this);

		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);

		csb_percent.setOnCustomSeekBarChangeListener(new CustomSeekBar.OnCustomSeekBarChangeListener() {

			@Override
			public void onUp(float big, int make, CustomSeekBar customSeekBar) {
				// The released seek bar value becomes two hex digits, e.g. make 26 gives "1a" and
				// the state "01011a".
				String curtainpercentBS = get16Stringto2(Integer.toHexString(make));
				curtainPercentBSState = "0101" + curtainpercentBS;

			}
		});
	}

	/**
	 * 显示dialog
	 */
	public void show() {

		// The device must be a TranDevice, or this cast throws.
		tranDevice = (TranDevice) device;
		txt_title.setText(device.getName());

		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
		}

		// Both buttons are cleared first so that only the branch below selects one; percentage
		// mode leaves both unselected.
		btn_curtain_open.setSelected(false);
		btn_curtain_close.setSelected(false);

		if (!isNew) {

			try {
				final String devdata = tranDevice.getDevdata();
				// Characters 8 to 12 hold the mode; for "0101" the next two characters are the hex
				// percentage, e.g. "32" puts the seek bar at 50.
				String curtainPercentBSStr = devdata.substring(8, 12);
				switch (curtainPercentBSStr) {
				case "8080":// open
					btn_curtain_open.setSelected(true);
					curtainPercentBSState = "8080";
					tv_open_close.setSelected(true);
					tv_percent.setSelected(false);
					llt_percent_layout.setVisibility(View.GONE);
					llt_open_close_layout.setVisibility(View.VISIBLE);
					break;
				case "4040":// close
					btn_curtain_close.setSelected(true);
					curtainPercentBSState = "4040";
					tv_open_close.setSelected(true);
					tv_percent.setSelected(false);
					llt_percent_layout.setVisibility(View.GONE);
					llt_open_close_layout.setVisibility(View.VISIBLE);
					break;
				case "0101":// 百分
					String curtainPercentBS = devdata.substring(12, 14);
					int data = Integer.parseInt(curtainPercentBS, 16);
					csb_percent.setProgressValue(data);
					curtainPercentBSState = "0101" + curtainPercentBS;
					tv_open_close.setSelected(false);
					tv_percent.setSelected(true);
					llt_percent_layout.setVisibility(View.VISIBLE);
					llt_open_close_layout.setVisibility(View.GONE);
					break;

				default:
					// Unknown modes end in the catch below, which also covers a null or too-short
					// devdata or bad hex, so all of these fall back to open.
					throw new IllegalArgumentException(curtainPercentBSStr);
				}

			} catch (Exception e) {
				// The fallback matches the new-entry setup: open selected and the open/close tab
				// visible.
				btn_curtain_open.setSelected(true);
				curtainPercentBSState = "8080";
				tv_open_close.setSelected(true);
				tv_percent.setSelected(false);
				llt_percent_layout.setVisibility(View.GONE);
				llt_open_close_layout.setVisibility(View.VISIBLE);
			}

		} else {
			btn_curtain_open.setSelected(true);
			curtainPercentBSState = "8080";
			tv_open_close.setSelected(true);
			tv_percent.setSelected(false);
			llt_percent_layout.setVisibility(View.GONE);
			llt_open_close_layout.setVisibility(View.VISIBLE);
		}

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

			// Anything after the first eight characters is dropped and replaced by the pending
			// command, so a stored percentage byte disappears when the mode becomes open or close.
			tranDevice.setDevdata(tranDevice.getDevdata().substring(0, 8) + curtainPercentBSState);

			callBackListener_device.CallBack(tranDevice);

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			break;
		case R.id.btn_curtain_open:
			btn_curtain_open.setSelected(true);
			btn_curtain_close.setSelected(false);
			curtainPercentBSState = "8080";
			break;
		case R.id.btn_curtain_close:
			btn_curtain_open.setSelected(false);
			btn_curtain_close.setSelected(true);
			curtainPercentBSState = "4040";
			break;

		case R.id.tv_open_close:

			// Switching back to the open/close tab keeps whichever single button is selected; with
			// neither or both selected, it resets to open.
			if (btn_curtain_open.isSelected() && !btn_curtain_close.isSelected()) {
				curtainPercentBSState = "8080";
			} else if (!btn_curtain_open.isSelected() && btn_curtain_close.isSelected()) {
				curtainPercentBSState = "4040";
			} else {
				btn_curtain_open.setSelected(true);
				btn_curtain_close.setSelected(false);
				curtainPercentBSState = "8080";
			}

			tv_open_close.setSelected(true);
			tv_percent.setSelected(false);
			llt_open_close_layout.setVisibility(View.VISIBLE);
			llt_percent_layout.setVisibility(View.GONE);
			break;
		case R.id.tv_percent:
			// The tab switch reads the seek bar's current value, so the percentage command is set
			// even if the bar was never dragged.
			int make = csb_percent.getProgressValue();
			String curtainpercentBS = get16Stringto2(Integer.toHexString(make));
			curtainPercentBSState = "0101" + curtainpercentBS;
			tv_open_close.setSelected(false);
			tv_percent.setSelected(true);
			llt_open_close_layout.setVisibility(View.GONE);
			llt_percent_layout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 将十六进制的1位字符串补成两位字符串，长度不是1或2时返回"00"
	 */
	public String get16Stringto2(String s) {
		// Integer.toHexString gives lowercase digits, so 5 becomes "05", 255 stays "ff", and 256
		// ("100") becomes "00".
		String strHex = "";
		if (s.length() != 2) {
			if (s.length() == 1) {
				StringBuffer sb = new StringBuffer();
				sb.append("0").append(s);
				strHex = sb.toString();
			} else {
				strHex = "00";
			}
		} else {
			strHex = s;
		}

		return strHex;
	}

}
