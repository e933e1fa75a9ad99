// Plain stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken (io.github.sinaweibosdk:core 11.11.1 is served, but its native code
// (libsharewind) cannot run on this host and registerApp throws UnsatisfiedLinkError): Weibo is not available here, so
// registration and sharing report failure through their callbacks, and no token is ever made up.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Holds a Weibo authorization the app saved itself (uid, access_token, refresh_token, expires_in in seconds);
 * an empty one is not a valid session.
 */
public class Oauth2AccessToken {

    private String uid;
    private String accessToken;
    private String refreshToken;
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.uid = bundle.getString("uid");
        token.accessToken = bundle.getString("access_token");
        token.refreshToken = bundle.getString("refresh_token");
        // A missing expires_in throws here, unlike the Weibo SDK, which skips it.
        token.expiresTime = System.currentTimeMillis() + Long.parseLong(bundle.getString("expires_in")) * 1000;
        return token;
    }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && System.currentTimeMillis() < expiresTime;
    }
}
