/*
 * Handler bound to the tick activity that only logs each message's what code under the "robet"
 * tag; code 1 is matched but does nothing.
 */
package com.cyvimex.activity.main;

import android.os.Handler;
import android.os.Message;

import com.cyvimex.common.net.Logger;

class TickHandler extends Handler {

    final TickActivity activity;

    TickHandler(TickActivity selfactivity) {
        super();
        this.activity = selfactivity;

    }

    @Override
    public void handleMessage(Message message) {

        Logger.log("robet", "LoginActivity handleMessage msg.what=" + message.what);
        switch (message.what) {
            case 1:
                break;
        }
    }
}
