/*
 * Shows one device, looked up by the "device_id" extra in the shared GlobalData list, together
 * with the center whose id matches the device's pid, and lets the user move it to another room or
 * broadcast the account over UDP. onCreate wires the views, loads the data and starts the
 * AppUdpServer with a handler that toasts the IP address the server reports. onResume reloads the
 * data, so changes in GlobalData show up when the user returns. synchroUser packs phone plus type
 * and the password into a length-prefixed frame held in public fields and broadcasts it through
 * UdpClient.
 */
package com.prirolia.activities.robot;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MoveToActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.netinfo.AppUdpServer;
import com.prirolia.netinfo.UdpClient;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.DeviceIconUtil;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;

public class Robot_SettingActivity extends ParActivity implements View.OnClickListener {

	Context context = this;
	private String ipAddress;
	/**
	 * Handles messages posted through udpServer on the main looper: it reads the server's current
	 * IP address and shows it in a toast. Returning false lets Handler go on to its own
	 * handleMessage as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {
			ipAddress = udpServer.getIpAddress();
			Util.showToast(context, ipAddress.toString());
			System.out.println("收到账号");
			return false;
		}
	});
	private AppUdpServer udpServer;
	/**
	 * Frame state reused by synchroUser: the two 0xaa bytes open every packet and cmd goes at byte
	 * 3. length, data_length and the credential arrays are overwritten on each call, and checksum
	 * is copied unchanged into the last byte.
	 */
	public byte[] start = { (byte) 0xaa, (byte) 0xaa };
	public byte[] USERNAME;
	public byte[] PASSWORD;
	public int USERNAME_length;
	public int PASSWORD_length;
	public int length = 00;// 包长
	public byte cmd = 01;// 指令码
	public int data_length = 00;// 数据长度
	public byte[] content = new byte[] { 0x00, 0x01 };// 数据内容
	public byte checksum = 00;// 校验和

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("设备信息");
		MobclickAgent.onResume(context);
		// Re-reads the device on each resume; on first start this follows the call in onCreate, so
		// the lookup runs twice, and with a null device_id it shows the er113 toast.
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
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_robot_setting);

		try {
			device_id = getIntent().getStringExtra("device_id");
		} catch (Exception e) {
		}

		// Without an id nothing is looked up and the UDP server is never started, so udpServer
		// stays null and the sync button does nothing.
		if (device_id == null) {
			onBackPressed();
		} else {
			deviceIconUtil = new DeviceIconUtil(context);
			findView();
			initData();
			WifiManager mWifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			udpServer = AppUdpServer.getInstance(mWifiManager);
			// The handler is set before startUdp so reports from the server reach this screen's
			// handler.
			udpServer.setHandler(handler);
			udpServer.startUdp();
		}
	}

	public void findView() {
		layout_center_info = (LinearLayout) findViewById(R.id.layout_center_info);
		tv_device_name = (TextView) findViewById(R.id.tv_device_name);
		tv_device_macAddress = (TextView) findViewById(R.id.tv_device_macAddress);
		iv_device = (ImageView) findViewById(R.id.iv_device);
		txt_room_name = (TextView) findViewById(R.id.txt_room_name);
		tv_center_name = (TextView) findViewById(R.id.tv_center_name);
		tv_center_macAddress = (TextView) findViewById(R.id.tv_center_macAddress);

	}

	/**
	 * Fills the views from device and makes the center block visible even when no GlobalData entry
	 * matches the device's pid; in that case the center name and address keep whatever text they
	 * had.
	 */
	private void initView() {
		if (device != null) {
			iv_device.setImageResource(deviceIconUtil.image(device, true));
			tv_device_name.setText(device.getName());
			tv_device_macAddress.setText("SN: " + device.getId());
			txt_room_name.setText(device.getPlace());
			layout_center_info.setVisibility(View.VISIBLE);
			// Holds the shared list's lock for the whole index loop so the size and the get calls
			// see the same list.
			synchronized (GlobalData.getInfos()) {
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if (GlobalData.getInfos().get(i).getId()
							.equals(device.getPid()) && device.getPid() != null) {
						tv_center_name.setText(GlobalData.getInfos().get(i)
								.getName());
						tv_center_macAddress.setText(device.getPid());
						break;
					}
				}

			}

		}

	}

	private Device device;
	private ImageView iv_device;
	private TextView tv_device_name;

	private TextView tv_device_macAddress;

	private LinearLayout layout_center_info;
	private TextView tv_center_name;
	private TextView tv_center_macAddress;
	private DeviceIconUtil deviceIconUtil;
	private TextView txt_room_name;

	private String device_id;

	/**
	 * Finds device by linear search on the id. If no entry matches, device keeps its previous
	 * value (null on first run) and initView then draws nothing. An exception during the lookup is
	 * printed and initView is skipped.
	 */
	public void initData() {

		try {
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
				Util.showToast(this,
						context.getResources().getString(R.string.er113));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		initView();

	}

	private Intent intent;
	private TextView txt_msg;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.layout_room:
			intent = new Intent(context, Device_MoveToActivity.class);
			// The whole Device object goes into the intent, so the next screen works on a copy and
			// not on the GlobalData entry.
			intent.putExtra("device", device);
			startActivity(intent);
			break;
		case R.id.btn_syn_user:
			// udpServer only exists when onCreate received a device id.
			if (udpServer != null) {
				synchroUser();
			}
			break;
		default:
			break;
		}

	}

	public void synchroDevice() {

		// Fixed seven-byte frame with the same 0xaa 0xaa start, sent to the limited broadcast
		// address.
		byte[] send = { start[0], start[1], 0x07, 0x02, 0x01, (byte) 0xff,
				0x00 };
		UdpClient.getInstace().sendData("255.255.255.255", send);

	}

	public void synchroUser() {

		String USERNAME_string = MyApplication.sPreferenceUtil.getPhone() + "%"
				+ GlobalData.getType();
		// getBytes uses the platform default charset, so the byte counts, not the character
		// counts, set the length fields.
		USERNAME = USERNAME_string.getBytes();
		USERNAME_length = USERNAME.length;
		String PASSWORD_string = MyApplication.sPreferenceUtil.getPw();
		PASSWORD = PASSWORD_string.getBytes();
		PASSWORD_length = PASSWORD.length;
		// Six header bytes (start twice, length, cmd, data_length, username length), then the
		// username, a password-length byte, the password and the checksum. For a 5-byte username
		// and a 4-byte password, length = 17 and data_length = 1+5+1+4 = 11.
		length = 6 + USERNAME_length + 1 + PASSWORD_length + 1;
		data_length = 1 + USERNAME_length + 1 + PASSWORD_length;

		byte[] send = new byte[length];
		send[0] = start[0];
		send[1] = start[1];
		// Length values are cut to their low byte, so a frame longer than 255 bytes carries a
		// wrapped count.
		send[2] = (byte) (length & 0xff);
		send[3] = cmd;
		send[4] = (byte) (data_length & 0xff);
		send[5] = (byte) (USERNAME_length & 0xff);
		for (int i = 0; i < USERNAME_length; i++) {
			send[6 + i] = USERNAME[i];
		}
		// The password length sits right after the username at index 6+U, and the password starts
		// one byte later; with U=5 that is index 11, then bytes 12 to 15, leaving index 16 for the
		// checksum.
		send[6 + USERNAME_length] = (byte) (PASSWORD_length & 0xff);
		for (int i = 0; i < PASSWORD_length; i++) {
			send[6 + 1 + USERNAME_length + i] = PASSWORD[i];
		}
		send[length - 1] = checksum;
		UdpClient.getInstace().sendData("255.255.255.255", send);

	}
}
