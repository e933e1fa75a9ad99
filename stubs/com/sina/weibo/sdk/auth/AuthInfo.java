// Plain stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.AuthInfo (io.github.sinaweibosdk:core 11.11.1 is served, but its native code
// (libsharewind) cannot run on this host and registerApp throws UnsatisfiedLinkError): Weibo is not available here, so
// registration and sharing report failure through their callbacks, and no token is ever made up.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
