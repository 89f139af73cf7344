/*
 * Lets the user add, edit or delete one alarm time window (a start and an end time) on a door-lock
 * device held in GlobalData. onCreate reads the intent extras, findView fills the hour and minute
 * fields and the labels, and initData finds the device by id; the time dialogs then change those
 * fields and labels. Save or delete changes the device's alarm list in place and sends a
 * CMD12_ModifyDevice. The reply reaches viewOperator as result 19 and passes through the handler,
 * which returns the reply's alarm list as the activity result and closes the screen. Stored times
 * go through Utils.getTimeZone with true before they are shown, and edited times with false before
 * they are sent.
 */
package com.prirolia.activities.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.dialog.DialogWithTimeSelector;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD12_ModifyDevice;
import com.prirolia.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.prirolia.protocol.object.device.AlarmConfig;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class Lock_AlertTimeActivity extends ParActivity implements
		View.OnClickListener {
	private Context context = this;
	private TextView txt_start;
	private TextView txt_end;
	private Button btn_cancel;
	private int hour_s;
	private int minute_s;
	private int hour_e;
	private int minute_e;
	private Device device;
	private String device_id;
	private DialogWithTimeSelector dialogWithTimeSelector_hour;
	private DialogWithTimeSelector dialogWithTimeSelector_minute;
	private DialogWithOkAndCancel dialogWithOkAndCancel;
	private DialogWithWaitTip dialogWithWaitTip;
	private boolean isNew;
	/**
	 * Index of the edited entry in the device's alarm list; it is read only when isNew is false,
	 * and it defaults to 0.
	 */
	private int position;
	private String start, end;
	private int action = 0;// 1为保存，2为删除
	/**
	 * Save is refused until both flags are true. A new window starts with both false, so the user
	 * must open each time dialog once.
	 */
	private boolean isSeletorStart = false;
	private boolean isSeletorEnd = false;
	/**
	 * Kept from the reply so handler case 1 can still read it 1000 ms later.
	 */
	private CMD13_ServerModifyDeviceResult cmd13;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_time);
		device_id = getIntent().getStringExtra("device_id");
		start = getIntent().getStringExtra("start");
		end = getIntent().getStringExtra("end");
		isNew = getIntent().getBooleanExtra("isNew", false);
		position = getIntent().getIntExtra("position", 0);
		findView();
		initData();
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				// Result 19 carries the modify reply. On success, message 0 shows the success text
				// at once and message 1 closes the screen 1000 ms later. A false result closes the
				// wait dialog and tells the user, who stays on the screen.
				switch (msg.arg1) {
				case 19:
				cmd13 = (CMD13_ServerModifyDeviceResult) msg.obj;
				if (cmd13.isResult()) {
				Message message=Message.obtain();
				message.what=0;
				handler.sendMessage(message);
				Message message1=Message.obtain();
				message1.what=1;
				handler.sendMessageDelayed(message1,1000L);
				} else if (dialogWithWaitTip != null) {
					dialogWithWaitTip.cancel();
					Util.showToast(context, context.getResources().getString(action == 1 ? R.string.save : R.string.delete)
							+ " " + context.getResources().getString(R.string.fail));
				}
				break;
				
				default:
					break;
				}
			}
		});
	}

	private void findView() {
		txt_start = (TextView) findViewById(R.id.txt_start);
		txt_end = (TextView) findViewById(R.id.txt_end);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		// A new window starts both times at the current clock time; an existing one parses the
		// passed start and end strings.
		if (isNew) {
			GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar
					.getInstance();
			hour_s = calendar.get(Calendar.HOUR_OF_DAY);
			minute_s = calendar.get(Calendar.MINUTE);
		} else {
			Date date = setime(start);
			hour_s = date.getHours();
			minute_s = date.getMinutes();
		}
		if (isNew) {
			GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar
					.getInstance();
			hour_e = calendar.get(Calendar.HOUR_OF_DAY);
			minute_e = calendar.get(Calendar.MINUTE);

		} else {
			Date date = setime(end);
			hour_e = date.getHours();
			minute_e = date.getMinutes();
		}
		if (isNew) {
			txt_start.setText(String.format("%02d", hour_s) + ":"
					+ String.format("%02d", minute_s));
			txt_end.setText(String.format("%02d", hour_e) + ":"
					+ String.format("%02d", minute_e));
		} else {
			// An existing window counts as already chosen, and the cancel button becomes a delete
			// button.
			isSeletorStart = true;
			isSeletorEnd = true;
			txt_start.setText(Time(start));
			txt_end.setText(Time(end));
			btn_cancel.setText(context.getResources().getText(R.string.delete));
		}

	}

	public void initData() {
		if (device_id != null) {
			// Locks the shared device list while scanning it. If no id matches, device stays null,
			// so a save tap does nothing and the delete confirmation returns at once.
			synchronized (GlobalData.getInfos()) {

				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
						device = GlobalData.getInfos().get(i);
						break;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_start:
			// Each time dialog is built once and reused. On reuse it is shown and then given the
			// current hour and minute, so it reflects the last choice.
			if (dialogWithTimeSelector_hour == null) {
				dialogWithTimeSelector_hour = new DialogWithTimeSelector(
						context, hour_s, minute_s,
						new DialogWithTimeSelector.CallBackListener() {

							@Override
							public void CallBack(int _hour, int _minute) {
								isSeletorStart = true;
								hour_s = _hour;
								minute_s = _minute;
								setText(true, hour_s, minute_s);
							}
						});
				dialogWithTimeSelector_hour.show();
			} else {
				// Show first, then push the stored values into the reused dialog.
				dialogWithTimeSelector_hour.show();
				dialogWithTimeSelector_hour.setHour(hour_s);
				dialogWithTimeSelector_hour.setMinute(minute_s);
			}
			break;
		case R.id.layout_end:
			if (dialogWithTimeSelector_minute == null) {
				dialogWithTimeSelector_minute = new DialogWithTimeSelector(
						context, hour_e, minute_e,
						new DialogWithTimeSelector.CallBackListener() {

							@Override
							public void CallBack(int _hour, int _minute) {
								isSeletorEnd = true;
								hour_e = _hour;
								minute_e = _minute;
								setText(false, hour_e, minute_e);

							}
						});
				dialogWithTimeSelector_minute.show();
			} else {
				dialogWithTimeSelector_minute.show();
				dialogWithTimeSelector_minute.setHour(hour_e);
				dialogWithTimeSelector_minute.setMinute(minute_e);
			}
			break;
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.btn_cancel:
			// For a new window the button only leaves the screen; for an existing one it asks for
			// confirmation before deleting.
			if (isNew) {
				onBackPressed();
			} else {
				// 删除
				action = 2;
				if (dialogWithOkAndCancel == null) {
					dialogWithOkAndCancel = new DialogWithOkAndCancel(context,
							context.getResources().getString(R.string.tip),
							context.getResources().getString(
									R.string.is_del_this_time), context
									.getResources().getString(
											R.string.str_cancel), context
									.getResources()
									.getString(R.string.str_ok),
							new DialogWithOkAndCancel.UpDataListener() {

								@Override
								public void Callback() {
									// Without a device or a connection the confirmation closes and
									// nothing is deleted or sent.
									if (device == null || !connected())
										return;
									dialogWithWaitTip = new DialogWithWaitTip(
											context, context
													.getResources()
													.getString(
															R.string.delete)
													+ context
															.getResources()
															.getString(
																	R.string.air_wind_speed_middle));

									dialogWithWaitTip.show();
									dialogWithWaitTip.setCancelable(false);
									delete();
								}
							});
				}
				dialogWithOkAndCancel.show();
			}
			break;
		case R.id.btn_save:
			if (null != device) {
				// Checked in order: start chosen, then end chosen, then connected(); the first
				// failing check shows its own tip and stops.
				if (!isSeletorStart) {
					Util.showToast(context, context.getResources().getString(
							R.string.tip91));
				} else if (!isSeletorEnd) {
					Util.showToast(context, context.getResources().getString(
							R.string.tip92));
				} else if (connected()) {
					// 保存数据
					action = 1;
					dialogWithWaitTip = new DialogWithWaitTip(
							context, context.getResources().getString(
									R.string.save)
									+ context.getResources().getString(
											R.string.air_wind_speed_middle));
					dialogWithWaitTip.show();
					dialogWithWaitTip.setCancelable(false);
					save();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * This edits the shared device's alarm list before sending. Should the link drop after the
	 * check in onClick, it only starts reconnecting, and the local change stays in the device.
	 */
	private void save() {
		LockDoorDevice doorDevice = (LockDoorDevice) device;
		// A new window is appended with enabled set to true; if the device has no list yet, a
		// one-element list is created.
		if (isNew) {
			AlarmConfig config = new AlarmConfig("all", getTime(hour_s,
					minute_s), getTime(hour_e, minute_e), 0, true);
			if (null == doorDevice.getAlarmconfig()) {
				List<AlarmConfig> al = new ArrayList<AlarmConfig>();
				al.add(config);
				doorDevice.setAlarmconfig(al);
			}else {
				doorDevice.getAlarmconfig().add(config);
			}
		} else {
			// Editing changes the entry at position in place and enables it again.
			AlarmConfig config = doorDevice.getAlarmconfig().get(position);
			config.setStart(getTime(hour_s, minute_s));
			config.setEnd(getTime(hour_e, minute_e));
			config.setEnabled(true);
			
		}
		// The command is sent only while connected; otherwise a reconnect is started and nothing
		// is sent, so no reply arrives.
		if (PublicCmdHelper.getInstance().isConnected()) {
			PublicCmdHelper.getInstance().sendCmd(
					new CMD12_ModifyDevice(doorDevice));
		} else {
			PublicCmdHelper.getInstance().initConnected();
		}
	}

	private void delete() {
		LockDoorDevice doorDevice = ((LockDoorDevice) device);
		// Removal needs position inside the list. Otherwise nothing is sent, and message 2 closes
		// the screen after 2000 ms with an empty list as the result.
		if (doorDevice.getAlarmconfig()!= null&&doorDevice.getAlarmconfig().size()>position) {
			doorDevice.getAlarmconfig().remove(position);
			if (PublicCmdHelper.getInstance().isConnected()) {
				PublicCmdHelper.getInstance().sendCmd(
						new CMD12_ModifyDevice(doorDevice));
			} else {
				PublicCmdHelper.getInstance().initConnected();
			}
		}else {
			Message message=Message.obtain();
			message.what=2;
			handler.sendMessageDelayed(message, 2000L);
		}
		
	}

	// 把预时间设置转为当以时区
	private Date setime(String string) {
		// Expects "hour:minute" with both parts numeric. For example, "7:05" splits into hour 7
		// and minute 5 before the conversion.
		String[] time = string.split(":");
		int hour = Integer.parseInt(time[0]);
		int minute = Integer.parseInt(time[1]);
		Date date = Utils.getTimeZone(hour, minute, true);
		return date;
	}

	// 根据时差设置显示时间
	private String Time(String string) {
		// Same parse as setime, then zero-pads each part. For example, a converted 7:5 becomes
		// "07:05".
		String[] time = string.split(":");
		int hour = Integer.parseInt(time[0]);
		int minute = Integer.parseInt(time[1]);
		Date date = Utils.getTimeZone(hour, minute, true);
		hour = date.getHours();
		minute = date.getMinutes();
		String h = "";
		String m = "";
		if (hour < 10) {
			h = "0" + hour;
		} else {
			h = "" + hour;
		}
		if (minute < 10) {
			m = "0" + minute;
		} else {
			m = "" + minute;
		}
		String time2 = h + ":" + m;
		return time2;
	}

	// 根据时差设置时间提交
	private String getTime(int hour, int minute) {
		String time[] = new String[2];
		// Converts with false, the opposite flag to setime and Time, so the stored string is in
		// the form the device list keeps.
		Date date = Utils.getTimeZone(hour, minute, false);
		if (date.getHours() < 10) {
			time[0] = "0" + String.valueOf(date.getHours());
		} else {
			time[0] = String.valueOf(date.getHours());
		}
		if (date.getMinutes() < 10) {
			time[1] = "0" + String.valueOf(date.getMinutes());
		} else {
			time[1] = String.valueOf(date.getMinutes());
		}
		return time[0] + ":" + time[1];
	}

	public void setText(boolean isStart, int hour, int minute) {
		StringBuffer buffer = new StringBuffer();
		// 设置小时
		if (hour < 10) {
			buffer.append("0");
		}
		buffer.append(hour);
		buffer.append(":");
		// 设置分钟
		if (minute < 10) {
			buffer.append("0");
		}
		buffer.append(minute);
		if (isStart) {
			txt_start.setText(buffer.toString());
		} else {
			txt_end.setText(buffer.toString());
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Runs on the main thread. Message 0 shows success, message 1 returns the reply's list and
	 * closes, and message 2 returns an empty list and closes.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (dialogWithWaitTip != null&&!dialogWithWaitTip.isNull()) {
					if (action == 1) {
						dialogWithWaitTip.seText(context.getResources().getString(
								R.string.save)
								+ context.getResources().getString(R.string.success));
					} else {
						dialogWithWaitTip.seText(context.getResources().getString(R.string.delete)
								+ context.getResources().getString(R.string.success));
					}
					dialogWithWaitTip.setImage(true);	
				}
				break;
				
			case 1:
				if (dialogWithWaitTip!=null) {
					dialogWithWaitTip.cancel();
				}
				Intent intent=new Intent();
				// The result list comes from the device in the server reply, not from the local
				// copy that was changed before sending.
				LockDoorDevice doorDevice=(LockDoorDevice) cmd13.getStatus();
				ArrayList<AlarmConfig> alarmConfigs_list=(ArrayList<AlarmConfig>) doorDevice.getAlarmconfig();
				intent.putExtra("AlarmConfigData",alarmConfigs_list);
				setResult(RESULT_OK, intent);
				onBackPressed();
				break;
			case 2:
				if (dialogWithWaitTip!=null) {
					dialogWithWaitTip.cancel();
				}
				Intent intent2=new Intent();
				intent2.putExtra("AlarmConfigData", new ArrayList<AlarmConfig>());
				setResult(RESULT_OK, intent2);
				onBackPressed();
				break;
			default:
				break;
			}
		};
	};
}
