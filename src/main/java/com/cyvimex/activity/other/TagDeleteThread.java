/*
 * Deletes a tag on the server and then locally, on a background thread. First it repeats the add
 * threads' login step and stores the auth block with the book's server id in tagCache. It then
 * sends updateTag the tag with deleted set to "1" and its server id in tagId. Afterwards it
 * restores the local tagId, stores the server's version and updates the local row, ending with
 * message 3 to the activity's handler. Nothing reaches the handler when handleResult returns true
 * for either reply.
 */
package com.cyvimex.activity.other;

import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Tag;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改数据.
 */
class TagDeleteThread extends Thread {
    final SettingTagsActivity activity;
    private Tag tag;

    public TagDeleteThread(SettingTagsActivity activity,Tag tag) {
        super();
        this.activity = activity;
        this.tag = tag;
    }

    public void run() {
        super.run();
        Map params = new HashMap();
        params.put("userName", activity.getUser2().getUsername());
        params.put("password", activity.getUser2().getPassword());
        params.put("api_version", activity.getString(R.string.api_version));
        HttpResponse2 response = activity.syncHelper.post(activity.getString(R.string.as) + "/api/app!login.do",
                params);
        if (!activity.handleResult(response)) {
            activity.tagCache.put("appAuth", response.getContent());

            Map appMap = (Map) JsonUtils.fromXml(response.getContent(), Map.class, "appAuth");
            appMap.put("bookId", activity.getBook().getDataId());
            activity.tagCache.put("appAuth", JsonUtils.toXml(appMap, "appAuth"));

            // 以服务器端ID提交并标记为删除
            int tagId = tag.getTagId();
            // The server knows the tag by its server id, so tagId holds dataId for the request;
            // the local id saved above is put back after the reply.
            tag.setTagId(tag.getDataId());
            tag.setDeleted("1");
            tag.setTagId(tag.getDataId());

            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
            xml += JsonUtils.toXml(tag, "tag");
            activity.tagCache.put("tag", xml);
            HttpResponse2 addResponse = activity.syncHelper.post(activity.serverUrl + "/api/app!updateTag.do",
                    activity.tagCache);
            // The tag XML is removed from the shared tagCache right after this post.
            activity.tagCache.remove("tag");
            if (!activity.handleResult(addResponse)) {
                // The reply's ver becomes the tag's version, so the local row carries the server's
                // version number.
                Integer ver = (Integer) JsonUtils.fromXml(addResponse.getContent(), Integer.class, "ver");
                tag.setVer(ver);
                tag.setTagId(tagId);
                activity.dbManager.update2(tag);
                activity.dbManager.closeDb();

                Message msg = activity.handler.obtainMessage(3);
                activity.handler.sendMessage(msg);
            }

        }

    }
}
