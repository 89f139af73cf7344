/*
 * Shows and controls one heater chosen by the "device_id" extra, using the hex string (devdata) of
 * the matching TranDevice in GlobalData's list. onCreate looks up the device, builds the views and
 * sends a "load" CMD66 request. The CMD67 reply stores the additional-info map and calls
 * refreshView, which decodes temperatures and the power field and, from the map's "ir" entry,
 * shows either a single power button or a grid of remote keys. Power toggles and grid keys edit
 * devdata and pass the device to send; CMD09 results from the handler or EventBus run stateData to
 * resync the switch and close a learn countdown. Changing the heater type writes the map back with
 * a "save" CMD66.
 */
package com.prirolia.activities.heater;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.activities.air.Air_PowerInfoActivity;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.adapter.HeaterAdapter;
import com.prirolia.config.bean.T17Extra;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.dialog.DialogWithCheckHeaterType;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Iterator;
import java.util.Map;

/**
 * 暖风主界面
 */

public class Heater_MainActivity extends ParActivity implements View.OnClickListener {

    private Context context = this;
    private String device_id;
    private Device device;
    /**
     * Current on/off state; img_no_infrared's selection and wiperSwitch are set from it so both
     * controls agree.
     */
    private boolean flag;
    private GridView gridView;
    private LinearLayout llt_equipment_switch, llt_equipment_temp, llt_setting;
    /**
     * Request code for Heater_SetActivity; onActivityResult reloads and redraws only when it comes
     * back with this code.
     */
    private int setRequestCode = 223;
    /**
     * Last action reported by the grid adapter; when it equals HeaterAdapter.ACTION_LEARN,
     * seedData starts the countdown and stateData can report success, after which it is reset to
     * 0.
     */
    private int action = 0;
    private RelativeLayout layout_infrared, layout_no_infrared;
    private View v_line, v_switch_line;
    private WiperSwitch wiperSwitch;
    private ImageView img_no_infrared;
    private TextView tv_title, tv_room_temp, tv_equipment_temp;
    private HeaterAdapter adapter;
    /**
     * Additional-info map from the last CMD67 reply; null until that reply arrives, so refreshView
     * skips the ir and name parsing before then and showCheckType does nothing.
     */
    private Map<String, String> map;
    /**
     * True when the server gave "ir" as "true"/"false" rather than "1"/"0", so showCheckType
     * writes the new value back in the same form.
     */
    private boolean isBoolean = false;
    /**
     * Ten-second window for a learn action; created in onCreate before any key can be pressed,
     * since seedData and stateData use it without a null check.
     */
    private TimeCount timecount;
    /**
     * Holds the ir mode and the six key names and icons that refreshView fills from the map and
     * hands to HeaterAdapter.
     */
    private T17Extra t17extra = new T17Extra();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heater_main);
        // device_id must be read before initData, which uses it to find the device in GlobalData.
        device_id = getIntent().getStringExtra("device_id");
        // Registers the two @Subscribe methods below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        // initData runs before findView because findView reads device for the subtype and title.
        initData();
        findView();
        // The progress dialog stays up until receiveCMD67 or receiveCMDFC cancels it, or onPause
        // does.
        showProgressDialog();
        // The "load" request is sent off the UI thread; its answer comes back through
        // receiveCMD67.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
                cmd66.setAct("load");
                cmd66.setId(device_id);
                PublicCmdHelper.getInstance().sendCmd(cmd66);
            }
        }).start();
        // 10000 ms total with 1000 ms ticks; onTick does nothing, so only onFinish matters.
        timecount = new TimeCount(10000, 1000);
        setCallbackListerner(new OnHandlerCallbackListerner() {

                @Override
                public void viewOperator(Message msg) {
                    // arg1 9 carries a CMD09 control result; only results whose status id matches
                    // this device call stateData, the same path as lanDeviceControlEvent.
                    switch (msg.arg1) {
                        case 9:
                            CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
                            if (device_id.equals(cmd09.getStatus().getId())) {
                                stateData();
                            }
                            break;
                    }
                }
            });

    }

    public void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_room_temp = (TextView) findViewById(R.id.tv_room_temp);
        tv_equipment_temp = (TextView) findViewById(R.id.tv_equipment_temp);
        img_no_infrared = (ImageView) findViewById(R.id.img_no_infrared);
        gridView = (GridView) findViewById(R.id.girdView);
        layout_infrared = (RelativeLayout) findViewById(R.id.layout_infrared);
        layout_no_infrared = (RelativeLayout) findViewById(R.id.layout_no_infrared);
        v_line = findViewById(R.id.v_line);
        v_switch_line = findViewById(R.id.v_switch_line);
        llt_equipment_temp = (LinearLayout) findViewById(R.id.llt_equipment_temp);
        llt_equipment_switch = (LinearLayout) findViewById(R.id.llt_equipment_switch);
        llt_setting = (LinearLayout) findViewById(R.id.llt_setting);
        wiperSwitch = (WiperSwitch) findViewById(R.id.wiperSwitch);
        // Subtype 2 is the only case that shows the equipment-temperature row and the settings
        // entry; a missing device gives -1 and hides them.
        int subtype = getSubtype();
        if (subtype == 2) {
            v_line.setVisibility(View.VISIBLE);
            llt_equipment_temp.setVisibility(View.VISIBLE);
            llt_setting.setVisibility(View.VISIBLE);
        } else {
            v_line.setVisibility(View.GONE);
            llt_equipment_temp.setVisibility(View.GONE);
            llt_setting.setVisibility(View.GONE);
        }
        img_no_infrared.setOnClickListener(this);
        if (device != null) {
            tv_title.setText(device.getName());
        } else {
            tv_title.setText("");
        }
        // Switch changes use the same edit as the img_no_infrared click, but take the new state
        // from the switch instead of inverting flag.
        wiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {

            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                if (device != null) {
                    // An offline device only gets a toast; flag and devdata stay as they were.
                    if (!device.isOnline()) {
                        Util.showToast(context, context.getResources().getString(R.string.er105));
                    } else {

                        flag = CheckState;
                        img_no_infrared.setSelected(flag);
                        wiperSwitch.setChecked(flag);
                        TranDevice tranDevice = (TranDevice) device;
                        // Strings shorter than 40 characters are left untouched, so no command is
                        // sent for them.
                        if (tranDevice.getDevdata().length() >= 40) {
                            StringBuffer sBuffer = new StringBuffer(tranDevice.getDevdata());
                            if (flag) {
                                // Characters 12–14 hold the power field that refreshView and
                                // stateData read: "80" counts as on and any other value as off.
                                sBuffer.replace(12, 14, "80");
                            } else {
                                sBuffer.replace(12, 14, "00");
                            }
                            // Integer.toHexString(103) is "67", written into characters 8–10, the
                            // field refreshView reads as room temperature. 0x67 is 103, at or
                            // above 100, so a later refreshView on this string leaves the
                            // room-temperature text unchanged.
                            sBuffer.replace(8, 10, Integer.toHexString(103));
                            // The edited string is set on the device object taken from
                            // GlobalData's list, then sent via seedData.
                            tranDevice.setDevdata(sBuffer.toString());
                            seedData(tranDevice);
                        }
                    }

                }
            }

        });

    }

    /**
     * Finds the first device in GlobalData.getInfos() whose id equals device_id, holding the
     * list's lock while scanning. If none matches, device keeps its earlier value, which is null
     * on the first call.
     */
    public void initData() {
        try {
            if (device_id != null) {
                synchronized (GlobalData.getInfos()) {
                    for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                        if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
                            device = GlobalData.getInfos().get(i);
                            break;
                        }
                    }
                }
            } else {
                Util.showToast(context, context.getResources().getString(R.string.er113));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得暖风类型
     */
    public int getSubtype() {
        // Uses the device's own subtype unless it is 0, in which case the first four characters of
        // devdata are read as a decimal number: "0002…" gives 2. A non-numeric prefix or short
        // string leaves -1.
        int subtype = -1;
        if (device != null) {
            subtype = device.getSubtype();
            if (subtype == 0) {
                String content = ((TranDevice) device).getDevdata();
                subtype = -1;
                try {
                    subtype = Integer.valueOf(content.substring(0, 4));
                } catch (Exception e) {
                }
            }
        }
        return subtype;
    }

    /**
     * 处理附加信息返回的命令
     */
    @Override
    protected void receiveCMD67(Message msg) {
        super.receiveCMD67(msg);
        CMD67_ServerEditAdditionalInfo cmd67 = (CMD67_ServerEditAdditionalInfo) msg.obj;
        // Replaces the stored map, so refreshView parses the latest ir value and key names before
        // the dialog is dismissed.
        map = cmd67.getInfo();
        refreshView();
        Util.cancelAllDialog(context);
    }

    /**
     * 设备状态改变
     */
    @Override
    public void receiveCMDFC(Message msg) {
        super.receiveCMDFC(msg);
        // Dialogs are cancelled for every CMDFC, whether or not it concerns this device.
        Util.cancelAllDialog(context);
        CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
        // Every entry of the device list is compared with this device.
        if (cmdfc.lists(device_id)) {
            // A matching notice reloads the device from GlobalData and redraws, so online state
            // and devdata come from the new entry.
            initData();
            refreshView();
        }
    }

    public void stateData() {
        if (t17extra != null) {
            // ir 1 means the grid layout is in use; a control result that arrives while a learn
            // action is pending counts as learn success and stops the countdown before it can
            // report failure.
            if (t17extra.ir == 1) {
                if (action == HeaterAdapter.ACTION_LEARN) {
                    Util.showToast(context, context.getResources().getString(R.string.study_success));
                    timecount.cancel();
                    action = 0;
                }
            }
            TranDevice tranDevice = (TranDevice) device;
            StringBuffer buffer = new StringBuffer(tranDevice.getDevdata());
            // Read with no length check, unlike refreshView, so it relies on devdata having at
            // least 14 characters.
            boolean isOpen = buffer.substring(12, 14).equals("80") ? true : false;
            // In the single-button mode the device is reloaded from GlobalData and the button
            // selection is set from the power field read above.
            if (t17extra.ir == 0) {
                this.initData();
                if (isOpen) {
                    img_no_infrared.setSelected(true);
                    flag = true;
                } else {
                    img_no_infrared.setSelected(false);
                    flag = false;
                }
            }
            // The switch is synced to the power field in every ir mode, but no other view is
            // redrawn here.
            if (isOpen) {
                wiperSwitch.setChecked(true);
            } else {
                wiperSwitch.setChecked(false);
            }
        }
    }

    /**
     * 刷新数据
     */
    public void refreshView() {
        TranDevice tranDevice = (TranDevice) device;

        // Offline devices show hint texts in place of temperatures, but the ir and layout handling
        // below still runs.
        if (tranDevice.isOnline()) {
            if (tranDevice.getDevdata().length() >= 40) {
                // Characters 8–10 are a hex byte read as signed: "F6" is 246, above 127, so it
                // shows -10°C.
                int room_temp = Integer.parseInt(tranDevice.getDevdata().substring(8, 10), 16);
                if (room_temp > 127) {
                    room_temp -= 256;
                } else if (room_temp >= 100) {
                    // Unsigned values 100–127 become -404, which means "don't update the text":
                    // "64" (100) leaves the previous room temperature on screen.
                    room_temp = -404;
                }
                if (-404 != room_temp) {
                    tv_room_temp.setText(room_temp + "\u00B0C");
                }
            }

            int subtype = getSubtype();
            if (subtype == 2) {
                String content = tranDevice.getDevdata();
                // Equipment data needs 44 characters: 40–42 is the current value as a signed byte,
                // 42–44 the limit as an unsigned byte.
                if (content.length() >= 44) {
                    int equipment_temp = Integer.parseInt(content.substring(40, 42), 16);
                    if (equipment_temp > 127) {
                        equipment_temp -= 256;
                    }
                    tv_equipment_temp.setText(equipment_temp + "\u00B0C");
                    int up_equipment_temp = Integer.parseInt(content.substring(42, 44), 16);
                    // Red only when strictly above the limit: "50" (80) against "50" stays gray,
                    // "51" (81) against "50" turns red.
                    if (equipment_temp > up_equipment_temp) {
                        tv_equipment_temp.setTextColor(getResources().getColor(R.color.color_overheated_red));
                    } else {
                        tv_equipment_temp.setTextColor(getResources().getColor(R.color.color_default_gray));
                    }
                }
            }
        } else {
            tv_room_temp.setText(getResources().getString(R.string.off_line_temp_hint));
            tv_equipment_temp.setText(getResources().getString(R.string.heater_off_line));
        }

        if (map != null) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();

                // "true" and "1" both mean ir 1, "false" and "0" mean ir 0, and isBoolean records
                // which form was used; any other value sets ir to -1, which the layout code below
                // treats like ir 1.
                if (next.getKey().equals("ir")) {
                    if (next.getValue().equals("true")) {
                        t17extra.ir = 1;
                        isBoolean = true;
                    } else if (next.getValue().equals("1")) {
                        t17extra.ir = 1;
                        isBoolean = false;
                    } else if (next.getValue().equals("false")) {
                        t17extra.ir = 0;
                        isBoolean = true;
                    } else if (next.getValue().equals("0")) {
                        t17extra.ir = 0;
                        isBoolean = false;
                    } else {
                        t17extra.ir = -1;
                    }
                }
                if (next.getKey().equals("name0")) {
                    // An empty name falls back to a default string resource: power for key 0,
                    // temperature up and down for keys 1 and 2, custom for keys 3–5.
                    if (next.getValue().equals("")) {
                        t17extra.name0 = context.getResources().getString(R.string.power_key);
                    } else {
                        t17extra.name0 = next.getValue();
                    }
                }
                if (next.getKey().equals("name1")) {
                    if (next.getValue().equals("")) {
                        t17extra.name1 = context.getResources().getString(R.string.temperature_up);
                    } else {
                        t17extra.name1 = next.getValue();
                    }
                }
                if (next.getKey().equals("name2")) {
                    if (next.getValue().equals("")) {
                        t17extra.name2 = context.getResources().getString(R.string.temperature_down);
                    } else {
                        t17extra.name2 = next.getValue();
                    }
                }
                if (next.getKey().equals("name3")) {
                    if (next.getValue().equals("")) {
                        t17extra.name3 = context.getResources().getString(R.string.custom);
                    } else {
                        t17extra.name3 = next.getValue();
                    }
                }
                if (next.getKey().equals("name4")) {
                    if (next.getValue().equals("")) {
                        t17extra.name4 = context.getResources().getString(R.string.custom);
                    } else {
                        t17extra.name4 = next.getValue();
                    }
                }
                if (next.getKey().equals("name5")) {
                    if (next.getValue().equals("")) {
                        t17extra.name5 = context.getResources().getString(R.string.custom);
                    } else {
                        t17extra.name5 = next.getValue();
                    }
                }
            }
        }
        TranDevice tran = (TranDevice) device;
        if (tran.getDevdata().length() >= 40) {
            StringBuffer buffer = new StringBuffer(tran.getDevdata());
            boolean isOpen = buffer.substring(12, 14).equals("80") ? true : false;
            // ir 0 swaps in the single power button once, checking GONE so repeated refreshes skip
            // redundant visibility changes.
            if (t17extra.ir == 0) {
                if (layout_no_infrared.getVisibility() == View.GONE) {
                    layout_no_infrared.setVisibility(View.VISIBLE);
                    layout_infrared.setVisibility(View.GONE);
                    v_switch_line.setVisibility(View.GONE);
                    llt_equipment_switch.setVisibility(View.GONE);
                }
                //判断无红外状态
                if (isOpen) {
                    img_no_infrared.setSelected(true);
                    flag = true;
                } else {
                    img_no_infrared.setSelected(false);
                    flag = false;
                }
            } else {
                // The adapter is created only when the grid first becomes visible; later refreshes
                // just hand it the new names and device and notify it.
                if (layout_infrared.getVisibility() == View.GONE) {
                    adapter = new HeaterAdapter(context, device, t17extra);
                    gridView.setAdapter(adapter);
                    layout_no_infrared.setVisibility(View.GONE);
                    layout_infrared.setVisibility(View.VISIBLE);
                    v_switch_line.setVisibility(View.VISIBLE);
                    llt_equipment_switch.setVisibility(View.VISIBLE);
                    adapter.setSeedDataListener(new HeaterAdapter.SeedDataListener() {

                        @Override
                        public void CallBack(TranDevice tranDevice, int Action) {
                            // The adapter's action is stored before sending so seedData can start
                            // the learn countdown.
                            action = Action;
                            seedData(tranDevice);

                        }
                    });
                } else {
                    // If the grid is visible but no adapter exists yet, the method returns here
                    // and the switch below is not updated.
                    if (adapter == null) {
                        return;
                    }
                    adapter.setDatas(t17extra);
                    adapter.setDevice(device);
                    adapter.notifyDataSetChanged();
                }
            }

            // The switch follows the power field in both layouts.
            if (isOpen) {
                wiperSwitch.setChecked(true);
            } else {
                wiperSwitch.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_metering:
                Intent powerinfo = new Intent(Heater_MainActivity.this, Air_PowerInfoActivity.class);
                powerinfo.putExtra("device_id", device_id);
                startActivity(powerinfo);
                break;
            case R.id.img_change:
                showCheckType();

                break;
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.img_time:
                Intent intent = new Intent(this, TimerActivity.class);
                intent.putExtra("device_id", device_id);
                startActivity(intent);

                break;
            case R.id.img_no_infrared:
                if (device != null) {
                    if (!this.device.isOnline()) {
                        Util.showToast(context, context.getResources().getString(R.string.er105));
                    } else {
                        // Each tap inverts flag and writes "80" or "00" into the power field,
                        // mirroring the switch listener above.
                        flag = !flag;
                        img_no_infrared.setSelected(flag);
                        wiperSwitch.setChecked(flag);
                        TranDevice tranDevice = (TranDevice) device;
                        if (tranDevice.getDevdata().length() >= 40) {
                            StringBuffer sBuffer = new StringBuffer(tranDevice.getDevdata());
                            if (flag) {
                                sBuffer.replace(12, 14, "80");
                            } else {
                                sBuffer.replace(12, 14, "00");
                            }
                            sBuffer.replace(8, 10, Integer.toHexString(103));
                            tranDevice.setDevdata(sBuffer.toString());
                            seedData(tranDevice);
                        }
                    }

                }
                break;
            case R.id.txt_right:
                Intent msg = new Intent(Heater_MainActivity.this, Device_MsgActivity.class);
                msg.putExtra("device_id", device_id);
                startActivity(msg);
                break;
            case R.id.img_setting:
                Intent set = new Intent(Heater_MainActivity.this, Heater_SetActivity.class);
                set.putExtra("device_id", device_id);
                // Opened for a result so the view reloads when the settings screen closes.
                startActivityForResult(set, setRequestCode);
                break;
            default:
                break;
        }
    }

    public void showProgressDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Posted to the UI thread so the method can be called from any thread.
                Util.showProgressDialog(context, getResources().getString(R.string.isgetting));

            }
        });
    }

    public void showCheckType() {
        DialogWithCheckHeaterType dialogWithCheckHeaterType = new DialogWithCheckHeaterType(context, context
                .getResources().getString(R.string.change_device_type),
                context.getResources().getString(R.string.heater_has_remote_control),
                context.getResources().getString(R.string.tip17),
                context.getResources().getString(R.string.no_remote_control),
                context.getResources().getString(R.string.have_remote_control),
                new DialogWithCheckHeaterType.UpdataListener() {
                    @Override
                    public void callbacks(String str) {
                        showProgressDialog();
                        // Without a loaded map nothing is sent, and the dialog shown just above
                        // stays open until something else cancels it.
                        if (map != null) {
                            // map1 is the same map object as map, so the key names and icons
                            // written here also change the stored map.
                            Map<String, String> map1 = map;
                            map1.put("name0", t17extra.name0);
                            map1.put("name1", t17extra.name1);
                            map1.put("name2", t17extra.name2);
                            map1.put("name3", t17extra.name3);
                            map1.put("name4", t17extra.name4);
                            map1.put("name5", t17extra.name5);
                            // Icon fields are written back as their decimal string form alongside
                            // the six names.
                            map1.put("icon0", String.valueOf(t17extra.icon0));
                            map1.put("icon1", String.valueOf(t17extra.icon1));
                            map1.put("icon2", String.valueOf(t17extra.icon2));
                            map1.put("icon3", String.valueOf(t17extra.icon3));
                            map1.put("icon4", String.valueOf(t17extra.icon4));
                            map1.put("icon5", String.valueOf(t17extra.icon5));
                            if (str.equals("L")) {
                                map1.remove(map.entrySet().iterator().next().getKey().equals("ir"));
                                if (isBoolean) {
                                    map1.put("ir", "false");
                                } else {
                                    map1.put("ir", "0");
                                }
                            } else {
                                map1.remove(map.entrySet().iterator().next().getKey().equals("ir"));
                                if (isBoolean) {
                                    map1.put("ir", "true");
                                } else {
                                    map1.put("ir", "1");
                                }
                            }
                            // The whole map is saved in one "save" CMD66; the refreshed view
                            // depends on the server's later CMD67 or status reply.
                            CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
                            cmd66.setAct("save");
                            cmd66.setId(device_id);
                            cmd66.setInfo(map1);
                            PublicCmdHelper.getInstance().sendCmd(cmd66);
                        }
                    }
                });
        dialogWithCheckHeaterType.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from the settings screen triggers a reload.
        if (setRequestCode == requestCode) {
            initData();
            refreshView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels any dialog still shown.
        Util.cancelAllDialog(context);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no EventBus call reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Dialogs are cancelled after the default back handling, and finish ends the activity.
        super.onBackPressed();
        Util.cancelAllDialog(context);
        this.finish();
    }

    /**
     * Sends the device's current devdata; for a learn action it first starts the ten-second
     * countdown, which stateData must cancel on success.
     */
    public void seedData(TranDevice tranDevice) {
        if (action == HeaterAdapter.ACTION_LEARN) {
            timecount.start();
        }
        send(tranDevice);

    }

    /**
     * Counts down one learn attempt; if no matching control result cancels it first, onFinish
     * reports failure and clears action.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            Util.showToast(context, context.getResources().getString(R.string.study_failure));
            timecount.cancel();
            action = 0;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * 本地连接服务器,服务器发送广播
     *
     * @param lanDeviceControlEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {
        // Only control results are handled; they must carry this device's id before stateData
        // runs.
        if (lanDeviceControlEvent.getServerCmd() instanceof CMD09_ServerControlResult) {
            CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) lanDeviceControlEvent.getServerCmd();
            if (device_id.equals(cmd09.getStatus().getId())) {
                stateData();
            }
        }
    }

    /**
     * 设备在线状态改变广播
     *
     * @param lanDeviceStatusChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {
        // Other server commands carried by this event are ignored.
        if (lanDeviceStatusChangeEvent.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
            CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent.getServerCmd();
            // Only the first listed device is compared (a LAN notice holds one). Here stateData runs
            // instead of a full reload and redraw.
            if (device_id.equals(cmdfc.getDeviceList().get(0).getId())) {
                stateData();
            }
        }
    }
}
