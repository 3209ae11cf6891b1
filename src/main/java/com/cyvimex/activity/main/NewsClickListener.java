/*
 * Handles the title-bar read button: marks news as scanned through newsDao and then calls
 * refreshNews so the list shows the new state; other ids are ignored.
 */
package com.cyvimex.activity.main;

import android.view.View;

import com.cyvimex.R;

class NewsClickListener implements View.OnClickListener {
    final NewsActivity activity;

    NewsClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_titlebar_read:
                activity.newsDao.markNewsScanned();
                activity.refreshNews();
                break;
        }
    }

}
