/*
 * Shows and edits the alarm time windows and a WeChat alarm switch for one device, whose id comes
 * from the "device_id" intent extra. onCreate finds the views, fills the list from the shared
 * GlobalData device list, and starts a background CMD66 "load" request. The CMD67 reply sets the
 * switch and closes the wait dialog. Toggling a row sends a CMD12 modify carrying the device's
 * whole alarm list, and a successful CMD13 result (message arg1 19) makes initData reread
 * GlobalData. Adding or editing a window opens Safe_AlertTimeActivity with request code 0, and the
 * list it returns replaces the adapter's list.
 */
package com.prirolia.activities.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.SafeAlertAdapter;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD12_ModifyDevice;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.protocol.object.device.AlarmConfig;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.SafeDevice;
import com.prirolia.system.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Safe_AlertActivity extends ParActivity implements View.OnClickListener {
	private Context context = this;

	private Button btn_add;
	private LinearLayout layout_alert;
	private WiperSwitch wiperSwitch;
	private RecyclerView recyclerView;
	private SafeAlertAdapter adapter;

	private Map<String, String> map;
	private String device_id;// 外部传进来的device_id
	private Device device;
	/**
	 * Mirrors the switch state: srceenData sets it from the CMD67 map, and the switch listener
	 * sets it from user changes.
	 */
	private boolean isOpenAlert = false;
	/**
	 * Taken from the matched device only when its type is 21 or 26, and replaced as a whole by
	 * onActivityResult.
	 */
	private List<AlarmConfig> alarmConfigList;

	private DialogWithWaitTip dialogWithWaitTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_alertset);
		// When this extra is null, initData hides the whole alert section.
		device_id = getIntent().getStringExtra("device_id");
		findViews();
		initData();
		// Only arg1 19 is handled; a failed modify leaves the screen as it is.
		setCallbackListerner(new ParActivity.OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 19:
					CMD13_ServerModifyDeviceResult cmd13 = (CMD13_ServerModifyDeviceResult) msg.obj;
					if (cmd13.isResult()) {
						initData();
					}

					break;

				default:

					break;
				}
			}
		});

		// Stays visible until receiveCMD67 cancels it.
		dialogWithWaitTip = new DialogWithWaitTip(context, context.getResources().getString(R.string.isgetting));
		dialogWithWaitTip.show();

		// Sent off the UI thread; the reply arrives later through receiveCMD67.
		new Thread(new Runnable() {

			@Override
			public void run() {
				CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
				cmd66.setAct("load");
				cmd66.setId(device_id);

				PublicCmdHelper.getInstance().sendCmd(cmd66);
			}
		}).start();

	}

	/**
	 * Finds the device by id in GlobalData.getInfos(), takes its alarm list for types 21 and 26,
	 * then decides what the section shows. Type 22 hides the section. Called from onCreate,
	 * onResume and after a successful modify.
	 */
	public void initData() {
		if (device_id != null) {
			// Locks the shared device list so that it cannot change while it is being scanned.
			synchronized (GlobalData.getInfos()) {
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
						device = GlobalData.getInfos().get(i);

						if (device.getType() == 21) {
							LockDoorDevice lockDoorDevice = (LockDoorDevice) device;
							alarmConfigList = lockDoorDevice.getAlarmconfig();
						} else if (device.getType() == 26) {
							SafeDevice safeDevice = (SafeDevice) device;
							alarmConfigList = safeDevice.getAlarmconfig();
						}

						// Ids are treated as unique, so the scan stops at the first match.
						break;
					}
				}
			}

			if (device != null) {
				if (device.getType() == 22) {
					layout_alert.setVisibility(View.GONE);
				} else {
					if (device.getType() == 26) {
						SafeDevice safeDevice = (SafeDevice) device;

						// For a safe, devdata that is null or starts with "0002" or "0003" hides
						// the section and skips loading the list.
						if (safeDevice.getDevdata() == null || "0002".equals(safeDevice.getDevdata().substring(0, 4))
								|| "0003".equals(safeDevice.getDevdata().substring(0, 4))) {

							layout_alert.setVisibility(View.GONE);
							return;
						}
					}

					// An empty or missing list returns before setList, so the adapter keeps
					// whatever it showed before.
					if (alarmConfigList == null || alarmConfigList.size() == 0) {
						return;
					}

					adapter.setList(alarmConfigList);

					// Caps the list at six windows: with 5 the add button shows, and with 6 it is
					// hidden.
					if (alarmConfigList.size() >= 6) {
						btn_add.setVisibility(View.GONE);
					} else {
						btn_add.setVisibility(View.VISIBLE);
					}
				}
			}
		}else{
			layout_alert.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("报警设置");
		MobclickAgent.onResume(context); // 统计时长
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("报警设置");
		MobclickAgent.onPause(context);
	}

	private void findViews() {
		btn_add = (Button) findViewById(R.id.btn_add);
		layout_alert = (LinearLayout) findViewById(R.id.layout_alert);
		/** 开启报警 */
		wiperSwitch = (WiperSwitch) findViewById(R.id.wiperSwitch);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setHasFixedSize(true);

		// The adapter starts empty; initData later supplies the device's list.
		adapter = new SafeAlertAdapter(context, device_id, new ArrayList<AlarmConfig>());
		recyclerView.setAdapter(adapter);

		// Each change saves at once: the WeChatAlarmEnable key is sent as "true" or "false" in a
		// CMD66 "save".
		wiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {

			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
				isOpenAlert = CheckState;

				Map<String, String> map = new HashMap<String, String>();
				map.put("WeChatAlarmEnable", CheckState ? "true" : "false");

				CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
				cmd66.setAct("save");
				cmd66.setId(device_id);
				cmd66.setInfo(map);

				PublicCmdHelper.getInstance().sendCmd(cmd66);

			}
		});

		// 开关
		adapter.setCallBackListenr(new SafeAlertAdapter.CallBackListenr() {

			@Override
			public void CallBack(int position, boolean isOn) {
				// Sets the row's type to "all" and its enabled flag, writes the list back onto the
				// device, and sends CMD12 when connected. When offline it only starts a reconnect,
				// and the change is not sent.
				if (device.getType() == 21) {
					LockDoorDevice lockDoorDevice = (LockDoorDevice) device;
					alarmConfigList.get(position).setType("all");
					alarmConfigList.get(position).setEnabled(isOn);
					lockDoorDevice.setAlarmconfig(alarmConfigList);

					if (PublicCmdHelper.getInstance().isConnected()) {
						PublicCmdHelper.getInstance().sendCmd(new CMD12_ModifyDevice(lockDoorDevice));
					} else {
						PublicCmdHelper.getInstance().initConnected();
					}
				} else if (device.getType() == 26) {
					SafeDevice safeDevice = (SafeDevice) device;
					alarmConfigList.get(position).setType("all");
					alarmConfigList.get(position).setEnabled(isOn);
					safeDevice.setAlarmconfig(alarmConfigList);

					if (PublicCmdHelper.getInstance().isConnected()) {
						PublicCmdHelper.getInstance().sendCmd(new CMD12_ModifyDevice(safeDevice));
					} else {
						PublicCmdHelper.getInstance().initConnected();
					}
				}
			}
		});

		// 时间
		adapter.setOnItemClickListner(new SafeAlertAdapter.CallBackOnClickListenr() {

			@Override
			public void CallBack(String start, String end, int position) {

				// Editing an existing window passes its start, end and list position, with isNew
				// false.
				Intent intent = new Intent(context, Safe_AlertTimeActivity.class);
				intent.putExtra("device_id", device_id);
				intent.putExtra("start", start);
				intent.putExtra("end", end);
				intent.putExtra("isNew", false);
				intent.putExtra("position", position);
				startActivityForResult(intent, 0);

			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.btn_add:
			// A new window starts with empty start and end and isNew true.
			Intent intent = new Intent(context, Safe_AlertTimeActivity.class);
			intent.putExtra("device_id", device_id);
			intent.putExtra("start", "");
			intent.putExtra("end", "");
			intent.putExtra("isNew", true);
			intent.putExtra("position", "0");
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected void receiveCMD67(Message msg) {
		super.receiveCMD67(msg);

		CMD67_ServerEditAdditionalInfo cmd67 = (CMD67_ServerEditAdditionalInfo) msg.obj;
		map = cmd67.getInfo();

		srceenData();
		setCheckWeChatAlarmEnable();

		if (dialogWithWaitTip != null) {
			dialogWithWaitTip.cancel();
		}
	}

	/**
	 * Resets to off first, so a map without the WeChatAlarmEnable key leaves the switch off. Any
	 * value other than exactly "false", such as "true" or "1", counts as on.
	 */
	private void srceenData() {
		isOpenAlert = false;
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (entry.getKey().equals("WeChatAlarmEnable")) {
				if (entry.getValue().equals("false")) {
					isOpenAlert = false;
				} else {
					isOpenAlert = true;
				}
			}
		}
	}

	public void setCheckWeChatAlarmEnable() {
		wiperSwitch.setChecked(isOpenAlert);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// The returned list replaces both this field and the adapter's contents; the
				// device object in GlobalData is not updated here.
				alarmConfigList = (ArrayList<AlarmConfig>) data.getSerializableExtra("AlarmConfigData");
				adapter.setList(alarmConfigList);

				break;
			}
		}
	}
}
