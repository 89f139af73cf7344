/*
 * Shows three buttons, one per sweeping action, plus a nested RepeatTimeOperateView. It reports
 * the chosen code, day list and repeat flag after loading and after every change. Picking is
 * single choice: a tap sets state to that button's code, and callBack highlights only the button
 * whose code matches. For an edited timer with a TranDevice, show picks the code equal to the
 * whole device data. Any other data leaves "00", with no button highlighted.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Action of a sweeping robot timer, one of auto clean "82", edge clean "84" and recharge "85"
 * ("00" while none is picked), with the repeat days.
 */
public class SweepFloorOperateView implements View.OnClickListener {
	private static final int[] IDS = { R.id.btn_mode_1, R.id.btn_mode_2, R.id.btn_mode_3 };
	private static final int[] TEXTS = { R.string.auto_clean, R.string.edge_clean, R.string.auto_recharge };
	/**
	 * Parallel to IDS and TEXTS: index i pairs a button, its label and its code.
	 */
	private static final String[] CODES = { "82", "84", "85" };

	Context context;
	LinearLayout layout_root;
	boolean isNew;
	TimerInfo timerInfo;
	View view;
	Button[] buttons = new Button[3];
	String state = "00";
	List<Boolean> day_array = new ArrayList<Boolean>();
	boolean isrepeated;

	public UpDataListeners upDataListeners;

	public SweepFloorOperateView(Context context, LinearLayout layout_root, boolean isNew, TimerInfo timerInfo, UpDataListeners upDataListeners) {
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.timerInfo = timerInfo;
		this.upDataListeners = upDataListeners;
	}

	public void show() {
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_mode, null);
		for (int i = 0; i < IDS.length; i++) {
			buttons[i] = (Button) view.findViewById(IDS[i]);
			buttons[i].setText(TEXTS[i]);
			buttons[i].setVisibility(View.VISIBLE);
			buttons[i].setOnClickListener(this);
		}
		if (!isNew && timerInfo != null && timerInfo.getCtrlinfo() instanceof TranDevice) {
			String devdata = ((TranDevice) timerInfo.getCtrlinfo()).getDevdata();
			for (String code : CODES) {
				// The stored data must equal a code exactly, so "82" selects auto clean while
				// "8200" matches nothing.
				if (code.equals(devdata)) {
					state = code;
				}
			}
		}
		RepeatTimeOperateView repeatTimeOperateView = new RepeatTimeOperateView(context, (LinearLayout) view.findViewById(R.id.layout_child), isNew, timerInfo, new RepeatTimeOperateView.RepeatTimeListener() {
			@Override
			public void CallBack(List<Boolean> d, boolean i) {
				day_array = d;
				isrepeated = i;
				callBack();
			}
		});
		repeatTimeOperateView.show();
		repeatTimeOperateView.removeMarginTop();
		layout_root.addView(view);
		callBack();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < IDS.length; i++) {
			if (v.getId() == IDS[i]) {
				// Tapping the selected button again keeps it selected; nothing here returns state
				// to "00".
				state = CODES[i];
			}
		}
		callBack();
	}

	private void callBack() {
		for (int i = 0; i < IDS.length; i++) {
			buttons[i].setSelected(CODES[i].equals(state));
		}
		upDataListeners.CallBack(state, day_array, isrepeated);
	}

	public interface UpDataListeners {
		void CallBack(String state, List<Boolean> day_array, boolean isrepeated);
	}
}
