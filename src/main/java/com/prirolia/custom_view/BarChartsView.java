package com.prirolia.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar chart of one value per X label, drawn against a fixed Y scale (the given tick values,
 * lowest at the bottom). Values outside the scale are drawn at its edge.
 */
public class BarChartsView extends View {

	private String[] xValues = new String[0];
	private float[] yValues = new float[0];
	private float[] datas;
	private boolean isHideYMax;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	public BarChartsView(Context context) {
		this(context, null);
	}

	public BarChartsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		textPaint.setColor(Color.GRAY);
		textPaint.setTextSize(11 * density);
		barPaint.setColor(Color.parseColor("#39A1E8"));
		linePaint.setColor(Color.LTGRAY);
	}

	/** The X labels and the Y scale ticks. */
	public void setxAndyVaule(String[] xValues, float[] yValues) {
		this.xValues = xValues;
		this.yValues = yValues;
		invalidate();
	}

	/** Hides the label of the top Y tick. */
	public void setIsHideYMax(boolean isHideYMax) {
		this.isHideYMax = isHideYMax;
		invalidate();
	}

	/** One value per X label, in the same order. */
	public void setDatas(float[] datas) {
		this.datas = datas;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (yValues.length < 2 || xValues.length == 0) {
			return;
		}
		float left = textPaint.measureText("0000");
		float bottom = getHeight() - textPaint.getTextSize() * 1.5f;
		float top = textPaint.getTextSize();
		float min = yValues[0];
		float max = yValues[yValues.length - 1];
		float step = (bottom - top) / (yValues.length - 1);
		for (int i = 0; i < yValues.length; i++) {
			float y = bottom - step * i;
			canvas.drawLine(left, y, getWidth(), y, linePaint);
			if (!(isHideYMax && i == yValues.length - 1)) {
				canvas.drawText(format(yValues[i]), 0, y, textPaint);
			}
		}
		float slot = (getWidth() - left) / xValues.length;
		for (int i = 0; i < xValues.length; i++) {
			float x = left + slot * i;
			canvas.drawText(xValues[i], x + slot / 6, getHeight() - 2, textPaint);
			if (datas != null && i < datas.length) {
				float value = Math.max(min, Math.min(max, datas[i]));
				float zero = Math.max(min, Math.min(max, 0f));
				float yValue = bottom - (value - min) / (max - min) * (bottom - top);
				float yZero = bottom - (zero - min) / (max - min) * (bottom - top);
				canvas.drawRect(x + slot / 4, Math.min(yValue, yZero), x + slot * 3 / 4, Math.max(yValue, yZero), barPaint);
			}
		}
	}

	private static String format(float value) {
		return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
	}
}
