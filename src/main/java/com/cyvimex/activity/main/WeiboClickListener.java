package com.cyvimex.activity.main;

import android.view.View;

import com.cyvimex.R;

/**
 * Click handler for the two buttons on UnUseWeiboActivity: weibo_attent_sina calls clearCache,
 * weibo_attent_tecent calls initSkin, and other ids are ignored.
 */
class WeiboClickListener implements View.OnClickListener {
    final UnUseWeiboActivity activity;

    WeiboClickListener(UnUseWeiboActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weibo_attent_sina:
                activity.clearCache();
                break;
            case R.id.weibo_attent_tecent:
                activity.initSkin();
                break;
        }
    }
}
