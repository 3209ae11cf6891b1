package com.cyvimex.activity.tally;

/**
 * Loads the default subject for the current bizTypeId. When none exists, subject becomes null and
 * categoryText keeps its old text.
 */
class STallyCategoryLoadTask implements Runnable {
    final STallyActivity activity;

    STallyCategoryLoadTask(STallyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.subject = activity.dataManager.findDefaultSubject(activity.bizTypeId);
        if (activity.subject != null) {
            activity.categoryText.setText(activity.subjectLabel(activity.subject));
        }
    }
}
