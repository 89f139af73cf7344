/*
 * Runs the app's main tabbed screen, where four fragments share one container and a tab bar, and
 * the title bar controls change with the selected tab. Device messages arrive through the
 * inherited callback, the receiveCMD overrides and EventBus subscribers, and are passed to the
 * home or common fragment, often depending on which tab index is active. The running package name
 * decides which settings fragment is used, whether the voice entry is shown, the home title text
 * and whether a background version check runs. That check sends its result to the main thread
 * through a Handler, which may offer an update dialog, and the back key must be pressed twice
 * within two seconds to end the process.
 */
package com.prirolia.activities.other;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.activities.voice.Voice_MainAcitivty;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.event.DevicePowerEvent;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.event.LanDeviceStatusChangeEvent;
import com.prirolia.event.NetWorkStateEvent;
import com.prirolia.event.RoomThumbnailEvent;
import com.prirolia.fragment.CommonFragment_v2;
import com.prirolia.fragment.FunctionFragment;
import com.prirolia.fragment.HomeFragment_v2;
import com.prirolia.fragment.SettingFragment;
import com.prirolia.fragment.SettingFragment_Aparment;
import com.prirolia.fragment.SettingFragment_YouTai;
import com.prirolia.global.GlobalData;
import com.prirolia.system.R;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class MainActivity_v2 extends ParActivity implements View.OnClickListener{
	/**
	 * Static reference to the running instance, assigned in onCreate so other code can reach this
	 * activity.
	 */
	public static Activity mainActivity;
	private TextView txt_setting;
	private TextView txt_scene;
	private TextView txt_home;
	private TextView txt_common;
	private RelativeLayout layout_common;
	private RelativeLayout layout_home;
	private RelativeLayout layout_voice;
	private RelativeLayout layout_scene;
	private RelativeLayout layout_setting;
	private ImageView img_thumbnail;
	private ImageView btn_voice;
	private TextView titie_name;
	private TextView title_refresh;
	private TextView title_common;
	private ImageButton title_voiced_identify;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
	 * the first press always count as outside the two-second window.
	 */
	private long exitTime = 0;
	/**
	 * Indexed to match tab numbers: 0 common, 1 home, 2 function/scene, 3 settings; select and
	 * switchTab both rely on this order.
	 */
	private Fragment[] fragments;
	private int selectIndex = 1;
	/**
	 * Index of the fragment currently shown in the container, with -1 meaning none has been added
	 * yet.
	 */
	private int currentIndex = -1;
	private Fragment fragmentSetting;
	/**
	 * Set when the scene tab is entered and cleared when the home or settings tab is opened, so
	 * the scene setup in onClick runs once per visit.
	 */
	public boolean isPopFlag;
	private boolean isScane = false;
	/**
	 * Same one-time guard as isPopFlag, but for the common tab.
	 */
	public boolean isPopFlag2;
	/**
	 * Toggled by the title edit button; the same value goes to the common fragment's setEdit and
	 * setSave.
	 */
	private boolean isCommon = false;
	private HomeFragment_v2 fragmentHome;
	private CommonFragment_v2 fragmentcommon;
	private FunctionFragment fragmentFunction;
	private String id;
	/**
	 * Written by the worker thread in getCurrentVersions and read by the handler after message 0
	 * arrives.
	 */
	public int version = 0;//版本号
	/**
	 * Tab currently shown, set only by switchTab; message routing checks it to decide which
	 * fragment gets an update.
	 */
	public int index = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_selection_menu_v2); 
		EventBus.getDefault().register(this);	
		// Package name of the running app; every variant branch in this class compares against it.
		id=context.getPackageName();
		context = this;
		mainActivity =this;
		findView();
		MyApplication.sPreferenceUtil.setIsLogin(true);
		// Messages from the base activity's handler are routed by arg1; an arg1 value not listed
		// here is ignored.
		setCallbackListerner(new OnHandlerCallbackListerner() {		
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 9:
					// For arg1 9, only the fragment on the visible tab gets the message; on tabs 2
					// and 3 it is dropped.
					if(index==0){
						fragmentcommon.dealSelection(msg);
					}else if(index==1){
						fragmentHome.dealSelection(msg);
					}
					break;
				case 19:
					fragmentHome.dealSelection(msg);
					break;
				// arg1 39 goes to both fragments, which works only because findView has already
				// attached both.
				case 39:
					fragmentHome.dealSelection(msg);
					fragmentcommon.dealSelection(msg);
					break;
				case 41:
					fragmentcommon.dealSelection(msg);
					break;
				}
			}
		});
	}
	@Override
	  protected void onSaveInstanceState(Bundle outState) {
	  }
	private void findView() {	
		title_voiced_identify= (ImageButton) findViewById(R.id.title_voiced_identify);
		img_thumbnail=(ImageView) findViewById(R.id.img_thumbnail);
		layout_common=(RelativeLayout) findViewById(R.id.layout_common);
		layout_home=(RelativeLayout) findViewById(R.id.layout_home);
		layout_voice=(RelativeLayout) findViewById(R.id.layout_voice);
		layout_scene=(RelativeLayout) findViewById(R.id.layout_scene);
		layout_setting=(RelativeLayout) findViewById(R.id.layout_setting);
		title_refresh=(TextView) findViewById(R.id.title_refresh);
		titie_name=(TextView) findViewById(R.id.titie_name);
		title_common=(TextView) findViewById(R.id.title_common);
		txt_common=(TextView) findViewById(R.id.txt_common);
		txt_home=(TextView) findViewById(R.id.txt_home);
		txt_scene=(TextView) findViewById(R.id.txt_scene);
		txt_setting=(TextView) findViewById(R.id.txt_setting);
		btn_voice= (ImageView) findViewById(R.id.btn_voice);
		if(id.equals("com.kva.smart")||id.equals("com.zheyou.smart.en")||id.equals("com.det.smart.en")||id.equals("com.yahfei.smart.en")){//隐藏语音按钮	
			layout_voice.setVisibility(View.GONE);
		}
		// All fragments are created once here and kept for the activity's lifetime; tab switches
		// hide and show them rather than recreating them.
		fragmentHome = new HomeFragment_v2();	
		fragmentcommon=new CommonFragment_v2();
		fragmentFunction=new FunctionFragment();
		// The settings fragment class depends on the package name, and any package not listed gets
		// the plain SettingFragment.
		if(id.equals("com.youtai.smart")){
			fragmentSetting = new SettingFragment_YouTai();
		}else if(id.equals("com.prirolia.system.apartment")){
			fragmentSetting= new SettingFragment_Aparment();
		}else {
			fragmentSetting = new SettingFragment();
		}
		fragments = new Fragment[] { fragmentcommon,fragmentHome, fragmentFunction,  fragmentSetting}; 
		// Tab state is set before the fragments are shown, so index is 1 from the start.
		switchTab(1);
		// Selecting 0 and then 1 adds the common fragment and immediately hides it behind home, so
		// both are attached before the user opens the common tab.
		select(0);
		select(1);
		title_voiced_identify.setOnClickListener(this);
		img_thumbnail.setOnClickListener(this);
		title_refresh.setOnClickListener(this);
		title_common.setOnClickListener(this);
		btn_voice.setOnClickListener(this);
		// The update check runs only for the listed package names, and within those only when
		// GlobalData.HOST equals the single host string compared below.
		if(id.equals("com.prirolia.system")||id.equals("com.prirolia.system.apartment")||id.equals("com.slink.smart")||id.equals("com.jiachang.smart")
				||id.equals("com.jianchang.system")||id.equals("com.oem.smart")||id.equals("com.sit.smart")
				||id.equals("com.prirolia.currency.system")||id.equals("com.smartfrog.smart")||id.equals("com.jinsida.smart")||id.equals("com.overlord.smart")
				||id.equals("com.coolock.smart")||id.equals("com.lyzn.smart")||id.equals("com.bijela.smart")||id.equals("com.doctor.smart")||id.equals("com.colorfull.smart")
				||id.equals("com.juwuwl.smart")||id.equals("com.liangjia.smart")||id.equals("com.shangjia.smart")||id.equals("com.gaohong.smart")
				||id.equals("com.bijela1.smart")||id.equals("com.kaixin.smart")||id.equals("com.prido.smart")||id.equals("com.youtai.smart")
				||id.equals("com.kuaitong.smart")||id.equals("com.greencapital.smart")||id.equals("com.zheyouhome.smart")){
			if(GlobalData.HOST .equals("203.0.113.10")){
				getCurrentVersions();	
			}
		
		}
	}
	/** Shows the fragment at the given index and hides the current one */
	private void select(int i) {
		// Selecting the already-shown index does nothing, so repeated taps on a tab start no
		// transactions.
		if (currentIndex != i) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Skipped on the very first call, when currentIndex is still -1 and nothing is shown
			// yet.
			if (currentIndex != -1) {
				ft.hide(fragments[currentIndex]);
			}
			// A fragment is added to the container only the first time; after that it is just
			// shown. For example, with currentIndex 1, select(3) hides home, adds settings the
			// first time, and sets currentIndex to 3.
			if (fragments[i].isAdded()) {
				ft.show(fragments[i]).commit();
			} else {
				ft.add(R.id.flt_contain, fragments[i]).commit();//替代framelayout container
			}
			currentIndex = i;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}	
	@Override
	protected void onPause() {
		super.onPause();
	}
	/*****************************************家居变缩略图选择操作***********************************************/
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void choose(RoomThumbnailEvent event){
		// Runs on the main thread and passes the chosen thumbnail number to the home fragment,
		// whatever tab is active.
		fragmentHome.ChooseIndex(event.getNum());
		
	}
	/*****************************************家居定时ogm电源打开关闭操作***********************************************/
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void sendPower(DevicePowerEvent event){
		// Hands the event's device to the inherited send method.
		send(event.getDevice());
	}
	/*****************************************家居LAN设备状态控制事件***********************************************/
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent){
		// The home list is refreshed only while the home tab (index 1) is showing.
		if(index==1){
		  fragmentHome.UpdataWithOne();
		}
	}
	/*****************************************家居LAN设备状态刷新事件***********************************************/
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void LanDeviceStatusChangeEvent(LanDeviceStatusChangeEvent lanDeviceStatusChangeEvent){
		if(index==1){
		  fragmentHome.UpdataWithOne();
		}
	}
	/*****************************************家居网络改变事件***********************************************/
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void netWorkStateEvent(NetWorkStateEvent netWorkStateEvent){
		// Event type 0 stops the LAN environment, 1 connects to the server, and 2 starts the LAN
		// environment; any other type is ignored.
		switch (netWorkStateEvent.getType()) {
		case 0:
			stopLANEnvironment();
			break;
		case 1:
			initServerConnect();
			break;
		case 2:
			startLANEnvironment();
			break;
		}
	}
	/******************************点击不同界面主动、按钮单击*****************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_voice:
			startActivity(new Intent(context, Voice_MainAcitivty.class));
			overridePendingTransition(R.anim.anim_translate_up, 0);  
			break;
		case R.id.img_thumbnail:
			startActivity(new Intent(context, RoomThumbnailActivity.class));
			overridePendingTransition(R.anim.in_from_left, 0);
			break;
		case R.id.layout_common://常用
			selectIndex = 0;
			select(selectIndex);
			switchTab(0);
			isPopFlag=false;
			isScane=false;
			// On the first entry to the common tab, the edit button goes back to "sort" and edit
			// mode is switched off in the fragment; later taps while isPopFlag2 stays true skip
			// this.
			if(!isPopFlag2){
				isPopFlag2=true;
				isScane=false;
				title_common.setText(context.getResources().getString(R.string.sort));
				fragmentcommon.setEdit(isScane);
			}
			break;
		case R.id.layout_home://首页
			selectIndex = 1;
			select(selectIndex);
			switchTab(1);
			isPopFlag=false;
			// Returning home clears both one-time flags, so the next visit to common or scene runs
			// its setup again.
			isPopFlag2=false;
			break;
		case R.id.layout_scene://情景
			selectIndex = 2;
			select(selectIndex);
			switchTab(2);
			// Entering scene also resets isCommon, so the next edit tap on the common tab starts
			// from "sort".
			isPopFlag2=false;
			isCommon=false;
			// Hides refresh on the first entry to scene; switchTab(2) has already hidden it too.
			if(!isPopFlag){
				isPopFlag=true;
				isScane=false;
				title_refresh.setVisibility(View.GONE);
			}
			break;
		case R.id.layout_setting://设置
			 isPopFlag=false;
			 isPopFlag2=false;
			selectIndex = 3;
			select(selectIndex);
			switchTab(3);
			break;
		case R.id.title_common://编辑
			// Each tap flips between edit mode (label "save") and normal mode (label "sort"), and
			// passes the new state to the common fragment.
			if(!isCommon){
				title_common.setText(context.getResources().getString(R.string.save));
				isCommon=true;	
			}else{
				title_common.setText(context.getResources().getString(R.string.sort));
				isCommon=false;
			}
			fragmentcommon.setEdit(isCommon);
			fragmentcommon.setSave(isCommon);
			break;
		case R.id.title_refresh:// 刷新
			// The progress dialog is requested before the refresh starts, so it covers the reload
			// done by clickRefresh.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Util.showProgressDialog(context, null);
				}
			});
			// Music service start is turned off before the refresh is triggered.
			fragmentHome.setStartMusicService(false);
			fragmentHome.clickRefresh();
			break;
		default:
			break;
		}
	}
	/******************************根据不同选中函数不同操作*****************************************************/
	private void switchTab(int tabNum) { 
		// index is updated before any view changes, so the message routing follows the tab at
		// once.
		this.index = tabNum;
		// Every tab is reset to unselected with the normal text colour, and then only the chosen
		// tab is highlighted in the switch below.
		layout_common.setSelected(tabNum == 0);
		layout_home.setSelected(tabNum == 1);
		layout_scene.setSelected(tabNum == 2);
	    layout_setting.setSelected(tabNum == 3);	  
		txt_common.setTextColor(context.getResources().getColor(
		R.color.text_color_nor));
		txt_home.setTextColor(context.getResources().getColor(
		R.color.text_color_nor));
		txt_scene.setTextColor(context.getResources().getColor(
		R.color.text_color_nor));
		txt_setting.setTextColor(context.getResources().getColor(
		R.color.text_color_nor));
		// The optional title controls are hidden first, and each case turns on only the ones its
		// tab uses.
		title_refresh.setVisibility(View.GONE);
		// 编辑设置为不可见
		title_common.setVisibility(View.GONE);
		img_thumbnail.setVisibility(View.GONE);
		switch (tabNum) {
		case 0:
			titie_name.setText(context.getResources().getString(R.string.title0));
			title_common.setText(context.getResources().getString(R.string.sort));
			title_common.setVisibility(View.VISIBLE);
			txt_common.setTextColor(context.getResources().getColor(
			R.color.bg_title));
			break;
		case 1:
			// The home title depends on the package name; a package matching none of these
			// branches keeps whatever title text was set before.
			if(id.equals("com.prirolia.system")||id.equals("com.prirolia.system.en")//首页
					||id.equals("com.prirolia.system.test")||context.getPackageName().equals("com.prirolia.system.hide")){
				titie_name.setText(context.getResources().getString(R.string.title_Vanhi));
			}else if(id.equals("com.prirolia.system.apartment")) {
				titie_name.setText(context.getResources().getString(R.string.app_name_apartment));
	         }else if(id.equals("com.haorui.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.title_HaoRui));
	         }else if(id.equals("com.jianchang.system")||id.equals("com.jianchang.system.en")){
	        	 titie_name.setText(context.getResources().getString(R.string.title_JianChang));
	         }else if(id.equals("com.jiachang.smart")){
	        	
	        	 titie_name.setText(context.getResources().getString(R.string.title_JiaChang));
	         }else if(id.equals("com.slink.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.room_thumbnail));
	         }else if(id.equals("com.sit.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.sit_app_name));
	         }
			else if(id.equals("com.oem.smart")){
				
	        	 titie_name.setText(context.getResources().getString(R.string.oem_app_name));
	         }
			else if(id.equals("com.det.smart.en")){
	        	 titie_name.setText(context.getResources().getString(R.string.title_DET));
	         }
			else if(id.equals("com.prirolia.currency.system")||id.equals("com.prirolia.currency.system.en")){
	        	titie_name.setText(context.getResources().getString(R.string.currency_app_name));
	         }else if(id.equals("com.coolock.smart")||id.equals("com.overlord.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.overlord_app_name));
	         }else if(id.equals("com.smartfrog.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.smartfrog_app_name));
	         }else if(id.equals("com.jinsida.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.jinsida_app_name));
	         }
		     else if(id.equals("com.bijela.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.bijela_app_name));
	         }
		     else if(id.equals("com.doctor.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.doctor_app_name));
	         }
			else if(id.equals("com.colorfull.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.colorfull_app_name));
	         }else if(id.equals("com.youtai.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.youtai_app_name));
	         }else if(id.equals("com.juwuwl.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.juwuwl_app_name));
	         }else if(id.equals("com.tcll.smart")||id.equals("com.tcl.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.tcl_app_name));
	         }else if(id.equals("com.zheyou.smart.en")){
	        	 titie_name.setText(context.getResources().getString(R.string.zheyou_app_name));
	         }else if(id.equals("com.lyzn.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.ly_app_name));
	         }else if(id.equals("com.kva.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.kva_app_name));
	         }else if(id.equals("com.zk.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.zk_app_name));
	         }else if(id.equals("com.shangjia.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.shangjia_app_name));
	         }else if(id.equals("com.liangjia.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.liangjia_app_name));
	         }else if(id.equals("com.gaohong.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.gaohong_app_name));
	         }else if(id.equals("com.bijela1.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.bijela1_app_name));
	         }else if(id.equals("com.kaixin.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.kaixin_app_name));
	         }else if(id.equals("com.prido.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.prido_app_name));
	         }else if(id.equals("com.yahfei.smart.en")){
	        	 titie_name.setText(context.getResources().getString(R.string.yahfei_app_name));
	         }else if(id.equals("com.kuaitong.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.kuaitong_app_name));
	         }else if(id.equals("com.greencapital.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.greencapital_app_name));
	         }
	         else if(id.equals("com.zheyouhome.smart")){
	        	 titie_name.setText(context.getResources().getString(R.string.zheyouhome_app_name));
	         }
			// Only the home tab shows refresh and the room thumbnail button.
			title_refresh.setVisibility(View.VISIBLE);
			title_refresh.setText(context.getResources().getString(R.string.refresh));
			title_common.setText(context.getResources().getString(R.string.sort));
			img_thumbnail.setVisibility(View.VISIBLE);
			txt_home.setTextColor(context.getResources().getColor(R.color.bg_title));
			break;
		case 2:
			titie_name.setText(context.getResources().getString(R.string.title2_new));
			txt_scene.setTextColor(context.getResources().getColor(
			R.color.bg_title));		
			break;
		case 3:
			// The settings tab also hides the voice identify button in the title bar.
			title_voiced_identify.setVisibility(View.GONE);
			titie_name.setText(context.getResources().getString(R.string.title3));
			txt_setting.setTextColor(context.getResources().getColor(
			R.color.bg_title));
			break;
		}
	}

	/*******************************双击返回键退出*****************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays true for keys other than back, so those are passed to the superclass as usual.
		boolean isExit = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 判断是否返回键
			isExit = false;
			exit();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			android.os.Process.killProcess(android.os.Process.myPid());// 结束进程
		}
		// For back, the superclass is not called and false is returned, so the default back
		// handling does not run here and exit() decides what happens.
		return isExit ? super.onKeyDown(keyCode, event) : isExit;
	}
	/*******************************退出应用程序*****************************************************/
	public void exit() {
		// Two-press exit. Example: a press at 10000 ms shows the toast and stores 10000; a press
		// at 11500 ms gives 1500, which is not over 2000, so the process is killed. A press at
		// 12500 ms would give 2500 and only show the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			// 显示时长较短的toast
			Util.showToast(context,
					context.getResources().getString(
							R.string.click_one_exit_procedure));
			exitTime = System.currentTimeMillis();
		} else {
			// The global exit flag is set before the process is killed.
			GlobalData.isExit = true;
			android.os.Process.killProcess(android.os.Process.myPid());// 退出
		}
	}

	@Override
	public void receiveCMD11(Message msg) {
		super.receiveCMD11(msg);
		// These command messages always go to the home fragment, whatever tab is active.
		fragmentHome.dealSelection(msg);
	}
	@Override
	public void receiveCMD05(Message msg) {
		super.receiveCMD05(msg);
		fragmentHome.dealSelection(msg);
	}
	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		// FC messages go only to the fragment on the visible tab, the same routing as arg1 9 in
		// the callback.
		if(index==0){
			fragmentcommon.dealSelection(msg);
		}else if(index==1){
			fragmentHome.dealSelection(msg);
		}
	}
	@Override
	protected void receiveCMD2D(Message message) {
		super.receiveCMD2D(message);
		// 2D messages always go to the common fragment, which is attached from startup.
		fragmentcommon.dealSelection(message);
	}
	@Override
	protected void receiveCMD35(Message message) {
		// 35 messages get only the inherited handling and reach no fragment.
		super.receiveCMD35(message);
	}
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Posting a Runnable runs it on a later turn of the main loop, after super has returned;
		// it goes straight to run() and does not pass through handleMessage.
		handler.post(new Runnable() {
			@Override
			public void run() {
				fragmentHome.setChangeAspect(newConfig);
			}
		});
		
	}
	@Override
	public void onDestroy() {
		// LAN UDP data is stopped and the EventBus registration from onCreate is undone before the
		// superclass tears down.
		stopLanCenterUDPData();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 获取现在的版本号
	 */
	public void getCurrentVersions() {
		// The network request runs on a new thread because HttpURLConnection blocks; the result
		// goes back to the main thread only through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				InputStreamReader isr = null;
				try {
					URL url = new URL(GlobalData.check_upgrade_path);
					connection = (HttpURLConnection) url.openConnection();
					isr = new InputStreamReader(connection.getInputStream());
					BufferedReader bfr = new BufferedReader(isr);
					StringBuffer sb = new StringBuffer();
					String inputLine = "";
					// Lines are joined without separators, which is fine for JSON since line
					// breaks are only whitespace there.
					while ((inputLine = bfr.readLine()) != null) {
						sb.append(inputLine);
					}
					String result = sb.toString(); // 这个就是请求到的数据
					JSONObject jsonObj = new JSONObject(result);
					// The server reply must be a JSON object with an integer "version"; a missing
					// key or a non-number throws and falls through to the catch.
					version = jsonObj.getInt("version"); // 获取json数据中的版本号
				} catch (Exception e) {
					// Any failure (network, parse or missing key) sets version to the installed
					// APP_VERSION, so the handler's greater-than test fails and no dialog appears.
					version = GlobalData.APP_VERSION;
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
					if (isr != null) {
						try {
							isr.close();
						} catch (IOException e) {

							e.printStackTrace();
						}
					}
					// Sent from finally, so the handler is told on success and failure alike,
					// after version has been written.
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages and posted
	 * Runnables run there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// An update is offered only for a strictly newer version; for example, a server
				// version of 6 against APP_VERSION 5 passes, while 5 against 5 does not.
				if (version > GlobalData.APP_VERSION) {
					// Without a non-empty upload_path there is nowhere to send the user, so no
					// dialog is shown.
					if(GlobalData.upload_path!=null&&!"".equals(GlobalData.upload_path)){
						new DialogWithOkAndCancel(context,  
								context
										.getResources()
										.getString(
												R.string.tip),
								context
										.getResources()
										.getString(
												R.string.detect_the_latest_version),
								context.getResources()
										.getString(R.string.str_cancel),
								context.getResources()
										.getString(R.string.str_ok),
								new DialogWithOkAndCancel.UpDataListener() {
									@Override
									public void Callback() {
										// When the dialog's listener fires, upload_path is opened
										// with ACTION_VIEW, so whichever app handles that URI
										// shows it.
										Uri uri = Uri.parse(
												GlobalData.upload_path);
										Intent it = new Intent(
												Intent.ACTION_VIEW, uri);
										startActivity(it);	
									}
								}).show();		
					}
				}
				break;

			}
		}

	};
}
