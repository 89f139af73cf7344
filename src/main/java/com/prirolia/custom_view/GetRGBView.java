package com.prirolia.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour strip across the hues; touching it picks the colour under the finger, which
 * getRGB() returns as {red, green, blue}. It starts on red, or on the colour given to setRGB.
 */
public class GetRGBView extends View {
	private static final int[] HUES = { 0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xffff00ff,
			0xffff0000 };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int color = HUES[0];

	public GetRGBView(Context context) {
		super(context);
	}

	public GetRGBView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setShader(new LinearGradient(0, 0, getWidth(), 0, HUES, null, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getWidth() > 0) {
			float x = Math.max(0, Math.min(event.getX(), getWidth() - 1));
			color = Color.HSVToColor(new float[] { 360f * x / getWidth(), 1f, 1f });
		}
		return true;
	}

	/** Starts the picker on a stored colour, e.g. when a scene's device is edited. */
	public void setRGB(int red, int green, int blue) {
		color = Color.rgb(red, green, blue);
	}

	public int[] getRGB() {
		return new int[] { Color.red(color), Color.green(color), Color.blue(color) };
	}
}
