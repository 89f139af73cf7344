/*
 * Controls each LightRGBDevice in the intent's "devices" list: power, brightness, effect speed, a
 * mode counter and a colour picked on a CircleImageView. Every change runs as a Utils.executors
 * task. The task updates the device objects, tries sendLan, and falls back to a
 * CMD08_ControlDevice through PublicCmdHelper when sendLan returns false. The mode field is shared
 * by the mode button, which counts it up, and the colour picker, which resets it to 0 and sends 0
 * with the colour. The IrregularButton sends nothing itself; it only passes its selected state to
 * the colour view.
 */
package com.prirolia.activities.function.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.custom_view.BitmapTouchChecker;
import com.prirolia.custom_view.CircleImageView;
import com.prirolia.custom_view.IrregularButton;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.system.R;
import com.prirolia.util.Utils;

import java.util.ArrayList;

public class AnynetLight_RGB_Activity extends ParActivity implements View.OnClickListener {
    private SeekBar seek_rgb_brightness;
    private SeekBar seek_model_speed;
    private ImageView img_switch;
    private ArrayList<Device> devices;
    private TextView titie_name;
    private TextView tv_switch_mode;
    /**
     * Shared counter. Taps on tv_switch_mode increment it, and each colour pick resets it to 0.
     */
    private int mode;
    private IrregularButton irregularButton;
    /**
     * Result of the latest sendLan call, overwritten per device by whichever background task ran
     * last.
     */
    private boolean isLan;
    private CircleImageView circleImageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anynet_light_rgb);
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // Unchecked cast of the "devices" extra. Every loop below skips entries that are not
        // LightRGBDevice.
        devices = (ArrayList<Device>) getIntent().getSerializableExtra("devices");
    }

    private void initListener() {
        // Only these two views get this click listener here. The seek bars and the colour view get
        // their own listeners below.
        tv_switch_mode.setOnClickListener(this);
        irregularButton.setOnClickListener(this);
        seek_rgb_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Starts at 1 to match the bar's initial progress from initView, so a release without
            // a move sends 1.
            private int progress = 1;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A drag to 0 snaps the bar back to 1, so brightness 0 is never stored.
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

                // The task reads this listener's progress field when it runs, not the bar.
                Utils.executors.execute(new Runnable() {
                    @Override
                    public void run() {

                        for (Device device1 : devices) {
                            if (device1 instanceof LightRGBDevice) {
                                LightRGBDevice lightCWDevice = (LightRGBDevice)device1;
                                lightCWDevice.setBrightness1(progress);//rgb第一个亮度
                                // LAN is tried first for each device. A false result sends a CMD08
                                // control command through PublicCmdHelper instead.
                                isLan=sendLan(lightCWDevice);
                                if(!isLan){
                                    CMD08_ControlDevice cmd08 = new CMD08_ControlDevice(lightCWDevice);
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
                // Captured on the UI thread at release, so the task sends the value the bar held
                // then.
                final int progress = seekBar.getProgress();
                Utils.executors.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (Device device1 : devices) {
                            if (device1 instanceof LightRGBDevice) {
                                LightRGBDevice lightCWDevice = (LightRGBDevice) device1;
                                // Speed is sent as the raw bar value. Unlike brightness, 0 is not
                                // clamped here.
                                lightCWDevice.setFreq(progress);
                                isLan=sendLan(lightCWDevice);
                                if(!isLan){
                                    CMD08_ControlDevice cmd08 = new CMD08_ControlDevice(lightCWDevice);
                                    PublicCmdHelper.getInstance().sendCmdAndMainThread(cmd08);
                                }
                            }
                        }
                    }
                });
            }
        });
        circleImageView.setOnCircleImageViewChange(new CircleImageView.OnCircleImageViewChangeListener() {
            @Override
            public void onTouchDown(CircleImageView sender) {

            }

            @Override
            public void onTouchMove(CircleImageView sender) {

            }

            @Override
            public void onTouchUp(CircleImageView sender) {
                // Read on the UI thread when the touch ends. The task uses indices 0, 1 and 2 for
                // the red, green and blue setters.
                final int[] rgb = sender.getRGB();
                // Picking a colour resets the shared counter. For example, after three mode taps
                // the colour is sent with mode 0, and the next mode tap sends 1.
                mode = 0;
                final int modeToSend = mode;
                Utils.executors.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (Device device1 : devices) {
                            if (device1 instanceof LightRGBDevice) {
                                LightRGBDevice lightCWDevice = (LightRGBDevice) device1;
                                lightCWDevice.setR(rgb[0]);
                                lightCWDevice.setG(rgb[1]);
                                lightCWDevice.setB(rgb[2]);
                                // Colour and mode are all set on the device before the send, so
                                // they go out in the same send attempt.
                                lightCWDevice.setMode(modeToSend);
                                isLan=sendLan(lightCWDevice);
                                if(!isLan){
                                    CMD08_ControlDevice cmd08 = new CMD08_ControlDevice(lightCWDevice);
                                    PublicCmdHelper.getInstance().sendCmdAndMainThread(cmd08);
                                }
                            }
                        }
                    }
                });

            }
        });
    }

    private void initView() {
        seek_rgb_brightness = (SeekBar) findViewById(R.id.seek_rgb_brightness);
        seek_model_speed = (SeekBar) findViewById(R.id.seek_model_speed);
        img_switch = (ImageView) findViewById(R.id.img_switch);
        titie_name = (TextView) findViewById(R.id.titie_name);
        tv_switch_mode = (TextView) findViewById(R.id.tv_switch_mode);
        irregularButton = (IrregularButton) findViewById(R.id.irregularButton);
        circleImageView = (CircleImageView) findViewById(R.id.circleImageView);
        titie_name.setText(getResources().getString(R.string.rgb_lamp_control));
        seek_rgb_brightness.setProgress(1);
        // Decoded once here and used only to build the touch checker below.
        final Bitmap bitmap_ok = BitmapFactory.decodeResource(getResources(), R.drawable.btn_rgb_switch_open);

        // The IrregularButton's touch test is delegated to a BitmapTouchChecker built from that
        // image.
        irregularButton.setTouchChecker(new BitmapTouchChecker(bitmap_ok));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.img_switch://开关按钮
                // Flips the selection and reads it back, so the task sends exactly what the icon
                // shows at the tap.
                boolean isSelect = !img_switch.isSelected();
                img_switch.setSelected(isSelect);
                final boolean selected = img_switch.isSelected();
                Utils.executors.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (Device device1 : devices) {
                            if (device1 instanceof LightRGBDevice) {
                                LightRGBDevice lightCWDevice = (LightRGBDevice) device1;
                                // The same power value goes to every LightRGBDevice in the list.
                                lightCWDevice.setPower(selected);
                                isLan=sendLan(lightCWDevice);
                                if(!isLan){
                                    CMD08_ControlDevice cmd08 = new CMD08_ControlDevice(lightCWDevice);
                                    PublicCmdHelper.getInstance().sendCmdAndMainThread(cmd08);
                                }
                            }
                        }
                    }
                });
                break;

            case R.id.tv_switch_mode:
                // mode only increases here, and the task uses the value captured at the tap.
                mode++;
                // Captured so the task sends this tap's value even if later taps change mode
                // first.
                final int currentMode = mode;
                Utils.executors.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (Device device1 : devices) {
                            if (device1 instanceof LightRGBDevice) {
                                LightRGBDevice lightCWDevice = (LightRGBDevice) device1;
                                // For example, two taps after a colour pick send 1 and then 2. No
                                // bound or wrap is applied before setMode.
                                lightCWDevice.setMode(currentMode);
                                isLan=sendLan(lightCWDevice);
                                if(!isLan){
                                    CMD08_ControlDevice cmd08 = new CMD08_ControlDevice(lightCWDevice);
                                    PublicCmdHelper.getInstance().sendCmdAndMainThread(cmd08);
                                }
                            }
                        }
                    }
                });
                break;
            case R.id.irregularButton:
                // This branch only toggles views: the new state goes to circleImageView.setRGB and
                // no device command is sent.
                irregularButton.setSelected(!irregularButton.isSelected());
                final boolean interactiveSelect = irregularButton.isSelected();
                circleImageView.setRGB(interactiveSelect);

                break;
        }
    }
}
