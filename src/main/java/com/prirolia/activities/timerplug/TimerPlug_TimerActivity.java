/*
 * Lets the user view, set or delete one timer entry of one device, picked by the "device_id" and
 * "TimerPlugDean" intent extras. onCreate looks the device up in GlobalData, binds the views, then
 * fills them from the timer data, so findView must run before refreshView. Save and delete build a
 * hex payload, send it, show a wait dialog and start a 20-second timer that closes the dialog. A
 * control result for this device arrives either through the arg1 == 9 callback or through the
 * EventBus event. The isSave/isDel flags then choose which success message the handler shows
 * before closing the screen.
 */
package com.prirolia.activities.timerplug;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.bean.TimerPlugDean;
import com.prirolia.custom_view.LightRgbTagView;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.popwindow.SelectPicPopupWindowHourAndMinute_Time;
import com.prirolia.popwindow.SelectPicPopupWindowMinute_Time;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.TimerTaskHelper;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Calendar;
import java.util.TimerTask;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class TimerPlug_TimerActivity extends ParActivity implements
		View.OnClickListener {
	private Context context = this;
	private LinearLayout layout_switch_bg;
	private TextView txt_timer_on, txt_timer_off, txt_start_time,
			txt_continued_time, txt_mode;
	private LightRgbTagView lightRgbTagView;
	private Button btn_cancel;
	private WheelView wheelView_hour, wheelView_minute, wheelView_1, wheelView_2;
	/**
	 * Read once when the activity is built; its hour and minute become the default start time when
	 * the entry holds no timer.
	 */
	private Calendar c = Calendar.getInstance();
	private String[] hourStr = new String[24]; // hour
	private String[] minuteStr = new String[60]; // minute
	/**
	 * Start time as picked by the wheels, the popup or the stored entry; it is sent as two hex
	 * bytes.
	 */
	private int hour = 0, minute = 0;
	private LinearLayout layout_left, layout_right;
	/**
	 * Duration in minutes; getTimer turns it into the 6-bit field of the duration mode byte.
	 */
	private int time_minute = 0;
	/**
	 * Kept within 0..1 by checkMode_up/down; 0 selects the "10" prefix and 1 selects "11" in the
	 * saved mode byte.
	 */
	private int int_mode = 0;
	/**
	 * Only read when isTimerPoint is true; it chooses between the "01000000" and "00000000" mode
	 * bytes.
	 */
	private boolean isOn = false;
	private Device device;
	private String device_id;
	private DialogWithWaitTip dialogWithWaitTip;
	/**
	 * True while the time-point tab is shown; sendSaveData uses it to pick the payload layout.
	 */
	private boolean isTimerPoint = true;
	private TimerPlugDean data;
	/**
	 * onClick sets these as a pair, so at most one is true; a matching control result then shows
	 * the save or the delete success message.
	 */
	private boolean isSave = false, isDel = false;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timerplug_timer);
		device_id = getIntent().getStringExtra("device_id");
		data = (TimerPlugDean) getIntent().getSerializableExtra("TimerPlugDean");
		// Registers before any command is sent, so no control result event can be missed;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		initData();
		findView();
		refreshView();
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				// Same path as lanDeviceControlEvent: a CMD09 result counts only when its status
				// id matches device_id, and nothing happens if neither flag is set.
				switch (msg.arg1) {
				case 9:
					CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
					if (device_id.equals(cmd09.getStatus().getId())) {
						if (isSave)
							handler.sendEmptyMessage(3);
						if (isDel)
							handler.sendEmptyMessage(4);
					}
					break;
				}
			}
		});
	}

	public void findView() {
		layout_switch_bg = (LinearLayout) findViewById(R.id.layout_switch_bg);
		wheelView_hour = (WheelView) findViewById(R.id.wheelView_hour);
		wheelView_minute = (WheelView) findViewById(R.id.wheelView_minute);
		wheelView_1 = (WheelView) findViewById(R.id.wheelView_1);
		wheelView_2 = (WheelView) findViewById(R.id.wheelView_2);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		txt_timer_on = (TextView) findViewById(R.id.timer_on);
		txt_timer_off = (TextView) findViewById(R.id.timer_off);
		txt_start_time = (TextView) findViewById(R.id.txt_start_time);
		txt_continued_time = (TextView) findViewById(R.id.txt_continued_time);
		txt_mode = (TextView) findViewById(R.id.txt_mode);
		lightRgbTagView = (LightRgbTagView) findViewById(R.id.lightRgbTagView);
		layout_left = (LinearLayout) findViewById(R.id.layout_left);
		layout_right = (LinearLayout) findViewById(R.id.layout_right);
		ViewGroup.LayoutParams params_off = txt_timer_off.getLayoutParams();
		// Integer division comes before the multiply, e.g. a 1080-pixel-wide screen gives 1080 / 7
		// = 154, then 154 * 3 = 462 pixels for each switch label.
		params_off.width = Utils.getScreenWidth((Activity) context) / 7 * 3;
		params_off.height = ViewGroup.LayoutParams.MATCH_PARENT;
		txt_timer_off.setLayoutParams(params_off);
		ViewGroup.LayoutParams params_on = txt_timer_on.getLayoutParams();
		params_on.width = Utils.getScreenWidth((Activity) context) / 7 * 3;
		params_on.height = ViewGroup.LayoutParams.MATCH_PARENT;
		txt_timer_on.setLayoutParams(params_on);
		lightRgbTagView.setLeftText(context.getResources().getString(R.string.point_of_time));
		lightRgbTagView.setRightText(context.getResources().getString(R.string.time_slot));
		lightRgbTagView
				.setOnTagChangeListener(new LightRgbTagView.OnTagChangeListener() {
					@Override
					public void tagChange(View view, boolean isLeftSelect) {
						selectView(isLeftSelect);
					}
				});
		// The wheel index equals the hour value because setWheelView fills hourStr in order from
		// "00" to "23".
		wheelView_hour.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (oldValue != newValue)
					hour = newValue;
			}
		});
		wheelView_minute.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (oldValue != newValue)
					minute = newValue;
			}
		});
	}

	public void refreshView() {
		// With no timer entry in the intent, the views keep their layout defaults.
		if (data != null) {
			// An empty slot starts at the current time, on the time-point tab, with the switch on;
			// the cancel button is hidden below.
			if (data.isNo_Timer()) {
				hour = c.get(Calendar.HOUR_OF_DAY);
				minute = c.get(Calendar.MINUTE);
				selectView(true);
				setOn();
			} else {
				// Hour and minute are stored as hex, e.g. "0A" gives 10 and "1E" gives 30.
				hour = Integer.parseInt(data.getHour(), 16);
				minute = Integer.parseInt(data.getMinute(), 16);
				// Modes "00" and "01" are time points that turn the device off and on; these are
				// the first two bits of the mode byte that sendSaveData builds.
				if (data.getTimer_mode().equals("00")
						|| data.getTimer_mode().equals("01")) {
					time_minute = 0;
					selectView(true);
					if (data.getTimer_mode().equals("00")) {
						setOff();
					} else {
						setOn();
					}
				} else if (data.getTimer_mode().equals("10")
						|| data.getTimer_mode().equals("11")) {
					setOn();
					selectView(false);
					// Duration modes keep the minutes as a binary string, e.g. "011110" gives 30.
					time_minute = Integer.valueOf(data.getTimer_time(), 2);
					if (data.getTimer_mode().equals("10")) {
						int_mode = 0;
					} else {
						int_mode = 1;
					}
				}
			}
			setTextMode();
			setWheelView(hour, minute);
			setStartTimer();
			setContinuedTimer();
			// Delete only makes sense for an existing timer, so the cancel button is removed for
			// an empty slot.
			if (data.isNo_Timer()) {
				btn_cancel.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			isSave = false;
			isDel = true;
			sendDelData();
			break;
		case R.id.btn_save:
			isSave = true;
			isDel = false;
			sendSaveData();
			break;
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.layout_start:
			// The popup gets fresh arrays and the current time; its callback updates hour, minute
			// and the label but not the wheels.
			new SelectPicPopupWindowHourAndMinute_Time(this,
					new String[24], new String[60], hour, minute,
					new SelectPicPopupWindowHourAndMinute_Time.CallBackListener() {
						@Override
						public void CallBack(int h, int m) {
							hour = h;
							minute = m;
							setStartTimer();
						}
					}).showAtLocation(btn_cancel, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.layout_continued:
			new SelectPicPopupWindowMinute_Time(this,
					new String[60], time_minute, new SelectPicPopupWindowMinute_Time.CallBackListener() {
						@Override
						public void CallBack(int m) {
							time_minute = m;
							setContinuedTimer();
						}
					}).showAtLocation(btn_cancel, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.img_mode_up:
			checkMode_up();
			break;
		case R.id.img_mode_down:
			checkMode_down();
			break;
		case R.id.timer_on:
			setOn();
			break;
		case R.id.timer_off:
			setOff();
			break;
		}
	}

	/**
	 * Switches between the time-point panel (left) and the duration panel (right) and records the
	 * choice for sendSaveData.
	 */
	public void selectView(Boolean isLeftSelect) {
		if (isLeftSelect) {
			isTimerPoint = true;
			lightRgbTagView.setSelect(true);
			layout_left.setVisibility(View.VISIBLE);
			layout_right.setVisibility(View.GONE);
		} else {
			isTimerPoint = false;
			lightRgbTagView.setSelect(false);
			layout_left.setVisibility(View.GONE);
			layout_right.setVisibility(View.VISIBLE);
		}
	}

	// 初始化WheelView数据消息
	private void setWheelView(int hour, int minute) {
		// Both arrays are padded to two digits, e.g. 5 becomes "05", so each index maps to the
		// text shown for it.
		int i = 0;
		for (i = 0; i < hourStr.length; i++) {
			if (i < 10) {
				hourStr[i] = "0" + i;
			} else {
				hourStr[i] = "" + i;
			}
		}
		for (i = 0; i < minuteStr.length; i++) {
			if (i < 10) {
				minuteStr[i] = "0" + i;
			} else {
				minuteStr[i] = "" + i;
			}
		}

		wheelView_hour.setViewAdapter(new ArrayWheelAdapter<String>(context,
				hourStr));
		wheelView_minute.setViewAdapter(new ArrayWheelAdapter<String>(context,
				minuteStr));
		// These two wheels get a single empty item each and take no listener.
		wheelView_1.setViewAdapter(new ArrayWheelAdapter<String>(context,
				new String[] { "" }));
		wheelView_2.setViewAdapter(new ArrayWheelAdapter<String>(context,
				new String[] { "" }));

		wheelView_hour.setVisibleItems(6);
		wheelView_minute.setVisibleItems(6);

		wheelView_hour.setCyclic(true);
		wheelView_minute.setCyclic(true);

		// Works as a direct index only because the arrays list 0..23 and 0..59 in order.
		wheelView_hour.setCurrentItem(hour);
		wheelView_minute.setCurrentItem(minute);
	}

	/**
	 * setOn and setOff keep isOn, the selected state of both labels and the switch background in
	 * step.
	 */
	public void setOn() {
		isOn = true;
		txt_timer_on.setSelected(true);
		txt_timer_off.setSelected(false);
		layout_switch_bg.setBackgroundResource(R.drawable.img_timeropen_bg);
	}

	public void setOff() {
		isOn = false;
		txt_timer_on.setSelected(false);
		txt_timer_off.setSelected(true);
		layout_switch_bg.setBackgroundResource(R.drawable.img_timerclose_bg);
	}

	public void checkMode_up() {
		// Stops at 1, so int_mode never goes above the two modes setTextMode knows.
		if (int_mode < 1) {
			int_mode++;
			setTextMode();
		}
	}

	public void checkMode_down() {
		if (int_mode > 0) {
			int_mode--;
			setTextMode();
		}
	}

	public void setTextMode() {
		switch (int_mode) {
		case 0:
			txt_mode.setText(context.getResources().getString(R.string.off));
			break;
		case 1:
			txt_mode.setText(context.getResources().getString(R.string.on));
			break;
		default:
			break;
		}
	}

	public void setStartTimer() {
		String str = "";
		// Pads both parts to two digits, e.g. hour 7 and minute 5 give "07:05".
		if (hour < 10) {
			str += "0" + hour + ":";
		} else {
			str += hour + ":";
		}
		if (minute < 10) {
			str += "0" + minute;
		} else {
			str += minute;
		}
		txt_start_time.setText(str);
	}

	public void setContinuedTimer() {
		txt_continued_time
				.setText(time_minute + context.getResources().getString(R.string.minute));
	}

	public String getTimer() {
		// Left-pads the binary form to six digits, e.g. 30 gives "11110" and then "011110", and 0
		// gives "000000". A string of six or more digits is returned as it is.
		String str = Integer.toBinaryString(time_minute);
		if (str.length() == 1) {
			str = "00000" + str;
		} else if (str.length() == 2) {
			str = "0000" + str;
		} else if (str.length() == 3) {
			str = "000" + str;
		} else if (str.length() == 4) {
			str = "00" + str;
		} else if (str.length() == 5) {
			str = "0" + str;
		}
		return str;
	}

	private void initData() {
		try {
			// A null device_id triggers a reconnect and an error toast, and device stays null.
			if (device_id != null) {
				// Locks the shared device list while scanning it by id; if no id matches, device
				// stays null and save and delete do nothing.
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
				PublicCmdHelper.getInstance().initConnected();
				Util.showToast(context, context.getResources().getString(R.string.er0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// 保存定时数据
	public void sendSaveData() {
		// The device must be online and the command link connected; otherwise a toast is shown and
		// nothing is sent.
		if (device != null) {
			if (!device.isOnline()) {
				Util.showToast(context, context.getResources().getString(R.string.er105));
				return;
			} else {
				if (!PublicCmdHelper.getInstance().isConnected()) {
					PublicCmdHelper.getInstance().initConnected();
					Util.showToast(context, context.getResources().getString(R.string.er0));
					return;
				}
			}
			// Message 0 shows the "saving" wait dialog before the command goes out.
			handler.sendEmptyMessage(0);
			// The command carries a copy of the stored device fields, with devdata holding the
			// timer payload.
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
			StringBuffer stringBuffer = new StringBuffer();
			// The payload is "85", the timer number, the hour and the minute as two hex digits
			// each, then one mode byte. For example, number "12" at 08:30 begins "850C081E".
			stringBuffer.append("85");
			// The number is read as decimal here and sent as hex. The delete payload uses the
			// same conversion.
			stringBuffer.append(get16Stringto2(Integer.toHexString(Integer
					.parseInt(data.getNum()))));
			stringBuffer.append(get16Stringto2(Integer.toHexString(hour)));
			stringBuffer.append(get16Stringto2(Integer.toHexString(minute)));
			// Mode byte bits: time points use "01000000" (on) or "00000000" (off); durations use
			// "10" or "11" from int_mode followed by the six bits from getTimer, e.g. mode 1 with
			// 30 minutes gives "11011110".
			if (isTimerPoint) {
				if (isOn) {
					stringBuffer.append(Tool_TypeTranslated
							.binaryString2hexString("01000000"));
				} else {
					stringBuffer.append(Tool_TypeTranslated
							.binaryString2hexString("00000000"));
				}
			} else {
				if (int_mode == 0) {
					stringBuffer.append(Tool_TypeTranslated
							.binaryString2hexString("10" + getTimer()));
				} else {
					stringBuffer.append(Tool_TypeTranslated
							.binaryString2hexString("11" + getTimer()));
				}
			}
			tranDevice.setDevdata(stringBuffer.toString());
			send(tranDevice);
			// After 20 seconds message 2 closes whatever dialog is showing, so the wait dialog
			// ends even if no result arrives.
			TimerTaskHelper.getInstance().startControlTimer(
					new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(2);
						}
					}, 20 * 1000);
		}
	}

	/**
	 * Makes a hex string exactly two characters: one digit is left-padded, e.g. "c" gives "0c",
	 * and any other length, such as "100" for 256, becomes "00".
	 */
	public String get16Stringto2(String s) {
		if (s.length() != 2) {
			if (s.length() == 1) {
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append("0").append(s);
				s = stringBuffer.toString();
			} else {
				s = "00";
			}
		}
		return s;
	}

	/**
	 * Runs the same online and connection checks as sendSaveData and uses the same 20-second close
	 * timer.
	 */
	public void sendDelData() {
		if (device != null) {
			if (!device.isOnline()) {
				Util.showToast(context, context.getResources().getString(R.string.er105));
				return;
			} else {
				if (!PublicCmdHelper.getInstance().isConnected()) {
					PublicCmdHelper.getInstance().initConnected();
					Util.showToast(context, context.getResources().getString(R.string.er0));
					return;
				}
			}
			// Message 1 shows the "deleting" wait dialog.
			handler.sendEmptyMessage(1);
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
			// Delete sends the timer number followed by "FFFFFF" in place of hour, minute and
			// mode.
			tranDevice.setDevdata("85" + get16Stringto2(Integer.toHexString(Integer
					.parseInt(data.getNum()))) + "FFFFFF");
			send(tranDevice);
			TimerTaskHelper.getInstance().startControlTimer(
					new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(2);
						}
					}, 20 * 1000);
		}
	}

	/**
	 * Runs on the thread that built the activity. What 0 and 1 show the wait dialog, 2 closes it,
	 * 3 and 4 show success, and 5 closes the dialog and leaves the screen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A dialog is created only if none exists, so repeated messages reuse one dialog.
				if (dialogWithWaitTip == null) {
					dialogWithWaitTip = new DialogWithWaitTip(context, "");
					dialogWithWaitTip.show();
				}
				dialogWithWaitTip.setImage(false);
				dialogWithWaitTip.seText(context.getResources().getString(R.string.saving));
				break;
			case 1:
				if (dialogWithWaitTip == null) {
					dialogWithWaitTip = new DialogWithWaitTip(context, "");
					dialogWithWaitTip.show();
				}
				dialogWithWaitTip.setImage(false);
				dialogWithWaitTip.seText(context.getResources().getString(R.string.deleteing));
				break;
			case 2:
				if (dialogWithWaitTip != null) {
					dialogWithWaitTip.cancel();
					dialogWithWaitTip = null;
				}
				break;
			case 3:
				if (dialogWithWaitTip == null) {
					dialogWithWaitTip = new DialogWithWaitTip(context, "");
					dialogWithWaitTip.show();
				}
				dialogWithWaitTip.setImage(true);
				dialogWithWaitTip.seText(context.getResources().getString(R.string.save_success));
				// Leaves the success message up for one second before message 5 closes the screen.
				handler.sendEmptyMessageDelayed(5, 1000);
				break;
			case 4:
				if (dialogWithWaitTip == null) {
					dialogWithWaitTip = new DialogWithWaitTip(context, "");
					dialogWithWaitTip.show();
				}
				dialogWithWaitTip.setImage(true);
				dialogWithWaitTip.seText(context.getResources().getString(R.string.del_success));
				handler.sendEmptyMessageDelayed(5, 1000);
				break;
			case 5:
				if (dialogWithWaitTip != null) {
					dialogWithWaitTip.cancel();
					dialogWithWaitTip = null;
				}
				onBackPressed();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void receiveCMDFC(Message msg) {
		// Only hands the message on to the parent class.
		super.receiveCMDFC(msg);
	}

	// CMD09返回结果
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void lanDeviceControlEvent(
			LanDeviceControlEvent lanDeviceControlEvent) {
		// Runs on the main thread; it does the same id and flag check as the arg1 == 9 callback,
		// so either path can finish a save or delete.
		if (lanDeviceControlEvent.getServerCmd() instanceof CMD09_ServerControlResult) {
			CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) lanDeviceControlEvent
					.getServerCmd();
			if (device_id.equals(cmd09.getStatus().getId())) {
				if (isSave)
					handler.sendEmptyMessage(3);
				if (isDel)
					handler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * 设备状态变化
	 * 
	 * @param lanDeviceStatusChangeEvent
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void LanDeviceStatusChangeEvent(
			LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {
	}
}
