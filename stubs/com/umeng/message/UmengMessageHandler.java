// Plain stand-in for Umeng push's com.umeng.message.UmengMessageHandler (com.umeng.umsdk:push; the served 6.0.1 lacks members the code calls and is not on the classpath). No push service is reached here: registration, alias and tag calls report failure through their callbacks and nothing is ever pushed.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /** A custom message is the app's to handle: nothing is done here. */
    public void dealWithCustomMessage(Context context, UMessage message) {
    }
}
