/*
 * Static wrappers that report named events to MobclickAgent, with an optional attribute map.
 */
package com.brabedex.doufu.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 数据统计
 */

public class TMAnalysis {

    public static void event(Context context, String event, Map<String, String> map) {
        MobclickAgent.onEvent(context, event, map);
    }

    public static void event(Context context, String event, String key, String value) {
        Map<String, String> map = null;
        // A single attribute is sent only when both key and value are non-null; otherwise the
        // event goes out with a null map.
        if (key != null && value != null) {
            map = new HashMap<>();
            map.put(key, value);
        }
        MobclickAgent.onEvent(context, event, map);
    }

    public static void event(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }


}
