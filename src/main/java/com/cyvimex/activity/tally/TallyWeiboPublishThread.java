/*
 * Posts activity.extraText from a background thread, with act=addweibo on clubName. The form
 * carries the server URL as appAuth, the platform string and the content. Afterwards it shows a
 * success notification or a failure notification that includes the server message, and logs the
 * code and message.
 */
package com.cyvimex.activity.tally;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;

import java.util.HashMap;
import java.util.Map;

class TallyWeiboPublishThread extends Thread {
    final TallyActivity activity;

    TallyWeiboPublishThread(TallyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        Logger.log("perlin", "publish weibo start!");
        Map hashMap = new HashMap();
        hashMap.put("appAuth", activity.getServerUrl());
        hashMap.put("platform", activity.getResources().getString(R.string.platform));
        hashMap.put("content", activity.extraText);
        HttpResponse2 response = activity.sharedHelper.post(TallyActivity.clubName + "?app=w3g&mod=Rest&act=addweibo", hashMap);
        // Only a response code equal to "9999" counts as success. Any other code, including null,
        // leads to the failure message.
        if ("9999".equals(response.getCode())) {
            activity.showNotification("微博发表成功");
        } else {
            activity.showNotification("微博发表失败，" + response.getMessage());
        }
        Logger.log("perlin", "publish weibo end " + response.getCode() + ";" + response.getMessage());
    }
}
