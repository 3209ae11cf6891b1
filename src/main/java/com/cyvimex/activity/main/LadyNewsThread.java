package com.cyvimex.activity.main;

import android.os.Message;

import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.News;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class LadyNewsThread extends Thread {

    final LadyMainActivity activity;
    
    @SuppressWarnings("unchecked")
    LadyNewsThread(LadyMainActivity ladymainactivity) {
        super();
        this.activity = ladymainactivity;
    }

    public void run() {
        super.run();
        try {
            sleep(2000);

            new HttpHelper();
            // Send the ids of the news already stored so the server only returns new ones
            List newsIds = activity.dataHelper.listDataIds();
            if (newsIds != null && newsIds.size() > 0) {
                Map classMap = new HashMap();
                classMap.put("newsIds", List.class);
                classMap.put("newsId", String.class);
                String newsIdsXml = JsonUtils.toXml(newsIds, classMap);
                String newsIdXML = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + newsIdsXml);
                Logger.log("robet", "newsIdXML=" + newsIdXML);
                // The ids go into activity.cache, the same map posted below. When no ids exist the
                // key is not set here, so an earlier value stays in place.
                activity.cache.put("newsIds", newsIdXML);
            }

            HttpResponse2 resp = activity.sessionHolder.post(new StringBuilder(String.valueOf(activity.serverUrl)).append("/api/app!getNews.do").toString(),
                    activity.cache);
            Map classMap = new HashMap();
            classMap.put("newss", List.class);
            classMap.put("news", News.class);
            // The class map binds "newss" to a list and each "news" element to News. A null result
            // stores nothing, but the handler message is still sent.
            List objList = (List) JsonUtils.fromXml(resp.getDoc(), classMap);
            if (objList != null) {
                Iterator iterator = objList.iterator();
                while (iterator.hasNext()) {
                    News news1 = (News) iterator.next();
                    news1.setTenantId(activity.getConfig().getTenantId3());
                    news1.setScanned("0");
                    // The server's id moves to the data id field and the news id is nulled before
                    // insert. Scanned "0" marks the item unread, which NewsListAdapter shows in
                    // the darker color.
                    news1.setDataId(news1.getNewsId());
                    news1.setNewsId(null);
                    activity.dataHelper.insert(news1);
                }

            }

            Message msg = activity.handler.obtainMessage();
            msg.what = 0;
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
