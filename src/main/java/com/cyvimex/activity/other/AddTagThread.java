/*
 * Creates a tag from the tag settings screen on a background thread, following the same steps as
 * adding a category. It logs in, keeps the auth block with the book's server id in the activity's
 * shared tagCache, posts the tag XML and then updates the local tag table. A dataId in the reply
 * means a new server tag, which is inserted locally. Otherwise the server's catTag record is
 * merged into a matching local row, sending message 4, or inserted as a new row, sending message
 * 1. Both messages carry the tag built here, not the stored one.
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
 * 添加标签
 */
class AddTagThread extends Thread {
    final SettingTagsActivity activity;

    public AddTagThread(SettingTagsActivity settingTagsActivity) {
        super();
        this.activity = settingTagsActivity;
    }

    @Override
    public void run() {
        super.run();
        Tag tag = new Tag();
        tag.setTagName(activity.nameEdit.getText().toString().trim());
        tag.setInvisible("0");
        tag.setDeleted("0");
        tag.setVer(0);
        tag.setBookId(activity.getBookId3());
        tag.setTenantId(activity.getTenantId2());
        // The tag type is the screen's selected type as a decimal string; for example, 2 becomes
        // "2".
        tag.setTagType(String.valueOf(activity.selectedType));
        tag.setFavorite("0");
        Map params = new HashMap();
        params.put("userName", activity.getUser2().getUsername());
        params.put("password", activity.getUser2().getPassword());
        params.put("api_version", activity.getString(R.string.api_version));
        HttpResponse2 response = activity.syncHelper.post(activity.getString(R.string.as) + "/api/app!login.do",
                params);
        // When handleResult returns true for the login reply, run ends with no message to the
        // handler.
        if (!activity.handleResult(response)) {
            activity.tagCache.put("appAuth", response.getContent());

            // The parsed auth block gets the book's server id and replaces the raw copy stored
            // just above.
            Map appMap = (Map) JsonUtils.fromXml(response.getContent(), Map.class, "appAuth");
            appMap.put("bookId", activity.getBook().getDataId());
            activity.tagCache.put("appAuth", JsonUtils.toXml(appMap, "appAuth"));

            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
            xml += JsonUtils.toXml(tag, "tag");

            // The tag XML sits in the shared tagCache for this one post only and is removed right
            // after it.
            activity.tagCache.put("tag", xml);
            HttpResponse2 addResponse = activity.syncHelper.post(activity.serverUrl + "/api/app!addTag.do",
                    activity.tagCache);
            activity.tagCache.remove("tag");
            if (!activity.handleResult(addResponse)) {
                Integer dataId = (Integer) JsonUtils.fromXml(addResponse.getContent(), Integer.class, "dataId");

                // A dataId is the server id of the new tag and is kept on the local row.
                if (dataId != null) {
                    tag.setDataId(dataId);
                    activity.dbManager.insert(tag);
                    activity.dbManager.closeDb();
                } else {
                    // 如果dataId为空，则使用服务器端返回的实体
                    Tag newTag = (Tag) JsonUtils.fromXml(addResponse.getContent(), Tag.class, "catTag");
                    // The returned tag's tagId is the server id; a local row is looked up by that
                    // id within the current book.
                    Tag serverTag = (Tag) activity.dbManager.findByDataAndBook(newTag.getTagId(), activity.getBookId3(),
                            Tag.class);
                    if (serverTag != null) {
                        // Known locally: the server's fields replace the row, keeping the local
                        // tagId and favorite, then message 4 is sent and run returns before
                        // message 1.
                        newTag.setDataId(newTag.getTagId());
                        newTag.setBookId(activity.getBookId3());
                        newTag.setTenantId(activity.getTenantId2());
                        newTag.setTagId(serverTag.getTagId());
                        newTag.setFavorite(serverTag.getFavorite());
                        activity.dbManager.update2(newTag);
                        activity.dbManager.closeDb();
                        Message msg = activity.handler.obtainMessage(4);
                        msg.obj = tag;
                        activity.handler.sendMessage(msg);
                        return;
                    }

                    // Unknown locally: the server record becomes a new row, with the server id as
                    // dataId and tagId cleared so insert assigns one.
                    newTag.setDataId(newTag.getTagId());
                    newTag.setBookId(activity.getBookId3());
                    newTag.setTenantId(activity.getTenantId2());
                    newTag.setTagId(null);
                    newTag.setFavorite("0");
                    activity.dbManager.insert(newTag);
                    activity.dbManager.closeDb();
                }
                Message msg = activity.handler.obtainMessage(1);
                msg.obj = tag;
                activity.handler.sendMessage(msg);
            }

        }
    }
}
