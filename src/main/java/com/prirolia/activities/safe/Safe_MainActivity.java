/*
 * Shows one security device's live status and its day-by-day history as two pages of a ViewPager.
 * onCreate reads the device id from the intent and looks the device up in the shared GlobalData
 * list. It then builds the pages and wires up the tab view, arrows and buttons. refreshView turns
 * the device's devdata string into an image and text, chosen by device type and subtype. It runs
 * again when a control result or online notice for this device arrives, either through the
 * ParActivity message callback or through EventBus. History is requested for the day held in
 * currentDateInterval, and the reply fills the list adapter.
 */
package com.prirolia.activities.safe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.HistoryAdapter;
import com.prirolia.custom_view.LightRgbTagView;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD5E_QueryDeviceHistory;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD5F_ServerQueryHisrotyResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.Row;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.SafeDevice;
import com.prirolia.protocol.object.device.SecurityDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Tool_TimeZone;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Safe_MainActivity extends ParActivity implements View.OnClickListener{
	
	/**
	 * Comes from the "device_id" intent extra. It is matched against GlobalData entries and
	 * against the ids in server results and notices to decide whether to reload.
	 */
	private String device_id;
	private LightRgbTagView safeChangeTag;
	private Context context=this;
	private ViewPager pager;
	private List<View> viewList;
	private View statusV;
	private View historyV;
	private TextView titleT;
	private ImageView safeStatusIM;
	private TextView safeStatusTV;
	private ImageView electricityIM;
	private Button safeAlertB;
	private ListView historyList;
	private RelativeLayout deleteR;
	private Device device;
	private HistoryAdapter historyAdapter;
	/**
	 * Backs the history adapter. Each history result replaces it with a new list instead of
	 * appending to the old one.
	 */
	private List<Row> rows;
	/**
	 * True while the user has stepped to a day other than today with the arrows. While it is
	 * false, selectView resets the day to the current time.
	 */
	private boolean hasPreOrLast;
	/**
	 * Epoch milliseconds that pick the history day. searchHistory sends it as the query end time
	 * and derives that day's midnight as the start.
	 */
	private long currentDateInterval;
	private TextView dateTV;
	private RelativeLayout leftR;
	private RelativeLayout rightR;
	private String sn;
	/**
	 * Counts the one-second ticks since the last detection. It is reset to zero each time a
	 * detection restarts the timer.
	 */
	private int time=0;
	private Timer timer;
	private TimerTask task;
	/**
	 * Defaults to 1. It is overwritten only for type 0x19 devices whose devdata is longer than 30
	 * characters.
	 */
	private int childType=1;
	private TextView deviceDetailT;
	/**
	 * Built as a field while the activity is constructed on the main thread, so messages that the
	 * timer thread sends are handled on the UI thread and can touch views.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				time++;
				// The task first runs with no delay and then once a second, so the tenth tick
				// comes about nine seconds after the detection. The timer is then cancelled and
				// the status goes back to the not-detected image.
				if(time>=10){
					timer.cancel();
					safeStatusIM.setImageResource(R.drawable.ic_not_detection_people);
					safeStatusTV.setText(context.getResources().getString(R.string.not_detection_people));
					safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
				}
				break;
			default:
				break;
			}
		}
	};
	private String imei;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_status_history);
		
		TelephonyManager tm = (TelephonyManager) this  
                .getSystemService(Context.TELEPHONY_SERVICE);  
		imei=tm.getDeviceId();
		
		// Registered before any lookup so the @Subscribe methods below get LAN events. The
		// matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		device_id=getIntent().getStringExtra("device_id");
		sn=getIntent().getStringExtra("sn");
		// The order matters: findViews must run before initView and initEvent, which use the views
		// it finds. initData must run before initView, which needs the device it loads.
		findViews();
		initData();
		initView();
		initEvent();
		// Messages passed in through the ParActivity callback are routed by msg.arg1 to the
		// history, reload or control-result handling below.
		setCallbackListerner(new ParActivity.OnHandlerCallbackListerner() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 95: // history query result
					rows=new ArrayList<Row>();
					CMD5F_ServerQueryHisrotyResult d=(CMD5F_ServerQueryHisrotyResult)msg.obj;
					// An empty result still hands the new empty list to the adapter, which clears
					// the rows of the previous day. The reverse is skipped because the list was
					// just created empty.
					if(d.getRows().size()==0){
						if (rows != null && rows.size() > 0) {
							Collections.reverse(rows);
						}
						if (rows != null && historyAdapter != null) {
							historyAdapter.setList(rows);
						}
					}
					for (int i = 0; i < d.getRows().size(); i++) {
						Row r=d.getRows().get(i);
							// Rows are kept only when a device has been loaded. If device is null
							// the adapter still gets an empty list at the end.
							if(device!= null){
								rows.add(r);
							}
						// The adapter is updated once, after the loop reaches the last row. The
						// list is reversed first, so rows show in the opposite of the order
						// received. The update is posted to the UI thread whatever thread delivers
						// this message.
						if(i==d.getRows().size()-1){
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if (rows != null && rows.size()>0) {
										Collections.reverse(rows);
									}
									historyAdapter.setList(rows);
								}
							});
						}
					}
					break;
				case 101: // reload
					searchHistory();
					break;
				// A control result for this device closes any open dialogs, reloads the device
				// from GlobalData and redraws the status.
				case 9: // control result
					CMD09_ServerControlResult cmd09=(CMD09_ServerControlResult)msg.obj;
					if(device_id.equals(cmd09.getStatus().getId())){
						Util.cancelAllDialog(context);
						initData();
						refreshView();
					}
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * Scans the shared device list for the entry whose id equals device_id and keeps a reference
	 * in device. If no entry matches, device keeps its previous value.
	 */
	public void initData(){
		if(device_id!=null){
			// Locks on the list object itself, so other code that synchronizes on the same list
			// cannot change it during the scan.
			synchronized (GlobalData.getInfos()) {
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
						device = GlobalData.getInfos().get(i);
						if (device.getType() == 0x19) {
							TranDevice tranDevice = (TranDevice) device;
							if (tranDevice.getDevdata() != null&& tranDevice.getDevdata().length() > 30) {
								// Parses the first four characters of devdata as hex. For example,
								// "000A..." gives 10. A non-hex prefix would throw
								// NumberFormatException.
								childType = Integer.parseInt(tranDevice.getDevdata().substring(0,4), 16);
							}
						}
						break;
					}
				}	
			}
		}else{
			PublicCmdHelper.getInstance().initConnected();
			Util.showToast(context, context.getResources().getString(R.string.er0));
			onBackPressed();
		}
		
	}
	
	@SuppressWarnings("static-access")
	void initView() {
		viewList = new ArrayList<View>();
		if(device!=null){
			if(device.getType()==0x15){
				viewList.add(statusV);
			}else if(device.getType()==0x16){
				viewList.add(statusV);
			}else if(device.getType()==0x1A){
				if(device.getSubtype()==1||device.getSubtype()==2||device.getSubtype()==3||device.getSubtype()==4||device.getSubtype()==6){
					viewList.add(statusV);
				}else{
					// Type 0x1A subtypes without a status page hide the tab switcher, because
					// there is only one page to show.
					safeChangeTag.setVisibility(View.GONE);
				}
			}
			viewList.add(historyV);
			titleT.setText(device.getName());
			// The adapter is set only after viewList is filled, because getCount and
			// instantiateItem read that list.
			pager.setAdapter(pagerAdapter);
			pager.setOffscreenPageLimit(3);
			// A margin of -20 dp, converted to pixels by Util.Dp2Px, makes the pages overlap
			// slightly instead of leaving a gap.
			pager.setPageMargin(Util.Dp2Px(context, -20));
			// rows may still be null here. The first history result replaces it through setList.
			historyAdapter=new HistoryAdapter(context, rows, device);
			historyList.setAdapter(historyAdapter);
			refreshView();
			// With only the history page present, the view switches straight to history, which
			// also sends the first history query.
			if(viewList.size()==1){
				selectView(false);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Starts and ends analytics page tracking under a fixed page name, paired with onPause.
		MobclickAgent.onPageStart("安防");
		MobclickAgent.onResume(context);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("安防");
		MobclickAgent.onPause(context);
	}
	protected void onDestroy() {
		// Unregisters before super.onDestroy so no EventBus event reaches the activity after it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void findViews() {
		safeChangeTag=(LightRgbTagView)findViewById(R.id.safe_ichange);
		safeChangeTag.setLeftText(context.getResources().getString(R.string.realtime_state));
		safeChangeTag.setRightText(context.getResources().getString(R.string.history_record2));
		pager=(ViewPager)findViewById(R.id.safePager);
		
		LayoutInflater inflater=getLayoutInflater();
		// Both pages are inflated with no parent. The PagerAdapter attaches and detaches them as
		// the pager asks.
		statusV=inflater.inflate(R.layout.layout_safe_status, null);
		historyV=inflater.inflate(R.layout.layout_history, null);
		
		titleT=(TextView)findViewById(R.id.titleTV);
		deviceDetailT=(TextView)findViewById(R.id.deviceDetailT);
		safeStatusIM=(ImageView)statusV.findViewById(R.id.safe_statusIM);
		safeStatusTV=(TextView)statusV.findViewById(R.id.safe_statusTV);
		electricityIM=(ImageView)statusV.findViewById(R.id.img_electricity);
		safeAlertB=(Button)statusV.findViewById(R.id.safe_alertB);
		historyList=(ListView)historyV.findViewById(R.id.historyList);
		leftR=(RelativeLayout)historyV.findViewById(R.id.leftArrow);
		rightR=(RelativeLayout)historyV.findViewById(R.id.rightArrow);
		dateTV=(TextView)historyV.findViewById(R.id.dateTV);
		deleteR=(RelativeLayout)historyV.findViewById(R.id.historyDeleteB);
	}
	
	ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// Page 0 is the status page whenever it exists. Any other page keeps the tab switcher
			// and the history query in step with a swipe.
			if(position==0){
				safeChangeTag.setSelect(true);
				selectView(true);
			}else{
				safeChangeTag.setSelect(false);
				selectView(false);
			}
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	};

	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		CMDFC_ServerNotifiOnline cmdfc=(CMDFC_ServerNotifiOnline)msg.obj;
		// Every device in the notification is examined. Any entry of type 0x1D triggers a refresh
		// regardless of its id.
		for(int i = 0; i < cmdfc.getDeviceList().size(); i++){
			if(device_id.equals(cmdfc.getDeviceList().get(i).getId())||cmdfc.getDeviceList().get(i).getType()==0x1D){
				Util.cancelAllDialog(context);
				initData();
				refreshView();
				// Stops at the first matching entry, so one notice triggers at most one reload and
				// redraw.
				break;
			}
		}
	}
	
	/**
	 * The pages are the views themselves. instantiateItem returns the view, and isViewFromObject
	 * compares identity.
	 */
	PagerAdapter pagerAdapter=new PagerAdapter() {
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
		@Override
		public int getCount() {
			return viewList.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
	};
	
	private void initEvent() {
		safeChangeTag.setOnTagChangeListener(new LightRgbTagView.OnTagChangeListener() {
			
			@Override
			public void tagChange(View v, boolean isLeftSelect) {
				selectView(isLeftSelect);
			}

		});
		deviceDetailT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Safe_MainActivity.this,Device_MsgActivity.class);
				intent.putExtra("device_id", device_id);
				// Opens the device detail screen for this id with request code 1. onActivityResult
				// only calls super, so nothing is refreshed on return.
				startActivityForResult(intent, 1);
			}
		});
		safeAlertB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Safe_MainActivity.this, Safe_AlertActivity.class);
				intent.putExtra("device_id", device_id);
				startActivity(intent);
			}
		});
		leftR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				preDay();
			}
		});
		rightR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lastDay();
			}
		});
		pager.setOnPageChangeListener(onPageChangeListener);
	}
	
	/**
	 * Sets the status image, text, colour and battery icon from device.devdata, keyed by device
	 * type and then subtype. Types other than 0x15, 0x16 and 0x1A leave the views unchanged.
	 */
	private void refreshView() {
		if(device!=null){
			switch (device.getType()) {
			case 0x15:
				LockDoorDevice doorDevice=(LockDoorDevice)device;
				// An empty or null devdata shows the closed-door state with the battery icon
				// hidden, and returns before the length checks.
				if(doorDevice.getDevdata()==null||doorDevice.getDevdata().equals("")){
					electricityIM.setVisibility(View.GONE);
					safeStatusIM.setImageResource(R.drawable.door_close_icon);
					safeStatusTV.setText(context.getResources().getString(R.string.off2));
					safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
					return;
				}else{
					electricityIM.setVisibility(View.VISIBLE);
				}
				// Only a 16-character devdata is read. Its last four characters decide the state;
				// for example, "0123456789AB4040" gives "4040".
				if(doorDevice.getDevdata().length()==16){
					String valueString=doorDevice.getDevdata().substring(12);
					if(doorDevice.getActinfo()!=null){
						// An action status of 0x8080 takes priority over the devdata value and
						// shows the open-door state.
						if(doorDevice.getActinfo().getStatus()==0x8080){
							safeStatusIM.setImageResource(R.drawable.door_open_icon);
							safeStatusTV.setText(context.getResources().getString(R.string.on2));
							safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
						}else if (valueString.equals("4040")) {
							safeStatusIM.setImageResource(R.drawable.ic_violent_disassembly);
							safeStatusTV.setText(context.getResources().getString(R.string.violent_disassembly));
							safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
						} else if (valueString.equals("2020")) {
							// "2020" only swaps the battery image and leaves the status image and
							// text as the previous call set them.
							electricityIM.setImageResource(R.drawable.ic_electricity_0);	
						} else {
							safeStatusIM.setImageResource(R.drawable.door_close_icon);
							safeStatusTV.setText(context.getResources().getString(R.string.off2));
							safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
						}
						// Reached only when actinfo is present, so with a null actinfo the battery
						// icon keeps the visibility set above.
						electricityIM.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 0x16:
				SecurityDevice securityDevice=(SecurityDevice)device;
				// An empty devdata shows the normal-gas state with the battery icon hidden and
				// returns.
				if (securityDevice.getDevdata()==null||securityDevice.getDevdata().equals("")) {
					electricityIM.setVisibility(View.GONE);
					safeStatusIM.setImageResource(R.drawable.good_air);
					safeStatusTV.setText(context.getResources().getString(R.string.normal_gas_environment));
					safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
					return;
				}
				if(securityDevice.getDevdata().length()==16){
					String valueString=securityDevice.getDevdata().substring(12);
					if(securityDevice.getActinfo()!=null){
						if(valueString.equals("8080")){
							safeStatusIM.setImageResource(R.drawable.bad_air);
							safeStatusTV.setText(context.getResources().getString(R.string.harmful_gas_excess));
							safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
						}else if (valueString.equals("2020")) {
							electricityIM.setImageResource(R.drawable.ic_electricity_0);	
						} 
						else {
							safeStatusIM.setImageResource(R.drawable.good_air);
							safeStatusTV.setText(context.getResources().getString(R.string.normal_gas_environment));
							safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
						}
						electricityIM.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 0x1A:
				SafeDevice safeDevice=(SafeDevice)device;
				// An empty devdata shows each subtype's idle state and returns. Subtypes outside
				// 1, 2, 3, 4 and 6 keep their current views.
				if(safeDevice.getDevdata()==null||safeDevice.getDevdata().equals("")){
					switch (safeDevice.getSubtype()) {
					case 1://人体侦测
						safeStatusIM.setImageResource(R.drawable.ic_not_detection_people);
						safeStatusTV.setText(context.getResources().getString(R.string.not_detection_people));
						safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
						break;
					case 2://漏水侦测
						safeStatusIM.setImageResource(R.drawable.ic_water_normal);
						safeStatusTV.setText(context.getResources().getString(R.string.water_normal));
						safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
						break;
					case 3://环境侦测
						safeStatusIM.setImageResource(R.drawable.good_air);
						safeStatusTV.setText(context.getResources().getString(R.string.normal_gas_environment));
						safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
						break;
					case 4:
						safeStatusIM.setImageResource(R.drawable.good_air);
						safeStatusTV.setText(context.getResources().getString(R.string.normal_gas_environment));
						safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
						break;
					case 6:
						safeStatusIM.setImageResource(R.drawable.door_close_icon);
						safeStatusTV.setText(context.getResources().getString(R.string.off2));
						safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
					}
					return;
				}
				// 16-character devdata is read from its last four characters. Only subtypes 1 to 3
				// are handled on this path; others return without change.
				if(safeDevice.getDevdata().length()==16){
					String valueString=safeDevice.getDevdata().substring(12);
					switch (safeDevice.getSubtype()) {
					case 1://人体侦测
						if(valueString.equals("8080")){
							safeStatusIM.setImageResource(R.drawable.ic_detection_people);
							safeStatusTV.setText(context.getResources().getString(R.string.has_detection_people));
							safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
							// The old task and timer are cancelled and the count reset, so
							// repeated detections restart the ten-tick countdown instead of
							// stacking timers.
							if(task!=null){
								task.cancel();
							}
							task=new TimerTask() {
								@Override
								public void run() {
									android.os.Message msg=new android.os.Message();
									msg.what=1;
									handler.sendMessage(msg);
								}
							};
							if(timer!=null){
								timer.cancel();
							}
							time=0;
							// A daemon timer thread, so it does not keep the process alive. It
							// ticks every 1000 ms starting at once.
							timer=new Timer(true);
							timer.schedule(task, 0, 1000);
						} else if (valueString.equals("2020")) {
							electricityIM.setImageResource(R.drawable.ic_electricity_0);	
						} else if (valueString.equals("4040")) {
							safeStatusIM.setImageResource(R.drawable.ic_violent_disassembly);
							safeStatusTV.setText(context.getResources().getString(R.string.violent_disassembly));
							safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
						} 
						else {
							safeStatusIM.setImageResource(R.drawable.ic_not_detection_people);
							safeStatusTV.setText(context.getResources().getString(R.string.not_detection_people));
							safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
						}
						break;
					case 2://漏水侦测
						if(valueString.equals("8080")){
							safeStatusIM.setImageResource(R.drawable.ic_water_excess);
							safeStatusTV.setText(context.getResources().getString(R.string.water_excess));
							safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
						}else if (valueString.equals("2020")) {
							electricityIM.setImageResource(R.drawable.ic_electricity_0);	
						} 
						else {
							safeStatusIM.setImageResource(R.drawable.ic_water_normal);
							safeStatusTV.setText(context.getResources().getString(R.string.water_normal));
							safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
						}
						break;
					case 3://环境侦测
						if(valueString.equals("8080")){
							safeStatusIM.setImageResource(R.drawable.bad_air);
							safeStatusTV.setText(context.getResources().getString(R.string.harmful_gas_excess));
							safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
						}else if (valueString.equals("2020")) {
							electricityIM.setImageResource(R.drawable.ic_electricity_0);	
						} 
						else {
							safeStatusIM.setImageResource(R.drawable.good_air);
							safeStatusTV.setText(context.getResources().getString(R.string.normal_gas_environment));
							safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
						}
						break;
					default:
						break;
					}
					return;
				}
				// Past this point only devdata of length 2, 8 or 20 is read. Any other length
				// leaves the views as they are.
				if(!(safeDevice.getDevdata().length()==2||safeDevice.getDevdata().length()==8||safeDevice.getDevdata().length()==20)){
					return;
				}
				// Only the first two characters count on this path; for example, "C8" followed by
				// six more characters gives "C8".
				String value=safeDevice.getDevdata().substring(0,2);
				switch (safeDevice.getSubtype()) {
				case 1://人体侦测
					if(value.equals("C8")){
						safeStatusIM.setImageResource(R.drawable.ic_detection_people);
						safeStatusTV.setText(context.getResources().getString(R.string.has_detection_people));
						safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
						// Same restart as in the 16-character path, so a new detection in either
						// format resets the countdown.
						if(task!=null){
							task.cancel();
						}
						task=new TimerTask() {
							@Override
							public void run() {
								android.os.Message msg=new android.os.Message();
								msg.what=1;
								handler.sendMessage(msg);
							}
						};
						if(timer!=null){
							timer.cancel();
						}
						time=0;
						timer=new Timer(true);
						timer.schedule(task, 0, 1000);
					}else if (value.equals("98")) {
						electricityIM.setImageResource(R.drawable.ic_electricity_0);	
					} else if (value.equals("A8")) {
						safeStatusIM.setImageResource(R.drawable.ic_violent_disassembly);
						safeStatusTV.setText(context.getResources().getString(R.string.violent_disassembly));
						safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
					} 
					else {
						safeStatusIM.setImageResource(R.drawable.ic_not_detection_people);
						safeStatusTV.setText(context.getResources().getString(R.string.not_detection_people));
						safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
					}
					break;
				case 2://漏水侦测
					if(value.equals("C8")){
						safeStatusIM.setImageResource(R.drawable.ic_water_excess);
						safeStatusTV.setText(context.getResources().getString(R.string.water_excess));
						safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
					}else if (value.equals("98")) {
						electricityIM.setImageResource(R.drawable.ic_electricity_0);	
					} 
					else {
						safeStatusIM.setImageResource(R.drawable.ic_water_normal);
						safeStatusTV.setText(context.getResources().getString(R.string.water_normal));
						safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
					}
					break;
				case 3://环境侦测
					if(value.equals("C8")){
						safeStatusIM.setImageResource(R.drawable.bad_air);
						safeStatusTV.setText(context.getResources().getString(R.string.harmful_gas_excess));
						safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
					}else {
						safeStatusIM.setImageResource(R.drawable.good_air);
						safeStatusTV.setText(context.getResources().getString(R.string.normal_gas_environment));
						safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
					}
					break;
				case 4:
					if(value.equals("C8")){
						safeStatusIM.setImageResource(R.drawable.bad_air);
						safeStatusTV.setText(context.getResources().getString(R.string.harmful_gas_excess));
						safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
					}else if(value.equals("98")){
						electricityIM.setImageResource(R.drawable.ic_electricity_0);
					}
					else {
						safeStatusIM.setImageResource(R.drawable.good_air);
						safeStatusTV.setText(context.getResources().getString(R.string.normal_gas_environment));
						safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
					}
					break;
				case 6:
					if(value.equals("C8")){
						safeStatusIM.setImageResource(R.drawable.door_open_icon);
						safeStatusTV.setText(context.getResources().getString(R.string.on2));
						safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
					}else if (value.equals("A8")||value.equals("E8")) {
						safeStatusIM.setImageResource(R.drawable.ic_violent_disassembly);
						safeStatusTV.setText(context.getResources().getString(R.string.violent_disassembly));
						safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
					} else if (value.equals("F8")) {
						// "F8" updates both the battery image and the tamper state, unlike "98",
						// which changes only the battery image.
						electricityIM.setImageResource(R.drawable.ic_electricity_0);
						safeStatusIM.setImageResource(R.drawable.ic_violent_disassembly);
						safeStatusTV.setText(context.getResources().getString(R.string.violent_disassembly));
						safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
					} else if (value.equals("98")) {
						electricityIM.setImageResource(R.drawable.ic_electricity_0);	
					} 
					else {
						safeStatusIM.setImageResource(R.drawable.door_close_icon);
						safeStatusTV.setText(context.getResources().getString(R.string.off2));
						safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
					}
					break;
				default:
					break;
				}
			default:
				break;
			}
		}
		
	}

	/**
	 * Selecting the left tab only moves the pager. Selecting the right tab also sends a history
	 * query, so each visit to history reloads it.
	 */
	private void selectView(Boolean isLeftSelect) {
		if(isLeftSelect){
			pager.setCurrentItem(0);
		}else{
			pager.setCurrentItem(1);
			// Unless the user has stepped to another day, the history day snaps back to the
			// current time and the label reads today.
			if(!hasPreOrLast){
				currentDateInterval=System.currentTimeMillis();
				dateTV.setText(context.getResources().getString(R.string.today));
			}
			searchHistory();
		}
	}
	
	/**
	 * 查询历史记录
	 */
	private void searchHistory(){
		if(device!=null){
			Date date=new Date(currentDateInterval);
			// The end time is formatted with a numeric zone offset such as +0800, using the
			// device's default time zone.
			SimpleDateFormat dateForamt=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			String end=dateForamt.format(date);
			Calendar calendar=Calendar.getInstance();
			calendar.setTimeInMillis(currentDateInterval);
			int prehour = calendar.get(Calendar.HOUR_OF_DAY);
			int preMinute = calendar.get(Calendar.MINUTE);
			int preSecond = calendar.get(Calendar.SECOND);
			// Subtracts the time of day to reach local midnight. For example, 14:30:15 removes
			// 14*3600+30*60+15 = 52215 seconds, giving 00:00:00 of the same day.
			long startInterval=currentDateInterval-(prehour*60*60+preMinute*60+preSecond)*1000;
			calendar.setTimeInMillis(startInterval);
			int year=calendar.get(Calendar.YEAR);
			int month=calendar.get(Calendar.MONTH)+1;
			int day=calendar.get(Calendar.DAY_OF_MONTH);
			// The start is only a date, with no time part. A single-digit month or day is written
			// without a leading zero.
			String start=year+"-"+month+"-"+day;
			// Converts the raw zone offset from milliseconds to minutes. For example, 3,600,000 ms
			// gives 60.
			int Offset = Tool_TimeZone.getDefaultTimeZoneRawOffset() / 60 / 1000;
			// Queries this device's history from midnight of the selected day up to
			// currentDateInterval. The remaining arguments are fixed values.
			CMD5E_QueryDeviceHistory cmd5e_queryDeviceHistory=new CMD5E_QueryDeviceHistory(device.getId(), start, end, "none", 1, 100, "none", false,Offset,"");
			if(cmd5e_queryDeviceHistory!=null){
				PublicCmdHelper.getInstance().sendCmd(cmd5e_queryDeviceHistory);
			}
		}
	}
	
	/**
	 * 前一天
	 */
	private void preDay(){
		// Marks that the user moved off today, so a later selectView keeps the chosen day.
		hasPreOrLast=true;
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(currentDateInterval);
		int prehour = calendar.get(Calendar.HOUR_OF_DAY);
		int preMinute = calendar.get(Calendar.MINUTE);
		int preSecond = calendar.get(Calendar.SECOND);
		// Subtracting the time of day plus one second lands on 23:59:59 of the previous day. For
		// example, 14:30:15 minus 52216 seconds gives 23:59:59 the day before. Further presses
		// step back a full day each time.
		currentDateInterval-=(prehour*60*60+preMinute*60+preSecond+1)*1000;
		calendar.setTimeInMillis(currentDateInterval);
		int month=calendar.get(Calendar.MONTH)+1;
		int day=calendar.get(Calendar.DAY_OF_MONTH);
		dateTV.setText(month+context.getResources().getString(R.string.month)+day+context.getResources().getString(R.string.sun));
		searchHistory();
	}
	
	/**
	 * 后一天
	 */
	private void lastDay(){
		hasPreOrLast=true;
		// Moves forward exactly 24 hours. From 23:59:59 of one day this gives 23:59:59 of the
		// next.
		currentDateInterval+=24*60*60*1000;
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(currentDateInterval);
		int month=calendar.get(Calendar.MONTH)+1;
		int day=calendar.get(Calendar.DAY_OF_MONTH);
		dateTV.setText(month+context.getResources().getString(R.string.month)+day+context.getResources().getString(R.string.sun));
		long current=System.currentTimeMillis();
		// A day past now is not allowed. The interval is clamped to the current time, the label
		// goes back to today, and selectView will again follow the clock.
		if(currentDateInterval>current){
			hasPreOrLast=false;
			dateTV.setText(context.getResources().getString(R.string.today));
			currentDateInterval=current;
		}
		searchHistory();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Subscribe(threadMode=ThreadMode.MainThread)
	public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent) {
		// Handles the LAN copy of a control result the same way as message case 9.
		if (lanDeviceControlEvent.getServerCmd() instanceof CMD09_ServerControlResult) {
			CMD09_ServerControlResult cmd09=(CMD09_ServerControlResult)lanDeviceControlEvent.getServerCmd();
			if(device_id.equals(cmd09.getStatus().getId())){
				Util.cancelAllDialog(context);
				initData();
				refreshView();
			}
		}
	}
	
	@Subscribe(threadMode=ThreadMode.MainThread)
	public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent) {
		if (lanDeviceStatusChangeEvent.getServerCmd() instanceof CMDFC_ServerNotifiOnline) {
			CMDFC_ServerNotifiOnline cmdfc=(CMDFC_ServerNotifiOnline)lanDeviceStatusChangeEvent.getServerCmd();
			// Only the first entry of the notice is checked, unlike receiveCMDFC, which scans
			// every entry. The list must have at least one entry.
			if(cmdfc.getDeviceList().get(0).getType()==0x1D||device_id.equals(cmdfc.getDeviceList().get(0).getId())){
				Util.cancelAllDialog(context);
				initData();
				refreshView();
			}
		}
	}

	/**
	 * Finishes directly without going through the usual back handling. initData relies on this to
	 * close the screen when no id was passed.
	 */
	public void onBackPressed() {
		finish();
	}
	@Override
	public void onClick(View v) {
		// Only the back image id is handled. It closes the screen through onBackPressed.
		switch (v.getId()) {
		case R.id.img_backIM:
			onBackPressed();
			break;

		default:
			break;
		}
	}
}
