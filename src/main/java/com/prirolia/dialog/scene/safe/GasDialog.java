/*
 * Shows a modal dialog for a safety scene condition with a single trigger option and hands the
 * option value to a listener on confirm. The constructor builds the dialog through init, and show
 * sets the title from the SafeCondition, marks trigger as selected and displays the dialog. The
 * type field starts at 0 and is only ever assigned 0, so confirm always reports 0. The isNew flag
 * is stored, but show does not read it.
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

public class GasDialog implements View.OnClickListener{

	private Dialog dialog;
	private Window window;
	private View view;
	private Button btn_cancle;
	private Button btn_confirm;
	private Button btn_trigger;
	private TextView txt_title;
	private int type = 0;
	private SafeCondition safeCondition;
	private CallBackListener_int callBackListener_int;
	private Context context;
	private boolean isNew;
	public GasDialog(Context context,boolean isNew,SafeCondition safeCondition){
		this.context = context;
		this.isNew = isNew;
		this.safeCondition = safeCondition;
		init();
	}
	
	public void init(){
		dialog = new Dialog(context);
		window = dialog.getWindow();
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());
		
		view = LayoutInflater.from(context).inflate(R.layout.sence_gas_dialog, null);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_trigger = (Button) view.findViewById(R.id.btn_trigger);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		
		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		btn_trigger.setOnClickListener(this);
		
		window.setContentView(view);
		// The back key and taps outside are ignored; the dialog closes only through cancel or
		// confirm.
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
		// The name is read on every show, so a condition passed to setSafeCondition appears on the
		// next call.
		txt_title.setText(safeCondition.getName());
		btn_trigger.setSelected(true);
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
			
			// A listener must be set through setCallBackListener before confirm is tapped. It is
			// called before the dialog is dismissed.
			callBackListener_int.CallBack(type);

			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			break;
		case R.id.btn_trigger:
			type = 0;
			selector(type);
			break;
		default:
			break;
		}
	}
	/**
	 * Marks trigger as selected only when type is 0, which is the only value this class assigns.
	 */
	public  void selector(int type){
		btn_trigger.setSelected(type == 0);
	}

	public interface CallBackListener_int{
		public void CallBack(int type);
	}


}
