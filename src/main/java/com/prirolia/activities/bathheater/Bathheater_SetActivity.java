/*
 * Shows and edits one bath heater's settings: an on/off switch and a temperature. Both come from
 * the TranDevice whose id matches the "device_id" intent extra in the shared GlobalData list.
 * initData finds that device, and refreshView decodes its 16-character hex devdata into isOn and
 * temp, then posts message 0 so the handler writes them to the views. User changes overwrite
 * devdata with a short command string and pass the device to send. Server notices, EventBus events
 * and the base-class callback each rerun initData then refreshView for this device id.
 */
package com.prirolia.activities.bathheater;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.popwindow.SelectPicPopupWindowBathheater_Time;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class Bathheater_SetActivity extends ParActivity implements View.OnClickListener{

	private TextView txt_temp;
	private WiperSwitch wiperSwitch;
	/**
	 * Mirrors the switch state; set either from decoded devdata or from the user toggling the
	 * switch.
	 */
	private Boolean isOn = false;
	
	private DialogWithOkAndCancel dialogWithOkAndCancel;
	
	private TranDevice tranDevice;
	private String device_id;
	
	/**
	 * Whole degrees shown as "N°C"; filled from the last hex byte of devdata or from the popup's
	 * pick.
	 */
	private int temp;
	
	
	/**弹出窗口*/
	private SelectPicPopupWindowBathheater_Time selectPicPopupWindowBathheaterTime;
	
	/**
	 * Created in a field initializer while the activity is built on the main thread, so
	 * handleMessage runs on the UI thread; only message 0 changes the views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				wiperSwitch.setChecked(isOn);
				txt_temp.setText(temp + "°C");
				break;

			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bathheater_set);
		// Paired with unregister in onDestroy so the bus drops its reference to this activity.
		EventBus.getDefault().register(this);
		
		device_id = getIntent().getStringExtra("device_id");
		
		// Order matters: views must exist before refreshView posts its update, and initData must
		// set tranDevice before refreshView reads it.
		findView();
		initData();
		refreshView();
		setCallbackListerner(new OnHandlerCallbackListerner() {
            @Override
            public void viewOperator(Message msg) {
                // Only a callback whose arg1 is 9 reloads the device; other values are ignored.
                switch (msg.arg1) {
                    case 9:
                        initData();
                        refreshView();
                        break;
                    default:
                        break;
                }
            }
        });
	}
	
/**
 * Scans the shared list and keeps the first entry whose id matches; if none matches, tranDevice
 * keeps its previous value (null on first call) and refreshView then does nothing.
 */
public void initData() {
		  
		  try {
			  
			  if(device_id != null) {
				  // Locks the list object returned by GlobalData.getInfos() while iterating so
				  // other holders of that lock cannot change it mid-scan.
				  synchronized (GlobalData.getInfos()) {
					  	for (int i = 0; i < GlobalData.getInfos().size(); i++) {
				    		if(GlobalData.getInfos().get(i).getId().equals(device_id)) {
				    			tranDevice = (TranDevice) GlobalData.getInfos().get(i);
				    			break;
				    		}
				    	}
				  }
			  }else {
				  Util.showToast(context, context.getResources().getString(R.string.er113));
				  return;
			  }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void findView() {
		wiperSwitch = (WiperSwitch) findViewById(R.id.wiperSwitch_overheat);
		txt_temp = (TextView) findViewById(R.id.txt_temp);
		wiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
				// Builds "81" plus "01" or "00", so switching on sends "8101"; this overwrites
				// devdata on the shared device object until the next status arrives.
				StringBuffer stringBuffer = new StringBuffer("81");
				isOn = CheckState;
				stringBuffer.append(isOn ? "01":"00");
				tranDevice.setDevdata(stringBuffer.toString());
				send(tranDevice);
			}
		});
	}
	
	public void refreshView() {
		String devdata = tranDevice != null ? tranDevice.getDevdata() : null;
		// Only a devdata of exactly 16 characters is decoded; anything else leaves isOn, temp and
		// the views unchanged.
		if(devdata != null && devdata.length() == 16) {
			// Characters 8–9 as a binary string: its first character sets isOn, its second
			// triggers the recovery success toast.
			String emind = Tool_TypeTranslated.hexString2binaryString(devdata.substring(8, 10));
			if(emind.substring(0, 1).equals("1")) {
				isOn = true;
			}else {
				isOn = false;
			}
			
			if(emind.substring(1, 2).equals("1")) {
				handler.sendEmptyMessage(2);
				Util.showToast(context, context.getResources().getString(R.string.recovery) +context.getResources().getString(R.string.success));
			}
			
			// Last two hex characters, e.g. "2D" gives 45, shown as "45°C".
			temp = Integer.parseInt(devdata.substring(14, 16), 16);
			// Drops any still-pending update so only the newest decoded state reaches the views.
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessage(0);
		
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.layout_recovery: // 恢复设置
			// The dialog is built once and reused; confirming sends "83" for this device.
			if(dialogWithOkAndCancel == null) {
				dialogWithOkAndCancel = new DialogWithOkAndCancel(this, context.getResources().getString(R.string.tip), context.getResources().getString(R.string.floorheat_is_recovery_set), context.getResources().getString(R.string.floorheat_cancel), context.getResources().getString(R.string.floorheat_confirm), new DialogWithOkAndCancel.UpDataListener() {
					@Override
					public void Callback() {
						tranDevice.setDevdata("83");
						send(tranDevice);
					}
				});
			}
			
			dialogWithOkAndCancel.show();
			break;
		case R.id.layout_time: // 温度设置
			// Built once and reused; the callback shows the chosen value at once and then sends
			// "82" plus its hex, e.g. 30 gives "821e".
			if(selectPicPopupWindowBathheaterTime == null) {
					selectPicPopupWindowBathheaterTime = new SelectPicPopupWindowBathheater_Time(this, new String[66], 1, new SelectPicPopupWindowBathheater_Time.UpDataPopupListener() {
						
						@Override
						public void CallBack(int t) {
							temp = t;
							handler.removeCallbacksAndMessages(null);
							handler.sendEmptyMessage(0);
							
							StringBuffer stringBuffer = new StringBuffer("82");
							stringBuffer.append(Integer.toHexString(temp));
							tranDevice.setDevdata(stringBuffer.toString());
							send(tranDevice);
						}
					}); 
			}
			
			selectPicPopupWindowBathheaterTime.showAtLocation(txt_temp, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Closes the activity explicitly after the default back handling.
		finish();
	}

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void receiveCMDFC(Message msg) {
        super.receiveCMDFC(msg);
        CMDFC_ServerNotifiOnline cmd = (CMDFC_ServerNotifiOnline) msg.obj;
        // Every device in the notice is compared with this screen's id.
        if (cmd.lists(device_id)) {
            initData();
            refreshView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {
        // Only control-result commands are considered; the status id must equal this screen's
        // device id.
        if (lanDeviceControlEvent.getServerCmd() instanceof CMD09_ServerControlResult) {
            CMD09_ServerControlResult cmd = (CMD09_ServerControlResult) lanDeviceControlEvent.getServerCmd();
            if (device_id.equals(cmd.getStatus().getId())) {
                initData();
                refreshView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {
        if (lanDeviceStatusChangeEvent.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
            CMDFC_ServerNotifiOnline cmd = (CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent.getServerCmd();
            // Only the first entry of the notice's device list is compared with this screen's id.
            if (device_id.equals(cmd.getDeviceList().get(0).getId())) {
                initData();
                refreshView();
            }
        }
    }
}
