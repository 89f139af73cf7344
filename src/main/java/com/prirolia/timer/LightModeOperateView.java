/*
 * Builds a two-button selector for a light's RGB and CW channels and reports a two-element on/off
 * array to a LightModeListener. show() inflates and attaches the buttons and, when editing,
 * restores the selection from the device's power list; onClick toggles a channel, and turning one
 * on switches the other off. The rgb and cw flags are inverted: true means the channel is
 * currently off and a click will turn it on, while light_arr holds the actual on flags.
 */
package com.prirolia.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;

public class LightModeOperateView implements View.OnClickListener {
	/**
	 * Index 0 is RGB and index 1 is CW; the same array instance is passed on every callback.
	 */
	boolean[] light_arr = { false, false };
	boolean rgb = true, cw = true;
	Button btn_1, btn_2;
	View view;

	Context context;
	LinearLayout layout_root;
	Boolean isNew;
	TimerInfo timerInfo;
	Device device;

	public LightModeListener lightModeListener;

	public LightModeOperateView(Context context, LinearLayout layout_root, Boolean isNew, TimerInfo timerInfo, LightModeListener lightModeListener) {
		super();
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.timerInfo = timerInfo;
		this.lightModeListener = lightModeListener;
	}

	public void show() {
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_light_mode, null);
		btn_1 = (Button) view.findViewById(R.id.btn_rgb);
		btn_2 = (Button) view.findViewById(R.id.btn_cw);
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		layout_root.addView(view);
		if (!isNew) {// 若为编辑模式
			// Power entry 0 drives CW (btn_2, light_arr[1]) and entry 1 drives RGB, so the list
			// needs at least two entries; if both are on, both stay selected. A null device
			// returns without a callback.
			device = timerInfo.getCtrlinfo();
			if (device == null) {
				return;
			}
			if (device.getPower().get(0).isOn()) {
				btn_2.setSelected(true);
				light_arr[1] = true;
				cw = false;
			}
			if (device.getPower().get(1).isOn()) {
				btn_1.setSelected(true);
				light_arr[0] = true;
				rgb = false;
			}
		}
		lightModeListener.CallBack(light_arr);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_rgb:
			// Clicking an unselected RGB turns it on and CW off; clicking it again only turns it
			// off, so both channels can end up off.
			if (rgb) {
				rgb = false;
				btn_1.setSelected(true);
				light_arr[0] = true;
				if (!cw) {
					cw = true;
					btn_2.setSelected(false);
					light_arr[1] = false;
				}
			} else {
				rgb = true;
				btn_1.setSelected(false);
				light_arr[0] = false;
			}
			lightModeListener.CallBack(light_arr);
			break;
		case R.id.btn_cw:
			// Mirrors the RGB case: CW on forces RGB off, and a second click clears CW alone.
			if (cw) {
				cw = false;
				btn_2.setSelected(true);
				light_arr[1] = true;
				if (!rgb) {
					rgb = true;
					btn_1.setSelected(false);
					light_arr[0] = false;
				}
			} else {
				cw = true;
				btn_2.setSelected(false);
				light_arr[1] = false;
			}
			lightModeListener.CallBack(light_arr);
			break;
		}
	}

	public LightModeListener getLightModeListener() {
		return lightModeListener;
	}

	public void setLightModeListener(LightModeListener lightModeListener) {
		this.lightModeListener = lightModeListener;
	}

	public interface LightModeListener {
		public void CallBack(boolean[] light_arr);
	}
}
