/*
 * Background download that fetches fileName from the appName download servlet through httpClient
 * into the download directory. It then sends message 2 with the local name to activity.handler.
 */
package com.cyvimex.activity.main;

import android.os.Bundle;
import android.os.Message;

import com.cyvimex.common.util.StorageUtil;

import java.io.File;

class SMainDownloadThread extends Thread {
    final SMainActivity activity;
    public String fileName;

    public SMainDownloadThread(SMainActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        String appPath = activity.appName + "/servlet/download?fileName=" + fileName;
        // Backslashes are turned into slashes before File.getName takes the last segment:
        // "x\\y.apk" gives "y.apk", and null gives null.
        String localName = localFileName(fileName);
        activity.httpClient.downloadFile(appPath, StorageUtil.getDownloadDir(), localName);

        Message msg = activity.handler.obtainMessage();
        // Message 2 follows directly after downloadFile returns.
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
