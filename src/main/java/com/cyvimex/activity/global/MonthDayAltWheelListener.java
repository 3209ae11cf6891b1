/*
 * When the type wheel moves, maps its position to a list index. Unless the account wheel is GONE,
 * it then rebuilds the account wheel from AccountPicker.loadAccounts for that index.
 */
package com.cyvimex.activity.global;

import android.view.View;

import com.cyvimex.R;
import com.cyvimex.widget.wheel.ListWheelAdapter;
import com.cyvimex.widget.wheel.OnWheelChangedListener;
import com.cyvimex.widget.wheel.WheelView;

/** Reloads the account wheel when the type wheel changes */
class MonthDayAltWheelListener implements OnWheelChangedListener {
	private final WheelView wheel;

	MonthDayAltWheelListener(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The parameter wheel, which is the one that moved, shadows the field. this.wheel is the
		// account wheel being refilled.
		int currentTab = wheel.getCurrentItem();
		// map the wheel position to the index of its item list
		if (currentTab >= 2) {
			// Positions 0 and 1 are kept and 2 to 8 shift up by one, so 8 becomes 9. Position 9
			// becomes 12, 10 becomes 15, and anything higher falls back to 0.
			if ((currentTab >= 2) && (currentTab < 9)) {
				currentTab = currentTab + 1;
			} else if (currentTab == 9) {
				currentTab = 12;
			} else if (currentTab == 10) {
				currentTab = 15;
			} else {
				currentTab = 0;
			}
		}
		if (this.wheel.getVisibility() != View.GONE) {
			this.wheel.setViewAdapter(new ListWheelAdapter(AccountPicker.context,
					R.layout.wheel_listitem, AccountPicker.loadAccounts(currentTab)));
			if (AccountPicker.accountItems.size() > 0) {
				// The new list is scrolled to its first entry only when loadAccounts left
				// accountItems non-empty.
				this.wheel.setCurrentItem(0);
			}
		}
	}
}
