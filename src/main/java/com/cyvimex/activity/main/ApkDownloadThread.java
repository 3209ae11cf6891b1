/*
 * Downloads an update package off the main thread, then tells the activity's version handler which
 * file was saved so the rest of the work happens on the handler's thread.
 */
package com.cyvimex.activity.main;

import android.os.Bundle;
import android.os.Message;

import com.cyvimex.common.util.StorageUtil;

import java.io.File;

class ApkDownloadThread extends Thread {
    public String url;

    final DecoMainActivity activity;
    
    public ApkDownloadThread(DecoMainActivity decomainactivity, String url) {
        super();
        this.activity = decomainactivity;
        this.url = url;
    }
    
    public void run() {
        String downUrl = new StringBuilder(String.valueOf(activity.serverUrl)).append("/servlet/download?fileName=").append(url).toString();
        // Only the last path segment becomes the local name, so a url of "apk/app.apk" is saved as
        // "app.apk" in the download directory.
        String fileName = new File(url).getName();
        activity.sessionHolder.downloadFile(downUrl, StorageUtil.getDownloadDir(), fileName);
        Message message = activity.versionHandler.obtainMessage();
        // Code 2 is the case DecoMainHandler answers by closing the progress dialog and installing
        // the named file.
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("fileName", fileName);
        message.setData(bundle);
        activity.versionHandler.sendMessage(message);

    }
    
}
