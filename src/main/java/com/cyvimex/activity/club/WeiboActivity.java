/*
 * Shows the club web page inside a WebView with JavaScript enabled. It logs in through a URL that
 * carries the stored app auth value and a return target chosen from the intent's "type". Page
 * links load in the same view through WeiboWebViewClient, and the back key steps back through the
 * web history before it leaves the activity.
 */
package com.cyvimex.activity.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.util.PreferenceStore;

public class WeiboActivity extends BaseActivity {
    private WebView webView;
    private String url;
    private String appAuth;
    private int type;

    /**
     * Must run before clearCache, because clearCache loads the URL into the webView assigned here.
     */
    private void initSkin() {
        webView = (WebView) findViewById(R.id.weibo_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WeiboWebViewClient(this, this));
    }

    private void clearCache() {
        String returnUrl = null;
        Intent intent = getIntent();
        if (null != intent) {
            // type keeps its default 0 when there is no intent or no "type" extra.
            type = getIntent().getIntExtra("type", 0);
        }
        // 1 returns to "followers" and 2 to "atMe". Any other value leaves returnUrl null, and
        // string concatenation writes it into the URL as "null".
        if (1 == type) {
            returnUrl = "followers";
        } else if (2 == type) {
            returnUrl = "atMe";
        }
        appAuth = PreferenceStore.getInstance(context).getAppAuth();
        url = getString(R.string.club);
        webView.loadUrl(url + "?app=w3g&mod=Rest&act=appLogin&appAuth=" + appAuth + "&returnUrl=" + returnUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity);
        initSkin();
        clearCache();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the page has history. Otherwise the normal activity handling
        // runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
