/*
 * Sets the tally screen's account to the one found for type "-3" and shows its subject name; with
 * no match the account becomes null and the label keeps its text.
 */
package com.cyvimex.activity.tally;

class FallbackAccountLoader implements Runnable {
    final TallyActivity activity;

    FallbackAccountLoader(TallyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.account = this.activity.dataManager.findAccountByType("-3");
        if (this.activity.account != null) {
            this.activity.accountText.setText(this.activity.dataManager
                    .findSubjectName(this.activity.account));
        }
    }
}
