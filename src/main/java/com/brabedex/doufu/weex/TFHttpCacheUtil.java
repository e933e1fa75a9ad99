/*
 * Stores a response's full JSON text in TFCacheModule under its "cache_key" value.
 */
package com.brabedex.doufu.weex;

import com.brabedex.doufu.weex.module.TFCacheModule;

import org.json.JSONObject;

/**
 * 借用 weex 的缓存保存接口返回：返回中带 "cache_key" 时，整个返回以该键存入 TFCacheModule，页面可离线读取
 */
public class TFHttpCacheUtil {

    public static void cacheInNeed(JSONObject responseData) {
        if (responseData == null) {
            return;
        }
        String key = responseData.optString("cache_key", "");
        // Null input, or a missing or empty cache_key, stores nothing.
        if (key.length() > 0) {
            TFCacheModule.putValue(key, responseData.toString());
        }
    }
}
