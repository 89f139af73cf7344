/*
 * Shows each button slot of a TranDevice with the scene currently bound to it, and reacts to
 * device updates. onCreate registers with EventBus, finds the device by id, builds an empty
 * adapter, and warns if no global scenes exist. refreshView then decodes the hex data into one
 * bean per slot. A tap on a slot opens the list screen with that slot's bean and index. Control
 * results and online notifications for this device re-run the lookup and the decode, so the list
 * follows the newest device object in the global list.
 */
package com.prirolia.activities.onlinescene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.OnlineSceneAdapter;
import com.prirolia.bean.OnlineSceneBean;
import com.prirolia.dialog.DialogWithCancel;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class OnlineSceneMainActivity extends ParActivity implements View.OnClickListener {
    Context context = this;
    private Device device;
    private String device_id;
    private RecyclerView recyclerView;
    private OnlineSceneAdapter adapter;
    private TextView txt_title;
    private List<SceneMode> scencList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_scene);

        device_id = getIntent().getStringExtra("device_id");
        // Registered here and unregistered in onDestroy so the event methods below only fire while
        // the screen exists.
        EventBus.getDefault().register(this);
        initData();
        initView();
        initScene();
        refreshView();

    }

    public void initData() {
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
            PublicCmdHelper.getInstance().initConnected();
            Util.showToast(context, context.getResources().getString(R.string.er0));
            onBackPressed();
        }
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        txt_title = (TextView) findViewById(R.id.txt_title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; refreshView supplies the rows once the device data is decoded.
        adapter = new OnlineSceneAdapter(this, new ArrayList<OnlineSceneBean>());
        adapter.setCallBackListener(new OnlineSceneAdapter.CallBackListener() {
            @Override
            public void CallBack(OnlineSceneBean data, int position) {
                // The adapter position is passed as the slot index that the list screen uses to
                // patch the device data.
                startActivity(new Intent(context, OnlineSceneListActivity.class).putExtra("device_id", device_id).
                        putExtra("OnlineSceneBean", data).putExtra("position", position));
            }
        });
        recyclerView.setAdapter(adapter);
        if (device != null)
            txt_title.setText(device.getName());
    }

    private void initScene() {
        scencList = GlobalData.sceneModes;
        // With no scene modes loaded, a dialog tells the user, though the slots are still decoded.
        if (scencList.size() == 0) {
            String msg=context.getResources().getString(R.string.tip117)+"\n"+context.getResources().getString(R.string.tip118);
            new DialogWithCancel(context,msg).show();
        }
    }

    private void refreshView() {
        if (device == null)
            return;
        TranDevice tranDevice = (TranDevice) device;
        String data = tranDevice.getDevdata();

        // Header is 16 hex chars; chars 14-16 hold the button count, then 2 chars per button
        if (TextUtils.isEmpty(data) || data.length() < 16)
            return;
        // For example, data of length 20 with "02" at characters 14 and 15 gives size 2. The check
        // 2*2+16 = 20 passes, and the slots are characters 16–17 and 18–19. A non-hex count throws
        // NumberFormatException.
        int size = Integer.parseInt(data.substring(14, 16), 16);
        // If the length does not match, the method returns and the adapter keeps whatever list it
        // already had.
        if (data.length() != size * 2 + 16)
            return;

        ArrayList<OnlineSceneBean> list = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            OnlineSceneBean onlineSceneBean = new OnlineSceneBean();
            int id = Integer.parseInt(data.substring(i * 2 + 16, (i + 1) * 2 + 16), 16);
            onlineSceneBean.setId(id);
            // The title is the button label plus a 1-based index, so slot 0 shows as button 1.
            onlineSceneBean.setTitleName(getResources().getString(R.string.btn) + String.valueOf(i + 1));
            boolean isHas = false;
            // Finds the scene whose order equals the slot's id. With no match, has stays false and
            // the scene name is never set.
            for (SceneMode sceneMode : scencList) {
                if (id==sceneMode.getOrder()) {
                    onlineSceneBean.setSceneName(sceneMode.getName());
                    isHas = true;
                    break;
                }
            }
            onlineSceneBean.setHas(isHas);
            list.add(onlineSceneBean);
        }
        adapter.setDatas(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.txt_help:
                startActivity(new Intent(this, OnlineSceneHelpActivity.class));
                break;
            case R.id.txt_right:
                startActivity(new Intent(this, Device_MsgActivity.class).putExtra("device_id", device_id));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {
        if (lanDeviceControlEvent.getServerCmd() instanceof CMD09_ServerControlResult) {
            CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) lanDeviceControlEvent.getServerCmd();
            // Only results for this device trigger a reload. initData runs first so refreshView
            // decodes the updated device object.
            if (device_id.equals(cmd09.getStatus().getId())) {
                initData();
                refreshView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {
        if (lanDeviceStatusChangeEvent.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
            if (lanDeviceStatusChangeEvent.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
                CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent.getServerCmd();
                // Only the first device in the notification's list is compared with this screen's
                // id.
                if (device_id.equals(cmdfc.getDeviceList().get(0).getId())) {
                    initData();
                    refreshView();
                }
            }
        }
    }

    @Override
    public void receiveCMDFC(Message msg) {
        super.receiveCMDFC(msg);
        CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
        if (cmdfc.lists(device_id)) {
            initData();
            refreshView();
        }
    }

}
