/*
 * Shows the details of one device, found by the id passed in the intent extra "device_id". If the
 * id is missing, the screen closes at once; otherwise the views are bound once. Each onResume
 * looks the device up again in GlobalData.getInfos() through initData, then fills the views in
 * initView. Tapping layout_room opens Device_MoveToActivity with the loaded device.
 */
package com.prirolia.activities.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.DeviceIconUtil;
import com.prirolia.util.Util;

/**
 * 
 * 设备的详细信息
 */
public class Device_MsgActivity extends ParActivity implements View.OnClickListener {

	private Context context = this;

	private Intent intent;

	private TextView tv_device_name;

	private TextView tv_device_macAddress;

	private TextView tv_center_name;

	private TextView tv_center_macAddress;

	private TextView txt_room_name;

	private TextView txt_msg;

	private ImageView iv_device;

	private LinearLayout layout_center_info;

	private String device_id;

	private Device device;

	private DeviceIconUtil deviceIconUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_msg_list);
		// A failure while reading the extra leaves device_id null, which the next check treats as
		// missing.
		try {
			device_id = getIntent().getStringExtra("device_id");
		} catch (Exception e) {
		}
		if (device_id == null) {
			onBackPressed();
		} else {
			deviceIconUtil = new DeviceIconUtil(context);
			findView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd and onPause in onPause, so each visit counts as one page view.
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
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	public void findView() {
		layout_center_info = (LinearLayout) findViewById(R.id.layout_center_info);
		tv_device_name = (TextView) findViewById(R.id.tv_device_name);
		txt_msg = (TextView) this.findViewById(R.id.txt_msg);
		tv_center_name = (TextView) findViewById(R.id.tv_center_name);
		tv_device_macAddress = (TextView) findViewById(R.id.tv_device_macAddress);
		tv_center_macAddress = (TextView) findViewById(R.id.tv_center_macAddress);
		txt_room_name = (TextView) findViewById(R.id.txt_room_name);
		iv_device = (ImageView) findViewById(R.id.iv_device);
	}

	private void initView() {
		if (device != null) {
			tv_device_name.setText(device.getName());
			iv_device.setImageResource(deviceIconUtil.image(device, true));
			tv_device_macAddress.setText("SN: " + device.getId());
			txt_room_name.setText(device.getPlace());
			// txt_msg is made visible only for type 8; for other types it keeps its layout
			// default.
			if (device.getType() == 8) {
				txt_msg.setVisibility(View.VISIBLE);
			}

			// The center block is shown only for devices that are not type 9, 32 or 14, are not a
			// center themselves, and have a parent id. The name comes from the GlobalData entry
			// whose id equals that parent id.
			if (device.getType() != 9 && device.getType() != 32
					&& device.getType() != 14 && !device.isIscenter()) {
				if (device.getPid() != null) {
					layout_center_info.setVisibility(View.VISIBLE);
					// Holds the same lock on the list object as initData, so other code that locks
					// the list cannot change it during the scan.
					synchronized (GlobalData.getInfos()) {
						for (int i = 0; i < GlobalData.getInfos().size(); i++) {
							if (GlobalData.getInfos().get(i).getId().equals(device.getPid()) && device.getPid() != null) {
								tv_center_name.setText(GlobalData.getInfos().get(i).getName());
								tv_center_macAddress.setText(device.getPid());
								break;
							}
						}
					}
				} else {
					layout_center_info.setVisibility(View.GONE);
				}
			} else {
				layout_center_info.setVisibility(View.GONE);
			}
		}
	}

	public void initData() {
		try {
			if (device_id != null) {
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						// If no entry matches, device keeps its earlier value (null on the first
						// resume) and initView leaves the views untouched.
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			} else {
				Util.showToast(Device_MsgActivity.this, context.getResources().getString(R.string.er113));
				return;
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
		case R.id.img_return:// 返回
			onBackPressed();
			break;
		case R.id.layout_room:
			// Passes whatever device the last lookup found, which is null if none matched.
			intent = new Intent(context, Device_MoveToActivity.class);
			intent.putExtra("device", device);
			startActivity(intent);
			break;
		}
	}
}
