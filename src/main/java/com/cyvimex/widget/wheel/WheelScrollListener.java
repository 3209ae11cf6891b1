package com.cyvimex.widget.wheel;

/**
 * Told when a wheel has stopped on an item after a drag or fling; value is that item.
 */
public interface WheelScrollListener {
	void onScrollingFinished(WheelView wheel, int value);
}
