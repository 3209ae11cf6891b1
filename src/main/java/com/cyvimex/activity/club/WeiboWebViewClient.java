/*
 * WebView client for WeiboActivity that handles every link itself. A URL ending in "gobackapp"
 * closes the activity, and any other URL loads in the same WebView.
 */
package com.cyvimex.activity.club;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvimex.common.net.Logger;

class WeiboWebViewClient extends WebViewClient {
	
	/**
	 * The activity to finish. WeiboActivity passes itself in both arguments.
	 */
	private  final Activity activity;
	
	final WeiboActivity weiboActivity;
	
	WeiboWebViewClient(WeiboActivity weiboActivity, Activity activity) {
		this.weiboActivity = weiboActivity;
		this.activity = activity;
	}

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log("weiboweb", "url: " + url);
        if (url.endsWith("gobackapp")) {
            activity.finish();
        } else {
            view.loadUrl(url);
        }
        // Returning true tells the WebView the URL has already been handled, so it does not load
        // it again.
        return true;
    }
}
