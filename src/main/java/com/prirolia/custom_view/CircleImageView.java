package com.prirolia.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A colour wheel: the angle of a touch around the centre is the hue, its distance from the centre
 * the saturation. The listener hears touch down, move and up, and reads the picked colour with
 * {@link #getRGB()}. While the RGB part is off ({@link #setRGB(boolean)} false) the wheel is grey
 * and takes no touch.
 */
public class CircleImageView extends ImageView {

	public interface OnCircleImageViewChangeListener {
		void onTouchDown(CircleImageView sender);

		void onTouchMove(CircleImageView sender);

		void onTouchUp(CircleImageView sender);
	}

	private static final int[] HUES = { Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint white = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnCircleImageViewChangeListener listener;
	private boolean rgbOn = true;
	private int color = Color.WHITE;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCircleImageViewChange(OnCircleImageViewChangeListener listener) {
		this.listener = listener;
	}

	/** Turns the wheel on (colours, touch) or off (grey, no touch). */
	public void setRGB(boolean on) {
		rgbOn = on;
		invalidate();
	}

	/** The last picked colour as {red, green, blue}, each 0..255. */
	public int[] getRGB() {
		return new int[] { Color.red(color), Color.green(color), Color.blue(color) };
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		if (r <= 0) {
			return;
		}
		if (rgbOn) {
			paint.setShader(new SweepGradient(cx, cy, HUES, null));
			white.setShader(new RadialGradient(cx, cy, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
			canvas.drawCircle(cx, cy, r, paint);
			canvas.drawCircle(cx, cy, r, white);
		} else {
			paint.setShader(null);
			paint.setColor(Color.LTGRAY);
			canvas.drawCircle(cx, cy, r, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!rgbOn || !isEnabled()) {
			return false;
		}
		float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
		float r = Math.min(getWidth(), getHeight()) / 2f;
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		if (event.getAction() == MotionEvent.ACTION_DOWN && (r <= 0 || distance > r)) {
			return false;
		}
		// screen y grows downwards: the hue runs counter-clockwise from red at 3 o'clock
		float hue = (float) ((Math.toDegrees(Math.atan2(-dy, dx)) + 360) % 360);
		float saturation = r <= 0 ? 1f : Math.min(1f, distance / r);
		color = Color.HSVToColor(new float[] { hue, saturation, 1f });
		if (listener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				listener.onTouchDown(this);
				break;
			case MotionEvent.ACTION_MOVE:
				listener.onTouchMove(this);
				break;
			case MotionEvent.ACTION_UP:
				listener.onTouchUp(this);
				break;
			default:
				break;
			}
		}
		return true;
	}
}
