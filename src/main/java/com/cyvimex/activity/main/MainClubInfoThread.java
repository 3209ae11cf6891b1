/*
 * Background request that posts the activity's server URL as appAuth to the clubLabel userinfo
 * endpoint. It hands the response document to activity.handler as message 3 under the key
 * clubInfo. Any exception is printed and no message is sent.
 */
package com.cyvimex.activity.main;

import android.os.Bundle;
import android.os.Message;

import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;

import java.util.HashMap;
import java.util.Map;

class MainClubInfoThread extends Thread {
    final MainActivity activity;

    MainClubInfoThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            Map myParams = new HashMap();
            myParams.put("appAuth", activity.getServerUrl());

            HttpResponse2 newsResp = activity.sessionCache.post(
                    activity.clubLabel + "?app=w3g&mod=Rest&act=userinfo", myParams);

            // The response code is only logged, so the document is forwarded whatever that code
            // is.
            Logger.log("perlin", "ClubInfoThread end " + newsResp.getCode() + ";" + newsResp.getMessage());

            Message msg = activity.handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("clubInfo", newsResp.getDoc());
            msg.setData(bundle);

            msg.what = 3;
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
