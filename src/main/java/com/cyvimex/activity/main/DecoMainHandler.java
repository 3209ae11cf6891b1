/*
 * Routes messages for the main activity by their what code: 0 refreshes the message count, 1 goes
 * to version handling, and 2 closes the progress dialog and installs an APK; other codes are
 * ignored.
 */
package com.cyvimex.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class DecoMainHandler extends Handler {

    final DecoMainActivity activity;

    DecoMainHandler(DecoMainActivity decomainactivity) {
        super();
        this.activity = decomainactivity;

    }

    public void handleMessage(Message message) {
        switch (message.what) {

            case 0:
                activity.refreshMessageCount();
                break;

            case 2:
                activity.progressDialog.cancel();
                Bundle bundle = message.getData();
                // The APK path comes from the message bundle's "fileName" entry.
                activity.installApk(bundle.getString("fileName"));
                break;
            case 1:
                activity.handleVersionMessage(message);
                break;
        }
        super.handleMessage(message);
    }
}
