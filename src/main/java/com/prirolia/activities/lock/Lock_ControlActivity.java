/*
 * Configures an add operation for the lock named by the "device_id" and "sn" extras. It resolves
 * the cached device from GlobalData, shows the sn, and lets the user pick a duration in seconds
 * from a bottom popup. Pressing add shows a waiting dialog and sends a command built from the sn
 * and the chosen seconds. A LAN control event, or a callback whose arg1 is 9, switches the dialog
 * to success; one second later the dialog closes and the activity finishes. The handler owns the
 * single dialog instance that all these paths share.
 */
package com.prirolia.activities.lock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.popwindow.SelectPicPopupWindowLock_Time;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.GateLockDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class Lock_ControlActivity extends ParActivity implements View.OnClickListener {
	private Context context = this;
	
	private Device device;
	
	private String device_id; // 设备ID
	
	private String sn;
	
	/**
	 * Duration used by sendData and passed to the popup as its starting value; it stays 30 until
	 * the popup callback changes it.
	 */
	private int second = 30;
	
	private TextView txt_device_mac;
	private TextView txt_time;
	
	private SelectPicPopupWindowLock_Time menuWindow;
	
	/**
	 * Created lazily by handler messages 0 and 1 and reused while non-null. It is set back to null
	 * by message 3 and by onBackPressed.
	 */
	private DialogWithWaitTip dialogWithWaitTip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_control_center);
		device_id = getIntent().getStringExtra("device_id");
		sn = getIntent().getStringExtra("sn");
		// Registered before any view setup; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		
		findView();
		
		initData();
		
		refrehView();
		
		setCallbackListerner(new OnHandlerCallbackListerner() {
			
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 9:
					handler.sendEmptyMessage(1);
					break;
				}
			}
		});
	}
	
	public void findView(){
		txt_device_mac = (TextView) findViewById(R.id.txt_device_mac);
		txt_time = (TextView) findViewById(R.id.txt_time);
	}
	
	public void refrehView(){
		txt_device_mac.setText(sn);
	}
	
	/**
	 * Scans the shared device list while holding that list's lock and keeps the first entry whose
	 * id matches. If none matches, device stays null. A null device_id only shows a toast.
	 */
	private void initData() {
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
	
	@Override
	public void onBackPressed() {
		// Drops the dialog reference without cancelling the dialog, then finishes.
		dialogWithWaitTip = null;
		finish();
	}
	
	@Override
	public void receiveCMDFF(Message msg) {
		super.receiveCMDFF(msg);
		// Only cancels the dialog; the reference stays set, so a later message 0 or 1 reuses this
		// dialog instead of creating a new one.
		if(dialogWithWaitTip != null){
			dialogWithWaitTip.cancel();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.layout_time:
			selectorTime();
			break;
			
		case R.id.btn_add:
			add();
			break;
		}
		
	}
	
	public void add(){
		// Message 0 shows the dialog in its waiting state before the command goes out.
		handler.sendEmptyMessage(0);
		sendData();
	}
	
	public void selectorTime(){
		menuWindow = new SelectPicPopupWindowLock_Time(Lock_ControlActivity.this,new String[43], second, new SelectPicPopupWindowLock_Time.UpDataPopupListener() {
			
			@Override
			public void CallBack(int _second) {
				second = _second;
				txt_time.setText(second + "s");
			}
		});
		menuWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	public void sendData(){
		// With no resolved device, this only retries the lookup and sends nothing; the user has to
		// press add again.
		if (device == null) {
			initData();
		} else {
			GateLockDevice sendDevice = (GateLockDevice) device;
			StringBuffer sb = new StringBuffer();
			sb.append("A6");
			sb.append(sn);
			// The seconds are appended as lowercase hex, so the default 30 becomes "1e" and the
			// payload is "A6" + sn + "1e".
			sb.append(Integer.toHexString(second));
			// The command travels in the cached device object's own devdata, so that shared object
			// is modified before send.
			sendDevice.setDevdata(sb.toString());
			send(sendDevice);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent){
		handler.sendEmptyMessage(1);
	}
	
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 0:
				if(dialogWithWaitTip == null){
					dialogWithWaitTip = new DialogWithWaitTip(context, "");
					dialogWithWaitTip.show();
				}
			
				dialogWithWaitTip.setImage(false);
				dialogWithWaitTip.seText(context.getResources().getString(R.string.adding));
				break;
				
			case 1:
				if(dialogWithWaitTip == null){
					dialogWithWaitTip = new DialogWithWaitTip(context, "");
					dialogWithWaitTip.show();
				}
			
				dialogWithWaitTip.setImage(true);
				dialogWithWaitTip.seText(context.getResources().getString(R.string.add_success));
				// Message 3 fires one second later to close the dialog and leave the screen.
				handler.sendEmptyMessageDelayed(3, 1000);
				break;
				
			case 3:
				if(dialogWithWaitTip != null){
					dialogWithWaitTip.cancel();
					dialogWithWaitTip = null;
				}
				onBackPressed();
				break;
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking; the same page name is passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("配置2.4G副锁"); //统计页面
		MobclickAgent.onResume(context);		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("配置2.4G副锁"); 
		MobclickAgent.onPause(context);
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
