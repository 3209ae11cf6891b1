/*
 * Routes clicks on the tally reminder screen: the period text opens the period wheel and the time
 * text opens the time picker; other ids are ignored.
 */
package com.cyvimex.activity.other;

import android.view.View;

import com.cyvimex.R;

class TallyRemindClickListener implements View.OnClickListener {
    final TallyRemindActivity activity;

    TallyRemindClickListener(final TallyRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
        case R.id.setting_remind_period_text:
            this.activity.showPeriodWheel();
            break;
        case R.id.setting_remind_time_text:
            this.activity.showTimePicker();
            break;
        }
    }
}
