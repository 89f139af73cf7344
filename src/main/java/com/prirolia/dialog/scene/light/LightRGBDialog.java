/*
 * Builds a no-title dialog that cannot be cancelled by the back key or by touching outside it, for
 * setting an RGB light's scene state: power, colour, brightness, speed and mode. On confirm it
 * hands the edited device to a callback. Callers construct it, call init to inflate the layout and
 * wire listeners, set the callback, then call show, which casts the device and fills the widgets.
 * Button clicks and seek-bar releases write straight into the cast device object, while the colour
 * is copied from the picker only on confirm. Power off hides the colour, brightness, mode and
 * speed rows and their three separators; power on shows them again.
 */
package com.prirolia.dialog.scene.light;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.prirolia.custom_view.GetRGBView;
import com.prirolia.dialog.scene.CallBackListener_Device;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.system.R;

public class LightRGBDialog implements OnClickListener, OnSeekBarChangeListener{

	private Context context;
	/**
	 * Chooses between starting values for a new scene entry and values loaded from an existing
	 * one. It is read only in show, so setNew matters only before show.
	 */
	private boolean isNew;
	private Device device;
	/**
	 * Same object as device, cast in show, and every edit is written here. It stays null until
	 * show runs, so any click handler would throw before then.
	 */
	private LightRGBDevice lightRGBDevice;
	private Dialog dialog;
	private Window window;
	private View view;
	private Button btn_open;
	private Button btn_close;
	private Button btn_cancle;
	private Button btn_confirm;
	
	private ImageButton iv_add;
	private ImageButton iv_reduce;
	private SeekBar seek_light;
	private SeekBar seek_speed;
	private Button tv_mode;
	private GetRGBView color_view;
	private CallBackListener_Device callBackListener_device;
	private RelativeLayout layout_color;
	private LinearLayout layout_light;
	private RelativeLayout layout_mode;
	private LinearLayout layout_speed;
	private View view_01;
	private View view_02;
	private View view_03;
	private TextView txt_title;
	
	public LightRGBDialog(Context context,boolean isNew,Device device)
	{
		this.context = context;
		this.isNew = isNew;
		this.device = device;
	}
	/**
	 * Must run before show, which uses the window, view and widgets created here. FEATURE_NO_TITLE
	 * is requested before any content is set, as Window requires.
	 */
	public void init()
	{
		dialog = new Dialog(context);
		window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		// An empty ColorDrawable gives the window a transparent background, so only the inflated
		// layout is visible.
		window.setBackgroundDrawable(new ColorDrawable());
		view = LayoutInflater.from(context).inflate(R.layout.sence_rgb_dialog, null);
		btn_open = (Button) view.findViewById(R.id.btn_open);
		btn_close = (Button) view.findViewById(R.id.btn_close);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		iv_add = (ImageButton) view.findViewById(R.id.iv_add);
		iv_reduce = (ImageButton) view.findViewById(R.id.iv_reduce);
		seek_light = (SeekBar) view.findViewById(R.id.seek_light);
		seek_speed = (SeekBar) view.findViewById(R.id.seek_speed);
		tv_mode = (Button) view.findViewById(R.id.tv_mode);
		color_view = (GetRGBView) view.findViewById(R.id.color_view);
		
		layout_color = (RelativeLayout) view.findViewById(R.id.layout_color);
		layout_light = (LinearLayout) view.findViewById(R.id.layout_light);
		layout_mode = (RelativeLayout) view.findViewById(R.id.layout_mode);
		layout_speed = (LinearLayout) view.findViewById(R.id.layout_speed);
		view_01 = view.findViewById(R.id.view_01);
		view_02 = view.findViewById(R.id.view_02);
		view_03 = view.findViewById(R.id.view_03);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		
		// The buttons and both seek bars route to this object's handlers, which dispatch by view
		// id.
		btn_open.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		iv_reduce.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		seek_speed.setOnSeekBarChangeListener(this);
		seek_light.setOnSeekBarChangeListener(this);
	}
	public void show()
	{
		// device must be a LightRGBDevice, or this cast throws ClassCastException.
		lightRGBDevice = (LightRGBDevice)device;
		txt_title.setText(device.getName());
		// Editing an existing entry relabels confirm as save; a new entry keeps the layout's
		// label.
		if(!isNew)
		{
			btn_confirm.setText(context.getResources().getString(R.string.save));
		}
		if(!isNew)
		{
			if(lightRGBDevice.isPower())
			{
				btn_open.setSelected(true);
				btn_close.setSelected(false);
				layout_color.setVisibility(View.VISIBLE);
				layout_light.setVisibility(View.VISIBLE);
				layout_mode.setVisibility(View.VISIBLE);
				layout_speed.setVisibility(View.VISIBLE);
				view_01.setVisibility(View.VISIBLE);
				view_02.setVisibility(View.VISIBLE);
				view_03.setVisibility(View.VISIBLE);
			}
			else 
			{
				btn_open.setSelected(false);
				btn_close.setSelected(true);
				layout_color.setVisibility(View.GONE);
				layout_light.setVisibility(View.GONE);
				layout_mode.setVisibility(View.GONE);
				layout_speed.setVisibility(View.GONE);
				view_01.setVisibility(View.GONE);
				view_02.setVisibility(View.GONE);
				view_03.setVisibility(View.GONE);
			}
			// Existing values are loaded from the device: brightness and speed into the seek bars,
			// mode as text that the mode buttons later parse back, and the RGB values into the
			// picker.
			seek_light.setProgress(lightRGBDevice.getBrightness2());
			seek_speed.setProgress(lightRGBDevice.getFreq());
			tv_mode.setText(String.valueOf(lightRGBDevice.getMode()));
			color_view.setRGB(lightRGBDevice.getR(), lightRGBDevice.getG(), lightRGBDevice.getB());
		}
		else {
			// A new entry starts powered on with both bars at 7. The device's brightness and
			// frequency are written only when the user releases a bar, so a bar left untouched
			// does not change the device.
			lightRGBDevice.setPower(true);
			btn_open.setSelected(true);
			btn_close.setSelected(false);
			seek_light.setProgress(7);
			seek_speed.setProgress(7);
		}
		window.setContentView(view);
		// Back-key presses and outside touches cannot close the dialog, so cancel and confirm are
		// the only exits.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		if (Build.VERSION.SDK_INT >= 14) {
			try {
				int divierId = context.getResources().getIdentifier(
						"android:id/titleDivider", null, null);
				@SuppressWarnings("unused")
				View divider = dialog.findViewById(divierId);
			} catch (Exception e) {
			}
		}
		dialog.show();
		
	}
	/**
	 * Takes effect at the next show, which recasts the device.
	 */
	public void setDevice(Device device) {
		this.device = device;
	}
	
	

	public void setNew(boolean aNew) {
		isNew = aNew;
	}
	public void setCallBackListener_device(
			CallBackListener_Device callBackListener_device) {
		this.callBackListener_device = callBackListener_device;
	}
	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		// Cancel only dismisses and does not call the callback. Power, mode, brightness and speed
		// already written to the device object stay on it.
		case R.id.btn_cancle:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		// Turning power off hides the adjustable rows but leaves their values on the device.
		case R.id.btn_close:
			btn_open.setSelected(false);
			btn_close.setSelected(true);
			lightRGBDevice.setPower(false);
			layout_color.setVisibility(View.GONE);
			layout_light.setVisibility(View.GONE);
			layout_mode.setVisibility(View.GONE);
			layout_speed.setVisibility(View.GONE);
			view_01.setVisibility(View.GONE);
			view_02.setVisibility(View.GONE);
			view_03.setVisibility(View.GONE);
			break;
		// Colour is read from the picker only here, while the other settings are stored as they
		// change. An edited scene's picker starts on its stored colour. The callback listener must
		// be set before this point, or confirm throws.
		case R.id.btn_confirm:
			lightRGBDevice.setR(color_view.getRGB()[0]);
			lightRGBDevice.setG(color_view.getRGB()[1]);
			lightRGBDevice.setB(color_view.getRGB()[2]);
			callBackListener_device.CallBack(lightRGBDevice);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.btn_open:
			btn_open.setSelected(true);
			btn_close.setSelected(false);
			lightRGBDevice.setPower(true);
			layout_color.setVisibility(View.VISIBLE);
			layout_light.setVisibility(View.VISIBLE);
			layout_mode.setVisibility(View.VISIBLE);
			layout_speed.setVisibility(View.VISIBLE);
			view_01.setVisibility(View.VISIBLE);
			view_02.setVisibility(View.VISIBLE);
			view_03.setVisibility(View.VISIBLE);
			break;
		// Mode counts up through 0 to 15 and wraps: the text "15" becomes 0, and "3" becomes 4.
		// The result is shown and stored on the device. Parsing requires tv_mode to hold a number.
		case R.id.iv_add:
			int num_add = Integer.parseInt(tv_mode.getText().toString().trim());
			if(num_add != 15)
			{
				num_add += 1;
			}
			else {
				num_add = 0;
			}
			tv_mode.setText(String.valueOf(num_add));
			lightRGBDevice.setMode(num_add);
			break;
		// Counting down stops at 0 instead of wrapping: "0" leaves the text and device unchanged,
		// while "4" becomes 3.
		case R.id.iv_reduce:
			int num_reduce = Integer.parseInt(tv_mode.getText().toString().trim());
			if(num_reduce != 0)
			{
				num_reduce -= 1;
				tv_mode.setText(String.valueOf(num_reduce));
				lightRGBDevice.setMode(num_reduce);
			}
			break;
		}
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		seekBar.setProgress(progress);
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	/**
	 * Brightness and speed reach the device only when the finger lifts, taking the bar's final
	 * progress.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		switch(seekBar.getId())
		{
		case R.id.seek_light:
			lightRGBDevice.setBrightness2(seekBar.getProgress());
			break;
		case R.id.seek_speed:
			lightRGBDevice.setFreq(seekBar.getProgress());
			break;
		}
	}


}
