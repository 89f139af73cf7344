/*
 * Shows and toggles five enable bits in one configuration byte of a gate-lock device. initData
 * finds the device in GlobalData by id. When its hex devdata has at least 15 characters, it takes
 * sn from characters 4 to 11 and cmd from the last decoded byte. initView sets each switch from
 * one bit of cmd. A switch change adds or removes that switch's bit, and sendData rebuilds devdata
 * with GateDataUtils.canOpenGate and sends the device. An online notice that lists this device
 * reruns initData and initView.
 */
package com.prirolia.activities.lock;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.GateLockDevice;
import com.prirolia.system.R;
import com.prirolia.util.GateDataUtils;
import com.prirolia.util.Util;

public class Lock_CanUseActivity extends ParActivity implements View.OnClickListener, WiperSwitch.OnChangedListener {

	private ImageView backIM;
	private String deviceId;
	private byte cmd;// 有效位命令字节
	private GateLockDevice gateDevice;
	private WiperSwitch pasSwitch, figerSwitch, iCSwitch, remoteSwitch,
						wifiSwitch;// 密码开关,指纹,IC卡开关，遥控器开关
	/**
	 * Taken from the intent first, then replaced from devdata when devdata is long enough.
	 */
	String sn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_canuse);
		
		deviceId = getIntent().getStringExtra("device_id");
		sn = getIntent().getStringExtra("sn");
		// initData runs before the views exist because it only fills sn, cmd and gateDevice.
		// initView needs both the data and the views.
		initData();
		findViews();
		initView();
		initEventListener();
	}
	
	private void findViews() {
		backIM = (ImageView) findViewById(R.id.img_backIM);
		figerSwitch = (WiperSwitch) findViewById(R.id.finger_swith);
		pasSwitch = (WiperSwitch) findViewById(R.id.pas_swith);
		iCSwitch = (WiperSwitch) findViewById(R.id.ic_swith);
		remoteSwitch = (WiperSwitch) findViewById(R.id.remote_swith);	
		wifiSwitch = (WiperSwitch) findViewById(R.id.wifi_swith);		
	}
	
	private void initData(){
		if (deviceId != null) {
			synchronized (GlobalData.getInfos()) {
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if (GlobalData.getInfos().get(i).getId().equals(deviceId)) {
						gateDevice = (GateLockDevice) GlobalData.getInfos().get(i);
						if (null != gateDevice.getDevdata()
								&& !"".equals(gateDevice.getDevdata())
								&& gateDevice.getDevdata().length() >= 15) {
							// Eight hex characters, that is four bytes. For example, devdata
							// "AABBCCDDEEFF0011" gives sn "CCDDEEFF", and cmd becomes 0x11, the
							// last byte.
							sn = (gateDevice.getDevdata()).substring(4, 12);
							byte[] data = Util.hexStringToBytes(gateDevice.getDevdata());
							cmd = data[data.length - 1];
						}
						break;
					}
				}
			}
		}
	}
	
	private void initEventListener() {
		backIM.setOnClickListener(this);
		figerSwitch.setOnChangedListener(this);
		pasSwitch.setOnChangedListener(this);	
		iCSwitch.setOnChangedListener(this);
		remoteSwitch.setOnChangedListener(this);		
		wifiSwitch.setOnChangedListener(this);
	}
	
	private void initView() {
		// The byte is sign-extended to int, but masking with 0x80 leaves only 0 or 128, so the top
		// bit tests correctly. Bits 0x80 down to 0x08 map to password, finger, IC, remote and
		// wifi.
		if ((cmd & 0x80) >= 1) {
			pasSwitch.setChecked(true);
		} else {
			pasSwitch.setChecked(false);
		}
		if ((cmd & 0x40) >= 1) {
			figerSwitch.setChecked(true);
		} else {
			figerSwitch.setChecked(false);
		}
		if ((cmd & 0x20) >= 1) {
			iCSwitch.setChecked(true);
		} else {
			iCSwitch.setChecked(false);
		}
		if ((cmd & 0x10) >= 1) {
			remoteSwitch.setChecked(true);
		} else {
			remoteSwitch.setChecked(false);
		}
		if ((cmd & 0x08) >= 1) {
			wifiSwitch.setChecked(true);
		} else {
			wifiSwitch.setChecked(false);
		}
	}
	
	@Override
	public void onResume() { 
	    super.onResume();
	    MobclickAgent.onPageStart( "门锁设备配置" ); 
	    MobclickAgent.onResume(context);
	    }
	    @Override
	    public void onPause() {
	       super.onPause();
	       MobclickAgent.onPageEnd("门锁设备配置");
	       MobclickAgent.onPause(context);
	    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Only the back image registers this listener, so every click here leaves the screen.
		onBackPressed();
	}
	
	@Override
	public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
		if (wiperSwitch == pasSwitch) {
			if (CheckState) {
				// (byte)0x80 is -128, and byte arithmetic wraps, so adding or subtracting it flips
				// bit 7: 0x48 becomes 0xC8. For the lower bits, adding sets a bit only while it is
				// clear, so cmd must match the switch states set in initView.
				cmd += (byte) 0x80;
					
			} else {
				cmd -= (byte) 0x80;
			}		
			sendData();
		} else if (wiperSwitch == figerSwitch) {
			if (CheckState) {
				cmd += (byte) 0x40;
			} else {
				cmd -= (byte) 0x40;
			}
			sendData();
		} else if (wiperSwitch == iCSwitch) {
			if (CheckState) {
				cmd += (byte) 0x20;
			} else {
				cmd -= (byte) 0x20;
			}
			sendData();
		} else if (wiperSwitch == remoteSwitch) {
			if (CheckState) {
				cmd += (byte) 0x10;
			} else {
				cmd -= (byte) 0x10;
			}
			sendData();	
		} else {
			// Any switch other than the first four is treated as the wifi switch.
			if (CheckState) {
				cmd += (byte) 0x08;
			} else {
				cmd -= (byte) 0x08;
			}
			sendData();		
		}
	}
	
	private void sendData() {

		// Without sn or a device, nothing is sent, but the new cmd value stays in this screen.
		if (sn!= null && gateDevice != null) {
			byte[] data_sn = Util.hexStringToBytes(sn);
			byte[] data = GateDataUtils.canOpenGate(cmd, data_sn);
			gateDevice.setDevdata(Util.bytesToHexString(data));
			send(gateDevice);	
		}
		
	}
	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		// Refreshes only when the notice's device list contains this device id; the switches are
		// then set again from the new devdata.
		CMDFC_ServerNotifiOnline cmdFC = (CMDFC_ServerNotifiOnline) msg.obj;
		for(Device de : cmdFC.getDeviceList()){
			if(de.getId().equals(deviceId)){
				initData();
				initView();
				break;
			}
		}
	}
}
