/*
 * Lets the user pick which scene one button slot of a TranDevice triggers, then writes that choice
 * into the device's hex data string. onCreate reads the device id, the slot's current bean and its
 * slot index from the intent. initData looks the device up in the global list, initView wires the
 * adapter, and refreshView fills it with the global scene modes. Tapping a scene only changes the
 * local bean, and the confirm button patches the slot and sends the device.
 */
package com.prirolia.activities.onlinescene;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.OnlineSceneListAdapter;
import com.prirolia.bean.OnlineSceneBean;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class OnlineSceneListActivity extends ParActivity implements View.OnClickListener{
	
	Context context = this;
	private Device device;
	private int position;
    private String device_id;
    private OnlineSceneBean onlineSceneBean;
    private RecyclerView recyclerView;
    private OnlineSceneListAdapter adapter;
    private List<SceneMode> scencList = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_scene_list);
		
		device_id = getIntent().getStringExtra("device_id");
		onlineSceneBean = (OnlineSceneBean) getIntent().getSerializableExtra("OnlineSceneBean");
		// A missing extra gives slot 0.
		position = getIntent().getIntExtra("position", 0);
		
		initData();
		initView();
		refreshView();
	}
	
	/**
	 * Does a linear search of the shared device list while holding its lock, so the list is not
	 * changed mid-scan. With no id it resets the connection, shows an error toast and leaves the
	 * screen.
	 */
	public void initData(){
		if (device_id != null) {
			synchronized (GlobalData.getInfos()) {
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if (GlobalData.getInfos().get(i).getId()
							.equals(device_id)) {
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
	
    private void initView(){
    	recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
    	adapter = new OnlineSceneListAdapter(context, scencList);
    	// Selecting a row only stores the scene's order number as the bean id and redraws the
    	// highlight. Nothing reaches the device until confirm.
    	adapter.setCallBackListener(new OnlineSceneListAdapter.CallBackListener() {
			@Override
			public void CallBack(SceneMode data, int position) {
				onlineSceneBean.setId(data.getOrder());
				adapter.setCurrentSceneBean(onlineSceneBean);
				adapter.notifyDataSetChanged();
			}
		});
    	recyclerView.setAdapter(adapter);
    }

	private void refreshView(){
		// Assigns the global list itself rather than a copy, so the adapter sees the same object
		// GlobalData holds.
		scencList = GlobalData.sceneModes;
		adapter.setCurrentSceneBean(onlineSceneBean);
		adapter.setDatas(scencList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_backIM:
			onBackPressed();
			break;
		case R.id.txt_confirm:
			sendData();
			break;
		default:
			break;
		}
	}
	
	private void sendData() {
		// The device stays null when the id was missing or not found in the global list.
		if (device == null)
			return;
		// The cast assumes the found device is a TranDevice and throws ClassCastException
		// otherwise.
		TranDevice tranDevice = (TranDevice) device;
		if (!TextUtils.isEmpty(tranDevice.getDevdata())) {
			StringBuffer stringBuffer = new StringBuffer(tranDevice.getDevdata());
			// Turns the scene id into a two-digit lowercase hex string. For example, id 10 gives
			// "a", which is padded to "0a".
			String order = Integer.toHexString(onlineSceneBean.getId());
			if (order.length() == 1)
				order = "0" + order;
			// Each button slot is two hex chars after the 16-char header
			stringBuffer.replace(position * 2 + 16, (position + 1) * 2 + 16, order);
			tranDevice.setDevdata(stringBuffer.toString());
			send(tranDevice);
		}

	}
	
}
