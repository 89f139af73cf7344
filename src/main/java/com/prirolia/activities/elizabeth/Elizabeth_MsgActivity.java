/*
 * Shows name, icon, id and room of one device whose id arrives as the "device_id" intent extra.
 * onCreate leaves through onBackPressed when the extra is absent and otherwise binds the views.
 * Each onResume looks the device up again in GlobalData.getInfos() before filling the views, so
 * the screen is refreshed on every return. onClick handles the return button and opens
 * Device_MoveToActivity with the current device.
 */
package com.prirolia.activities.elizabeth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MoveToActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.DeviceIconUtil;
import com.prirolia.util.Util;

/**
 * 伊丽莎设备信息（界面）
 */
public class Elizabeth_MsgActivity extends ParActivity implements View.OnClickListener {

	private Context context = this;
	private Intent intent;

	private Device device;
	private TextView tv_device_name;
	private TextView txt_msg;
	private TextView tv_device_macAddress;
	private ImageView iv_device;
	private TextView txt_room_name;
	private DeviceIconUtil deviceIconUtil;
	private String device_id;
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported in onResume and onPause so MobclickAgent can time each
		// visit to this screen.
		MobclickAgent.onPageStart("设备信息");
		MobclickAgent.onResume(context);
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设备信息");
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elizabeth_msg);
		
		try {
			device_id = getIntent().getStringExtra("device_id");
		} catch (Exception e) {
		}
		
		// Views and deviceIconUtil are set up only when an id exists; initData checks the id again
		// before it touches them.
		if (device_id == null) {
			onBackPressed();
		}else{
			deviceIconUtil = new DeviceIconUtil(context);
			findView();
		}
	}

	public void findView() {

		tv_device_name = (TextView) findViewById(R.id.tv_device_name);
		txt_msg = (TextView) findViewById(R.id.txt_msg);
		tv_device_macAddress = (TextView) findViewById(R.id.tv_device_macAddress);
		
		iv_device = (ImageView) findViewById(R.id.iv_device);
		
		txt_room_name = (TextView) findViewById(R.id.txt_room_name);
	}

	private void initView() {
		
		// If no entry matched, device keeps its earlier value or stays null, and then the views
		// are left unchanged.
		if (device != null) {
			tv_device_name.setText(device.getName());
			iv_device.setImageResource(deviceIconUtil.image(device, true));
			tv_device_macAddress.setText("SN: " + device.getId());
			txt_room_name.setText(device.getPlace());
		}
	}

	public void initData() {
		try {
			if (device_id == null) {
				Util.showToast(context, context.getResources().getString(R.string.er113));
				return;
			}
			// The scan locks the shared list so it cannot change between the size check and get;
			// it stops at the first matching id.
			synchronized (GlobalData.getInfos()) {
				for(int i = 0;i<GlobalData.getInfos().size();i++){
					if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
						device = GlobalData.getInfos().get(i);
						break;
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.layout_room:
			// Passes the Device object from the latest lookup, so the move screen sees the values
			// as of the last onResume.
			intent = new Intent(context,Device_MoveToActivity.class);
			intent.putExtra("device", device);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
