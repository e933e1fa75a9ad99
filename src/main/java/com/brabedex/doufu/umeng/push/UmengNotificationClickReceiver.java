/*
 * Handles taps on notifications built by PushManager.addNotification: it reports the click to
 * Umeng when the body parses, then passes the intent to PushManager for routing by msgType.
 */
package com.brabedex.doufu.umeng.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击通知
 */
public class UmengNotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String body = intent.getStringExtra("body");
        if (!TextUtils.isEmpty(body)) {
            try {
                // A body that fails to parse only skips click tracking, because the handlerMsg
                // call below sits outside the try.
                JSONObject jsonObject = new JSONObject(body);
                UMessage uMessage = new UMessage(jsonObject);
                UTrack.getInstance(context).trackMsgClick(uMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        PushManager.getInstance().handlerMsg(intent);
    }
}
