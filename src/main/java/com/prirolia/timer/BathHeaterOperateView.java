/*
 * Shows five toggle buttons for a bath heater timer plus a nested RepeatTimeOperateView. It
 * reports the state string, day list and repeat flag to its listener after loading and after every
 * change. For an edited timer with a TranDevice, show takes the stored state byte from characters
 * 4-5 of the device data and sets one flag per leading bit. Exceptions there are swallowed, which
 * leaves the flags read so far. The buttons are looked up before the repeat view is built because
 * that view's show calls callBack at once.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Functions of a bath heater timer: warm one, warm two, blow, ventilation and light, given as the
 * eight-bit state (those five bits first, then "000"), with the repeat days.
 */
public class BathHeaterOperateView implements View.OnClickListener {
	private static final int[] IDS = { R.id.btn_mode_1, R.id.btn_mode_2, R.id.btn_mode_3, R.id.btn_mode_4, R.id.btn_mode_5 };
	private static final int[] TEXTS = { R.string.warmone, R.string.warmtwo, R.string.blow, R.string.ventilation, R.string.lighted };

	Context context;
	LinearLayout layout_root;
	boolean isNew;
	TimerInfo timerInfo;
	View view;
	Button[] buttons = new Button[5];
	boolean[] state = new boolean[5];
	List<Boolean> day_array = new ArrayList<Boolean>();
	boolean isrepeated;

	public UpDataListener upDataListener;

	public BathHeaterOperateView(Context context, LinearLayout layout_root, boolean isNew, TimerInfo timerInfo, UpDataListener upDataListener) {
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.timerInfo = timerInfo;
		this.upDataListener = upDataListener;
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
			try {
				// Saved as "80FF" + state byte.
				String bits = Tool_TypeTranslated.hexString2binaryString(((TranDevice) timerInfo.getCtrlinfo()).getDevdata().substring(4, 6));
				// Only the first five bits are read; the trailing three are ignored.
				for (int i = 0; i < state.length; i++) {
					state[i] = bits.charAt(i) == '1';
				}
			} catch (Exception e) {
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
				state[i] = !state[i];
			}
		}
		callBack();
	}

	private void callBack() {
		// Each flag becomes one character in button order, then three zeros pad the string to a
		// byte. With warm one and light on, the result is "10001000".
		StringBuilder bits = new StringBuilder();
		for (int i = 0; i < state.length; i++) {
			buttons[i].setSelected(state[i]);
			bits.append(state[i] ? '1' : '0');
		}
		bits.append("000");
		// During show the listener is called twice: once through the repeat view's first report
		// and once at the end of show.
		upDataListener.CallBack(bits.toString(), day_array, isrepeated);
	}

	public interface UpDataListener {
		void CallBack(String state, List<Boolean> day_array, boolean isrepeated);
	}
}
