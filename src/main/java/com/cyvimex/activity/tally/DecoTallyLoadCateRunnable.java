/*
 * Loads the deco category from dataManager into decoCate. When one exists, it labels classifyText
 * as "<group name>-<category name>", with the group name taken from DictConstants.expenseTypes,
 * and then refreshes the budget text. A null result leaves decoCate null and the label unchanged.
 */
package com.cyvimex.activity.tally;

import com.cyvimex.common.net.DictConstants;

class DecoTallyLoadCateRunnable implements Runnable {
    final DecoTallyActivity activity;

    DecoTallyLoadCateRunnable(DecoTallyActivity decoTallyActivity) {
        this.activity = decoTallyActivity;
    }

    public void run() {
        activity.decoCate = activity.dataManager.findDecoCate();
        if (activity.decoCate != null) {
            String label = (String) DictConstants.expenseTypes.get(activity.decoCate.getCateGroup())
                    + "-" +
                    activity.decoCate.getCateName();
            activity.classifyText.setText(label);
            activity.refreshBudgetText();
        }
    }
}
