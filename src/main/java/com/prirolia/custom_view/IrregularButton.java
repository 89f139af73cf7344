package com.prirolia.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image button that takes a touch only where its shape is: a touch that starts outside the
 * checker's area is not handled.
 */
public class IrregularButton extends ImageView {

	private BitmapTouchChecker touchChecker;

	public IrregularButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setTouchChecker(BitmapTouchChecker touchChecker) {
		this.touchChecker = touchChecker;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && touchChecker != null
				&& !touchChecker.isInArea(this, event.getX(), event.getY())) {
			return false;
		}
		return super.onTouchEvent(event);
	}
}
