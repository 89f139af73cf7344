/*
 * Lets the user pick one of four remote-control types for a device and sends a command asking the
 * device to add it. It then watches the device's reported data to decide whether the add
 * succeeded. The device is found by the intent's id in the shared GlobalData list. A tap on the
 * confirm button encodes a sequence number and the chosen type into devdata, sends it, opens a
 * waiting dialog and starts a 15-second timeout. Control results, online notifications and
 * base-class messages with arg1 9 each re-read the device, parse its devdata into records and
 * compare the newest record's type with the chosen one, while the handler moves the dialog through
 * adding, success (then closing the screen) or failure.
 */
package com.prirolia.activities.omnipotent;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.OmnipotentAddAdapter;
import com.prirolia.bean.OmnipotentBean;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class Omnipotent_AddActivity extends ParActivity implements View.OnClickListener {
    private Context context = this;
    private OmnipotentAddAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The four selectable types; no flag is set before the first tap, and exactly one is set after
     * it.
     */
    private List<OmnipotentBean> list;
    /**
     * Records parsed from the device's devdata by screenData; the list is created on the first
     * parse and cleared, not replaced, on later ones.
     */
    private List<OmnipotentDean> omnipotentDeanArrayList;
    /**
     * The type the user tapped; it stays null until a tap, and while it is null the confirm button
     * only shows a toast.
     */
    private OmnipotentBean omnipotentBean;
    /**
     * Latest entry from GlobalData matching device_id; it stays null while no entry matches, which
     * disables every button but return.
     */
    private Device device;
    private String device_id;
    // 0为添加中 1成功 2失败
    DialogWithWaitTip dialogWithWaitTip = null;
    /**
     * Sequence number from the intent, default 0; it is incremented before each send, so the first
     * command carries number+1.
     */
    private int number;
    /**
     * True from a send until the first result check or the timeout; result() does nothing while it
     * is false, so status updates outside that window cannot end the dialog.
     */
    private boolean adding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_omnipotent_add);
        device_id = getIntent().getStringExtra("device_id");
        number = getIntent().getIntExtra("number", 0);
        // Order matters: the adapter must exist and the type list must be filled before init hands
        // the list to the adapter.
        initView();
        initType();
        initData();
        init();
        setCallbackListerner(new OnHandlerCallbackListerner() {

            @Override
            public void viewOperator(Message msg) {
                // An arg1 of 9 runs the same reload, parse and check sequence as the two bus
                // events below.
                switch (msg.arg1) {
                    case 9:
                        initData();
                        screenData();
                        result();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initView() {
        adapter = new OmnipotentAddAdapter(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setItemListener(new OmnipotentAddAdapter.CallBackListener() {

            @Override
            public void CallBack(OmnipotentBean data, int num) {
                // Single selection: every flag is cleared before the tapped row is marked, then
                // the whole list is pushed back to the adapter to redraw.
                omnipotentBean = data;
                for (OmnipotentBean bean : list) {
                    bean.setIs(false);
                }
                list.get(num).setIs(true);
                adapter.setList(list);
            }
        });
    }

    public void init() {
        adapter.setList(list);
    }

    private void initData() {
        try {
            if (device_id != null) {
                // Locking the shared list keeps it stable during the scan; the first entry whose
                // id equals device_id wins, and if none matches the previous device value is kept.
                synchronized (GlobalData.getInfos()) {
                    for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                        if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
                            device = GlobalData.getInfos().get(i);
                            break;
                        }
                    }
                }
            } else {
                // Without an id nothing can be looked up, so device stays null.
                Util.showToast(context, context.getResources().getString(R.string.er113));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initType() {
        list = new ArrayList<OmnipotentBean>();
        list.add(new OmnipotentBean(R.drawable.img_tv_press, 2, getResources().getString(R.string.teleoperation_tv), false));
        list.add(new OmnipotentBean(R.drawable.img_air_press, 7, getResources().getString(R.string.teleoperation_air), false));
        list.add(new OmnipotentBean(R.drawable.img_box_press, 1, getResources().getString(R.string.teleoperation_box), false));
        list.add(new OmnipotentBean(R.drawable.img_network_box_press, 10, getResources().getString(R.string.teleoperation_network_box), false));
    }

    @Override
    public void onClick(View view) {
        // With no matching device, every click is ignored except the return button.
        if (device != null || view.getId() == R.id.img_return) {
            switch (view.getId()) {
                case R.id.img_return:
                    onBackPressed();
                    break;
                case R.id.txt_right:
                    // The command goes out on a fresh TranDevice copy, so setting devdata below
                    // does not change the entry held in GlobalData.
                    TranDevice tranDevice = new TranDevice();
                    tranDevice.setId(device.getId());
                    tranDevice.setPid(device.getPid());
                    tranDevice.setName(device.getName());
                    tranDevice.setCatid(device.getCatid());
                    tranDevice.setFirmver(device.getFirmver());
                    tranDevice.setType(device.getType());
                    tranDevice.setGroupid(device.getGroupid());
                    tranDevice.setPlace(device.getPlace());
                    tranDevice.setOnline(device.isOnline());
                    tranDevice.setNetinfo(device.getNetinfo());
                    tranDevice.setSubtype(device.getSubtype());
                    if (tranDevice != null) {
                        // An offline device only gets a toast: nothing is sent and no dialog
                        // appears.
                        if (!tranDevice.isOnline()) {
                            Util.showToast(context, context.getResources().getString(R.string.er105));
                        } else {
                            if (omnipotentBean != null) {
                                // Example: number 4 from the intent and the air type 7 give A0 +
                                // 05 + 07 + 000000 = A00507000000; type 10 gives 0a, as
                                // toHexString writes lowercase. The padding keeps each field at
                                // two hex digits while its value is below 256.
                                StringBuffer str = new StringBuffer("A0");
                                number++;
                                if (number < 16) {
                                    str.append("0");
                                }
                                str.append(Integer.toHexString(number));
                                if (omnipotentBean.getType() < 16) {
                                    str.append("0");
                                }
                                str.append(Integer.toHexString(omnipotentBean.getType()));
                                str.append("000000");
                                tranDevice.setDevdata(str.toString());
                                // Message 0 opens the waiting dialog, and adding is set before the
                                // send; message 2, queued for 15 seconds later, acts as the
                                // timeout that message 1 removes on success.
                                handler.sendEmptyMessage(0);
                                adding = true;
                                send(tranDevice);
                                handler.sendEmptyMessageDelayed(2, 15000);
                            } else {
                                Util.showToast(context, context.getResources().getString(R.string.filter_toast_3));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void screenData() {
        if (device != null) {
            // Devdata is read through the TranDevice type; its first 8 characters are skipped and
            // the records start after them.
            TranDevice tranDevice = (TranDevice) device;
            if (tranDevice != null) {
                if (tranDevice.getDevdata() != null) {
                    String str_data = tranDevice.getDevdata().substring(8);
                    if (omnipotentDeanArrayList != null) {
                        omnipotentDeanArrayList.clear();
                    } else {
                        omnipotentDeanArrayList = new ArrayList<OmnipotentDean>();
                    }
                    // Each record starts with a one-byte hex length L and spans L*2+2 characters
                    // including that byte; for example, 09 gives 20 characters, leaving 18 for id
                    // (2), type (2), code sign (4), code version (2) and state (8). Fewer than 20
                    // characters left ends the loop.
                    while (str_data.length() >= 20) {
                        int length = Integer.parseInt(str_data.substring(0, 2), 16) * 2 + 2;
                        // A record longer than the remaining text stops parsing; a record whose
                        // body is under 18 characters is not added but is still stepped over.
                        if (str_data.length() >= length) {
                            String state = str_data.substring(2, length);// 获取到设备类型加状态
                            if (state.length() >= 18) {
                                OmnipotentDean omnipotentDean = new OmnipotentDean();
                                omnipotentDean.setId(state.substring(0, 2));
                                omnipotentDean.setType(state.substring(2, 4));
                                omnipotentDean.setCode_sign(state.substring(4, 8));
                                omnipotentDean.setCode_version(state.substring(8, 10));
                                omnipotentDean.setState(state.substring(10, state.length()));
                                omnipotentDeanArrayList.add(omnipotentDean);
                            }
                            str_data = str_data.substring(length, str_data.length());
                        } else {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 检查添加结果
     */
    private void result() {
        // Only the last parsed record is compared, its type read as hex against the chosen type;
        // for example, a type field of 0a equals the network box type 10. adding is cleared first,
        // so each send reports a single outcome.
        if (adding && omnipotentDeanArrayList != null && omnipotentDeanArrayList.size() > 0 && omnipotentBean != null) {
            adding = false;
            OmnipotentDean bean = omnipotentDeanArrayList.get(omnipotentDeanArrayList.size() - 1);
            if (Integer.parseInt(bean.getType(), 16) == omnipotentBean.getType()) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {
        if (lanDeviceControlEvent.getServerCmd() instanceof CMD09_ServerControlResult) {
            CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) lanDeviceControlEvent.getServerCmd();
            // Only results for this screen's device trigger a recheck.
            if (device_id.equals(cmd09.getStatus().getId())) {
                initData();
                screenData();
                result();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {
        if (lanDeviceStatusChangeEvent.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
            CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent.getServerCmd();
            // Every device in the notification is checked against this screen's device.
            if (cmdfc.lists(device_id)) {
                initData();
                screenData();
                result();
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is created on demand, because both the failure path and a back press drop
            // it.
            if (dialogWithWaitTip == null) {
                dialogWithWaitTip = new DialogWithWaitTip(context, "");
            }
            switch (msg.what) {
                case 0:
                    dialogWithWaitTip.show();
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.adding));
                    break;
                case 1:
                    // Clearing all queued messages and callbacks removes the pending 15-second
                    // timeout, so success is not followed by a failure.
                    handler.removeCallbacksAndMessages(null);
                    dialogWithWaitTip.setImage(true);
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.add) + context.getResources().getString(R.string.success));
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    }, 800);
                    break;
                case 2:
                    // Clearing adding here means a reply arriving after the timeout is no longer
                    // checked.
                    adding = false;
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.add) + context.getResources().getString(R.string.fail));
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Dropping the dialog lets the next send build a new one; the null
                            // check covers a back press that already cleared it.
                            if (dialogWithWaitTip != null) {
                                dialogWithWaitTip.cancel();
                                dialogWithWaitTip = null;
                            }
                        }
                    }, 800);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The dialog is closed before finishing so it does not outlive the activity.
        if (dialogWithWaitTip != null) {
            dialogWithWaitTip.cancel();
        }
        dialogWithWaitTip = null;
        finish();
    }
}
