/*
 * Shows and edits one security-gateway linkage: the condition device at the top, the action
 * devices in a list below, and a pop-up menu to rename or delete the whole linkage. The caller
 * passes the gateway id, the linkage and the condition devices as extras. SecurityGateWayPresenter
 * reads them back through the view getters and pushes title, condition and actions into the view
 * setters. Sub-screens return an updated linkage list, which replaces the local one and is
 * forwarded as this screen's result. Deletes send a command, and a message with arg1 123 carrying
 * a CMD7B reply refreshes the data, while the private handler's numbered messages drive the wait
 * dialog and closing.
 */
package com.prirolia.activities.securitygateway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.securitygateway.presenter.SecurityGateWayPresenter;
import com.prirolia.activities.securitygateway.view.ISecurtyGateWayEditLinkageView;
import com.prirolia.adapter.SecurityGateWayActionAdapter;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.client.CMD7C_EditTriggerAction;
import com.prirolia.protocol.cmd.server.CMD7B_ServerQueryLinkageInformation;
import com.prirolia.protocol.object.ActionLinkage;
import com.prirolia.protocol.object.SafeCondition;
import com.prirolia.protocol.object.TriggerLinkageInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.SquaredHImageView;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;

import java.util.ArrayList;

/**
 * 编辑连动
 */
public class SecurityGateWay_EditLinkageActivity extends ParActivity implements View.OnClickListener, ISecurtyGateWayEditLinkageView {
    /**
     * Kept so anonymous listeners and the handler can reach the activity; getMore's dismiss
     * listener casts it back to Activity.
     */
    private Context context = this;

    private TextView txt_title;

    private RecyclerView recyclerView;
    private SquaredHImageView img_icon;
    private TextView txt_device_name;
    private TextView txt_device_state;
    /**
     * Reused by getActionList, which clears and refills it on each call instead of allocating a
     * new list.
     */
    private ArrayList<String> list;

    private ImageView img_more;

    private SecurityGateWayActionAdapter adapter;

    private Intent intent1;
    private SecurityGateWayPresenter securityGateWayPresenter;
    private String device_id;
    /**
     * The linkage being edited; after each refresh it is swapped for the entry in the new list
     * with the same keycode, which is the only identity used for matching.
     */
    private TriggerLinkageInfo info;
    private ArrayList<TriggerLinkageInfo> linkageInfoList;
    /**
     * Latest linkage-list reply; handler message 0 reads its trigger list to build the result, so
     * it must be set before that message runs.
     */
    private CMD7B_ServerQueryLinkageInformation cmd7B;
    private PopupWindow pop;
    private DialogWithOkAndCancel dialogWithOkAndCancel;
    private DialogWithWaitTip dialogWithWaitTip;
    private ArrayList<SafeCondition> devicelist;
    /**
     * True after the whole linkage is deleted from the menu and false after a single action device
     * is deleted; it decides whether the next list reply closes the screen or stays on it.
     */
    private boolean isDeleteLinkage = false;
    /**
     * id and controlcode hold the last long-pressed action row, because the confirm dialog is
     * built once and its callback must read the current row rather than the one captured when it
     * was created.
     */
    private String id;
    private String controlcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_securitygateway_edit_linkage);
        // The extras are read before init(), because the presenter pulls device_id and info back
        // through the view getters during initEditLinkage.
        device_id = getIntent().getStringExtra("device_id");
        info = (TriggerLinkageInfo) getIntent().getSerializableExtra("TriggerLinkageInfo");
        devicelist = (ArrayList<SafeCondition>) getIntent().getSerializableExtra("devicelist");
            findView();
            init();

            setCallbackListerner(new OnHandlerCallbackListerner() {
                @Override
                public void viewOperator(Message msg) {
                    switch (msg.arg1) {
                        case 123:
                            cmd7B = (CMD7B_ServerQueryLinkageInformation) msg.obj;
                            if (null == linkageInfoList) {
                                linkageInfoList = new ArrayList<TriggerLinkageInfo>();
                            } else {
                                linkageInfoList = new ArrayList<TriggerLinkageInfo>();
                            }
                            // The reply's trigger list replaces the local list wholesale, so the
                            // two allocations above are discarded.
                            linkageInfoList = cmd7B.getTriggerlist();
                            // After a whole-linkage delete, message 0 shows success, sets the
                            // result and then closes the screen through message 6. Otherwise the
                            // edited linkage is found again by keycode and redrawn, and message 4
                            // only hides the wait dialog.
                            if (isDeleteLinkage) {
                                handler.sendEmptyMessage(0);
                            } else {
                                //按 keycode 找回当前联动并刷新界面
                                for (TriggerLinkageInfo info2 : linkageInfoList) {
                                    if (info2.getKeycode() == info.getKeycode()) {
                                        info = info2;
                                        securityGateWayPresenter.initEditLinkage();
                                    }
                                }
                                handler.sendEmptyMessage(4);
                            }
                            break;
                    }
                }
            });

    }


    private void findView() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        img_icon = (SquaredHImageView) findViewById(R.id.img_icon);
        txt_device_name = (TextView) findViewById(R.id.txt_device_name);
        txt_device_state = (TextView) findViewById(R.id.txt_device_state);
        img_more = (ImageView) findViewById(R.id.img_more);
        adapter = new SecurityGateWayActionAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Long-pressing an action row asks to remove that device from the linkage, but only when
        // the row reports the device online; offline rows just get a toast.
        adapter.setOnItemLongListener(new SecurityGateWayActionAdapter.CallBackListener() {
            @Override
            public void CallBack(final String id, final String controlcode, final boolean isOnline) {
                if (!isOnline) {
                    Util.showToast(context, context.getResources().getString(R.string.er105));
                } else {
                    SecurityGateWay_EditLinkageActivity.this.id = id;
                    SecurityGateWay_EditLinkageActivity.this.controlcode = controlcode;
                    if (dialogWithOkAndCancel == null) {
                        dialogWithOkAndCancel = new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip),
                                context.getResources().getString(R.string.is_del_device),
                                context.getResources().getString(R.string.str_cancel),
                                context.getResources().getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {
                            @Override
                            public void Callback() {
                                // Message 5 shows the deleting spinner first; clearing
                                // isDeleteLinkage makes the coming list reply stay on this screen
                                // instead of closing it.
                                handler.sendEmptyMessage(5);
                                isDeleteLinkage = false;
                                delLinkageDevice(SecurityGateWay_EditLinkageActivity.this.id,
                                        SecurityGateWay_EditLinkageActivity.this.controlcode);
                            }
                        });
                    }
                    dialogWithOkAndCancel.show();
                }
            }
        });
    }

    private void init() {
        if (null == securityGateWayPresenter) {
            securityGateWayPresenter = new SecurityGateWayPresenter(this, this);
        }
        securityGateWayPresenter.initEditLinkage();
    }

    @Override
    public void onClick(View view) {
        // Request codes 1 to 3 (condition, add device, rename) all come back through
        // onActivityResult, which handles them alike.
        switch (view.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.layout_condition:
                intent1 = new Intent(context, SecurityGateWay_EditConditionActivity.class);
                intent1.putExtra("device_id", device_id);
                intent1.putExtra("isNew", false);
                intent1.putExtra("devicelist", devicelist);
                intent1.putExtra("keycode", info.getKeycode());
                intent1.putExtra("name", info.getName());
                startActivityForResult(intent1, 1);
                break;
            case R.id.img_add:
                intent1 = new Intent(context, SecurityGateWayAddDeviceActivity.class);
                intent1.putExtra("device_id", device_id);
                intent1.putExtra("keycode", info.getKeycode());
                // The serial numbers of the current actions, from getActionList.
                intent1.putExtra("security_device_id", getActionList());
                startActivityForResult(intent1, 2);
                break;
            case R.id.img_more:
                PopupWindow popupWindow = getMore();
                // Shifting left by a quarter of the icon width keeps the menu under the top-right
                // icon; the window is dimmed to 0.5 until the popup's dismiss listener restores
                // it.
                popupWindow.showAsDropDown(img_more, -img_more.getWidth() / 4, 0);
                setBackgroundAlpha(SecurityGateWay_EditLinkageActivity.this, 0.5f);
                break;
            case R.id.layout_delete:
                // The flag is set here and not inside the presenter, so the later list reply ends
                // the screen after showing success.
                securityGateWayPresenter.delLinkage(info);
                isDeleteLinkage = true;
                dismissPop();
                handler.sendEmptyMessage(5);
                break;
            case R.id.layout_rename:
                intent1 = new Intent(context, SecurityGateWay_ModifyNameActivity.class);
                intent1.putExtra("device_id", device_id);
                intent1.putExtra("TriggerLinkageInfo", info);
                startActivityForResult(intent1, 3);
                dismissPop();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                //list 不为空
                ArrayList<TriggerLinkageInfo> list = (ArrayList<TriggerLinkageInfo>) data.getSerializableExtra("linkageInfoList");
                if (list != null && list.size() > 0) {
                    linkageInfoList = list;
                    for (TriggerLinkageInfo info2 : list) {
                        if (info2.getKeycode() == info.getKeycode()) {
                            info = info2;
                            securityGateWayPresenter.initEditLinkage();
                            Intent intent = new Intent();
                            intent.putExtra("linkageInfoList", linkageInfoList);
                            // Returning the whole list lets the caller refresh its overview
                            // without querying again; return stops at the first keycode match.
                            setResult(Activity.RESULT_OK, intent);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dropped on stop so the dialog does not outlive the window and a later message creates a
        // fresh one.
        if (dialogWithWaitTip != null) {
            dialogWithWaitTip.cancel();
            dialogWithWaitTip = null;
        }
    }

    @Override
    public void receiveCMDFF(Message msg) {
        super.receiveCMDFF(msg);
        // Message 3 asks the presenter to fetch the linkage list again, and message 6 half a
        // second later dismisses any dialog and leaves the screen.
        handler.sendEmptyMessage(3);
        handler.sendEmptyMessageDelayed(6, 500);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() is called after the default back handling; onBackPressed is also the exit path
        // used by handler message 6.
        finish();
    }

    /**
     * Runs on the thread that creates the activity. Each message id is a UI step: 0 delete
     * succeeded, 1 delete failed, 3 re-query, 4 hide dialog, 5 show deleting spinner, 6 hide
     * dialog and go back.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://删除成功
                    // The dialog is created lazily, so a success can be shown even if message 5
                    // never ran or onStop dropped the earlier dialog.
                    if (dialogWithWaitTip == null) {
                        dialogWithWaitTip = new DialogWithWaitTip(context, "");
                        dialogWithWaitTip.show();
                    }
                    dialogWithWaitTip.setImage(true);
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.del_success));

                    // The result carries the fresh trigger list from the last reply, so the caller
                    // learns about the deletion even though this screen closes.
                    Intent intent = new Intent();
                    intent.putExtra("linkageInfoList", cmd7B.getTriggerlist());
                    setResult(Activity.RESULT_OK, intent);

                    // The 500 ms delay keeps the success text visible before the dialog closes (4)
                    // or the screen closes too (6).
                    if (!isDeleteLinkage) {
                        handler.sendEmptyMessageDelayed(4, 500);
                    } else {
                        handler.sendEmptyMessageDelayed(6, 500);
                    }
                    break;
                case 1:
                    if (dialogWithWaitTip == null) {
                        dialogWithWaitTip = new DialogWithWaitTip(context, "");
                        dialogWithWaitTip.show();
                    }
                    //删除失败
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.del_fail));
                    handler.sendEmptyMessageDelayed(4, 500);
                    break;
                case 3:
                    securityGateWayPresenter.getLinkageList();
                    break;
                case 4:
                    if (dialogWithWaitTip != null) {
                        dialogWithWaitTip.cancel();
                        dialogWithWaitTip = null;
                    }
                    break;
                case 5:
                    if (dialogWithWaitTip == null) {
                        dialogWithWaitTip = new DialogWithWaitTip(context, "");
                        dialogWithWaitTip.show();
                    }
                    dialogWithWaitTip.setImage(false);
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.deleteing));
                    break;
                case 6:
                    if (dialogWithWaitTip != null) {
                        dialogWithWaitTip.cancel();
                        dialogWithWaitTip = null;
                    }
                    onBackPressed();
                    break;
            }
        }
    };

    private ArrayList<String> getActionList() {
        // The loop variable named info shadows the field only inside the loop body; the header's
        // info.getActionlist() still reads the field, the current linkage.
        if (list == null) {
            list = new ArrayList<String>();
        } else {
            list.clear();
        }
        for (ActionLinkage info : info.getActionlist()) {
            list.add(info.getSn());
        }
        return list;
    }


    @Override
    public String getDeviceId_2() {
        return device_id;
    }

    @Override
    public TriggerLinkageInfo getTriggerLinkageInfo() {
        return info;
    }

    @Override
    public void setTitle(String title) {
        this.txt_title.setText(title);
    }

    @Override
    public void setCondition(int type, String deviceName, int deviceState) {
        switch (type) {
            case 1:
                img_icon.setImageResource(R.drawable.ic_infrared_icon);
                break;
            case 2:
                img_icon.setImageResource(R.drawable.ic_flooding_icon);
                break;
            case 3:
                img_icon.setImageResource(R.drawable.ic_gas_icon);
                break;
            case 4:
                img_icon.setImageResource(R.drawable.img_smoke_icon);
                break;
            case 5:
                img_icon.setImageResource(R.drawable.img_sos_icon);
                break;
            case 6:
                img_icon.setImageResource(R.drawable.img_magnetometer_icon);
                break;
            case 7:
                img_icon.setImageResource(R.drawable.img_protection_icon);
                break;
        }
        txt_device_name.setText(deviceName);
        switch (deviceState) {
            case 0:
                txt_device_state.setText(R.string.low_power);
                break;
            case 3:
                txt_device_state.setText(R.string.trigger);
                break;
            case 4:
                txt_device_state.setText(R.string.dismantle);
                break;
        }
    }

    @Override
    public void setAction(ArrayList<ActionLinkage> actionLinkageList, ArrayList<Device> deviceList) {
        // Rows are rebuilt from the action list, while the device list is kept for the adapter to
        // use when drawing them.
        adapter.setDeviceList(deviceList);
        adapter.setDatas(actionLinkageList);
    }

    @Override
    public void Send(Device device) {
        // When not connected the command is dropped, not queued: a reconnect is started and the
        // user is told to retry.
        if (PublicCmdHelper.getInstance().isConnected()) {
            PublicCmdHelper.getInstance().sendCmd(new CMD08_ControlDevice(device));
        } else {
            PublicCmdHelper.getInstance().initConnected();
            Util.showToast(context, context.getResources().getString(R.string.er0));
        }
    }

    /**
     * Builds one CMD7C hex payload in this order: status (the row id), the fixed "40", this
     * gateway's device_id, an 8-digit hex form of the linkage bitmask, eight zeros, then
     * device_id_2 (the row's control code).
     */
    private void delLinkageDevice(String status, String device_id_2) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(status);
        buffer.append("40");
        // This local shadows the field and only copies its text.
        StringBuffer device_id = new StringBuffer(this.device_id);
        buffer.append(device_id.toString());
        // A 32-character binary mask with a single '1' at index keycode-1. For keycode 3 the mask
        // is "001" followed by 29 zeros. A keycode below 1 gives a negative start index and makes
        // replace throw.
        StringBuffer linkageString = new StringBuffer("00000000000000000000000000000000");
        linkageString.replace(info.getKeycode() - 1, info.getKeycode(), "1");
        buffer.append(Tool_TypeTranslated.binaryString2hexString(linkageString.toString()));
        buffer.append("00000000");
        buffer.append(device_id_2);

        CMD7C_EditTriggerAction cmd = new CMD7C_EditTriggerAction(buffer.toString());
        PublicCmdHelper.getInstance().sendCmd(cmd);
    }

    private PopupWindow getMore() {
        // Built once and reused. The background drawable lets outside touches dismiss it, and
        // dismissing always restores full window brightness.
        if (pop == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_dialog_securitygateway_linkge_edit, null);
            pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setOutsideTouchable(true);
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (null != context) {
                        setBackgroundAlpha((Activity)context, 1f);
                    }
                }
            });
            View view2 = pop.getContentView();
            LinearLayout layout_delete = (LinearLayout) view2.findViewById(R.id.layout_delete);
            LinearLayout layout_rename = (LinearLayout) view2.findViewById(R.id.layout_rename);
            // Both menu rows send their clicks to onClick, which handles layout_delete and
            // layout_rename.
            layout_delete.setOnClickListener(this);
            layout_rename.setOnClickListener(this);
        }
        return pop;
    }


    public void setBackgroundAlpha(Activity activity, float bgAlpha)

    {
        WindowManager.LayoutParams lp = activity.getWindow()

                .getAttributes();
        lp.alpha = bgAlpha;
        // Only exactly 1 clears the dim flag; any other value, such as 0.5 when the menu opens,
        // turns dimming on at that alpha.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow()

                .setAttributes(lp);

    }

    private void dismissPop() {
        // Safe to call before the menu was ever built, and when it is already closed.
        if (null != pop) {
            if (pop.isShowing()) {
                pop.dismiss();
            }
        }
    }
}
