/*
 * Handles the dialog button for the account type wheel. It turns the selected wheel position into
 * an account type code on the activity, refreshes the activity's view, shows the chosen label and
 * dismisses the dialog.
 */
package com.cyvimex.activity.account;

import android.content.DialogInterface;

import com.cyvimex.widget.wheel.WheelView;

class WheelPickListener implements DialogInterface.OnClickListener {

    final AccountAddActivity activity;
    private final WheelView wheel;
    /**
     * Labels indexed by wheel position; the selected index is used directly, so every position the
     * wheel can show needs an entry.
     */
    private final String[] types;
    
    WheelPickListener(AccountAddActivity activity, WheelView wheel, String[] types) {
        this.activity = activity;
        this.wheel = wheel;
        this.types = types;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // maps the wheel position to the account type code
        int index = wheel.getCurrentItem();
        // Positions 0 and 1 keep their value, and 2 to 6 shift up by one, so 2 gives type 3 and 6
        // gives 7. Position 7 gives 12 and 8 gives 15. Any higher position leaves accountType
        // unchanged.
        if (index < 2) {
            this.activity.accountType = index;
        } else if (index >= 2 && index < 7) {
            this.activity.accountType = index + 1;
        } else if (index == 7) {
            this.activity.accountType = 12;
        } else if (index == 8) {
            this.activity.accountType = 15;
        }
        // Refreshed only after accountType is set, so the view reflects the newly chosen type.
        this.activity.refreshAccountView();
        this.activity.typeText.setText(types[index]);
        dialog.dismiss();
    }
    
}
