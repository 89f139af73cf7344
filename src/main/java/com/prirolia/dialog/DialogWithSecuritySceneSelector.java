/*
 * Shows a dialog with two mutually exclusive choice buttons, open and close, plus cancel and
 * confirm, and reports the choice as one of two fixed strings. The constructor builds the dialog
 * once through init. show then applies the current name, mode and SafeCondition, so the setters
 * take effect on the next show. The class is its own click listener and tracks the choice only
 * through the buttons' selected state. Confirm sends "8080" when open is selected and "8000"
 * otherwise to the CallBackListener_String, which must be set through its setter before confirm is
 * pressed.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prirolia.listener.CallBackListener_String;
import com.prirolia.protocol.object.SafeCondition;
import com.prirolia.system.R;

public class DialogWithSecuritySceneSelector implements OnClickListener {

	private Context context;
	private CallBackListener_String callBackListener_string;
	private View view;
	private Window window;
	private Dialog dialog;
	private TextView txt_title;
	private Button btn_cancle, btn_confirm, btn_open, btn_close;
	/**
	 * True for a new entry: open is preselected. False relabels confirm with the save string and
	 * preselects from safeCondition.
	 */
	private boolean isNew;
	private String name;
	private SafeCondition safeCondition;

	public DialogWithSecuritySceneSelector(Context context, SafeCondition safeCondition, boolean isNew, String name) {
		this.context = context;
		this.safeCondition = safeCondition;
		this.isNew = isNew;
		this.name = name;
		init();
	}

	public void init() {
		dialog = new Dialog(context);
		window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());

		view = LayoutInflater.from(context).inflate(R.layout.sence_normal_dialog, null);

		txt_title = (TextView) view.findViewById(R.id.txt_title);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_open = (Button) view.findViewById(R.id.btn_open);
		btn_close = (Button) view.findViewById(R.id.btn_close);

		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		btn_open.setOnClickListener(this);
		btn_close.setOnClickListener(this);

		window.setContentView(view);
		// With both calls set to false, only the cancel and confirm buttons close the dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		if (Build.VERSION.SDK_INT >= 14) {
			try {
				int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
				dialog.findViewById(divierId);
			} catch (Exception e) {
			}
		}
	}

	public void show() {

		txt_title.setText(name);

		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
		}

		if (!isNew) {
			// A null condition, or devdata other than "8080", selects close.
			if (safeCondition != null && safeCondition.getDevdata().equals("8080")) {
				btn_open.setSelected(true);
				btn_close.setSelected(false);
			} else {
				btn_open.setSelected(false);
				btn_close.setSelected(true);
			}
		} else {
			btn_open.setSelected(true);
			btn_close.setSelected(false);
		}

		dialog.show();
	}

	public void setNew(boolean aNew) {
		isNew = aNew;
	}

	public void setSafeCondition(SafeCondition safeCondition) {
		this.safeCondition = safeCondition;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCallBackListener_string(CallBackListener_String callBackListener_string) {
		this.callBackListener_string = callBackListener_string;
	}

	@Override
	public void onClick(View v) {
		// Open and close only flip the selection and leave the dialog up; only cancel and confirm
		// close it.
		switch (v.getId()) {
		case R.id.btn_cancle:
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			break;
		case R.id.btn_close:
			btn_open.setSelected(false);
			btn_close.setSelected(true);
			break;
		case R.id.btn_confirm:
			
			// Open counts only when it is selected and close is not; any other combination sends
			// "8000".
			if (btn_open.isSelected() && !btn_close.isSelected()) {
				callBackListener_string.CallBack("8080");
			} else {
				callBackListener_string.CallBack("8000");
			}
			
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			break;
		case R.id.btn_open:
			btn_open.setSelected(true);
			btn_close.setSelected(false);
			break;
		default:
			break;
		}
	}
}
