/*
 * Lists the user's scenes in a drag-sortable RecyclerView, keeps that list in step with server
 * replies, and sends device control commands when a scene's device list arrives. onResume fills
 * the list from GlobalData.sceneModes. Server replies reach dealSelection both through the handler
 * callback set in onCreate and through receiveCMD35, and dealSelection branches on msg.arg1. A
 * successful delete triggers a fresh list query; the list reply is sorted and, if the adapter
 * reported a delete, renumbered and sent back as a sort command. Tapping the title button toggles
 * drag mode, and leaving that mode sends the current order to the server.
 */
package com.prirolia.activities.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.activities.other.Add_SenceActivity;
import com.prirolia.activities.other.Add_SenceActivity_YouTai;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.SenceAdapter;
import com.prirolia.custom_view.recyclerView.DataCallBack;
import com.prirolia.custom_view.recyclerView.onStartDragListener;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.client.CMD34_QuerySceneList;
import com.prirolia.protocol.cmd.client.CMD44_SortSceneMode;
import com.prirolia.protocol.cmd.server.CMD31_ServerDelSceneResult;
import com.prirolia.protocol.cmd.server.CMD35_ServerQuerySceneListResult;
import com.prirolia.protocol.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.AirDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.ComparatorScenceMode;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SceneActivity extends ParActivity implements onStartDragListener, View.OnClickListener {
    private Context context;
    private TextView titie_name, title_sence;
    private RecyclerView recyclerView;
    private SenceAdapter adapter;
    /**
     * True while drag-sort mode is on, when the title button reads "save"; each click on
     * title_sence flips it.
     */
    private boolean isScane = false;
    /**
     * Replaced by reference rather than filled: it becomes GlobalData.sceneModes in initData or
     * the reply list in case 53, so onSort reorders whichever list it currently points to.
     */
    private List<SceneMode> list = new ArrayList<SceneMode>();
    private List<SceneDeviceInfo> device_list = new ArrayList<SceneDeviceInfo>();
    private ItemTouchHelper Itemtouchhlper;
    /**
     * -1 means no delete is pending; the adapter callback sets it, and case 53 only checks it
     * against -1 before resetting it.
     */
    private int delete_posttion = -1;
    private LinearLayout layout_no_scene, layout_refresh, layout_add;
    private TextView txt_no_sence_tip, txt_add_sence_tip, txt_server_errer_tip, txt_click_refresh_tip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene);
        context = this;
        findView();
        // Every message given to the handler callback is routed into dealSelection, the single
        // place that interprets server replies.
        setCallbackListerner(new OnHandlerCallbackListerner() {
            @Override
            public void viewOperator(Message msg) {
                dealSelection(msg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereading the global list on every resume makes scenes added in the add screen appear
        // when the user returns here.
        initData();

    }

    private void findView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layout_no_scene = (LinearLayout) findViewById(R.id.layout_no_scene);
        layout_refresh = (LinearLayout) findViewById(R.id.layout_refresh);
        layout_add = (LinearLayout) findViewById(R.id.layout_add);
        txt_no_sence_tip = (TextView) findViewById(R.id.txt_no_sence_tip);
        txt_add_sence_tip = (TextView) findViewById(R.id.txt_add_sence_tip);
        txt_server_errer_tip = (TextView) findViewById(R.id.txt_server_errer_tip);
        txt_click_refresh_tip = (TextView) findViewById(R.id.txt_click_refresh_tip);
        titie_name = (TextView) findViewById(R.id.titie_name);
        title_sence = (TextView) findViewById(R.id.title_sence);
        titie_name.setText(context.getResources().getString(R.string.title2));
        title_sence.setText(context.getResources().getString(R.string.sort));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with an empty list and drag mode off; real data arrives through
        // setDatas in initData or dealSelection.
        adapter = new SenceAdapter(context, new ArrayList<SceneMode>(), false, this);
        recyclerView.setAdapter(adapter);
        // The ItemTouchHelper built here is the one onStarDrag uses to begin a drag.
        DataCallBack callBack = new DataCallBack(adapter);
        Itemtouchhlper = new ItemTouchHelper(callBack);
        Itemtouchhlper.attachToRecyclerView(recyclerView);
        // ===重新获取情景列表
        layout_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //=== 获取情景列表
                PublicCmdHelper.getInstance().sendCmd(new CMD34_QuerySceneList());
            }
        });
        // ===添加
        layout_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The package name decides which add-scene screen opens.
                if (context.getPackageName().equals("com.youtai.smart")) {
                    intent = new Intent(context, Add_SenceActivity_YouTai.class);

                } else {
                    intent = new Intent(context, Add_SenceActivity.class);

                }
                // The "order" extra is the position the new scene will take: a null or empty list
                // gives 0, and three scenes give 3.
                if (list == null || list.size() == 0) {
                    intent.putExtra("order", 0);
                } else {
                    intent.putExtra("order", list.size());
                }
                context.startActivity(intent);
            }
        });

        // Only the position reported by the adapter is stored; case 53 treats any value other than
        // -1 as a sign that the next list must be renumbered.
        adapter.setUpdataListener(new SenceAdapter.UpdataListener() {
            @Override
            public void callback(int num) {
                delete_posttion = num;
            }
        });

        title_sence.setOnClickListener(this);
    }

    public void initData() {
        // list is made to point at GlobalData.sceneModes; when that is null or empty the adapter
        // keeps its previous data and only the visibility changes.
        list = GlobalData.sceneModes;
        if (list == null || list.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            layout_no_scene.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            layout_no_scene.setVisibility(View.GONE);
            adapter.setDatas(list);
            adapter.notifyDataSetChanged();
        }
    }

    public void dealSelection(Message msg) {
        switch (msg.arg1) {
            // Only a successful delete is acted on: a toast is shown and the list is queried
            // again. A failed delete is ignored.
            case 49: // delete scene result
                CMD31_ServerDelSceneResult cmd_31 = (CMD31_ServerDelSceneResult) msg.obj;
                if (cmd_31.isResult()) {
                    Util.showToast(context, context.getResources().getString(R.string.del_success));
                    // ===获取情景列表
                    CMD34_QuerySceneList cmd34 = new CMD34_QuerySceneList();
                    PublicCmdHelper.getInstance().sendCmd(cmd34);

                }
                break;
            case 53: // scene list result
                CMD35_ServerQuerySceneListResult cmd35 = (CMD35_ServerQuerySceneListResult) msg.obj;
                list = cmd35.getSceneList();

                if (list != null && list.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_no_scene.setVisibility(View.GONE);
                    ComparatorScenceMode comparator = new ComparatorScenceMode();
                    // Sorting comes before renumbering so that indexes follow the comparator's
                    // order; after a delete, orders 0, 2, 3 become 0, 1, 2.
                    Collections.sort(list, comparator);
                    if (delete_posttion != -1) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setOrder(i);
                        }
                        // ===排序
                        CMD44_SortSceneMode cmd44 = new CMD44_SortSceneMode(list);
                        PublicCmdHelper.getInstance().sendCmd(cmd44);
                        // Clearing the flag stops the next list reply from sending another sort
                        // command.
                        delete_posttion = -1;

                    }
                    if (recyclerView != null && list != null) {
                        adapter.setDatas(list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // The views are looked up again if recyclerView is null, so the empty-state
                    // branch below can still set their visibility.
                    if (recyclerView == null) {
                        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
                        layout_no_scene = (LinearLayout) findViewById(R.id.layout_no_scene);
                        layout_refresh = (LinearLayout) findViewById(R.id.layout_refresh);
                        layout_add = (LinearLayout) findViewById(R.id.layout_add);
                        txt_no_sence_tip = (TextView) findViewById(R.id.txt_no_sence_tip);
                        txt_add_sence_tip = (TextView) findViewById(R.id.txt_add_sence_tip);
                        txt_server_errer_tip = (TextView) findViewById(R.id.txt_server_errer_tip);
                        txt_click_refresh_tip = (TextView) findViewById(R.id.txt_click_refresh_tip);
                    }
                    // An empty or null reply shows the add prompt and hides the refresh and
                    // server-error tips.
                    recyclerView.setVisibility(View.GONE);
                    layout_no_scene.setVisibility(View.VISIBLE);
                    layout_add.setVisibility(View.VISIBLE);
                    layout_refresh.setVisibility(View.GONE);
                    txt_add_sence_tip.setVisibility(View.VISIBLE);
                    txt_no_sence_tip.setVisibility(View.VISIBLE);
                    txt_server_errer_tip.setVisibility(View.GONE);
                    txt_click_refresh_tip.setVisibility(View.GONE);
                }
                break;

            // The scene's devices get their online flags refreshed from GlobalData.infos before
            // sendData issues the control commands.
            case 61: // scene mode devices result
                CMD3D_ServerQuerySceneModeDevicesResult cmd3D = (CMD3D_ServerQuerySceneModeDevicesResult) msg.obj;
                device_list = cmd3D.getSceneDeviceList();
                device_list = dataProcessing(device_list);
                sendData(device_list);
                break;

            default:
                break;
        }
    }

    @Override
    protected void receiveCMD35(Message message) {
        // The parent handling runs first, then the same message goes through dealSelection, whose
        // outcome depends on its arg1.
        super.receiveCMD35(message);
        dealSelection(message);
    }

    public void setEdit(boolean isDrag) {
        // Drag mode changes only once the RecyclerView exists.
        if (recyclerView != null) {
            adapter.setDrag(isDrag);
        }
    }

    public void setSave(boolean flag) {
        // A false flag means the user just left sort mode, so the current list order is sent to
        // the server as a sort command.
        if (!flag) {
            CMD44_SortSceneMode cmd44 = new CMD44_SortSceneMode(list);
            PublicCmdHelper.getInstance().sendCmd(cmd44);
        }
    }

    /**
     * Only online devices are sent a control command. The progress dialog is dismissed only after
     * the last item while connected. An empty list sends nothing and dismisses it at once.
     */
    public void sendData(List<SceneDeviceInfo> scenelist) {
        if (scenelist.size() == 0) {
            cancelProcess();
        }
        for (int i = 0; i < scenelist.size(); i++) {
            // Connectivity is checked for each item. At the first item found disconnected, the
            // loop stops, so later devices get no command.
            if (PublicCmdHelper.getInstance().isConnected()) {
                if (scenelist.get(i).getCtrlinfo().isOnline()) {
                    // === 下发指令控制设备状态
                    Device device = scenelist.get(i).getCtrlinfo();
                    // Devices of type 10 or 5 are cast to AirDevice and given the group that
                    // GlobalData.AIRGROUP holds for their id, parsed as an int. Without an entry,
                    // the device's group is left unchanged.
                    if (scenelist.get(i).getCtrlinfo().getType() == 10 || scenelist.get(i).getCtrlinfo().getType() == 5) {
                        AirDevice airdevice = (AirDevice) device;
                        String group = GlobalData.AIRGROUP.get(device.getId());
                        if (group != null) {
                            airdevice.setGroup(Integer.parseInt(group));
                        }
                    }
                    CMD08_ControlDevice cmd08 = new CMD08_ControlDevice(device);
                    PublicCmdHelper.getInstance().sendCmd(cmd08);
                }
                // The dialog is dismissed after the last index even when that last device was
                // offline and got no command.
                if (i == scenelist.size() - 1) {
                    cancelProcess();

                }
            } else {
                // ===取消弹框，提示没有网络，设备不在线
                Handler mHandler = new Handler(getMainLooper());
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (context != null) {
                            Util.cancelProgressDialog(context);
                            Util.showToast(context, context.getResources().getString(R.string.er0));
                        }
                    }
                }, 200);
                break;
            }

        }

    }

    /**
     * When the context field is set, dismissal is posted through runOnUiThread; otherwise it is
     * called directly with this activity.
     */
    public void cancelProcess() {

        if (context != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Util.cancelProgressDialog(context);
                }
            });
        } else {
            Util.cancelProgressDialog(SceneActivity.this);
        }
    }

    /**
     * For each known device in GlobalData.infos, every entry with the same id gets that device's
     * online flag. Entries with no match keep their own flag. The list is changed in place and the
     * same list is returned.
     */
    public List<SceneDeviceInfo> dataProcessing(List<SceneDeviceInfo> device_list) {
        List<Device> array_device = GlobalData.infos;
        for (Device d : array_device) {
            for (int j = 0; j < device_list.size(); j++) {
                if (d.getId().equals(device_list.get(j).getCtrlinfo().getId())) {
                    device_list.get(j).getCtrlinfo().setOnline(d.isOnline());
                }
            }
        }
        return device_list;
    }

    // ===实现拖动Item的方法
    @Override
    public void onStarDrag(RecyclerView.ViewHolder viewHolder) {
        Itemtouchhlper.startDrag(viewHolder);
    }

    @Override
    public void onSort(int fromPosition, int toPosition) {
        // Swapping and then renumbering keeps each order equal to its index; swapping positions 0
        // and 1 of A, B, C gives B, A, C with orders 0, 1, 2. Nothing is sent to the server until
        // sort mode ends.
        Collections.swap(list, fromPosition, toPosition);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setOrder(i);
        }
        adapter.setDatas(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.title_sence:
                // The first tap enters sort mode and relabels the button "save"; the second tap
                // restores "sort" and, through setSave(false), sends the new order.
                if (!isScane) {
                    title_sence.setText(context.getResources().getString(R.string.save));
                    isScane = true;
                } else {
                    title_sence.setText(context.getResources().getString(R.string.sort));
                    isScane = false;
                }
                setEdit(isScane);
                setSave(isScane);
                break;
        }
    }
}
