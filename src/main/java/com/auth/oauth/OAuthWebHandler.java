/*
 * Handles URL loads and load errors from an OAuth web page on behalf of an AuthListener. handleUrl
 * sends each URL to dispatchUrl, which acts only on URLs starting with TokenStore.CALLBACK_PREFIX.
 * An error value in the parsed callback leads to a cancel or exception callback, after which
 * cookies and the shared TokenStore tokens are cleared. A success goes to handleAuthBundle, which
 * stores the tokens and reports completion.
 */
package com.auth.oauth;

import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieSyncManager;

import com.auth.oauth.callback.AuthListener;
import com.auth.oauth.callback.UrlInterceptor;
import com.auth.oauth.error.AuthException;

class OAuthWebHandler implements UrlInterceptor {

    private final AuthListener authListener;
    final TokenStore tokenStore;
    private final Context context;

    OAuthWebHandler(TokenStore tokenStore, AuthListener authListener, Context context) {
        this.tokenStore = tokenStore;
        this.authListener = authListener;
        this.context = context;
    }

    @Override
    public boolean handleUrl(String url) {
        // dispatchUrl yields 1 for callback URLs and 0 otherwise, so true means the URL was
        // consumed here.
        return dispatchUrl(url) == 1;
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public int getCallbackType(String url) {
        // Returns 2 for every URL; the argument is not read.
        return 2;
    }

    @Override
    public void onError(int errorCode, String description, String failingUrl) {
        authListener.onException(new AuthException(errorCode + "", description, failingUrl));
    }

    private int dispatchUrl(String url) {
        if (url.startsWith(TokenStore.CALLBACK_PREFIX)) {
            Bundle parseFragment = BundleParser.parseUrl(url);
            String error = parseFragment.getString("error");
            if (error != null) {
                // access_denied and login_denied, compared ignoring case, both count as a user
                // cancel; any other value becomes an exception.
                if ("access_denied".equalsIgnoreCase(error)) {
                    authListener.onCancel();
                } else if ("login_denied".equalsIgnoreCase(error)) {
                    authListener.onCancel();
                } else {
                    authListener.onException(new AuthException(error, error, url));
                }
                // Runs for every error value, after the listener has been notified.
                BundleParser.clearCookies(context);

                tokenStore.setAccessToken(null);
                tokenStore.setRefreshToken(null);
                tokenStore.setExpiresTime(0L);
            } else {
                handleAuthBundle(parseFragment, url);
            }

            return 1;
        } else {
            return 0;
        }
    }

    private void handleAuthBundle(Bundle parseFragment, String url) {
        CookieSyncManager.getInstance().sync();

        String accessToken = parseFragment.getString("access_token");
        String refreshToken = parseFragment.getString("refresh_token");
        String second = parseFragment.getString("expires_in");

        // All three values are required; if any is missing, the listener gets an exception whose
        // details are the callback URL.
        if (accessToken != null && refreshToken != null && second != null) {
            try {
                tokenStore.setAccessToken(accessToken);
                tokenStore.setRefreshToken(refreshToken);
                tokenStore.setExpiresIn(second);
                authListener.onComplete(parseFragment);
            } catch (Exception e) {
                // onComplete is inside the try, so an exception thrown by the listener is also
                // reported here, typed by its class name.
                authListener.onException(new AuthException(e.getClass().getName(), e.getMessage(), e.toString()));
            }
        } else {
            AuthException exception = new AuthException("错误", "授权服务器返回的信息不完整", url);
            authListener.onException(exception);
        }
    }
}
