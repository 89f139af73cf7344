/*
 * Layers four full-size circle views behind the frame's other children and drives them with one
 * AnimatorSet built in the constructor. Each circle grows from nothing to full size while fading
 * from opaque to clear over three seconds and repeats, with start delays staggered by a quarter of
 * that time. The start and stop methods show or hide the circles and run or end the set; a running
 * flag makes repeated calls do nothing. All circles share one paint.
 */
package com.prirolia.custom_view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame whose background shows circles growing out of its centre and fading, one after the
 * other, while the ripple animation runs.
 */
public class RippleBackground extends RelativeLayout {
	private static final int RIPPLES = 4;
	private static final int DURATION = 3000;
	private final List<RippleView> rippleViews = new ArrayList<RippleView>();
	private AnimatorSet animatorSet;
	private boolean animationRunning = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RippleBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An alpha of 80 out of 255 keeps each circle translucent, so overlapping rings show
		// through one another.
		paint.setColor(Color.argb(80, 0x2d, 0x9c, 0xe6));
		List<android.animation.Animator> animators = new ArrayList<android.animation.Animator>();
		for (int i = 0; i < RIPPLES; i++) {
			RippleView ripple = new RippleView(context);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Index 0 puts each circle behind any children that come from the layout.
			addView(ripple, 0, params);
			ripple.setVisibility(INVISIBLE);
			rippleViews.add(ripple);
			// For i = 0..3 the delays are 0, 750, 1500 and 2250 ms, so a new ring starts every 750
			// ms.
			long delay = (long) i * DURATION / RIPPLES;
			animators.add(animator(ripple, "scaleX", 0f, 1f, delay));
			animators.add(animator(ripple, "scaleY", 0f, 1f, delay));
			animators.add(animator(ripple, "alpha", 1f, 0f, delay));
		}
		animatorSet = new AnimatorSet();
		animatorSet.playTogether(animators);
	}

	/**
	 * RESTART makes each circle grow again from zero rather than shrinking back. The start delay
	 * applies only before the first run, so the stagger set in the constructor carries over into
	 * every later cycle.
	 */
	private static ObjectAnimator animator(View view, String property, float from, float to, long delay) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setStartDelay(delay);
		animator.setDuration(DURATION);
		return animator;
	}

	public void startRippleAnimation() {
		if (!animationRunning) {
			for (RippleView ripple : rippleViews) {
				ripple.setVisibility(VISIBLE);
			}
			animatorSet.start();
			animationRunning = true;
		}
	}

	public void stopRippleAnimation() {
		if (animationRunning) {
			// end() moves the animators to their end values, which include alpha 0, before the
			// circles are hidden.
			animatorSet.end();
			for (RippleView ripple : rippleViews) {
				ripple.setVisibility(INVISIBLE);
			}
			animationRunning = false;
		}
	}

	private class RippleView extends View {
		RippleView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Half the shorter side makes the circle fit inside the view; the scale animation
			// shrinks it around the view's pivot, which is the centre by default.
			float radius = Math.min(getWidth(), getHeight()) / 2f;
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
		}
	}
}
