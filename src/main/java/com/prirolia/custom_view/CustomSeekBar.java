/*
 * Draws a horizontal slider: a rounded track along the bottom fifth of the view, a filled part up
 * to the thumb centre, a scaled thumb bitmap, and the current value written above the thumb. The
 * one position state is bit_left, the thumb's left edge, ranging from 0 to rect_length. Touches,
 * setPercent and setProgressValue all write it, and onDraw derives percent and value from it.
 * onSizeChanged computes the geometry and applies a progress set before layout, and the listener
 * hears of the result only when the finger lifts.
 */
package com.prirolia.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.prirolia.system.R;

public class CustomSeekBar extends View {
    private Paint paint;
    private float rect_x_star;
    private float rect_y_star;
    private float rect_x_end;
    private float rect_y_end;
    private float rect_heiht;

    /**
     * Travel range of bit_left, view width minus thumb width; it stays 0 until the first
     * onSizeChanged, which the setters check for.
     */
    private float rect_length;
    private float view_width;
    private float view_heigt;

    private float thumb_width;
    private float bit_left;

    private BitmapDrawable thumb_d;
    private int max;
    private int value;
    private int progressColor;
    private int progressbgColor;
    private int valueColor;
    private float valueSize;
    private int thumb;
    //控件需要显示百分比， 数值
    private float percent;
    /**
     * Set when setProgressValue runs before layout; currentPercent then holds the fraction that
     * onSizeChanged applies.
     */
    private boolean isnoShow;
    private float textCenterHeigt;
    private float currentPercent;

    private OnCustomSeekBarChangeListener listener;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by raw index into the CustomSeekBar styleable: 0 max, 1 progress
        // colour, 2 track colour, 3 thumb drawable, 4 text colour, 5 text size.
        TypedArray tya = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar);
        progressbgColor = tya.getColor(2, Color.parseColor("#ECECEC"));
        progressColor = tya.getColor(1, Color.parseColor("#39A1E8"));
        valueColor = tya.getColor(4, Color.WHITE);
        valueSize = tya.getDimension(5, px2dp(12));
        thumb = tya.getResourceId(3, R.drawable.percentage_curtains_thumb2);
        max = tya.getInteger(0, 100); //如果xml中没有配置max的话，默认值设置为100
        tya.recycle();
        init();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Keeps a scrolling parent from taking over the gesture, so horizontal drags stay with the
        // slider.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        setClickable(true);
    }

    /**
     * 获取控件的宽高
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 500 x 100 view gives a 93 px thumb, a track from x 46.5 to 453.5 and y 80 to
        // 100, and rect_length 407, so the thumb centre spans exactly the track.
        thumb_width = h * 0.93f;
        view_heigt = h;
        view_width = w;
        rect_heiht = view_heigt * 0.2f;

        if (thumb != 0) {
            thumb_d = (BitmapDrawable) getContext().getResources().getDrawable(thumb);
        }

        if (thumb_d != null)
            bitmapBg = zoomImage(thumb_d.getBitmap(), (int) (thumb_width + 0.5), (int) view_heigt);

        rect_x_star = thumb_width / 2f;
        rect_x_end = view_width - thumb_width / 2f;
        rect_y_star = view_heigt - rect_heiht;
        rect_y_end = view_heigt;

        float oldLength = rect_length;
        rect_length = view_width - thumb_width;
        textCenterHeigt = (view_heigt * 3) / 7f;
        // A pending fraction wins; otherwise, after a resize, the old thumb position is scaled to
        // the new length, e.g. 203.5 of 407 becomes 251.5 of 503.
        if (isnoShow && currentPercent != 0) {
            bit_left = rect_length * currentPercent;
            isnoShow = false;
        } else if (oldLength != 0) {
            bit_left = bit_left * rect_length / oldLength;
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // A wrap_content height becomes 100 px.
        if (heightSpecMode == MeasureSpec.AT_MOST) {    // wrap_content
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(100, heightSpecMode);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 1 画背景，
     * 2 画背景的已滑动区域
     * 3 画thumb
     * 4 画数值
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //1 画背景
        paint.setColor(progressbgColor);
        drawRect(rect_x_star, rect_y_star, rect_x_end, rect_y_end, px2dp(1), canvas);
        //2 画已滑动
        float progress_x_end = bit_left + thumb_width / 2;
        paint.setColor(progressColor);
        drawRect(rect_x_star, rect_y_star, progress_x_end, rect_y_end, px2dp(1), canvas);

        //3 画thumb
        if (bitmapBg != null) canvas.drawBitmap(bitmapBg, bit_left, 0, paint);

        //4 画数值
        percent = (float) ((bit_left + 0.5) / (rect_length + 0.5));
        // With the 0.5 offsets in percent, bit_left 203.5 of 407 gives 204 / 407.5 ≈ 0.5006 and,
        // for max 100, value (int)(50.06 + 0.5) = 50; percent and value are refreshed only by
        // drawing.
        value = (int) (percent * max + 0.5f);

        paint.setColor(valueColor);
        paint.setTextSize(valueSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

        // Baseline that centres the font box on textCenterHeigt, 3/7 of the height: twice the
        // centre minus top minus bottom, halved, where top is negative.
        int baseline = (int) ((textCenterHeigt * 2 - fontMetrics.bottom - fontMetrics.top) / 2);

        canvas.drawText(String.valueOf(value), progress_x_end, baseline, paint);
    }

    /**
     * 设置位置百分比 （0-1）
     */
    public void setPercent(float value) {
        // Out-of-range fractions are ignored. Before layout rect_length is 0, so this moves the
        // thumb to 0 and keeps nothing for onSizeChanged.
        if (value >= 0 && value <= 1) {
            bit_left = rect_length * value;
            invalidate();
        }
    }

    /**
     * 获取百分比
     */
    public float getPercent() {
        // Returns the fraction from the last draw; it is recomputed here only when that is 0 and
        // the size is known.
        if (percent == 0 && rect_length != 0) {
            percent = (float) ((bit_left + 0.5) / (rect_length + 0.5));
        }
        return percent;
    }

    /**
     * 设置百分数（0-max 之间），不满足条件的不设置
     */
    public void setProgressValue(int value) {
        // Values above max, or any value when max is 0, are dropped. Example: max 100 and value 25
        // on a 407 px range put bit_left at 101.75.
        if (max == 0 || max < value) {

        } else {
            float percent = (float) value / (float) max;
            if (rect_length == 0) {//尺寸未确定时先保存百分比，在onSizeChanged中使用
                currentPercent = percent;
                isnoShow = true;
            } else {
                bit_left = rect_length * percent;
            }
            invalidate();
        }
    }

    /**
     * 获取百分数
     */
    public int getProgressValue() {
        // Like getPercent, relies on the last draw and recomputes both fields only when value is 0
        // after layout.
        if (value == 0 && rect_length != 0) {
            percent = (float) ((bit_left + 0.5) / (rect_length + 0.5));
            value = (int) (percent * max + 0.5f);
        }
        return value;
    }

    /**
     * 设置最大百分数
     */
    public void setMax(int max) {
        // Neither redraws nor moves the thumb; the next onDraw turns the same position into a
        // value on the new scale.
        this.max = max;
    }


    private Bitmap bitmapBg;

    /**
     * 对图片进行缩放
     */
    public Bitmap zoomImage(Bitmap bgimage, int newWidth, int newHeight) {
        // 获取这个图片的宽和高
        int width = bgimage.getWidth();
        int height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Width and height scale separately, so the result is exactly newWidth x newHeight and the
        // aspect ratio may change; filtering is on.
        float scaleHeight = ((float) newHeight) / height;
        // 设置缩放比例
        matrix.postScale(scaleWidth, scaleHeight);
        // 建立新的bitmap，其内容是对原bitmap的缩放后的图
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, width, height, matrix, true);
        return bitmap;
    }


    /**
     * Fills a rectangle with every corner rounded by the same radius; the first four coordinates
     * go to RectF as left, top, right, bottom.
     */
    private void drawRect(float x, float left, float right, float top, float yuandian, Canvas canvas) {
        float[] rids = {yuandian, yuandian, yuandian, yuandian, yuandian, yuandian, yuandian, yuandian};
        Path path = new Path();
        RectF rect = new RectF(x, left, right, top);
        path.addRoundRect(rect, rids, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }


    private int px2dp(int px) {
        // Treats the argument as dp and returns pixels, truncated, e.g. 12 at density 2 gives 24.
        int resultdp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, getResources().getDisplayMetrics());
        return resultdp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:

                float x = event.getX();
                if (x < rect_x_star) { // 矫正触摸点，使触摸点在rect_x_star与rect_x_end之间
                    x = rect_x_star;
                } else if (x > rect_x_end) {
                    x = rect_x_end;
                }
                // Centring the thumb on the clamped finger keeps bit_left within 0 to rect_length.
                bit_left = x - thumb_width / 2;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The listener is told only on ACTION_UP, using percent and value from the last
                // draw.
                if (listener != null) {
                    listener.onUp(getPercent(), getProgressValue(), this);
                }
                break;
        }

        // The view is clickable, so super consumes the stream and later MOVE and UP events keep
        // arriving here.
        return super.onTouchEvent(event);
    }

    public void setOnCustomSeekBarChangeListener(OnCustomSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the end of a drag or tap; the setters never call it.
     */
    public interface OnCustomSeekBarChangeListener {
        void onUp(float percent, int value, CustomSeekBar seekBar);
    }
}
