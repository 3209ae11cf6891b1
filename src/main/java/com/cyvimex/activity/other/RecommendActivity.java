/*
 * Loads a remote share page into a WebView and lets the back key walk its history. onCreate
 * inflates the layout, initSkin configures the WebView with JavaScript enabled, and then
 * clearCache builds the URL, loads it and attaches RecommendWebViewClient; the back key steps back
 * inside the WebView before normal back handling applies.
 */
package com.cyvimex.activity.other;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;

/**
 * 推荐
 * 
 *
 */
public class RecommendActivity extends BaseActivity {
	/**
	 * 具体的内容
	 */
	private WebView webView;

	/**
	 * 初始化WebView
	 */
	@SuppressWarnings("deprecation")
	private void initSkin() {
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	/**
	 * 加载推荐页面
	 */
	private void clearCache() {
		// Only the first character of the platform string is sent; an empty platform string would
		// throw on this substring.
		String platform=getResources().getString(R.string.platform).substring(0,1);
		String url = getResources().getString(R.string.as) + "/html5/share.html?platform="+platform;
		webView.loadUrl(url);
		webView.setWebViewClient(new RecommendWebViewClient(RecommendActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setting_recommend);
		initSkin();
		
		clearCache();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the WebView has history, so the activity closes once the
		// first page is reached.
		if (webView.canGoBack()&& keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
