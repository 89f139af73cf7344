/*
 * Lets the user view and change alarm settings for one lock device: a switch for the
 * "WeChatAlarmEnable" flag and a list of alarm time configs. onCreate finds the views, loads the
 * configs from the global device list, shows a wait dialog and sends a "load" request on a
 * background thread. The CMD67 reply sets the switch and closes the dialog. Toggling a config
 * sends the whole modified device, and a successful modify result reloads the list. Adding or
 * editing a time opens Lock_AlertTimeActivity, and the list it returns replaces the adapter's
 * list.
 */
package com.prirolia.activities.lock;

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
import com.prirolia.adapter.AlertSetAdapter;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD12_ModifyDevice;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.protocol.object.device.AlarmConfig;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.system.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Lock_AlertActivity extends ParActivity implements View.OnClickListener {
	private Context context = this;
	private String device_id;
	private LockDoorDevice device;
	private Button btn_add;
	private LinearLayout layout_alert;
	private WiperSwitch wiperSwitch;
	private AlertSetAdapter adapter;
	private RecyclerView recyclerView;
	private List<AlarmConfig> alarmConfigList;
	private DialogWithWaitTip dialogWithWaitTip;
	/**
	 * Mirrors the switch state. It is reset to false before each reply is parsed.
	 */
	private boolean isOpenAlert = false;
	/**
	 * Holds the info map from the latest CMD67 reply.
	 */
	private Map<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_alertset);
		device_id = getIntent().getStringExtra("device_id");
		findViews();
		initData();

		setCallbackListerner(new ParActivity.OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				// device modify result
				case 19:
					CMD13_ServerModifyDeviceResult cmd13 = (CMD13_ServerModifyDeviceResult) msg.obj;
					// The list is reloaded from the global device only when the server accepted
					// the change.
					if (cmd13.isResult()) {
						initData();
					}
					break;
				}
			}
		});

		dialogWithWaitTip = new DialogWithWaitTip(context, context.getResources().getString(R.string.isgetting));
		dialogWithWaitTip.show();

		// The reply to this request arrives in receiveCMD67, which closes the dialog shown above.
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

	public void initData() {
		if (device_id != null) {
			// Locks the shared device list while scanning it for this id. The matching entry is
			// cast to LockDoorDevice, so it must be a lock.
			synchronized (GlobalData.getInfos()) {
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
						device = (LockDoorDevice) GlobalData.getInfos().get(i);
						alarmConfigList = device.getAlarmconfig();
						break;
					}
				}
			}

			// The adapter is updated only when configs exist. Six or more configs hide the add
			// button; for example, five keeps it visible and six hides it.
			if (device != null && alarmConfigList != null && alarmConfigList.size() != 0) {
				adapter.setList(alarmConfigList);
				if (alarmConfigList.size() >= 6) {
					btn_add.setVisibility(View.GONE);
				} else {
					btn_add.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// Without a device id the whole alert section is hidden.
			layout_alert.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("报警设置");
		MobclickAgent.onResume(context);
		// On return from a child screen this runs after onActivityResult. When the device has
		// configs, it replaces the list that the result just set with the list from the global
		// device.
		initData();
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("报警设置");
		MobclickAgent.onPause(context);
	};

	private void findViews() {
		btn_add = (Button) findViewById(R.id.btn_add);
		layout_alert = (LinearLayout) findViewById(R.id.layout_alert);
		wiperSwitch = (WiperSwitch) findViewById(R.id.wiperSwitch);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setHasFixedSize(true);
		adapter = new AlertSetAdapter(context, device_id, new ArrayList<AlarmConfig>());
		recyclerView.setAdapter(adapter);

		wiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
				isOpenAlert = CheckState;
				// Only the single flag is sent, as the string "true" or "false", with the "save"
				// action.
				Map<String, String> map = new HashMap<String, String>();
				map.put("WeChatAlarmEnable", isOpenAlert ? "true" : "false");
				CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
				cmd66.setAct("save");
				cmd66.setId(device_id);
				cmd66.setInfo(map);
				PublicCmdHelper.getInstance().sendCmd(cmd66);
			}
		});

		adapter.setCallBackListenr(new AlertSetAdapter.CallBackListenr() {

			@Override
			public void CallBack(int position, boolean isOn) {
				LockDoorDevice lockDoorDevice = device;
				// Edits the config in place in the list held by the device, forcing type "all".
				// The whole device is then sent. When not connected, only a reconnect is started
				// and this change is not sent.
				alarmConfigList.get(position).setType("all");
				alarmConfigList.get(position).setEnabled(isOn);
				lockDoorDevice.setAlarmconfig(alarmConfigList);
				if (PublicCmdHelper.getInstance().isConnected()) {
					PublicCmdHelper.getInstance().sendCmd(new CMD12_ModifyDevice(lockDoorDevice));
				} else {
					PublicCmdHelper.getInstance().initConnected();
				}
			}
		});

		adapter.setOnItemClickListner(new com.prirolia.adapter.AlertSetAdapter.CallBackOnClickListenr() {

			@Override
			public void CallBack(String start, String end, int position) {

				// Request code 1 must match the check in onActivityResult. isNew false and the
				// position tell the child which entry is being edited.
				Intent intent = new Intent(context, Lock_AlertTimeActivity.class);
				intent.putExtra("device_id", device_id);
				intent.putExtra("start", start);
				intent.putExtra("end", end);
				intent.putExtra("isNew", false);
				intent.putExtra("position", position);
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_add:
			Intent intent = new Intent(context, Lock_AlertTimeActivity.class);
			intent.putExtra("device_id", device_id);
			intent.putExtra("start", "");
			intent.putExtra("end", "");
			intent.putExtra("isNew", true);
			intent.putExtra("position", "0");
			startActivityForResult(intent, 1);

			break;
		case R.id.img_return:
			onBackPressed();
			break;

		default:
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
		// The wait dialog is dismissed once the reply has been applied to the switch.
		if (dialogWithWaitTip != null) {
			dialogWithWaitTip.cancel();
		}
	}

	private void srceenData() {
		isOpenAlert = false;
		// An absent key leaves the flag off. Any value other than "false", such as "true" or "1",
		// turns it on.
		Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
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
	};

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1) {
			// The list returned by the child replaces the local list reference and is shown by the
			// adapter.
			alarmConfigList = (ArrayList<AlarmConfig>) data.getSerializableExtra("AlarmConfigData");
			adapter.setList(alarmConfigList);
		}
	};
}
