/*
 * Shows and edits two settings of a floor-heating device held in GlobalData: the rise temperature
 * and a factory reset. Both settings live as hex text inside the TranDevice devdata string.
 * initData reads that string, and the click handlers patch fixed character positions (a command
 * code at 8-10, the temperature at 42-44) before calling send. Control results, online notices and
 * LAN events for the same device_id all lead back to initData, which is also where a finished
 * reset is detected. A reset starts a countdown on the Handler, which times out unless a later
 * initData finds the completion code first.
 */
package com.prirolia.activities.heater;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.custom_view.FloorHeatSetItemView;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.dialog.PickDialog;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 地暖设置
 */
public class Heater_SetActivity extends ParActivity implements
		android.view.View.OnClickListener{
	private String device_id;
	private Device device;
	private FloorHeatSetItemView f_restore,f_temp_up;
	/**
	 * temp_up mirrors the last value read from devdata and seeds the picker; time counts the
	 * seconds left for a reset to complete.
	 */
	private int  temp_up,time = 15;
	/**
	 * Created on first need, by either initData or the reset confirmation.
	 */
	private Handler handler;
	private Runnable run = new Runnable() {
		
		@Override
		public void run() {
			// Each run subtracts one before checking, so with time reset to 15 and the first run
			// posted at once, the timeout fires on the fifteenth run, about 14 seconds after the
			// reset is sent.
			time--;
			if(time == 0){
				Util.showToast(context, getResources().getString(R.string.recovery_overtime));
				cancelProgressDialog();
				handler.removeCallbacks(run);
				return;
			}
			
			// Reschedules itself every second until time reaches zero or removeCallbacks stops it.
			handler.postDelayed(run,1000);
		}
	};
	private DialogWithWaitTip dialogWithWaitTip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heater_set);
		// Pairs with the unregister in onDestroy; the two @Subscribe methods receive LAN events
		// only while registered.
		EventBus.getDefault().register(this);
		device_id = getIntent().getStringExtra("device_id");
		initView();
		initData();
		initListener();
	}
	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		Util.cancelAllDialog(context);
		CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
		// Every device in the online notification is compared with this page's device.
		if (cmdfc.lists(device_id)) {
			initData();
		}
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (handler != null) {
			// Stops a pending countdown so it cannot toast or touch the dialog after the page is
			// gone.
			handler.removeCallbacks(run);
		}
		cancelProgressDialog();
		super.onDestroy();
	}
	private void initView() {
		f_temp_up = (FloorHeatSetItemView) findViewById(R.id.f_temp_up);
		f_restore = (FloorHeatSetItemView) findViewById(R.id.f_restore);
	}

	private void initData() {
		try {
			// device_id获取正常
			if (device_id != null) {
				// Holds the shared list's lock across the search so the list cannot change between
				// size() and get(i); device is only replaced on a match, so an earlier value stays
				// if none is found.
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = GlobalData.getInfos().get(i);
							break;
						}
					}
					if(device!=null){
						// The cast throws for a device that is not a TranDevice, and the catch
						// below only prints it.
						String devdata = ((TranDevice) device).getDevdata();
						if(devdata.length()>=44){  //数据完整
							//  上升温度
							temp_up = Integer.parseInt(devdata.substring(42, 44), 16);
							f_temp_up.setItemDataText(temp_up+ "°C");
							//  D4-D5 命令：
							String recovery = devdata.substring(8,10);
							// Code 6C means a reset finished, so the countdown is cancelled before
							// it can report a timeout; any refresh that finds 6C, including the
							// first one in onCreate, shows the success toast.
							if("6C".equalsIgnoreCase(recovery)){
								if(handler == null){
									handler = new Handler();
								}
								handler.removeCallbacks(run);
								Util.showToast(context, getResources().getString(R.string.recovery_success));
								cancelProgressDialog();
							}
						}
					}
				}
			}

			else {
				Util.showToast(context, context.getResources().getString(R.string.er113));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void cancelProgressDialog() {
		// Nulling the field makes showProgressDialog build a fresh dialog next time.
		if (dialogWithWaitTip != null) {
			dialogWithWaitTip.cancel();
			dialogWithWaitTip = null;
		}
	}
	private void showProgressDialog() {
		if (dialogWithWaitTip == null) {
			dialogWithWaitTip = new DialogWithWaitTip(context, "");
		}
		dialogWithWaitTip.setImage(false);
		dialogWithWaitTip.seText(context.getResources().getString(R.string.recovery_hint));
		dialogWithWaitTip.show();
	}

	private void initListener() {
		f_restore.setOnClickListener(this);
		f_temp_up.setOnClickListener(this);
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				// arg1 9 marks a control result, which only matters when it names this page's
				// device.
				switch (msg.arg1) {
				case 9:
					CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
					if (device_id.equals(cmd09.getStatus().getId())) {
						initData();
					}
					break;
				}
			}
		});
	}
	
	/**
	 * 局域网控制回调
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {
		// The instanceof check guards the cast, since the event can carry other server commands.
		if(lanDeviceControlEvent.getServerCmd() instanceof CMD09_ServerControlResult){
			CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) lanDeviceControlEvent.getServerCmd();
			if(device_id.equals(cmd09.getStatus().getId())){
				initData();
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent){
		if(lanDeviceStatusChangeEvent.getServerCmd() instanceof CMDFC_ServerNotifiOnline){
			CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent.getServerCmd();
			// Only the first device in the notice's list is compared.
			if (device_id.equals(cmdfc.getDeviceList().get(0).getId())) {
				initData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.f_temp_up:
			final PickDialog pickDialog= new PickDialog(this);
			pickDialog.show();
			// The picker is bounded to 25-125 and opens on the current temp_up.
			pickDialog.setTitle(getResources().getString(R.string.floorheat_range)+"25-125°C");
			pickDialog.setMinAndMaxValue(25, 125,null,  new PickDialog.OnSelectItemListener() {
				@Override
				public void onSelectString(String sigleData, String[] moreData) {
				}
				@Override
				public void onConfirm(final String sigleData, String[] moreData) {
				    // The edit and send are handed to Utils.executors, and the dialog is dismissed
				    // right after queueing without waiting for the send; a non-numeric selection
				    // or any other exception is dropped by the empty catch.
				    Utils.executors.execute(new Runnable() {
						@Override
						public void run() {
							
							try {
								Integer temp = Integer.valueOf(sigleData);
								// toHexString gives lowercase hex, for example 125 gives "7d" and
								// 25 gives "19"; get16Stringto2 keeps the result at two
								// characters.
								String hex_temp_up = get16Stringto2(Integer.toHexString(temp));
								
								if(device!=null){
								TranDevice td = (TranDevice) device;
								String devdata = td.getDevdata();
								// The 42-44 replace needs at least 44 characters; shorter data
								// sends nothing.
								if(devdata.length()>=44){  //数据完整
								    StringBuffer sb = new StringBuffer(devdata);
								    // D4-D5:
								    sb.replace(8, 10, "6B");
								    //  上升温度
								    sb.replace(42, 44, hex_temp_up);
								    td.setDevdata(sb.toString());
								    send(td);
								}
							}
							
							} catch (Exception e) {
							}
							
						}
					});
				    pickDialog.dismiss();
				}
			}, temp_up);
			
			
			break;
		case R.id.f_restore:
			// Confirming writes command 6A and sends it; the wait dialog and countdown start even
			// when device is null or devdata is under 40 characters and nothing was sent.
			new DialogWithOkAndCancel(this, "提示", "是否确定恢复出厂设置", getResources().getString(R.string.str_cancel),
					getResources().getString(R.string.str_ok),
					new DialogWithOkAndCancel.UpDataListener() {
					
					@Override
					public void Callback() {
						if(device!=null){
							TranDevice td = (TranDevice) device;
							String devdata = td.getDevdata();
							if(devdata.length()>=40){  //数据完整
							    StringBuffer sb = new StringBuffer(devdata);
							    // D4-D5:
							    sb.replace(8, 10, "6A");
							    td.setDevdata(sb.toString());
							    send(td);
							}
						}
						
						showProgressDialog();
						if(handler == null){
							handler = new Handler();
						}
						handler.removeCallbacks(run);
						// Removing pending runs before restarting from 15 keeps one countdown
						// active when the reset is confirmed again.
						time = 15;
						handler.post(run);
					}
					}).show();
			break;
		}
	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	/****
	 * 十六进制字符串转两位长度 ，不够补0
	 * @param s
	 * @return
	 */
	public String get16Stringto2(String s){
		// Returns s when it has two characters, prefixes a 0 to one character ("a" becomes "0a"),
		// and gives "00" for any other length, including empty or three or more.
		String resultS = "00";
		
		if (s.length() != 2) {
            if (s.length() == 1) {
                StringBuffer sb = new StringBuffer();
                sb.append("0").append(s);
                resultS = sb.toString();
            } else {
                resultS = "00";
            }
        }else{
        	resultS = s;
        }
		return resultS;
	}


}
