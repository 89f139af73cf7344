package com.prirolia.custom_view;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Tells whether a touch falls on the visible (non-transparent) part of a bitmap drawn over the
 * whole view, so an irregular button only reacts inside its shape.
 */
public class BitmapTouchChecker {

	private final Bitmap bitmap;

	public BitmapTouchChecker(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isInArea(View view, float x, float y) {
		if (bitmap == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return true;
		}
		int bx = (int) (x * bitmap.getWidth() / view.getWidth());
		int by = (int) (y * bitmap.getHeight() / view.getHeight());
		if (bx < 0 || by < 0 || bx >= bitmap.getWidth() || by >= bitmap.getHeight()) {
			return false;
		}
		return (bitmap.getPixel(bx, by) >>> 24) != 0;
	}
}
