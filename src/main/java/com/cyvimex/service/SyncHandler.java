/*
 * Forwards message codes -1 and 10 unchanged to SyncService.sendProgress; any other what value is
 * ignored.
 */
package com.cyvimex.service;

import android.os.Handler;
import android.os.Message;

class SyncHandler extends Handler {
	final SyncService service;

	SyncHandler(SyncService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			service.sendProgress(-1);
			break;
		case 10:
			service.sendProgress(10);
			break;
		}
	}
}
