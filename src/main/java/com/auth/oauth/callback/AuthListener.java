package com.auth.oauth.callback;

import android.os.Bundle;

import com.auth.oauth.error.AuthException;

/**
 * 授权监听
 */
public interface AuthListener {

    void onComplete(Bundle values);

    /**
     * Called when an error prevents the OAuth dialog from completing.
     *
     * @param e Exception
     */
    void onException(AuthException e);

    /**
     * Called when an OAuth dialog is canceled by the user.
     */
    void onCancel();

    void onSessionSaved(Bundle values);
}
