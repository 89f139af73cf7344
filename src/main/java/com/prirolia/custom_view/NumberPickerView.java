/*
 * Wraps the platform NumberPicker so that listeners receive this subclass instead of the base
 * picker type. Old and new values are passed through unchanged.
 */
package com.prirolia.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A number wheel (the platform NumberPicker) that reports changes to its own listener type.
 */
public class NumberPickerView extends NumberPicker {

	public interface OnValueChangeListener {
		void onValueChange(NumberPickerView picker, int oldVal, int newVal);
	}

	public NumberPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This overloads rather than overrides the base setter, because the parameter type differs; a
	 * null listener still installs a wrapper, which then does nothing.
	 */
	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (listener != null) {
					listener.onValueChange(NumberPickerView.this, oldVal, newVal);
				}
			}
		});
	}
}
