/*
 * Shrinks the font of a single-line text view so the whole text fits its width. fitTextToWidth
 * starts each time from the size captured at construction and steps down one pixel at a time,
 * stopping when the measured text fits or the 5 px floor is reached. It runs whenever the text or
 * the width changes.
 */
package com.cyvimex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自动调整尺寸的TextView，根据字符多少来调整大小，使得单行文本总是全部显示出来即使文本再长，但也因此文本大小变化缺乏一致性
 */
public class AutoTextView extends TextView {

	private Paint paint;

	/**
	 * Resources
	 */
	private Resources resources;

	/**
	 * Current text size
	 */
	private float currentTextSize;

	/**
	 * Minimum text size
	 */
	private static float minTextSize = 5.0f;
	
	private static float defaultTextSize = 18.0f;

	/**
	 * Minimum size
	 */
	private float minSize;

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	/**
	 * Initialize resource
	 */
	private void initPaint() {
		paint = new Paint();
		paint.set(getPaint());
		currentTextSize = getTextSize();
		
		// A starting size at or below the floor is replaced by 18 px.
		if (currentTextSize <= minTextSize) {
			currentTextSize = defaultTextSize;
		}
		minSize = minTextSize;
		resources = getContext().getResources();
	}

	/**
	 * Refit text
	 * 
	 * @param text
	 *            Text to fit
	 * @param textWidth
	 *            Maximum text width
	 */
	private void fitTextToWidth(String text, int textWidth) {
		float trySize = currentTextSize;
		if (textWidth <= 0) {
			return;
		}
		// Compound padding is subtracted so that padding and drawables are not counted as room for
		// text.
		textWidth = textWidth - getCompoundPaddingLeft()
				- getCompoundPaddingRight();
		
		paint.setTextSize(trySize);
		while ((trySize > minSize) && (paint.measureText(text) > textWidth)) {
			trySize--;
			if (trySize <= minSize) {
				trySize = minSize;
				break;
			}
			paint.setTextSize(trySize);
		}

		// Converts pixels back to sp for setTextSize; for example, 36 px at scaledDensity 2
		// becomes 18 sp.
		setTextSize(trySize / resources.getDisplayMetrics().scaledDensity );
	}

	/**
	 * Resize the text width
	 */
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

		if (width != oldWidth) {
			fitTextToWidth(getText().toString(), width);
		}
	}

	/**
	 * Refit the text
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
								 int after) {
		super.onTextChanged(text, start, before, after);
		// Before the first layout getWidth is 0, so this returns early and onSizeChanged does the
		// fit once a width exists.
		fitTextToWidth(text.toString(), getWidth());
	}
}
