/*
 * Lets the user set a drying-rack device's mode as part of a local scene, then writes the chosen
 * mode back into the device's hex data string and passes the device to a callback. Call init first
 * to build the views and attach listeners, then show to fill the title and, when isNew is false,
 * set the switches from the device's current data. The four switches act as a group where turning
 * one on turns the others off. Confirm packs the active switch into one state byte, replaces that
 * byte inside devdata and closes the dialog.
 */
package com.prirolia.dialog.scene.airer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prirolia.dialog.scene.CallBackListener_Device;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.SwitchButton;
import com.prirolia.util.Tool_TypeTranslated;

/** 
* 本地情景中对晾霸设备，作设置
*/
public class AirerDialog implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	/**
	 * 取消按钮
	 */
	private Button btn_cancle;
	/**
	 * 确定按钮
	 */
	private Button btn_confirm;
	/**
	 * 烘干
	 */
	private SwitchButton swbtn_bakedry;
	/**
	 * 吹风
	 */
	private SwitchButton swbtn_winddry;
	/**
	 * 消毒
	 */
	private SwitchButton swbtn_disinfection;
	/**
	 * 照明
	 */
	private SwitchButton swbtn_lighting;
	/**
	 * dialog的标题
	 */
	private TextView txt_title;
	/**
	 * 设备对象
	 */
	private Device device;
	/**
	 * 全局上下文
	 */
	private Context context;
	/**
	 * 窗体
	 */
	private Dialog dialog;
	/**
	 * 窗口对象
	 */
	private Window window;
	/**
	 * 接口
	 */
	private CallBackListener_Device callBackListener_device;
	/**
	 * 布局文件
	 */
	private View view;
	/**
	 * 是否为新建，false时按钮显示为保存并回显设备状态
	 */
	private boolean isNew;
	/**
	 * 晾霸对象
	 */
	private TranDevice tranDevice;
	
	/**
	 * Only stores the arguments; init must build the views before show, and show must run before
	 * confirm because show is what sets tranDevice.
	 */
	public AirerDialog(Context context,boolean isNew,Device device) {
		this.context=context;
		this.isNew=isNew;
		this.device=device;
	}
	/**
	 * 初始化dialog
	 */
	public void init(){
		// The no-title feature request has to come before content is set on the window, which is
		// why the inflated layout is attached later in show.
		dialog=new Dialog(context);
		window=dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER); //调整位置
		window.setBackgroundDrawable(new ColorDrawable());
		//绑定布局文件
		view=LayoutInflater.from(context).inflate(R.layout.sence_airer_dialog, null);
		//对应id
		btn_cancle=(Button)view.findViewById(R.id.btn_cancle);
		btn_confirm=(Button)view.findViewById(R.id.btn_confirm);
		swbtn_bakedry = (SwitchButton) view.findViewById(R.id.swbtn_bakedry);
		swbtn_winddry = (SwitchButton) view.findViewById(R.id.swbtn_winddry);
		swbtn_disinfection = (SwitchButton) view.findViewById(R.id.swbtn_disinfection);
		swbtn_lighting = (SwitchButton) view.findViewById(R.id.swbtn_lighting);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		// All four switches share onCheckedChanged, which keeps at most one of them on.
		swbtn_bakedry.setOnCheckedChangeListener(this);
		swbtn_winddry.setOnCheckedChangeListener(this);
		swbtn_disinfection.setOnCheckedChangeListener(this);
		swbtn_lighting.setOnCheckedChangeListener(this);
		//监听
		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		
	}
	/**
	 * 控制dialog的显示
	 */
	public void show(){
		// The device must be a TranDevice whose devdata holds at least 12 characters; characters
		// 10 and 11 are taken as one hex byte, and positions 3, 5, 6 and 7 of the resulting bit
		// string are read below.
		tranDevice = ((TranDevice)device);
		String state = Tool_TypeTranslated.hexString2binaryString(tranDevice.getDevdata().substring(10,12));
		String disinfection = state.substring(3, 4);
		String bakedry_mode = state.substring(5, 6);
		String winddry_mode = state.substring(6, 7);
		String lighting = state.substring(7, 8);
		txt_title.setText(device.getName());
		if(!isNew) btn_confirm.setText(context.getResources().getString(R.string.save));
		if(!isNew) {
			// Bits 6 and 5 together choose the mode: 1 and 0 turn on wind drying, 1 and 1 turn on
			// bake drying, 0 and 0 turn both off. For a state of 00010110, disinfection is 1, bake
			// and wind are 1, and lighting is 0, so bake drying is shown on.
			if(winddry_mode.equals("0") && bakedry_mode.equals("0")){
				swbtn_bakedry.setChecked(false);
				swbtn_winddry.setChecked(false);
			}else if(winddry_mode.equals("1") && bakedry_mode.equals("0")){
				swbtn_winddry.setChecked(true);
				swbtn_bakedry.setChecked(false);
			}else if(winddry_mode.equals("1") && bakedry_mode.equals("1")){
				swbtn_bakedry.setChecked(true);
				swbtn_winddry.setChecked(false);
			}
			// init has already attached the checked-change listener, so these setChecked calls may
			// pass through onCheckedChanged, which turns off the other switches.
			if(disinfection.equals("1")){
				swbtn_disinfection.setChecked(true);
			}else{
				swbtn_disinfection.setChecked(false);
			}
			if(lighting.equals("1")){
				swbtn_lighting.setChecked(true);
			}else{
				swbtn_lighting.setChecked(false);
			}
		}
		//关联布局文件
		window.setContentView(view);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		if (Build.VERSION.SDK_INT >= 14){
			try {
				int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null); 
				dialog.findViewById(divierId); 
			} catch (Exception e) {
			}
		}
		dialog.show();
	}
	/**
	 * 设置设备
	 * @param device 设备
	 */
	public void setDevice(Device device) {
		this.device = device;
	}
	/**
	 * 设置是否为新建
	 * @param isNew 是否为新建
	 */
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	/**
	 * 设置回调
	 * @param callBackListener_device 回调
	 */
	public void setCallBackListener_device(CallBackListener_Device callBackListener_device) {
		this.callBackListener_device = callBackListener_device;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancle:
			if(dialog!=null && dialog.isShowing())
				dialog.dismiss();
			break;
		case R.id.btn_confirm:
			// Only the first checked switch, in the order wind, bake, disinfection, lighting, sets
			// bits, so the other positions stay 0. For example, bake gives 00000110 and
			// disinfection gives 00010000, which use the same positions show reads.
			StringBuffer sbff1=new StringBuffer("00000000");//状态位数据
			if(swbtn_winddry.isChecked()){
				sbff1.replace(5, 6, "0");
				sbff1.replace(6, 7, "1");
				sbff1.replace(7, 8, "0");
			}else if(swbtn_bakedry.isChecked()){
				sbff1.replace(5, 6, "1");
				sbff1.replace(6, 7, "1");
				sbff1.replace(7, 8, "0");
			}else if(swbtn_disinfection.isChecked()){
				sbff1.replace(3, 4, "1");
				sbff1.replace(5, 6, "0");
				sbff1.replace(6, 7, "0");
				sbff1.replace(7, 8, "0");
			}else if(swbtn_lighting.isChecked()){
				sbff1.replace(5, 6, "0");
				sbff1.replace(6, 7, "0");
				sbff1.replace(7, 8, "1");
			}
			// Only characters 10 and 11 of the existing devdata are replaced, so the rest of the
			// device data carries through unchanged into the same TranDevice object.
			StringBuffer sbuff = new StringBuffer(tranDevice.getDevdata());
			String str1 = Tool_TypeTranslated.binaryString2hexString(sbff1.toString());
			sbuff.replace(10, 12, str1);
			tranDevice.setDevdata(sbuff.toString());
			// setCallBackListener_device must have been called before confirm is pressed.
			callBackListener_device.CallBack(tranDevice);
			if(dialog!=null && dialog.isShowing())
				dialog.dismiss();
			break;
		default:
			break;
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.swbtn_bakedry:
			if(isChecked){
				swbtn_bakedry.setChecked(true);
				swbtn_disinfection.setChecked(false);
				swbtn_lighting.setChecked(false);
				swbtn_winddry.setChecked(false);
			}else{
				swbtn_bakedry.setChecked(false);
			}
			break;
		case R.id.swbtn_disinfection:
			if(isChecked){
				swbtn_disinfection.setChecked(true);
				swbtn_lighting.setChecked(false);
				swbtn_bakedry.setChecked(false);
				swbtn_winddry.setChecked(false);
			}else{
				swbtn_disinfection.setChecked(false);
			}
			break;
		case R.id.swbtn_lighting:
			if(isChecked){
				swbtn_lighting.setChecked(true);
				swbtn_disinfection.setChecked(false);
				swbtn_bakedry.setChecked(false);
				swbtn_winddry.setChecked(false);
			}else{
				swbtn_lighting.setChecked(false);
			}
			break;
		case R.id.swbtn_winddry:
			if(isChecked){
				swbtn_winddry.setChecked(true);
				swbtn_disinfection.setChecked(false);
				swbtn_bakedry.setChecked(false);
				swbtn_lighting.setChecked(false);
			}else{
				swbtn_winddry.setChecked(false);
			}
			break;
		default:
			break;
		}
	}

}
