// Plain stand-in for Umeng push's com.umeng.message.UTrack (com.umeng.umsdk:push; the served 6.0.1 lacks members the code calls and is not on the classpath). No push service is reached here: registration, alias and tag calls report failure through their callbacks and nothing is ever pushed.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static final UTrack instance = new UTrack();

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    private UTrack() {
    }

    public static UTrack getInstance(Context context) {
        return instance;
    }

    /** Nothing is reported: there is no push service to report to. */
    public void trackMsgClick(UMessage message) {
    }

    /** Nothing is reported: there is no push service to report to. */
    public void trackMsgDismissed(UMessage message) {
    }
}
