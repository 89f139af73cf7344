/*
 * Screen that drives a list of lamps passed in through the intent, with one panel for RGB and one
 * for CW, swapped by two tab buttons. Every control follows the same path: it writes a new value
 * onto each LightRGBDevice in the list. It then hands a loop to Utils.executors that tries sendLan
 * per device, and only when that returns false sends a CMD08_ControlDevice through
 * PublicCmdHelper. The mode counter and the two power lists are activity fields kept across
 * clicks, and onCreate must find the views before the listeners are attached.
 */
package com.prirolia.activities.function.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.custom_view.BitmapTouchChecker;
import com.prirolia.custom_view.CircleImageView;
import com.prirolia.custom_view.IrregularButton;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.system.R;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 万能灯RGB+C灯 UI
 */
public class AnynetLight_RGB_C_Activity extends ParActivity implements View.OnClickListener {
	private Button btn_left;
	private Button btn_right;
	private ImageView img_switch;
	private IrregularButton irregularButton;
	private LinearLayout llt_rgb_layout;
	private LinearLayout llt_cw_layout;
	private TextView titie_name;

	private CircleImageView circleImageView;
	private TextView tv_switch_mode;
	private SeekBar seek_rgb_brightness;
	private SeekBar seek_brightness;
	private SeekBar seek_model_speed;

	/**
	 * Filled from the intent extra "devices" in initData; every send loop walks it and acts only
	 * on LightRGBDevice entries, skipping any other Device.
	 */
	private ArrayList<Device> devices;

	/**
	 * Overwritten by each send loop with the sendLan result for the current device, so it only
	 * reflects the last device handled.
	 */
	private boolean isLan;

	/**
	 * Built on the first CW toggle with two Power entries made with 0 and 1; only the first
	 * entry's on flag is ever changed, so the second is sent as false.
	 */
	private List<Power> cw_powers;
	/**
	 * Same shape as cw_powers but created on the first RGB toggle; only the second entry follows
	 * the RGB button, and the first stays false.
	 */
	private List<Power> rgb_powers;
	/**
	 * Reset to 0 by a colour pick and raised by one on each mode tap; e.g. pick, tap, tap sends
	 * modes 0, 1, 2.
	 */
	private int mode;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anynet_light_rgb_cw);
		// Views are looked up first because initListener attaches listeners to these fields and
		// would otherwise find them null.
		initView();
		initData();
		initListener();
	}

	private void initData() {
		// The unchecked cast assumes the sender stored an ArrayList of Device under this key.
		devices = (ArrayList<Device>) getIntent().getSerializableExtra("devices");
	}

	private void initListener() {
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		tv_switch_mode.setOnClickListener(this);
		irregularButton.setOnClickListener(this);

		seek_rgb_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Starts at 1 to match the initial slider position set in initView.
			private int progress = 1;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// A drag down to 0 snaps the bar back to 1, so this slider never sends brightness
				// 0.
				if (progress < 1) {
					seekBar.setProgress(1);
					this.progress = 1;
				} else {
					this.progress = progress;
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// The runnable reads the listener's progress field when it runs, not when queued,
				// so a change made before it runs is what gets sent.
				Utils.executors.execute(new Runnable() {
					@Override
					public void run() {
						for (Device device : devices) {
							if (device instanceof LightRGBDevice) {
								LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
								// The RGB slider writes setBrightness2, while the CW slider writes
								// setBrightness1.
								lightRGBDevice.setBrightness2(progress);
								isLan = sendLan(lightRGBDevice);
								// The CMD08 command is built from the same updated device object
								// that sendLan was given.
								if (!isLan) {
									CMD08_ControlDevice cmd08 = new CMD08_ControlDevice(lightRGBDevice);
									PublicCmdHelper.getInstance().sendCmdAndMainThread(cmd08);
								}
							}
						}
					}
				});
			}
		});

		seek_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Separate clamp state for the CW brightness slider, with the same floor of 1.
			private int progress = 1;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (progress < 1) {
					seekBar.setProgress(1);
					this.progress = 1;
				} else {
					this.progress = progress;
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Utils.executors.execute(new Runnable() {
					@Override
					public void run() {
						for (Device device : devices) {
							if (device instanceof LightRGBDevice) {
								LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
								lightRGBDevice.setBrightness1(progress);
								isLan = sendLan(lightRGBDevice);
								if (!isLan) {
									CMD08_ControlDevice cmd08 = new CMD08_ControlDevice(lightRGBDevice);
									PublicCmdHelper.getInstance().sendCmdAndMainThread(cmd08);
								}
							}
						}
					}
				});
			}
		});

		seek_model_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Unlike the brightness sliders, this one has no floor, and its value is copied
				// into a final local before queuing, so frequency 0 can be sent.
				final int progress = seekBar.getProgress();
				Utils.executors.execute(new Runnable() {
					@Override
					public void run() {
						for (Device device : devices) {
							if (device instanceof LightRGBDevice) {
								LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
								lightRGBDevice.setFreq(progress);
								isLan = sendLan(lightRGBDevice);
								if (!isLan) {
									CMD08_ControlDevice cmd08 = new CMD08_ControlDevice(lightRGBDevice);
									PublicCmdHelper.getInstance().sendCmdAndMainThread(cmd08);
								}
							}
						}
					}
				});
			}
		});

		// 点 CircleImageView
		circleImageView.setOnCircleImageViewChange(new CircleImageView.OnCircleImageViewChangeListener() {

			@Override
			public void onTouchUp(CircleImageView sender) {
				// Read on the UI thread; indices 0, 1 and 2 feed setR, setG and setB.
				final int[] rgb = sender.getRGB();
				// Resetting the counter keeps the next mode tap in step with the device, which
				// will then receive 1.
				mode = 0; //切换模式0
				Utils.executors.execute(new Runnable() {

					@Override
					public void run() {
						for (Device device : devices) {
							if (device instanceof LightRGBDevice) {
								LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
								lightRGBDevice.setR(rgb[0]);
								lightRGBDevice.setG(rgb[1]);
								lightRGBDevice.setB(rgb[2]);
								// A colour pick always puts the device back into mode 0 along with
								// the new colour.
								lightRGBDevice.setMode(0);
								isLan = sendLan(lightRGBDevice);
								if (!isLan) {
									CMD08_ControlDevice cmd08 = new CMD08_ControlDevice(lightRGBDevice);
									PublicCmdHelper.getInstance().sendCmdAndMainThread(cmd08);
								}

							}
						}
					}
				});
			}

			@Override
			public void onTouchMove(CircleImageView sender) {

			}

			@Override
			public void onTouchDown(CircleImageView sender) {

			}
		});
	}

	private void initView() {
		llt_rgb_layout = (LinearLayout) findViewById(R.id.llt_rgb_layout);
		llt_cw_layout = (LinearLayout) findViewById(R.id.llt_cw_layout);

		// These two layouts are hidden here and kept only as locals, so nothing else on this
		// screen shows them again.
		LinearLayout llt_colortemp_layout = (LinearLayout) findViewById(R.id.llt_colortemp_layout);
		LinearLayout llt_mode_layout = (LinearLayout) findViewById(R.id.llt_mode_layout);
		seek_brightness = (SeekBar) findViewById(R.id.seek_brightness);
		img_switch = (ImageView) findViewById(R.id.img_switch); // cw电源
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		titie_name = (TextView) findViewById(R.id.titie_name);

		seek_rgb_brightness = (SeekBar) findViewById(R.id.seek_rgb_brightness); // 亮度

		seek_model_speed = (SeekBar) findViewById(R.id.seek_model_speed); // 频率
		tv_switch_mode = (TextView) findViewById(R.id.tv_switch_mode);
		irregularButton = (IrregularButton) findViewById(R.id.irregularButton);
		circleImageView = (CircleImageView) findViewById(R.id.circleImageView);

		titie_name.setText(getResources().getString(R.string.rgb_c_lamp_control));

		// Both brightness bars start at 1, the lowest value their listeners allow.
		seek_brightness.setProgress(1);
		seek_rgb_brightness.setProgress(1);
		// Initial state matches the RGB tab case of onClick.
		btn_left.setSelected(true);
		btn_right.setSelected(false);
		llt_rgb_layout.setVisibility(View.VISIBLE);
		llt_cw_layout.setVisibility(View.GONE);
		llt_colortemp_layout.setVisibility(View.GONE);
		llt_mode_layout.setVisibility(View.GONE);

		// Touch checking for the IrregularButton is built from the open-state switch bitmap
		// decoded here.
		Bitmap bitmap_ok = BitmapFactory.decodeResource(getResources(), R.drawable.btn_rgb_switch_open);
		irregularButton.setTouchChecker(new BitmapTouchChecker(bitmap_ok));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tabs only swap selection and panel visibility; nothing is sent to the devices.
			case R.id.btn_left: // RGB
				btn_left.setSelected(true);
				btn_right.setSelected(false);
				llt_rgb_layout.setVisibility(View.VISIBLE);
				llt_cw_layout.setVisibility(View.GONE);
				break;
			case R.id.btn_right: // CW
				btn_left.setSelected(false);
				btn_right.setSelected(true);
				llt_rgb_layout.setVisibility(View.GONE);
				llt_cw_layout.setVisibility(View.VISIBLE);
				break;
			case R.id.img_return:
				finish();
				break;
			case R.id.img_switch: // cw电源
				// Turning on the CW power first deselects the RGB button and stops the wheel's
				// gradient, but sends no RGB power command for that.
				if (irregularButton.isSelected()) {
					irregularButton.setSelected(false);
					circleImageView.setRGB(false);// cw电源关闭RGB的渐变
				}
				img_switch.setSelected(!img_switch.isSelected());
				final boolean b = img_switch.isSelected();
				if (cw_powers == null) {
					cw_powers = new ArrayList<>();
					Power power1 = new Power(0, false);
					Power power2 = new Power(1, false);
					cw_powers.add(power1);
					cw_powers.add(power2);
				}
				// Only entry 0 follows the toggle; e.g. after the first tap the list holds entry 0
				// on and entry 1 off.
				cw_powers.get(0).setOn(b);
				Utils.executors.execute(new Runnable() {
					@Override
					public void run() {
						for (Device device : devices) {
							if (device instanceof LightRGBDevice) {
								LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
								// Every device is given the same list object.
								lightRGBDevice.setPower(cw_powers);
								isLan = sendLan(lightRGBDevice);
								if (!isLan) {
									CMD08_ControlDevice cmd08 = new CMD08_ControlDevice(lightRGBDevice);
									PublicCmdHelper.getInstance().sendCmdAndMainThread(cmd08);
								}
							}
						}
					}
				});
				break;

			case R.id.irregularButton:// RGB电源
				// Mirrors the CW case: the CW switch is deselected in the UI only, while the RGB
				// state also turns the colour wheel gradient on or off.
				if (img_switch.isSelected()) {
					img_switch.setSelected(false);
				}
				irregularButton.setSelected(!irregularButton.isSelected());
				final boolean b_rgb = irregularButton.isSelected();
				circleImageView.setRGB(b_rgb);// RGB电源同时控制RGB的渐变
				if (rgb_powers == null) {
					rgb_powers = new ArrayList<>();
					Power power1 = new Power(0, false);
					Power power2 = new Power(1, false);
					rgb_powers.add(power1);
					rgb_powers.add(power2);
				}
				// Entry 1 carries the RGB state; entry 0 stays false as built.
				rgb_powers.get(1).setOn(b_rgb);
				Utils.executors.execute(new Runnable() {
					@Override
					public void run() {
						for (Device device : devices) {
							if (device instanceof LightRGBDevice) {
								LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
								lightRGBDevice.setPower(rgb_powers);
								isLan = sendLan(lightRGBDevice);
								if (!isLan) {
									CMD08_ControlDevice cmd08 = new CMD08_ControlDevice(lightRGBDevice);
									PublicCmdHelper.getInstance().sendCmdAndMainThread(cmd08);
								}
							}
						}
					}
				});
				break;

			case R.id.tv_switch_mode:// 切换模式
				// Each tap sends the next integer after the last mode, e.g. 3 after 2; a colour
				// pick starts it again from 0.
				mode = mode + 1; // 每点一次模式自加一次
				// Copied to a final local so the runnable sends this tap's value even if mode
				// changes before it runs.
				final int newMode = mode;
				Utils.executors.execute(new Runnable() {
					@Override
					public void run() {
						for (Device device : devices) {
							if (device instanceof LightRGBDevice) {
								LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
								lightRGBDevice.setMode(newMode);
								isLan = sendLan(lightRGBDevice);
								if (!isLan) {
									CMD08_ControlDevice cmd08 = new CMD08_ControlDevice(lightRGBDevice);
									PublicCmdHelper.getInstance().sendCmdAndMainThread(cmd08);
								}
							}
						}
					}
				});
				break;

		}
	}
}
