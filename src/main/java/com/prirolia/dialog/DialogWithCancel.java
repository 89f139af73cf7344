/*
 * Builds a centered, untitled Dialog around a message layout with one confirm button, doing all
 * setup in the constructor so the setters work before or after show. Confirm runs the optional
 * CallBackListener and then dismisses. The dialog starts cancelable, and setIsCancelable changes
 * that.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prirolia.system.R;

public class DialogWithCancel {

	private Button btn_enter;
	Context context;
	private String msg;
	private TextView tView;
	private TextView txt_title;
	Dialog dialog;
	private CallBackListener callBackListener;

	public DialogWithCancel(Context context, String msg) {
		this.context = context;
		this.msg = msg;
		init();
	}

	public DialogWithCancel(Context context) {
		this.context = context;
		init();
	}

	private void init() {
		dialog = new Dialog(context);
        Window window = dialog.getWindow();
        // requestFeature must be called before content is set, which happens later through
        // window.setContentView; Android throws if the order is reversed.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable());
				  View	localView = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_ok_and_cancel_close, null);
		txt_title = (TextView) localView.findViewById(R.id.txt_title);
		tView = (TextView) localView.findViewById(R.id.txt_msg);
		this.btn_enter = (Button) localView.findViewById(R.id.btn_enter);
		// Only the two-argument constructor sets msg, so the one-argument form keeps the layout's
		// own text.
		if (msg != null) {
			tView.setText(msg);
		}
		// Looks up the same button as the field, and attaches the confirm handler to it.
		Button btn_enter = (Button) localView.findViewById(R.id.btn_enter);
		btn_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismissal; without a listener the button only closes
				// the dialog.
				if (callBackListener != null) {
					callBackListener.CallBack();
				}
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
        window.setContentView(localView);
        dialog.setCancelable(true);
		// Makes the platform title divider, if present, fully transparent; lookup errors are
		// ignored.
		if (Build.VERSION.SDK_INT >= 14) {
			try {
				int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
				View divider = dialog.findViewById(divierId);
				if (divider != null) {
					divider.setBackgroundColor(Color.parseColor("#00000000"));
				}
			} catch (Exception e) {
			}
		}
	}

	public void show() {
		dialog.show();
	}

	public void setTitle(String title) {
		txt_title.setText(title);
	}
	
	public void setBtnName(String btnName) {
		btn_enter.setText(btnName);
	}
	
	/**
	 * The int goes straight to setTextColor, so it must be a color value, not a resource id.
	 */
	public void setBtnTextColor(int resource) {
		btn_enter.setTextColor(resource);
	}

	public void setMsg(String msg) {
		tView.setText(msg);
		// Unlike the constructor's message, text set here gets 30 px side padding, 50 px vertical
		// padding in raw pixels, and left alignment.
		tView.setPadding(30, 50, 30, 50);
		tView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public void setIsCancelable(boolean is) {
		dialog.setCancelable(is);
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	public interface CallBackListener {
		abstract void CallBack();
	}
}
