/*
 * Builds the air conditioner part of the timer editor and reports each change of temperature,
 * mode, speed, swing or repeat days to its UpDataListener. setDatas must run before show, so that
 * an edited timer's stored values are on screen when show first reports. onClick and callBack use
 * the views that show looks up, while isOn checks for them and so may be called earlier. A nested
 * RepeatTimeOperateView feeds the day list and repeat flag back through the same callBack.
 */
package com.prirolia.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.device.AirDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of an air conditioner timer: temperature 16-30 ℃, mode, fan speed and swing, with the
 * repeat days. Mode, speed and swing stay unset (null) on a new timer until picked; each tap of
 * their button steps to the next value. The settings hide while the timer switches off.
 */
public class AirOperateView implements View.OnClickListener {
	/**
	 * Range kept by the temperature buttons; MIN_TEMP is also the offset added to a stored
	 * temperature.
	 */
	private static final int MIN_TEMP = 16, MAX_TEMP = 30;

	Context context;
	LinearLayout layout_root;
	boolean isNew;
	Device device;
	TimerInfo timerInfo;
	View view;
	LinearLayout layout_air;
	TextView tv_temp;
	Button btn_mode, btn_speed, btn_direct;
	/**
	 * Starting temperature whenever no powered-on stored action replaces it.
	 */
	int tem = 25;
	/**
	 * Each holds a decimal index into its string array, or null while still unset.
	 */
	String mode, speed, induced;
	List<Boolean> day_array = new ArrayList<Boolean>();
	boolean isrepeated;

	public UpDataListener upDataListener;

	public AirOperateView(Context context, LinearLayout layout_root, boolean isNew, UpDataListener upDataListener) {
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.upDataListener = upDataListener;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public void setDatas(TimerInfo timerInfo) {
		this.timerInfo = timerInfo;
		if (!isNew && timerInfo != null && timerInfo.getCtrlinfo() instanceof AirDevice) {
			AirDevice air = (AirDevice) timerInfo.getCtrlinfo();
			// A stored action that switches the unit off carries no settings, so the defaults
			// stay.
			if (air.isPower()) {
				// Stored temperatures are offsets from 16.
				tem = air.getTemp() + MIN_TEMP;
				mode = String.valueOf(air.getMode());
				speed = String.valueOf(air.getSpeed());
				induced = String.valueOf(air.getAdirect());
			}
		}
	}

	public void show() {
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_air, null);
		// These lookups must come before the repeat view is built, because its show calls into
		// callBack, which writes to these views.
		layout_air = (LinearLayout) view.findViewById(R.id.layout_air);
		tv_temp = (TextView) view.findViewById(R.id.tv_temp);
		btn_mode = (Button) view.findViewById(R.id.btn_mode);
		btn_speed = (Button) view.findViewById(R.id.btn_speed);
		btn_direct = (Button) view.findViewById(R.id.btn_direct);
		view.findViewById(R.id.btn_temp_down).setOnClickListener(this);
		view.findViewById(R.id.btn_temp_up).setOnClickListener(this);
		btn_mode.setOnClickListener(this);
		btn_speed.setOnClickListener(this);
		btn_direct.setOnClickListener(this);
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

	/**
	 * Shows the settings while the timer switches the air conditioner on, hides them while it
	 * switches it off.
	 */
	public void isOn(boolean on) {
		if (layout_air != null) {
			layout_air.setVisibility(on ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_temp_down:
			// The steps stop at the range ends instead of wrapping.
			if (tem > MIN_TEMP)
				tem--;
			break;
		case R.id.btn_temp_up:
			if (tem < MAX_TEMP)
				tem++;
			break;
		case R.id.btn_mode:
			mode = next(mode, context.getResources().getStringArray(R.array.timer_air_modes).length);
			break;
		case R.id.btn_speed:
			speed = next(speed, context.getResources().getStringArray(R.array.timer_air_speeds).length);
			break;
		case R.id.btn_direct:
			induced = next(induced, context.getResources().getStringArray(R.array.timer_air_directs).length);
			break;
		}
		callBack();
	}

	/**
	 * The first tap on an unset value gives "0", and later taps cycle. With 3 entries, "2" becomes
	 * "0".
	 */
	private String next(String value, int count) {
		return value == null ? "0" : String.valueOf((Integer.parseInt(value) + 1) % count);
	}

	private String label(int arrayId, String value) {
		String[] names = context.getResources().getStringArray(arrayId);
		if (value == null) {
			// An unset value shows the first entry up to its first colon, plus " -". An entry "X:
			// Y" gives "X: -", and an entry with no colon gives just " -".
			return names[0].substring(0, names[0].indexOf(':') + 1) + " -";
		}
		return names[Integer.parseInt(value)];
	}

	/**
	 * Redraws every label and reports the full state each time, so the listener holds the latest
	 * values rather than a change.
	 */
	private void callBack() {
		tv_temp.setText(tem + "℃");
		btn_mode.setText(label(R.array.timer_air_modes, mode));
		btn_speed.setText(label(R.array.timer_air_speeds, speed));
		btn_direct.setText(label(R.array.timer_air_directs, induced));
		upDataListener.CallBack(tem, mode, speed, induced, isrepeated, day_array);
	}

	public interface UpDataListener {
		void CallBack(int tem, String mode, String speed, String induced, boolean is_repeated, List<Boolean> day_array);
	}
}
