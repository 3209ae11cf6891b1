/*
 * Handler for SMainActivity that runs messages on its looper. Code 0 refreshes the message count,
 * 1 forwards to handleVersionMessage, and 2 closes the progress dialog and installs the file named
 * in the bundle.
 */
package com.cyvimex.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class SMainHandler extends Handler {
    final SMainActivity activity;

    SMainHandler(SMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.refreshMsgCount();
                break;
            case 1:
                activity.handleVersionMessage(msg);
                break;
            case 2:
                // Code 2 requires progressDialog to have been set by an update listener before the
                // download began.
                activity.progressDialog.cancel();
                Bundle bundle2 = msg.getData();
                activity.installApk(bundle2.getString("fileName"));
                break;
        }
        super.handleMessage(msg);
    }
}
