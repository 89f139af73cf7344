/*
 * Draws a translucent white striped curtain whose strips slide in from both edges when opened and
 * slide back when closed. A java.util.Timer moves the edge positions by one pixel every 20 ms.
 * setWidth must run before animating, since it fixes the strip count and the start positions,
 * while strip size comes from the bitmap decoded in initView. open() and curtainClose() set the
 * direction and start the timer, drawRect() advances leftX, rightX and hasDrawCount on the timer
 * thread and requests a redraw, and draw() paints the fixed edge strips, the moving pair and the
 * settled strips from that shared state.
 */
package com.prirolia.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.prirolia.system.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 窗帘动画View
 *
 */
public class CurtainView extends View {

	private Paint mPaint = new Paint();

	private Timer timer;

	/**
	 * Half the bitmap width; each strip is interval*2 wide and settled strips are spaced
	 * interval*4/3 apart.
	 */
	private int interval;
	private int width;
	private int height;
	/**
	 * Number of settled strips per side when fully open; hasDrawCount is how many are painted now,
	 * from 0 up to this.
	 */
	private int count;
	private int hasDrawCount;
	private boolean isOpen;

	/** 左面矩形 左上角x坐标，右面矩形 左上角x坐标 */
	private int leftX, rightX;

	public CurtainView(Context context) {
		super(context);
		initView();
	}

	public CurtainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.vertical_curtain);
		interval = bitmap.getWidth() / 2;
		height = bitmap.getHeight();

		mPaint.setColor(0xFFFFFFFF);
		mPaint.setAlpha(105);
		mPaint.setAntiAlias(true);

		hasDrawCount = 0;
	}

	public void setWidth(int width) {
		this.width = width;
		// Example: width 800 and interval 30 give a spacing of 40, so count = 800 / 2 / 40 + 1 =
		// 11 strips per side, and rightX starts at 740 so the right strip ends at the edge.
		count = width / 2 / (interval * 4 / 3) + 1;
		leftX = 0;
		rightX = width - interval * 2;
		postInvalidate();
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
		// The open state shows all count strips at rest, and its positions match the ones
		// drawRect() stops at when opening finishes.
		if (isOpen) {
			hasDrawCount = count;
			leftX = interval * 4 / 3 * count;
			rightX = width - interval * 4 / 3 * count - interval * 2;
		} else {
			hasDrawCount = 0;
			leftX = 0;
			rightX = width - interval * 2;
		}
		postInvalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// 画左右两边已打开的窗帘
		canvas.drawRect(new Rect(0, 0, interval * 2 / 3, height), mPaint);
		canvas.drawRect(new Rect(width - interval * 2 / 3, 0, width, height),
				mPaint);

		// The moving pair is drawn only while the timer runs and only in the opening direction.
		if (null != timer) {
			// 画正在移动的矩形
			if (isOpen) {
				canvas.drawRect(
						new Rect(leftX, 0, leftX + interval * 2, height),
						mPaint);
				canvas.drawRect(
						new Rect(rightX, 0, rightX + interval * 2, height),
						mPaint);
			}
		}

		// 画未移动动的矩形
		for (int i = 0; i < hasDrawCount; i++) {
			canvas.drawRect(new Rect(interval * 4 / 3 * i, 0, interval * 4 / 3
					* i + interval * 2, height), mPaint);

			canvas.drawRect(
					new Rect(width - interval * 4 / 3 * i - interval * 2, 0,
							width - interval * 4 / 3 * i, height), mPaint);
		}
	}

	public void open() {
		isOpen = true;
		startTimer();
	}

	public void curtainClose() {
		isOpen = false;
		startTimer();
	}

	public synchronized void pause() {
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}

	private synchronized void startTimer() {
		if (null == timer) {
			timer = new Timer();
		}

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				drawRect();
			}
		};
		// Each call adds another 20 ms task to the timer, which is created only if none exists;
		// pause() cancels the timer together with all its tasks.
		timer.schedule(task, 20, 20);
	}

	/** 记录应该移动的矩形 */
	private void drawRect() {
		if (isOpen) {
			leftX = leftX + 1;
			rightX = rightX - 1;
			// One more settled strip is counted each time leftX reaches the next multiple of
			// interval.
			if (leftX == interval * (hasDrawCount + 1)) {
				hasDrawCount++;
			}

			if (hasDrawCount >= count) {
				leftX = interval * 4 / 3 * count;
				rightX = width - interval * 4 / 3 * count - interval * 2;
				pause();
			}
		} else {
			leftX = leftX - 1;
			rightX = rightX + 1;
			if (leftX == interval * hasDrawCount) {
				hasDrawCount--;
				if (hasDrawCount < 1) {
					hasDrawCount = 0;
				}
			}

			// Closing ends below zero and resets to the same positions that setOpen(false) uses.
			if (leftX < 0) {
				leftX = 0;
				rightX = width - interval * 2;
				pause();
			}
		}
		// postInvalidate is needed because this runs on the timer thread, not the UI thread.
		postInvalidate();
	}
}
