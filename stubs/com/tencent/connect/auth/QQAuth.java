// Plain stand-in for the QQ open SDK's com.tencent.connect.auth.QQAuth (open_sdk, not served here): QQ is not available on this host, so sign-in, share and user-info calls report onError and no token is made up.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

    private final QQToken token = new QQToken();

    private QQAuth() {
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public void setOpenId(Context context, String openId) {
    }

    /** No QQ session can exist without QQ. */
    public boolean isSessionValid() {
        return false;
    }

    public QQToken getQQToken() {
        return token;
    }
}
