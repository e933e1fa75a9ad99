// Plain stand-in for Weex's com.taobao.weex.utils.WXResourceUtils (com.taobao.android:weex_sdk, not served here; Weex is a JavaScript renderer with native code, not rebuilt).
// Parses CSS colours: #rgb, #rrggbb, #aarrggbb, colour names, rgb(r,g,b) and rgba(r,g,b,a);
// anything else (such as the app's "bg|bg") gives Color.TRANSPARENT.
package com.taobao.weex.utils;

import android.graphics.Color;

public class WXResourceUtils {

    public static int getColor(String color) {
        if (color == null) {
            return Color.TRANSPARENT;
        }
        String value = color.trim().toLowerCase();
        try {
            if (value.matches("#[0-9a-f]{3}")) {
                return Color.rgb(Integer.parseInt(value.substring(1, 2), 16) * 17,
                        Integer.parseInt(value.substring(2, 3), 16) * 17,
                        Integer.parseInt(value.substring(3, 4), 16) * 17);
            }
            if (value.startsWith("rgb")) {
                String[] parts = value.substring(value.indexOf('(') + 1, value.lastIndexOf(')')).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
            }
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }
}
