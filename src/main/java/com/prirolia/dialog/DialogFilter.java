/*
 * Bottom dialog for picking filter entries from two tabs, rooms and types, shown in one
 * RecyclerView through DialogFilterAdapter. Which tab is active is kept only in the selected state
 * of tv_room and tv_type, and refresh feeds the matching list to the adapter. Confirm hands the
 * adapter's two selection lists to the OnCallBackListener, and cancel just dismisses. setData and
 * refresh use views created in onCreate, so they must run after the dialog has been created.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prirolia.adapter.DialogFilterAdapter;
import com.prirolia.bean.Room;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DialogFilter extends Dialog implements View.OnClickListener {
	private Context context;
	private DialogFilterAdapter adapter;
	private TextView tv_room;
	private TextView tv_type;
	private RecyclerView lv_list;
	private TextView title;
	private TextView txt_cancel;
	private TextView txt_confirm;
	private List<Room> rooms;
	private List<Room> types;
	private OnCallBackListener listener;

	public DialogFilter(Context context) {
		super(context, R.style.CustomDialogStyle1);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog_filter);
		tv_room = (TextView) findViewById(R.id.tv_room);
		tv_type = (TextView) findViewById(R.id.tv_type);
		lv_list = (RecyclerView) findViewById(R.id.lv_list);
		title = (TextView) findViewById(R.id.txt_title);
		txt_cancel = (TextView) findViewById(R.id.txt_cancel);
		txt_confirm = (TextView) findViewById(R.id.txt_confirm);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		dialogWindow.setAttributes(lp);
		
		// initView must run before the listeners are set, because it creates the adapter that
		// confirm reads and sets the initial room-tab selection.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		if (adapter == null) {
			adapter = new DialogFilterAdapter();
			lv_list.setLayoutManager(new LinearLayoutManager(context));
			lv_list.setAdapter(adapter);
		}
		tv_room.setSelected(true);
		tv_type.setSelected(false);
	}

	private void initData() {
		types = new ArrayList<Room>();
		// The type tab lists this single fixed Room entry.
		types.add(new Room(-1, null, "4,6,11,12,13,15"));
	}

	private void initListener() {
		txt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		txt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Confirm does not dismiss; the dialog stays open unless the listener closes
					// it.
					listener.onConfirm(adapter.selectRoomList,adapter.selectTypeList);
				}
			}
		});

		tv_room.setOnClickListener(this);
		tv_type.setOnClickListener(this);
	}

	/**
	 * The listener is stored first. An empty or null list closes a visible dialog with a toast,
	 * yet the list is still stored and refresh still runs.
	 */
	public void setData(List<Room> rooms,OnCallBackListener callBackListener) {
		this.listener = callBackListener;
		if (rooms == null || rooms.size() == 0) {
			if (isShowing()) {
				dismiss();
				Util.showToast(getContext(), getContext().getResources().getString(R.string.filter_toast));
			}
		}
		this.rooms = rooms;
		refresh();
	}

	/**
	 * If neither tab is selected, the room tab is selected and refresh recurses once, then takes
	 * the first branch.
	 */
	private void refresh() {
		if (tv_room.isSelected()) {
			adapter.setData(rooms);
		} else if (tv_type.isSelected()) {
			adapter.setData(types);
		} else {
			tv_room.setSelected(true);

			refresh();
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab click sets both selected flags, so exactly one tab is active when refresh runs.
		switch (v.getId()) {
		case R.id.tv_room:
			tv_room.setSelected(true);
			tv_type.setSelected(false);
			refresh();
			break;
		case R.id.tv_type:
			tv_room.setSelected(false);
			tv_type.setSelected(true);
			refresh();
			break;
		default:
			break;
		}
	}

	public interface OnCallBackListener {
		void onConfirm(List<Room> selectRoomList,List<Room> selectTypeList);
	}
}
