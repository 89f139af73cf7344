/*
 * Shows a dialog for choosing a number of hours, stepped up and down by plus and minus images, and
 * previews the clock time that many hours from now. The time field holds the choice, starting from
 * the constructor value. Each step changes it and calls setMsg, which re-reads the current time
 * and rewrites both the count and the preview text. Only the enter button passes the chosen value
 * to the CallBackListener before closing; cancel just closes.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.system.R;

import java.util.Date;

public class DialogWithOmnipotentTime {

	Dialog dialog;

	Context context;

	/**
	 * Selected number of hours; the buttons keep it within 0 to 12, while the constructor value is
	 * stored as given.
	 */
	int time = 1;

	String str_title, str_left, str_right;

	Date curDate;

	public CallBackListener callBackListener;

	TextView txt_time, txt_msg;

	public DialogWithOmnipotentTime(Context context, String str_title, String str_left, String str_right, int time, CallBackListener callBackListener) {
		this.context = context;
		this.str_title = str_title;
		this.str_left = str_left;
		this.str_right = str_right;
		this.time = time;
		this.callBackListener = callBackListener;
	}

	public void show() {

		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());

		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_omnipotent_time, null);

		ImageView img_plus = (ImageView) view.findViewById(R.id.img_plus);
		ImageView img_reduce = (ImageView) view.findViewById(R.id.img_reduce);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_enter = (Button) view.findViewById(R.id.btn_enter);
		TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_time = (TextView) view.findViewById(R.id.txt_time);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);

		txt_title.setText(str_title);
		btn_cancel.setText(str_left);
		btn_enter.setText(str_right);
		// Fills the preview once before any click; setMsg needs txt_time and txt_msg, found just
		// above.
		setMsg();

		img_plus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Upper bound 12: a tap at 11 gives 12, and further taps do nothing.
				if (time < 12) {
					time++;
					setMsg();
				}
			}
		});

		img_reduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Lower bound 0, so the buttons cannot take the count below zero.
				if (time > 0) {
					time--;
					setMsg();
				}
			}
		});

		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});

		btn_enter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current count, for example 3 after three plus taps starting from 0.
				callBackListener.CallBack(time);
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

	public void setMsg() {
		int hrs = 0;
		// A fresh timestamp on every call, so the preview follows the real clock each time the
		// count changes.
		curDate = new Date(System.currentTimeMillis());
		// Hour of day after the selected number of hours, wrapped to the 24-hour clock
		hrs = curDate.getHours() + time;
		// Example: at 22:40 with time 5, hrs is 27, which becomes 3; one subtraction is enough
		// while time stays within 0 to 12, since the sum is at most 35.
		if (hrs >= 24) {
			hrs = hrs - 24;
		} else if (hrs < 0) {
			hrs = hrs + 24;
		}
		txt_time.setText(time + "");
		// Joins three localized strings around the computed hour and the current minute.
		txt_msg.setText(context.getResources().getString(R.string.will_be_in) + hrs + ":" + curDate.getMinutes() + context.getResources().getString(R.string.off2)
				+ context.getResources().getString(R.string.your_air_conditioning));
	}

	public CallBackListener getCallBackListener() {
		return callBackListener;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	public interface CallBackListener {
		public void CallBack(int time);
	}
}
