/*
 * Background job that saves an edited category on the server and then mirrors the change in the
 * local database. It logs in and stores the auth document, with the book's id added, in
 * activity.cacheMap. It then sends the subject as XML with server ids swapped in. On acceptance it
 * restores the local ids, stores the returned version through categoryDao and posts message 2 to
 * the activity's handler. If handleResponse returns true for either request, the thread ends
 * without a message.
 */
package com.cyvimex.activity.other;

import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Subject;

import java.util.HashMap;
import java.util.Map;

class CategoryUpdateThread extends Thread {
    final CategoryAddActivity activity;

    /**
     * Shared with the caller: its ids are changed while the request is in flight and restored
     * afterwards.
     */
    Subject subject = null;

    public CategoryUpdateThread(final CategoryAddActivity activity, final Subject subject) {
        super();
        this.activity = activity;
        this.subject = subject;
    }

    @Override
    public void run() {
        final Map loginParams = new HashMap();
        loginParams.put("userName", this.activity.getUser2().getUsername());
        loginParams.put("password", this.activity.getUser2().getPassword());
        loginParams.put("api_version", this.activity.getString(R.string.api_version));
        final HttpResponse2 loginResponse = this.activity.apiClient.post(this.activity
                .getString(R.string.as) + "/api/app!login.do", loginParams);
        if (this.activity.handleResponse(loginResponse)) {
            return;
        }
        this.activity.cacheMap.put("appAuth", loginResponse.getContent());
        final Map loginResultMap = (Map) JsonUtils.parse(loginResponse.getContent(), Map.class,
                "appAuth");
        loginResultMap.put("bookId", this.activity.getBook().getDataId());
        this.activity.cacheMap.put("appAuth", JsonUtils.toXml(loginResultMap, "appAuth"));
        // The local id is kept aside because the XML must carry server ids. Example: subjectId 5,
        // dataId 42, no parent; the request sends subjectId 42, pid 42, rank 0, and after success
        // the object holds subjectId 5 and pid 5 again.
        final int subjectId = this.subject.getSubjectId();
        this.subject.setSubjectId(this.subject.getDataId());
        this.subject.setSubjectName(this.activity.nameEdit.getText().toString()
                .trim());
        this.subject.setPic(this.activity.iconNames[this.activity.selectedIconIndex]);
        // A child points at its parent's dataId with rank 1; a top-level subject uses its own id
        // as pid with rank 0.
        if (this.activity.parentSubject != null) {
            this.subject.setPid(this.activity.parentSubject.getDataId());
            this.subject.setRank(1);
        } else {
            Logger.debug("robet", "--------------!!");
            this.subject.setPid(this.subject.getDataId());
            this.subject.setRank(0);
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        sb.append(JsonUtils.toXml(this.subject, "subject"));
        this.activity.cacheMap.put("subject", sb.toString());
        final HttpResponse2 updateResponse = this.activity.apiClient.post(this.activity.serverUrl
                + "/api/app!updateCategory.do", this.activity.cacheMap);
        // The subject entry lives in cacheMap only for this request, so later requests sharing the
        // map do not resend it.
        this.activity.cacheMap.remove("subject");
        if (this.activity.handleResponse(updateResponse)) {
            // Restored before returning, so the caller's object keeps its local id after a refused
            // update.
            this.subject.setSubjectId(subjectId);
            return;
        }
        final Integer ver = (Integer) JsonUtils.parse(updateResponse.getContent(),
                Integer.class, "ver");
        this.subject.setSubjectId(subjectId);
        // pid is turned back into local ids, mirroring the server-id choice made before the
        // request.
        if (this.activity.parentSubject != null) {
            this.subject.setPid(this.activity.parentSubject.getSubjectId());
        } else {
            this.subject.setPid(subjectId);
        }
        this.subject.setVer(ver);
        this.activity.categoryDao.update2(this.subject);
        this.activity.categoryDao.closeDb();
        final Message msg = this.activity.handler.obtainMessage(2);
        this.activity.handler.sendMessage(msg);
    }

}
