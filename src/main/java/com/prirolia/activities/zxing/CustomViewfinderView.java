/*
 * Draws a custom barcode-scanner overlay on top of the library ViewfinderView. It shows a rounded
 * hint bubble above the framing rectangle, a white border, coloured corner brackets and a dimming
 * mask outside the frame. Inside the frame it shows either the captured result bitmap or a sliding
 * scan image with candidate points. Nothing is drawn until refreshSizes has produced both frame
 * rectangles. Every pass then schedules a redraw of just the frame area 16 ms later, so the scan
 * image keeps moving by mScanLineDy per pass.
 */
package com.prirolia.activities.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;
import com.prirolia.system.R;

import java.util.ArrayList;
import java.util.List;

public class CustomViewfinderView extends ViewfinderView {
	/**
	 * 动画刷新间隔（毫秒）
	 */
	public static final long CUSTOME_ANIMATION_DELAY = 16L;
	/**
	 * 扫描外框宽比例
	 */
	public float mLineRate = 0.10f;
	/**
	 * 外框四周线段的粗细
	 */
	public float mLineDepth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
	/**
	 * 外围框中4周线段颜色
	 */
	public int mLineColor = Color.parseColor("#39A1E8");

	/**
	 * Colour of the 5 px border drawn along all four frame edges.
	 */
	public int rectLineColor = Color.WHITE;

	public LinearGradient mLinearGradient;

	/**
	 * Drawable resource for the sliding scan image; while it is nonzero the image is decoded and
	 * rescaled on every onDraw.
	 */
	private int backgroud = R.drawable.custom_grid_scan_line;

	private BitmapDrawable bg;

	/**
	 * 中间滑动线的最顶端位置，需要动态设置
	 */
	public int mScanLinePosition = 0;
	/**
	 * 中间滑动线的宽度
	 */
	public float mScanLineDepth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

	/**
	 * Distance the scan image moves per frame; at 16 ms per frame, 3 dp works out to roughly 190
	 * dp per second.
	 */
	public float mScanLineDy = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
	/**
	 * 扫描线渐变点比例
	 */
	public float[] mPositions = { 0f, 0.5f, 1f };
	/**
	 * 扫描线渐变点颜色
	 */
	public int[] mScanLineColor = { 0x00FFFFFF, Color.parseColor("#39A1E8"), 0x00FFFFFF };

	private String hintText = "";
	private final int paddingLeft = 20;
	private final int paddingRight = 20;
	private final int paddingTop = 14;
	private final int paddingBottom = 14;
	/**
	 * Bounds of the hint text, measured once in the constructor, so a later change to the text
	 * size would not be reflected here.
	 */
	private final Rect textRect;
	private Bitmap bitmapBg;

	public CustomViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		hintText = context.getResources().getString(R.string.scan_device_code);
		// The text size must be set before measuring, because getTextRect reads the same paint and
		// the hint is later drawn with it.
		this.paint.setTextSize(42f);
		textRect = getTextRect(paint);
	}

	@Override
	public void onDraw(Canvas canvas) {
		refreshSizes();
		if (framingRect == null || previewFramingRect == null) {
			return;
		}
		Rect frame = framingRect;
		Rect previewFrame = previewFramingRect;
		if (hintText != null) {
			paint.setColor(Color.parseColor("#a0000000"));
			// Horizontal centre of the frame; for a frame from 100 to 500 with 200 px of text, the
			// bubble is 240 wide and spans 180 to 420.
			int left = frame.left + (frame.right - frame.left) / 2;
			int width1 = textRect.width() + paddingLeft + paddingRight;
			int left1 = left - width1 / 2;
			int height = textRect.height() + paddingTop + paddingBottom;
			// The bubble's bottom edge sits 20 px above the top of the frame.
			int top = frame.top - 20 - height;
			RectF rect = new RectF(left1, top, left1 + width1, top + height);
			canvas.drawRoundRect(rect, 10, 10, paint);
			paint.setColor(Color.WHITE);
			// The baseline centres the glyph box in the bubble; with top 200, height 80, fm.top
			// -40 and fm.bottom 10 it is (280+200-10+40)/2 = 255.
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			// 文字在提示框内垂直居中的基线
			int baseline = (top + height + top - fm.bottom - fm.top) / 2;
			canvas.drawText(hintText, left - textRect.width() / 2, baseline, paint);
		}
		if (backgroud != 0) {
			bg = (BitmapDrawable) getContext().getResources().getDrawable(backgroud);
		}

		if (bg != null) {
			// The scan image is stretched to the frame width with a height of 0.78 times that
			// width, so a 400 px wide frame gives a 400 by 312 image.
			bitmapBg = zoomImage(bg.getBitmap(), frame.width(), (int) (0.78 * frame.width()));
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		/**
		 * 绘制矩形框
		 */
		paint.setColor(rectLineColor);
		// Four 5 px strips along the top, left, bottom and right edges.
		canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 5, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + 5, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom, frame.right, frame.bottom - 5, paint);
		canvas.drawRect(frame.right, frame.top, frame.right - 5, frame.bottom, paint);
		/**
		 * 绘制扫描线外边四个框
		 */
		paint.setColor(mLineColor);// 一般而言这四个有差异化的操作，这里统一化设置

		// Each bracket arm is mLineRate of the frame side long and mLineDepth thick, so a 400 px
		// wide frame gets 40 px arms.
		canvas.drawRect(frame.left, frame.top, frame.left + frame.width() * mLineRate, frame.top + mLineDepth, paint); // 左上角横向
		canvas.drawRect(frame.left, frame.top, frame.left + mLineDepth, frame.top + frame.height() * mLineRate, paint);// 左上角纵向

		canvas.drawRect(frame.right - frame.width() * mLineRate, frame.top, frame.right, frame.top + mLineDepth, paint); // 右上角横向
		canvas.drawRect(frame.right - mLineDepth, frame.top, frame.right, frame.top + frame.height() * mLineRate, paint); // 右上角纵向

		canvas.drawRect(frame.left, frame.bottom - mLineDepth, frame.left + frame.width() * mLineRate, frame.bottom, paint);// 左下角横向
		canvas.drawRect(frame.left, frame.bottom - frame.height() * mLineRate, frame.left + mLineDepth, frame.bottom, paint); // 左下角纵向

		canvas.drawRect(frame.right - frame.width() * mLineRate, frame.bottom - mLineDepth, frame.right, frame.bottom, paint); // 右下角横向
		canvas.drawRect(frame.right - mLineDepth, frame.bottom - frame.height() * mLineRate, frame.right, frame.bottom, paint);// 右下角纵向

		// 阴影
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Four mask bands cover everything outside the frame; the right and bottom bands start one
		// pixel past the frame edge.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// 绘制扫描结果图片
			paint.setAlpha(CURRENT_POINT_OPACITY);
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		} else {
			// The int position truncates the float step; with a 9 px step in a 400 px frame it
			// passes 400 on the 45th pass and restarts at 0.
			mScanLinePosition += mScanLineDy;
			if (mScanLinePosition > frame.height()) {
				mScanLinePosition = 0;
			}
			// The clip hides the part of the image above the frame. The image's bottom edge sits
			// mScanLinePosition below the frame top, so it appears to slide down into view, and
			// the clip also applies to the points drawn afterwards.
			canvas.clipRect(frame);
			canvas.drawBitmap(bitmapBg, frame.left, frame.top - bitmapBg.getHeight() + mScanLinePosition, paint);

			// Result points are in preview coordinates; an 800 px preview in a 400 px frame scales
			// them by 0.5.
			float scaleX = frame.width() / (float) previewFrame.width();
			float scaleY = frame.height() / (float) previewFrame.height();

			List<ResultPoint> currentPossible = possibleResultPoints;
			List<ResultPoint> currentLast = lastPossibleResultPoints;
			int frameLeft = frame.left;
			int frameTop = frame.top;
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				// A fresh list collects new points while the current ones are drawn at radius 6
				// and then kept as last points, which are shown faintly at radius 3 on the next
				// pass.
				possibleResultPoints = new ArrayList<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(CURRENT_POINT_OPACITY);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentPossible) {
					canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop + (int) (point.getY() * scaleY), 6.0f, paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(CURRENT_POINT_OPACITY / 2);
				paint.setColor(resultPointColor);
				float radius = 3.0f;
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop + (int) (point.getY() * scaleY), radius, paint);
				}
			}
		}
		// Request another update at the animation interval, but only repaint the
		// laser line,not the entire viewfinder mask.
		postInvalidateDelayed(CUSTOME_ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	/**
	 * Measures hintText with whatever paint is passed, so hintText must be assigned before this is
	 * called.
	 */
	@SuppressWarnings("deprecation")
	private Rect getTextRect(Paint myPaint) {
		Rect rect = new Rect();
		myPaint.getTextBounds(hintText, 0, hintText.length(), rect);
		return rect;
	}

	/**
	 * 缩放图片
	 * 
	 * @param bgimage
	 *            原图片资源
	 * @param newWidth
	 *            缩放后宽度
	 * @param newHeight
	 *            缩放后高度
	 * @return
	 */
	public Bitmap zoomImage(Bitmap bgimage, int newWidth, int newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		// Separate factors let the aspect ratio change; a 200 by 100 source scaled to 400 by 312
		// uses factors 2.0 and 3.12.
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		// The whole source bitmap is copied through the scaling matrix with filtering.
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
		return bitmap;
	}
}
