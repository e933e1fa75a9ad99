/*
 * Reads this device's ANDROID_ID from secure settings and returns an empty string when the lookup
 * yields null, so callers never receive null.
 */
package com.welrara.base.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识(请求头X-Device-Id)
 */
public class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
