/*
 * Passes each new page position from the PageChangeListener callback to updatePageDots.
 */
package com.cyvimex.activity.tally;

import com.cyvimex.widget.PageChangeListener;

class TallyNumberPadListener implements PageChangeListener {
    final TallyActivity activity;

    TallyNumberPadListener(TallyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int position) {
        activity.updatePageDots(position);
    }
}
