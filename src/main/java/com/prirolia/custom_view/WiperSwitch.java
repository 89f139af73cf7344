/*
 * An on/off switch drawn from three bitmaps: an on or off background chosen by mNowChecked and a
 * knob drawn at the right or left end. The view measures itself to the on background's size. A
 * touch that starts on the background toggles the state when it ends, unless a click listener is
 * set, which then gets the old state while the state stays as it was. setChecked changes the state
 * without notifying any listener.
 */
package com.prirolia.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prirolia.system.R;

public class WiperSwitch extends View implements View.OnTouchListener {
    private boolean nowStatus = false;
	private boolean mNowChecked = false;
	private float mDownX, mNowX;
	private boolean mOnSlip = false;
	private Bitmap mOnBg, mOffBg, mSlipBg;
	private Rect mBtnOn, mBtnOff;
	private float width, height;
	private OnChangedListener mChgLsn;
	private boolean isChgLsnOn = false;
	private OnClickListener listener;

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WiperSwitch(Context context) {
		super(context);
		init();
	}

	private void init() {
		// 载入图片资源
		mOnBg = BitmapFactory.decodeResource(getResources(), R.drawable.timer_yes);
		mOffBg = BitmapFactory.decodeResource(getResources(), R.drawable.timer_no);
		mSlipBg = BitmapFactory.decodeResource(getResources(), R.drawable.timer_ball);
		// 获得需要使用的 滑块区域
		mBtnOn = new Rect(0, 0, mSlipBg.getWidth(), mSlipBg.getHeight());
		mBtnOff = new Rect(mOffBg.getWidth() - mSlipBg.getWidth(), 0, mOffBg.getWidth(), mSlipBg.getHeight());
		setOnTouchListener(this);
		width = mOffBg.getWidth();
		height = mOffBg.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float fX;
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		if (!mNowChecked) {
			canvas.drawBitmap(mOffBg, matrix, paint);
		} else {
			canvas.drawBitmap(mOnBg, matrix, paint);
		}
		if (mOnSlip) { // 是否是在滑动状态,
			if (mNowX >= mOnBg.getWidth()) fX = mOnBg.getWidth() - mSlipBg.getWidth() / 2;
            else fX = mNowX - mSlipBg.getWidth() / 2;
		} else {
			// Checked sets the knob 12 px right of the right slot and unchecked 5 px left of the
			// left edge; the clamp then caps it at 5 px beyond the end of the on background.
			if (mNowChecked) fX = mBtnOff.left + 12;
            else fX = mBtnOn.left - 5;
		}
		if (fX < 0) fX = -5;
		else if (fX > mOnBg.getWidth() - mSlipBg.getWidth()) fX = mOnBg.getWidth() - mSlipBg.getWidth() + 5;
		// Centers the knob on the off background's height, raised by 1 px.
		canvas.drawBitmap(mSlipBg, fX, (height - mSlipBg.getHeight()) / 2 - 1, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning false leaves a press outside the background unconsumed.
				if (event.getX() > mOnBg.getWidth() || event.getY() > mOnBg.getHeight()) return false;
				mDownX = event.getX();
				mNowX = mDownX;
				break;
			case MotionEvent.ACTION_MOVE:
				mNowX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				mOnSlip = false;
				boolean LastChoose = mNowChecked;
				// With a click listener set, it receives the state from before the release, and
				// the toggle and change notice are skipped, so that listener must call setChecked
				// itself.
				if(listener != null){
					listener.onClick(WiperSwitch.this, LastChoose);
					 break;
				}
				
				if (!mNowChecked) mNowChecked = true;
                else mNowChecked = false;
                
				// Fires only when a change listener has been registered.
				if (isChgLsnOn && LastChoose != mNowChecked){
					mChgLsn.OnChanged(WiperSwitch.this, mNowChecked);
				}
				break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the measure specs and reports the on background's size.
		setMeasuredDimension(mOnBg.getWidth(), mOnBg.getHeight());
	}

	public void setChecked(boolean checked) {
		// Redraws only on a real change; no listener is told.
		if (mNowChecked != checked) {
			mNowChecked = checked;
			invalidate();
		}
		nowStatus = checked;
	}

	public boolean getChecked() {
		return (mNowChecked);
	}

	public void setOnChangedListener(OnChangedListener l) {
		isChgLsnOn = true;
		mChgLsn = l;
	}
	/**
	 * Takes the nested OnClickListener, so this overloads View's setOnClickListener rather than
	 * replacing it.
	 */
	public void setOnClickListener(OnClickListener listener){
		this.listener = listener;
	}

	public interface OnChangedListener {
		public void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}
	
	public interface OnClickListener{
		 void onClick(WiperSwitch wiperSwitch, boolean checkState);
	}
}
