/*
 * Does the same lookup as STallyDefaultAccountLoadTask, but for TallyActivity. The account for
 * type "-1" replaces activity.account, and accountText changes only when an account is found.
 */
package com.cyvimex.activity.tally;

class TallyDefaultAccountRunnable implements Runnable {
    final TallyActivity activity;

    TallyDefaultAccountRunnable(TallyActivity activity) {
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
