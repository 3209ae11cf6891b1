/*
 * Draws an on/off switch from three bitmaps: a background for each state and a slider. A press
 * inside the bitmap starts a drag, moves repaint the slider under the finger, and release sets the
 * state from the release position and notifies the listener only on change. Its size is the on
 * bitmap's size, and the bitmaps are freed on detach and reloaded on attach.
 */
package com.cyvimex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.common.net.Logger;

public class SwitchView extends View implements View.OnTouchListener {
	private boolean touching = false;
	private boolean checked = false;
	private boolean hasListener = false;

	private Bitmap onBitmap;
	private Bitmap slipBitmap;
	private Bitmap offBitmap;
	private Rect onRect;
	private Rect offRect;
	private float downX, currentX;
	private ExpandListener listener;

	public SwitchView(Context context) {
		super(context);
		init();
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnTouchListener(this);
		loadBitmaps(R.drawable.switch_on_background,
				R.drawable.switch_off_background,
				R.drawable.switch_slip);
	}

	protected void loadBitmaps(int on, int off, int slip) {
		onBitmap = BitmapFactory.decodeResource(getResources(), on);
		offBitmap = BitmapFactory.decodeResource(getResources(), off);
		slipBitmap = BitmapFactory.decodeResource(getResources(), slip);
		// Resting slider positions: right-aligned in the off background for on, left-aligned for
		// off; with a 100 px background and a 40 px slider, onRect.left is 60.
		onRect = new Rect(offBitmap.getWidth() - slipBitmap.getWidth(), 0,
				offBitmap.getWidth(), slipBitmap.getHeight());
		offRect = new Rect(0, 0, slipBitmap.getWidth(), slipBitmap.getHeight());
	}

	public void setOnSwitchListener(ExpandListener listener) {
		this.listener = listener;
		hasListener = true;
	}

	/**
	 * Repaints only; the listener is not told, since it is only called on touch release.
	 */
	public void setChecked(boolean on) {
		this.checked = on;
		invalidate();
	}

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A view attached again after onDetachedFromWindow loads the bitmaps it gave back there.
		if (null == onBitmap) {
			init();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		Logger.log("alden", "SwitchView onDetachedFromWindow() ");
		// Drawing and measuring read these fields; onAttachedToWindow loads them again.
		if (null != onBitmap) {
			onBitmap.recycle();
			onBitmap = null;
		}
		if (null != offBitmap) {
			offBitmap.recycle();
			offBitmap = null;
		}
		if (null != slipBitmap) {
			slipBitmap.recycle();
			slipBitmap = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float left;
		// While dragging the finger decides the background; at rest the state does, also after
		// setChecked.
		if (touching ? currentX < onBitmap.getWidth() / 2 : !checked) {
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(onBitmap, matrix, paint);
		}
		if (touching) {
			// The slider is centred under the finger: width 100, slider 40 and x 30 give left 10,
			// while x 10 gives -10, clamped to 0 below.
			if (currentX > onBitmap.getWidth()) {
				left = onBitmap.getWidth() - slipBitmap.getWidth();
			} else {
				left = currentX - slipBitmap.getWidth() / 2;
			}
		} else {
			if (checked) {
				left = onRect.left;
			} else {
				left = offRect.left;
			}
		}

		if (left < 0) {
			left = 0;
		} else if (left > onBitmap.getWidth() - slipBitmap.getWidth()) {
			left = onBitmap.getWidth() - slipBitmap.getWidth();
		}
		canvas.drawBitmap(slipBitmap, left, 0, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = onBitmap.getWidth();
		int height = onBitmap.getHeight();
		setMeasuredDimension(width, height);
	}

	// 只有开关控件
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press outside the bitmap is declined, so touching stays false and no drag
				// starts.
				if (event.getX() > onBitmap.getWidth()
						|| event.getY() > onBitmap.getHeight()) {
					return false;
				}
				touching = true;
				downX = event.getX();
				currentX = downX;
				break;
			case MotionEvent.ACTION_MOVE:
				currentX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				touching = false;
				boolean previous = checked;
				// The release position alone decides: on a 100 px switch a tap at x 50 or more
				// turns it on, even without dragging.
				if (event.getX() >= onBitmap.getWidth() / 2) {
					checked = true;
				} else {
					checked = false;
				}
				// The listener fires only when the state actually changed.
				if (hasListener && previous != checked) {
					listener.setExpanded(checked);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A parent that takes the gesture over leaves the state as it was.
				touching = false;
				break;
		}
		// Every handled event repaints and is consumed, which keeps the move and up events coming
		// to this view.
		invalidate();
		return true;
	}
}
