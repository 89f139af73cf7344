/*
 * Lets the user pick an hour and minute with two NumberPickerView wheels and hands the pair to a
 * callback. The constructor seeds the hour and minute fields, init pushes them into the pickers,
 * and each picker's value-change listener overwrites them. Enter therefore reports whatever the
 * wheels last settled on. Every show rebuilds the dialog through init, which also resets the
 * pickers to the stored values.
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
import android.widget.TextView;

import com.prirolia.custom_view.NumberPickerView;
import com.prirolia.custom_view.NumberPickerView.OnValueChangeListener;
import com.prirolia.system.R;

public class DialogWithTimeSelector {

	private Context context;
	private Dialog dialog;
	public CallBackListener callBackListener;

	/**
	 * The current selection, shared by the constructor, the setters, the picker listeners and the
	 * enter handler.
	 */
	private int hour, minute;

	NumberPickerView numberpicker_hour, numberpicker_minute;

	public DialogWithTimeSelector(Context context, int hour, int minute, CallBackListener callBackListener) {
		this.context = context;
		this.hour = hour;
		this.minute = minute;
		this.callBackListener = callBackListener;
	}

	public void show() {
		// Rebuilding here carries values set through setHour or setMinute before show into the new
		// pickers.
		init();
		dialog.show();
	}

	private void init() {
		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());

		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_time_selector, null);
		numberpicker_hour = (NumberPickerView) view.findViewById(R.id.numberpicker_hour);
		numberpicker_minute = (NumberPickerView) view.findViewById(R.id.numberpicker_minute);
		TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		TextView txt_enter = (TextView) view.findViewById(R.id.txt_enter);
		
		// Ranges go in before setValue, so the stored values are applied against the final 0-23
		// and 0-59 bounds.
		numberpicker_hour.setMinValue(0);
		numberpicker_hour.setMaxValue(23);
		numberpicker_minute.setMinValue(0);
		numberpicker_minute.setMaxValue(59);
		numberpicker_hour.setValue(hour);
		numberpicker_minute.setValue(minute);

		txt_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});

		txt_enter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reports the fields rather than reading the pickers again; they match because
				// every wheel change is copied into them.
				callBackListener.CallBack(hour, minute);

				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});

		numberpicker_hour.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
				hour = newVal;
			}
		});

		numberpicker_minute.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
				minute = newVal;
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
	}

	public void setHour(int hour) {
		this.hour = hour;
		// Builds the views if no show has run yet so the picker exists; a later show builds again
		// from the stored values.
		if (numberpicker_hour == null) {
			init();
		}
		numberpicker_hour.setValue(hour);
	}

	public void setMinute(int minute) {
		this.minute = minute;
		if (numberpicker_minute == null) {
			init();
		}
		numberpicker_minute.setValue(minute);
	}

	public interface CallBackListener {
		public void CallBack(int hour, int minute);
	}
}
