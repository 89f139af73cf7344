/*
 * Shows four toggle buttons for the airer timer options and reports a copy of the four flags to
 * its listener after loading and after every tap. For an edited timer with a TranDevice, show
 * reads the saved state from characters 10-11 of the device data before the first report.
 * Exceptions while reading are swallowed, which keeps any flags set before the failure. Turning on
 * one of the two drying options turns the other off.
 */
package com.prirolia.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Tool_TypeTranslated;

/**
 * Options of a clothes airer timer: wind dry, bake dry, light and disinfection
 * (operate[0..3]). Wind dry and bake dry exclude each other.
 */
public class AirerModeOperateView implements View.OnClickListener {
	private static final int[] IDS = { R.id.btn_mode_1, R.id.btn_mode_2, R.id.btn_mode_3, R.id.btn_mode_4 };
	private static final int[] TEXTS = { R.string.timer_wind_dry, R.string.timer_bake_dry, R.string.timer_light, R.string.timer_disinfection };

	Context context;
	LinearLayout layout_root;
	boolean isNew;
	TimerInfo timerInfo;
	View view;
	Button[] buttons = new Button[4];
	boolean[] operate = { false, false, false, false };

	public AirerModeListener airerModeListener;

	public AirerModeOperateView(Context context, LinearLayout layout_root, boolean isNew, TimerInfo timerInfo, AirerModeListener airerModeListener) {
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.timerInfo = timerInfo;
		this.airerModeListener = airerModeListener;
	}

	public void show() {
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_mode, null);
		for (int i = 0; i < IDS.length; i++) {
			buttons[i] = (Button) view.findViewById(IDS[i]);
			buttons[i].setText(TEXTS[i]);
			buttons[i].setVisibility(View.VISIBLE);
			buttons[i].setOnClickListener(this);
		}
		layout_root.addView(view);
		if (!isNew && timerInfo != null && timerInfo.getCtrlinfo() instanceof TranDevice) {
			try {
				// Bits of characters 10-11 as Timer_CommonActivity writes them: 3 disinfection,
				// 5 bake dry, 6 wind dry, 7 light.
				String bits = Tool_TypeTranslated.hexString2binaryString(((TranDevice) timerInfo.getCtrlinfo()).getDevdata().substring(10, 12));
				boolean bake = bits.charAt(5) == '1';
				operate[1] = bake;
				// Wind dry counts only when bake dry is clear, so a saved state with both bits
				// keeps just bake dry.
				operate[0] = !bake && bits.charAt(6) == '1';
				operate[2] = bits.charAt(7) == '1';
				operate[3] = bits.charAt(3) == '1';
			} catch (Exception e) {
			}
		}
		select();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < IDS.length; i++) {
			if (v.getId() == IDS[i]) {
				operate[i] = !operate[i];
				// Only indices 0 and 1 exclude each other: turning one on clears index 1 - i, so
				// tapping index 0 on clears index 1.
				if (operate[i] && i < 2) {
					operate[1 - i] = false;
				}
			}
		}
		select();
	}

	private void select() {
		for (int i = 0; i < IDS.length; i++) {
			buttons[i].setSelected(operate[i]);
		}
		// A clone is passed so the listener cannot change these flags.
		airerModeListener.CallBack(operate.clone());
	}

	public interface AirerModeListener {
		void CallBack(boolean[] operate);
	}
}
