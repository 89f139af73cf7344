/*
 * Drives a bath heater screen through the BathheaterView interface. It finds the TranDevice for
 * the view's id in GlobalData, decodes its 16-character hex devdata into switch states and
 * temperatures, and turns each toggle into a short hex command passed to sendCMD. init must run
 * before initData, and initData before refreshView or any control method, because they read
 * device_id and tranDevice. startTimer polls the device with "84" every 10 seconds from a Timer
 * thread until cancelTimer stops it.
 */
package com.prirolia.activities.bathheater.presenter;

import android.content.Context;

import com.prirolia.activities.bathheater.view.BathheaterView;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class BathheaterPresenter {
    Context context;
    private BathheaterView bathheaterView;
    TranDevice tranDevice;
    String device_id;
    private Timer timer;

    public BathheaterPresenter(Context context, BathheaterView bathheaterView) {
        this.context = context;
        this.bathheaterView = bathheaterView;
    }

    public void init() {
        device_id = bathheaterView.getDevice_id();
    }


    /**
     * Same first-match scan as the screen; the title is set only when a device was found and no
     * exception occurred.
     */
    public void initData() {

        try {

            if (device_id != null) {
                synchronized (GlobalData.getInfos()) {
                    for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                        if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
                            tranDevice = (TranDevice) GlobalData.getInfos().get(i);
                            break;
                        }
                    }
                }
            } else {
                Util.showToast(context, context.getResources().getString(R.string.er113));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (tranDevice != null) {
            bathheaterView.setTitle(tranDevice.getName());
        }
    }

    /**
     * Called on the Timer's background thread, and sends only while the device is online.
     */
    private void refresgData(){
        if(tranDevice != null && tranDevice.isOnline()) {
            tranDevice.setDevdata("84");
            bathheaterView.sendCMD(tranDevice);
        }
    }

    /**
     * Expects initData to have set tranDevice. When the device is offline or devdata is null,
     * every switch is cleared and no temperature is shown; when it is online but not 16 characters
     * long, the view is left as it was.
     */
    public void refreshView() {
        String devdata = tranDevice.getDevdata();
        if (tranDevice.isOnline() && devdata != null) {
            if (devdata.length() == 16) {

                // Characters 6–7 as a binary string; its first five characters map in order to
                // warm one, warm two, blow, ventilation and light.
                String state = Tool_TypeTranslated.hexString2binaryString(devdata.substring(6, 8));

                if (state.substring(0, 1).equals("1")) {
                    bathheaterView.setWarmOne(true);
                } else {
                    bathheaterView.setWarmOne(false);
                }

                if (state.substring(1, 2).equals("1")) {
                    bathheaterView.setWarmTwo(true);
                } else {
                    bathheaterView.setWarmTwo(false);
                }

                if (state.substring(2, 3).equals("1")) {
                    bathheaterView.setBlow(true);
                } else {
                    bathheaterView.setBlow(false);
                }

                if (state.substring(3, 4).equals("1")) {
                    bathheaterView.setVentilation(true);
                } else {
                    bathheaterView.setVentilation(false);
                }

                if (state.substring(4, 5).equals("1")) {
                    bathheaterView.setLight(true);
                } else {
                    bathheaterView.setLight(false);
                }

                String state_tip = Tool_TypeTranslated.hexString2binaryString(devdata.substring(8, 10));
                if (state_tip.substring(1, 2).equals("1")) {
                    bathheaterView.setTipRecoverySuccess();
                }

                // Characters 10–11 in hex; the value 127 ("7F") makes the view show no temperature
                // instead of a number.
                int tp = Integer.parseInt(devdata.substring(10, 12), 16);
                if (tp == 127) {
                    bathheaterView.setNoTemp();
                } else {
                    bathheaterView.setTemp(String.valueOf(tp));
                }

                int device_tp = Integer.parseInt(devdata.substring(12, 14), 16);
                bathheaterView.setDeviceTemp(String.valueOf(device_tp));

                // Overheated when this value is at or below the device temperature, e.g. ovtp
                // 0x3C=60 with device 0x3D=61 gives true; equal values also give true.
                int ovtp = Integer.parseInt(devdata.substring(14, 16), 16);
                if (ovtp <= device_tp) {
                    bathheaterView.isOverheated(true);
                } else {
                    bathheaterView.isOverheated(false);
                }
            }

        } else {
            bathheaterView.setNoTemp();
            bathheaterView.setWarmOne(false);
            bathheaterView.setWarmTwo(false);
            bathheaterView.setVentilation(false);
            bathheaterView.setBlow(false);
            bathheaterView.setLight(false);
        }
    }

    /**
     * Command is the four-character prefix followed by its last two characters when on, or "00"
     * when off: true gives "808080", false "808000". The other control methods follow the same
     * pattern.
     */
    public void controlWarmOne(boolean isOn) {
        StringBuilder stringBuilder = new StringBuilder("8080");
        if (isOn) {
            stringBuilder.append("80");
        } else {
            stringBuilder.append("00");
        }
        tranDevice.setDevdata(stringBuilder.toString());
        bathheaterView.sendCMD(tranDevice);
    }

    public void controlWarmTwo(boolean isOn) {
        StringBuilder stringBuilder = new StringBuilder("8040");
        if (isOn) {
            stringBuilder.append("40");
        } else {
            stringBuilder.append("00");
        }
        tranDevice.setDevdata(stringBuilder.toString());
        bathheaterView.sendCMD(tranDevice);
    }

    public void controlVentilation(boolean isOn) {
        StringBuilder stringBuilder = new StringBuilder("8010");
        if (isOn) {
            stringBuilder.append("10");
        } else {
            stringBuilder.append("00");
        }
        tranDevice.setDevdata(stringBuilder.toString());
        bathheaterView.sendCMD(tranDevice);
    }

    public void controlBlow(boolean isOn) {
        StringBuilder stringBuilder = new StringBuilder("8020");
        if (isOn) {
            stringBuilder.append("20");
        } else {
            stringBuilder.append("00");
        }
        tranDevice.setDevdata(stringBuilder.toString());
        bathheaterView.sendCMD(tranDevice);
    }

    public void controlLight(boolean isOn) {
        StringBuilder stringBuilder = new StringBuilder("8008");
        if (isOn) {
            stringBuilder.append("08");
        } else {
            stringBuilder.append("00");
        }
        tranDevice.setDevdata(stringBuilder.toString());
        bathheaterView.sendCMD(tranDevice);
    }

    public TranDevice getTranDevice() {
        return tranDevice;
    }

    /**
     * Guarded by the null check, so repeated calls keep a single timer; the first poll runs after
     * 10000 ms, then every 10000 ms.
     */
    public void startTimer() {
        if(timer == null) {
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    refresgData();
                }
            };
            timer.schedule(task, 10000, 10000);
        }
    }

    /**
     * Resets to null because a cancelled java.util.Timer cannot be scheduled again; this lets
     * startTimer build a fresh one.
     */
    public void cancelTimer(){
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
