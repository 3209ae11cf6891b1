/*
 * When scrolling ends, sets the wheel's current item to the oldValue reported with the event, so
 * the wheel settles on that position.
 */
package com.cyvimex.activity.global;

import com.cyvimex.widget.wheel.WheelView;

/** Scrolling listener */
class WheelScrollListener implements	com.cyvimex.widget.wheel.WheelScrollListener {
	@Override
	public void onScrollingFinished(WheelView wheel, int oldValue) {
		wheel.setCurrentItem(oldValue);
	}
}
