package com.cyvimex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A panel whose first child is the part that opens and closes; any other children stay as they
 * are. The part starts as its layout declares it.
 */
public class PartLayout extends LinearLayout {

	public PartLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isOpen() {
		return getChildAt(0).getVisibility() == View.VISIBLE;
	}

	public void open() {
		getChildAt(0).setVisibility(View.VISIBLE);
	}

	public void close() {
		getChildAt(0).setVisibility(View.GONE);
	}
}
