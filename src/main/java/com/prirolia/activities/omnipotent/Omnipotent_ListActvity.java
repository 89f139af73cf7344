/*
 * Lists the universal remote entries stored in one device's data and opens the screens that add an
 * entry or show device details. initData finds the device in GlobalData by the Intent's device_id,
 * and screenData parses its hex devdata into omnipotentDeanArrayList. refreshView then hands the
 * device and the list to the adapter and posts message 99, so notifyDataSetChanged runs from the
 * handler. Resume reruns initData and refreshView. Control results for the device and online
 * notifications that name it, by handler callback or EventBus, first close open dialogs and then
 * rerun both.
 */
package com.prirolia.activities.omnipotent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.OmnipotentListAdapter;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class Omnipotent_ListActvity extends ParActivity implements View.OnClickListener {

    private TextView txt_title;
    private RecyclerView recyclerView;
    private Device device;
    private String device_id;
    private OmnipotentListAdapter adapter;
    private Context context = this;
    /**
     * Parsed entries. Each screenData run that finds devdata clears and refills the list, which is
     * then given to the adapter.
     */
    private List<OmnipotentDean> omnipotentDeanArrayList = new ArrayList<OmnipotentDean>();

    @Override
    protected void onResume() {
        super.onResume();
        // Starts analytics page timing under a fixed page name, paired with onPageEnd using the
        // same string in onPause.
        MobclickAgent.onPageStart("\u4e07\u80fd\u9065\u63a7\u5668-\u7a7a\u8c03");
        MobclickAgent.onResume(context);
        initData();
        refreshView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u4e07\u80fd\u9065\u63a7\u5668-\u7a7a\u8c03");
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so that no EventBus event arrives during teardown; this pairs
        // with the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_omnipotent_list);

        this.device_id = getIntent().getStringExtra("device_id");
        EventBus.getDefault().register(this);
        // initData runs before findView so the title can show the device name on first display.
        initData();
        findView();
        setCallbackListerner(new OnHandlerCallbackListerner() {

            @Override
            public void viewOperator(Message msg) {
                switch (msg.arg1) {
                    case 9:
                        CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
                        // arg1 9 is a CMD09 control result; one for this device closes dialogs and
                        // refreshes the list.
                        if (device_id.equals(cmd09.getStatus().getId())) {
                            Util.cancelAllDialog(context);
                            initData();
                            refreshView();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void findView() {
        txt_title = (TextView) findViewById(R.id.txt_title);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts empty; entries arrive with the first refreshView in onResume.
        adapter = new OmnipotentListAdapter(context, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setCallBackListener(new OmnipotentListAdapter.CallBackListener() {

            @Override
            public void CallBack() {
                Intent intent = new Intent(context, Omnipotent_AddActivity.class);
                intent.putExtra("device_id", device_id);
                // The add screen gets number as one less than the entry count, e.g. 3 parsed
                // entries give 2.
                intent.putExtra("number", omnipotentDeanArrayList.size() - 1);
                startActivity(intent);
            }
        });

        // The title is set only here; later refreshes do not change it.
        if (device != null) {
            txt_title.setText(device.getName());
        } else {
            txt_title.setText("");
        }
    }

    public void refreshView() {
        screenData();
        adapter.setDevice(device);
        adapter.setDatas(omnipotentDeanArrayList);
        // notifyDataSetChanged runs when the handler processes message 99, after refreshView has
        // returned.
        handler.sendEmptyMessage(99);
    }

    /**
     * Created with the activity on the main thread, so message 99 is handled on that thread's
     * looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 99:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void receiveCMDFC(Message msg) {
        super.receiveCMDFC(msg);
        CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
        // Any device in the notification with this screen's id causes a refresh.
        if (cmdfc.lists(device_id)) {
            Util.cancelAllDialog(context);
            initData();
            refreshView();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, including return, is ignored while no device has been found.
        if (device != null) {
            switch (v.getId()) {
                case R.id.img_return:
                    onBackPressed();
                    break;
                case R.id.txt_right:
                    Intent intent = new Intent(context, Device_MsgActivity.class);
                    intent.putExtra("device_id", device_id);
                    startActivity(intent);
                    break;
            }
        }
    }

    public void initData() {
        try {
            if (device_id != null) {
                // Locks the shared list during the scan. The first matching id wins, and if none
                // matches, device keeps its earlier value.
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
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void screenData() {

        if (device != null) {
            TranDevice tranDevice = (TranDevice) device;
            // Without devdata the list keeps its previous entries, because the clear only runs
            // after this check.
            if (tranDevice != null && tranDevice.getDevdata() != null) {
                // Skips the first 8 hex characters; each following record is a one-byte length in
                // two hex digits followed by that many bytes.
                String str_data = tranDevice.getDevdata().substring(8);
                int start_index = 0;
                int end_index = 0;
                omnipotentDeanArrayList.clear();

                // At least 20 characters must remain; start_index stays 0 because str_data is cut
                // after each record.
                while (str_data.length() >= 10 * 2) {
                    // Example: a length byte of "09" gives 9*2+2 = 20, so state holds 18
                    // characters, the 10-character header plus 8 state characters.
                    end_index = Integer.parseInt(str_data.substring(start_index, start_index + 2), 16) * 2 + 2;
                    if (str_data.length() < end_index) {
                        break;
                    }
                    String state = str_data.substring(start_index + 2, end_index);
                    str_data = str_data.substring(end_index, str_data.length());
                    end_index = 0;

                    // Records shorter than 18 hex characters (9 bytes) are dropped; every longer
                    // record is kept, including one whose id is "FF".
                    if (state.length() >= 10 * 2 - 2) {
                        // Header layout: id in characters 0-2, type in 2-4, code_sign in 4-8,
                        // code_version in 8-10, then the state bytes.
                        OmnipotentDean omnipotentDean = new OmnipotentDean();
                        omnipotentDean.setId(state.substring(0, 2));
                        omnipotentDean.setType(state.substring(2, 4));
                        omnipotentDean.setCode_sign(state.substring(4, 8));
                        omnipotentDean.setCode_version(state.substring(8, 10));
                        omnipotentDean.setState(state.substring(10, state.length()));
                        omnipotentDeanArrayList.add(omnipotentDean);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling the inherited back handling.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {
        if (lanDeviceControlEvent.getServerCmd() instanceof CMD09_ServerControlResult) {
            CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) lanDeviceControlEvent.getServerCmd();
            if (device_id.equals(cmd09.getStatus().getId())) {
                Util.cancelAllDialog(context);
                initData();
                refreshView();
            }
        }
    }

    /**
     * 局域网设备状态变化处理程序----精准定位
     *
     * @param lanDeviceStatusChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {
        if (lanDeviceStatusChangeEvent.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
            CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent.getServerCmd();
            // Only the first device in the notification is compared here, whereas receiveCMDFC
            // checks through lists.
            if (device_id.equals(cmdfc.getDeviceList().get(0).getId())) {
                Util.cancelAllDialog(context);
                initData();
                refreshView();
            }
        }
    }
}
