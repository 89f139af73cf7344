package com.prirolia.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two tabs side by side (left and right); one of them is selected. A tap on a tab selects it and
 * tells the listener which side is now selected.
 */
public class LightRgbTagView extends LinearLayout implements View.OnClickListener {

	public interface OnTagChangeListener {
		void tagChange(View view, boolean isLeftSelect);
	}

	private final TextView left;
	private final TextView right;
	private OnTagChangeListener onTagChangeListener;

	public LightRgbTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		left = tab(context);
		right = tab(context);
		setSelect(true);
	}

	private TextView tab(Context context) {
		TextView tab = new TextView(context);
		tab.setGravity(Gravity.CENTER);
		tab.setPadding(0, 16, 0, 16);
		tab.setOnClickListener(this);
		addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return tab;
	}

	public void setLeftText(String text) {
		left.setText(text);
	}

	public void setRightText(String text) {
		right.setText(text);
	}

	public void setOnTagChangeListener(OnTagChangeListener onTagChangeListener) {
		this.onTagChangeListener = onTagChangeListener;
	}

	/** Selects the left tab (true) or the right one (false). */
	public void setSelect(boolean isLeftSelect) {
		left.setSelected(isLeftSelect);
		right.setSelected(!isLeftSelect);
		left.setAlpha(isLeftSelect ? 1f : 0.5f);
		right.setAlpha(isLeftSelect ? 0.5f : 1f);
	}

	@Override
	public void onClick(View v) {
		boolean isLeftSelect = v == left;
		setSelect(isLeftSelect);
		if (onTagChangeListener != null) {
			onTagChangeListener.tagChange(this, isLeftSelect);
		}
	}
}
