/*
 * Click handler for the favorite mark on a group row of CategoryTreeAdapter. It flips the stored
 * favorite flag of the record at position between "1" and "0" through the activity's subjectDao,
 * then refreshes the list with true, where the child-row listener passes false.
 */
package com.cyvimex.activity.other;

import android.view.View;

import com.cyvimex.common.net.Logger;

class GroupToggleListener implements android.view.View.OnClickListener {

    final CategoryTreeAdapter owner;
    private final String checkedValue;
    private final int position;

    GroupToggleListener(CategoryTreeAdapter categorytreeadapter, String s, int i1) {
        owner = categorytreeadapter;
        checkedValue = s;
        position = i1;
    }

    @Override
    public void onClick(View view) {
        Logger.debug("ulrik", "bindGroupView OnClickListener ");
        // Any checkedValue other than "1", including null, counts as unset and becomes "1".
        if ("1".equals(checkedValue)) {
            owner.activity.subjectDao.updateFavorite(position, "0");
            owner.activity.refreshList(true);
            return;
        } else {
            owner.activity.subjectDao.updateFavorite(position, "1");
            owner.activity.refreshList(true);
            return;
        }
    }
}
