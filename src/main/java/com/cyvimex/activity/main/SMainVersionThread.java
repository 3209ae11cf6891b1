/*
 * Background version check that adds the platform string to activity.params and posts it to the
 * appName getVersion endpoint through httpClient. The version element is parsed into a Map and
 * sent as a Serializable under versionMap in message 1 to activity.handler. Any exception prints
 * its trace and returns with no message.
 */
package com.cyvimex.activity.main;

import android.os.Bundle;
import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新的线程
 */
class SMainVersionThread extends Thread {
    final SMainActivity activity;

    public SMainVersionThread(SMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HttpHelper httpHelper = new HttpHelper();
        // The platform entry stays in activity.params after this call, so other posts of that map
        // carry it as well.
        activity.params.put("platform", activity.getString(R.string.platform));
        try {
            HttpResponse2 newsResp = activity.httpClient.post(activity.appName
                    + "/api/app!getVersion.do", activity.params);
            Map rules = new HashMap();
            rules.put("version", Map.class);

            Map versionMap = (Map) JsonUtils.fromXml(newsResp.getDoc(), rules);
            Logger.log("robet", "VersionThread run() newsResp.getDoc()=" + newsResp.getDoc());

            Message msg = activity.handler.obtainMessage();
            msg.what = 1;
            Bundle bundle = new Bundle();
            // A null parse result is placed in the bundle as null.
            bundle.putSerializable("versionMap", (Serializable) versionMap);
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Runs only on success; with no Runnable given, Thread.run has nothing more to do.
        super.run();
    }
}
