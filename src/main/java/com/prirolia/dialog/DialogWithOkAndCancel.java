/*
 * Builds a centred, title-less two-button confirm dialog from a shared layout, using the title,
 * message and button labels given at construction. The constructor chosen decides the callback
 * style: show() pairs with UpDataListener and reports only the right-hand button, while show2()
 * pairs with UpDataListener2 and reports either button as a boolean. Each show call creates a new
 * Dialog and inflates fresh views, so the button and text fields always point at the latest
 * instance. The text-colour setters act on those views, so they need a prior show call.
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

public class DialogWithOkAndCancel {

	Context context;
	Dialog dialog;

	Button btn_enter, btn_cancel;

	TextView txt_title, txt_msg;

	String title, msg, left, right;

	/**
	 * Each constructor sets only one of the two listeners; the other stays null unless
	 * setUpDataListener supplies the first.
	 */
	public UpDataListener upDataListener;

	public UpDataListener2 upDataListener2;

	/**
	 * Meant for show(); left labels the cancel button and right labels the enter button.
	 */
	public DialogWithOkAndCancel(Context context, String title, String msg, String left, String right, UpDataListener upDataListener) {
		this.context = context;
		this.upDataListener = upDataListener;
		this.msg = msg;
		this.title = title;
		this.left = left;
		this.right = right;
	}

	/**
	 * Meant for show2(), which reports both buttons through this listener.
	 */
	public DialogWithOkAndCancel(Context context, String title, String msg, String left, String right, UpDataListener2 upDataListener2) {
		this.context = context;
		this.upDataListener2 = upDataListener2;
		this.msg = msg;
		this.title = title;
		this.left = left;
		this.right = right;
	}

	public void show() {

		// A new Dialog on every call replaces the field, so the dismiss calls in the click
		// handlers act on this newest instance.
		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		// Android requires requestFeature before content is set on the window, so this has to stay
		// ahead of setContentView below.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		// A default ColorDrawable is transparent, so only the inflated layout's own background
		// shows.
		window.setBackgroundDrawable(new ColorDrawable());

		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_ok_and_cancel_tip, null);

		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_enter = (Button) view.findViewById(R.id.btn_enter);
		txt_title.setText(title);
		txt_msg.setText(msg);
		btn_cancel.setText(left);
		btn_enter.setText(right);
		btn_enter.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The callback runs before dismiss, so the listener still sees the dialog open.
				upDataListener.Callback();

				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});

		// In this variant cancel only closes the dialog, and no listener is told.
		btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});

		window.setContentView(view);
		// The Back key may close the dialog; setCancelable can change this, but only after show
		// has created the dialog.
		dialog.setCancelable(true);

		// Hide the system title divider
		if (Build.VERSION.SDK_INT >= 14) {
			try {
				int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
				View divider = dialog.findViewById(divierId);
				if (divider != null)
					divider.setBackgroundColor(Color.parseColor("#00000000"));
			} catch (Exception e) {
			}
		}

		dialog.show();
	}

	public void show2() {

		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());

		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_ok_and_cancel_tip, null);

		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_enter = (Button) view.findViewById(R.id.btn_enter);
		txt_title.setText(title);
		txt_msg.setText(msg);
		btn_cancel.setText(left);
		btn_enter.setText(right);
		btn_enter.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Enter reports true and cancel reports false; closing with the Back key calls
				// neither.
				upDataListener2.Callback(true);

				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});

		btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				upDataListener2.Callback(false);

				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});

		window.setContentView(view);
		dialog.setCancelable(true);

		// Hide the system title divider
		if (Build.VERSION.SDK_INT >= 14) {
			try {
				int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
				View divider = dialog.findViewById(divierId);
				if (divider != null)
					divider.setBackgroundColor(Color.parseColor("#00000000"));
			} catch (Exception e) {
			}
		}

		dialog.show();
	}

	/**
	 * Before the first show, dialog is null and the request is dropped; each later show sets
	 * cancelable back to true.
	 */
	public void setCancelable(boolean is) {
		if (dialog != null) {
			dialog.setCancelable(is);
		}
	}

	/**
	 * res goes to setTextColor as a colour value, not a resource id; btn_enter exists only after a
	 * show call.
	 */
	public void setBtnEnterTextColor(int res) {
		btn_enter.setTextColor(res);
	}

	public void setBtnCancelTextColor(int res) {
		btn_cancel.setTextColor(res);
	}

	public interface UpDataListener {
		public void Callback();
	}

	public interface UpDataListener2 {
		public void Callback(boolean isEnter);
	}

	public UpDataListener getUpDataListener() {
		return upDataListener;
	}

	public void setUpDataListener(UpDataListener upDataListener) {
		this.upDataListener = upDataListener;
	}
}
