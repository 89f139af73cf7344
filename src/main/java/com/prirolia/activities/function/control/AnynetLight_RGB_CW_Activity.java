/*
 * Controls one or more RGB+CW lights from the intent extra "devices" on one screen, which has an
 * RGB panel and a white (CW) panel switched by the left and right buttons. Each control writes its
 * value into every LightRGBDevice in the list; entries of other types are skipped. On a background
 * executor it then calls sendLan for each device, and when that returns false it builds a
 * CMD08_ControlDevice from the device and sends it through PublicCmdHelper. The controls are the
 * two brightness bars, the speed and colour-temperature bars, the colour wheel, the two power
 * toggles and the mode buttons. onCreate runs initView, then initData, then initListener, so the
 * views and the device list exist before any callback fires.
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
 * 任意网关版RGB灯
 * 
 */
public class AnynetLight_RGB_CW_Activity extends ParActivity implements
		View.OnClickListener {
	private LinearLayout llt_rgb_layout, llt_cw_layout;
	private Button btn_left, btn_right;
	private SeekBar seek_brightness, seek_rgb_brightness, seek_model_speed,
			seek_colortemp;
	private ImageView img_switch;
	private CircleImageView circleImageView;
	private TextView titie_name;
	/**
	 * Every control loops over this list on a background thread, so it must be set before the
	 * first user action.
	 */
	private ArrayList<Device> devices;
	private TextView tv_switch_mode, tv_switch_mode_cw;
	/**
	 * The mode buttons send this index. The colour wheel resets it to 0, so a colour pick followed
	 * by one tap sends mode 1.
	 */
	private int mode;
	private IrregularButton irregularButton;
	/**
	 * Every send loop writes this one device at a time, so after a loop it holds only the sendLan
	 * result of the last LightRGBDevice.
	 */
	private boolean isLan;
	/**
	 * Holds two Power entries, built with 0 and 1, and is created on the first CW toggle. Only
	 * entry 0 is ever switched, and the same list object is passed to setPower on every device.
	 */
	private List<Power> cw_powers;
	/**
	 * Has the same shape as cw_powers but is kept separate and is created on the first RGB toggle.
	 * Only entry 1 is ever switched.
	 */
	private List<Power> rgb_powers;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anynet_light_rgb_cw);
		// initView must run first because initListener attaches listeners to the views it finds.
		initView();
		initData();
		initListener();
	}

	private void initData() {
		devices = (ArrayList<Device>) getIntent().getSerializableExtra(
				"devices");
	}

	private void initListener() {
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		tv_switch_mode.setOnClickListener(this);
		tv_switch_mode_cw.setOnClickListener(this);
		irregularButton.setOnClickListener(this);

		seek_rgb_brightness
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					// Last accepted value. It starts at 1 to match the setProgress(1) in initView,
					// and the send uses it instead of reading the bar again.
					private int progress = 1;

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Keeps a floor of 1: dragging to 0 snaps the bar back to 1 and stores 1,
						// so this bar never sends brightness 0.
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
						// Sends only once the finger lifts, not on every change, so one drag gives
						// one send per device.
						Utils.executors.execute(new Runnable() {
							@Override
							public void run() {
								// RGB brightness is set through setBrightness2 before sending, so
								// the command built from the device carries the new value.
								for (Device k : devices) {
									if (k instanceof LightRGBDevice) {
										((LightRGBDevice) k)
												.setBrightness2(progress);
										LightRGBDevice device = (LightRGBDevice) k;
										// sendLan is tried first. Only when it returns false is a
										// CMD08 command built from the device and handed to
										// PublicCmdHelper.
										isLan = sendLan(device);
										if (!isLan) {
											CMD08_ControlDevice cmd08_ControlDevice = new CMD08_ControlDevice(
													device);
											PublicCmdHelper
													.getInstance()
													.sendCmdAndMainThread(
															cmd08_ControlDevice);
										}
									}
								}
							}
						});
					}
				});
		seek_brightness
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					private int progress = 1;

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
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
								// Works like the RGB bar, including the floor of 1, except that it
								// writes through setBrightness1.
								for (Device k : devices) {
									if (k instanceof LightRGBDevice) {
										((LightRGBDevice) k)
												.setBrightness1(progress);
										LightRGBDevice device = (LightRGBDevice) k;
										isLan = sendLan(device);
										if (!isLan) {
											CMD08_ControlDevice cmd08_ControlDevice = new CMD08_ControlDevice(
													device);
											PublicCmdHelper
													.getInstance()
													.sendCmdAndMainThread(
															cmd08_ControlDevice);
										}
									}
								}
							}
						});

					}
				});
		seek_model_speed
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// The value is read once on the UI thread when tracking stops and captured
						// as final for the runnable. There is no clamping, so 0 is sent as it is.
						final int  progress= seekBar.getProgress();
						Utils.executors.execute(new Runnable() {
							@Override
							public void run() {
								for (Device k : devices) {
									if (k instanceof LightRGBDevice) {
										((LightRGBDevice) k).setFreq(progress);
										LightRGBDevice device = (LightRGBDevice) k;
										isLan = sendLan(device);
										if (!isLan) {
											CMD08_ControlDevice cmd08_ControlDevice = new CMD08_ControlDevice(
													device);
											PublicCmdHelper
													.getInstance()
													.sendCmdAndMainThread(
															cmd08_ControlDevice);
										}
									}
								}
							}
						});
					}
				});
		seek_colortemp
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Follows the same pattern as the speed bar but feeds setColortemp, and 0
						// is allowed here too.
						final int  progress= seekBar.getProgress();
						Utils.executors.execute(new Runnable() {
							@Override
							public void run() {
								for (Device k : devices) {
									if (k instanceof LightRGBDevice) {
										((LightRGBDevice) k).setColortemp(progress);
										LightRGBDevice device = (LightRGBDevice) k;
										isLan = sendLan(device);
										if (!isLan) {
											CMD08_ControlDevice cmd08_ControlDevice = new CMD08_ControlDevice(
													device);
											PublicCmdHelper
													.getInstance()
													.sendCmdAndMainThread(
															cmd08_ControlDevice);
										}
									}
								}
							}
						});
					}
				});
		
		circleImageView.setOnCircleImageViewChange(new CircleImageView.OnCircleImageViewChangeListener() {

					@Override
					public void onTouchUp(CircleImageView sender) {
						// The colour is read on the UI thread at touch-up, and indices 0, 1 and 2
						// go to R, G and B.
						final int[] colors = sender.getRGB();
						// Resets the shared counter together with the setMode(0) below, so the
						// mode buttons count on from 0.
						mode=0;
						Utils.executors.execute(new Runnable() {
							@Override
							public void run() {
								for (Device k : devices) {
									if (k instanceof LightRGBDevice) {
										((LightRGBDevice) k).setR(colors[0]);
										((LightRGBDevice) k).setG(colors[1]);
										((LightRGBDevice) k).setB(colors[2]);
										((LightRGBDevice) k).setMode(0);
										LightRGBDevice device = (LightRGBDevice) k;
										isLan = sendLan(device);
										if (!isLan) {
											CMD08_ControlDevice cmd08_ControlDevice = new CMD08_ControlDevice(
													device);
											PublicCmdHelper
													.getInstance()
													.sendCmdAndMainThread(
															cmd08_ControlDevice);
										}
									}
								}
							}
						});
					}

					@Override
					public void onTouchDown(CircleImageView sender) {
					}

					@Override
					public void onTouchMove(CircleImageView sender) {
					}
				});
	}

	private void initView() {
		llt_rgb_layout = (LinearLayout) findViewById(R.id.llt_rgb_layout);
		llt_cw_layout = (LinearLayout) findViewById(R.id.llt_cw_layout);
		seek_brightness = (SeekBar) findViewById(R.id.seek_brightness);
		seek_colortemp = (SeekBar) findViewById(R.id.seek_colortemp);
		img_switch = (ImageView) findViewById(R.id.img_switch);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		seek_rgb_brightness = (SeekBar) findViewById(R.id.seek_rgb_brightness);
		titie_name = (TextView) findViewById(R.id.titie_name);
		seek_model_speed = (SeekBar) findViewById(R.id.seek_model_speed);
		tv_switch_mode = (TextView) findViewById(R.id.tv_switch_mode);
		tv_switch_mode_cw = (TextView) findViewById(R.id.tv_switch_mode_cw);
		irregularButton = (IrregularButton) findViewById(R.id.irregularButton);
		circleImageView = (CircleImageView) findViewById(R.id.circleImageView);

		seek_brightness.setProgress(1);
		seek_rgb_brightness.setProgress(1);
		titie_name.setText(getResources().getString(R.string.rgb_cw_lamp_control));

		btn_left.setSelected(true);
		btn_right.setSelected(false);
		llt_rgb_layout.setVisibility(View.VISIBLE);
		// The screen opens on the RGB panel with the left button selected, the same state that
		// btn_left restores in onClick.
		llt_cw_layout.setVisibility(View.GONE);

		// 设置选择器
		Bitmap bitmap_ok = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_rgb_switch_open);
		// Hit testing for the irregular button is handed to a BitmapTouchChecker built from the
		// open-switch drawable.
		irregularButton.setTouchChecker(new BitmapTouchChecker(bitmap_ok));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			btn_left.setSelected(true);
			btn_right.setSelected(false);
			llt_rgb_layout.setVisibility(View.VISIBLE);
			llt_cw_layout.setVisibility(View.GONE);
			break;
		case R.id.btn_right:
			btn_left.setSelected(false);
			btn_right.setSelected(true);
			llt_rgb_layout.setVisibility(View.GONE);
			llt_cw_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.img_return:
			finish();
			break;
		case R.id.img_switch: {
			// The CW switch and the RGB button exclude each other. Turning this on clears the RGB
			// button and disables the colour wheel through setRGB(false).
			if (irregularButton.isSelected()) {
				irregularButton.setSelected(false);
				circleImageView.setRGB(false);
			} 
			
			// The new state is the reverse of the current selection and is read back into a final
			// for the list update and the send.
			img_switch.setSelected(!img_switch.isSelected());
			final boolean selected = img_switch.isSelected();
			if(cw_powers==null){
				cw_powers = new ArrayList<>();
				Power power1 = new Power(0, false);
				Power power2 = new Power(1, false);
				cw_powers.add(power1);
				cw_powers.add(power2);
			}
			// Only entry 0 follows the switch, and entry 1 keeps the false it was built with. For
			// example, the first tap sends [0 on, 1 off] and the second sends [0 off, 1 off].
			cw_powers.get(0).setOn(selected);
			
			Utils.executors.execute(new Runnable() {
				@Override
				public void run() {
					for (Device k : devices) {
						if (k instanceof LightRGBDevice) {
							((LightRGBDevice) k).setPower(cw_powers);
							LightRGBDevice device = (LightRGBDevice) k;
							isLan = sendLan(device);
							if (!isLan) {
								CMD08_ControlDevice cmd08_ControlDevice = new CMD08_ControlDevice(
										device);
								PublicCmdHelper.getInstance()
										.sendCmdAndMainThread(
												cmd08_ControlDevice);
							}
						}
					}
				}
			});
			break;
		}
		case R.id.irregularButton: {
			// This mirrors the CW switch but clears only the CW switch's view state; no CW power
			// command is sent here.
			if (img_switch.isSelected()) {
				img_switch.setSelected(false);
			} 
			irregularButton.setSelected(!irregularButton.isSelected());			
			final boolean selected2 = irregularButton.isSelected();
			// The colour wheel is enabled only while the RGB button is selected.
			circleImageView.setRGB(selected2);
			
			if(rgb_powers==null){
				rgb_powers = new ArrayList<>();
				Power power1 = new Power(0, false);
				Power power2 = new Power(1, false);
				rgb_powers.add(power1);
				rgb_powers.add(power2);
			}
			// For example, the first tap sends rgb_powers as [0 off, 1 on] and the next tap sends
			// [0 off, 1 off].
			rgb_powers.get(1).setOn(selected2);
			
			Utils.executors.execute(new Runnable() {
				@Override
				public void run() {
					for (Device k : devices) {
						if (k instanceof LightRGBDevice) {
							((LightRGBDevice) k).setPower(rgb_powers);
							LightRGBDevice device = (LightRGBDevice) k;
							isLan = sendLan(device);
							if (!isLan) {
								CMD08_ControlDevice cmd08_ControlDevice = new CMD08_ControlDevice(
										device);
								PublicCmdHelper.getInstance()
										.sendCmdAndMainThread(
												cmd08_ControlDevice);
							}
						}
					}
				}
			});
			break;
		}
		case R.id.tv_switch_mode:
		case R.id.tv_switch_mode_cw:
			// Mode only grows, and there is no upper bound or wrap here. It is read when the
			// button is pressed, not when the background task runs.
			mode++;
			// Each runnable keeps the value from its own press. Two quick taps from 0 send 1 and
			// then 2, even if the tasks run late.
			final int sendMode = mode;
			Utils.executors.execute(new Runnable() {
				@Override
				public void run() {
					for (Device k : devices) {
						if (k instanceof LightRGBDevice) {
							((LightRGBDevice) k).setMode(sendMode);
							LightRGBDevice device = (LightRGBDevice) k;
							isLan = sendLan(device);
							if (!isLan) {
								CMD08_ControlDevice cmd08_ControlDevice = new CMD08_ControlDevice(
										device);
								PublicCmdHelper.getInstance()
										.sendCmdAndMainThread(
												cmd08_ControlDevice);
							}
						}
					}
				}
			});
			break;

		default:
			break;
		}
	}
}
