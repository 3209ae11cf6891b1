package com.auth.oauth;

/**
 * Holds the tokens of an OAuth sign-in.
 */
class TokenStore {

    /** Redirect address of the sign-in page; its callback URLs start with it. */
    static String CALLBACK_PREFIX = "http://app.example";

    private String accessToken;
    private String refreshToken;
    private long expiresTime;

    void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    void setExpiresIn(String expiresIn) {
        setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
    }
}
