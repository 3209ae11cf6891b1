package com.cyvimex.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.cyvimex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker. It shows visibleItems rows of its adapter with the current item in the middle
 * row. A drag moves the rows; on release, or when a fling runs out, the wheel settles on the row
 * nearest the middle. A cyclic wheel runs from its last item on to the first and back.
 */
public class WheelView extends View {
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	/** Duration of an animated setCurrentItem, in ms per item. */
	private static final int SCROLL_DURATION_PER_ITEM = 100;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean cyclic = false;

	/**
	 * The rows around the current item, measured and drawn by this view but never attached to it.
	 * Row 0 is item firstItem (before wrapping).
	 */
	private LinearLayout itemsLayout;
	private int firstItem;
	private boolean itemsValid = false;
	private int itemHeight = 0;

	/** How far the rows are dragged down (positive) or up (negative) from their resting place. */
	private int scrollingOffset = 0;
	private boolean scrolling = false;
	private boolean flinging = false;
	private int lastScrollY;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private Drawable centerDrawable;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<WheelScrollListener> scrollingListeners = new ArrayList<WheelScrollListener>();
	private List<OnWheelEdgeListener> edgeListeners = new ArrayList<OnWheelEdgeListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.viewAdapter = adapter;
		scrollingOffset = 0;
		invalidateItems();
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidateItems();
	}

	public void setVisibleItems(int count) {
		this.visibleItems = count;
		invalidateItems();
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(WheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addEdgeListener(OnWheelEdgeListener listener) {
		edgeListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the adapter wraps round on a cyclic wheel and is ignored otherwise.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		scroller.forceFinished(true);
		flinging = false;
		scrollingOffset = 0;
		changeCurrentItem(index);
	}

	/**
	 * Animated, the wheel rolls to index and then tells its scrolling listeners, as after a fling.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (!animated || itemHeight == 0 || index < 0 || index >= count || currentItem >= count) {
			setCurrentItem(index);
			return;
		}
		int distance = index - currentItem;
		scroller.forceFinished(true);
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance * itemHeight, Math.abs(distance) * SCROLL_DURATION_PER_ITEM);
		flinging = true;
		scrolling = true;
		invalidate();
	}

	private void changeCurrentItem(int index) {
		if (index == currentItem) {
			invalidate();
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidateItems();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private void invalidateItems() {
		itemsValid = false;
		invalidate();
	}

	/**
	 * Rebuilds the rows from visibleItems / 2 + 1 before the current item to as many after it, so
	 * that a drag of up to one row shows no gap.
	 */
	private void buildItems() {
		itemsLayout.removeAllViews();
		itemsValid = true;
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		int half = visibleItems / 2 + 1;
		int first = currentItem - half;
		int last = currentItem + half;
		if (!cyclic) {
			first = Math.max(first, 0);
			last = Math.min(last, count - 1);
		}
		firstItem = first;
		for (int i = first; i <= last; i++) {
			int index = cyclic ? ((i % count) + count) % count : i;
			View view = viewAdapter.getItem(index, null, itemsLayout);
			if (view != null) {
				itemsLayout.addView(view);
			}
		}
	}

	/**
	 * Lays the rows out at the given width (padding excluded) and takes the row height from the
	 * first row.
	 */
	private void layoutItems(int width) {
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		if (itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		buildItems();
		int paddingX = getPaddingLeft() + getPaddingRight();
		int width;
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = resolveSize(Math.max(itemsLayout.getMeasuredWidth() + paddingX, getSuggestedMinimumWidth()),
					widthMeasureSpec);
		}
		layoutItems(Math.max(width - paddingX, 0));
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!itemsValid) {
			buildItems();
			layoutItems(Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0));
		}
		if (itemsLayout.getChildCount() == 0) {
			return;
		}
		int top = (getHeight() - itemHeight) / 2;
		// The selected row's mark goes under the text, so it cannot hide it.
		centerDrawable.setBounds(0, top, getWidth(), top + itemHeight);
		centerDrawable.draw(canvas);
		canvas.save();
		canvas.translate(getPaddingLeft(), top - (currentItem - firstItem) * itemHeight + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && !flinging) {
			finishScrolling();
		}
		return true;
	}

	final void stopFling() {
		scroller.forceFinished(true);
		flinging = false;
	}

	final void fling(int velocityY) {
		lastScrollY = 0;
		scroller.fling(0, 0, 0, -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
		flinging = true;
		scrolling = true;
		invalidate();
	}

	/**
	 * Moves the rows by delta px (down when positive) and steps the current item for each whole
	 * row passed. A plain wheel stops at its first and last items.
	 */
	final void doScroll(int delta) {
		scrolling = true;
		scrollingOffset += delta;
		if (itemHeight == 0 || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			invalidate();
			return;
		}
		int count = viewAdapter.getItemsCount();
		int passed = scrollingOffset / itemHeight;
		int pos = currentItem - passed;
		if (cyclic) {
			if (pos < 0) {
				pos = ((pos % count) + count) % count;
				notifyEdgeListeners(1);
			} else if (pos >= count) {
				pos = pos % count;
				notifyEdgeListeners(0);
			}
		} else if (pos < 0) {
			passed = currentItem;
			pos = 0;
		} else if (pos >= count) {
			passed = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset;
		changeCurrentItem(pos);
		scrollingOffset = offset - passed * itemHeight;
		if (!cyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/**
	 * Settles on the row nearest the middle and tells the scrolling listeners where it stopped.
	 */
	private void finishScrolling() {
		if (itemHeight != 0 && Math.abs(scrollingOffset) > itemHeight / 2) {
			doScroll(scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset);
		}
		scrollingOffset = 0;
		invalidate();
		if (scrolling) {
			scrolling = false;
			for (WheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this, currentItem);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (!flinging) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			invalidate();
		} else {
			flinging = false;
			finishScrolling();
		}
	}

	private void notifyEdgeListeners(int direction) {
		for (OnWheelEdgeListener listener : edgeListeners) {
			listener.onScrollEdge(direction);
		}
	}
}
