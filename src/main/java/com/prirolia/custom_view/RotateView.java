/*
 * Draws a spinning ring of two fading arcs behind three centered text lines, over an optional
 * background bitmap stretched to the view. A Runnable lowers the angle by 2 degrees per tick,
 * rebuilds mMatrix as a rotation about the view center, requests a redraw and reposts itself on
 * the Handler after 10 ms. onDraw applies that matrix to the arcs only, so the background and text
 * stay still. onSizeChanged supplies the center and the text line that onDraw lays out around. The
 * loop starts on attach or start() and ends through mIsStope on stop() or detach.
 */
package com.prirolia.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.prirolia.system.R;

public class RotateView extends View {

	private int topTextColor;
	private int bottomTextColor;
	private int centerTextColor;
	private int arcColor;
	private float arcSize;
	private float topTextSize;
	private float bottomTextSize;
	private float centerTextSize;
	private float textMargin;
	private int backgroud;

	private float textY;
	private Paint mSrcPaint;
	private Paint paint_bitmap;
	private Paint mArcPaint;
	private String topText;
	private String bottomText;
	private String centerText;
	private float mCenterX;
	private float mCenterY;
	private Matrix mMatrix;
	private BitmapDrawable bg;
	private Bitmap bitmapBg;

	{
		// Defaults set before the constructor body runs; init then overwrites each one with the
		// styled attribute or the same fallback.
		topTextColor = Color.parseColor("#F93824");
		centerTextColor=Color.parseColor("#F93824");
		bottomTextColor= Color.GRAY;
		arcColor=Color.parseColor("#F94735");
		arcSize = px2dp(4);
		topTextSize= px2dp(62);
		centerTextSize=px2dp(16);
		bottomTextSize=px2dp(14);
		textMargin=20;
		backgroud=0;
		topText="0";
	}
	
	
	/**
	 * Built during construction, so it posts to the looper of the constructing thread.
	 */
	private Handler handler= new Handler();
	
	/**
	 * Rotation in degrees; each tick subtracts 2, so after 45 ticks it is -90, and negative angles
	 * turn the arcs counter-clockwise.
	 */
	private int start=0;
	
	/**
	 * When true the Runnable neither advances nor reposts, which ends the loop even if a tick is
	 * already queued.
	 */
	private boolean mIsStope=false;
	
	
	private Runnable run= new Runnable(){

		@Override
		public void run() {
			if(!mIsStope){
			start=start-2;
			// mMatrix stays null until the first tick; after that it is reset and reused, and the
			// rotation is rebuilt around the current center, so a resize shows on the next tick.
			if(mMatrix==null){
				mMatrix= new Matrix();
			}else{
				mMatrix.reset();
			}
			mMatrix.postRotate(start, mCenterX, mCenterY);
			
			postInvalidate();
			// Later ticks go through the Handler, not the View, so handler.removeCallbacks can
			// cancel them.
			handler.postDelayed(run, 10);
			}
		}
		
	};
	
	public RotateView(Context context) {
		this(context,null);
	}

	public RotateView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs,0);
	}

	public RotateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		// init must run first because mArcPaint takes arcSize and arcColor from it.
		init(context,attrs);
		paint_bitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint_bitmap.setFilterBitmap(true);
		paint_bitmap.setDither(true);
		mArcPaint = new Paint();
		mArcPaint.setAntiAlias(true);
		mArcPaint.setStrokeWidth(arcSize);
		mArcPaint.setStrokeCap(Paint.Cap.ROUND);
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setColor(arcColor);
		mSrcPaint = new Paint();
		mSrcPaint.setAntiAlias(true);
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(),"ios_ex.ttf");
		mSrcPaint.setTypeface(typeFace);
	}
	
	private void init(Context context, AttributeSet attrs) {
		
		bottomText=context.getResources().getString(R.string.air_quality);
		centerText=context.getResources().getString(R.string.slight_pollution);
		// Attributes are read by position in the RotateView styleable array, so each index must
		// follow that array's order.
		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.RotateView);
		topTextColor=ta.getColor(11, Color.parseColor("#F93824"));
		centerTextColor=ta.getColor(7, Color.parseColor("#F93824"));
		bottomTextColor=ta.getColor(4, Color.GRAY);
		arcColor=ta.getColor(0, Color.parseColor("#F94735"));
		arcSize = ta.getDimension(1, px2dp(4));
		topTextSize= ta.getDimension(12, px2dp(62));
		centerTextSize= ta.getDimension(8 ,px2dp(16));
		bottomTextSize=ta.getDimension(5, px2dp(14));
		textMargin=ta.getDimension(9 , 20);
		backgroud=ta.getResourceId(2,0);
		ta.recycle();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Integer halves give the rotation center; textY sits at four sevenths of the height, e.g.
		// 400 for h = 700.
		mCenterX=w/2;
		mCenterY=h/2;
		textY=h*4/7;
		if(backgroud!=0){
			// The resource must be a BitmapDrawable for this cast.
			bg=(BitmapDrawable) getContext().getResources().getDrawable(backgroud);
		}
		if(bg!=null){
			bitmapBg = zoomImage(bg.getBitmap(),w,h);
		}
	}
	/**
	 * Scales x and y independently: a 100 by 50 bitmap asked for 300 by 300 gets factors 3.0 and
	 * 6.0.
	 */
	public Bitmap zoomImage(Bitmap bgimage, int newWidth,int newHeight) {  
        // 获取这个图片的宽和高  
        float width = bgimage.getWidth();  
        float height = bgimage.getHeight();  
        // 创建操作图片用的matrix对象  
        Matrix matrix = new Matrix();  
        // 计算缩放比例  
        float scaleWidth = ((float) newWidth) / width;  
        float scaleHeight = ((float) newHeight) / height;  
        // 设置缩放比例  
        matrix.postScale(scaleWidth, scaleHeight);  
        // 建立新的bitmap，其内容是对原bitmap的缩放后的图  
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,(int) height, matrix, true);  
        return bitmap;  
    }  
	/**
	 * 将dp值转换为px值
	 */
	private int px2dp(int px) {
		// Treats the argument as dp and returns whole pixels; 4 becomes 8 at density 2.0.
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, px, getResources()
						.getDisplayMetrics());
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn before save, so the rotation never reaches the background.
		if(bitmapBg!=null){
			canvas.drawBitmap(bitmapBg, 0,0, paint_bitmap);
		}
		canvas.save();
		canvas.concat(mMatrix);
		
		// Bounds inset by the stroke width keep the thick arc inside the view.
		RectF oval = new RectF(0+arcSize,  arcSize, getWidth()-arcSize, getHeight()-arcSize);
		// sx and ex lie either side of the center at mCenterX times the cosine of 45 radians, with
		// sy above it; the gradient runs horizontally between them.
		float sx= (float) (mCenterX -mCenterX*Math.cos(45));
		float sy= (float) (mCenterY-mCenterX*Math.sin(45));
		float ex= (float) (mCenterX + mCenterX*Math.cos(45));
		LinearGradient mLinearGradient = new LinearGradient(sx, sy, ex+10, sy, arcColor, Color.parseColor("#00F2F2F2"),
				Shader.TileMode.CLAMP);  
		mArcPaint.setShader(mLinearGradient);
		// Starts at -30 degrees and sweeps 150 counter-clockwise over the top to the left edge,
		// solid at the left and fading to the right.
		canvas.drawArc(oval,-30 ,-150, false, mArcPaint);// 小弧形
		// Cleared after each arc so the paint carries no stale gradient.
		mArcPaint.setShader(null);
		
		RectF oval2 = new RectF(0+arcSize,  arcSize, getWidth()-arcSize, getHeight()-arcSize);// 设置个新的长方形
		sy= (float) (mCenterY + mCenterX*Math.sin(45));
		LinearGradient mLinearGradient2 = new LinearGradient(sx+10, sy, ex, sy, Color.parseColor("#00F2F2F2"), arcColor,
				Shader.TileMode.CLAMP);  
		mArcPaint.setShader(mLinearGradient2);
		// Mirrors the top arc below the center, with the gradient reversed so the right end is
		// solid.
		canvas.drawArc(oval2, 30, 150, false, mArcPaint);// 小弧形
		mArcPaint.setShader(null);
		canvas.restore();
		
		// Measured before this pass sets any size, so it uses whatever size mSrcPaint kept from
		// the previous frame.
		float textHeiht = getTextHeiht(mSrcPaint);
		if (centerText != null) {
			mSrcPaint.setTextSize(centerTextSize);// 字体大小
			mSrcPaint.setColor(centerTextColor);// 采用的颜色
			float length = mSrcPaint.measureText(centerText);
			Paint.FontMetricsInt r=mSrcPaint.getFontMetricsInt();
			// Baseline that centers the glyph box on textY: with textY 400, top -30 and bottom 8
			// it is (800 - 8 + 30) / 2 = 411.
			int x=(int) ((textY*2-r.bottom-r.top)/2);
			canvas.drawText(centerText, mCenterX - length / 2,x, mSrcPaint);
		}
		if (topText != null) {
			mSrcPaint.setTextSize(topTextSize);// 字体大小
			mSrcPaint.setColor(topTextColor);// 采用的颜色
			float length = mSrcPaint.measureText(topText);
			canvas.drawText(topText, mCenterX - length / 2,textY-textMargin-textHeiht, mSrcPaint);
		}
		if (bottomText != null) {
			mSrcPaint.setTextSize(bottomTextSize);// 字体大小
			mSrcPaint.setColor(bottomTextColor);// 采用的颜色
			float dp20 = getTextHeiht(mSrcPaint);
			float length = mSrcPaint.measureText(bottomText);
			// The bottom line sits margin plus both text heights below textY.
			canvas.drawText(bottomText, mCenterX - length / 2,(textY+textHeiht+textMargin+dp20), mSrcPaint);
		}
	}
	
	private float getTextHeiht(Paint paint) {
		String str="Android";
		Rect rect = new Rect();
		paint.getTextBounds(str, 0, str.length(), rect);
		float height = rect.height();
		return height;
	}

	public void setDefultConfig(final String topText,final String centerText, final String bottomText,final int defultColor,int hintColor){
		setConfig(topText,centerText, bottomText, defultColor,defultColor, defultColor, hintColor);
	}
	public void setConfig(final String topText,final String centerText, final String bottomText,final int arcColor,
			final int topTextColor,final int centerTextColor,final int bottomTextColor){
		// mArcPaint is not updated here; onDraw builds its gradients from arcColor every frame.
		this.arcColor=arcColor;
		this.topText=topText;
		this.centerText=centerText;
		this.bottomText=bottomText;
		this.topTextColor=topTextColor;
		this.centerTextColor=centerTextColor;
		this.bottomTextColor=bottomTextColor;
		invalidate();
	}
	
	public void start(){
		// The first tick may sit on the View's queue and later ones on the Handler's, so both are
		// cleared to avoid two loops.
		removeCallbacks(run);
		handler.removeCallbacks(run);
		post(run);
		// post only queues run, so on the UI thread the flag is cleared before the first tick
		// reads it.
		mIsStope=false;
	}
	
	public void stop(){
		this.mIsStope=true;
		handler.removeCallbacks(run);
		invalidate();
	}
	public boolean isStop(){
		return mIsStope;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// mIsStope is not cleared here, so after a detach or stop() the posted run exits until
		// start() is called.
		post(run);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.mIsStope=true;
		handler.removeCallbacks(run);
		
	}
	
}
