/*
 * Passes each new page index from the paged layout to updatePageArrows, so the arrow state follows
 * the current page.
 */
package com.cyvimex.activity.main;

import com.cyvimex.widget.PageChangeListener;

class LadyPageChangeListener implements PageChangeListener {
    final LadyMainActivity activity;

    LadyPageChangeListener(LadyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int whichPage) {
        activity.updatePageArrows(whichPage);
    }
}
