/*
 * Part of the state lives in the views, not the device. The way switches are written into the
 * device at once, but brightness, colour temperature and colour sit in the seek bars and the
 * colour view until confirm copies them into the device. show fills those views with defaults for
 * a new entry or from the device otherwise, and showWays then shows or hides each way's panel
 * according to its power state. init must be called once before show. hasTemperature is fixed at
 * construction; when false it hides the colour temperature row and keeps confirm from writing
 * colortemp.
 */
package com.prirolia.dialog.scene.light;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirolia.custom_view.GetRGBView;
import com.prirolia.dialog.scene.CallBackListener_Device;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.system.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Scene editor for an RGB + white (colour temperature) lamp, types 6 and 11. The lamp has two
 * powers as its control screens send them: way 0 the white light (brightness1, colortemp), way 1
 * the RGB light (brightness2, colour). The picked state goes into the passed device; confirm hands
 * it to the callback.
 */
public class LightRGBCWDialog implements OnClickListener {
	private Context context;
	private Dialog dialog;
	private Window window;
	private View view;
	private Button btn_white_open, btn_white_close, btn_rgb_open, btn_rgb_close, btn_cancle, btn_confirm;
	private LinearLayout layout_white, layout_rgb, layout_temperature;
	private SeekBar seek_white, seek_color_temp, seek_light;
	private GetRGBView color_view;
	private TextView txt_title;
	private Device device;
	private LightRGBDevice lightRGBDevice;
	private CallBackListener_Device callBackListener_device;
	private boolean isNew;
	private final boolean hasTemperature;

	public LightRGBCWDialog(Context context, boolean isNew, Device device) {
		this(context, isNew, device, true);
	}

	/**
	 * Package-private, so only code in this package can turn the colour temperature row off; the
	 * public constructor always keeps the row.
	 */
	LightRGBCWDialog(Context context, boolean isNew, Device device, boolean hasTemperature) {
		this.context = context;
		this.isNew = isNew;
		this.device = device;
		this.hasTemperature = hasTemperature;
	}

	public void init() {
		dialog = new Dialog(context);
		window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());
		view = LayoutInflater.from(context).inflate(R.layout.sence_rgbcw_dialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		btn_white_open = (Button) view.findViewById(R.id.btn_white_open);
		btn_white_close = (Button) view.findViewById(R.id.btn_white_close);
		btn_rgb_open = (Button) view.findViewById(R.id.btn_rgb_open);
		btn_rgb_close = (Button) view.findViewById(R.id.btn_rgb_close);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		layout_white = (LinearLayout) view.findViewById(R.id.layout_white);
		layout_rgb = (LinearLayout) view.findViewById(R.id.layout_rgb);
		layout_temperature = (LinearLayout) view.findViewById(R.id.layout_temperature);
		seek_white = (SeekBar) view.findViewById(R.id.seek_white);
		seek_color_temp = (SeekBar) view.findViewById(R.id.seek_color_temp);
		seek_light = (SeekBar) view.findViewById(R.id.seek_light);
		color_view = (GetRGBView) view.findViewById(R.id.color_view);
		btn_white_open.setOnClickListener(this);
		btn_white_close.setOnClickListener(this);
		btn_rgb_open.setOnClickListener(this);
		btn_rgb_close.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		layout_temperature.setVisibility(hasTemperature ? View.VISIBLE : View.GONE);
	}

	public void show() {
		lightRGBDevice = (LightRGBDevice) device;
		txt_title.setText(device.getName());
		btn_confirm.setText(context.getResources().getString(isNew ? R.string.str_ok : R.string.save));
		if (isNew) {
			// The second call reads way 0 back through isOn, so it keeps the white light the first
			// call turned on, giving way 0 on and way 1 off.
			setWay(0, true);
			setWay(1, false);
			// A new entry starts at 50 on all three bars; the colour view keeps its own default.
			seek_white.setProgress(50);
			seek_color_temp.setProgress(50);
			seek_light.setProgress(50);
		} else {
			// SeekBar clamps progress to the range from 0 to its max, so a stored value outside
			// that range shows at the nearest end.
			seek_white.setProgress(lightRGBDevice.getBrightness1());
			seek_color_temp.setProgress(lightRGBDevice.getColortemp());
			seek_light.setProgress(lightRGBDevice.getBrightness2());
			color_view.setRGB(lightRGBDevice.getR(), lightRGBDevice.getG(), lightRGBDevice.getB());
		}
		showWays();
		window.setContentView(view);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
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

	/** Whether power way is on, from the device's power list. */
	private boolean isOn(int way) {
		List<Power> powers = lightRGBDevice.getPower();
		// A null list, or one without this way, reads as off.
		if (powers != null) {
			for (Power power : powers) {
				if (power.getWay() == way) {
					return power.isOn();
				}
			}
		}
		return false;
	}

	private void setWay(int way, boolean on) {
		// Always writes a fresh two-entry list, way 0 then way 1, keeping the other way's current
		// state. Any other entries the device held are dropped.
		List<Power> powers = new ArrayList<Power>();
		powers.add(new Power(0, way == 0 ? on : isOn(0)));
		powers.add(new Power(1, way == 1 ? on : isOn(1)));
		lightRGBDevice.setPower(powers);
	}

	private void showWays() {
		boolean white = isOn(0);
		boolean rgb = isOn(1);
		btn_white_open.setSelected(white);
		btn_white_close.setSelected(!white);
		btn_rgb_open.setSelected(rgb);
		btn_rgb_close.setSelected(!rgb);
		layout_white.setVisibility(white ? View.VISIBLE : View.GONE);
		layout_rgb.setVisibility(rgb ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_white_open:
			setWay(0, true);
			showWays();
			break;
		case R.id.btn_white_close:
			setWay(0, false);
			showWays();
			break;
		case R.id.btn_rgb_open:
			setWay(1, true);
			showWays();
			break;
		case R.id.btn_rgb_close:
			setWay(1, false);
			showWays();
			break;
		case R.id.btn_confirm:
			// Brightness and colour temperature are copied even for a way that is off, so the
			// device keeps the last bar positions.
			lightRGBDevice.setBrightness1(seek_white.getProgress());
			if (hasTemperature) {
				lightRGBDevice.setColortemp(seek_color_temp.getProgress());
			}
			lightRGBDevice.setBrightness2(seek_light.getProgress());
			// The colour is copied only while the RGB way is on; otherwise the device keeps its
			// previous r, g and b.
			if (isOn(1)) {
				int[] rgb = color_view.getRGB();
				lightRGBDevice.setR(rgb[0]);
				lightRGBDevice.setG(rgb[1]);
				lightRGBDevice.setB(rgb[2]);
			}
			// The listener must be set before confirm; it receives the device before the dialog
			// closes.
			callBackListener_device.CallBack(lightRGBDevice);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.btn_cancle:
			// Cancel only closes. Way switches made during this showing are already in the device,
			// while changes to the bars and the colour are lost.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
