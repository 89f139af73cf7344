/*
 * Lets the user pick a scene-capable device, room by room, and link it as an action of key keycode
 * on the device device_id. Rooms appear as a row of tabs kept in step with a ViewPager. Choosing a
 * device opens a SafeSceneUtil selection, whose answer addLinkageDevice packs into one hex string
 * and sends as CMD7C. A CMD7B reply (arg1 123) or a CMDFF error with code 10 becomes a handler
 * message that shows success or failure. On success the trigger list is returned to the caller as
 * the activity result before the screen closes.
 */
package com.prirolia.activities.securitygateway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.SecurityGateWayAddDeviceAdapter;
import com.prirolia.bean.Room;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.listener.CallBackListener_Device;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD7A_QueryLinkageInformation;
import com.prirolia.protocol.cmd.client.CMD7C_EditTriggerAction;
import com.prirolia.protocol.cmd.server.CMD7B_ServerQueryLinkageInformation;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.SafeSceneUtil;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @content 添加情景模式设备
 * 
 */
public class SecurityGateWayAddDeviceActivity extends ParActivity implements View.OnClickListener {

	private Context context = this;
	private HorizontalScrollView scrollView_h;
	private LinearLayout layout_room;
	private ViewPager viewPager;
	private String device_id;
	private SecurityGateWayAddDeviceAdapter adapter;
	/**
	 * Maps each room name to the scene devices still offered in that room; built by initData and
	 * read by the adapter.
	 */
	private Map<String, List<Device>> map = null;
	private ArrayList<String> array_room_name = new ArrayList<String>();
	private ArrayList<Room> array_room = new ArrayList<Room>();
	/**
	 * Ids of devices that are left out of the offered lists.
	 */
	private ArrayList<String> array_deviceId = new ArrayList<String>();
	private Device device;
	private SafeSceneUtil safeSceneUtil;
	private DialogWithWaitTip dialogWithWaitTip;
	/**
	 * Latest linkage reply; message 1 reads its trigger list, so this must be set before that
	 * message is handled.
	 */
	private CMD7B_ServerQueryLinkageInformation cmd7B;
	/**
	 * Room tab labels in room order, so a tab's index equals its page index.
	 */
	private ArrayList<TextView> array_txt = new ArrayList<TextView>();
	/**
	 * One-based position of the bit set in the masks built by addLinkageDevice; defaults to 1 when
	 * the intent carries none.
	 */
	private int keycode;
	/**
	 * Drives the wait dialog through numbered steps: 0 shows the adding text, 1 shows success and
	 * sets the result, 2 closes and leaves, 3 requests the linkage list, 4 shows failure and 5
	 * closes the dialog. Steps 1 and 4 schedule 2 and 5 after 500 ms so the final text stays
	 * visible briefly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (dialogWithWaitTip == null) {
					dialogWithWaitTip = new DialogWithWaitTip(context, "");
				}
				dialogWithWaitTip.setImage(false);
				dialogWithWaitTip.seText(context.getResources().getString(R.string.adding));
				dialogWithWaitTip.show();
				break;
			case 1:
				// If the reply arrives with no dialog open, a new one is created and shown so the
				// success text still appears.
				if (dialogWithWaitTip == null) {
					dialogWithWaitTip = new DialogWithWaitTip(context, "");
					dialogWithWaitTip.show();
				}
				dialogWithWaitTip.setImage(true);
				dialogWithWaitTip.seText(context.getResources().getString(R.string.add_success));

				Intent intent = new Intent();
				intent.putExtra("linkageInfoList", cmd7B.getTriggerlist());
				setResult(RESULT_OK, intent);
				handler.sendEmptyMessageDelayed(2, 500);
				break;
			case 2:
				if (dialogWithWaitTip != null) {
					dialogWithWaitTip.cancel();
					dialogWithWaitTip = null;
				}

				onBackPressed();
				break;

			case 3:
				PublicCmdHelper.getInstance().sendCmd(new CMD7A_QueryLinkageInformation("list", device_id, null, null));
				break;

			case 4:
				if (dialogWithWaitTip == null) {
					dialogWithWaitTip = new DialogWithWaitTip(context, "");
					dialogWithWaitTip.show();
				}

				dialogWithWaitTip.seText(context.getResources().getString(R.string.add_fail));
				handler.sendEmptyMessageDelayed(5, 500);
				break;
			case 5:
				if (dialogWithWaitTip != null) {
					dialogWithWaitTip.cancel();
					dialogWithWaitTip = null;
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_securitygateway_add_device);

		// With no extras the bundle lookup throws and is caught, leaving the empty list; a missing
		// key yields null, which initData treats as nothing to exclude.
		try {
			device_id = getIntent().getStringExtra("device_id");
			keycode = getIntent().getIntExtra("keycode", 1);
			Bundle bundle = getIntent().getExtras();
			array_deviceId = bundle.getStringArrayList("security_device_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// findView must come first because init uses the pager and tab container, and initData
		// must precede init, which reads the room names and map.
		findView();
		initData();
		init();
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 123: // linkage information result
					cmd7B = (CMD7B_ServerQueryLinkageInformation) msg.obj;
					handler.sendEmptyMessage(1);
					break;
				}
			}
		});
	}

	public void findView() {
		scrollView_h = (HorizontalScrollView) findViewById(R.id.scrollView_h);
		layout_room = (LinearLayout) findViewById(R.id.layout_room);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}

	public void initData() {
		array_room_name = new ArrayList<String>();
		map = new HashMap<String, List<Device>>();
		if (GlobalData.rooms.size() != 0) {
			// Takes every room in GlobalData.rooms except the last.
			for (int i = 0; i < GlobalData.rooms.size() - 1; i++) {
				array_room.add(GlobalData.rooms.get(i));
				array_room_name.add(GlobalData.rooms.get(i).getRoomName());
			}
			// 加载房间
			for (int i = 0; i < array_room.size(); i++) {
				List<Device> list = new ArrayList<Device>();
				// Reads GlobalData.rooms by the same index as array_room, which lines up because
				// both start at index 0.
				for (int j = 0; j < GlobalData.rooms.get(i).getDeviceList().size(); j++) {
					if (Util.isSceneDevice(GlobalData.rooms.get(i).getDeviceList().get(j))) {
						if (array_deviceId == null || array_deviceId.size() <= 0
								|| !array_deviceId.contains((GlobalData.rooms.get(i).getDeviceList().get(j).getId())))
							list.add(GlobalData.rooms.get(i).getDeviceList().get(j));
					}
				}
				// Rooms with the same name share one key, so a later room's list replaces the
				// earlier one.
				map.put(array_room_name.get(i), list);
			}
		}
	}

	public void init() {
		if (array_room_name != null && array_room_name.size() > 0) {
			for (int i = 0; i < array_room_name.size(); i++) {
				final String name = array_room_name.get(i);
				View view = LayoutInflater.from(context).inflate(R.layout.view_text, null);
				RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layout_root);
				TextView txt = (TextView) view.findViewById(R.id.txt);
				ViewGroup.LayoutParams params = layout.getLayoutParams();
				// Each tab is a third of the screen wide; a height of -1 is MATCH_PARENT.
				params.width = Utils.getScreenWidth((Activity) context) / 3;
				params.height = -1;
				layout.setLayoutParams(params);
				txt.setText(name);
				// The tag holds the room index, so the shared click code can move the pager to
				// that page.
				txt.setTag(i);
				txt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int i = Integer.parseInt(v.getTag().toString());
						viewPager.setCurrentItem(i);
					}
				});
				array_txt.add(txt);
				layout_room.addView(view);
			}
			tagChangeBack(0);
		}

		adapter = new SecurityGateWayAddDeviceAdapter(context, array_room_name, map);
		adapter.setCallBackListener_device(new CallBackListener_Device() {

			@Override
			public void CallBack(Device d) {
				device = d;
				// The selector and its listener are created only once; the listener reads the
				// device field when it fires, so it acts on the most recent selection.
				if (safeSceneUtil == null) {
					safeSceneUtil = new SafeSceneUtil(context);
					safeSceneUtil.setCallBackListener(new SafeSceneUtil.CallBackListener() {

						@Override
						public void CallBack(String deviceInfo) {
							handler.sendEmptyMessage(0);
							addLinkageDevice(deviceInfo);
						}
					});
				}
				safeSceneUtil.showSelect(null, device.getName(), true);
			}
		});
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tagChangeBack(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void receiveCMDFF(Message msg) {
		super.receiveCMDFF(msg);
		CMDFF_ServerException cmdFF = (CMDFF_ServerException) msg.obj;

		switch (cmdFF.getCode()) {
		// Only error code 10 is reported as a failed add; other codes get only the base handling.
		case 10:
			handler.sendEmptyMessage(4);
			break;
		}
	}

	/**
	 * 变背景
	 */
	public void tagChangeBack(int number) {

		// Every tab is reset to a transparent background with white text before the chosen tab is
		// highlighted.
		for (int i = 0; i < array_txt.size(); i++) {
			array_txt.get(i).setBackgroundColor(0x00000000);
			array_txt.get(i).setTextColor(0xffffffff);
		}
		array_txt.get(number).setBackgroundResource(R.drawable.shape_round_50_white);
		array_txt.get(number).setTextColor(getResources().getColor(R.color.bg_title));
		// Scrolls so the chosen tab starts at the left edge by summing the widths of the tabs
		// before it; with tabs 120 px wide, tab 2 scrolls to 240. Widths read before layout are 0.
		int move_distance = 0;
		for (int i = 0; i < number; i++) {
			move_distance += array_txt.get(i).getWidth();
		}
		scrollView_h.scrollTo(move_distance, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加模式设备");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加模式设备");
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses the dialog when the screen stops, so it does not outlive the visible activity.
		if (dialogWithWaitTip != null) {
			dialogWithWaitTip.cancel();
			dialogWithWaitTip = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 操作步骤1：添加设备
	 */
	private void addLinkageDevice(String deviceInfo) {

		// Builds the payload in this order: selected device id, "80", this device's id, the key
		// mask, the flag mask, "02", then deviceInfo.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(device.getId());// 对方id
		stringBuffer.append("80");

		StringBuffer deviceIdBuffer = new StringBuffer(device_id);
		stringBuffer.append(deviceIdBuffer.toString());

		StringBuffer keyBuffer = new StringBuffer("00000000000000000000000000000000");
		// Sets the character at position keycode - 1 of the 32-character binary string, so keycode
		// 3 gives 001 followed by 29 zeros. Values outside 1 to 32 either throw or lengthen the
		// mask.
		keyBuffer.replace(keycode - 1, keycode, "1");
		stringBuffer.append(Tool_TypeTranslated.binaryString2hexString(keyBuffer.toString()));

		StringBuffer flagBuffer = new StringBuffer("00000000000000000000000000000000");

		// The flag mask gets the same bit only when deviceInfo is "8000"; otherwise it stays all
		// zeros.
		if (deviceInfo.equals("8000")) {
			flagBuffer.replace(keycode - 1, keycode, "1");
			stringBuffer.append(Tool_TypeTranslated.binaryString2hexString(flagBuffer.toString()));
		} else {
			stringBuffer.append(Tool_TypeTranslated.binaryString2hexString(flagBuffer.toString()));
		}

		stringBuffer.append("02");
		stringBuffer.append(deviceInfo);
		PublicCmdHelper.getInstance().sendCmd(new CMD7C_EditTriggerAction(stringBuffer.toString()));
	}
}
