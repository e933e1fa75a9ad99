/*
 * Hands each push message intent from the Umeng service straight to the shared PushManager's
 * addNotification and does nothing else itself.
 */
package com.brabedex.doufu.umeng.push;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;

/**
 * 友盟推送消息到达：交给 PushManager 放进通知栏
 */
public class AppUmengNotificationService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        PushManager.getInstance().addNotification(intent);
    }
}
