/*
 * Hosts the TFNotice/TFNoticeMain.js Weex page below a status-bar spacer, and posts
 * notification-center events on each resume and through refrush.
 */
package com.brabedex.doufu.ui.fragment.weex;

import android.os.Bundle;

import com.brabedex.doufu.weex.notification.QLXNotificationCenter;

import java.util.HashMap;

/**
 * 通知
 */
public class NotifyFragment extends TFWXFragment {

    public void onCreate(Bundle savedInstanceState) {
        HashMap param = new HashMap();
        param.put("url", "TFNotice/TFNoticeMain.js");
        // Set before super.onCreate, which reads param to pick the bundle and start rendering it.
        this.param = param;
        showStatusLayout = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        QLXNotificationCenter.getInstance().postNotify("onResume", null);
    }

    public static void refrush() {
        QLXNotificationCenter.getInstance().postNotify("refrushNotice", null);
    }
}
