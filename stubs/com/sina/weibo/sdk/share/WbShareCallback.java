// Plain stand-in for the Weibo SDK's com.sina.weibo.sdk.share.WbShareCallback (io.github.sinaweibosdk:core 11.11.1 is served, but its native code
// (libsharewind) cannot run on this host and registerApp throws UnsatisfiedLinkError): Weibo is not available here, so
// registration and sharing report failure through their callbacks, and no token is ever made up.
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

public interface WbShareCallback {

    void onComplete();

    void onError(UiError error);

    void onCancel();
}
