// Plain stand-in for Weex's com.taobao.weex.utils.WXUtils (com.taobao.android:weex_sdk, not served here; Weex is a JavaScript renderer with native code, not rebuilt).
// Reads component attribute values.
package com.taobao.weex.utils;

public class WXUtils {

    public static Boolean getBoolean(Object value, Boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value != null) {
            String text = value.toString().trim();
            if ("true".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text)) {
                return false;
            }
        }
        return defaultValue;
    }

    public static String getString(Object value, String defaultValue) {
        return value != null ? value.toString() : defaultValue;
    }
}
