/*
 * Decodes and edits the hex-string state of an air detector device and reports it to a listener.
 * setDiviceId posts a one-shot lookup on a Handler that finds the matching TranDevice in the
 * shared GlobalData list, starts a 5-second polling scheduler once, and pushes decoded readings to
 * the listener. Getters parse fixed slices of devdata as hex. Setters rewrite slices and end in
 * setArgs, which puts a command key at chars 4-6 and hands the device to listener.send. The
 * scheduler pads devdata to 42 chars and issues the read command on each tick, but only while the
 * stored context's class is the top activity.
 */
package com.prirolia.activities.airdetector.model;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.prirolia.activities.airdetector.model.m.IAirDetectorModel;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.TranDevice;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AirDetectorModel implements IAirDetectorModel {

    // 定义Handler
    private Handler handler;
    /**
     * Id matched against GlobalData entries; when it is null the posted task reports
     * device_id_null instead of searching.
     */
    private String device_id;
    /**
     * Device found by the last successful lookup; every getter and setter reads or rewrites its
     * devdata hex string, and the scheduled task keeps using this reference.
     */
    private TranDevice tranDevice;
    private Context context;
    /**
     * True while a polling scheduler is running; it is set when a lookup starts one and flipped
     * back when that scheduler shuts itself down, so repeated lookups do not start another.
     */
    private volatile boolean isFrist;

    @Override
    public void setDiviceId(Context context, String device_id,
                            IAirDetectorDataListener listener) {
        this.context = context;
        this.device_id = device_id;
        this.listener = listener;
        // Handler() binds to the calling thread's looper, so the first call must come from a
        // looper thread; later calls drop any still-pending lookup before posting a new one.
        if (handler == null) {

            handler = new Handler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        // The lookup runs once per call; periodic refresh comes only from the scheduler started
        // inside it.
        handler.post(runnable);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (device_id != null) {
                    // Locks the shared list so the scan does not see it change; the first entry
                    // whose id equals device_id wins, and the loop breaks after handling it.
                    synchronized (GlobalData.getInfos()) {
                        for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                            if (GlobalData.getInfos().get(i).getId()
                                    .equals(device_id)) {
                                tranDevice = (TranDevice) GlobalData.getInfos()
                                        .get(i);
                                if (tranDevice == null) {
                                    if (listener != null) {
                                        listener.device_null();
                                    }
                                    return;
                                }
                                if (!isFrist) {
                                    isFrist = !isFrist;
                                    // Single-thread scheduler with zero initial delay and a
                                    // 5-second period.
                                    ScheduledExecutorService scheduledExecutorService = Executors
                                            .newScheduledThreadPool(1);
                                    // 前台时每5秒读取一次参数，离开前台后停止
                                    scheduledExecutorService.scheduleAtFixedRate(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Catching everything keeps the task repeating,
                                                    // since a scheduled executor stops running a
                                                    // periodic task once it throws.
                                                    try {
                                                        if (isForeground(context,
                                                                context.getClass()
                                                                        .getName())) {
                                                            if (tranDevice.isOnline()) {
                                                                int length = tranDevice
                                                                        .getDevdata()
                                                                        .length();
                                                                // Commands need at least 42 hex chars; for example,
                                                                // a 38-char devdata gets four '0's appended and is
                                                                // written back, so the length check in setArgs then
                                                                // passes.
                                                                if (length >= 42) {
                                                                    readArgs();
                                                                } else {
                                                                    // 数据不足42位时补0
                                                                    StringBuffer buffer = new StringBuffer(
                                                                            tranDevice
                                                                                    .getDevdata());
                                                                    for (int i = 0; i < 42
                                                                            - length; i++) {
                                                                        buffer.append("0");
                                                                    }
                                                                    tranDevice
                                                                            .setDevdata(buffer
                                                                                    .toString());
                                                                    readArgs();
                                                                }
                                                            }
                                                        } else {
                                                            // Leaving the foreground stops polling and clears
                                                            // the flag, so the next setDiviceId starts a fresh
                                                            // scheduler.
                                                            scheduledExecutorService
                                                                    .shutdown();
                                                            isFrist = !isFrist;
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }, 0, 5, TimeUnit.SECONDS);
                                }
                                if (listener != null) {
                                    listener.getDevice(tranDevice);
                                    listener.childType(getChildType());
                                    // Temperature shares chars 4-6 with the command key that
                                    // setArgs writes, and key "64" parses to 100, so with this
                                    // check a slot still holding that key is not shown; values of
                                    // 100 or more are never forwarded.
                                    if (getTempe() < 100) {
                                        listener.tempe(getTempe());
                                    }
                                    listener.humidity(getHumidity());
                                    listener.pm(getPM());
                                    listener.formaldehyde(getFormaldehyde());
                                    listener.voc(getVOC());
                                    listener.co2(getCO2());
                                    listener.onDataCompleted();
                                }
                                break;
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.device_id_null();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Compares the class name of the top activity of the most recent task with className; a null
     * context or an empty name gives false.
     */
    public boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }

        return false;
    }

    /**
     * 获取子类型
     */
    @Override
    public int getChildType() {
        // Chars 0-4 are read as hex, so "0102" gives 258; when devdata is missing or too short,
        // getSubData returns "0" and every getter yields 0.
        return Integer.parseInt(getSubData(0, 4), 16);
    }

    /**
     * 获取温度
     */
    @Override
    public int getTempe() {
        // Chars 4-6 are read as a signed byte: "F6" is 246, which is above 127, so 246 - 256 gives
        // -10.
        int temp = Integer.parseInt(getSubData(4, 6), 16);
        if (temp > 127)
            temp -= 256;
        return temp;
    }

    /**
     * 获取湿度
     */
    @Override
    public int getHumidity() {
        return Integer.parseInt(getSubData(6, 8), 16);
    }

    /**
     * 获取pm2.5
     */
    @Override
    public int getPM() {
        // PM2.5, formaldehyde, VOC and CO2 each take 4 hex chars (0-65535), starting at chars 8,
        // 12, 16 and 20 in that order.
        return Integer.parseInt(getSubData(8, 12), 16);
    }

    /**
     * 获取甲醛
     */
    @Override
    public int getFormaldehyde() {
        String hex = getSubData(12, 16);
        return Integer.parseInt(hex, 16);
    }

    /**
     * 获取VOC
     */
    @Override
    public int getVOC() {
        String hex = getSubData(16, 20);
        return Integer.parseInt(hex, 16);
    }

    /**
     * 获取CO2
     */
    @Override
    public int getCO2() {
        return Integer.parseInt(getSubData(20, 24), 16);
    }

    @Override
    public void readArgs() {
        // Read request: command key "64" is written at chars 4-6 and the device is sent.
        setArgs("64");
    }

    /**
     * Any substring failure, such as devdata being null or shorter than end, is swallowed and "0"
     * is returned.
     */
    private String getSubData(int start, int end) {
        if (tranDevice != null) {
            String devdata = tranDevice.getDevdata();
            try {

                return devdata.substring(start, end);
            } catch (Exception e) {
            }
        }
        return "0";
    }

    /*
     * 设置时钟
     */
    @Override
    public synchronized void setClock(int year, int month, int day, int weekday, int hour,
                         int minute, int second) {
        // Only hour, month and minute are clamped; day, weekday and second pass through unchanged,
        // and any value that needs more than two hex digits becomes "00" in get16Stringto2.
        if (hour < 0) {
            hour = 0;
        } else if (hour > 23) {
            hour = 23;
        }
        if (month < 0) {
            month = 0;
        } else if (month > 12) {
            month = 12;
        }
        if (minute < 0) {
            minute = 0;
        } else if (minute > 59) {
            minute = 59;
        }
        // Each field must fit one byte: year 24 gives "18", while a full year such as 2024 gives
        // "7e8" and is turned into "00".
        String new_year = get16Stringto2(Integer.toHexString(year));
        String new_month = get16Stringto2(Integer.toHexString(month));
        String new_day = get16Stringto2(Integer.toHexString(day));
        String new_weekday = get16Stringto2(Integer.toHexString(weekday));
        String new_hour = get16Stringto2(Integer.toHexString(hour));
        String new_minute = get16Stringto2(Integer.toHexString(minute));
        String new_second = get16Stringto2(Integer.toHexString(second));
        String devdata = tranDevice.getDevdata();
        if (devdata.length() >= 42) {
            // Keeps chars 0-28 and appends 14 clock chars, so the result is exactly 42 chars and
            // anything past that is dropped; key "65" is then sent.
            String head = devdata.substring(0, 28);
            StringBuffer buffer = new StringBuffer(head);
            buffer.append(new_year).append(new_month).append(new_day)
                    .append(new_weekday).append(new_hour).append(new_minute)
                    .append(new_second);
            tranDevice.setDevdata(buffer.toString());
            setArgs("65");
        }
    }

    /*
     * 设置循环周期
     */
    public synchronized void setCycle(int minute) {
        // Cycle minutes fill chars 24-28: 30 becomes "1e", padded to "001e"; negatives and values
        // above 0xFFFF become "0000".
        String strMinute = get16Stringto4(Integer.toHexString(minute));
        String devdata = tranDevice.getDevdata();
        if (devdata.length() >= 42) {
            String head = devdata.substring(0, 24);
            String tail = devdata.substring(28);
            String replace = head + strMinute + tail;

            tranDevice.setDevdata(replace);
            // Sends with command key "66" after the cycle is written.
            setArgs("66");
        }
    }

    // 替换第4-6位的命令字并发送
    public synchronized void setArgs(String key) {
        // If devdata is shorter than 42 chars nothing is written and listener.send is not called.
        String devdata = tranDevice.getDevdata();
        if (devdata.length() >= 42) {
            String head = devdata.substring(0, 4);
            String tail = devdata.substring(6);
            String replace = head + key + tail;
            tranDevice.setDevdata(replace);
            if (listener != null) {
                listener.send(tranDevice);
            }
        }
    }

    /*
     * 2位长
     */
    public String get16Stringto2(String hexString) {
        // Length 1 gets one leading zero and length 2 is kept; any other length, including empty,
        // becomes "00".
        if (hexString.length() != 2) {
            if (hexString.length() == 1) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("0").append(hexString);
                hexString = buffer.toString();
            } else {
                hexString = "00";
            }
        }
        return hexString;
    }

    /*
     * 4位长
     */
    public String get16Stringto4(String hexString) {
        // Pads 1 to 3 chars to 4 with leading zeros; an empty string or one longer than 4 becomes
        // "0000".
        if (hexString.length() != 4) {
            if (hexString.length() == 3) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("0").append(hexString);
                hexString = buffer.toString();
            } else if (hexString.length() == 2) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("00").append(hexString);
                hexString = buffer.toString();
            } else if (hexString.length() == 1) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("000").append(hexString);
                hexString = buffer.toString();
            } else {
                hexString = "0000";
            }
        }
        return hexString;
    }

    /**
     * Receives decoded readings and the device to send; it is set by setDiviceId and checked for
     * null before each call.
     */
    private IAirDetectorDataListener listener;

    // 定义接口
    public interface IAirDetectorDataListener {
        /**
         * The lookup calls getDevice, childType, tempe (only below 100), humidity, pm,
         * formaldehyde, voc and co2 in that order, then onDataCompleted; send comes only from
         * setArgs.
         */
        void device_id_null();

        void device_null();

        void getDevice(TranDevice tranDevice);

        void childType(int childType);

        void tempe(int tempe);

        void humidity(int humidity);

        void pm(int pm);

        void formaldehyde(int formaldehyde);

        void voc(int voc);

        void co2(int co2);

        void send(TranDevice tranDevice);

        void onDataCompleted();
    }

}
