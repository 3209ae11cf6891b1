/*
 * Runs subjectDao.clearBookData on a background thread and reports to the activity's
 * messageHandler. It posts 0 after a run that throws nothing and 1 when the first attempt throws.
 * On that path it calls clearBookData once more before reporting and prints any second exception.
 */
package com.cyvimex.activity.other;

class ClearDataThread extends Thread {

    final ClearDataActivity activity;

    ClearDataThread(ClearDataActivity cleardataactivity) {
        activity = cleardataactivity;
    }

    @Override
    public void run() {
        super.run();
        try {
            activity.subjectDao.clearBookData();
            activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(0));
            return;
        } catch (Exception exception) {
            try {
                activity.subjectDao.clearBookData();
            } catch (Exception retryException) {
                retryException.printStackTrace();
            }
        }
        activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(1));
        return;
    }
}
