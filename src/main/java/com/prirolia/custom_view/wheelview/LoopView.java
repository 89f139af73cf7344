/*
 * Draws a window of five items centred on the selected index, with rows spaced by a row height of
 * twice maxTextHeight; the measured height is five rows plus the vertical padding. Touch moves
 * turn finger travel into whole-row steps. move wraps or clamps the new index, then redraws and
 * notifies the listener only when the index actually changes. setItems and setInitPosition keep
 * the selection inside the list without notifying.
 */
package com.prirolia.custom_view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the selected item is drawn in the middle with its neighbours above and
 * below; dragging up or down moves the selection one item per row height (wrapping around unless
 * setNotLoop was called), and the listener hears the new index.
 */
public class LoopView extends View {

	/**
	 * Inside this class this name hides View.VISIBLE; it is the number of rows drawn, the selected
	 * one plus two on each side.
	 */
	private static final int VISIBLE = 5;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<String> items = new ArrayList<String>();
	private int selected;
	private boolean loop = true;
	private String unit = "";
	/**
	 * The default of 40 gives rows 80 px apart.
	 */
	private int maxTextHeight = 40;
	private int textLeftMargin, textRightMargin;
	private OnItemSelectedListener listener;
	private float downY;

	public LoopView(Context context) {
		this(context, null);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		setTextSize(18);
	}

	public void setNotLoop() {
		loop = false;
	}

	/** Text size in sp. */
	public void setTextSize(float size) {
		// Converts sp to pixels, e.g. 18 sp at a scaled density of 2 becomes 36 px.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
		invalidate();
	}

	public void setViewPadding(int left, int top, int right, int bottom) {
		setPadding(left, top, right, bottom);
	}

	public void setMaxTextHeight(int maxTextHeight) {
		this.maxTextHeight = maxTextHeight;
		requestLayout();
	}

	/** Text drawn after the selected item, such as "h". */
	public void setUnit(String unit) {
		// null becomes an empty string, so onDraw never appends the word "null" to the selected
		// item.
		this.unit = unit == null ? "" : unit;
		invalidate();
	}

	public void setTextLeftMargin(int textLeftMargin) {
		this.textLeftMargin = textLeftMargin;
	}

	public void setTextRightMargin(int textRightMargin) {
		this.textRightMargin = textRightMargin;
	}

	public void setItems(List<String> items) {
		this.items = items == null ? new ArrayList<String>() : items;
		// This keeps selected inside the new list, e.g. 7 with a 5-item list becomes 4; an empty
		// list gives 0.
		if (selected >= this.items.size()) {
			selected = Math.max(0, this.items.size() - 1);
		}
		invalidate();
	}

	public void setInitPosition(int position) {
		// Positions outside the current list are ignored, so this only works after setItems has
		// supplied the items.
		if (position >= 0 && position < items.size()) {
			selected = position;
			invalidate();
		}
	}

	public int getSelectedItem() {
		return selected;
	}

	public void setListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	private int rowHeight() {
		// Kept at least 1 because touch steps divide by it and rows are spaced by it, even when
		// maxTextHeight is zero or negative.
		return Math.max(1, maxTextHeight * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = rowHeight() * VISIBLE + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (items.isEmpty()) {
			return;
		}
		// The margins shift the centre line, e.g. a left margin of 20 and a right margin of 0 move
		// the text 10 px to the right.
		float x = (getWidth() + textLeftMargin - textRightMargin) / 2f;
		float middle = getHeight() / 2f;
		// VISIBLE / 2 is 2 in integer division, so the offsets run from -2 to 2.
		for (int offset = -VISIBLE / 2; offset <= VISIBLE / 2; offset++) {
			int index = selected + offset;
			if (loop) {
				// Wraps negative indices, e.g. selected 0, offset -2 and 10 items give (-2 % 10 +
				// 10) % 10 = 8.
				index = ((index % items.size()) + items.size()) % items.size();
			} else if (index < 0 || index >= items.size()) {
				continue;
			}
			paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
			String text = items.get(index) + (offset == 0 ? unit : "");
			// Adding a third of the text size to the baseline roughly centres the glyphs on each
			// row's line.
			canvas.drawText(text, x, middle + offset * rowHeight() + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			// Returning true on the down event is what lets this view receive the move events that
			// follow.
			return true;
		case MotionEvent.ACTION_MOVE:
			// An upward drag selects later items: downY 300, y 130 and a row of 80 give 170 / 80 =
			// 2 steps, and downY drops by 160 to 140, so the leftover 10 px carries into the next
			// move. The cast truncates toward zero, so both directions need a full row before
			// anything changes.
			int steps = (int) ((downY - event.getY()) / rowHeight());
			if (steps != 0) {
				downY -= steps * rowHeight();
				move(steps);
			}
			return true;
		default:
			return true;
		}
	}

	private void move(int steps) {
		if (items.isEmpty()) {
			return;
		}
		int index = selected + steps;
		if (loop) {
			index = ((index % items.size()) + items.size()) % items.size();
		} else {
			// Without looping the index stops at the ends, e.g. 3 plus 4 steps in a list of 5
			// gives 4.
			index = Math.max(0, Math.min(items.size() - 1, index));
		}
		// A move that is clamped at an end leaves the index unchanged and triggers no callback.
		if (index != selected) {
			selected = index;
			invalidate();
			if (listener != null) {
				listener.onItemSelected(selected);
			}
		}
	}
}
