// Plain stand-in for the QQ open SDK's com.tencent.tauth.Tencent (open_sdk, not served here): QQ is not available on this host, so sign-in, share and user-info calls report onError and no token is made up.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private String openId;

    private Tencent() {
    }

    private static UiError notAvailable() {
        return new UiError(-1, "QQ不可用", "QQ is not available on this host");
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    /** No QQ session can exist without QQ. */
    public boolean isSessionValid() {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    public void logout(Context context) {
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(notAvailable());
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(notAvailable());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(notAvailable());
    }

    public void story(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(notAvailable());
    }

    public void invite(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(notAvailable());
    }
}
