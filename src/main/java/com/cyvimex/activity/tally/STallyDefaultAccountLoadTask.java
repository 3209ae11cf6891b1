/*
 * Replaces activity.account with the account found for type "-1". accountText gets its subject
 * name only when that result is non-null; otherwise it keeps its old text.
 */
package com.cyvimex.activity.tally;

class STallyDefaultAccountLoadTask implements Runnable {
    final STallyActivity activity;

    STallyDefaultAccountLoadTask(STallyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.account = activity.dataManager.findAccountByType("-1");
        if (activity.account != null) {
            activity.accountText.setText(activity.dataManager.findSubjectName(activity.account));
        }
    }
}
