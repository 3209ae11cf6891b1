package com.cyvimex.activity.main;

import android.os.Bundle;
import android.os.Message;

import com.cyvimex.common.util.StorageUtil;

import java.io.File;

class LadyApkDownloadThread extends Thread {
    public String url;

    final LadyMainActivity activity;
    
    public LadyApkDownloadThread(LadyMainActivity ladymainactivity, String url) {
        super();
        this.activity = ladymainactivity;
        this.url = url;
    }
    
    public void run() {
        String downUrl = new StringBuilder(String.valueOf(activity.serverUrl)).append("/servlet/download?fileName=").append(url).toString();
        // Only the last path segment becomes the local name, so "apk/app.apk" is saved as
        // "app.apk".
        String fileName = new File(url).getName();
        activity.sessionHolder.downloadFile(downUrl, StorageUtil.getDownloadDir(), fileName);
        Message message = activity.handler.obtainMessage();
        message.what = 2;
        // The file name travels in a Bundle under "fileName", the key the receiving side must
        // read.
        Bundle bundle = new Bundle();
        bundle.putString("fileName", fileName);
        message.setData(bundle);
        activity.handler.sendMessage(message);

    }
    
}
