/*
 * Lets the user set five on/off functions of a bath-heater device as part of a local scene, and
 * writes them into the device's hex data string. Each function has an open and a closed button
 * that act as a pair, marked through the view's selected state. Call init to inflate the layout
 * and attach listeners, then show to fill the title and, when isNew is false, select buttons from
 * the device's current data byte. Confirm rebuilds devdata from a fixed prefix plus one byte made
 * from the selected open buttons, hands the device to the callback and closes the dialog.
 */
package com.prirolia.dialog.scene.bathheater;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prirolia.dialog.scene.CallBackListener_Device;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Tool_TypeTranslated;

/** 
* 本地情景中对浴霸设备，作设置
*/
public class BathHeaterDialog implements View.OnClickListener{
	/**
	 * 取消按钮
	 */
	private Button btn_cancle;
	/**
	 * 确定按钮
	 */
	private Button btn_confirm;
	/**
	 * 热灯1开
	 */
	private Button btn_warmone_open;
	/**
	 * 热灯1关
	 */
	private Button btn_warmone_closed;
	/**
	 * 热灯2开
	 */
	private Button btn_warmtwo_open;
	/**
	 * 热灯2关
	 */
	private Button btn_warmtwo_closed;
	/**
	 * 排风开
	 */
	private Button btn_ventilation_open;
	/**
	 * 排风关
	 */
	private Button btn_ventilation_closed;
	/**
	 * 吹风开
	 */
	private Button btn_blow_open;
	/**
	 * 吹风关
	 */
	private Button btn_blow_closed;
	/**
	 * 照明开
	 */
	private Button btn_light_open;
	/**
	 * 照明关
	 */
	private Button btn_light_closed;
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
	 * 浴霸对象
	 */
	private TranDevice tranDevice;

	/**
	 * Only stores the arguments; init must build the views before show, and show must run before
	 * confirm because show is what sets tranDevice.
	 */
	public BathHeaterDialog(Context context,boolean isNew,Device device) {
		this.context=context;
		this.isNew=isNew;
		this.device=device;
	}
	/**
	 * 初始化dialog
	 */
	public void init(){
		dialog=new Dialog(context);
		window=dialog.getWindow();
		// The no-title feature request has to come before content is set on the window, which is
		// why the inflated layout is attached later in show.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER); //调整位置
		window.setBackgroundDrawable(new ColorDrawable());
		//绑定布局文件
		view=LayoutInflater.from(context).inflate(R.layout.sence_bath_heater_dialog, null);
		//对应id
		btn_cancle=(Button)view.findViewById(R.id.btn_cancle);
		btn_confirm=(Button)view.findViewById(R.id.btn_confirm);
		btn_warmone_closed = (Button) view.findViewById(R.id.btn_warmone_closed);
		btn_warmone_open = (Button) view.findViewById(R.id.btn_warmone_open);
		btn_warmtwo_closed = (Button) view.findViewById(R.id.btn_warmtwo_closed);
		btn_warmtwo_open = (Button) view.findViewById(R.id.btn_warmtwo_open);
		btn_ventilation_closed = (Button) view.findViewById(R.id.btn_ventilation_closed);
		btn_ventilation_open = (Button) view.findViewById(R.id.btn_ventilation_open);
		btn_blow_closed = (Button) view.findViewById(R.id.btn_blow_closed);
		btn_blow_open = (Button) view.findViewById(R.id.btn_blow_open);
		btn_light_closed = (Button) view.findViewById(R.id.btn_light_closed);
		btn_light_open = (Button) view.findViewById(R.id.btn_light_open);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		
		// All ten function buttons go to onClick, which selects the pressed button and deselects
		// its partner.
		btn_warmone_open.setOnClickListener(this);
		btn_warmone_closed.setOnClickListener(this);
		btn_warmtwo_open.setOnClickListener(this);
		btn_warmtwo_closed.setOnClickListener(this);
		btn_ventilation_open.setOnClickListener(this);
		btn_ventilation_closed.setOnClickListener(this);
		btn_blow_open.setOnClickListener(this);
		btn_blow_closed.setOnClickListener(this);
		btn_light_open.setOnClickListener(this);
		btn_light_closed.setOnClickListener(this);
		//监听
		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		
	}
	public void show(){
		// The device must be a TranDevice; its devdata characters 4 and 5 are read as the state
		// byte.
		tranDevice = (TranDevice) device;
		txt_title.setText(device.getName());
		if(!isNew) btn_confirm.setText(context.getResources().getString(R.string.save));
		if(!isNew) {
			// Both branches do the same decoding. A devdata length of 7 to 9, or below 6, skips
			// the echo and leaves every button unselected. Bit positions are 0 for heat lamp one,
			// 1 for heat lamp two, 2 for blowing, 3 for ventilation and 4 for lighting.
			if(tranDevice.getDevdata().length()>=10){
				String str = Tool_TypeTranslated.hexString2binaryString(tranDevice.getDevdata().substring(4, 6));
				// A 1 bit selects only the open button. A 0 bit selects the closed button and
				// clears open. For example, a state of 10001000 shows heat lamp one and lighting
				// as open and the other three as closed.
				if(str.substring(0, 1).equals("1")) btn_warmone_open.setSelected(true);else {btn_warmone_open.setSelected(false); btn_warmone_closed.setSelected(true);}
				if(str.substring(1, 2).equals("1")) btn_warmtwo_open.setSelected(true); else {btn_warmtwo_open.setSelected(false); btn_warmtwo_closed.setSelected(true);}
				if(str.substring(3, 4).equals("1")) btn_ventilation_open.setSelected(true); else {btn_ventilation_open.setSelected(false); btn_ventilation_closed.setSelected(true);}
				if(str.substring(2, 3).equals("1")) btn_blow_open.setSelected(true); else {btn_blow_open.setSelected(false); btn_blow_closed.setSelected(true);}
				if(str.substring(4, 5).equals("1")) btn_light_open.setSelected(true); else {btn_light_open.setSelected(false); btn_light_closed.setSelected(true);}
			}else if(tranDevice.getDevdata().length() == 6){
				String str = Tool_TypeTranslated.hexString2binaryString(tranDevice.getDevdata().substring(4, 6));
				if(str.substring(0, 1).equals("1")) btn_warmone_open.setSelected(true);else {btn_warmone_open.setSelected(false); btn_warmone_closed.setSelected(true);}
				if(str.substring(1, 2).equals("1")) btn_warmtwo_open.setSelected(true); else {btn_warmtwo_open.setSelected(false); btn_warmtwo_closed.setSelected(true);}
				if(str.substring(3, 4).equals("1")) btn_ventilation_open.setSelected(true); else {btn_ventilation_open.setSelected(false); btn_ventilation_closed.setSelected(true);}
				if(str.substring(2, 3).equals("1")) btn_blow_open.setSelected(true); else {btn_blow_open.setSelected(false); btn_blow_closed.setSelected(true);}
				if(str.substring(4, 5).equals("1")) btn_light_open.setSelected(true); else {btn_light_open.setSelected(false); btn_light_closed.setSelected(true);}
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
		// Each case deselects the partner before selecting the pressed button, so at most one
		// button of a pair is selected after a click.
		switch (view.getId()) {
		case R.id.btn_warmone_open:
			btn_warmone_closed.setSelected(false);
			btn_warmone_open.setSelected(true);
			break;
		case R.id.btn_warmone_closed:
			btn_warmone_open.setSelected(false);
			btn_warmone_closed.setSelected(true);
			break;
		case R.id.btn_warmtwo_open:
			btn_warmtwo_closed.setSelected(false);
			btn_warmtwo_open.setSelected(true);
			break;
		case R.id.btn_warmtwo_closed:
			btn_warmtwo_open.setSelected(false);
			btn_warmtwo_closed.setSelected(true);
			break;
		case R.id.btn_ventilation_open:
			btn_ventilation_closed.setSelected(false);
			btn_ventilation_open.setSelected(true);
			break;
		case R.id.btn_ventilation_closed:
			btn_ventilation_open.setSelected(false);
			btn_ventilation_closed.setSelected(true);
			break;
		case R.id.btn_blow_open:
			btn_blow_closed.setSelected(false);
			btn_blow_open.setSelected(true);
			break;
		case R.id.btn_blow_closed:
			btn_blow_open.setSelected(false);
			btn_blow_closed.setSelected(true);
			break;
		case R.id.btn_light_open:
			btn_light_closed.setSelected(false);
			btn_light_open.setSelected(true);
			break;
		case R.id.btn_light_closed:
			btn_light_open.setSelected(false);
			btn_light_closed.setSelected(true);
			break;
		case R.id.btn_cancle:
			if(dialog!=null && dialog.isShowing())
				dialog.dismiss();
			break;
		case R.id.btn_confirm:
			// The whole devdata is replaced by this prefix plus one hex byte, and nothing of the
			// old data beyond what the buttons show is kept.
			StringBuffer sbff=new StringBuffer("80FF");//设备数据前缀
			StringBuffer sbff1=new StringBuffer("00000000");
			// A function counts as on only when its open button is selected, so a pair with
			// neither button selected, as in a new dialog, writes 0. Positions match those read in
			// show, and bits 5 to 7 always stay 0. For example, heat lamp two and ventilation open
			// give 01010000.
			if(btn_warmone_open.isSelected()) sbff1.replace(0, 1, "1"); else sbff1.replace(0, 1, "0");
			if(btn_warmtwo_open.isSelected()) sbff1.replace(1, 2, "1"); else sbff1.replace(1, 2, "0");
			if(btn_ventilation_open.isSelected()) sbff1.replace(3, 4, "1"); else sbff1.replace(3, 4, "0");
			if(btn_blow_open.isSelected()) sbff1.replace(2, 3, "1"); else sbff1.replace(2, 3, "0");
			if(btn_light_open.isSelected()) sbff1.replace(4, 5, "1"); else sbff1.replace(4, 5, "0");
			sbff.append(Tool_TypeTranslated.binaryString2hexString(sbff1.toString()));
			tranDevice.setDevdata(sbff.toString());
			// setCallBackListener_device must have been called before confirm is pressed. The
			// callback receives the same TranDevice object whose devdata was just replaced.
			callBackListener_device.CallBack(tranDevice);
			if(dialog!=null && dialog.isShowing())
				dialog.dismiss();
			break;
		default:
			break;
		}
	}
	
}
