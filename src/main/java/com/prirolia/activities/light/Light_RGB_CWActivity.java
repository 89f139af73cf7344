/*
 * Finds the lamp by the device_id extra in GlobalData's shared device list, draws it into the
 * switches and seek bars with refreshView, and changes that same LightRGBDevice in place before
 * each send(device). Taps, colour picks and finished seek drags all write into this one object.
 * Control results and online notices arrive through the ParActivity handler, EventBus or
 * receiveCMDFC, and each makes the screen look the device up again and redraw.
 */
package com.prirolia.activities.light;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.custom_view.BitmapTouchChecker;
import com.prirolia.custom_view.CircleImageView;
import com.prirolia.custom_view.IrregularButton;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD61_ServerBeginMatchStatus;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * RGB+CW (types 6, 11) and RGB+C (type 12) lamp: a white part (way 0: on/off, brightness1 and,
 * but for RGB+C, colour temperature) and a colour part (way 1: on/off, colour wheel, brightness2,
 * mode 0-9, speed). Only one part is on at a time: switching one on switches the other off.
 */
public class Light_RGB_CWActivity extends ParActivity implements View.OnClickListener,
		CircleImageView.OnCircleImageViewChangeListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Index into the device's power list: entry 0 is the white part, entry 1 the colour part.
	 */
	private static final int WAY_CW = 0, WAY_RGB = 1;

	Context context = this;
	private String device_id;
	private LightRGBDevice device;
	private Button btn_left, btn_right;
	private LinearLayout llt_rgb_layout, llt_cw_layout, llt_colortemp_layout;
	private CircleImageView circleImageView;
	private IrregularButton irr_switch;
	private ImageView iv_switch, iv_model;
	private TextView tv_room, tv_model;
	private SeekBar seek_light, seek_model_speed, seek_brightness, seek_colortemp;
	/**
	 * Mode number shown on screen and advanced by the mode button; refreshView resets it from the
	 * device.
	 */
	private int modelnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rgb_cw_light);
		device_id = getIntent().getStringExtra("device_id");
		// Registered before the lookup so LAN events reach lanDeviceControlEvent and
		// LanDeviceStatusChangeEvent; onDestroy unregisters.
		EventBus.getDefault().register(this);
		// Order matters: initData finds the device so initView can name the room and hide colour
		// temperature, and refreshView needs the views initView found.
		initData();
		initView();
		refreshView();
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 9:
					CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
					// Control results for other devices are ignored; only one for this device_id
					// reloads and redraws.
					if (device_id.equals(cmd09.getStatus().getId())) {
						initData();
						refreshView();
					}
					break;
				case 97:
					CMD61_ServerBeginMatchStatus cmd61 = (CMD61_ServerBeginMatchStatus) msg.obj;
					if (cmd61.isSuccess()) {
						Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state));
					}
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RGB+CW lamp");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RGB+CW lamp");
		MobclickAgent.onPause(context);
	}

	private void initView() {
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		llt_rgb_layout = (LinearLayout) findViewById(R.id.llt_rgb_layout);
		llt_cw_layout = (LinearLayout) findViewById(R.id.llt_cw_layout);
		llt_colortemp_layout = (LinearLayout) findViewById(R.id.llt_colortemp_layout);
		circleImageView = (CircleImageView) findViewById(R.id.cpv);
		irr_switch = (IrregularButton) findViewById(R.id.irr_switch);
		iv_switch = (ImageView) findViewById(R.id.iv_switch);
		iv_model = (ImageView) findViewById(R.id.iv_model);
		tv_room = (TextView) findViewById(R.id.tv_room);
		tv_model = (TextView) findViewById(R.id.tv_model);
		seek_light = (SeekBar) findViewById(R.id.seek_light);
		seek_model_speed = (SeekBar) findViewById(R.id.seek_model_speed);
		seek_brightness = (SeekBar) findViewById(R.id.seek_brightness);
		seek_colortemp = (SeekBar) findViewById(R.id.seek_colortemp);
		Bitmap bitmap_ok = BitmapFactory.decodeResource(getResources(), R.drawable.btn_rgb_switch_open);
		irr_switch.setTouchChecker(new BitmapTouchChecker(bitmap_ok));
		circleImageView.setOnCircleImageViewChange(this);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		irr_switch.setOnClickListener(this);
		iv_switch.setOnClickListener(this);
		iv_model.setOnClickListener(this);
		seek_light.setOnSeekBarChangeListener(this);
		seek_model_speed.setOnSeekBarChangeListener(this);
		seek_brightness.setOnSeekBarChangeListener(this);
		seek_colortemp.setOnSeekBarChangeListener(this);
		// The colour part is the one shown on opening, whichever part is switched on.
		showPart(true);
		if (device != null) {
			tv_room.setText(device.getName());
			// the RGB+C lamp has no colour temperature
			llt_colortemp_layout.setVisibility(device.getType() == 12 ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Takes the first device in the shared list whose id equals device_id, holding the list's lock
	 * while scanning. If none matches, or the entry is not a LightRGBDevice and the cast throws,
	 * device keeps its earlier value, which is null on the first call.
	 */
	private void initData() {
		try {
			if (device_id != null) {
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = (LightRGBDevice) GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With no device it asks PublicCmdHelper to reconnect and shows er0 instead of drawing.
	 * Otherwise each part's controls are enabled only while that part is on.
	 */
	private void refreshView() {
		if (device == null) {
			PublicCmdHelper.getInstance().initConnected();
			Util.showToast(context, context.getResources().getString(R.string.er0));
			return;
		}
		boolean cw = isOn(WAY_CW), rgb = isOn(WAY_RGB);
		iv_switch.setSelected(cw);
		seek_brightness.setEnabled(cw);
		seek_colortemp.setEnabled(cw);
		// setProgress here runs onProgressChanged but not onStopTrackingTouch, so redrawing never
		// sends anything.
		seek_brightness.setProgress(device.getBrightness1());
		seek_colortemp.setProgress(device.getColortemp());
		irr_switch.setSelected(rgb);
		circleImageView.setRGB(rgb);
		seek_light.setEnabled(rgb);
		seek_model_speed.setEnabled(rgb);
		iv_model.setEnabled(rgb);
		seek_light.setProgress(device.getBrightness2());
		seek_model_speed.setProgress(device.getFreq());
		modelnum = device.getMode();
		tv_model.setText(context.getResources().getString(R.string.air_model) + modelnum);
	}

	/**
	 * False when the power list is null or has no entry at index way, so a list holding only entry
	 * 0 reports the colour part as off.
	 */
	private boolean isOn(int way) {
		List<Power> powers = device.getPower();
		return powers != null && powers.size() > way && powers.get(way).isOn();
	}

	/** Shows the colour part (true) or the white part (false). */
	private void showPart(boolean rgb) {
		btn_left.setSelected(rgb);
		btn_right.setSelected(!rgb);
		llt_rgb_layout.setVisibility(rgb ? View.VISIBLE : View.GONE);
		llt_cw_layout.setVisibility(rgb ? View.GONE : View.VISIBLE);
	}

	/** Switches one part; switching a part on switches the other off. */
	private void setPart(int way, boolean on) {
		// Builds a fresh two-entry list from the old state before replacing it. The other part
		// keeps its state only when this one goes off. For example, setPart(WAY_RGB, true) with
		// white on gives white false and colour true, while setPart(WAY_RGB, false) keeps white at
		// isOn(WAY_CW).
		List<Power> powers = new ArrayList<Power>();
		powers.add(new Power(WAY_CW, way == WAY_CW ? on : isOn(WAY_CW) && !on));
		powers.add(new Power(WAY_RGB, way == WAY_RGB ? on : isOn(WAY_RGB) && !on));
		device.setPower(powers);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.btn_left:
			showPart(true);
			break;
		case R.id.btn_right:
			showPart(false);
			break;
		case R.id.iv_remote_control:
			sendMatchData(device, 0x80);
			break;
		case R.id.iv_time:
			Intent intent = new Intent(this, TimerActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);
			break;
		case R.id.txt_right:
			Intent intent1 = new Intent(this, Device_MsgActivity.class);
			intent1.putExtra("device_id", device_id);
			startActivity(intent1);
			break;
		case R.id.iv_switch:
		case R.id.irr_switch:
			// Both switch images share this path, and an offline device only gets the er105 toast.
			if (device != null) {
				if (!device.isOnline()) {
					Util.showToast(context, context.getResources().getString(R.string.er105));
					break;
				}
				// Flips the tapped part from its current state and sends the changed device. It
				// then redraws at once instead of waiting for the control result.
				int way = v.getId() == R.id.iv_switch ? WAY_CW : WAY_RGB;
				setPart(way, !isOn(way));
				send(device);
				refreshView();
			}
			break;
		case R.id.iv_model:
			if (device != null) {
				if (!device.isOnline()) {
					Util.showToast(context, context.getResources().getString(R.string.er105));
					break;
				}
				// 1, 2, ..., 9, then 0
				modelnum = modelnum != 9 ? modelnum + 1 : 0;
				// Choosing a mode also switches the colour part on, and so the white part off,
				// before sending. tv_model changes only when a later refreshView runs.
				setPart(WAY_RGB, true);
				device.setMode(modelnum);
				send(device);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onTouchDown(CircleImageView sender) {
	}

	@Override
	public void onTouchMove(CircleImageView sender) {
	}

	@Override
	public void onTouchUp(CircleImageView sender) {
		if (device == null) {
			return;
		}
		// Red, green and blue come from indexes 0, 1 and 2 of the wheel's array.
		int[] rgb = sender.getRGB();
		device.setR(rgb[0]);
		device.setG(rgb[1]);
		device.setB(rgb[2]);
		// a picked colour ends the running mode
		device.setMode(0);
		send(device);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// a brightness of 0 is never sent: the switch turns the lamp off
		if (progress < 1 && seekBar != seek_colortemp) {
			// setProgress(1) runs this method again with progress 1, which passes the check, so
			// the clamp ends there; colour temperature may stay at 0.
			seekBar.setProgress(1);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Values reach the device only when a drag ends, not while it moves, so one drag sends once.
	 * The bar that was dragged decides which field takes the progress.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (device == null) {
			return;
		}
		if (!device.isOnline()) {
			Util.showToast(context, context.getResources().getString(R.string.er105));
			return;
		}
		int value = seekBar.getProgress();
		if (seekBar == seek_brightness) {
			device.setBrightness1(value);
		} else if (seekBar == seek_colortemp) {
			device.setColortemp(value);
		} else if (seekBar == seek_light) {
			device.setBrightness2(value);
		} else if (seekBar == seek_model_speed) {
			device.setFreq(value);
		}
		send(device);
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {
		if (lanDeviceControlEvent.getServerCmd() instanceof CMD09_ServerControlResult) {
			CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) lanDeviceControlEvent.getServerCmd();
			// Same reload as the handler's case 9, for control results that arrive as LAN events.
			if (device_id.equals(cmd09.getStatus().getId())) {
				initData();
				refreshView();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {
		if (lanDeviceStatusChangeEvent.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
			CMDFC_ServerNotifiOnline cmd = (CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent.getServerCmd();
			// Only the first device in the notice's list is compared with device_id.
			if (device_id.equals(cmd.getDeviceList().get(0).getId())) {
				initData();
				refreshView();
			}
		}
	}

	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		CMDFC_ServerNotifiOnline cmd = (CMDFC_ServerNotifiOnline) msg.obj;
		if (cmd.lists(device_id)) {
			initData();
			refreshView();
		}
	}

	@Override
	protected void lanMatchSuccess() {
		super.lanMatchSuccess();
		// The toast is posted to the UI thread, so it shows whichever thread calls
		// lanMatchSuccess.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state));
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, so no EventBus event reaches a screen being
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
