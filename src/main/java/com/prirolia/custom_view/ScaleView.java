/*
 * Draws a vertical level gauge: a track on the right half, a fill from scale_Top to the bottom
 * margin, a tick image over it and a percentage badge that follows the fill edge. onSizeChanged
 * splits the height into scale + 2 steps of cost. Touches move scale_Top and turn it into a 0 to
 * 100 percentage; on release it is snapped to a multiple of 10 and reported to callBackListener.
 * update sets the level from code in tick steps.
 */
package com.prirolia.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prirolia.system.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class ScaleView extends View {
	
    Paint paint_bg,paint_scale,paint_bitmap,paint_text;
    //背景色,进度背景色
    int bg_color=Color.rgb(177,177,177),scale_color=Color.rgb(57,161,232);
    //宽高,每格高度,刻度数
    int sizewidth=0,sizeheight=0,cost=0,scale=11;
    //偏移量,标签
	float scale_Top=0;
    double scale_Tag = 0;
    Context context;
    //数值图,刻度图
	Bitmap bitmap_left,bitmap_right;
    BitmapDrawable drawable_right,drawable_left;
    
    /**
     * -1 means neither update() nor a drag has set a level. Otherwise the level is kept so
     * onSizeChanged can place it again.
     */
    private int countScale=-1;
    
	public ScaleView(Context context) {
		super(context);
		initPaint();
	}
    
    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }
    
    public ScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }
    
    //初始化
    public void initPaint(){
        paint_bg = new Paint();
        paint_bg.setColor(bg_color);
        paint_scale = new Paint();
        paint_scale.setColor(scale_color);
        paint_bitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint_bitmap.setFilterBitmap(true);
		paint_bitmap.setDither(true);
		paint_text = new Paint();
		paint_text.setColor(Color.WHITE);
		paint_text.setTextSize(32);
		drawable_right = ((BitmapDrawable)getContext().getResources().getDrawable(R.drawable.img_curtain_scale));
		drawable_left = ((BitmapDrawable)getContext().getResources().getDrawable(R.drawable.img_curtain_value));
    }
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		sizewidth=w;
		sizeheight=h;
		// With h = 1300 and 11 ticks, cost is 100: the fill edge moves between 100 (100%) and 1100
		// (0%).
		cost=sizeheight/(scale+2);
		scale_Top=sizeheight-cost*2;
		// The tick image fills the right half above the bottom two steps; the badge is three steps
		// wide and two high.
		bitmap_right = zoomImage(drawable_right.getBitmap(), sizewidth/2, sizeheight-cost*2);
		bitmap_left = zoomImage(drawable_left.getBitmap(), cost*3, cost*2);
		// Places a level set by update or an earlier drag again in the new size.
		if(countScale!=-1){
			scale_Tag=countScale*10;
			scale_Top=sizeheight-cost*2-cost*countScale;
		}
	}
    
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(sizewidth/2, cost, sizewidth, sizeheight-cost, paint_bg);
		canvas.drawRect(sizewidth/2, scale_Top, sizewidth, sizeheight-cost, paint_scale);
		canvas.drawBitmap(bitmap_right, sizewidth/2, cost, paint_bitmap);
		// The badge starts half a step above the fill edge; its text baseline sits three quarters
		// of a step below the edge.
		canvas.drawBitmap(bitmap_left,(int)(cost*1.5),scale_Top-cost/2,paint_bitmap);
		canvas.drawText(changeDouble(scale_Tag)+"%", (int)(cost*1.5),scale_Top+(int)(cost*0.75), paint_text);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every event keeps the gesture's later events coming here.
		switch (event.getAction()) {		
			case MotionEvent.ACTION_DOWN:
				calculationScale(event.getY());
			break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				calculationInt();
				if(callBackListener!=null){
					// The snapped percentage is truncated to int.
					callBackListener.CallBack((int)scale_Tag);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				calculationScale(event.getY());
				break;
		}
		return true;
	}
    //计算偏移量
	public void calculationScale(float y){
		// Clamped between cost (100%) and sizeheight - 2*cost (0%).
		scale_Top=y;
		if(scale_Top<=cost){
			scale_Top=cost;
		}
		if(scale_Top>sizeheight-cost*2){
			scale_Top=sizeheight-cost*2;
		}
		calculationTag(y);
		this.postInvalidate();
	}
    //计算标签
	public void calculationTag(float y){
		// Uses the clamped scale_Top, not y: with h = 1300, scale_Top 600 gives (600 - 100) / 1000
		// = 0.5, shown as 50%.
		scale_Tag=(scale_Top-cost)/(sizeheight-cost*3);
		scale_Tag=100.0-scale_Tag*100.0;
	}
    //对齐到整刻度
	public void calculationInt(){
		// Multiples of 10 stay. Other values round up to the next multiple of 10, so 43.2 becomes 50.
		// The float math leaves ticks a hair off (30 comes out as 30.0000012), so near is enough.
		if(Math.abs(scale_Tag-Math.round(scale_Tag/10.0)*10.0)<0.001){
			scale_Tag=Math.round(scale_Tag/10.0)*10.0;
		}else {
			int temp=(int)(scale_Tag/10.0);
			scale_Tag=(temp+1)*10;
			// Moves the fill edge to the snapped tick: 50% gives 1300 - 200 - 500 = 600 with h =
			// 1300.
			scale_Top=sizeheight-cost*2-cost*(temp+1);
			this.invalidate();
		}
		countScale=(int)Math.round(scale_Tag/10.0);
	}
	
	public void update(int countScale){
		this.countScale=countScale;
		scale_Tag=countScale*10;
		// Before the first layout cost and sizeheight are 0, so onSizeChanged places the level
		// again from countScale.
		scale_Top=sizeheight-cost*2-cost*countScale;
		this.invalidate();
	}
    //setter
	public void setScale(int scale)
	{
		// Takes effect only at the next onSizeChanged, where cost is derived from it.
		this.scale = scale;
	}
	public void setColor(int r, int g, int b)
	{
		paint_scale.setColor(Color.rgb(r, g, b));
		this.invalidate();
	}
    //背景颜色
	public void setBackgroundColor(int r, int g, int b)
	{
		paint_bg.setColor(Color.rgb(r, g, b));
		this.invalidate();
	}
    //缩放图片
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
	//转换浮点值
	public double changeDouble(Double dou){
		double d=0;
		// Locale.ROOT gives a period separator, which Double.parseDouble reads; 49.96 formats as
		// 50.0.
		NumberFormat nf=new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
		d=Double.parseDouble(nf.format(dou));
		return d;
	}
	
	/**
	 * Called with the snapped percentage when a touch ends or is cancelled.
	 */
	public interface CallBackListener{
		void CallBack(int value);
	}
	
	public CallBackListener callBackListener;
	
	public CallBackListener getCallBackListener() {
		return callBackListener;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}
}
