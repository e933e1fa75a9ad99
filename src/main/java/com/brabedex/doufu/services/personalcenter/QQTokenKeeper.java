/*
 * Keeps the QQ login grant in a private SharedPreferences file: writeAccessToken stores three
 * string keys taken from the login JSON, and readAccessToken hands back that same file so callers
 * can read the keys "access_token", "openid" and "expires_in".
 */
package com.brabedex.doufu.services.personalcenter;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * 保存在本机的 QQ 授权(access_token、openid、expires_in)
 */
public class QQTokenKeeper {

    private static final String PREFERENCES_NAME = "qq_access_token";

    /**
     * 保存授权的 SharedPreferences，没有上下文时为 null
     */
    public static SharedPreferences readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存 QQ 登录返回的授权
     */
    public static void writeAccessToken(Context context, JSONObject values) {
        if (context == null || values == null) {
            return;
        }
        // optString falls back to null for an absent key, and putString with null removes the key,
        // so a reply missing a field also clears the value stored before; apply updates memory at
        // once and writes to disk in the background.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("access_token", values.optString("access_token", null))
                .putString("openid", values.optString("openid", null))
                .putString("expires_in", values.optString("expires_in", null))
                .apply();
    }
}
