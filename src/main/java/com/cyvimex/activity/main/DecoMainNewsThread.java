/*
 * Background worker that pauses two seconds, sends the server the news ids already held locally,
 * downloads the server's news list, stores each item locally and then posts message 0 to the
 * activity's versionHandler. Both the id list and the request go through the activity's shared
 * cache map, which serves as the request parameters. Any exception along the way is printed, and
 * the final message is then not sent.
 */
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

class DecoMainNewsThread extends Thread {
    final DecoMainActivity activity;

    DecoMainNewsThread(DecoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            // sleep is static and pauses the calling thread, which is this worker, for 2000 ms
            // before any network work starts.
            this.sleep(2000);
            HttpHelper httpHelper = new HttpHelper();

            // 拼XML，发送到服务器
            List newsIdList = activity.dataHelper.listDataIds();
            // With no local ids (null or empty list), no newsIds entry is written here, so the
            // request carries whatever the cache map already holds.
            if ((newsIdList != null) && (newsIdList.size() > 0)) {
                // The rules tell JsonUtils to write the list as a newsIds element with one string
                // newsId child per id.
                Map rules = new HashMap();
                rules.put("newsIds", List.class);
                rules.put("newsId", String.class);

                String newsIdXML = JsonUtils.toXml(newsIdList, rules);
                // The XML declaration is prepended so the posted value is a complete UTF-8 XML
                // document.
                newsIdXML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + newsIdXML;

                Logger.log("robet", "newsIdXML=" + newsIdXML);
                // The entry stays in the shared cache map, so every later post that uses
                // activity.cache also carries it.
                activity.cache.put("newsIds", newsIdXML);
            }

            // 获取服务器消息
            HttpResponse2 newsResp = activity.sessionHolder.post(activity.serverUrl
                    + "/api/app!getNews.do", activity.cache);
            Map rules = new HashMap();
            rules.put("newss", List.class);
            rules.put("news", News.class);

            // newss is read as the list and each news element as a News object; a null result
            // skips the loop but message 0 is still sent.
            List<News> newsList = (List<News>) JsonUtils.fromXml(newsResp.getDoc(), rules);
            if (newsList != null) {
                News news;
                for (Iterator<News> newsIter = newsList.iterator(); newsIter.hasNext(); ) {
                    news = newsIter.next();
                    news.setTenantId(activity.getConfig().getTenantId3());
                    news.setScanned("0");

                    // The server's id is moved into dataId and newsId is cleared before the
                    // insert, so the stored row keeps the server id only in dataId.
                    news.setDataId(news.getNewsId());
                    news.setNewsId(null);

                    // 同步到本地数据库
                    activity.dataHelper.insert(news);
                }
            }
            // Reached only when every step above finished without an exception.
            Message msg = activity.versionHandler.obtainMessage();
            msg.what = 0;
            activity.versionHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
