package com.cyvimex.activity.global;

import com.cyvimex.R;
import com.cyvimex.widget.wheel.ListWheelAdapter;
import com.cyvimex.widget.wheel.OnWheelChangedListener;
import com.cyvimex.widget.wheel.WheelView;

/** Reloads the account wheel when the type wheel changes */
class WeekdayWheelListener implements OnWheelChangedListener {
	private final WheelView wheel;
	WeekdayWheelListener(WheelView wheel){
		this.wheel = wheel;
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int currentTab = wheel.getCurrentItem();
		// map the wheel position to the index of its item list
		if ((currentTab > 1) && (currentTab < 7)) {
			currentTab += 1;
		} else if (currentTab == 7) {
			currentTab = 12;
		} else if (currentTab == 8) {
			currentTab = 15;
		}
		this.wheel.setViewAdapter(new ListWheelAdapter(AccountPicker.context, R.layout.wheel_listitem, AccountPicker.loadAccounts(currentTab)));
		if (AccountPicker.accountItems.size() > 0){
			this.wheel.setCurrentItem(0);
		}
	}
}
