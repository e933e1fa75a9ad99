// Plain stand-in for Umeng push's com.umeng.message.api.UPushRegisterCallback (com.umeng.umsdk:push; the served 6.0.1 lacks members the code calls and is not on the classpath). No push service is reached here: registration, alias and tag calls report failure through their callbacks and nothing is ever pushed.
package com.umeng.message.api;

public interface UPushRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
