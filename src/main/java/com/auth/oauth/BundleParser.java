package com.auth.oauth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * Reads the parameters of an OAuth callback URL.
 */
class BundleParser {

    /** Puts the query and fragment parameters of url (name=value pairs joined by &amp;) into a Bundle. */
    static Bundle parseUrl(String url) {
        Bundle bundle = new Bundle();
        Uri uri = Uri.parse(url);
        addParams(bundle, uri.getEncodedQuery());
        addParams(bundle, uri.getEncodedFragment());
        return bundle;
    }

    private static void addParams(Bundle bundle, String params) {
        if (params == null) {
            return;
        }
        for (String pair : params.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                bundle.putString(Uri.decode(pair.substring(0, index)), Uri.decode(pair.substring(index + 1)));
            }
        }
    }

    static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
    }
}
