/*
 * Handler that runs each message on the looper of the thread that created it, so worker threads
 * can reach the UI through it. Code 0 refreshes the message count, code 1 passes the message to
 * handleVersionMessage, and code 2 closes the download dialog and installs the named file. Other
 * codes do nothing.
 */
package com.cyvimex.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 用于刷新消息条数
 */
class LadyMainHandler extends Handler {
    final LadyMainActivity activity;

    LadyMainHandler(LadyMainActivity activity) {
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
                // Code 2 requires progressDialog to have been set by an update listener before its
                // download thread started.
                activity.progressDialog.cancel();
                Bundle bundle2 = msg.getData();
                activity.installApk(bundle2.getString("fileName"));
                break;
        }
        super.handleMessage(msg);
    }
}
