/*
 * Shows and controls one device whose state is held in a hex string (devdata) on a shared Device
 * object. In that string, chars 0–4 give a type, 8–10 a code this screen overwrites, 10–12 a byte
 * of eight flag bits, 12–14, 14–16 and 16–18 three minute counts, and 18–20 a position code.
 * onCreate looks the device up by the intent's id, hides sections by type, sends the string once
 * with "02" at 8–10, and queues refreshView, which decodes the string into fields and paints the
 * buttons, switches and timer labels. User actions change those same fields and call sendData,
 * which re-encodes them with "01" at 8–10 and sends. Status pushes from the base-class handler,
 * receiveCMDFC or the event bus reload the device from the global list and queue another
 * refreshView.
 */
package com.prirolia.activities.airer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.popwindow.SelectPicPopupWindowAirer_Time;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 衣架
 */
public class Airer_MainActivity extends ParActivity implements View.OnClickListener {

	private Context context = Airer_MainActivity.this;
	private Button btn_rise, btn_drop, btn_curtain_pause, btn_bakedry,btn_winddry;
	
	/**
	 * Read from the intent extra "device_id"; every update path compares incoming ids against it.
	 */
	private String device_id ;
	/**
	 * Set to the matching entry of GlobalData.getInfos() itself, so setDevdata here changes that
	 * shared entry. It stays null until initData finds a match, and it is cast to TranDevice
	 * wherever devdata is read.
	 */
	Device device;

	/**
	 * Decoded fields of the flag byte at chars 10–12, each holding one or two binary digits.
	 * refreshView fills them, and sendData concatenates them back in declaration order to rebuild
	 * the byte.
	 */
	private String operate = "";
	private String voice = "";
	private String disinfection = "";
	private String anion = "";
	private String bakedry_mode = "";
	private String winddry_mode = "";
	private String lighting = "";
	/**
	 * Minute counts from chars 12–14 (wind), 14–16 (bake) and 16–18 (disinfection), parsed as hex,
	 * so "1E" gives 30.
	 */
	int winddry_minute=0;
	int bakedry_minute=0;
	int disinfection_minute=0;
	/**
	 * Position code from chars 18–20. "01" and "02" trigger the one-time toasts in refreshView,
	 * and "01" also permits the disinfection switch.
	 */
	String places = "00";
	
	boolean isCheckTime=false;

	private LinearLayout layout_disinfection;

	private TextView txt_title, txt_dry_time, txt_disinfection_time,txt_hint;
	SelectPicPopupWindowAirer_Time menuWindow;
	/**
	 * isbakedry and iswinddry follow the selected state set by bakedry() and winddry().
	 * isShowToast limits the position toast to one showing until a rise or drop tap sets it true
	 * again.
	 */
	boolean isbakedry=false,iswinddry=false,isShowToast=true;

	private WiperSwitch swbtn_disinfection,swbtn_lighting;
	private LinearLayout layout_operation_model;
	private View operation_model_line;//烘干模式 线
	private RelativeLayout layout_operation_model_timer;//烘干模式 定时器
	private View disinfection_line;//杀菌 线
	private RelativeLayout layout_disinfection_timer;//杀菌 定时器
	
	/**
	 * Every update path clears this handler's queue before posting runnable, so at most one
	 * refreshView from these paths is pending.
	 */
	private Handler handler = new Handler();
	
	Runnable runnable = new Runnable() {
        @Override
        public void run() {
                refreshView();
        }
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isCheckTime){
			isCheckTime = false;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airer_main);
		// 获取设备编号
		device_id = this.getIntent().getStringExtra("device_id");
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		// 数据初始化
		initData();
		// 寻找控件
		findView();
		// Order matters: initData runs before findView so the title can come from device, and
		// changeType needs the views findView looked up.
		changeType();
		// Posting defers refreshView until the main looper runs it after onCreate returns;
		// clearing first drops any earlier pending refresh.
		handler.removeCallbacksAndMessages(null);
		handler.post(runnable);
		if(device != null){
			TranDevice tranDevice = (TranDevice)device;
			// A copy of devdata gets "02" in chars 8–10 and is sent once on open; strings shorter
			// than 20 chars are not sent. Because it is stored back with setDevdata, the shared
			// device carries "02" there until sendData writes "01".
			StringBuffer buff = new StringBuffer(tranDevice.getDevdata());
			if(buff != null && !"".equals(buff) && buff.length()>=20){
				buff.replace(8, 10,"02");
				tranDevice.setDevdata(buff.toString());
				send(tranDevice);
			}
			
			// Registered only when a device was found. A message with arg1 9 carries a
			// CMD09_ServerControlResult; if its status id is this device's, the device is reloaded
			// and a refresh queued.
			super.setCallbackListerner(new OnHandlerCallbackListerner() {
				@Override
				public void viewOperator(Message msg) {
					switch (msg.arg1) {
					case 9:
						CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
						if(device_id.equals(cmd09.getStatus().getId())){
							initData();
							handler.removeCallbacksAndMessages(null);
							handler.post(runnable);
						}
						break;
					default:
						break;
					}
				}
			});
			
		}
	}

	/**
	 * 寻找控件
	 */
	public void findView() {
		btn_rise = (Button) findViewById(R.id.btn_rise);
		btn_drop = (Button) findViewById(R.id.btn_drop);
		btn_curtain_pause = (Button) findViewById(R.id.btn_curtain_pause);
		btn_bakedry = (Button) findViewById(R.id.btn_bakedry);
		btn_winddry = (Button) findViewById(R.id.btn_winddry);
		swbtn_disinfection = (WiperSwitch) findViewById(R.id.swbtn_disinfection);
		swbtn_lighting = (WiperSwitch) findViewById(R.id.swbtn_lighting);
		txt_title = (TextView) findViewById(R.id.tv_title);

		txt_dry_time = (TextView) findViewById(R.id.txt_dry_time);
		txt_disinfection_time = (TextView) findViewById(R.id.txt_disinfection_time);
		txt_hint=(TextView)findViewById(R.id.txt_hint);
		layout_operation_model=(LinearLayout)findViewById(R.id.layout_operation_model);
		layout_disinfection=(LinearLayout)findViewById(R.id.layout_disinfection);
		operation_model_line=findViewById(R.id.operation_model_line);
		layout_operation_model_timer=(RelativeLayout)findViewById(R.id.layout_operation_model_timer);
		disinfection_line=findViewById(R.id.disinfection_line);
		layout_disinfection_timer=(RelativeLayout)findViewById(R.id.layout_disinfection_timer);
	
		

		btn_rise.setOnClickListener(this);
		btn_drop.setOnClickListener(this);
		btn_curtain_pause.setOnClickListener(this);
		
		btn_bakedry.setOnClickListener(this);
		btn_winddry.setOnClickListener(this);

		txt_dry_time.setOnClickListener(this);
		txt_disinfection_time.setOnClickListener(this);
		
		if(device != null){
			txt_title.setText(device.getName());	
		}
		
		//灭菌 开关事件
		swbtn_disinfection.setOnChangedListener(new WiperSwitch.OnChangedListener() {

			@Override
			public void OnChanged(WiperSwitch wipSwitch, boolean CheckState) {
				// The switch is accepted only when places is "01" or the type chars are "0005";
				// otherwise it is forced back off with a toast. An accepted change zeroes the wind
				// and bake counts. Turning it on keeps disinfection_minute, and turning it off
				// zeroes it.
				if (device == null) {
					return;
				}
				if (device.isOnline()) {
					if(places.equals("01")||((TranDevice)device).getDevdata().substring(0, 4).equals("0005")){
						if (CheckState) {
							isShowDisinfectionTimer(true);
							disinfection = "1";
						} else {
							isShowDisinfectionTimer(false);
							disinfection = "0";
							disinfection_minute=0;
						}
						winddry_minute=0;
						bakedry_minute=0;
						sendData();
				}else{
						swbtn_disinfection.setChecked(false);
						isShowDisinfectionTimer(false);
						Util.showToast(context, context.getResources().getString(R.string.to_top));
					}
					
				} else {
					Util.showToast(context, context.getResources().getString(R.string.er105));// 设备在离线状态，不响应用户的操作
				}

			}
		});
		swbtn_lighting.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			
			@Override
			public void OnChanged(WiperSwitch wipSwitch, boolean CheckState) {
				// Unlike the disinfection switch, lighting has no position or type condition, and
				// all three minute counts are zeroed before sending.
				if (device == null) {
					return;
				}
				if (device.isOnline()) {
					if (CheckState) {
						lighting="1";
					} else {
						lighting="0";
					}
					disinfection_minute=0;
					winddry_minute=0;
					bakedry_minute=0;
					sendData();
				} else {
					Util.showToast(context, context.getResources().getString(R.string.er105));// 设备在离线状态，不响应用户的操作
				}

			}
		});
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// A linear search holds the shared list's monitor during the scan. With no match, device
		// keeps its previous value; any exception is printed and swallowed.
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
			} else
				Util.showToast(context, context.getResources().getString(R.string.er113));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void receiveCMDFC(Message msg) {
		// Base handling runs first; a match then reloads the device and queues a refresh, the same
		// as the other update paths.
		super.receiveCMDFC(msg);
		CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
		// Every device in the notification is compared with this screen's id.
		if (cmdfc.lists(device_id)) {
			initData();
			handler.removeCallbacksAndMessages(null);
			handler.post(runnable);
		}
	}

	/**
	 * 根据设备类型调整界面
	 */
	public void changeType() {
		// Only four type codes change the layout: "0001" shows both the disinfection and
		// operation-model sections, and "0002" hides both. "0003" hides disinfection and the bake
		// button, and "0004" hides only the bake button. Any other code leaves the inflated layout
		// as is, and visibility is never restored later.
		TranDevice d = (TranDevice)device;
		if (d != null && d.getDevdata() != null && d.getDevdata().length() != 0) {
			String type = d.getDevdata().substring(0, 4);
			//如果有灭菌功能
			if(type.equals("0001")){
				layout_disinfection.setVisibility(View.VISIBLE);
				layout_operation_model.setVisibility(View.VISIBLE);
			}else if(type.equals("0002")){
				layout_disinfection.setVisibility(View.GONE);
				layout_operation_model.setVisibility(View.GONE);
			}else if(type.equals("0003")){
				layout_disinfection.setVisibility(View.GONE);
				btn_bakedry.setVisibility(View.GONE);
			}else if(type.equals("0004")){
				btn_bakedry.setVisibility(View.GONE);
			}
			}
		}

	/**
	 * 刷新界面
	 * */
	public void refreshView() {
		if (device != null) {
			TranDevice d = (TranDevice)device;
			// Strings shorter than 20 characters leave the screen untouched.
			if (d.getDevdata().length() >= 20) {
				// The byte at chars 10–12 becomes eight binary digits that are split into fields.
				// For example, "4A" gives 01001010, so operate "01", voice "0", disinfection "0",
				// anion "1", bakedry_mode "0", winddry_mode "1", lighting "0".
				String binary = Tool_TypeTranslated.hexString2binaryString(d.getDevdata().substring(10, 12));
				operate=binary.substring(0,2);
				voice=binary.substring(2,3);
				disinfection=binary.substring(3,4);
				anion=binary.substring(4,5);
				bakedry_mode=binary.substring(5,6);
				winddry_mode=binary.substring(6,7);
				lighting=binary.substring(7,8);
				winddry_minute = Integer.parseInt(d.getDevdata().substring(12, 14),16);
				bakedry_minute = Integer.parseInt(d.getDevdata().substring(14, 16),16);
				disinfection_minute = Integer.parseInt(d.getDevdata().substring(16, 18),16);
				places = d.getDevdata().substring(18, 20);

				// 上升位置
				if (operate.equals("01")) {
					// operate "01", "10" and "00" select rise, drop and pause; "11" matches none
					// and leaves the three buttons as they were.
					rise(true);
					drop(false);
					pause(false);
				//下降位置
				} else if(operate.equals("10")){
					rise(false);
					drop(true);
					pause(false);
				//暂停位置
				}else if(operate.equals("00")){
					rise(false);
					drop(false);
					pause(true);
				}
				//UV杀菌 开关
				if(disinfection.equals("1")){
					// A count of zero shows an empty label rather than "0 minutes".
					swbtn_disinfection.setChecked(true);
					isShowDisinfectionTimer(true);
					//查看定时器 有没有
					if(disinfection_minute == 0){
						txt_disinfection_time.setText("");	
					}else{
						txt_disinfection_time.setText(disinfection_minute+context.getResources().getString(R.string.minute));//显示设置定时器的时间	
					}
				}else{
					swbtn_disinfection.setChecked(false);
					isShowDisinfectionTimer(false);
					txt_disinfection_time.setText("");	
				}
				
				if(lighting.equals("1")){
					swbtn_lighting.setChecked(true);
				}else{
					swbtn_lighting.setChecked(false);
				}
				
				//烘干
				if (bakedry_mode.equals("1") && winddry_mode.equals("1")) {
					// Both bits set is read as bake mode, and bakedry 0 with winddry 1 as wind
					// mode, matching what the bake and wind taps write in onClick. Any other pair,
					// including bakedry 1 with winddry 0, selects neither and hides the timer row.
					bakedry(true);
					winddry(false);
					checkOperationbtn();
					if(bakedry_minute == 0){
						txt_dry_time.setText("");	
					}else{
						txt_dry_time.setText(bakedry_minute+context.getResources().getString(R.string.minute));
					}
					
				}  else if (bakedry_mode.equals("0") && winddry_mode.equals("1")) {
					winddry(true);
					bakedry(false);
					checkOperationbtn();
					if(winddry_minute == 0){
						txt_dry_time.setText("");
					}else{
						txt_dry_time.setText(winddry_minute+context.getResources().getString(R.string.minute));
					}
					
				} else {
					winddry(false);
					bakedry(false);
					isShowOperationTimer(false);
					checkOperationbtn();
					txt_dry_time.setText("");
				}
			
				/**
				 * 判断位置
				 * */
				if (places.equals("01")) {
					// Reaching "01" clears the rise button's selected state, and "02" clears the
					// drop button's. Either shows its toast once per rise or drop tap.
					rise(false);
					if (isShowToast) {
						Util.showToast(context, context.getResources().getString(R.string.has_reached_the_line));
						isShowToast=false;
					}
				}else if (places.equals("02")) {
				    drop(false);
				    if (isShowToast) {
				    	Util.showToast(context, context.getResources().getString(R.string.has_reached_the_assembly_line));
				    	isShowToast=false;
					}
				} 
			}
		}
	}

	/**
	 * 判断运行模式是否显示定时器
	 * 设备类型为0005时隐藏定时器
	 * */
	private void isShowOperationTimer(boolean isShow) {
		 // The first four chars are parsed as hex, so "0005" gives 5 and keeps the timer row
		 // hidden whatever isShow is; other types follow isShow.
		 if(device!=null){
			 com.prirolia.protocol.object.device.TranDevice device1=(com.prirolia.protocol.object.device.TranDevice)device;
			 int i= Integer.parseInt(device1.getDevdata().substring(0,4),16);
		if(i==5){
			operation_model_line.setVisibility(View.GONE);
			layout_operation_model_timer.setVisibility(View.GONE);
		}else{
			operation_model_line.setVisibility(isShow ? View.VISIBLE : View.GONE);
			layout_operation_model_timer.setVisibility(isShow ? View.VISIBLE : View.GONE);	
		}
		 } 
	}
	  
	/**
	 * 判断紫外线杀菌是否显示定时器
	 * 设备类型为0005时隐藏定时器
	 * */
	private void isShowDisinfectionTimer(boolean isShow) {
		// Applies the same type-5 rule as isShowOperationTimer to the disinfection timer row.
		if(device!=null){
			 com.prirolia.protocol.object.device.TranDevice device1=(com.prirolia.protocol.object.device.TranDevice)device;
			 int i= Integer.parseInt(device1.getDevdata().substring(0,4),16);
		if(i==5){
			disinfection_line.setVisibility(View.GONE);
			layout_disinfection_timer.setVisibility(View.GONE);
		}else{
			disinfection_line.setVisibility(isShow ? View.VISIBLE : View.GONE);
			layout_disinfection_timer.setVisibility(isShow ? View.VISIBLE : View.GONE);	
		}
		 }
	}

	@Override
	public void onClick(View arg0) {
		// This first switch is a gate. img_return and txt_right pass unchecked. Every other id,
		// img_time included, returns early with no device and returns with a toast if the device
		// is offline.
		switch (arg0.getId()) {
		case R.id.img_return:
		case R.id.txt_right:
			break;
		default:
			if (device != null) {
				if (!device.isOnline()) {
					Util.showToast(Airer_MainActivity.this,getResources().getString(R.string.device_offline_state));
					return;
				}
			} else
				return;
			break;
		}	
		// Every click past the gate zeroes all three minute counts, so a direction or mode change
		// sends zero minutes; only the picker callbacks below set a count afterwards.
		disinfection_minute=winddry_minute=bakedry_minute=0;
		switch (arg0.getId()) {
		case R.id.btn_rise:
			// Rise and drop re-arm the position toast in refreshView; pause does not.
			operate = "01";
			isShowToast=true;
			rise(true);
			drop(false);
			pause(false);
			sendData();
			break;
		case R.id.btn_drop:
			if (device.isOnline()) {
				operate = "10";
				isShowToast=true;
				rise(false);
				drop(true);
				pause(false);
				sendData();
			} else {

				Util.showToast(context, context.getResources().getString(R.string.er105));// 设备在离线状态，不响应用户的操作
			}

			break;
		case R.id.btn_curtain_pause:
			if (device.isOnline()) {
				operate = "00";
				rise(false);
				drop(false);
				pause(true);
				sendData();
			} else {
				Util.showToast(context, context.getResources().getString(R.string.er105));// 设备在离线状态，不响应用户的操作
			}
			break;
		case R.id.btn_bakedry:
			if (device.isOnline()) {
				winddry(false);
				// Turning bake on writes both mode bits as "1" and blocks the wind button, and
				// turning it off writes both as "0". The wind branch below writes winddry 1 with
				// bakedry 0, the pair refreshView reads as wind mode.
				if (isbakedry) {
					bakedry(false);
					winddry_mode = "0";
					bakedry_mode = "0";
					btn_winddry.setClickable(true);
					txt_dry_time.setText("0"+context.getResources().getString(R.string.minute));
				} else {
					bakedry(true);
					winddry_mode = "1";
					bakedry_mode = "1";
					btn_winddry.setClickable(false);
					txt_dry_time.setText(bakedry_minute+context.getResources().getString(R.string.minute));
				}
				checkOperationbtn();
				sendData();
			} else {
				Util.showToast(context, context.getResources().getString(R.string.er105));// 设备在离线状态，不响应用户的操作
			}

			break;
		case R.id.btn_winddry:
			if (device.isOnline()) {
				bakedry(false);
				if (iswinddry) {
					winddry(false);
					winddry_mode = "0";
					bakedry_mode = "0";
					txt_dry_time.setText("0"+context.getResources().getString(R.string.minute));
				} else {
					winddry(true);
					winddry_mode = "1";
					bakedry_mode = "0";
					txt_dry_time.setText(winddry_minute+context.getResources().getString(R.string.minute));
				}
				checkOperationbtn();
				sendData();
			} else {
				Util.showToast(context, context.getResources().getString(R.string.er105));// 设备在离线状态，不响应用户的操作
			}

			break;
		case R.id.txt_dry_time:
			if (device.isOnline()) {
				if (isbakedry||iswinddry) {
					// The picker starts from the active mode's count, which is zero after the
					// clear at the top of this method. The callback stores the chosen minutes into
					// that same mode's count and resends.
					int operationtime=0;
					if (winddry_mode == null) {
						operationtime=0; 
					}else{
					if (!isbakedry&&iswinddry) {
						operationtime=winddry_minute;
					}else if (isbakedry&&!iswinddry) {
						operationtime=bakedry_minute;
					}}
					menuWindow=new SelectPicPopupWindowAirer_Time(Airer_MainActivity.this, new String[37], operationtime,new SelectPicPopupWindowAirer_Time.UpDataPopupListener() {
						
						@Override
						public void CallBack(int s) {
							if (!isbakedry&&iswinddry) {
								winddry_minute=s;
							}else if (isbakedry&&!iswinddry) {
								bakedry_minute=s;
							}
							txt_dry_time.setText(s+context.getResources().getString(R.string.minute));
							sendData();
						}
					});
					menuWindow.showAtLocation(txt_disinfection_time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					
				}else{
					Util.showToast(context, context.getResources().getString(R.string.select_one_of_the_modes));
				}
		  }
			else {
				Util.showToast(context, context.getResources().getString(R.string.er105));// 设备在离线状态，不响应用户的操作
			}
			

			break;
		case R.id.txt_disinfection_time:
			if (device.isOnline()) {
				// The disinfection picker opens only while the switch is on; when it is off, the
				// tap does nothing and shows no toast.
				if (swbtn_disinfection.getChecked()) {
					menuWindow=new SelectPicPopupWindowAirer_Time(Airer_MainActivity.this, new String[7], disinfection_minute,new SelectPicPopupWindowAirer_Time.UpDataPopupListener() {
						
						@Override
						public void CallBack(int s) {
							disinfection_minute=s;
							txt_disinfection_time.setText(disinfection_minute+context.getResources().getString(R.string.minute));
							sendData();
						}
					});	
					menuWindow.showAtLocation(txt_disinfection_time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
			else {
				Util.showToast(context, context.getResources().getString(R.string.er105));//设备在离线状态，不响应用户的操作 
			}
			
			break;
		case R.id.img_return:
			onBackPressed();
			break;	
		case R.id.img_time:
			// Reaching this case means the device passed the online gate above.
			Intent intent1 = new Intent(this,TimerActivity.class);
			intent1.putExtra("device_id", device_id);
			startActivity(intent1);
			break;
		case R.id.txt_right:
			Intent intent = new Intent(this, Device_MsgActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the buttons' selected state, not the mode fields, so it must run after bakedry() and
	 * winddry() have set them. The hint shows only while bake is selected.
	 */
	private void checkOperationbtn() {
		if (!btn_bakedry.isSelected()&&!btn_winddry.isSelected()) {
			isShowOperationTimer(false);
		}else{
			isShowOperationTimer(true);
		}
		
		if (btn_bakedry.isSelected()) {
			txt_hint.setVisibility(View.VISIBLE);
		}else {
			txt_hint.setVisibility(View.GONE);
		}
	}

	/**
	 * 发送数据
	 * */
	public void sendData() {
		// Uses the same 20-character floor as refreshView. Chars 8–10 become "01" and 10–12 the
		// re-encoded flag byte, followed by the three counts and places. The result is stored on
		// the shared device before sending, so a refresh repaints it until a status update
		// replaces it.
		if(device!= null){
			TranDevice d = (TranDevice)device;
			if(d.getDevdata() != null){
				StringBuffer buff = new StringBuffer(d.getDevdata());
				if(buff == null || buff.length()<20){
					return;
				}
				buff.replace(8, 10,"01");
				buff.replace(10, 12,Tool_TypeTranslated.binaryString2hexString(operate+voice+disinfection+anion+bakedry_mode+winddry_mode+lighting));
				
				String windcd=null,bakedry=null,disinfection=null;
				// Pads single hex digits, so 5 gives "05" and 30 gives "1e", keeping each field
				// two characters wide for 0 to 255.
				if (Integer.toHexString(winddry_minute).length()==1) {
					windcd = "0"+Integer.toHexString(winddry_minute);
				}else {
					windcd = Integer.toHexString(winddry_minute)+"";
				}
				if (Integer.toHexString(bakedry_minute).length()==1) {
					bakedry = "0"+Integer.toHexString(bakedry_minute);
				}else {
					bakedry = Integer.toHexString(bakedry_minute)+"";
				}
				if (Integer.toHexString(disinfection_minute).length()==1) {
					disinfection = "0"+Integer.toHexString(disinfection_minute);
				}else {
					disinfection = Integer.toHexString(disinfection_minute)+"";
				}
				buff.replace(12, 14,windcd);
				buff.replace(14, 16,bakedry);
				buff.replace(16, 18,disinfection);
				buff.replace(18, 20,places);
				
				d.setDevdata(buff.toString());
				send(d);
			}
		}
	}

	/**
	 * Posts to the UI thread. The active direction button is both selected and disabled, so
	 * tapping it again does nothing until another state is shown; drop and pause work the same
	 * way.
	 */
	public void rise(final boolean is) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				btn_rise.setSelected(is);
				btn_rise.setEnabled(!is);
			}
		});

	}

	public void drop(final boolean is) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				btn_drop.setSelected(is);
				btn_drop.setEnabled(!is);
			}
		});
	}

	public void pause(final boolean is) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				btn_curtain_pause.setSelected(is);
				btn_curtain_pause.setEnabled(!is);
			}
		});
		
	}

	/**
	 * Selecting bake makes the wind button unclickable, and deselecting makes it clickable again.
	 */
	public void bakedry(boolean is) {
		
		isbakedry = is;
		btn_bakedry.setSelected(is);
		btn_winddry.setClickable(!is);
	}

	/**
	 * Leaves the bake button's clickability unchanged.
	 */
	public void winddry(boolean is) {
		iswinddry = is;
		btn_winddry.setSelected(is);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration from onCreate so the bus stops delivering to a destroyed screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Event-bus counterpart of the handler's arg1 9 case, delivered on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent){
		CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) lanDeviceControlEvent.getServerCmd();
		if(device_id.equals(cmd09.getStatus().getId())){
			initData();
			handler.removeCallbacksAndMessages(null);
			handler.post(runnable);
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent){
		CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) lanDeviceStatusChangeEvent.getServerCmd();
		// Only the first device in the notification's list is compared here, whereas receiveCMDFC
		// asks the command about this id.
		if (device_id.equals(cmdfc.getDeviceList().get(0).getId())) {
			initData();
			handler.removeCallbacksAndMessages(null);
			handler.post(runnable);
		}
	}
}
