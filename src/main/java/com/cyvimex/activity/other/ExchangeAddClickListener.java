/*
 * Toggles the add-rate panel from its button, using the activity's addVisible flag to choose.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyvimex.R;

class ExchangeAddClickListener implements OnClickListener {
	
	final SettingExchangeActivity activity;

	ExchangeAddClickListener(SettingExchangeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.exchange_add_btn:
			if (activity.addVisible) {
				// Closing the panel also toggles the keyboard, while opening it leaves the
				// keyboard alone.
				activity.toggleKeyboard(view);
				activity.hideAddView();
			} else {
				activity.showAddView();
			}
			break;
		}
	}

}
