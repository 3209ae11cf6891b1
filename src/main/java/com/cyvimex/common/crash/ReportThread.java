package com.cyvimex.common.crash;

import android.os.Looper;
import android.widget.Toast;

import com.cyvimex.common.net.Logger;

/**
 * Tells the user on the crashing process that the app hit an error; CrashHandler gives it three
 * seconds before the process is killed.
 */
public class ReportThread extends Thread {

	private CrashHandler handler;
	private String message;

	public ReportThread(CrashHandler handler, String message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void run() {
		Looper.prepare();
		Logger.error("CrashHandler", "crash: " + message);
		Toast.makeText(handler.context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
