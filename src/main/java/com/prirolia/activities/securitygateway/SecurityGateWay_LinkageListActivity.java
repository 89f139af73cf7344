/*
 * Shows the linkage rules of one security gateway as a list, which a presenter loads and a message
 * with arg1 123 fills with a CMD7B reply. A Handler keyed by codes 0 to 5 drives one shared wait
 * dialog: 0 shows "getting", 1 shows success, 3 and 4 show delete failure or success, 5 shows
 * "deleting", and 2 dismisses it and drops it. Tapping an item opens the edit screen, and the add
 * button opens the add screen; both can return a new linkage list through onActivityResult. A long
 * press opens a rename/delete menu whose dialogs act on the item stored in triggerLinkageInfo and
 * position. refreshView rebuilds the device list from the last reply and switches between the list
 * and the empty layout.
 */
package com.prirolia.activities.securitygateway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.securitygateway.presenter.SecurityGateWayPresenter;
import com.prirolia.activities.securitygateway.view.ISecurtyGateWayLinkageView;
import com.prirolia.adapter.SecurityGateWayLinkageAdapter;
import com.prirolia.dialog.DialogWithCancel;
import com.prirolia.dialog.DialogWithChangeName;
import com.prirolia.dialog.DialogWithCheckType_List;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.listener.CallBackListener_TriggerLinkageInfo;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.server.CMD7B_ServerQueryLinkageInformation;
import com.prirolia.protocol.object.SafeCondition;
import com.prirolia.protocol.object.TriggerLinkageInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import java.util.ArrayList;

/**
 * 安防——联动列表
 */
public class SecurityGateWay_LinkageListActivity extends ParActivity implements ISecurtyGateWayLinkageView, View.OnClickListener {
    // 上下文
    private Context context = this;
    // 设备ID
    private String device_id;
    // 网关序列号
    private String gatewaysn;
    // handler
    private Handler handler = new Handler() {
        // Every code reuses the single dialogWithWaitTip field and creates it on demand; code 2
        // sets it to null, so the next code that needs a dialog builds a fresh one.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:

                    // Code 0 calls show() every time, whether the dialog was just created or
                    // already existed.
                    if (dialogWithWaitTip == null) {
                        dialogWithWaitTip = new DialogWithWaitTip(context, "");
                    }

                    dialogWithWaitTip.setImage(false);
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.isgetting));

                    dialogWithWaitTip.show();
                    break;
                case 1:

                    // Code 1 only updates a dialog that still exists; if onStop or code 2 has
                    // dropped it, nothing is shown and no dismissal is scheduled.
                    if (dialogWithWaitTip != null) {
                        dialogWithWaitTip.setImage(true);
                        dialogWithWaitTip.seText(context.getResources().getString(R.string.grab) + context.getResources().getString(R.string.success));

                        // The 500 ms delay keeps the success text readable before code 2 dismisses
                        // the dialog.
                        handler.sendEmptyMessageDelayed(2, 500);
                    }
                    break;
                case 2:

                    if (dialogWithWaitTip != null) {
                        dialogWithWaitTip.cancel();
                        dialogWithWaitTip = null;
                    }
                    break;
                case 3:

                    // Unlike code 0, codes 3, 4 and 5 call show() only when they create the dialog
                    // here; an existing dialog is reused as it stands.
                    if (dialogWithWaitTip == null) {
                        dialogWithWaitTip = new DialogWithWaitTip(context, "");
                        dialogWithWaitTip.show();
                    }

                    dialogWithWaitTip.setImage(false);
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.delete) + context.getResources().getString(R.string.fail));

                    // The failure text stays for 500 ms, then code 2 dismisses the dialog.
                    handler.sendEmptyMessageDelayed(2, 500);
                    break;
                case 4:

                    if (dialogWithWaitTip == null) {
                        dialogWithWaitTip = new DialogWithWaitTip(context, "");
                        dialogWithWaitTip.show();
                    }

                    dialogWithWaitTip.setImage(true);
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.delete) + context.getResources().getString(R.string.success));

                    // The success text stays for 500 ms, then code 2 dismisses the dialog.
                    handler.sendEmptyMessageDelayed(2, 500);
                    break;
                case 5:

                    if (dialogWithWaitTip == null) {
                        dialogWithWaitTip = new DialogWithWaitTip(context, "");
                        dialogWithWaitTip.show();
                    }

                    // Code 5 schedules no dismissal, so "deleting" stays up until code 2,
                    // receiveCMDFF or onStop removes it.
                    dialogWithWaitTip.setImage(false);
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.deleteing));
                    break;
            }
        }


    };

    // Intent
    private Intent intent;

    // SecurityGateWayPresenter
    private SecurityGateWayPresenter securityGateWayPresenter;

    /**
     * 控件
     **/
    // 适配器
    private SecurityGateWayLinkageAdapter adapter;
    // 列表
    private RecyclerView recyclerView;
    // layout
    private LinearLayout layout;
    // DialogWithCancel
    private DialogWithCancel dialogWithCancel;
    // DialogWithChangeName
    private DialogWithChangeName dialogWithChangeName;
    // DialogWithOkAndCancel
    private DialogWithOkAndCancel dialogWithOkAndCancel;
    // DialogWithCheckType_List
    private DialogWithCheckType_List dialogWithCheckType_list;
    // DialogWithWaitTip
    private DialogWithWaitTip dialogWithWaitTip;

    /**
     * 对象
     **/
    // CMD7B_ServerQueryLinkageInformation
    private CMD7B_ServerQueryLinkageInformation cmd7B;
    // 设备列表
    private ArrayList<SafeCondition> devicelist;
    // 联动列表
    private ArrayList<TriggerLinkageInfo> linkageInfoList;
    // TriggerLinkageInfo
    private TriggerLinkageInfo triggerLinkageInfo;
    // 位置
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_securitygateway_linkagelist);

        // The launching intent supplies the device id; getDeviceId_2 returns it and the child
        // screens receive it.
        this.device_id = getIntent().getStringExtra("device_id");

        // findView must run before any reply arrives, because refreshView, which the reply
        // callback reaches, uses adapter, layout and recyclerView.
        findView();
        init();


        setCallbackListerner(new OnHandlerCallbackListerner() {

            @Override
            public void viewOperator(Message msg) {
                // arg1 123 carries the CMD7B reply in msg.obj. The reply is kept in cmd7B so
                // refreshView can copy its device list, and it replaces gatewaysn and the linkage
                // list. Code 1 is then posted 500 ms later to show success on the wait dialog.
                switch (msg.arg1) {
                    case 123:

                        cmd7B = (CMD7B_ServerQueryLinkageInformation) msg.obj;
                        gatewaysn = cmd7B.getGatewaysn();
                        linkageInfoList = cmd7B.getTriggerlist();
                        refreshView();

                        handler.sendEmptyMessageDelayed(1, 500);
                        break;
                }
            }
        });
    }

    /**
     * 加载控件
     */
    private void findView() {

        layout = (LinearLayout) findViewById(R.id.layout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SecurityGateWayLinkageAdapter();

        adapter.setOnItemListener(new CallBackListener_TriggerLinkageInfo() {

            @Override
            public void CallBack(TriggerLinkageInfo info, int pos) {

                // A tap opens the edit screen with request code 0, passing the current device list
                // and the tapped item; any new list comes back through onActivityResult.
                Intent intent = new Intent(context, SecurityGateWay_EditLinkageActivity.class);
                intent.putExtra("device_id", device_id);
                intent.putExtra("devicelist", devicelist);
                intent.putExtra("TriggerLinkageInfo", info);
                startActivityForResult(intent, 0);
            }
        });

        adapter.setOnLongItemListener(new CallBackListener_TriggerLinkageInfo() {

            @Override
            public void CallBack(TriggerLinkageInfo info, int pos) {
                // A long press records the item and its adapter position, then shows the operation
                // menu.
                showOperationDialog(info, pos);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化
     */
    private void init() {
        // The presenter is created once and reused; initLinkageList starts the load, and the
        // presenter may call back into showRefreshing.
        if (securityGateWayPresenter == null)
            securityGateWayPresenter = new SecurityGateWayPresenter(context, this);
        securityGateWayPresenter.initLinkageList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add:
                // The current linkage list and device list are passed as they are; both may still
                // be null if no 123 reply has arrived yet.
                intent = new Intent(context, SecurityGateWay_AddActivity.class);
                intent.putExtra("device_id", device_id);
                intent.putExtra("linkageInfoList", linkageInfoList);
                intent.putExtra("devicelist", devicelist);
                startActivityForResult(intent, 0);
                break;
            case R.id.img_return:
                onBackPressed();
                break;
        }
    }

    @Override
    public void receiveCMDFF(Message msg) {
        super.receiveCMDFF(msg);

        // The dialog is cancelled directly, and code 2 is also posted so the field is cleared on
        // the handler thread.
        if (dialogWithWaitTip != null)
            dialogWithWaitTip.cancel();
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() runs after the default back handling.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (resultCode) {
            case Activity.RESULT_OK:

                // Only RESULT_OK with a non-null, non-empty list replaces linkageInfoList; an
                // empty or missing list leaves the screen unchanged.
                ArrayList<TriggerLinkageInfo> list = (ArrayList<TriggerLinkageInfo>) intent.getSerializableExtra("linkageInfoList");
                if (list != null && list.size() > 0) {
                    linkageInfoList = list;
                    refreshView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Dropping the dialog here means a pending code 1 or 2 finds no dialog and does nothing,
        // and a later code builds a new one.
        if (dialogWithWaitTip != null) {
            dialogWithWaitTip.cancel();
            dialogWithWaitTip = null;
        }
    }

    @Override
    public String getDeviceId_2() {
        return device_id;
    }

    @Override
    public void showRefreshing() {
        // showRefreshing is mapped to handler code 0, the "getting" wait dialog.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void showRefreshSuccess() {

    }

    @Override
    public void Send(Device device) {
        // When connected, the device is wrapped in a CMD08 control command and sent. Otherwise the
        // helper is asked to reconnect and an er0 toast is shown; the command itself is not queued
        // or retried.
        if (PublicCmdHelper.getInstance().isConnected())
            PublicCmdHelper.getInstance().sendCmd(new CMD08_ControlDevice(device));
        else {
            PublicCmdHelper.getInstance().initConnected();
            Util.showToast(context, context.getResources().getString(R.string.er0));
        }
    }

    /**
     * 显示操作DIalog
     */
    private void showOperationDialog(TriggerLinkageInfo info, int pos) {
        // The item and position go into fields because the menu and its dialogs are built only
        // once, and their callbacks read these fields to act on the latest long-pressed item.
        this.triggerLinkageInfo = info;
        this.position = pos;

        if (dialogWithCheckType_list == null) {
            ArrayList<String> array_list = new ArrayList<String>();
            array_list.add(context.getResources().getString(R.string.rename));
            array_list.add(context.getResources().getString(R.string.delete));
            dialogWithCheckType_list = new DialogWithCheckType_List(context, array_list);
            dialogWithCheckType_list.setCallbacklistener(new DialogWithCheckType_List.CallBackListener() {

                @Override
                public void callback(int position) {

                    // Inside this callback, position is the menu index (0 rename, 1 delete), which
                    // is why the item index is read as
                    // SecurityGateWay_LinkageListActivity.this.position.
                    switch (position) {
                        case 0:

                            // The rename dialog is built with the first item's name; later long
                            // presses only reset its content to the current item's name.
                            if (dialogWithChangeName == null) {
                                dialogWithChangeName = new DialogWithChangeName(
                                        context, context.getResources().getString(R.string.modity_name),
                                        triggerLinkageInfo.getName(), new DialogWithChangeName.CallBackListener_() {

                                    @Override
                                    public void callback(String content) {
                                        triggerLinkageInfo.setName(content);
                                        // The edited object replaces the entry at the stored
                                        // index, then the whole list is sent with gatewaysn to
                                        // setLinkageName; the local list is already changed before
                                        // the presenter answers.
                                        linkageInfoList.remove(SecurityGateWay_LinkageListActivity.this.position);
                                        linkageInfoList.add(SecurityGateWay_LinkageListActivity.this.position, triggerLinkageInfo);
                                        securityGateWayPresenter.setLinkageName(gatewaysn, null, linkageInfoList);
                                    }
                                });
                            } else
                                dialogWithChangeName.setContent(triggerLinkageInfo.getName());
                            dialogWithChangeName.show();
                            break;
                        case 1:

                            // A linkage that still has actions cannot be deleted from here: it
                            // only shows the tip107 notice, and the confirm dialog is offered only
                            // when the action list is empty.
                            if (triggerLinkageInfo.getActionlist().size() > 0) {

                                if (dialogWithCancel == null)
                                    dialogWithCancel = new DialogWithCancel(context, context.getResources().getString(R.string.tip107));
                                dialogWithCancel.show();
                            } else {

                                if (dialogWithOkAndCancel == null) {
                                    dialogWithOkAndCancel = new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip),
                                            context.getResources().getString(R.string.is_delete_linkage),
                                            context.getResources().getString(R.string.str_cancel),
                                            context.getResources().getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {

                                        @Override
                                        public void Callback() {
                                            // Code 5 puts up the "deleting" dialog before
                                            // delLinkage is asked to remove the stored item.
                                            handler.sendEmptyMessage(5);
                                            securityGateWayPresenter.delLinkage(triggerLinkageInfo);
                                        }
                                    });
                                }
                                dialogWithOkAndCancel.show();
                            }
                            break;
                    }
                }
            });
        }
        // The menu is built on the first long press and shown again on each later one.
        dialogWithCheckType_list.show();
    }

    /**
     * 刷新View
     */
    private void refreshView() {

        // Clearing the list keeps the same ArrayList object instead of replacing it with a new
        // one.
        if (devicelist == null)
            devicelist = new ArrayList<SafeCondition>();
        else
            devicelist.clear();
        // Before the first 123 reply there is no cmd7B and the device list stays empty. Every
        // refresh rebuilds the device list from that reply into the same list object.
        if (cmd7B != null)
            devicelist.addAll(cmd7B.getDevicelist());

        // The adapter always receives the list, even null. A null or empty list shows the empty
        // layout and hides the RecyclerView; one or more items reverse that.
        adapter.setDatas(linkageInfoList);
        if (linkageInfoList != null && linkageInfoList.size() > 0) {

            layout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {

            layout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
