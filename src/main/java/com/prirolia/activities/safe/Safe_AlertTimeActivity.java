/*
 * Lets the user add, edit or delete one alarm time window, a start and an end, in the alarm list
 * of a LockDoorDevice (type 21) or SafeDevice, found in GlobalData by the device_id extra. The
 * picked times are written straight into that device's AlarmConfig list, and the whole device is
 * sent in a CMD12_ModifyDevice. The activity then waits for the modify result that viewOperator
 * receives. A successful reply drives the handler: message 0 turns the wait dialog into a success
 * notice, and message 1, a second later, returns the list from the reply in the AlarmConfigData
 * extra and closes. Times shown on screen pass through Utils.getTimeZone with true, while times
 * stored in an AlarmConfig pass through it with false.
 */
package com.prirolia.activities.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.dialog.DialogWithTimeSelector;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD12_ModifyDevice;
import com.prirolia.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.prirolia.protocol.object.device.AlarmConfig;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.SafeDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class Safe_AlertTimeActivity extends ParActivity implements
        View.OnClickListener {

    private Context context = this;
    /**
     * Id from the launching intent; initData compares it with the id of each GlobalData entry.
     */
    private String device_id;
    /**
     * Stays null when device_id is null or no entry matches; save then does nothing and the delete
     * confirmation returns early.
     */
    private Device device;
    /**
     * Set to 1 on save and to 2 when delete is pressed on an existing entry; it picks the save or
     * delete wording in the failure toast and in the success text.
     */
    private int action = 0;
    /**
     * Both flags are set true in findView and again by the picker callbacks; btn_save checks them
     * before sending.
     */
    private boolean isSeletorStart = false;
    private boolean isSeletorEnd = false;
    private DialogWithWaitTip dialogWithWaitTip;
    /**
     * Latest modify result; handler message 1 reads its status, so it must be assigned before that
     * message runs, which viewOperator does before posting it.
     */
    private CMD13_ServerModifyDeviceResult cmd13;
    /**
     * Times as "H:M" text from the intent, split on the colon with the hour first; they must be
     * present when isNew is false, because findView parses them then.
     */
    private String start, end;
    private TextView txt_start, txt_end;
    /**
     * dialogWithTimeSelector_hour picks the start time and dialogWithTimeSelector_minute the end
     * time; each is built on first use and reused afterwards.
     */
    private DialogWithTimeSelector dialogWithTimeSelector_hour,
            dialogWithTimeSelector_minute;
    private int hour_s, hour_e;// 开始结束
    private int minute_s, minute_e;// 开始结束
    private DialogWithOkAndCancel dialogWithOkAndCancel;
    /**
     * True adds a new entry; false edits or deletes the entry at position.
     */
    private boolean isNew;
    private Button btn_cancel;
    /**
     * Index of the entry in the device's alarm list, 0 when the extra is absent.
     */
    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_time);
        device_id = getIntent().getStringExtra("device_id");
        start = getIntent().getStringExtra("start");
        end = getIntent().getStringExtra("end");
        isNew = getIntent().getBooleanExtra("isNew", false);
        position = getIntent().getIntExtra("position", 0);
        // findView uses isNew, start and end read above, so it must run after them; initData needs
        // only device_id.
        findView();
        initData();
        // A false modify result closes the wait dialog and tells the user. A server exception
        // reply closes it in receiveCMDFF.
        setCallbackListerner(new OnHandlerCallbackListerner() {

            @Override
            public void viewOperator(Message msg) {
                // arg1 19 carries the modify result; other values are ignored here.
                switch (msg.arg1) {
                    case 19:
                        cmd13 = (CMD13_ServerModifyDeviceResult) msg.obj;
                        if (cmd13.isResult()) {
                            // Message 0 shows the success text at once, and message 1, sent 1000
                            // ms later, closes with the result, so the notice stays visible for
                            // about a second.
                            Message message = Message.obtain();
                            message.what = 0;
                            handler.sendMessage(message);
                            Message message1 = Message.obtain();
                            message1.what = 1;
                            handler.sendMessageDelayed(message1, 1000);
                        } else if (dialogWithWaitTip != null) {
                            dialogWithWaitTip.cancel();
                            Util.showToast(context, context.getResources().getString(action == 1 ? R.string.save : R.string.delete)
                                    + " " + context.getResources().getString(R.string.fail));
                        }
                        break;
                }
            }
        });

    }

    private void findView() {
        txt_start = (TextView) findViewById(R.id.txt_start);
        txt_end = (TextView) findViewById(R.id.txt_end);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        // A new entry starts both times at the current hour of day and minute; an existing one
        // takes them from the intent strings through setime.
        if (isNew) {
            GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar
                    .getInstance();

            hour_s = calendar.get(GregorianCalendar.HOUR_OF_DAY);
            minute_s = calendar.get(GregorianCalendar.MINUTE);
        } else {
            Date date = setime(start);
            hour_s = date.getHours();
            minute_s = date.getMinutes();
        }
        if (isNew) {
            GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar
                    .getInstance();

            hour_e = calendar.get(GregorianCalendar.HOUR_OF_DAY);
            minute_e = calendar.get(GregorianCalendar.MINUTE);
        } else {
            Date date = setime(end);
            hour_e = date.getHours();
            minute_e = date.getMinutes();
        }



        // Both times count as chosen from the outset, since each already has a value from the
        // clock or the intent.
        isSeletorStart = true;
        isSeletorEnd = true;
        // For a new entry the fields are built from the numbers with two-digit padding, e.g. 9 and
        // 5 give "09:05"; an existing entry shows Time(start) and Time(end), and the cancel button
        // is relabelled as delete.
        if(isNew) {
            txt_start.setText(String.format("%02d",hour_s)+":"+String.format("%02d",minute_s));
            txt_end.setText(String.format("%02d",hour_e)+":"+String.format("%02d",minute_e));
        }else {
            txt_start.setText(Time(start));
            txt_end.setText(Time(end));
            btn_cancel.setText(context.getResources().getText(R.string.delete));
        }
    }

    @Override
    public void receiveCMDFF(Message msg) {
        super.receiveCMDFF(msg);
        // The wait dialog exists only once a save or delete has begun, hence the null check.
        if (dialogWithWaitTip != null) {
            dialogWithWaitTip.cancel();
        }
    }

    /**
     * Scans GlobalData.getInfos() for the first device whose id equals device_id, holding the
     * list's monitor so the scan cannot interleave with other code that synchronizes on the same
     * list.
     */
    public void initData() {
        if (this.device_id != null) {
            synchronized (GlobalData.getInfos()) {
                for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                    if (GlobalData.getInfos().get(i).getId()
                            .equals(device_id)) {
                        device = GlobalData.getInfos().get(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.layout_start:
                // On reuse the dialog is shown and then given hour_s and minute_s, so it reopens
                // at the last chosen start time; the callback stores the pick and refreshes
                // txt_start.
                if (dialogWithTimeSelector_hour == null) {
                    dialogWithTimeSelector_hour = new DialogWithTimeSelector(context, hour_s, minute_s, new DialogWithTimeSelector.CallBackListener() {
                        @Override
                        public void CallBack(int hour, int minute) {
                            isSeletorStart = true;
                            hour_s = hour;
                            minute_s = minute;
                            setText(true, hour_s, minute_s);
                        }
                    });
                    dialogWithTimeSelector_hour.show();
                } else {
                    dialogWithTimeSelector_hour.show();

                    dialogWithTimeSelector_hour.setHour(hour_s);
                    dialogWithTimeSelector_hour.setMinute(minute_s);
                }

                break;
            case R.id.layout_end:

                // Same lazy build and reuse as the start picker, for hour_e and minute_e and
                // txt_end.
                if (dialogWithTimeSelector_minute == null) {
                    dialogWithTimeSelector_minute = new DialogWithTimeSelector(context, hour_e, minute_e, new DialogWithTimeSelector.CallBackListener() {
                        @Override
                        public void CallBack(int hour, int minute) {
                            isSeletorEnd = true;
                            hour_e = hour;
                            minute_e = minute;
                            setText(false, hour_e, minute_e);
                        }
                    });
                    dialogWithTimeSelector_minute.show();
                } else {
                    dialogWithTimeSelector_minute.show();
                    dialogWithTimeSelector_minute.setHour(hour_e);
                    dialogWithTimeSelector_minute.setMinute(minute_e);

                }
                break;
            case R.id.btn_save:
                // Nothing happens without a device. After connected() passes, the wait dialog is
                // made non-cancelable; type 21 goes to the LockDoorDevice path and every other
                // type to the SafeDevice path.
                if (device != null) {
                    if (!isSeletorStart) {
                        Util.showToast(context, context.getResources().getString(R.string.tip91));
                    } else if (!isSeletorEnd) {
                        Util.showToast(context, context.getResources().getString(R.string.tip92));
                    } else if (connected()) {
                        action = 1;
                        dialogWithWaitTip = new DialogWithWaitTip(context,
                                context.getResources().getString(R.string.save)
                                        + context.getResources().getString(
                                        R.string.air_wind_speed_middle));
                        dialogWithWaitTip.show();
                        dialogWithWaitTip.setCancelable(false);
                        if (device.getType() == 21)
                            save_lockDoor();
                        else
                            save_safe();
                    }
                }
                break;
            case R.id.btn_cancel:
                // For a new entry this button only closes; for an existing one it asks for
                // confirmation before deleting.
                if (isNew) {
                    onBackPressed();
                } else {
                    // Set before confirmation, so it stays 2 even if the user dismisses the
                    // dialog.
                    action = 2;
                    // The confirm dialog is built once; its callback checks device and connected()
                    // again at the moment OK is pressed.
                    if (dialogWithOkAndCancel == null) {
                        dialogWithOkAndCancel = new DialogWithOkAndCancel(
                                context, context.getResources().getString(
                                R.string.tip),
                                context.getResources().getString(
                                        R.string.is_del_this_time), context
                                .getResources().getString(R.string.str_cancel),
                                context.getResources()
                                        .getString(R.string.str_ok),
                                new DialogWithOkAndCancel.UpDataListener() {

                                    @Override
                                    public void Callback() {
                                        if (device == null || !connected())
                                            return;
                                        dialogWithWaitTip = new DialogWithWaitTip(
                                                context,
                                                context.getResources()
                                                        .getString(R.string.delete)
                                                        + context
                                                        .getResources()
                                                        .getString(
                                                                R.string.air_wind_speed_middle));
                                        dialogWithWaitTip.show();
                                        dialogWithWaitTip.setCancelable(false);
                                        if (device.getType() == 21)
                                            delete_lockDoor();
                                        else
                                            delete_safe();
                                    }
                                });
                    }
                    dialogWithOkAndCancel.show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * The alarm list is changed on the shared device object from GlobalData before the server
     * answers. Should the link drop after the check in onClick, it stays changed unsent.
     */
    private void save_lockDoor() {
        LockDoorDevice lockDoorDevice = (LockDoorDevice) device;
        // A new entry is built from "all", the two getTime strings, 0 and true; when the device
        // has no list yet, a one-element list is created and set on it.
        if (isNew) {//add
            AlarmConfig alarmConfig = new AlarmConfig("all", getTime(hour_s, minute_s), getTime(hour_e, minute_e), 0, true);
            if (lockDoorDevice.getAlarmconfig() == null) {
                List<AlarmConfig> list = new ArrayList<AlarmConfig>();
                list.add(alarmConfig);
                lockDoorDevice.setAlarmconfig(list);
            } else {
                lockDoorDevice.getAlarmconfig().add(alarmConfig);
            }
        } else {//edit
            // Editing overwrites the entry at position in place and sets it enabled.
            AlarmConfig alarmConfig = lockDoorDevice.getAlarmconfig().get(position);
            alarmConfig.setStart(getTime(hour_s, minute_s));
            alarmConfig.setEnd(getTime(hour_e, minute_e));
            alarmConfig.setEnabled(true);
        }
        // When the link has dropped since onClick, only a reconnect is started and the change
        // stays local.
        if (PublicCmdHelper.getInstance().isConnected()) {
            PublicCmdHelper.getInstance().sendCmd(
                    new CMD12_ModifyDevice(lockDoorDevice));
        } else {
            PublicCmdHelper.getInstance().initConnected();
        }
    }

    /**
     * Works like save_lockDoor for a SafeDevice, except that when editing a device with no alarm
     * list the change is skipped, yet the device is still sent.
     */
    private void save_safe() {
        SafeDevice SafeDevice = (SafeDevice) device;
        if (isNew) {//add
            AlarmConfig alarmConfig = new AlarmConfig("all", getTime(hour_s, minute_s), getTime(hour_e, minute_e), 0, true);
            if (SafeDevice.getAlarmconfig() == null) {
                List<AlarmConfig> list = new ArrayList<AlarmConfig>();
                list.add(alarmConfig);
                SafeDevice.setAlarmconfig(list);
            } else {
                SafeDevice.getAlarmconfig().add(alarmConfig);
            }
        } else {//edit
            if (SafeDevice.getAlarmconfig() != null) {
                AlarmConfig alarmConfig = SafeDevice.getAlarmconfig().get(position);
                alarmConfig.setStart(getTime(hour_s, minute_s));
                alarmConfig.setEnd(getTime(hour_e, minute_e));
                alarmConfig.setEnabled(true);
            }
        }
        if (PublicCmdHelper.getInstance().isConnected()) {
            PublicCmdHelper.getInstance().sendCmd(
                    new CMD12_ModifyDevice(SafeDevice));
        } else {
            PublicCmdHelper.getInstance().initConnected();
        }
    }

    /**
     * Removes the entry at position and sends the device. If the list is null or too short, e.g.
     * size 2 with position 2, nothing is sent, and message 2 fires after 2000 ms, closing with an
     * empty list.
     */
    private void delete_lockDoor() {
        LockDoorDevice lockDoorDevice = (LockDoorDevice) device;
        if (lockDoorDevice.getAlarmconfig() != null && lockDoorDevice.getAlarmconfig().size() > position) {
            lockDoorDevice.getAlarmconfig().remove(position);
            if (PublicCmdHelper.getInstance().isConnected()) {
                PublicCmdHelper.getInstance().sendCmd(
                        new CMD12_ModifyDevice(lockDoorDevice));
            } else {
                PublicCmdHelper.getInstance().initConnected();
            }
        } else {
            Message message = Message.obtain();
            message.what = 2;
            handler.sendMessageDelayed(message, 2000);
        }
    }

    /**
     * Works like delete_lockDoor, with the same bounds check and fallback, for a SafeDevice.
     */
    private void delete_safe() {
        SafeDevice SafeDevice = (SafeDevice) device;
        if (SafeDevice.getAlarmconfig() != null && SafeDevice.getAlarmconfig().size() > position) {
            SafeDevice.getAlarmconfig().remove(position);
            if (PublicCmdHelper.getInstance().isConnected()) {
                PublicCmdHelper.getInstance().sendCmd(
                        new CMD12_ModifyDevice(SafeDevice));
            } else {
                PublicCmdHelper.getInstance().initConnected();
            }
        } else {
            Message message = Message.obtain();
            message.what = 2;
            handler.sendMessageDelayed(message, 2000);
        }
    }

    /**
     * Splits on the colon, parses both parts as ints and passes them to Utils.getTimeZone with
     * true; e.g. "08:30" gives 8 and 30. Text without a colon or with non-digit parts throws.
     */
    private Date setime(String time) {

        String[] starts = time.split(":");
        int hour = Integer.parseInt(starts[0]);
        int minute = Integer.parseInt(starts[1]);
        Date date = Utils.getTimeZone(hour, minute, true);
        return date;
    }

    /**
     * Uses the same parse and Utils.getTimeZone(..., true) call as setime, then pads the resulting
     * hour and minute to "HH:MM" for display.
     */
    private String Time(String time) {
        String[] starts = time.split(":");
        int hour = Integer.parseInt(starts[0]);
        int minute = Integer.parseInt(starts[1]);
        Date date = Utils.getTimeZone(hour, minute, true);
        hour = date.getHours();
        minute = date.getMinutes();
        String hourS,minuteS;
        if(hour<10) {
            hourS = "0"+hour;
        }else {
            hourS = ""+hour;
        }
        if(minute<10) {
            minuteS = "0"+minute;
        }else {
            minuteS = ""+minute;
        }
        return hourS+":"+minuteS;
    }

    /**
     * Uses false where setime and Time use true, then pads the resulting hour and minute to
     * "HH:MM"; this is the text stored as an AlarmConfig start and end.
     */
    private String getTime(int h, int m) {
        String start[] = new String[2];
        Date date = Utils.getTimeZone(h, m, false);
        if (date.getHours() < 10) {
            start[0] = "0" + String.valueOf(date.getHours());
        } else {
            start[0] = String.valueOf(date.getHours());
        }
        if (date.getMinutes() < 10) {
            start[1] = "0" + String.valueOf(date.getMinutes());
        } else {
            start[1] = String.valueOf(date.getMinutes());
        }
        return start[0] + ":" + start[1];
    }

    /**
     * Message 0 switches the wait dialog to a success state, message 1 closes with the list from
     * the server reply, and message 2 closes with an empty list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (dialogWithWaitTip != null && !dialogWithWaitTip.isNull()) {
                        if (action == 1)
                            dialogWithWaitTip.seText(context.getResources().getString(R.string.save) + context.getResources().getString(R.string.success));
                        else
                            dialogWithWaitTip.seText(context.getResources().getString(R.string.delete) + context.getResources().getString(R.string.success));
                        dialogWithWaitTip.setImage(true);
                    }
                    break;
                case 1:
                    if (dialogWithWaitTip != null)
                        dialogWithWaitTip.cancel();
                    Intent intent = new Intent();
                    // The list is cast from cmd13.getStatus() by device type: 21 as
                    // LockDoorDevice, 26 as SafeDevice; any other type returns an Intent without
                    // the extra.
                    if(device.getType() == 21) {
                        LockDoorDevice lockDoorDevice = (LockDoorDevice) cmd13.getStatus();
                        ArrayList<AlarmConfig> list = (ArrayList<AlarmConfig>) lockDoorDevice.getAlarmconfig();
                        intent.putExtra("AlarmConfigData",list);
                    } else if(device.getType() == 26) {
                        SafeDevice SafeDevice = (SafeDevice) cmd13.getStatus();
                        ArrayList<AlarmConfig> list = (ArrayList<AlarmConfig>) SafeDevice.getAlarmconfig();
                        intent.putExtra("AlarmConfigData",list);
                    }
                    setResult(RESULT_OK, intent);
                    // onBackPressed only calls finish, so the result set just above reaches the
                    // caller.
                    onBackPressed();
                    break;
                case 2:
                    if (dialogWithWaitTip != null)
                        dialogWithWaitTip.cancel();
                    Intent intent1 = new Intent();
                    // Returned when delete found no entry at position, so the caller still gets
                    // RESULT_OK, with an empty list.
                    ArrayList<AlarmConfig> list = new ArrayList<>();
                    intent1.putExtra("AlarmConfigData",list);
                    setResult(RESULT_OK, intent1);
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * Pads each part to two digits, e.g. hour 7 and minute 5 give "07:05", and writes the text to
     * the start field when isStart is true, else to the end field. Unlike getTime, it does not
     * pass the values through Utils.getTimeZone.
     */
    public void setText(boolean isStart, int hour, int minute) {
        StringBuffer stringBuffer = new StringBuffer();
        if (hour < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append(hour);
        stringBuffer.append(":");
        if (minute < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append(minute);

        if (isStart)
            txt_start.setText(stringBuffer.toString());
        else
            txt_end.setText(stringBuffer.toString());
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
