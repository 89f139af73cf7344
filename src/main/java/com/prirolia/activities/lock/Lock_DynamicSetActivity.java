/*
 * Lets the user switch a lock's dynamic password on or off. When it is on, the screen shows
 * whether its time settings are set and opens Lock_DynamicTimeSetActivity to edit them. The device
 * is looked up in the shared GlobalData list by the "device_id" extra, and its devdata hex string
 * drives the switch and the tip. Opening the screen shows a dialog whose confirm sends the phone's
 * current time to the lock. Commands go out as copies of the device carrying a new devdata string,
 * and four kinds of incoming notice re-read the device and redraw when they concern this
 * device_id.
 */
package com.prirolia.activities.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.dialog.DialogWithLockDynamicOkAndCancel;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Calendar;

public class Lock_DynamicSetActivity extends ParActivity implements View.OnClickListener {
	private Context context = this;
	
	private Device device;
	
	private WiperSwitch wiperSwitch;
	
	private LinearLayout layout;
	
	private TextView txt_tip;
	
	private String device_id; // 设备ID
	
	private String sn;
	
	private DialogWithLockDynamicOkAndCancel dialogWithOkAndCancel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_dynamic_set);
		
		// Registered before the early finish below; onDestroy unregisters in either case.
		EventBus.getDefault().register(this);
		
		device_id = getIntent().getStringExtra("device_id");
		sn = getIntent().getStringExtra("sn");
		
		initView();
		
		initData();
		// Without a matching cached device there is nothing to draw or send, so the screen closes
		// before the listeners and the time dialog are set up.
		if (device == null) {
			finish();
			return;
		}
		
		refreshView();
		
		setCallbackListerner(new OnHandlerCallbackListerner() {
			
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 9:
					CMD09_ServerControlResult cmd09_ServerControlResult = (CMD09_ServerControlResult) msg.obj;
					// Only results for this device trigger a re-read; others are ignored.
					if(device_id.equals(cmd09_ServerControlResult.getStatus().getId())){
						initData();
						refreshView();
					}
					break;
				}
			}
		});
		
		// Shown each time the activity is created; its confirm callback runs synTime.
		dialogWithOkAndCancel = new DialogWithLockDynamicOkAndCancel(Lock_DynamicSetActivity.this, new DialogWithLockDynamicOkAndCancel.UpDataListener() {
			
			@Override
			public void Callback() {
				synTime();
			}
		});
		
		dialogWithOkAndCancel.show();
	}
	
	/**
	 * Performs the same linear lookup, under the list's lock, as in Lock_ControlActivity; device
	 * keeps its previous value when no entry matches.
	 */
	public void initData() {
		try {
			if (device_id != null) {
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							this.device = GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			} else {
				Util.showToast(context, context.getResources().getString(R.string.er113));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void initView(){
		wiperSwitch = (WiperSwitch) findViewById(R.id.wiperSwitch);
		layout = (LinearLayout) findViewById(R.id.layout);
		txt_tip = (TextView) findViewById(R.id.txt_tip);
		
		// Each toggle sends at once: "AB" + sn + "01" when turned on, or "00" when turned off. The
		// view changes again only when a notice for this device calls refreshView.
		wiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
				StringBuffer sb = new StringBuffer();
				sb.append("AB");
				sb.append(sn);
				sb.append(CheckState ? "01" : "00");
				sendData(sb.toString());
			}
		});
	}
	
	public void refreshView(){
		TranDevice tranDevice = (TranDevice) device;
		// Only a devdata of exactly 68 hex characters (34 bytes) is read; any other length leaves
		// the switch, layout and tip as they were.
		if (tranDevice.getDevdata() != null && !TextUtils.isEmpty(tranDevice.getDevdata()) && tranDevice.getDevdata().length() == 68) {
			// last byte: dynamic password on/off
			int start = 66;
			int end = 68;
			
			// Characters 66–67 hold the last byte. "00" means off and hides the settings row; any
			// other value means on.
			String dynamicOpen = tranDevice.getDevdata().substring(start, end);
			
			if (dynamicOpen.equals("00")) {
				this.wiperSwitch.setChecked(false);
				layout.setVisibility(View.GONE);
			}else{
				this.wiperSwitch.setChecked(true);
				layout.setVisibility(View.VISIBLE);
				
				start = 54;
				end = 66;
				
				// Characters 54–65 hold the six bytes before the last. All zeros shows the not-set
				// tip; anything else shows the set tip.
				String string = tranDevice.getDevdata().substring(start, end);
				
				if (string.equals("000000000000")) {
					txt_tip.setText(context.getResources().getString(R.string.no_setting));
				}else {
					txt_tip.setText(context.getResources().getString(R.string.yes_setting));
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
			
		case R.id.layout:
			intent = new Intent(context, Lock_DynamicTimeSetActivity.class);
			intent.putExtra("device_id", device_id);
			intent.putExtra("sn", sn);
			startActivity(intent);
			break;
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent){
		if (lanDeviceControlEvent.getServerCmd() instanceof CMD09_ServerControlResult) {
			CMD09_ServerControlResult cmd09_ServerControlResult = (CMD09_ServerControlResult) lanDeviceControlEvent.getServerCmd();
			if(device_id.equals(cmd09_ServerControlResult.getStatus().getId())){
				initData();
				refreshView();
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent){
		if (lanDeviceStatusChangeEvent.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
			if (lanDeviceStatusChangeEvent.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
				CMDFC_ServerNotifiOnline cmdfc_ServerNotifiOnline = (CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent.getServerCmd();
				// Only the first device in the online notice is compared.
				if(device_id.equals(cmdfc_ServerNotifiOnline.getDeviceList().get(0).getId())){
					initData();
					refreshView();
				}
			}
		}
	}
	
	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		CMDFC_ServerNotifiOnline cmdfc_ServerNotifiOnline = (CMDFC_ServerNotifiOnline) msg.obj;
		// lists decides whether this notice covers device_id.
		if(cmdfc_ServerNotifiOnline.lists(device_id)){
			initData();
			refreshView();
		}
	}
	
	private void sendData(final String datastring){
		// A fresh TranDevice copies the cached device's fields and carries the new devdata, so
		// sending leaves the cached device's own devdata unchanged.
		TranDevice sendDevice = new TranDevice();
		sendDevice.setId(device.getId());
		sendDevice.setPid(device.getPid());
		sendDevice.setName(device.getName());
		sendDevice.setCatid(device.getCatid());
		sendDevice.setFirmver(device.getFirmver());
		sendDevice.setType(device.getType());
		sendDevice.setGroupid(device.getGroupid());
		sendDevice.setPlace(device.getPlace());
		sendDevice.setOnline(device.isOnline());
		sendDevice.setNetinfo(device.getNetinfo());
		sendDevice.setSubtype(device.getSubtype());
		sendDevice.setDevdata(datastring);
		
		send(sendDevice);
	}
	
	/**
	 * Builds "A8" + sn followed by year minus 2000, month, day, hour, minute and second, each as
	 * two lowercase hex digits.
	 */
	private void synTime(){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		String year = Integer.toHexString(c.get(Calendar.YEAR) - 2000);
		// Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
		String month = Integer.toHexString(c.get(Calendar.MONTH) + 1);
		String day = Integer.toHexString(c.get(Calendar.DAY_OF_MONTH));
		String hour = Integer.toHexString(c.get(Calendar.HOUR_OF_DAY));
		String minute = Integer.toHexString(c.get(Calendar.MINUTE));
		String second = Integer.toHexString(c.get(Calendar.SECOND));
		
		StringBuffer sb = new StringBuffer();
		sb.append("A8");
		sb.append(sn);
		// A single hex digit gets one leading zero, so every field is two characters: minute 5
		// gives "05", while minute 45 gives "2d".
		if(year.length() == 1){
			sb.append("0");
		}
		sb.append(year);
		if(month.length() == 1){
			sb.append("0");
		}
		sb.append(month);
		if(day.length() == 1){
			sb.append("0");
		}
		sb.append(day);
		if(hour.length() == 1){
			sb.append("0");
		}
		sb.append(hour);
		if(minute.length() == 1){
			sb.append("0");
		}
		sb.append(minute);
		if(second.length() == 1){
			sb.append("0");
		}
		sb.append(second);
		sendData(sb.toString());
	}
}
