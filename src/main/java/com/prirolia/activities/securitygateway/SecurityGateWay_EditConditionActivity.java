/*
 * Lists the gateway's devices as possible trigger conditions. Once the user picks one and sets its
 * trigger state in SafeSceneUtil, the condition goes back to the caller or is saved on the
 * gateway. When isNew is true, the chosen condition, with its new devdata, is returned as the
 * activity result and the screen closes. Otherwise SecurityGateWayPresenter.modifyLinkageCondition
 * sends the change for the linkage given by keycode and name. The CMD7B reply then returns the
 * updated trigger list to the caller. A main-thread handler shows progress, success and failure in
 * a shared wait dialog. A CMD FF reply marks the modify as failed.
 */
package com.prirolia.activities.securitygateway;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.securitygateway.presenter.SecurityGateWayPresenter;
import com.prirolia.activities.securitygateway.view.ISecurityGateWayEditConditionView;
import com.prirolia.adapter.SecurityGateWayConditionAdapter;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.server.CMD7B_ServerQueryLinkageInformation;
import com.prirolia.protocol.object.SafeCondition;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.SafeSceneUtil;
import com.prirolia.util.Util;

import java.util.ArrayList;

public class SecurityGateWay_EditConditionActivity extends ParActivity implements View.OnClickListener, ISecurityGateWayEditConditionView {
    
    private DialogWithWaitTip dialogWithWaitTip;
    private RecyclerView recyclerView;
    private String device_id;
    private SafeCondition safeCondition;
    private Context context = this;
    private SafeSceneUtil safeSceneUtil;
    private SecurityGateWayConditionAdapter adapter;
    /**
     * Key of the linkage being edited, taken from the intent (default 1); the add screen passes 0
     * in new mode.
     */
    private int keycode = 1;
    /**
     * Decides between returning the picked condition (true, the default) and sending a modify
     * request (false).
     */
    private boolean isNew = true;
    private String linkage_name;

    /**
     * Latest CMD7B reply, kept so handler message 6 can read its trigger list after this callback
     * returns.
     */
    private CMD7B_ServerQueryLinkageInformation cmd7B;

    private ArrayList<SafeCondition> devicelist;

    private SecurityGateWayPresenter securityGateWayPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_securitygateway_edit_conditon);
        device_id = getIntent().getStringExtra("device_id");
        keycode = getIntent().getIntExtra("keycode", 1);
        isNew = getIntent().getBooleanExtra("isNew", true);
        devicelist = (ArrayList<SafeCondition>) getIntent().getSerializableExtra("devicelist");
        if (!isNew) {
            // The linkage name is read only in edit mode, where modifyLinkageCondition needs it;
            // in new mode it stays null.
            linkage_name = getIntent().getStringExtra("name");
        }
        findView();
        init();
        setCallbackListerner(new OnHandlerCallbackListerner() {

            @Override
            public void viewOperator(Message msg) {
                switch (msg.arg1) {
                    // linkage information reply (CMD 7B)
                    case 123:
                        cmd7B = (CMD7B_ServerQueryLinkageInformation) msg.obj;
                        // In new mode a CMD7B reply carries the device list; it replaces the list
                        // from the intent and is redrawn. In edit mode any CMD7B reply is taken as
                        // a successful modify.
                        if (isNew) {
                            devicelist = cmd7B.getDevicelist();
                            refresh();
                        } else {
                            handler.sendEmptyMessage(6);
                        }

                        break;
                }
            }
        });
    }

    private void findView() {
        adapter = new SecurityGateWayConditionAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // A tapped device becomes the current condition, and SafeSceneUtil opens so its trigger
        // state can be chosen.
        adapter.setOnItemListener(new SecurityGateWayConditionAdapter.CallBackListener() {
            @Override
            public void CallBack(SafeCondition info, String name) {
                safeCondition = info;
                // SafeSceneUtil and its listener are made on the first tap only. The listener
                // reads the safeCondition field when it fires, not the first item, so later taps
                // still act on the latest choice.
                if (safeSceneUtil == null) {
                    safeSceneUtil = new SafeSceneUtil(context);
                    safeSceneUtil.setCallBackListener(new SafeSceneUtil.CallBackListener() {
                        @Override
                        public void CallBack(String deviceInfo) {
                            // The state string from SafeSceneUtil is written into the condition's
                            // devdata; the add screen later reads it as C8, A8 or another value.
                            safeCondition.setDevdata(deviceInfo);
                            if (isNew) {
                                Intent intent1 = new Intent();
                                intent1.putExtra("SafeCondition", safeCondition);
                                setResult(RESULT_OK, intent1);
                                onBackPressed();
                            } else {
                                // Message 5 shows the modifying dialog before the request, so
                                // message 6 or 8 updates that same dialog.
                                handler.sendEmptyMessage(5);
                                securityGateWayPresenter.modifyLinkageCondition(keycode, safeCondition, linkage_name);
                            }
                        }
                    });
                }
                safeSceneUtil.show(safeCondition, name, true);
            }
        });
    }
    
    /**
     * Runs once from onCreate, unlike the add screen, which repeats its init on every resume.
     */
    private void init() {
        if (securityGateWayPresenter == null) {
            securityGateWayPresenter = new SecurityGateWayPresenter(context, this);
        }

        securityGateWayPresenter.initEditCondition();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return: {
                onBackPressed();
            }
            break;
        }
    }

    @Override
    public void receiveCMDFF(Message msg) {
        // A CMD FF reply is shown as a modify failure through message 8.
        super.receiveCMDFF(msg);
        handler.sendEmptyMessage(8);
    }

    /**
     * 0 and 1 show delete success or failure, and 8 shows modify failure; each then waits 500 ms
     * for message 4, which closes the dialog. 5 shows progress, 6 reports modify success and
     * closes through 7, and 3 fetches the linkage list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    if (dialogWithWaitTip == null) {
                        dialogWithWaitTip = new DialogWithWaitTip(context, "");
                        dialogWithWaitTip.show();
                    }
                    dialogWithWaitTip.setImage(true);
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.del_success));
                    handler.sendEmptyMessageDelayed(4, 500);
                }
                break;
                case 1: {
                    if (dialogWithWaitTip == null) {
                        dialogWithWaitTip = new DialogWithWaitTip(context, "");
                        dialogWithWaitTip.show();
                    }
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.del_fail));
                    handler.sendEmptyMessageDelayed(4, 500);
                }
                break;
                case 3: {
                    securityGateWayPresenter.getLinkageList();
                }
                break;
                case 4: {
                    if (dialogWithWaitTip != null) {
                        dialogWithWaitTip.cancel();
                        dialogWithWaitTip = null;
                    }
                }
                break;
                case 5: {
                    if (dialogWithWaitTip == null) {
                        dialogWithWaitTip = new DialogWithWaitTip(context, "");
                        dialogWithWaitTip.show();
                    }
                    dialogWithWaitTip.setImage(false);
                    dialogWithWaitTip.seText(context.getResources().getString(
                            R.string.modifying));
                }
                break;
                case 6: {
                    if (dialogWithWaitTip == null) {
                        dialogWithWaitTip = new DialogWithWaitTip(context, "");
                        dialogWithWaitTip.show();
                    }
                    dialogWithWaitTip.setImage(true);
                    dialogWithWaitTip.seText(context.getResources().getString(
                            R.string.modeifyPwd_success));
                    // Needs cmd7B, which the CMD7B callback sets before sending this message; the
                    // updated trigger list goes back to the caller.
                    Intent intent1 = new Intent();
                    intent1.putExtra("linkageInfoList", cmd7B.getTriggerlist());
                    setResult(RESULT_OK, intent1);
                    handler.sendEmptyMessageDelayed(7, 500);
                }
                break;
                case 7: {
                    if (dialogWithWaitTip != null) {
                        dialogWithWaitTip.cancel();
                        dialogWithWaitTip = null;
                    }
                    // Runs only after the dialog is cancelled and nulled, so the screen closes
                    // without a dialog still attached.
                    onBackPressed();
                }
                break;
                case 8: {
                    if (dialogWithWaitTip == null) {
                        dialogWithWaitTip = new DialogWithWaitTip(context, "");
                        dialogWithWaitTip.show();
                    }
                    dialogWithWaitTip.setImage(false);
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.modif_fail));
                    handler.sendEmptyMessageDelayed(4, 500);
                }
                break;
            }
        }
    };

    @Override
    public String getDeviceId_2() {
        return device_id;
    }

    @Override
    public void refresh() {
        adapter.setSafeList(securityGateWayPresenter.getSafeList());
        adapter.setDatas(devicelist);
    }

    @Override
    public void Send(Device device) {
        // When disconnected, the control command is not sent or queued; a reconnect starts and a
        // toast shows, so the caller must send again later.
        if (PublicCmdHelper.getInstance().isConnected()) {
            PublicCmdHelper.getInstance().sendCmd(new CMD08_ControlDevice(device));
        } else {
            PublicCmdHelper.getInstance().initConnected();
            Util.showToast(context, context.getResources().getString(R.string.er0));
        }
    }

}
