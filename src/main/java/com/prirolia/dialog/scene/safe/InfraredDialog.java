/*
 * Lets the user pick one of three condition types for an infrared safety entry and passes the pick
 * to a listener. init, run by the constructor, inflates the layout and routes every button click
 * to onClick. show writes the title and preselects a type from isNew and the SafeCondition's
 * devdata. The three option buttons update the shared type field through selector, and confirm
 * reports type before dismissing. Trigger maps to 0, low power to 1 and dismantle to 2.
 */
package com.prirolia.dialog.scene.safe;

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

import com.prirolia.protocol.object.SafeCondition;
import com.prirolia.system.R;

public class InfraredDialog implements View.OnClickListener{

	private Dialog dialog;
	private Window window;
	private View view;
	private Button btn_cancle;
	private Button btn_confirm;
	private Button btn_low_power;
	private Button btn_dismantle;
	private Button btn_trigger;
	private TextView txt_title;
	/**
	 * Holds the current pick, 0, 1 or 2. It is reset on every show and read by confirm.
	 */
	private int type = 0;
	private SafeCondition safeCondition;
	private CallBackListener_int callBackListener_int;
	private Context context;
	private boolean isNew;
	public InfraredDialog(Context context,boolean isNew,SafeCondition safeCondition){
		this.context = context;
		this.isNew = isNew;
		this.safeCondition = safeCondition;
		init();
	}
	
	public void init(){
		dialog = new Dialog(context);
		window = dialog.getWindow();
		// This must run before setContentView, because Android rejects feature requests once
		// content is set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());
		
		view = LayoutInflater.from(context).inflate(R.layout.sence_infrared_dialog, null);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_low_power = (Button) view.findViewById(R.id.btn_low_power);
		btn_trigger = (Button) view.findViewById(R.id.btn_trigger);
		btn_dismantle = (Button) view.findViewById(R.id.btn_dismantle);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		
		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		btn_trigger.setOnClickListener(this);
		btn_dismantle.setOnClickListener(this);
		btn_low_power.setOnClickListener(this);
		
		
		window.setContentView(view);
		// The back key and taps outside cannot close the dialog; only cancel and confirm can.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		
		if(Build.VERSION.SDK_INT >= 14){
			int divierId;
			  try {
			    divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
			    dialog.findViewById(divierId);
			  }
			  catch (Exception e) { }
		}

	}
	
	public void show(){
		txt_title.setText(safeCondition.getName());
		// New entries always start on trigger (type 0), whatever devdata holds.
		if(isNew){
			type = 0;
			btn_trigger.setSelected(true);
			btn_dismantle.setSelected(false);
			btn_low_power.setSelected(false);
		}else{
			// For an existing entry, devdata "A8" selects dismantle (2), "C8" selects trigger (0),
			// and any other value falls through to low power (1). getDevdata must not return null
			// here.
			if(safeCondition.getDevdata().equals("A8")){
				type = 2;
				btn_dismantle.setSelected(true);
				btn_trigger.setSelected(false);
				btn_low_power.setSelected(false);
			}else{
				if(safeCondition.getDevdata().equals("C8")){
					type = 0;
					btn_trigger.setSelected(true);
					btn_dismantle.setSelected(false);
					btn_low_power.setSelected(false);
				}else{
					type = 1;
					btn_trigger.setSelected(false);
					btn_dismantle.setSelected(false);
					btn_low_power.setSelected(true);
				}
			}
		}
		if(dialog != null){
			dialog.show();
		}
	}
	
	public void setSafeCondition(SafeCondition safeCondition) {
		this.safeCondition = safeCondition;
	}
	
	public void setNew(boolean aNew) {
		isNew = aNew;
	}
	
	public void setCallBackListener(CallBackListener_int li) {
		this.callBackListener_int = li;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			break;

		case R.id.btn_confirm:
			
			// A listener set by setCallBackListener is required here. It gets type before the
			// dialog closes.
			callBackListener_int.CallBack(type);

			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			break;
		case R.id.btn_trigger:
			type = 0;
			selector(type);
			break;
		case R.id.btn_dismantle:
			type = 2;
			selector(type);
			break;
		case R.id.btn_low_power:
			type = 1;
			selector(type);
			break;
		default:
			break;
		}
	}
	/**
	 * Exactly one option ends up selected. For type 2, only dismantle is marked and the other two
	 * are cleared.
	 */
	public  void selector(int type){
		btn_trigger.setSelected(type == 0);
		btn_dismantle.setSelected(type == 2);
		btn_low_power.setSelected(type == 1);
	}

	public interface CallBackListener_int{
		public void CallBack(int type);
	}


}
