/*
 * Shows the most recent levels as mirrored bars on both sides of a centred text, with the newest
 * bar nearest the text. addElement clamps each level, puts it at the front of a list capped at
 * BARS and posts a redraw. onDraw reads the same list under the same lock, so a level added from
 * another thread never changes the list mid-draw.
 */
package com.prirolia.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * A horizontal level meter: the last levels (0-100) as bars on both sides of a centred text.
 * addElement may be called from any thread.
 */
public class HorVoiceView extends View {
	private static final int BARS = 10;
	private final LinkedList<Integer> levels = new LinkedList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";

	public HorVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF1E6FB8);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(36);
	}

	public void setText(String text) {
		this.text = text;
		postInvalidate();
	}

	public void addElement(int level) {
		synchronized (levels) {
			// Clamped before storing, so 150 becomes 100 and -5 becomes 0; once ten levels are
			// held, the oldest is dropped from the end.
			levels.addFirst(Math.max(0, Math.min(100, level)));
			while (levels.size() > BARS) {
				levels.removeLast();
			}
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float middle = getWidth() / 2f;
		float height = getHeight();
		// With a width of 480, middle is 240 and step is 20; bar i sits 20*(i+2) from the centre,
		// so the nearest bar starts 40 px out and the tenth ends 220 px out.
		float step = middle / (BARS + 2);
		synchronized (levels) {
			for (int i = 0; i < levels.size(); i++) {
				// The height is a share of the view height, e.g. height 100 at level 50 gives a 50
				// px bar centred vertically; a minimum of 2 px keeps a zero level visible.
				float bar = Math.max(2, height * levels.get(i) / 100f);
				float offset = step * (i + 2);
				canvas.drawRect(middle - offset, (height - bar) / 2, middle - offset + step / 2, (height + bar) / 2, paint);
				canvas.drawRect(middle + offset - step / 2, (height - bar) / 2, middle + offset, (height + bar) / 2, paint);
			}
		}
		// ascent is negative, so subtracting half of descent plus ascent moves the baseline down
		// enough to centre the text vertically.
		canvas.drawText(text, middle, height / 2 - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
