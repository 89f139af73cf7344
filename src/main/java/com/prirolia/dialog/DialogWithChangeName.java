/*
 * Builds one untitled, centred Dialog in the constructor from an inflated layout. Title and
 * content are therefore set before show, and setContent can refill the box later. Cancel only
 * dismisses; OK dismisses first and then passes the trimmed text to the listener if one is set.
 * The same dialog is reused on every show, so it keeps whatever text was last typed.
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
 * Asks for a new name: a title, an edit box holding the current name, cancel and OK. OK hands the
 * trimmed text to the listener and closes.
 */
public class DialogWithChangeName {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private EditText edit_name;
	private CallBackListener_ callBackListener;

	public DialogWithChangeName(Context context, String title, String content, CallBackListener_ callBackListener) {
		this.context = context;
		this.callBackListener = callBackListener;
		init();
		txt_title.setText(title);
		setContent(content);
	}

	private void init() {
		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		// requestFeature must come before content is set on the window, or the platform throws.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		// An empty ColorDrawable is transparent, so only the inflated layout's own background
		// shows.
		window.setBackgroundDrawable(new ColorDrawable());
		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_change_name, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		edit_name = (EditText) view.findViewById(R.id.edit_name);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_enter = (Button) view.findViewById(R.id.btn_enter);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is already closed when the callback runs; " Kitchen " arrives as
				// "Kitchen".
				dialog.dismiss();
				if (callBackListener != null) {
					callBackListener.callback(edit_name.getText().toString().trim());
				}
			}
		});
		window.setContentView(view);
		// Back or a tap outside also closes the dialog, without calling the listener.
		dialog.setCancelable(true);
	}

	/** Puts text into the edit box (the name now in use). */
	public void setContent(String content) {
		edit_name.setText(content);
		// Puts the cursor after the existing text; a null content skips this step, since its
		// length cannot be read.
		if (content != null) {
			edit_name.setSelection(content.length());
		}
	}

	public void show() {
		dialog.show();
	}

	public interface CallBackListener_ {
		void callback(String content);
	}
}
