/*
 * Builds an up/down control that steps a curtain scale from 0 to 10, shown as 0% to 100%, and
 * passes a two-character instruction code to a CurtainSacleListener. show() inflates and attaches
 * the layout, shows the default step 5, and when editing derives the step from the timer's device
 * data; onClick moves the step by one within its bounds. CallBackData both returns the label and
 * updates str_instructions, so it has to run before each callback for the reported code to match
 * the step.
 */
package com.prirolia.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;

public class CurtainSacleOperateView implements View.OnClickListener {
	/**
	 * Current step, 0 to 10; str_instructions is the code for that step, kept in step by
	 * CallBackData.
	 */
	int int_instructions = 5;
	String str_instructions = "50";
	View view;

	ImageView img_drop;
	ImageView img_rise;
	TextView txt_scale;
	Context context;
	LinearLayout layout_root;
	boolean isNew;
	Device device;
	TimerInfo timerInfo;
	public CurtainSacleListener curtainSacleListener;

	public CurtainSacleOperateView(Context context, LinearLayout layout_root, boolean isNew, TimerInfo timerInfo, CurtainSacleListener curtainSacleListener) {
		super();
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.timerInfo = timerInfo;
		this.curtainSacleListener = curtainSacleListener;

	}

	public void show() {
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_curtain_sacle, null);
		txt_scale = (TextView) view.findViewById(R.id.txt_scale);
		img_drop = (ImageView) view.findViewById(R.id.img_drop);
		img_rise = (ImageView) view.findViewById(R.id.img_rise);
		img_drop.setOnClickListener(this);
		img_rise.setOnClickListener(this);
		layout_root.addView(view);
		txt_scale.setText(CallBackData(int_instructions));
		// With no timer or no device, and also when devdata is too short, show returns without
		// calling the listener, so the listener first hears from a click.
		if (timerInfo == null) {
			return;
		}
		device = timerInfo.getCtrlinfo();
		if (device == null) {
			return;
		}
		if (!isNew) {
			TranDevice device = (TranDevice) this.device;
			// At least 14 characters are needed to read the head (8-11) and the value (12-13).
			if (device.getDevdata().length() < 14) {
				return;
			}
			if (device.getDevdata().substring(8, 12).equals("8080")) {
				int_instructions = 10;
			} else if (device.getDevdata().substring(8, 12).equals("4040")) {
				int_instructions = 0;
			} else if (device.getDevdata().substring(8, 12).equals("0101")) {
				// Percentage mode takes the step as 10 minus the hex value, for example "03" gives
				// step 7 (70%); an unrecognised head leaves the step at 5.
				int_instructions = -(Integer.parseInt(device.getDevdata().substring(12, 14), 16)) + 10;
			}
			txt_scale.setText(CallBackData(int_instructions));
		}
		curtainSacleListener.CallBack(str_instructions);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_drop:
			// At either limit the click does nothing, and no callback is sent.
			if (int_instructions > 0) {
				int_instructions--;
				txt_scale.setText(CallBackData(int_instructions));
				curtainSacleListener.CallBack(str_instructions);
			}

			break;
		case R.id.img_rise:
			if (int_instructions < 10) {
				int_instructions++;
				txt_scale.setText(CallBackData(int_instructions));
				curtainSacleListener.CallBack(str_instructions);
			}
			break;
		default:
			break;
		}

	}

	public CurtainSacleListener getCurtainSacleListener() {
		return curtainSacleListener;
	}

	public void setCurtainSacleListener(CurtainSacleListener curtainSacleListener) {
		this.curtainSacleListener = curtainSacleListener;
	}

	// Maps a step (0-10) to its percentage label and stores the matching device instruction.
	public String CallBackData(int int_instructions) {
		// For example step 7 yields "70%" and code "03"; the codes run from "00" at step 10 up to
		// "09" at step 1, and step 0 uses "0B".
		String str = null;
		switch (int_instructions) {
		case 0:
			str = "0";
			str_instructions = "0B";
			break;
		case 1:
			str = "10";
			str_instructions = "09";
			break;
		case 2:
			str = "20";
			str_instructions = "08";
			break;
		case 3:
			str = "30";
			str_instructions = "07";
			break;
		case 4:
			str = "40";
			str_instructions = "06";
			break;
		case 5:
			str = "50";
			str_instructions = "05";
			break;
		case 6:
			str = "60";
			str_instructions = "04";
			break;
		case 7:
			str = "70";
			str_instructions = "03";
			break;
		case 8:
			str = "80";
			str_instructions = "02";
			break;
		case 9:
			str = "90";
			str_instructions = "01";
			break;
		case 10:
			str = "100";
			str_instructions = "00";
			break;
		}
		return str + "%";

	}

	public interface CurtainSacleListener {
		public void CallBack(String instructions);
	}

}
