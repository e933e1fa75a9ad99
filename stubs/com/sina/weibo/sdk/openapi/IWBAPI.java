// Plain stand-in for the Weibo SDK's com.sina.weibo.sdk.openapi.IWBAPI (io.github.sinaweibosdk:core 11.11.1 is served, but its native code
// (libsharewind) cannot run on this host and registerApp throws UnsatisfiedLinkError): Weibo is not available here, so
// registration and sharing report failure through their callbacks, and no token is ever made up.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;

public interface IWBAPI {

    void registerApp(Context context, AuthInfo authInfo);

    void registerApp(Context context, AuthInfo authInfo, SdkListener listener);

    void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly);

    void doResultIntent(Intent data, WbShareCallback callback);
}
