// Plain stand-in for the Weibo SDK's com.sina.weibo.sdk.openapi.WBAPIFactory (io.github.sinaweibosdk:core 11.11.1 is served, but its native code
// (libsharewind) cannot run on this host and registerApp throws UnsatisfiedLinkError): Weibo is not available here, so
// registration and sharing report failure through their callbacks, and no token is ever made up.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * Makes an IWBAPI that has no Weibo behind it: registration reports onInitFailure, and a share is answered at once
 * with onError to the activity that asked for it (the share callback, as in the SDK's use); no Weibo result ever
 * comes back through doResultIntent.
 */
public class WBAPIFactory {

    private static final String NOT_AVAILABLE = "Weibo is not available on this host";

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {

            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
            }

            @Override
            public void registerApp(Context context, AuthInfo authInfo, SdkListener listener) {
                listener.onInitFailure(new Exception(NOT_AVAILABLE));
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                if (activity instanceof WbShareCallback) {
                    ((WbShareCallback) activity).onError(new UiError(-1, "微博不可用", NOT_AVAILABLE));
                }
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
            }
        };
    }
}
