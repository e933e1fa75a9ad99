// Plain stand-in for the Weibo SDK's com.sina.weibo.sdk.openapi.SdkListener (io.github.sinaweibosdk:core 11.11.1 is served, but its native code
// (libsharewind) cannot run on this host and registerApp throws UnsatisfiedLinkError): Weibo is not available here, so
// registration and sharing report failure through their callbacks, and no token is ever made up.
package com.sina.weibo.sdk.openapi;

public interface SdkListener {

    void onInitSuccess();

    void onInitFailure(Exception e);
}
