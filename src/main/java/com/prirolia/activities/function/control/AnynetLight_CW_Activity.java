/*
 * Lets the user set power, brightness, colour temperature and a mode counter on every
 * LightCWDevice in the device list passed in through the intent. Each control updates the device
 * objects inside a task on Utils.executors. For each device the task tries sendLan first, and only
 * when that returns false does it build a CMD08_ControlDevice and hand it to PublicCmdHelper.
 * onCreate runs initView before initData and initListener, because the listeners use the views and
 * the tasks read the device list. Entries that are not LightCWDevice are skipped by every loop.
 */
package com.prirolia.activities.function.control;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.system.R;
import com.prirolia.util.Utils;

import java.util.ArrayList;

public class AnynetLight_CW_Activity extends ParActivity implements View.OnClickListener {
    private SeekBar seek_brightness;
    private SeekBar seek_colortemp;
    private ImageView img_switch;
    /**
     * Read once from the "devices" intent extra. Every background task iterates this same list and
     * changes the device objects in it directly.
     */
    private ArrayList<Device> devices;
    private TextView titie_name;
    private TextView tv_switch_mode_cw;
    /**
     * Counter advanced by each tap on tv_switch_mode_cw. It starts at 0, so the first tap sends 1.
     */
    private int mode;
    /**
     * Holds the result of the latest sendLan call. Each device in a loop overwrites it just before
     * the fallback check, and it is written from executor threads.
     */
    private boolean isLan;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anynet_light_cw);
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // The cast is unchecked, so the list holds whatever the starting intent serialised under
        // "devices".
        devices = (ArrayList<Device>) getIntent().getSerializableExtra("devices");

    }

    private void initListener() {
        tv_switch_mode_cw.setOnClickListener(this);
        seek_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Starts at 1 to match the setProgress(1) in initView, so a touch and release without
            // moving still sends brightness 1.
            private int progress = 1;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Brightness 0 is never kept. A drag to 0 snaps the bar back to 1, and the stored
                // value becomes 1.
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

                // The task reads this listener's progress field when it runs, not the bar, so it
                // sends the last value that onProgressChanged stored.
                Utils.executors.execute(new Runnable() {
                    @Override
                    public void run() {

                        for (Device device1 : devices) {
                            if (device1 instanceof LightCWDevice) {
                                LightCWDevice lightCWDevice = (LightCWDevice)device1;
                                lightCWDevice.setBrightness(progress);
                                // LAN is tried first for each device. A false return falls back to
                                // a CMD08 control command sent through PublicCmdHelper.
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
        seek_colortemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Read on the UI thread and copied into a final local, so the task sends the value
                // at release. Unlike brightness, 0 is allowed here.
                final int progress = seekBar.getProgress();
                Utils.executors.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (Device device1 : devices) {
                            if (device1 instanceof LightCWDevice) {
                                LightCWDevice lightCWDevice = (LightCWDevice)device1;
                                lightCWDevice.setColortemp(progress);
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
        seek_brightness = (SeekBar) findViewById(R.id.seek_brightness);
        seek_colortemp = (SeekBar) findViewById(R.id.seek_colortemp);
        img_switch = (ImageView) findViewById(R.id.img_switch);
        titie_name = (TextView) findViewById(R.id.titie_name);
        tv_switch_mode_cw = (TextView) findViewById(R.id.tv_switch_mode_cw);
        titie_name.setText(getResources().getString(R.string.cw_lamp_control));
        // Set before initListener attaches the listener, so no callback fires for this initial 1.
        seek_brightness.setProgress(1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.img_switch://开关按钮
                // The new state is the inverse of the current selection. Reading it back into a
                // final lets the task send what the icon shows at the moment of the tap.
                boolean isSelect = !img_switch.isSelected();
                img_switch.setSelected(isSelect);
                final boolean selected = img_switch.isSelected();
                Utils.executors.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (Device device1 : devices) {
                            if (device1 instanceof LightCWDevice) {
                                LightCWDevice lightCWDevice = (LightCWDevice) device1;
                                // Every LightCWDevice gets the same power value. For example, a
                                // tap while the icon is unselected selects it and sends true to
                                // all of them.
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

            case R.id.tv_switch_mode_cw:
                // mode only counts up here. The task sends the value it had at the moment of the
                // tap.
                mode++;
                final int sendMode = mode;
                Utils.executors.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (Device device1 : devices) {
                            if(device1 instanceof LightCWDevice){
                                LightCWDevice lightCWDevice = (LightCWDevice) device1;
                                // Two taps send 1 and then 2 to every LightCWDevice. No bound or
                                // wrap is applied before setMode.
                                lightCWDevice.setMode(sendMode);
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
        }
    }
}
