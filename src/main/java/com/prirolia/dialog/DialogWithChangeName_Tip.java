/*
 * Stores title, hint and value, and builds a new Dialog on every show, so each opening starts from
 * the stored value and earlier typed text is lost. OK calls the listener with the trimmed text and
 * then dismisses; cancel and back only dismiss.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirolia.system.R;

/**
 * Dialog with a title and one text field holding the current value; ok hands the typed text to
 * the listener, cancel only closes it.
 */
public class DialogWithChangeName_Tip {

	Context context;
	Dialog dialog;
	/**
	 * These are only read when show builds the view, so changing them before show changes the next
	 * display.
	 */
	String title, hint, value;
	CallBackListener_ callBackListener;

	public interface CallBackListener_ {
		void callback(String str);
	}

	public DialogWithChangeName_Tip(Context context, String title, String hint, String value, CallBackListener_ callBackListener) {
		this.context = context;
		this.title = title;
		this.hint = hint;
		this.value = value;
		this.callBackListener = callBackListener;
	}

	public void show() {
		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		// This must come before setContentView, or the platform throws.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());

		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_change_name_tip, null);
		TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
		final EditText edt_value = (EditText) view.findViewById(R.id.edt_value);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_enter = (Button) view.findViewById(R.id.btn_enter);
		txt_title.setText(title);
		// The hint appears only while the field is empty, e.g. when value is null or "".
		edt_value.setHint(hint);
		edt_value.setText(value);
		btn_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so the listener's work happens while the
				// dialog is still on screen.
				callBackListener.callback(edt_value.getText().toString().trim());
				dialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		window.setContentView(view);
		dialog.setCancelable(true);
		dialog.show();
	}
}
