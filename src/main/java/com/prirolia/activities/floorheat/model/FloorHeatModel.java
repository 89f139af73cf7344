/*
 * Holds one floor-heating device found by id in the shared GlobalData list and decodes its hex
 * status string into values pushed to an IFloorHeatDataListener. It also builds hex command
 * strings that go out through the same listener. setDiviceId stores the context, id and listener,
 * then posts runnable to a Handler. runnable finds the device under the list's lock, starts a
 * 5-second read-request poll the first time, and decodes fixed two- or four-character slices of
 * getDevdata. Every setter writes its command with setDevdata on the same TranDevice object the
 * status is read from, then calls listener.send.
 */
package com.prirolia.activities.floorheat.model;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.prirolia.activities.floorheat.model.m.IFloorHeatMode;
import com.prirolia.activities.floorheat.model.m.IFloorHeatModel;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Tool_TypeTranslated;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FloorHeatModel implements IFloorHeatModel, IFloorHeatMode {
    /**
     * Used by isForeground, whose class name must match the top activity for polling to continue,
     * so this is expected to be the screen's Activity.
     */
    private Context context;
    private String device_id;
    /**
     * False until polling starts. It is flipped back when polling stops, so the next run of
     * runnable starts a new pool.
     */
    private boolean isFrist;
    /**
     * Single-thread scheduler whose only job is to post read requests onto handler; replaced, not
     * reused, each time polling restarts.
     */
    private ScheduledExecutorService pool;
    /**
     * Reference taken from GlobalData.getInfos(); parsing and command building both use it.
     */
    private TranDevice tranDevice;
    private IFloorHeatDataListener listener;
    /**
     * Created by the no-argument constructor in setDiviceId, so it runs on the Looper of the
     * thread that first calls that method.
     */
    private Handler handler;

    /**
     * Runs once each time setDiviceId posts it. The timer below only sends read requests and does
     * not post this Runnable again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (device_id != null) {
                    // Holds the list's monitor for the whole lookup and parse, so other code that
                    // synchronizes on the same list waits until listeners have been called.
                    synchronized (GlobalData.getInfos()) {
                        for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                            if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
                                tranDevice = (TranDevice) GlobalData.getInfos().get(i);
                                if (tranDevice == null) {
                                    if (listener != null) {
                                        listener.device_null();
                                    }
                                    return;
                                }
                                // Polling is started only on the first successful lookup, or again
                                // after it was stopped, so repeated calls do not stack timers.
                                if (!isFrist) {
                                    isFrist = !isFrist;
                                    // Any earlier pool is shut down before the field is
                                    // overwritten, so at most one timer from this object keeps
                                    // posting.
                                    if (pool != null) {
                                        pool.shutdown();
                                    }
                                    pool = Executors.newScheduledThreadPool(1);
                                    // Sends a read request every 5 seconds, starting at once, but
                                    // only while the device is online. Each tick runs on the
                                    // handler's thread, after any parse already in progress.
                                    pool.scheduleAtFixedRate(new Runnable() {
                                        @Override
                                        public void run() {
                                            handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                            try {
                                                // When the context's class is no longer the top
                                                // activity, the tick stops the pool and resets
                                                // isFrist instead of sending.
                                                if (isForeground(context, context.getClass().getName())) {
                                                    if (tranDevice.isOnline()) {
                                                        readArgs();
                                                    }
                                                } else {
                                                    pool.shutdown();
                                                    isFrist = !isFrist;
                                                }
                                            } catch (Exception e) {

                                            }
                                            }
                                            });

                                        }
                                    }, 0, 5, TimeUnit.SECONDS);
                                }

                                // The decoded fields span characters 0 to 33, so a string shorter
                                // than 34 characters cannot be parsed. The listener gets only name
                                // and online state, and a read request is sent.
                                String data1 = tranDevice.getDevdata();
                                if (data1.length() < 34) {
                                    if (listener != null) {
                                        listener.device_name(tranDevice.getName());
                                        listener.device_isonline(tranDevice.isOnline());
                                    }
                                    readArgs();
                                    return;
                                } else if (data1.contains("000100FFFFFFFFFFFFFFFFFFFFFFFFFFFF")) {
                                    listener.device_name(tranDevice.getName());
                                    return;
                                }

                                // getState runs before the numeric fields, and onDataCompleted is
                                // called last, so the listener gets every value of one snapshot
                                // before the completion signal.
                                if (listener != null) {
                                    listener.device_name(tranDevice.getName());
                                    listener.device_isonline(tranDevice.isOnline());
                                    listener.childType(getChildType());

                                    getState();
                                    listener.tempSetLowerRangeValue(getTempSetLowerRangeValue());
                                    listener.surfaceTempSetUpperRangeValue(
                                            getSurfaceTempSetUpperRangeValue());
                                    listener.startAndStopTemp(getStartAndStopTemp());
                                    listener.relayOpenCloseTime(getRelayOpenCloseTime());
                                    listener.tempSafeguard(getTempSafeguard());
                                    listener.tempDeviation(getTempDeviation());
                                    listener.gearSetRange(getGearSetRange());
                                    listener.indoorSetTemp(getIndoorSetTemp());
                                    listener.indoorTemp(getIndoorTemp());
                                    listener.surfaceSetTemp(getSurfaceSetTemp());
                                    listener.surfaceTemp(getSurfaceTemp());
                                    listener.currentGear(getCurrentGear());
                                    listener.currentWorkMode(getCurrentModel());
                                    listener.onDataCompleted();
                                }
                                // Stops at the first matching id, so later entries with the same
                                // id are ignored. If no entry matches, the loop ends and the
                                // listener is told nothing.
                                return;
                            }
                        }
                    }
                } else {
                    // Without an id there is nothing to look up; this callback is the only
                    // outcome.
                    if (listener != null) {
                        listener.device_id_null();
                    }
                }
            } catch (Exception e) {
                // A malformed slice makes Integer.parseInt throw, which lands here. Delivery stops
                // partway, and onDataCompleted is not called for that pass.
                e.printStackTrace();
            }
        }
    };

    /**
     * Characters 0 to 3 read as one hexadecimal number, for example "0102" gives 258. An empty
     * slice throws NumberFormatException.
     */
    @Override
    public int getChildType() {
        // 子设备类型
        int ChildType = Integer.parseInt(getSubData(0, 4), 16);
        return ChildType;
    }

    /**
     * Characters 4 to 7 become a binary string, and single characters are picked by index. If the
     * tool pads to 16 digits, index 15 is the lowest bit, so "0005" gives switch on, heater switch
     * off, antifreeze on.
     */
    @Override
    public void getState() {
        // 开关状态
        String switchbinaryString = getSubData(4, 8);
        String codeHex1 = Tool_TypeTranslated.hexString2binaryString(switchbinaryString);
        String _switch = codeHex1.substring(15, 16);// 开关状态0关闭1打开
        String _heater_switch = codeHex1.substring(14, 15);// 地暖开关0关闭1打开
        String _antifreeze_switch = codeHex1.substring(13, 14);// 防冻液开关0关闭1打开
        String _lock = codeHex1.substring(12, 13);// 锁状态0关闭1打开
        String _overtemperature_alarm_switch = codeHex1.substring(4, 5);// 超温报警0正常1超温

        listener._switch(isOpen(_switch));
        listener._lock(isOpen(_lock));
        listener._heater_switch(isOpen(_heater_switch));
        listener._antifreeze_switch(isOpen(_antifreeze_switch));
        listener._overtemperature_alarm_switch(isOpen(_overtemperature_alarm_switch));
    }

    /**
     * Only the exact string "1" counts as open; "0", an empty string or null give false.
     */
    private boolean isOpen(String _switch) {
        return "1".equals(_switch);
    }

    /**
     * The second argument is passed to substring as an end index, not a length. If the data is too
     * short, the exception is dropped and an empty string comes back.
     */
    private String getSubData(int begin, int len) {
        String data = tranDevice.getDevdata();
        String data1 = "";
        try {
            data1 = data.substring(begin, len);
        } catch (Exception e) {

        }
        return data1;
    }

    @Override
    public int getTempSetLowerRangeValue() {
        // Reads one byte as two hex characters and maps values above 127 to negatives, the same
        // way as each getter below. For example "F7" is 247, which becomes -9, and "7F" stays 127.
        int calue = Integer.parseInt(getSubData(8, 10), 16);
        if (calue > 127) {
            calue = calue - 256;
        }
        return calue;
    }

    @Override
    public int getSurfaceTempSetUpperRangeValue() {
        int calue = Integer.parseInt(getSubData(10, 12), 16);
        if (calue > 127) {
            calue = calue - 256;
        }
        return calue;
    }

    @Override
    public int getStartAndStopTemp() {
        int calue = Integer.parseInt(getSubData(12, 14), 16);
        if (calue > 127) {
            calue = calue - 256;
        }
        return calue;
    }

    @Override
    public int getRelayOpenCloseTime() {
        // Same signed-byte decoding on characters 14 and 15: "3C" gives 60 and "FF" gives -1.
        String RelayOpenCloseTime = getSubData(14, 16);

        int parseInt = Integer.parseInt(RelayOpenCloseTime, 16);
        if (parseInt > 127) {
            parseInt = parseInt - 256;
        }
        return parseInt;
    }

    @Override
    public int getTempSafeguard() {
        String TempSafeguard = getSubData(16, 18);

        int parseInt = Integer.parseInt(TempSafeguard, 16);
        if (parseInt > 127) {
            parseInt = parseInt - 256;
        }
        return parseInt;
    }

    @Override
    public int getTempDeviation() {
        int calue = Integer.parseInt(getSubData(18, 20), 16);
        if (calue > 127) {
            calue = calue - 256;
        }
        return calue;
    }

    @Override
    public int getGearSetRange() {
        // Characters 20 and 21; setGearSetRange sends this field in the range 1 to 3.
        int calue = Integer.parseInt(getSubData(20, 22), 16);
        if (calue > 127) {
            calue = calue - 256;
        }
        return calue;
    }

    @Override
    public int getIndoorSetTemp() {
        int calue = Integer.parseInt(getSubData(22, 24), 16);
        if (calue > 127) {
            calue = calue - 256;
        }
        return calue;
    }

    @Override
    public int getIndoorTemp() {
        int calue = Integer.parseInt(getSubData(24, 26), 16);
        if (calue > 127) {
            calue = calue - 256;
        }
        return calue;
    }

    @Override
    public int getSurfaceSetTemp() {
        int calue = Integer.parseInt(getSubData(26, 28), 16);
        if (calue > 127) {
            calue = calue - 256;
        }
        return calue;
    }

    @Override
    public int getSurfaceTemp() {
        int calue = Integer.parseInt(getSubData(28, 30), 16);
        if (calue > 127) {
            calue = calue - 256;
        }
        return calue;
    }

    @Override
    public int getCurrentGear() {
        int calue = Integer.parseInt(getSubData(30, 32), 16);
        if (calue > 127) {
            calue = calue - 256;
        }
        return calue;
    }

    @Override
    public int getCurrentModel() {
        // Characters 32 and 33, the last field, which is why runnable needs at least 34 characters
        // before decoding.
        int calue = Integer.parseInt(getSubData(32, 34), 16);
        if (calue > 127) {
            calue = calue - 256;
        }
        return calue;
    }

    /**
     * Overwrites devdata with the single read command "80" before sending, so the status text held
     * in tranDevice is replaced until new data is written into it.
     */
    @Override
    public void readArgs() {
        if (tranDevice != null) {
            tranDevice.setDevdata("80");
            if (listener != null) {
                listener.send(tranDevice);
            }
        }
    }

    @Override
    public void setSwitch(boolean isOpen) {
        if (tranDevice != null) {
            if (isOpen) {
                tranDevice.setDevdata("8180");
            } else {
                tranDevice.setDevdata("8100");
            }
            if (listener != null) {
                listener._switch(isOpen);
                listener.send(tranDevice);
            }
        }
    }

    @Override
    public void setLock(boolean isOpen) {
        if (tranDevice != null) {
            if (isOpen) {
                tranDevice.setDevdata("8280");
            } else {
                tranDevice.setDevdata("8200");
            }
            if (listener != null) {
                listener._lock(isOpen);
                listener.send(tranDevice);
            }
        }
    }

    /**
     * Only 0, 1 and 3 map to commands. Any other value, 2 included, returns without sending or
     * touching the pool.
     */
    @Override
    public void setWorkMode(int model) {
        if (tranDevice != null) {
            switch (model) {
                case 0:
                    tranDevice.setDevdata("8302");
                    break;
                case 1:
                    tranDevice.setDevdata("8301");
                    break;
                case 3:
                    tranDevice.setDevdata("8303");
                    break;

                default:
                    return;
            }
            if (listener != null) {
                // Stops polling and clears isFrist, so the next run of runnable starts a fresh
                // 5-second pool.
                if (pool != null) {
                    pool.shutdown();
                    isFrist = false;
                }
                listener.send(tranDevice);
            }
        }
    }

    /**
     * Each numeric setter passes its command prefix and allowed range to sendCmd, which clamps the
     * value and appends it as two hex digits.
     */
    @Override
    public void setTempSetLowerRangeValue(int temp) {
        String args = "88";
        sendCmd(args, -9, 20, temp);
    }

    @Override
    public void setSurfaceTempSetUpperRangeValue(int temp) {
        String args = "89";
        sendCmd(args, 21, 80, temp);
    }

    @Override
    public void setStartAndStopTemp(int temp) {
        String args = "8A";
        sendCmd(args, 2, 5, temp);
    }

    @Override
    public void setRelayOpenCloseTime(int temp) {
        String args = "8B";
        sendCmd(args, 0, 60, temp);
    }

    @Override
    public void setTempSafeguard(int temp) {
        String args = "8C";
        sendCmd(args, 60, 80, temp);
    }

    @Override
    public void setTempDeviation(int temp) {
        String args = "8D";
        sendCmd(args, -5, 5, temp);
    }

    @Override
    public void setGearSetRange(int temp) {
        String args = "8E";
        sendCmd(args, 1, 3, temp);
    }

    @Override
    public void setIndoorSetTemp(int temp) {
        String args = "8F";
        sendCmd(args, -9, 30, temp);
    }

    @Override
    public void setSurfaceSetTemp(int temp) {
        String args = "90";
        sendCmd(args, -9, 80, temp);
    }

    @Override
    public void setCurrentGear(int temp) {
        String args = "91";
        sendCmd(args,1, 50, temp);
    }

    @Override
    public void setAntifreezeSwitch(boolean isOpen) {
        if (tranDevice != null) {
            if (isOpen) {
                tranDevice.setDevdata("9280");
            } else {
                tranDevice.setDevdata("9200");
            }
            if (listener != null) {
                listener._antifreeze_switch(isOpen);
                listener.send(tranDevice);
            }
        }
    }

    /**
     * Reports the requested state through _switch, the same callback setSwitch uses.
     */
    @Override
    public void setRecovery(boolean isOpen) {
        if (tranDevice != null) {
            if (isOpen) {
                tranDevice.setDevdata("9380");
            } else {
                tranDevice.setDevdata("9300");
            }
            if (listener != null) {
                listener._switch(isOpen);
                listener.send(tranDevice);
            }
        }
    }

    /**
     * Builds the prefix plus one byte. If the range allows negatives, a value below the minimum is
     * sent as the minimum's byte, a value above the maximum is sent as the maximum, and a negative
     * in range becomes 256 plus the value. For example setTempDeviation(-3) gives 253, so "8Dfd".
     * setRelayOpenCloseTime(70) clamps to 60, so "8B3c".
     */
    private void sendCmd(String args, int minNum, int maxNum, int num) {
        if (tranDevice != null) {
            StringBuffer buffer = new StringBuffer(args);
            int a = num;
            if (minNum < 0) {
                if (a < minNum) {
                    a = 256 + minNum;
                } else if (a > maxNum) {
                    a = maxNum;
                } else if (a < 0) {
                    a = 256 + a;
                }
            } else {
                if (a < minNum) {
                    a = minNum;
                } else if (a > maxNum) {
                    a = maxNum;
                }
            }
            // Integer.toHexString yields lowercase digits, so the appended byte is lowercase while
            // the prefix stays as written.
            String string2 = get16Stringto2(Integer.toHexString(a));
            buffer.append(string2);
            tranDevice.setDevdata(buffer.toString());
            if (listener != null) {
                listener.send(tranDevice);
            }
        }
    }

    /**
     * Left-pads a single hex digit to two, so "9" becomes "09". Any other length except two,
     * including an empty string, becomes "00".
     */
    public String get16Stringto2(String str) {
        if (str.length() != 2) {
            if (str.length() == 1) {
                StringBuffer buffer2 = new StringBuffer();
                buffer2.append("0").append(str);
                str = buffer2.toString();
            } else
                str = "00";
        }
        return str;
    }

    @Override
    public void setDiviceId(Context context, String device_id, IFloorHeatDataListener listener) {
        this.context = context;
        this.device_id = device_id;
        this.listener = listener;
        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        handler.post(runnable);
    }

    /**
     * Compares the class name of the top activity in the first running task with className, and
     * returns false when the context is null, the name is empty or no task is listed.
     */
    public boolean isForeground(Context context, String className) {
        boolean isForeground = false;
        if (context != null && !TextUtils.isEmpty(className)) {
            //获取activity管理者
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            //获取正在开启的任务,当前正在开启的应用程序都是任务
            List<ActivityManager.RunningTaskInfo> runTasks = am.getRunningTasks(1);
            //判断集合是否为null
            if (runTasks != null && runTasks.size() > 0) {
                //在获取集合中的第一个元素
                ActivityManager.RunningTaskInfo runningTaskInfo = runTasks.get(0);
                //获取上层的activity
                ComponentName topActivity = runningTaskInfo.topActivity;
                // Only an exact match of the fully qualified class name counts as foreground.
                String cN = topActivity.getClassName();
                if (className.equals(cN)) {
                    isForeground = true;
                }
            }
        }
        return isForeground;
    }

    /**
     * Receives decoded values, status events and outgoing commands. In send, the device's devdata
     * holds the command just written.
     */
    public interface IFloorHeatDataListener {

        void device_isonline(boolean isOnline);

        void device_id_null();

        void device_null();

        /**
         * 发送命令
         */
        void send(TranDevice tranDevice);

        void device_name(String name);

        void childType(int childType);

        void _switch(boolean _switch);

        void _lock(boolean _lock);

        void _heater_switch(boolean _heater_switch);

        void _antifreeze_switch(boolean _antifreeze_switch);

        void _overtemperature_alarm_switch(boolean _overtemperature_alarm_switch);

        void tempSetLowerRangeValue(int tempSetLowerRangeValue);

        void surfaceTempSetUpperRangeValue(int surfaceTempSetUpperRangeValue);

        void startAndStopTemp(int startAndStopTemp);

        void relayOpenCloseTime(int relayOpenCloseTime);

        void tempSafeguard(int tempSafeguard);

        void tempDeviation(int tempDeviation);

        void gearSetRange(int gearSetRange);

        void indoorSetTemp(int indoorSetTemp);

        void indoorTemp(int indoorTemp);

        void surfaceSetTemp(int surfaceSetTemp);

        void surfaceTemp(int surfaceTemp);

        void currentGear(int currentGear);

        void currentWorkMode(int currentWorkMode);

        void onDataCompleted();
    }
}
