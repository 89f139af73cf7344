/*
 * Shows the fan page for one universal remote entry on a device and sends fan key codes to that
 * device. The device id and the selected entry arrive in the launching Intent. initData looks the
 * device up in GlobalData, and screenData parses its hex devdata to refresh the entry and to
 * choose between the layout_many and layout_single panels. Button clicks and popup choices go
 * through sendData, which wraps the entry header and a two-digit key code into an "A2" command.
 * Control results and online notifications for the same device id, arriving by handler message or
 * EventBus, repeat the lookup and the parse.
 */
package com.prirolia.activities.omnipotent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.popwindow.SelectPicPopupWindowOmnipotentFanMore;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 万能遥控器电风扇
 *
 */
public class Omnipotent_FanActivity extends ParActivity implements View.OnClickListener {

	private TextView txt_title;
	private Button btn_more;
	private RelativeLayout layout_many, layout_single;
	private LinearLayout layout_bottom;
	/**
	 * Id of the controlled device, taken from the Intent extra; every refresh path compares
	 * incoming ids against it.
	 */
	private String device_id;
	/**
	 * Selected remote entry. Its id, type, code_sign and code_version form the header of every
	 * command, and screenData replaces it with the freshly parsed record that has the same id and
	 * type.
	 */
	private OmnipotentDean omnipotentDean;
	/**
	 * Entry type read as hexadecimal in onCreate, e.g. "0A" gives 10.
	 */
	private int type = 0;
	/**
	 * Device found in GlobalData by initData; it is null until a lookup succeeds, and sendData
	 * does nothing while it is null.
	 */
	private Device device;
	private SelectPicPopupWindowOmnipotentFanMore selectPicPopupWindowOmnipotentFanMore;
	private Context context = this;

	@Override
	protected void onResume() {
		super.onResume();
		// Starts analytics page timing under a fixed page name, paired with onPageEnd using the
		// same string in onPause.
		MobclickAgent.onPageStart("\u4e07\u80fd\u9065\u63a7\u5668-\u7535\u98ce\u6247");
		MobclickAgent.onResume(context);
		// Refreshes on every resume so that state changed while another screen was on top, such as
		// the pairing screen, is shown here.
		initData();
		screenData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("\u4e07\u80fd\u9065\u63a7\u5668-\u7535\u98ce\u6247");
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super so that no EventBus event reaches the activity while it is
		// being torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_omnipotent_fan);

		this.device_id = getIntent().getStringExtra("device_id");
		this.omnipotentDean = (OmnipotentDean) getIntent().getSerializableExtra("omnipotentDean");
		if (omnipotentDean != null) {
			type = Integer.parseInt(omnipotentDean.getType(), 16);
		}

		// Paired with the unregister in onDestroy; both subscriber methods at the end of the class
		// depend on this registration.
		EventBus.getDefault().register(this);
		findView();
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				// arg1 9 carries a CMD09 control result, and only a result for this device
				// triggers a refresh.
				switch (msg.arg1) {
					case 9:
						CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
						if (device_id.equals(cmd09.getStatus().getId())) {
							initData();
							screenData();
						}
						break;

					default:
						break;
				}
			}
		});
	}

	public void findView() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		layout_bottom = (LinearLayout) findViewById(R.id.bottom);
		btn_more = (Button) findViewById(R.id.btn_more);
		layout_single = (RelativeLayout) findViewById(R.id.layout_single);
		layout_many = (RelativeLayout) findViewById(R.id.layout_many);

		if (omnipotentDean != null) {
			// Title is the fan string, a dash, then the code sign, e.g. code_sign "0123" gives the
			// fan text followed by "-0123".
			txt_title.setText(context.getResources().getString(R.string.teleoperation_fan) + "-" + omnipotentDean.getCode_sign());
		}
		// Code version "02" shows the layout_many panel and any other value shows layout_single;
		// screenData applies the same rule when the entry changes.
		if (omnipotentDean.getCode_version().equals("02")) {
			layout_many.setVisibility(View.VISIBLE);
			layout_single.setVisibility(View.GONE);
		} else {
			layout_many.setVisibility(View.GONE);
			layout_single.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_return:
				onBackPressed();
				break;
			case R.id.btn_pair:
				// The pairing screen receives the same device id and entry, so it works on the
				// same record.
				Intent intent = new Intent(context, Omnipotent_MathActivity_v2.class);
				intent.putExtra("device_id", device_id);
				intent.putExtra("omnipotentDean", omnipotentDean);
				context.startActivity(intent);
				break;
			case R.id.btn_more:
				// The popup returns a key code string that sendData sends unchanged.
				selectPicPopupWindowOmnipotentFanMore = new SelectPicPopupWindowOmnipotentFanMore(this, new SelectPicPopupWindowOmnipotentFanMore.CallBackListener() {

					@Override
					public void CallBack(String string) {
						sendData(string);
					}
				});
				selectPicPopupWindowOmnipotentFanMore.showAtLocation(layout_bottom, -1, 0, -layout_bottom.getHeight());
				selectPicPopupWindowOmnipotentFanMore.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						setLineDown(false);
					}
				});
				// btn_more shows as selected while the popup is open; the dismiss listener above
				// clears it.
				setLineDown(true);
				break;
			// iv_switch falls through to btn_up, so both send key code "00".
			case R.id.iv_switch:
			case R.id.btn_up:
				sendData("00");
				break;
			case R.id.btn_down:
				sendData("01");
				break;
			case R.id.btn_wind_speed:
				sendData("02");
				break;
			case R.id.btn_wind_speed_up:
				sendData("03");
				break;
			case R.id.btn_wind_speed_down:
				sendData("04");
				break;
			case R.id.btn_timer:
				sendData("05");
				break;
			case R.id.btn_timer_up:
				sendData("06");
				break;
			case R.id.btn_timer_down:
				sendData("07");
				break;
			case R.id.btn_omni_head:
				sendData("08");
				break;
			case R.id.btn_wind_type:
				sendData("09");
				break;
		}
	}

	private void initData() {
		try {
			if (device_id != null) {
				// Locks the shared list during the scan. The first matching id wins, and if none
				// matches, device keeps its earlier value.
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			} else {
				// Without a device id no lookup is possible, so the user sees an error toast and
				// device stays as it was.
				Util.showToast(context, context.getResources().getString(R.string.er113));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void screenData() {
		if (device != null) {
			TranDevice tranDevice = (TranDevice) device;
			// Skips the first 8 hex characters. The rest is a run of records, each a one-byte
			// length in two hex digits followed by that many bytes.
			String str_data = tranDevice.getDevdata().substring(8);
			int start_index = 0;
			int end_index = 0;

			// start_index stays 0 because str_data is cut after every record. The loop ends when
			// fewer than 10 characters remain or a record runs past the end.
			while (str_data.length() >= 10) {
				// Example: a length byte of "0A" is 10 bytes, so end_index is 10*2+2 = 22 and
				// state holds the 20 characters after the length byte.
				end_index = Integer.parseInt(str_data.substring(start_index, start_index + 2), 16) * 2 + 2;
				if (str_data.length() < end_index) {
					break;
				}
				String state = str_data.substring(start_index + 2, end_index);
				str_data = str_data.substring(end_index, str_data.length());
				end_index = 0;

				// Only records longer than the 5-byte header (10 hex characters) are parsed; a
				// record whose id is "FF" stops the scan.
				if (state.length() > 10 * 1) {
					if (state.substring(0, 2).equals("FF")) {
						break;
					}

					// Header layout: id in characters 0-2, type in 2-4, code_sign in 4-8,
					// code_version in 8-10, then the state bytes.
					OmnipotentDean omnipotentDean = new OmnipotentDean();
					omnipotentDean.setId(state.substring(0, 2));
					omnipotentDean.setType(state.substring(2, 4));
					omnipotentDean.setCode_sign(state.substring(4, 8));
					omnipotentDean.setCode_version(state.substring(8, 10));
					omnipotentDean.setState(state.substring(10, state.length()));
					// The first record that matches the current entry's id and type replaces the
					// entry and picks the panel; later records are not read.
					if (omnipotentDean.getId().equals(this.omnipotentDean.getId()) && omnipotentDean.getType().equals(this.omnipotentDean.getType())) {
						this.omnipotentDean = omnipotentDean;
						if (this.omnipotentDean.getCode_version().equals("02")) {
							layout_many.setVisibility(View.VISIBLE);
							layout_single.setVisibility(View.GONE);
						} else {
							layout_many.setVisibility(View.GONE);
							layout_single.setVisibility(View.VISIBLE);
						}
						return;
					}
				}
			}
		}
	}

	public void sendData(String state) {
		if (device == null) {
			return;
		}
		// The command goes out as a new TranDevice that copies the stored device's identity and
		// network fields, so setting devdata here leaves the device held in GlobalData untouched.
		TranDevice tranDevice = new TranDevice();
		tranDevice.setId(device.getId());
		tranDevice.setPid(device.getPid());
		tranDevice.setName(device.getName());
		tranDevice.setCatid(device.getCatid());
		tranDevice.setFirmver(device.getFirmver());
		tranDevice.setType(device.getType());
		tranDevice.setGroupid(device.getGroupid());
		tranDevice.setPlace(device.getPlace());
		tranDevice.setOnline(device.isOnline());
		tranDevice.setNetinfo(device.getNetinfo());
		tranDevice.setSubtype(device.getSubtype());

		String cmd = "A2";
		// Example: id "01", type "05", code_sign "0123", code_version "02" and key "03" give
		// "A2010501230203000000".
		cmd = cmd + omnipotentDean.getId() + omnipotentDean.getType() + omnipotentDean.getCode_sign() + omnipotentDean.getCode_version() + state + "000000";
		tranDevice.setDevdata(cmd);
		send(tranDevice);
	}

	private void setLineDown(boolean down) {
		btn_more.setSelected(down);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {
		// Delivered on the main thread; runs the same refresh as the handler path for code 9.
		if (lanDeviceControlEvent.getServerCmd() instanceof CMD09_ServerControlResult) {
			if (lanDeviceControlEvent.getServerCmd() instanceof CMD09_ServerControlResult) {
				CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) lanDeviceControlEvent.getServerCmd();
				if (device_id.equals(cmd09.getStatus().getId())) {
					initData();
					screenData();
				}
			}
		}
	}

	/**
	 * 局域网设备状态变化处理程序----精准定位
	 *
	 * @param lanDeviceStatusChangeEvent
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {
		if (lanDeviceStatusChangeEvent.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
			CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent.getServerCmd();
			// Only the first device in the notification's list is compared with device_id.
			if (device_id.equals(cmdfc.getDeviceList().get(0).getId())) {
				initData();
				screenData();
			}
		}
	}
}
