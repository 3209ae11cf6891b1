/*
 * Fetches the latest app version from the server on a background thread and passes it to the main
 * screen's versionHandler as the Serializable extra versionMap in a what 1 message. Any exception
 * is printed and ends the thread with no message sent.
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

class DecoVersionCheckThread extends Thread {

    final DecoMainActivity activity;
    
    public DecoVersionCheckThread(DecoMainActivity decomainactivity) {
        super();
        this.activity = decomainactivity;
    }

    public void run() {
        new HttpHelper();
        // The platform entry stays in the shared cache after this request, so later posts with
        // that map also carry it.
        activity.cache.put("platform", activity.getString(R.string.platform));

        HttpResponse2 resp;
        try {
            
            resp = activity.sessionHolder.post(new StringBuilder(String.valueOf(activity.serverUrl))
                    .append("/api/app!getVersion.do").toString(), activity.cache);
            Map classMap = new HashMap();
            classMap.put("version", Map.class);
            Map versionMap = (Map) JsonUtils.fromXml(resp.getDoc(), classMap);
            Logger.log("robet", "VersionThread run() newsResp.getDoc()=" + resp.getDoc());
            
            Message msg = activity.versionHandler.obtainMessage();
            msg.what = 1;
            Bundle bundle = new Bundle();
            // If the parsed Map is not Serializable, this cast throws ClassCastException, which
            // the catch below handles, so no message is sent.
            bundle.putSerializable("versionMap", (Serializable) versionMap);
            msg.setData(bundle);
            activity.versionHandler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        super.run();
    }
}
