/*
 * Background download that fetches fileName from the server's download servlet into the download
 * directory, then sends message 2 with the local file name to activity.handler.
 */
package com.cyvimex.activity.main;

import android.os.Bundle;
import android.os.Message;

import com.cyvimex.common.util.StorageUtil;

import java.io.File;

class MainDownloadThread extends Thread {
    final MainActivity activity;
    public String fileName;

    public MainDownloadThread(MainActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        String appPath = activity.asLabel + "/servlet/download?fileName=" + fileName;
        // Backslashes become slashes and File.getName keeps the last segment, so both
        // "a\\b\\app.apk" and "a/b/app.apk" give "app.apk"; null stays null.
        String localName = localFileName(fileName);
        activity.sessionCache.downloadFile(appPath, StorageUtil.getDownloadDir(), localName);

        Message msg = activity.handler.obtainMessage();
        // Message 2 is sent as soon as downloadFile returns, carrying the same local name that was
        // used for saving.
        msg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("fileName", localName);
        msg.setData(bundle);
        activity.handler.sendMessage(msg);
    }

    private static String localFileName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name.replace('\\', '/')).getName();
    }
}
