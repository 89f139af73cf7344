/*
 * Lists the serial entries stored for the lock named by the "device_id" extra. It takes them from
 * the in-memory GlobalData.SN map, or from the local database when the map entry is missing or
 * empty. Refresh sends a load request for the device's additional info. The server's reply arrives
 * in receiveCMD67, which rewrites the database from the in-memory SN and SNID maps on a worker
 * thread and rebinds the adapter on the calling thread.
 */
package com.prirolia.activities.lock;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.LockDeviceAdapter;
import com.prirolia.bean.DeviceSN;
import com.prirolia.bean.DeviceSNID;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.system.R;

import java.util.List;

public class Lock_DeviceActivity extends ParActivity implements View.OnClickListener {

	Context context = this;
	
	String device_id;
	
	TextView titleTV;
	TextView title_refresh;
	TextView tv_tip;
	
	ListView lock_device_list;
	
	LockDeviceAdapter adapter;
	
	List<DeviceSN> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_device);
		device_id = getIntent().getStringExtra("device_id");
		// The map lookup gives null for an id it does not hold; the database fallback covers both
		// null and an empty list.
		list = GlobalData.SN.get(device_id);
		if(list == null|| list.size() == 0){
			list = dbHelper.getLockSN(device_id);
		}
		initView();
	}
	
	public void initView(){
		titleTV = (TextView) findViewById(R.id.titleTV);
		lock_device_list = (ListView) findViewById(R.id.lock_device_list);
		title_refresh = (TextView) findViewById(R.id.title_refresh);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		
		titleTV.setText(context.getResources().getString(R.string.device_selector));
		
		// A non-null list shows the list view even when it is empty; with null, the tip stays as
		// the layout defines it.
		if(list != null){
			lock_device_list.setVisibility(View.VISIBLE);
			tv_tip.setVisibility(View.GONE);
		}
		
		initData();
	}
	
	@Override
	protected void receiveCMD67(final Message msg) {
		super.receiveCMD67(msg);
		final CMD67_ServerEditAdditionalInfo cmd67 = (CMD67_ServerEditAdditionalInfo) msg.obj;
		final List<DeviceSN> datas = GlobalData.SN.get(cmd67.getId());
		final List<DeviceSNID> datasID = GlobalData.SNID.get(cmd67.getId());
		// The database work runs off the calling thread. The adapter update below does not wait
		// for it, since both read GlobalData directly.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Deletes each stored row whose id is absent from the in-memory list, then saves
				// every in-memory entry, so the table ends up matching memory. The same two steps
				// follow for the SNID table.
				List<DeviceSN> list = dbHelper.getLockSN(cmd67.getId());
				for(int i=0;i<list.size();i++){
					DeviceSN nsn = list.get(i);
					boolean isIn = false;
					for(int j = 0;j< datas.size();j++){
						DeviceSN dsn = datas.get(j);
						if(nsn.getId().equals(dsn.getId())){
							isIn = true;
							break;
						}
					}
					if(!isIn){
						dbHelper.delLockSN(nsn.getId());
					}
				}
				List<DeviceSNID> datasid = dbHelper.getLockSNID(cmd67.getId());
				for(int i=0;i<datasid.size();i++){
					DeviceSNID nsn = datasid.get(i);
					boolean isIn = false;
					for(int j = 0;j< datasID.size();j++){
						DeviceSNID dsn = datasID.get(j);
						if(nsn.getId().equals(dsn.getId())){
							isIn = true;
							break;
						}
					}
					if(!isIn){
						dbHelper.delLockSNID(nsn.getId());
					}
				}
				for(int i=0;i<datas.size();i++){
					DeviceSN ssn = datas.get(i);
					dbHelper.savaLockSN(ssn);
				}
				for(int i=0;i<datasID.size();i++){
					DeviceSNID ssn = datasID.get(i);
					dbHelper.saveLockSNID(ssn);
				}
				// Closed once, after all deletes and saves.
				dbHelper.close();
			}
		}).start();
	
		// Reads the list for this screen's own device_id, which need not be the id carried in the
		// reply.
		list = GlobalData.SN.get(device_id);
		if(list != null){
			adapter.setDatas(list);
			adapter.notifyDataSetChanged();
			if(tv_tip.getVisibility() == View.VISIBLE){
				tv_tip.setVisibility(View.GONE);
				lock_device_list.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_backIM:
			onBackPressed();
			break;
		case R.id.title_refresh:
			refresh();
			break;
		}
	}
	
	
	public void initData(){
		adapter = new LockDeviceAdapter(context, list);
		lock_device_list.setAdapter(adapter);
		adapter.setDevice_id(device_id);
	}
	
	public void refresh(){
		CMD66_EditAdditionalInfo cmd66_EditAdditionalInfo = new CMD66_EditAdditionalInfo();
		// The "load" action asks the server for the current entries; the reply arrives as CMD67.
		cmd66_EditAdditionalInfo.setAct("load");
		cmd66_EditAdditionalInfo.setId(device_id);
		PublicCmdHelper.getInstance().sendCmd(cmd66_EditAdditionalInfo);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
