/*
 * Shows the devices of the rooms and device types picked in a filter dialog, grouped by type, and
 * opens a light-control screen when a group is tapped. The selection lives in the shared
 * GlobalData.filterBean. onStart and every filter change call initData, which runs on a background
 * executor: it drops rooms that no longer exist, picks the matching devices from GlobalData.infos,
 * groups them by type, and posts the labels and grouped data back to the UI thread. The confirm
 * handler, the clear button and that background task all change the same filterBean lists, and
 * each does so under FILTER_LOCK. initView must run before initListener, because the listeners use
 * the adapter and layout manager that initView creates.
 */
package com.prirolia.activities.function;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.activities.function.control.AnynetLight_CW_Activity;
import com.prirolia.activities.function.control.AnynetLight_C_Activity;
import com.prirolia.activities.function.control.AnynetLight_RGB_Activity;
import com.prirolia.activities.function.control.AnynetLight_RGB_CW_Activity;
import com.prirolia.activities.function.control.AnynetLight_RGB_C_Activity;
import com.prirolia.adapter.ClassifyControlAdapter;
import com.prirolia.bean.FilterBean;
import com.prirolia.bean.Room;
import com.prirolia.custom_view.EmptyRecyclerView;
import com.prirolia.dialog.DialogFilter;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClassifyControlActivity extends FragmentActivity implements View.OnClickListener {

    private EmptyRecyclerView lv_filter;
    private TextView tv_filter_btn;
    private CoordinatorLayout cl_content;
    private TextView tv_room_des, tv_type_des;
    private LinearLayout llt_empty, llt_empty1, llt_a;
    private ClassifyControlAdapter adapter;
    private ClassifyControlActivity activity;
    private AppBarLayout app_bar;
    private TextView tv_clear;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Static, so every instance of this activity shares one lock, matching the static GlobalData
     * lists it guards.
     */
    private static final Object FILTER_LOCK = new Object();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_control);
        activity = this;
        initView();
        initListener();
    }

    /**
     * Runs on every return to the screen, not only on creation, so the filter is re-applied
     * against the current global rooms and devices each time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    private void initView() {
        lv_filter = (EmptyRecyclerView) findViewById(R.id.lv_filter);
        tv_filter_btn = (TextView) findViewById(R.id.tv_filter_btn);
        cl_content = (CoordinatorLayout) findViewById(R.id.cl_content);
        tv_room_des = (TextView) findViewById(R.id.tv_room_des);
        tv_type_des = (TextView) findViewById(R.id.tv_type_des);
        llt_empty = (LinearLayout) findViewById(R.id.llt_empty);
        llt_empty1 = (LinearLayout) findViewById(R.id.llt_empty1);
        llt_a = (LinearLayout) findViewById(R.id.llt_a);
        app_bar = (AppBarLayout) findViewById(R.id.app_bar);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        lv_filter.setNestedScrollingEnabled(false);
        // The adapter and layout manager are created once and then kept; initListener relies on
        // both being non-null.
        if (adapter == null) {
            adapter = new ClassifyControlAdapter();
            linearLayoutManager = new LinearLayoutManager(this);
            lv_filter.setLayoutManager(linearLayoutManager);
            lv_filter.setAdapter(adapter);
        }
        lv_filter.setEmptyView(llt_empty1);
    }

    private void initData() {
        final FilterBean filterBean = GlobalData.filterBean;
        final List<Room> rooms = filterBean.getRoomList();
        // Only a non-empty room selection starts the background work; a null or empty one falls
        // through to the empty state at the end.
        if (rooms != null && rooms.size() > 0) {
            Utils.executors.execute(new Runnable() {
                @Override
                public void run() {
                    // Taken on the executor thread. When initData is called from inside onConfirm,
                    // this task waits until onConfirm releases the lock, so it sees the fully
                    // replaced selection.
                    synchronized (FILTER_LOCK) {
                    List<Room> allrooms = GlobalData.rooms;
                    // drop selected rooms that no longer exist
                    for (Iterator<Room> iterator = rooms.iterator(); iterator.hasNext(); ) {
                        Room room = iterator.next();
                        String id = room.getId();
                        // Rooms without an id are kept. A room whose id matches none in
                        // GlobalData.rooms is removed through the iterator, which avoids the
                        // ConcurrentModificationException a list remove inside a for-each would
                        // raise.
                        if (id != null) {
                            boolean isIn = false;
                            for (Room allroom : allrooms) {
                                if (id.equals(allroom.getId())) {
                                    isIn = true;
                                }
                            }
                            if (!isIn) {
                                iterator.remove();
                            }
                        }
                    }
                    // Devices are collected in the order of GlobalData.infos. A device is added
                    // once for each selected room whose id equals its groupid, and devices with a
                    // null groupid are skipped.
                    List<Device> roomDevice = new ArrayList<>();
                    List<Device> infos = GlobalData.infos;
                    for (final Device device : infos) {
                        String groupid = device.getGroupid();
                        if (groupid != null) {
                            final StringBuffer buffer = new StringBuffer();
                            for (int i = 0; i < rooms.size(); i++) {
                                final Room room = rooms.get(i);
                                if (groupid.equals(room.getId())) {
                                    roomDevice.add(device);
                                }
                                // The room label is rebuilt for every device: earlier rooms get a
                                // trailing separator, and the last name is appended on the UI
                                // thread, so selected rooms A and B give "A、B". The text is the
                                // same each time, so repeated posts only reset it.
                                if (i == rooms.size() - 1) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_room_des.setText(buffer.append(room.getRoomName()).toString());
                                        }
                                    });
                                } else {
                                    buffer.append(room.getRoomName()).append("、");
                                }
                            }
                        }
                    }
                    // Grouping happens only when at least one type is selected. With no types,
                    // this task updates neither the list nor the content and empty visibility.
                    List<Integer> types = filterBean.getTypes();
                    if (types != null && types.size() > 0) {
                        final Map<Integer, List<Device>> map = new HashMap<>();
                        final List<Integer> new_types = new ArrayList<>();
                        for (Device device : roomDevice) {
                            int type = device.getType();
                            // Devices of type 0 are left out of both the groups and the type
                            // label.
                            if (type != 0) {
                                final StringBuffer buffer = new StringBuffer();
                                for (int i = 0; i < types.size(); i++) {
                                    Integer typeValue = types.get(i);
                                    if (type == typeValue) {
                                        // new_types records each type the first time a matching
                                        // device is found, so its order follows the devices, not
                                        // the order in which the types were selected.
                                        List<Device> devices = map.get(type);
                                        if (devices == null) {
                                            devices = new ArrayList<>();
                                            map.put(typeValue, devices);
                                            new_types.add(typeValue);
                                        }
                                        devices.add(device);
                                    }
                                    // Only types 4, 6, 11, 12, 13 and 15 get a name, all the same
                                    // lamp string; every other type contributes an empty name.
                                    String typeName = "";
                                    switch (typeValue) {
                                        case 4:
                                        case 6:
                                        case 11:
                                        case 12:
                                        case 13:
                                        case 15:
                                            typeName = getResources().getString(R.string.lamp);
                                            break;
                                    }
                                    // Names are joined without duplicates. With L as the lamp
                                    // string and types [4, 6]: i=0 appends "L、"; at i=1, the last
                                    // index, L is already present, so the trailing separator is
                                    // cut and the label reads "L". For [4] alone, L is appended
                                    // with no separator. The isEmpty check keeps substring from
                                    // failing when nothing was appended.
                                    if (i == types.size() - 1) {
                                        final String finalStr = typeName;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!buffer.toString().contains(finalStr)) {
                                                    buffer.append(finalStr);
                                                    tv_type_des.setText(buffer.toString());
                                                } else {
                                                    String typeText = buffer.toString();
                                                    tv_type_des.setText(typeText.isEmpty() ? typeText : typeText.substring(0, typeText.length() - 1));
                                                }
                                            }
                                        });
                                    } else {
                                        if (!buffer.toString().contains(typeName)) {
                                            buffer.append(typeName).append("、");
                                        }
                                    }
                                }
                            }
                        }
                        // Posted once per run, after all devices are grouped. An empty map still
                        // shows the content area, for example when every selected room was removed
                        // above.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cl_content.setVisibility(View.VISIBLE);
                                llt_empty.setVisibility(View.GONE);
                                adapter.setData(map, new_types);
                            }
                        });
                    }
                    }
                }
            });
        } else {
            cl_content.setVisibility(View.GONE);
            llt_empty.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        tv_filter_btn.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        // When scrolling stops with the first item fully visible, the app bar expands with
        // animation, so it reopens once the list is back at its top.
        lv_filter.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        int firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        if (firstVisiblePosition == 0) {
                            app_bar.setExpanded(true, true);
                        }
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new ClassifyControlAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int type, List<Device> devices) {
                // Each light type opens its own control screen, with the group's devices as the
                // "devices" extra; types 6 and 11 share one screen, and any other type does
                // nothing. The cast to ArrayList selects the Serializable putExtra overload, which
                // needs the list and its Device objects to be serializable.
                switch (type) {
                    case 4:
                        startActivity(new Intent(activity, AnynetLight_C_Activity.class).putExtra("devices", (ArrayList) devices));
                        break;
                    case 6:
                    case 11:
                        startActivity(new Intent(activity, AnynetLight_RGB_CW_Activity.class).putExtra("devices", (ArrayList) devices));
                        break;
                    case 12:
                        startActivity(new Intent(activity, AnynetLight_RGB_C_Activity.class).putExtra("devices", (ArrayList) devices));
                        break;
                    case 13:
                        startActivity(new Intent(activity, AnynetLight_CW_Activity.class).putExtra("devices", (ArrayList) devices));
                        break;
                    case 15:
                        startActivity(new Intent(activity, AnynetLight_RGB_Activity.class).putExtra("devices", (ArrayList) devices));
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.tv_filter_btn:
                List<Device> infos = GlobalData.infos;
                if (infos.size() == 0) {
                    Util.showToast(this, getResources().getString(R.string.filter_toast_1));
                    return;
                }
                List<Room> allrooms = new ArrayList<>();
                for (Room room : GlobalData.rooms) {
                    if (!room.isInitialRoom()) {
                        allrooms.add(room);
                    }
                }
                final DialogFilter filter = new DialogFilter(this);
                filter.show();
                filter.setData(allrooms, new DialogFilter.OnCallBackListener() {
                    @Override
                    public void onConfirm(List<Room> selectRoomList, List<Room> selectTypeList) {
                        synchronized (FILTER_LOCK) {
                        // A selection needs at least one room; otherwise only a toast is shown and
                        // nothing is stored.
                        if (selectRoomList != null && selectRoomList.size() > 0) {
                            List<Room> rooms = GlobalData.filterBean.getRoomList();
                            // Existing lists are reused by clearing them, and are created and
                            // stored only when null. Because the rooms are replaced before the
                            // type check below, confirming rooms without types still saves the
                            // rooms, though the dialog stays open.
                            if (rooms == null) {
                                rooms = new ArrayList<Room>();
                                GlobalData.filterBean.setRoomList(rooms);
                            } else {
                                rooms.clear();
                            }
                            rooms.addAll(selectRoomList);
                            if (selectTypeList != null && selectTypeList.size() > 0) {
                                List<Integer> types = GlobalData.filterBean.getTypes();
                                if (types == null) {
                                    types = new ArrayList<>();
                                    GlobalData.filterBean.setTypes(types);
                                } else {
                                    types.clear();
                                }
                                StringBuffer buffer = new StringBuffer();
                                // each type entry carries its type ids as a comma-separated list
                                for (Room type : selectTypeList) {
                                    // A type entry named "6,11" adds 6 and 11. Pieces that do not
                                    // parse, such as " 11" with a leading space, are dropped
                                    // silently by the catch.
                                    String[] split = type.getRoomName().split(",");
                                    for (String i : split) {
                                        try {
                                            Integer integer = Integer.valueOf(i);
                                            types.add(integer);
                                        } catch (Exception e) {
                                            //ignore
                                        }
                                    }
                                }
                                // Called while the lock is still held; the background task started
                                // here waits for the lock, as described in initData.
                                initData();
                                if (filter.isShowing()) filter.dismiss();
                            } else {
                                Util.showToast(activity, getResources().getString(R.string.filter_toast_3));
                            }
                        } else {
                            Util.showToast(activity, getResources().getString(R.string.filter_toast_2));
                        }
                        }
                    }
                });
                break;
            case R.id.tv_clear:
                synchronized (FILTER_LOCK) {
                    // Clearing both lists leaves the room list empty, so the following initData
                    // shows the empty state.
                    GlobalData.filterBean.getRoomList().clear();
                    GlobalData.filterBean.getTypes().clear();
                }
                initData();
                break;
        }
    }
}
