/*
 * Message handler for WeiboPublishActivity. It logs each message's what value and takes no other
 * action, including for message 9 from handlePublishResult.
 */
package com.cyvimex.activity.club;

import android.os.Handler;
import android.os.Message;

import com.cyvimex.common.net.Logger;

class WeiboPublishHandler extends Handler {
	
	final WeiboPublishActivity activity;
	
	WeiboPublishHandler(WeiboPublishActivity activity) {
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
        Logger.log("weibohandler", "LoginActivity handleMessage msg.what=" + msg.what);
        // The switch has no cases, so every message ends at default.
        switch (msg.what) {

            default:
                break;
        }
    }
}
