/*
 * Shows a multi-channel device's channels in a list, lets the user rename each channel, and sends
 * control and pairing commands for it. initData finds the device by id in the shared GlobalData
 * list. initRoadName asks for saved channel names with a "load" CMD66, and the CMD67 reply arrives
 * as a map keyed "Way" plus a channel index. srceenData merges that map over default names into
 * stringlist, and refreshView pushes the device's power list and those names into the adapter.
 * Control results, online notices and device-list updates all re-run initData, srceenData and
 * refreshView in that order.
 */
package com.prirolia.activities.road;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.adapter.RoadManyAdapter;
import com.prirolia.dialog.DialogWithMultiplex;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 多路控制界面
 */
public class RoadManyActivity extends ParActivity implements View.OnClickListener {

    private Context context = this;
    private TextView txt_title;
    private RecyclerView recyclerView;
    private RoadManyAdapter adapter;
    /**
     * Channel names from the latest CMD67 reply, keyed "Way0", "Way1" and so on; null until a
     * reply arrives unless a rename creates it first.
     */
    private Map<String, String> map;
    /**
     * Starts empty so the rename callback can read size() before refreshView replaces it with the
     * device's own list.
     */
    private List<Power> powerlist = new ArrayList<Power>();
    /**
     * Display names, one per channel in channel order; srceenData clears and refills this same
     * list object rather than replacing it.
     */
    private List<String> stringlist = new ArrayList<String>();
    private String device_id;
    private Device device;
    /**
     * Only created when there are names to load, so it may still be null when a CMD67 reply comes
     * in.
     */
    private DialogWithWaitTip dialogWithWaitTip;// 等待层

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_many);
        device_id = getIntent().getStringExtra("device_id");

        EventBus.getDefault().register(this);

        // initData must run before findView because the adapter is built with the device it found;
        // findView must run before refreshView, which uses txt_title and the adapter.
        initData();
        findView();
        refreshView();
        initRoadName();

        /**
         * 设置回调监听
         */
        setCallbackListerner(new ParActivity.OnHandlerCallbackListerner() {

            /**
             * 更新界面显示
             */
            @Override
            public void viewOperator(Message msg) {
                switch (msg.arg1) {
                    case 0x09:
                        CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
                        // Replies for other devices are ignored; only a matching id re-reads the
                        // device and rebuilds the names and rows.
                        if (device_id.equals(cmd09.getStatus().getId())) {
                            initData();
                            srceenData();
                            refreshView();
                        }
                        break;
                }

            }
        });

    }

    /**
     * Self Section
     */

    public void findView() {
        txt_title = (TextView) findViewById(R.id.txt_title);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);

        // The adapter starts with no rows; refreshView fills them once the device has a non-empty
        // power list.
        adapter = new RoadManyAdapter(context, new ArrayList<Power>(), device);
        recyclerView.setAdapter(adapter);
        adapter.setCallBackListener(new RoadManyAdapter.CallBackListener() {
            @Override
            public void CallBack(int position, String name) {
                // map1 is the same map object as the last load reply (or a new one when none has
                // arrived), not a copy, so the names written here also stay in map.
                if (map == null) {
                    map = new HashMap<String, String>();
                }
                Map<String, String> map1 = map;
                String key;
                // Writes a key for every channel so a save always carries the full set. For
                // example, with 3 channels and position 1 renamed to "Lamp", Way1 becomes "Lamp"
                // and Way0 and Way2 take their current stringlist names, or default names if
                // stringlist is empty.
                for (int i = 0; i < powerlist.size(); i++) {
                    key = "Way" + i;
                    if (position == i) {
                        map1.put(key, name);
                    } else {
                        if (stringlist != null && stringlist.size() != 0) {
                            map1.put(key, stringlist.get(i));
                        } else {
                            map1.put(key, Util.TextWay(context, i));
                        }
                    }
                }
                // stringlist is not changed here; the displayed names change only when srceenData
                // next runs.
                CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
                cmd66.setAct("save");
                cmd66.setId(device_id);
                cmd66.setInfo(map1);
                PublicCmdHelper.getInstance().sendCmd(cmd66);
            }
        });
        adapter.setCallBackListener_device(new RoadManyAdapter.CallBackListener_Device() {
            @Override
            public void CallBack(Device device) {
                send(device);
            }
        });
    }

    public void initData() {
        try {
            if (device_id != null) {
                // Locks on the shared device list while searching it; if no id matches, device
                // keeps its previous value.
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

    public void refreshView() {
        // With no device found yet, the title and rows are left unchanged.
        if (device == null) {
            return;
        }
        txt_title.setText(device.getName());
        powerlist = device.getPower();
        // An empty or null power list leaves the adapter showing its previous rows.
        if (powerlist != null && powerlist.size() != 0) {
            adapter.setList(powerlist);
            adapter.setNameList(stringlist);
            adapter.notifyDataSetChanged();
        }
    }

    public void initRoadName() {
        // Names are only requested for devices with more than one channel; otherwise map stays
        // null and srceenData uses default names.
        if (device != null && device.getPower().size() > 1) {
            dialogWithWaitTip = new DialogWithWaitTip(context, context.getResources().getString(R.string.isgetting));
            dialogWithWaitTip.show();
            // The load command is sent from a new thread so the send does not run on the main
            // thread; the wait dialog stays up until receiveCMD67 cancels it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
                    cmd66.setAct("load");
                    cmd66.setId(device_id);
                    PublicCmdHelper.getInstance().sendCmd(cmd66);
                }
            }).start();
        }

    }

    /**
     * UI Section
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.img_remote_control:
                // The dialog lists the channels in powerlist, and the value it hands back is
                // passed straight to sendMatchData for this device.
                DialogWithMultiplex myDialog = new DialogWithMultiplex(context, context.getResources().getString(R.string.select_match_lines), powerlist, new DialogWithMultiplex.MultiplexListener() {
                    @Override
                    public void CallBack(int msg) {
                        sendMatchData(device, msg);
                        Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state));
                    }
                });
                myDialog.show();
                break;
            case R.id.img_timer:
                Intent intent = new Intent(this, TimerActivity.class);
                intent.putExtra("device_id", device_id);
                startActivity(intent);
                break;
            case R.id.txt_right:
                Intent intent1 = new Intent(this, Device_MsgActivity.class);
                intent1.putExtra("device_id", device_id);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Interface Section
     */

    @Override
    protected void receiveCMD67(Message msg) {
        super.receiveCMD67(msg);
        CMD67_ServerEditAdditionalInfo cmd67 = (CMD67_ServerEditAdditionalInfo) msg.obj;
        // Replaces the whole name map with the reply's contents.
        map = cmd67.getInfo();
        if (dialogWithWaitTip != null) {
            dialogWithWaitTip.cancel();
        }
        // Names must be rebuilt before refreshView so the adapter receives the updated list.
        srceenData();
        refreshView();
    }

    /**
     * 局域网控制结果
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lanDeviceControlEvent(LanDeviceControlEvent event) {
        CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) event.getServerCmd();
        // The event's command is cast to a control result with no type check, and the screen
        // updates only when its status id matches this device.
        if (device_id.equals(cmd09.getStatus().getId())) {
            initData();
            srceenData();
            refreshView();
        }
    }

    /**
     * 局域网状态变化
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent event) {
        if (event.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
            CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) event.getServerCmd();
            // Only the first device in the notice is compared with this screen's id.
            if (device_id.equals(cmdfc.getDeviceList().get(0).getId())) {
                initData();
                srceenData();
                refreshView();
            }
        }
    }

    /**
     * 广域网设备列表
     */
    @Override
    public void receiveCMDFC(Message msg) {
        super.receiveCMDFC(msg);
        CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
        // Refreshes only when lists(device_id) returns true for this notice.
        if (cmdfc.lists(device_id)) {
            initData();
            srceenData();
            refreshView();
        }
    }

    /**
     * 生成各路名称：默认名称，再用服务器返回的 "Way" + 序号 覆盖
     */
    private void srceenData() {
        // Starts from default names so every channel has an entry even when map is null or has no
        // key for it.
        stringlist.clear();
        if (device.getPower().size() > 0) {
            for (int i = 0; i < device.getPower().size(); i++) {
                stringlist.add(Util.TextWay(context, i));
            }
        }

        if (map != null) {
            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
            Map.Entry<String, String> entry;
            String index;
            while (it.hasNext()) {
                entry = it.next();
                // Only keys longer than "Way" that start with it are used. For example, with 3
                // channels and map {"Way1": "Lamp", "Way5": "X", "Name": "Y"}, the list ends as
                // [default 0, "Lamp", default 2]: Way5 is out of range and Name lacks the prefix.
                if (entry.getKey().length() > 3 && "Way".equals(entry.getKey().substring(0, 3))) {
                    index = entry.getKey().replace("Way", "");
                    int DigitK = Integer.parseInt(index);
                    if (DigitK < device.getPower().size()) {
                        for (int i = 0; i < device.getPower().size(); i++) {
                            if (DigitK == i) {
                                // Removing and then inserting at the same index keeps the list the
                                // same size, with one name per channel.
                                stringlist.remove(DigitK);
                                stringlist.add(DigitK, entry.getValue());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the bus stops delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
