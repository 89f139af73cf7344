/*
 * Lets the user create or edit a scheduled action for one device and sends it to the server.
 * onCreate reads the device id and, when editing, the existing TimerInfo, then looks up the device
 * in GlobalData and builds device-specific sub-views whose callbacks write the chosen values into
 * this activity's fields. On save, sendSave copies those fields into the Device object in the
 * format its type expects and sends an add command (CMD18) or a modify command (CMD20). Server
 * replies reach the handler callback registered in onCreate, which updates the shared wait dialog
 * and closes the screen on success.
 */
package com.prirolia.activities.other;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD18_AddTimerTask;
import com.prirolia.protocol.cmd.client.CMD20_ModifyTimer;
import com.prirolia.protocol.cmd.client.CMD22_DelTimer;
import com.prirolia.protocol.cmd.server.CMD19_ServerAddTimerResult;
import com.prirolia.protocol.cmd.server.CMD23_ServerDelTimerResult;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.timer.AirCentarlOperateView;
import com.prirolia.timer.AirOperateView;
import com.prirolia.timer.AirerModeOperateView;
import com.prirolia.timer.BathHeaterOperateView;
import com.prirolia.timer.CurtainPercentBSOperateView;
import com.prirolia.timer.CurtainSacleOperateView;
import com.prirolia.timer.LightModeOperateView;
import com.prirolia.timer.PlugModeOperateView;
import com.prirolia.timer.RepeatTimeOperateView;
import com.prirolia.timer.SweepFloorOperateView;
import com.prirolia.timer.TVLockModeOperateView;
import com.prirolia.timer.TimerOperateView;
import com.prirolia.util.TimerTaskHelper;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Timer_CommonActivity extends ParActivity implements View.OnClickListener {
	Context context=this;
	
	String device_id;
	Device device;
	
	/**
	 * Set only when editing (isNew false); sub-views use it to preset their controls, and delete
	 * and modify read its schedinfo.
	 */
	TimerInfo timerInfo;
	
	/**
	 * Kept as a field so the timer view's on/off callback can forward the power state to it; stays
	 * null for device types other than 5 and 10.
	 */
	AirOperateView airOperateView;
	AirCentarlOperateView airCentarlOperateView;
	// UI
	LinearLayout layout_root;
	ImageView img_return;
	Button btn_cancel, btn_save;
	
	/**
	 * One wait dialog shared by delete and save; handler callbacks, the 20-second timeout,
	 * onDestroy and receiveCMDFF all cancel whichever instance was created last.
	 */
	DialogWithWaitTip dialogWithWaitTip;
	
	boolean isNew, isMultiplex=false;
	/**
	 * Set by sendSave only once a command has actually gone out; onClick reads it to decide
	 * whether to start the timeout or close the screen.
	 */
	boolean isSent = false;
	
	TimerTask task;
	
	/**
	 * These defaults are what sendSave uses if a sub-view never calls back, for example isOn true
	 * and instructions "05".
	 */
	boolean isOn = true, lock_arr = false, light_arr[] = {false, false}, airer_operate_arr[] = {false, false, false, false};
	String mode, speed, induced, on, instructions = "05", bathHeaterState = "00", sweepFloorState = "00", curtainPercentBSState = "00";
	/**
	 * current_temperature stores the air view's value minus 16, so the default of 25 is replaced
	 * by 10 when the view reports 26.
	 */
	int hour=0, minute=0, current_temperature = 25;
	
	/**
	 * Day selection and repeat flag are shared by every schedule sub-view; whichever view calls
	 * back last overwrites them.
	 */
	List<Boolean> day_list=new ArrayList<Boolean>();
	boolean isrepeated =false;
	
	List<Power> power = new ArrayList<Power>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_timer_common);
		
		// A missing id leaves device_id null; initData_Device then shows a toast and device stays
		// null, which disables every later step.
		device_id = getIntent().getStringExtra("device_id");
		// Defaults to true, so a caller that sends no flag gets the create flow.
		isNew = getIntent().getBooleanExtra("isNew", true);
		
		if (!isNew)
			timerInfo = (TimerInfo) getIntent().getSerializableExtra("TimerInfo");
		
		// Order matters: the device must be resolved before initJudgeView picks views, and
		// findView must set layout_root before any view is attached to it.
		initData_Device();
		findView();
		initJudgeView();
		
		setCallbackListerner(new OnHandlerCallbackListerner(){
			@Override
			public void viewOperator(Message msg) {
				// arg1 35 carries the delete result and 25 the add result; every other value is
				// ignored here.
				switch (msg.arg1) {
				case 35:
					CMD23_ServerDelTimerResult cmd23 = (CMD23_ServerDelTimerResult) msg.obj;
					if (cmd23.isResult()) {
						// The text change is posted to the UI thread, while dismissal and
						// finishing run one second later on the main looper so the result stays
						// readable.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (dialogWithWaitTip!=null&&!dialogWithWaitTip.isNull()) {
									dialogWithWaitTip.seText(context.getResources()
											.getString(R.string.delete) + " " + context.getResources().getString(R.string.success));
									dialogWithWaitTip.setImage(true);
								}
							}
						});
						// Only a successful delete closes the screen; on failure the dialog is
						// dismissed and the user stays on the timer.
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								if (dialogWithWaitTip!=null)
									dialogWithWaitTip.cancel();
								onBackPressed();
							}
						}, 1000);
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (dialogWithWaitTip!=null&&!dialogWithWaitTip.isNull()) {
									dialogWithWaitTip.seText(context.getResources()
											.getString(R.string.delete) + " " + context.getResources().getString(R.string.fail));
								}
							}
						});
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								if (dialogWithWaitTip!=null)
									dialogWithWaitTip.cancel();
							}
						}, 1000);
					}
					break;
				case 25:
					// The reply arrived, so the 20-second timeout started in onClick for a new
					// timer is stopped before it can show the connection error.
					TimerTaskHelper.getInstance().cancelControlTimer();
					
					btn_save.setEnabled(true);
					
					CMD19_ServerAddTimerResult cmd19 = (CMD19_ServerAddTimerResult) msg.obj;
					if (cmd19.isResult()) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (dialogWithWaitTip!=null&&!dialogWithWaitTip.isNull()) {
									dialogWithWaitTip.seText(context.getResources()
											.getString(R.string.save) + " " + context.getResources().getString(R.string.success));
									dialogWithWaitTip.setImage(true);
								}
							}
						});
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								if (dialogWithWaitTip!=null)
									dialogWithWaitTip.cancel();
								onBackPressed();
								
							}
						}, 1000);
					} else {
						TimerTaskHelper.getInstance().cancelControlTimer();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (dialogWithWaitTip!=null&&!dialogWithWaitTip.isNull())
									dialogWithWaitTip.seText(context.getResources()
											.getString(R.string.save)  + " " + context.getResources().getString(R.string.fail));
							}
						});
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								if (dialogWithWaitTip!=null)
									dialogWithWaitTip.cancel();
							}
						}, 1000);
					}
					break;
				}
			}
		});
	}

	public void findView() {
		layout_root = (LinearLayout) findViewById(R.id.layout_root);
		img_return = (ImageView) findViewById(R.id.img_return);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_save = (Button) findViewById(R.id.btn_save);
		
		// For a new timer the left button only leaves the screen, so it is relabelled as cancel
		// instead of delete.
		if (isNew)
			btn_cancel.setText(context.getResources().getString(R.string.str_cancel));
	}

	/**
	 * initData_Device 根据 device_id 查找设备
	 */
	public void initData_Device() {
		try {
			if (device_id!=null) {
				// Locks the shared device list during the scan; the first entry whose id matches
				// wins.
				synchronized (GlobalData.getInfos()) {
					for (int i=0;i<GlobalData.getInfos().size();i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = GlobalData.getInfos().get(i);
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
	
	/** initJudgeView 加载不同设备操作页面
	 * 
	 */
	public void initJudgeView() {
		if (device != null) {
			
			// First pass: views that must appear before the time picker, plus the multi-channel
			// flag for switch types 1 to 3.
			switch (device.getType()) {
			case 1:
			case 2:
			case 3:
				// Any channel count other than exactly one, including zero, marks the device as
				// multi-channel for TimerOperateView.
				if (device.getPower().size()!=1)
					isMultiplex = true;
				break;
			case 30:
				// Subtype 2 curtains skip the scale view and get the percentage view after the
				// time picker instead.
				if (device.getSubtype()!=2)
					new CurtainSacleOperateView(context, layout_root, isNew, timerInfo, new CurtainSacleOperateView.CurtainSacleListener() {
						@Override
						public void CallBack(String ins) {
							instructions = ins;
						}
					}).show();
				break;
			case 6:
			case 11:
			case 12:
				new LightModeOperateView(context, layout_root, isNew, timerInfo, new LightModeOperateView.LightModeListener() {
					@Override
					public void CallBack(boolean[] light) {
						light_arr = light;
					}
				}).show();
				break;
			case 7:
				new TVLockModeOperateView(context, layout_root, isNew, timerInfo, new TVLockModeOperateView.TVLockModeListener() {
					@Override
					public void CallBack(boolean lock) {
						lock_arr = lock;
					}
				}).show();
				break;
			case 28:
				new AirerModeOperateView(context, layout_root, isNew, timerInfo, new AirerModeOperateView.AirerModeListener() {
					@Override
					public void CallBack(boolean[] operate) {
						airer_operate_arr = operate;
					}
				}).show();
				break;
			}
			
			// The time picker is shared by all device types; its callback supplies on/off and the
			// hour and minute that sendSave writes into the task.
			TimerOperateView timerOperateView = new TimerOperateView(context, layout_root, device.getType(), isNew, isMultiplex, timerInfo, new TimerOperateView.TimerListener() {
				@Override
				public void CallBack(boolean ison, int h, int m) {
					isOn=ison;
					hour=h;
					minute=m;
					// For air conditioners the on/off choice is mirrored into the air view, which
					// can enable or disable its settings; until that view exists below, the null
					// check drops the call.
					if (device.getType() == 10 || device.getType() == 5) {
						if (airOperateView!=null) {
							if (isOn) {
								airOperateView.isOn(true);
							} else {
								airOperateView.isOn(false);
							}
						}
					}
				}
			});
			timerOperateView.show();
			
			switch (device.getType()) {
			case 30:
				if (device.getSubtype()==2)
					timerOperateView.hiddenHead();
				break;
			}
			
			// Second pass: exactly one view that supplies the day list and repeat flag, chosen by
			// device type, with plain RepeatTimeOperateView as the fallback.
			if (device.getType() == 10 || device.getType() == 5) {
				airOperateView = new AirOperateView(context, layout_root, isNew, new AirOperateView.UpDataListener() {
					@Override
					public void CallBack(int tem, String str_mode, String str_speed, String str_induced, boolean is_repeated, List<Boolean> day_array) {
						// The view reports degrees; subtracting 16 stores an offset, so 16 becomes
						// 0 and 30 becomes 14.
						current_temperature = tem-16;
						mode = str_mode;
						speed = str_speed;
						induced = str_induced;
						day_list = day_array;
						isrepeated = is_repeated;
					}
				});
				airOperateView.setDevice(device);
				airOperateView.setDatas(timerInfo);
				airOperateView.show();
			} else if(device.getType() == 1 || device.getType() == 2 || device.getType() == 3) {
				// Multi-channel switches pick per-channel states here, and sendSave later installs
				// that list on the device.
				if (device.getPower().size() > 1) {
					new PlugModeOperateView(context, layout_root, isNew, device.getPower().size(), timerInfo, new PlugModeOperateView.PlugModeListener() {
						@Override
						public void CallBack(List<Power> p, List<Boolean> d, boolean i) {
							power = p;
							day_list = d;
							isrepeated = i;
						}
					}).show();
				} else {
					new RepeatTimeOperateView(context, layout_root, isNew, timerInfo, new RepeatTimeOperateView.RepeatTimeListener() {
						@Override
						public void CallBack(List<Boolean> d, boolean i) {
							day_list = d;
							isrepeated = i;
						}
					}).show();
				}
			} else if(device.getType() == 39) {
				new BathHeaterOperateView(context, layout_root, isNew, timerInfo, new BathHeaterOperateView.UpDataListener() {
					@Override
					public void CallBack(String state, List<Boolean> d, boolean i) {
						bathHeaterState = state;
						day_list = d;
						isrepeated = i;
					}
				}).show();
			} else if(device.getType() == 40) {
				new SweepFloorOperateView(context, layout_root, isNew, timerInfo, new SweepFloorOperateView.UpDataListeners() {
					@Override
					public void CallBack(String state, List<Boolean> d, boolean i) {
						sweepFloorState = state;
						day_list = d;
						isrepeated = i;
					}
				}).show();
			} else if (device.getType() == 30 && device.getSubtype()==2) {
				new CurtainPercentBSOperateView(context, layout_root, isNew, timerInfo, new CurtainPercentBSOperateView.UpDataListeners() {
					@Override
					public void CallBack(String state, List<Boolean> d, boolean i) {
						curtainPercentBSState = state;
						day_list = d;
						isrepeated = i;
					}
				}).show();
			} else {
				new RepeatTimeOperateView(context, layout_root, isNew, timerInfo, new RepeatTimeOperateView.RepeatTimeListener() {
					@Override
					public void CallBack(List<Boolean> d, boolean i) {
						day_list = d;
						isrepeated = i;
					}
				}).show();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.btn_cancel:
			// Delete is only offered for an existing timer, which guarantees timerInfo is set
			// before its schedinfo id is read.
			if (!isNew) {
				DialogWithOkAndCancel dialogWithOkOrCancel = new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip), context.getResources().getString(R.string.is_del_timing)
					, context.getResources().getString(R.string.str_cancel), context.getResources().getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {
					@Override
					public void Callback() {
						if (PublicCmdHelper.getInstance().isConnected()) {
							dialogWithWaitTip = new DialogWithWaitTip(context, context.getResources()
									.getString(R.string.delete) + context.getResources().getString(R.string.air_wind_speed_middle));
							dialogWithWaitTip.show();
							CMD22_DelTimer cmd22_DelTimer = new CMD22_DelTimer(timerInfo.getSchedinfo().getId());
							PublicCmdHelper.getInstance().sendCmd(cmd22_DelTimer);
						} else {
							// When offline, a reconnect is started and the user is told to retry;
							// nothing is sent.
							PublicCmdHelper.getInstance().initConnected();
							Util.showToast(context, context.getResources().getString(R.string.er0));
						}
					}
				});
				dialogWithOkOrCancel.show();
			} else {
				onBackPressed();
			}
			break;
		case R.id.btn_save:
			if(PublicCmdHelper.getInstance().isConnected()){
				if (isNew) {
					sendSave();
					// sendSave returns without sending when input is incomplete or the device is
					// missing, so no timeout is armed in that case.
					if (!isSent)
						break;
					
					// Guards against a reply that never comes: after 20 seconds the wait dialog is
					// closed and a connection error shown, unless handler case 25 cancels this
					// timer first.
					TimerTaskHelper.getInstance().startControlTimer(new java.util.TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (dialogWithWaitTip!=null) {
										new Handler(Looper.getMainLooper()).post(new Runnable() {
											@Override
											public void run() {
												dialogWithWaitTip.cancel();
											}
										});
									}
									Util.showToast(context, context.getResources().getString(R.string.er0));
								}
							});
						}
					}, 20*1000);					
				} else {
					// Edits close the screen as soon as the modify command is sent, without
					// waiting for a server reply.
					sendSave();
					if (isSent)
						onBackPressed();
				}
			}else{
				PublicCmdHelper.getInstance().initConnected();
				Util.showToast(context, context.getResources().getString(R.string.er0));
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	public void sendSave() {
		// Cleared first so an early return for missing input leaves onClick seeing nothing was
		// sent.
		isSent = false;
		if (GlobalData.userInfo != null && device != null) {
			List<Power> list;
			// Each case rewrites the device's power or raw data in the shape its type needs; types
			// without a case are sent with their current state unchanged.
			switch (device.getType()) {
			case 1:
			case 2:
			case 3:
				// Multi-channel switches take the list from PlugModeOperateView; single-channel
				// ones take only the time picker's on/off.
				if (device.getPower().size() > 1) {
					device.setPower(power);
				} else {
					device.setPower(isOn);
				}
				break;
			case 13:
				device.setPower(isOn);
				break;
			case 4:
				device.setPower(isOn);
				break;
			case 15:
				device.setPower(isOn);
				break;
			// Type 16 uses two opposite channels: off sets channel 0 false and channel 1 true, on
			// does the reverse, so exactly one is always on.
			case 16:
				list = new ArrayList<Power>();
				if (isNew) {
					Power power1;
					Power power2;
					if (!isOn) {
						power1 = new Power(0, false);
						power2 = new Power(1, true);
					} else {
						power1 = new Power(0, true);
						power2 = new Power(1, false);
					}
					list.add(power1);
					list.add(power2);
					device.setPower(list);
				} else {
					// An existing two-entry list is edited in place; any other size is replaced
					// with a fresh pair built the same way as for a new timer.
					if (!isOn) {
						if (device.getPower().size() == 2) {
							device.getPower().get(1).setOn(true);
							device.getPower().get(0).setOn(false);
						} else {
							Power power1 = new Power(0, false);
							Power power2 = new Power(1, true);
							list.add(power1);
							list.add(power2);
							device.setPower(list);
						}
					} else {
						if (device.getPower().size() == 2) {
							device.getPower().get(0).setOn(true);
							device.getPower().get(1).setOn(false);
						} else {
							Power power1 = new Power(0, true);
							Power power2 = new Power(1, false);
							list.add(power1);
							list.add(power2);
							device.setPower(list);
						}
					}
				}
				break;
			case 23:
				TranDevice tranDevice = (TranDevice) device;
				// An empty devdata is filled with a template chosen by subtype; a non-empty one is
				// edited in place.
				StringBuffer buffer = new StringBuffer(tranDevice.getDevdata());
				if (TextUtils.isEmpty(buffer.toString())) {
					int subtype = tranDevice.getSubtype();
					if (subtype == 2) {
						buffer.append("0002000100000000000000000000000000000000000000");
					} else {
						buffer.append("000100010000000000000000000000000000000000");
					}
				}
				
				// Characters 12-14 carry the on/off byte, 10-12 are set to "80", and 8-10 get the
				// hex form of 103, which is "67".
				if (isOn) {
					buffer.replace(12, 14, "80");
				} else {
					buffer.replace(12, 14, "00");
				}
				buffer.replace(10, 12, "80");
				buffer.replace(8, 10, Integer.toHexString(103));

				tranDevice.setDevdata(buffer.toString());
				device = tranDevice;
				break;
			case 5:
				if (isOn) {
					// With power on, all three air settings must have been chosen; otherwise a
					// toast is shown and nothing is sent because isSent stays false.
					if (mode==null||speed==null||induced==null) {
						Util.showToast(context, context.getResources().getString(R.string.check_air_mode_speed_adirect));
						return;
					}
				} else {
					// With power off the settings are zeroed so the parseInt calls below never see
					// null.
					current_temperature=0;
					mode="0";
					speed="0";
					induced="0";
				}
				
				AirType5Device airType5Device = (AirType5Device) device;
				airType5Device.setPower(isOn);
				airType5Device.setTemp(current_temperature);
				airType5Device.setMode(Integer.parseInt(mode));
				airType5Device.setSpeed(Integer.parseInt(speed));
				airType5Device.setAdirect(Integer.parseInt(induced));
				airType5Device.setMdirect(0);
				airType5Device.setKeyval(0);
				airType5Device.setSysflag(0x21);
				device = airType5Device;
				break;
			case 10:
				if (isOn) {
					if (mode==null||speed==null||induced==null) {
						Util.showToast(context, context.getResources().getString(R.string.check_air_mode_speed_adirect));
						return;
					}
				} else {
					current_temperature=0;
					mode="0";
					speed="0";
					induced="0";
				}
				
				AirTypeADevice airTypeADevice = (AirTypeADevice) device;
				airTypeADevice.setPower(isOn);
				airTypeADevice.setTemp(current_temperature);
				airTypeADevice.setMode(Integer.parseInt(mode));
				airTypeADevice.setSpeed(Integer.parseInt(speed));
				airTypeADevice.setAdirect(Integer.parseInt(induced));
				airTypeADevice.setMdirect(0);
				airTypeADevice.setKeyval(0);
				airTypeADevice.setSysflag(0x21);
				device = airTypeADevice;
				break;
			case 7:
				power = new ArrayList<Power>();
				if (isOn) {
					power.add(new Power(0, true));
				} else {
					power.add(new Power(0, false));
				}
				power.add(new Power(1, lock_arr));
				device.setPowers(power);
				break;
			case 6:
			case 11:
			case 12:
				LightRGBDevice lightDevice = (LightRGBDevice) device;
				power = new ArrayList<Power>();
				// The two light flags are crossed: light_arr[1] becomes channel 0 and light_arr[0]
				// becomes channel 1.
				power.add(new Power(0, light_arr[1]));
				power.add(new Power(1, light_arr[0]));
				lightDevice.setPowers(power);
				// When channel 1 is on, both brightness2 and freq are set to 7 before sending.
				if (power.get(1).isOn()) {
					lightDevice.setBrightness2(7);
					lightDevice.setFreq(7);
				}
				device = lightDevice;
				break;
			case 20:
				TranDevice trandevice = (TranDevice) device;
				StringBuffer buffer1 = new StringBuffer(trandevice.getDevdata());
				if (TextUtils.isEmpty(buffer1.toString())) {
					// Templates differ by subtype 3, 2 or other; only characters 10-12 are then
					// replaced with "A1" for on or "A0" for off.
					if (trandevice.getSubtype() == 3) {
						buffer1.append("00030001000000000000");
					} else if (trandevice.getSubtype() == 2) {
						buffer1.append("000200010000000000");
					} else {
						buffer1.append("000100010000000000");
					}
				}

				if (isOn) {
					on = "A1";
				} else {
					on = "A0";
				}
				buffer1.replace(10, 12, on);
				trandevice.setDevdata(buffer1.toString());
				device = trandevice;
				break;
			case 28:// 风干机
				boolean isSave = false;
				// At least one of the four airer modes must be chosen, else a toast is shown and
				// nothing is sent.
				for (int i = 0; i < airer_operate_arr.length; i++) {
					if (airer_operate_arr[i])
						isSave = true;
					}
					
					if (!isSave) {
						Util.showToast(context, context.getResources().getString(R.string.select_one_of_the_modes));
						return;
					}
					
					TranDevice airerTranDevice = (TranDevice) device; 
					airerTranDevice.setPower(isOn);
					StringBuffer str_devdata = new StringBuffer(airerTranDevice.getDevdata());
					if (TextUtils.isEmpty(str_devdata.toString())) {
						str_devdata.append("0000000000000000000000");
					}
					
					// The state byte at characters 10-12 is expanded to a binary string so single
					// bits can be edited by index, then converted back to hex.
					StringBuffer str_state = new StringBuffer(Tool_TypeTranslated.hexString2binaryString(str_devdata.substring(10, 12)));
					
					str_devdata.replace(8, 10, "01");
					
					// 开关状态
					if (isOn) {
						// Index 0-1 holds the power pair: "01" for on and "10" for off.
						str_state.replace(0, 2, "01");
					} else {
						str_state.replace(0, 2, "10");
					}
					
					// 先清零第 5、6 位
					str_state.replace(6, 7, "0");
					str_state.replace(5, 6, "0");
						
					// Mode 0 gives index 6 = 1 and index 5 = 0; mode 1 sets both to 1, so when
					// both modes are chosen mode 1's pattern wins.
					if (airer_operate_arr[0]) {
						str_state.replace(6, 7, "1");
						
						str_state.replace(5, 6, "0");
					}
					
					if (airer_operate_arr[1]) {
						str_state.replace(5, 6, "1");
						
						str_state.replace(6, 7, "1");
					}
					
					// Mode 2 maps to index 7 and mode 3 to index 3; for example on with modes 0
					// and 2 gives "01" at 0-1, 0 at 5, 1 at 6 and 1 at 7.
					if (airer_operate_arr[2]) {
						str_state.replace(7, 8, "1");
					} else {
						str_state.replace(7, 8, "0");
					}
					
					if (airer_operate_arr[3]) {
						str_state.replace(3, 4, "1");
					} else {
						str_state.replace(3, 4, "0");
					}
					
					str_devdata.replace(10, 12, Tool_TypeTranslated.binaryString2hexString(str_state.toString()));
					// Characters 12-18 are cleared so no earlier values travel with this state.
					str_devdata.replace(12, 18, "000000");
					airerTranDevice.setDevdata(str_devdata.toString());
					device = airerTranDevice;
					break;
				case 30:   //窗帘
					if (device.getSubtype()==2) {
						TranDevice curtainDevice = (TranDevice) device;
						curtainDevice.setPower(isOn);
						StringBuffer curtain_buffer = new StringBuffer(curtainDevice.getDevdata());
						if (TextUtils.isEmpty(curtain_buffer.toString())) {
							curtain_buffer.append("00020001000000");
						}
						
						// Only the first eight characters of the existing or template data are
						// kept; the two-character state from CurtainPercentBSOperateView replaces
						// the rest.
						String substring = curtain_buffer.substring(0, 8);
						
						curtainDevice.setDevdata(substring+curtainPercentBSState);
						device = curtainDevice;
					} else {
						TranDevice curtainDevice = (TranDevice) device;
						curtainDevice.setPower(isOn);
						StringBuffer curtain_buffer = new StringBuffer(curtainDevice.getDevdata());
						if (TextUtils.isEmpty(curtain_buffer.toString())) {
							curtain_buffer.append("00010000000000");
						}
						
						// "00" and "0B" are handled first, which also keeps "0B" away from the
						// decimal parse below where it would throw.
						if (instructions.equals("00")) {
							curtain_buffer.replace(8, 12, "8080");
						} else if (instructions.equals("0B")) {
							curtain_buffer.replace(8, 12, "4040");
						} else {
							curtain_buffer.replace(8, 12, "0101");
							// The decimal value is rewritten as lowercase hex and padded to two
							// characters below 16. For example, the default "05" stays "05" and
							// "16" becomes "10".
							String str=Integer.toHexString(Integer.parseInt(instructions));
							if (Integer.parseInt(instructions)<16) {
								str="0"+str;
							}
							curtain_buffer.replace(12, 14, str);
						}
						curtainDevice.setDevdata(curtain_buffer.toString());
						device = curtainDevice;
					}
					break;
				case 36:// 地暖
					TranDevice floorHeatDevice = (TranDevice) device;
					if(isOn){
						// Floor heating always sends one of two fixed four-character values,
						// ignoring any existing devdata.
						floorHeatDevice.setDevdata("8180");
					}else{
						floorHeatDevice.setDevdata("8100");
					}
					device = floorHeatDevice;
					break;
				case 39:
					TranDevice bathHeaterDevice = (TranDevice) device;
					// The bath heater state arrives as a binary string and is appended as hex
					// after the fixed prefix "80FF".
					StringBuffer bathHeater_buffer = new StringBuffer("80FF");
					bathHeater_buffer.append(Tool_TypeTranslated.binaryString2hexString(bathHeaterState));
					bathHeaterDevice.setDevdata(bathHeater_buffer.toString());
					device = bathHeaterDevice;
					break;
				case 40:
					// "00" is both the default and the no-mode value, so saving before a mode is
					// picked is refused with a toast.
					if (sweepFloorState.equals("00")) {
						Util.showToast(context, context.getResources().getString(R.string.select_one_of_the_modes));
						return;
					}
					
					TranDevice sweepFloorDevice = (TranDevice) device;
					sweepFloorDevice.setDevdata(sweepFloorState);
					device = sweepFloorDevice;
					break;
			}
			// The dialog cannot be dismissed by the user; only a reply, the timeout, an error code
			// 701 or onDestroy closes it.
			dialogWithWaitTip = new DialogWithWaitTip(context, context.getResources().getString(R.string.save)
					+ context.getResources().getString(R.string.air_wind_speed_middle));
			dialogWithWaitTip.show();
			dialogWithWaitTip.setCancelable(false);
			isSent = true;
			
			if (isNew) {
				// A new task gets a random UUID as its id and is always created enabled.
				task = new TimerTask(UUID.randomUUID().toString(), hour, minute, day_list, isrepeated, true);
				CMD18_AddTimerTask cmd18_AddTimerTask = new CMD18_AddTimerTask(task, device);
				PublicCmdHelper.getInstance().sendCmd(cmd18_AddTimerTask);
			} else {
				// Editing reuses the existing schedinfo so its id is kept, and overwrites its
				// time, days and repeat flag; it is also re-enabled.
				task = timerInfo.getSchedinfo();
				task.setHour(hour);
				task.setMinute(minute);
				task.setDay(day_list);
				task.setRepeated(isrepeated);
				task.setEnabled(true);
				
				CMD20_ModifyTimer cmd20_ModifyTimer = new CMD20_ModifyTimer(task, device);
				PublicCmdHelper.getInstance().sendCmd(cmd20_ModifyTimer);
			}
		} else {
			Util.showToast(context, context.getResources().getString(R.string.er0));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Dismissal is posted in case destruction happens while a reply is still pending and
			// the dialog is showing.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (dialogWithWaitTip!=null)
						dialogWithWaitTip.cancel();
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public void receiveCMDFF(Message msg) {
		super.receiveCMDFF(msg);
		CMDFF_ServerException cmdff = (CMDFF_ServerException) msg.obj;
		// Only error code 701 is handled here: the wait dialog is closed and the screen finished;
		// other codes get only the parent's handling.
		if (cmdff.getCode() == 701) {
			try {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (dialogWithWaitTip != null) {
							dialogWithWaitTip.cancel();
						}
					}
				});
			} catch (Exception e) {
			}
			onBackPressed();
		}
	}
}
