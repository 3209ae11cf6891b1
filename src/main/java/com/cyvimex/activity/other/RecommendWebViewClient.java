/*
 * Drives the recommend page's WebView. A progress dialog is shown when a page starts and dismissed
 * when it finishes. Every link the page navigates to is sent out as an ACTION_VIEW intent instead
 * of loading in the view. The remaining overrides log the event and keep the default WebViewClient
 * behaviour.
 */
package com.cyvimex.activity.other;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.UiUtil;

class RecommendWebViewClient extends WebViewClient{

	final RecommendActivity activity;

	RecommendWebViewClient(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		Logger.debug("jdoe", "RecommendWebViewClient doUpdateVisitedHistory");
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		Logger.debug("jdoe", "RecommendWebViewClient onFormResubmission");
		super.onFormResubmission(view, dontResend, resend);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.debug("jdoe", "RecommendWebViewClient onPageFinished");
		// This pairs with onPageStarted, which shows the dialog that this call closes.
		UiUtil.dismissProgress();
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.debug("jdoe", "RecommendWebViewClient onPageStarted");
		// The activity is passed as the dialog's context, so the dialog belongs to that activity's
		// window.
		UiUtil.showProgress(activity, "页面加载", "正在加载...");
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Logger.debug("jdoe", "RecommendWebViewClient onReceivedError");
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		Logger.debug("jdoe", "RecommendWebViewClient onReceivedHttpAuthRequest");
		// The default handling cancels the request, so pages that ask for HTTP authentication do
		// not load.
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		Logger.debug("jdoe", "RecommendWebViewClient onReceivedSslError");
		// The default handling cancels the load on an SSL error, so such pages do not load.
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		Logger.debug("jdoe", "RecommendWebViewClient onScaleChanged");
		super.onScaleChanged(view, oldScale, newScale);
	}

	@Override
	public void onTooManyRedirects(WebView view, Message cancelMsg,
			Message continueMsg) {
		Logger.debug("jdoe", "RecommendWebViewClient onTooManyRedirects");
		super.onTooManyRedirects(view, cancelMsg, continueMsg);
	}

	@Override
	public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		Logger.debug("jdoe", "RecommendWebViewClient onUnhandledKeyEvent");
		super.onUnhandledKeyEvent(view, event);
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		Logger.debug("jdoe", "RecommendWebViewClient shouldOverrideKeyEvent");
		return super.shouldOverrideKeyEvent(view, event);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug("jdoe", "RecommendWebViewClient shouldOverrideUrlLoading");
		// Any URL, http included, is handed to whichever app handles ACTION_VIEW for it; the
		// WebView itself never follows the link.
		Uri uri = Uri.parse(url);            
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);  
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.debug("jdoe", "RecommendWebViewClient no activity for " + url);
		}
		// Returning true tells the WebView the load was handled, so it stays on the current page
		// in both cases.
		return true;
	}

}
