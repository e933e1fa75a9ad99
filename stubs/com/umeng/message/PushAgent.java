// Plain stand-in for Umeng push's com.umeng.message.PushAgent (com.umeng.umsdk:push; the served 6.0.1 lacks members the code calls and is not on the classpath). No push service is reached here: registration, alias and tag calls report failure through their callbacks and nothing is ever pushed.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.tag.TagManager;

public class PushAgent {

    private static final String NOT_AVAILABLE = "push service not available";
    private static final PushAgent instance = new PushAgent();
    private final TagManager tagManager = new TagManager();

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void setPackageListenerEnable(boolean enable) {
    }

    public void register(UPushRegisterCallback callback) {
        callback.onFailure("-1", NOT_AVAILABLE);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        callBack.onMessage(false, NOT_AVAILABLE);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        callBack.onMessage(false, NOT_AVAILABLE);
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void onAppStart() {
    }
}
