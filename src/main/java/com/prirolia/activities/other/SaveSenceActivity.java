/*
 * Lists the devices saved in one scene mode and keeps that list in step with server replies. The
 * scene mode arrives in the intent under "sence_name". Each onResume sends a query for the scene's
 * devices, and the reply replaces the whole list. Later modify or delete replies patch or remove
 * the entry whose device id matches. Each time the adapter is refilled, dataHandle copies online
 * state, name, center flag and subtype from the shared in-memory device list onto every entry.
 */
package com.prirolia.activities.other;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.adapter.SceneDeviceAdapter;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD3C_QuerySceneModeDevices;
import com.prirolia.protocol.cmd.server.CMD39_ServerDelSceneDeviceResult;
import com.prirolia.protocol.cmd.server.CMD3B_ServerModifySceneDeviceResult;
import com.prirolia.protocol.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SaveSenceActivity extends ParActivity implements View.OnClickListener{

	
	private ListView choose_device_lv;
	private TextView tv_sence_model;
	private ImageView img_return;
	private SceneDeviceAdapter adapter;
	/**
	 * Its id drives the device query and its name fills the header.
	 */
	private SceneMode sence_name;
	
	/**
	 * Starts empty, so the list shows nothing until the query reply arrives after onResume.
	 */
	private List<SceneDeviceInfo> list = new ArrayList<SceneDeviceInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_sence);
		sence_name = (SceneMode)getIntent().getExtras().get("sence_name");
		// findView must run before initData, because initData attaches the adapter to the ListView
		// that findView looks up.
		findView();
		initData();
		setCallbackListerner(new OnHandlerCallbackListerner() {
			
			@Override
			public void viewOperator(Message msg) {
				// arg1 selects the reply type, and each case casts msg.obj to the matching result
				// class.
				switch (msg.arg1) {
				case 61:
					CMD3D_ServerQuerySceneModeDevicesResult cmd3d=(CMD3D_ServerQuerySceneModeDevicesResult)msg.obj;
					// Replaces the list with the server's copy. The modify and delete cases below
					// then search this same list.
					list=cmd3d.getSceneDeviceList();
					adapter.setList(dataHandle(list));
					break;
					
				case 59:
					CMD3B_ServerModifySceneDeviceResult cmd3b=(CMD3B_ServerModifySceneDeviceResult) msg.obj;
					if (cmd3b.isResult() ) {
						// Linear search by device id. The break after the first match means only
						// one entry is updated and only one toast is shown.
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getCtrlinfo().getId().equals(cmd3b.getCtrlinfo().getId())) {
								list.get(i).setCtrlinfo(cmd3b.getCtrlinfo());
								adapter.setList(dataHandle(list));
								Util.showToast(context, context.getResources().getString(R.string.save_success));
								break;
							}
						}
					}
					
					break;
					
				case 57:
					CMD39_ServerDelSceneDeviceResult cmd39=(CMD39_ServerDelSceneDeviceResult)msg.obj;
					if (cmd39.isResult()) {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getCtrlinfo().getId().equals(cmd39.getCtrlinfo().getId())) {
								// Removing inside the loop is harmless here, because the break
								// ends the loop right after.
								list.remove(i);
								adapter.setList(dataHandle(list));
								Util.showToast(context, context.getResources().getString(R.string.del_success));
								break;
							}
						}
					}
					

					break;
				default:
					break;
				}
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		// The query is sent on every resume, so returning from another screen reloads the scene's
		// devices.
		PublicCmdHelper.getInstance().sendCmd(new CMD3C_QuerySceneModeDevices(sence_name.getId()));
		super.onResume();
		MobclickAgent.onPageStart("回家模式");
		MobclickAgent.onResume(context);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("回家模式");
		MobclickAgent.onPause(context);
	}
	
	
	
	private void findView(){
		
		img_return=(ImageView)findViewById(R.id.img_return);
		tv_sence_model=(TextView)findViewById(R.id.tv_sence_model);
		choose_device_lv=(ListView)findViewById(R.id.choose_device_lv);
		
		tv_sence_model.setText(sence_name.getName());
		
		img_return.setOnClickListener(this);
		
	}
	
	private void initData()
	{
		// The adapter first receives an empty list, and later setList calls replace its contents.
		adapter = new SceneDeviceAdapter(context,dataHandle(list),sence_name);
		choose_device_lv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Changes the Device objects in place and returns a new list holding the same SceneDeviceInfo
	 * instances. If a device id is not in memory, its entry keeps the server's values.
	 */
	public List<SceneDeviceInfo> dataHandle(List<SceneDeviceInfo> list){
		List<SceneDeviceInfo> datas = new ArrayList<SceneDeviceInfo>();
		for (int i = 0; i < list.size(); i++) {
			SceneDeviceInfo data = list.get(i);
			Device device = data.getCtrlinfo();
			Device memoryData = getMemoryData(device.getId());
			if (memoryData!=null) {
				device.setOnline(memoryData.isOnline());
				device.setName(memoryData.getName());
				device.setIscenter(memoryData.isIscenter());
				device.setSubtype(memoryData.getSubtype());
			}
			data.setCtrlinfo(device);
			datas.add(data);
		}
		return datas;
	}
	
	/**
	 * Returns the first in-memory device whose id equals the given one, or null. The loop holds
	 * the lock on the list returned by getInfos, so the scan does not interleave with other code
	 * that synchronizes on that same object.
	 */
	public Device getMemoryData(String id){
		Device device = null;
		synchronized (GlobalData.getInfos()) {
			for (int i = 0; i < GlobalData.getInfos().size(); i++) {
				if (GlobalData.getInfos().get(i).getId().equals(id)) {
					device = GlobalData.getInfos().get(i);
					break;
				}
			}
		}
		
		return device;
	}

}
