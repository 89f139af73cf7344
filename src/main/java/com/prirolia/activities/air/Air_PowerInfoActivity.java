/*
 * Shows the electricity readings (total kWh, power, current, voltage) and a cost estimate for one
 * device, which is either an air conditioner (type 10) or a water heater (type 23). The device is
 * looked up by the intent's device_id in GlobalData. judgeType formats its readings into the str_
 * fields, and setData and setcost copy those fields into the views. While resumed, a Timer sends a
 * query command to the device every 10 s. A type-9 server reply for the same id repeats the lookup
 * and the refresh. The clear button sends a reset command, and the cost button stores a new unit
 * price.
 */
package com.prirolia.activities.air;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.dialog.DialogWithChangeName_Tip;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.object.device.AirDevice;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 空调用电信息
 *
 */
public class Air_PowerInfoActivity extends ParActivity implements View.OnClickListener {

    Context context = this;
    private LinearLayout layout_info; // 设备信息
    private TextView txt_kwh;
    private TextView txt_w;
    private TextView txt_a;
    private TextView txt_v;
    private TextView txt_num; // 电费计算

    private Button img_electricity_cost;
    private Button btn_clear;

    /**
     * Formatted readings shared between judgeType's refresh helpers and setData; they stay null
     * until a refresh runs, and setData then shows "0.0".
     */
    private String str_els;
    private String str_pow;
    private String str_ec;
    private String str_ev;

    /**
     * Total consumption parsed back from str_els by setcost, so the cost always matches the
     * displayed kWh text.
     */
    private double els; // 总用电量

    private double price; // 本地电价

    private Device device;
    private AirTypeADevice airTypeADevice;
    private TranDevice tranDevice;
    private String device_id;

    /**
     * Created only by startTimer6s and set back to null on cancel, because a cancelled
     * java.util.Timer cannot be scheduled again.
     */
    private Timer timer6s;

    private DecimalFormat decimalFormat;

    /**
     * Remember the device kind from the last judgeType call; an unknown type leaves them
     * unchanged, so with both false nothing is refreshed.
     */
    private boolean air_A_flag = false;
    private boolean heater_flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_powerinfo);

        device_id = getIntent().getStringExtra("device_id");

        findView();

        initData();

        // The handler reacts only to arg1 == 9 and ignores replies for other device ids, so the
        // shared device list can carry status for many devices.
        setCallbackListerner(new OnHandlerCallbackListerner() {

            @Override
            public void viewOperator(Message msg) {

                switch (msg.arg1) {
                    case 9: {
                        CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;

                        if (device_id.equals(cmd09.getStatus().getId())) {

                            // The device is looked up again so the refresh reads the current entry
                            // in GlobalData rather than a stale reference.
                            initData();

                            judgeType();

                            setData(str_els, str_pow, str_ec, str_ev);
                            setcost(str_els);

                        }
                    }
                    break;


                }
            }
        });
    }

    public void findView() {
        layout_info = (LinearLayout) findViewById(R.id.layout_info);

        txt_kwh = (TextView) findViewById(R.id.txt_kwh);
        txt_w = (TextView) findViewById(R.id.txt_w);
        txt_a = (TextView) findViewById(R.id.txt_a);
        txt_v = (TextView) findViewById(R.id.txt_v);
        txt_num = (TextView) findViewById(R.id.txt_num);

        img_electricity_cost = (Button) findViewById(R.id.img_electricity_cost);
        btn_clear = (Button) findViewById(R.id.btn_clear);

        img_electricity_cost.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
    }

    private void initData() {

        try {
            if (device_id != null) {
                // The list is locked for the whole scan, so another thread holding the same lock
                // cannot change it mid-iteration; the first entry whose id matches wins.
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

    private void refreshView_A() {

        // Output uses the default locale, so setcost must parse it with the same locale (for
        // example "1,50" where the comma is the decimal separator).
        str_els = String.format("%.2f", airTypeADevice.getTtpower());
        str_pow = String.format("%.2f", airTypeADevice.getKw());
        str_ev = String.format("%.1f", airTypeADevice.getVoltage());
        str_ec = String.format("%.2f", airTypeADevice.getCurrent());

        setcost(str_els);
    }


    /**
     * 热水器数据解析
     *
     * @param string
     */
    private void refreshView_Heater(String string) {

        // Shorter data leaves the str_ fields holding their previous values.
        if (string.length() >= 40) {
            StringBuffer ttpower = new StringBuffer(string.substring(20, 28)); // 用电量
            StringBuffer ktwpPow = new StringBuffer(string.substring(28, 32)); // 功率
            StringBuffer voltage = new StringBuffer(string.substring(32, 36)); // 电压
            StringBuffer current = new StringBuffer(string.substring(36, 40)); // 电流

            // Each field is stored little-endian; for example "10270000" becomes "00002710", which
            // is 10000 and is shown as 100.00 kWh after the 0.01 scale.
            int els = Integer.parseInt(decode(ttpower.toString()), 16);
            int pow = Integer.parseInt(decode(ktwpPow.toString()), 16);
            int ev = Integer.parseInt(decode(voltage.toString()), 16);
            int ec = Integer.parseInt(decode(current.toString()), 16);

            // Fixed scales turn raw counts into units: 0.01 kWh, 0.0001 kW, 0.1 V and 0.001 A per
            // step.
            str_els = String.format("%.2f", els * 0.01);
            str_pow = String.format("%.2f", pow * 0.0001);
            str_ev = String.format("%.1f", ev * 0.1);
            str_ec = String.format("%.2f", ec * 0.001);
        }

    }

    private void startTimer6s() {

        // The null check keeps repeated onResume calls from stacking several timers.
        if (timer6s == null) {
            timer6s = new Timer();
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    sendQueryData();
                }
            };
            // The task runs on the Timer's background thread, first after 10 s and then every 10
            // s, so sendQueryData runs off the UI thread.
            timer6s.schedule(task, 10000, 10000);
        }

    }

    private void cancelTimer6s() {
        if (timer6s != null) {
            timer6s.cancel();
            timer6s = null;
        }
    }

    private void sendQueryData() {

        // The query is written into the shared device object itself and then sent: for the air
        // conditioner as roomtemp 102, and for the heater as "66" in characters 8–9 of devdata.
        if (device != null) {
            if (device.getType() == 10) {

                // 空调查询指令
                ((AirDevice) device).setRoomtemp(102);

                send(airTypeADevice);
            }

            if (device.getType() == 23) {

                // 热水器查询指令
                tranDevice = (TranDevice) device;
                String devdata = tranDevice.getDevdata();

                // Data shorter than 40 characters is not sent, which matches the length the heater
                // parser needs.
                if (devdata.length() >= 40) {
                    StringBuffer buffer = new StringBuffer(devdata);
                    buffer.replace(8, 10, "66");

                    tranDevice.setDevdata(buffer.toString());

                    send(tranDevice);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_clear: {

                DialogWithOkAndCancel dialog = new DialogWithOkAndCancel(context, context.getResources().getString(R.string.data_clear), context.getResources().getString(R.string.is_data_clear), context.getResources().getString(R.string.str_cancel),
                        context.getResources().getString(R.string.str_ok),

                        new DialogWithOkAndCancel.UpDataListener() {

                            @Override
                            public void Callback() {

                                // The reset mirrors the query path, but with roomtemp 100 for the
                                // air conditioner and "64" in characters 8–9 for the heater.
                                if (device == null) {
                                    return;
                                }

                                if (device.getType() == 10) {
                                    // 空调历史电量清零
                                    airTypeADevice = (AirTypeADevice) device;
                                    airTypeADevice.setRoomtemp(100);
                                    send(airTypeADevice);
                                }

                                if (device.getType() == 23) {

                                    // 热水器历史电量清零
                                    tranDevice = (TranDevice) device;
                                    String devdata = tranDevice.getDevdata();

                                    if (devdata.length() >= 40) {
                                        StringBuffer buffer = new StringBuffer(devdata);
                                        buffer.replace(8, 10, "64");

                                        tranDevice.setDevdata(buffer.toString());

                                        send(tranDevice);
                                    }
                                }
                            }

                        });
                dialog.show();
                break;
            }

            case R.id.img_electricity_cost: {

                DialogWithChangeName_Tip dialog = new DialogWithChangeName_Tip(context, context.getResources().getString(R.string.local_electricity_cost), context.getResources().getString(R.string.is_rmb), MyApplication.sPreferenceUtil.getPrice(),

                        new DialogWithChangeName_Tip.CallBackListener_() {

                            @Override
                            public void callback(String str) {
                                if (str != null && !str.equals("")) {
                                    try {
                                        // The price is applied before it is saved, so a value that
                                        // Float.parseFloat rejects throws first, shows the toast,
                                        // and is never stored.
                                        calculationElectricity(str);
                                        MyApplication.sPreferenceUtil.setPrice(str);
                                    } catch (Exception e) {
                                        Util.showToast(context, context.getResources().getString(R.string.illegal_numbers_or_equipment_is_not_online));
                                    }
                                }
                            }
                        });
                dialog.show();
                break;
            }

            case R.id.img_return: {
                onBackPressed();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {

        // The timer is stopped before finishing so no query fires after the screen closes.
        cancelTimer6s();

        finish();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without a device the str_ fields stay null and all four readings show "0.0".
        if (device != null) {
            judgeType();
        }

        setData(str_els, str_pow, str_ec, str_ev);
        setcost(str_els);

        startTimer6s();

        MobclickAgent.onPageStart("数据");
        MobclickAgent.onResume(context);
    }

    public void onPause() {
        super.onPause();
        // Polling stops whenever the screen is not in the foreground; onResume starts it again.
        cancelTimer6s();

        MobclickAgent.onPageEnd("数据");
        MobclickAgent.onPause(context);
    }

    private void judgeType() {

        // A type 10 refresh also calls setcost inside refreshView_A, so callers that call setcost
        // afterwards compute the cost twice from the same text.
        if (device.getType() == 10) {
            airTypeADevice = (AirTypeADevice) device;
            air_A_flag = true;
            heater_flag = false;
        } else if (device.getType() == 23) {
            tranDevice = (TranDevice) device;
            air_A_flag = false;
            heater_flag = true;
        }

        //判断是空调还是热水器
        if (air_A_flag) {
            refreshView_A();
        } else if (heater_flag) {
            refreshView_Heater(tranDevice.getDevdata());
        }

    }

    /**
     * set Text in TextView
     *
     * @param :els         总用电量
     * @param :pow         实时功率
     * @param :ec          电流
     * @param :ev          电压
     */
    public void setData(String els, String pow, String ec, String ev) {

        // Callers pass the fields themselves, so these assignments only matter for outside
        // callers; each null value is shown as "0.0".
        str_els = els;
        str_pow = pow;
        str_ec = ec;
        str_ev = ev;

        if (str_els != null) {
            txt_kwh.setText(str_els);
        } else {
            txt_kwh.setText("0.0");
        }

        if (str_pow != null) {
            txt_w.setText(str_pow);
        } else {
            txt_w.setText("0.0");
        }

        if (str_ec != null) {
            txt_a.setText(str_ec);
        } else {
            txt_a.setText("0.0");
        }

        if (str_ev != null) {
            txt_v.setText(str_ev);
        } else {
            txt_v.setText("0.0");
        }


    }

    /**
     * call calculationElectricity()
     *
     * @param str
     */
    public void setcost(String str) {

        try {
            // Any parse failure resets the total to 0 and shows a cost of 0 instead of keeping an
            // old figure.
            els = NumberFormat.getInstance().parse(str).doubleValue();

            calculationElectricity(MyApplication.sPreferenceUtil.getPrice());
        } catch (Exception e) {
            e.printStackTrace();
            els = 0.00;
            calculationElectricity(String.valueOf(0));
        }

    }

    @Override
    protected void onStop() {
        cancelTimer6s();
        super.onStop();
    }

    // 按字节反转十六进制字符串
    public String decode(String str) {
        // Reverses the two-character groups: "A1B2C3D4" gives "D4C3B2A1". With an odd length the
        // first character is dropped, and an empty string gives an empty string.
        StringBuffer str_A = new StringBuffer();
        StringBuffer str_B = new StringBuffer(str);

        for (int i = 0; i < str.length() / 2; i++) {
            str_A.append(str_B.substring(str.length() - (i + 1) * 2, str.length() - i * 2));
        }

        return str_A.toString();
    }


    /**
     * 计算电费
     *
     * @param str2
     */
    public void calculationElectricity(String str2) {
        // A null or non-numeric price throws here, before the view changes; the callers catch
        // this.
        price = Float.parseFloat(str2);
        float sump = (float) (price * Double.parseDouble(String.valueOf(els)));
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat();
        }

        // The pattern has no grouping and keeps up to two decimals, dropping trailing zeros: a
        // price of 0.6 with 10.00 kWh gives 6.0, which is shown as "6".
        decimalFormat.applyPattern("##################.##");
        String stry = decimalFormat.format(sump);
        txt_num.setText(stry);
    }
}
