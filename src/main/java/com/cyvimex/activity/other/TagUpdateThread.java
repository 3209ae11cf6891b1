/*
 * Updates a Tag on the server on a background thread. It first logs in and keeps the login body,
 * rebuilt with the book id, under appAuth in the activity's shared tagCache, then posts the tag
 * XML with it. Before posting it puts the server dataId into tagId and copies the edited name and
 * selected type into the tag. A rejected post restores all three old values. An accepted one keeps
 * the new name and type, restores the local id, stores the server version, updates the database
 * and sends message 2 to the activity's handler.
 */
package com.cyvimex.activity.other;

import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Tag;

import java.util.HashMap;
import java.util.Map;

class TagUpdateThread extends Thread {

    final SettingTagsActivity activity;
    private Tag tag;

    public TagUpdateThread(SettingTagsActivity settingtagsactivity, Tag tag1) {
        activity = settingtagsactivity;
        tag = tag1;
    }

    @Override
    public void run() {
        super.run();
        // Log in first; the returned auth data is sent along with the update request
        Map s = new HashMap();
        s.put("userName", activity.getUser2().getUsername());
        s.put("password", activity.getUser2().getPassword());
        s.put("api_version", activity.getString(R.string.api_version));
        HttpResponse2 httpresponse22 = activity.syncHelper.post(activity.getString(R.string.as) + "/api/app!login.do", s);
        // When handleResult returns true, the thread ends before the tag or tagCache is changed.
        if (activity.handleResult(httpresponse22)) {
            return;
        }
        activity.tagCache.put("appAuth", httpresponse22.getBody());
        Map map = (Map) JsonUtils.parse(httpresponse22.getBody(), Map.class, "appAuth");
        map.put("bookId", activity.getBook().getDataId());
        activity.tagCache.put("appAuth", JsonUtils.toXml(map, "appAuth"));
        // The old name, id and type are saved so that a failed post can undo the in-memory edits.
        String s1 = tag.getTagName();
        int i = tag.getTagId();
        String s3 = tag.getTagType();
        tag.setTagId(tag.getDataId());
        tag.setTagName(activity.nameEdit.getText().toString().trim());
        tag.setTagType(String.valueOf(activity.selectedType));
        String s2 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + JsonUtils.toXml(tag, "tag");
        activity.tagCache.put("tag", s2);
        HttpResponse2 httpresponse = activity.syncHelper.post(activity.serverUrl + "/api/app!updateTag.do", activity.tagCache);
        // Only the per-request tag entry is removed; appAuth stays in tagCache.
        activity.tagCache.remove("tag");
        if (activity.handleResult(httpresponse)) {
            tag.setTagId(i);
            tag.setTagName(s1);
            tag.setTagType(s3);
            return;
        }
        // The response is parsed for a ver element as an Integer.
        Integer integer = (Integer) JsonUtils.parse(httpresponse.getBody(), Integer.class, "ver");
        tag.setVer(integer);
        tag.setTagId(i);
        // The old name is passed to updateTagByType along with the edited tag.
        activity.dbManager.updateTagByType(tag, s1);
        Message message = activity.handler.obtainMessage(2);
        activity.handler.sendMessage(message);
        return;
    }
}
