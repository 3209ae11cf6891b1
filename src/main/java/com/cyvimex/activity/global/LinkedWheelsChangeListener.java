/*
 * Calls DateTimePicker.updateDays with the same three wheels whenever any wheel it is attached to
 * moves.
 */
package com.cyvimex.activity.global;

import com.cyvimex.widget.wheel.WheelView;

/** Updates the linked wheels when one of them changes */
class LinkedWheelsChangeListener implements com.cyvimex.widget.wheel.OnWheelChangedListener {
	private final WheelView firstWheel;
	private final WheelView secondWheel;
	private final WheelView thirdWheel;

	LinkedWheelsChangeListener(WheelView wheel, WheelView wheel2, WheelView wheel3) {
		firstWheel = wheel;
		secondWheel = wheel2;
		thirdWheel = wheel3;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The changed wheel and both values are ignored, so one instance can serve all three
		// wheels.
		DateTimePicker.updateDays(firstWheel, secondWheel, thirdWheel);
	}
}
