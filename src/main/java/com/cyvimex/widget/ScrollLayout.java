package com.cyvimex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: each child is one page as wide as this layout. A drag moves the pages; on
 * release a quick swipe goes one page on, otherwise the page most in view is snapped to. Pulling
 * on past the last page calls the close callback.
 */
public class ScrollLayout extends ViewGroup {
	/** Swipe speed, in px per second, that turns the page whatever the distance. */
	private static final int SNAP_VELOCITY = 600;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private float lastMotionX;
	private boolean dragging = false;
	private int currentPage = 0;
	private PageChangeListener pageChangeListener;
	private CloseCallback closeCallback;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnPageChangeListener(PageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public void setCloseCallback(CloseCallback callback) {
		this.closeCallback = callback;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * After the pages were rebuilt: shows the last of pageCount pages at once.
	 */
	public void refreshPages(int pageCount) {
		scroller.forceFinished(true);
		currentPage = Math.max(pageCount - 1, 0);
		scrollTo(currentPage * getWidth(), 0);
	}

	public void scrollToNext() {
		snapToPage(currentPage + 1);
	}

	public void scrollToPrevious() {
		snapToPage(currentPage - 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
			childLeft += childWidth;
		}
		// Pages may have been removed since the current one was chosen.
		if (currentPage > getChildCount() - 1) {
			currentPage = Math.max(getChildCount() - 1, 0);
		}
		if (scroller.isFinished() && !dragging) {
			scrollTo(currentPage * getWidth(), 0);
		}
	}

	private void snapToPage(int page) {
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		int dx = page * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		invalidate();
		if (page != currentPage) {
			currentPage = page;
			if (pageChangeListener != null) {
				pageChangeListener.onPageChanged(page);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Takes the gesture from the pages once it has moved sideways past the touch slop, so taps
	 * still reach them.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastMotionX = ev.getX();
				dragging = !scroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
					dragging = true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				lastMotionX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				dragging = true;
				scrollBy((int) (lastMotionX - x), 0);
				lastMotionX = x;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();
				int lastPage = getChildCount() - 1;
				int width = getWidth();
				if (closeCallback != null && currentPage == lastPage && width > 0
						&& (velocityX < -SNAP_VELOCITY || getScrollX() > lastPage * width + width / 3)) {
					closeCallback.onClose();
					snapToPage(currentPage);
				} else if (velocityX > SNAP_VELOCITY && currentPage > 0) {
					snapToPage(currentPage - 1);
				} else if (velocityX < -SNAP_VELOCITY && currentPage < lastPage) {
					snapToPage(currentPage + 1);
				} else if (width > 0) {
					snapToPage((getScrollX() + width / 2) / width);
				}
				velocityTracker.recycle();
				velocityTracker = null;
				dragging = false;
				break;
		}
		return true;
	}
}
