/*
 * Builds a new untitled Dialog on each show and fills the title, message, tip and both button
 * labels from the constructor strings. The left button reports NO_REMOTE and the right one reports
 * REMOTE. Either button dismisses the dialog before calling the listener, and back or an outside
 * tap closes it without a callback. The labels are the caller's text, but the reported code
 * depends only on which side was tapped.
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
import android.widget.TextView;

import com.prirolia.system.R;

/**
 * Asks which kind of wall heater this is: the left button ("L") one without a remote control,
 * the right button ("R") one worked by an infrared remote. The answer goes to the listener and the
 * dialog closes.
 */
public class DialogWithCheckHeaterType {

	/**
	 * The listener receives these codes, not the button labels, so compare its argument against
	 * them.
	 */
	public static final String NO_REMOTE = "L";
	public static final String REMOTE = "R";

	Context context;
	Dialog dialog;
	String title, msg, tip, left, right;
	UpdataListener updataListener;

	public DialogWithCheckHeaterType(Context context, String title, String msg, String tip, String left, String right,
			UpdataListener updataListener) {
		this.context = context;
		this.title = title;
		this.msg = msg;
		this.tip = tip;
		this.left = left;
		this.right = right;
		this.updataListener = updataListener;
	}

	public void show() {
		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		// A transparent window background leaves only the layout's own background visible.
		window.setBackgroundDrawable(new ColorDrawable());

		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_check_heater_type, null);
		((TextView) view.findViewById(R.id.txt_title)).setText(title);
		((TextView) view.findViewById(R.id.txt_msg)).setText(msg);
		((TextView) view.findViewById(R.id.txt_tip)).setText(tip);
		Button btn_left = (Button) view.findViewById(R.id.btn_left);
		Button btn_right = (Button) view.findViewById(R.id.btn_right);
		btn_left.setText(left);
		btn_right.setText(right);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the listener runs, so the listener can open another
				// dialog without this one on top.
				dialog.dismiss();
				updataListener.callbacks(NO_REMOTE);
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				updataListener.callbacks(REMOTE);
			}
		});
		window.setContentView(view);
		// Being cancelable means the user can leave without choosing, and the listener is not
		// called in that case.
		dialog.setCancelable(true);
		dialog.show();
	}

	public interface UpdataListener {
		void callbacks(String str);
	}
}
