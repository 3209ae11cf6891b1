/*
 * Saves an edited DecoCate to the server on a background thread. It logs in, rebuilds the returned
 * appAuth XML with the current book id, and keeps it in the activity's shared groupMap. It then
 * posts the category as XML, and on a good response writes the server's version into the local
 * record and sends a message to the activity's messageHandler. Whenever handleResult returns true
 * the thread stops early; the two result codes sent are 2 and 9.
 */
package com.cyvimex.activity.other;

import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.DecoCate;

import java.util.HashMap;
import java.util.Map;

class DecoCateSaveThread extends Thread {

    final DecoCategoryAddActivity activity;
    DecoCate decoCate;

    public DecoCateSaveThread(DecoCategoryAddActivity decocategoryaddactivity, DecoCate decocate) {
        activity = decocategoryaddactivity;
        decoCate = null;
        decoCate = decocate;
    }

    @Override
    public void run() {
        // Log in first; the returned auth data is sent along with the update request
        Map s = new HashMap();
        s.put("userName", activity.getUser2().getUsername());
        s.put("password", activity.getUser2().getPassword());
        s.put("api_version", activity.getString(R.string.api_version));
        // When handleResult returns true, the thread ends here, before groupMap or the record is
        // touched.
        HttpResponse2 httpresponse22 = activity.helper.post(activity.getString(R.string.as) + "/api/app!login.do", s);
        if (activity.handleResult(httpresponse22)) {
            return;
        }
        // The raw login body is stored first and then overwritten by a rebuilt appAuth XML that
        // also carries bookId.
        activity.groupMap.put("appAuth", httpresponse22.getBody());
        Map map = (Map) JsonUtils.parse(httpresponse22.getBody(), Map.class, "appAuth");
        map.put("bookId", activity.getBook().getDataId());
        activity.groupMap.put("appAuth", JsonUtils.toXml(map, "appAuth"));
        // The local id is kept because the payload must carry the server-side dataId in the
        // decoCateId field. It is put back after a rejected update and before the local update2
        // call.
        int i11 = decoCate.getDecoCateId();
        decoCate.setDecoCateId(decoCate.getDataId());
        decoCate.setCateName(activity.nameEdit.getText().toString().trim());
        decoCate.setCateGroup(activity.groupSelector.getSubtitle());
        String s1 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + JsonUtils.toXml(decoCate, "decoCate");
        activity.groupMap.put("decoCate", s1);
        HttpResponse2 httpresponse = activity.helper.post(activity.serverUrl + "/api/app!updateDecoCate.do", activity.groupMap);
        // Removed right after the post so that a later request sent through groupMap does not
        // carry this category again, while appAuth stays in the map.
        activity.groupMap.remove("decoCate");
        if (activity.handleResult(httpresponse)) {
            decoCate.setDecoCateId(i11);
            return;
        }
        Map map1 = (Map) JsonUtils.parse(httpresponse.getBody(), Map.class, "decoCate");
        if (map1 != null) {
            // The server's ver arrives as a string in the parsed map and is converted to an
            // Integer; for example, "7" becomes 7.
            decoCate.setVer(Integer.valueOf(Integer.parseInt((String) map1.get("ver"))));
            decoCate.setDecoCateId(i11);
            // The local row is updated with the restored local id and the new version, and the
            // database is closed before message 2 is sent.
            activity.subjectDao.update2(decoCate);
            activity.subjectDao.closeDb();
            Message message = activity.messageHandler.obtainMessage(2);
            activity.messageHandler.sendMessage(message);
            return;
        } else {
            // A response body with no decoCate element leads to message 9 instead.
            Message message1 = activity.messageHandler.obtainMessage(9);
            activity.messageHandler.sendMessage(message1);
            return;
        }
    }
}
