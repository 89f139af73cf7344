/*
 * Controls power and brightness for each LightCDevice in the intent's "devices" list. It reuses
 * the CW lamp layout and hides the colour-temperature and mode rows. Changes are applied to the
 * device objects in a Utils.executors task. That task tries sendLan per device and falls back to a
 * CMD08_ControlDevice sent through PublicCmdHelper when sendLan returns false. initView runs
 * before initListener, so the seek bar already exists and holds 1 when its listener is attached.
 */
package com.prirolia.activities.function.control;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCDevice;
import com.prirolia.system.R;
import com.prirolia.util.Utils;

import java.util.ArrayList;

public class AnynetLight_C_Activity extends ParActivity implements View.OnClickListener {
    private SeekBar seek_brightness;
    private ImageView img_switch;
    private ArrayList<Device> devices;
    private TextView titie_name;
    /**
     * Result of the latest sendLan call, overwritten per device by the background tasks.
     */
    private boolean isLan;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares activity_anynet_light_cw with the CW screen. initView hides the rows this lamp
        // type does not use.
        setContentView(R.layout.activity_anynet_light_cw);
        initView();
        initData();
        initListener();
    }

    private void initData() {

        // Unchecked cast of the "devices" extra. The loops below skip any entry that is not a
        // LightCDevice.
        devices = (ArrayList<Device>) getIntent().getSerializableExtra("devices");

    }

    private void initListener() {

        seek_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Starts at 1, matching the bar's initial progress set in initView, so a release
            // without a move sends 1.
            private int progress = 1;


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values below 1 are snapped back to 1, so brightness 0 is never stored or sent.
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

                // The task reads the listener's progress field when it runs, not the bar's current
                // value.
                Utils.executors.execute(new Runnable() {
                    @Override
                    public void run() {

                        for (Device device1 : devices) {
                            if (device1 instanceof LightCDevice) {
                                LightCDevice lightCWDevice = (LightCDevice)device1;
                                // This lamp type takes brightness through setLight. For example,
                                // releasing at 40 sends 40 to every LightCDevice in the list.
                                lightCWDevice.setLight(progress);
                                // LAN is tried first. Only a false result leads to the CMD08
                                // command through PublicCmdHelper.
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
        // These two rows are looked up only to be hidden and are not kept as fields.
        LinearLayout llt_colortemp_layout = (LinearLayout)findViewById(R.id.llt_colortemp_layout);
        LinearLayout llt_mode_layout = (LinearLayout)findViewById(R.id.llt_mode_layout);

        seek_brightness = (SeekBar) findViewById(R.id.seek_brightness);
        img_switch = (ImageView) findViewById(R.id.img_switch);
        titie_name = (TextView) findViewById(R.id.titie_name);
        titie_name.setText(getResources().getString(R.string.c_lamp_control));
        // Set before the listener exists, so no callback fires for this initial value.
        seek_brightness.setProgress(1);
        llt_colortemp_layout.setVisibility(View.GONE);
        llt_mode_layout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.img_switch://开关按钮
                // Flips the selection and sends the resulting state, so repeated taps alternate
                // between true and false.
                boolean isSelect = !img_switch.isSelected();
                img_switch.setSelected(isSelect);
                final boolean selected = img_switch.isSelected();
                Utils.executors.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (Device device1 : devices) {
                            if (device1 instanceof LightCDevice) {
                                LightCDevice lightCWDevice = (LightCDevice) device1;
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
        }
    }
}
