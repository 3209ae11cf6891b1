/*
 * Callback contract through which a web page passes its URL loads, page starts and errors.
 */
package com.auth.oauth.callback;

public interface UrlInterceptor {

    boolean handleUrl(String url);

    void onPageStarted(String url);

    void onError(int errorCode, String description, String failingUrl);

    int getCallbackType(String url);
}
