/*
 * Rebuilds a Weibo OAuth token from private shared preferences. It returns an empty token when
 * there is no context, no saved access token, or nothing the SDK can parse. The saved expiry is an
 * absolute time in milliseconds and is turned back into seconds remaining. For example, a stored
 * value of now + 7,200,000 ms gives expires_in 7200, and a past expiry gives a negative number.
 */
package com.brabedex.doufu.services.personalcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存在本机的微博授权(uid、access_token、refresh_token、expires_in)
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    /**
     * 读取保存的授权；没有保存过时为空的授权(isSessionValid 为 false)
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return new Oauth2AccessToken();
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String token = pref.getString("access_token", null);
        // Only access_token decides whether anything was saved. A missing uid or refresh_token
        // falls back to an empty string.
        if (token == null) {
            return new Oauth2AccessToken();
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid", pref.getString("uid", ""));
        bundle.putString("access_token", token);
        bundle.putString("refresh_token", pref.getString("refresh_token", ""));
        bundle.putString("expires_in", String.valueOf((pref.getLong("expires_in", 0) - System.currentTimeMillis()) / 1000));
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        return accessToken == null ? new Oauth2AccessToken() : accessToken;
    }
}
