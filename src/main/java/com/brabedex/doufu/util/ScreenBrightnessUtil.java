/*
 * Reads and changes screen brightness in two ways. System settings are shared by all apps; the
 * window's layout parameter affects only the current Activity. The system-setting writers also
 * notify observers of the screen_brightness URI. changeDayNight uses a stored day_or_night
 * preference to choose between a fixed dim level and the caller's value.
 */
package com.brabedex.doufu.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

public class ScreenBrightnessUtil {
    // 判断是否开启了自动亮度调节
    public static boolean isAutoBrightness(ContentResolver aContentResolver) {
        // A missing setting counts as manual mode.
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(aContentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE) ==
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    // 获取屏幕的亮度
    public static int getScreenBrightness(Activity activity) {
        // Returns 0 when the setting cannot be read; system values are normally 0 to 255.
        int nowBrightnessValue = 0;
        ContentResolver resolver = activity.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    // 设置屏幕的亮度
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Scales 0–255 to the window's 0.0–1.0 range, so 128 gives about 0.502. This overrides the
        // level for this window only.
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }

    //停止自动亮度调节
    public static void stopAutoBrightness(Activity activity) {
        // Writing System settings needs the WRITE_SETTINGS permission.
        Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // The brightness URI is notified even though the mode key changed, so screen_brightness
        // observers re-read.
        Uri uri = android.provider.Settings.System
                .getUriFor("screen_brightness");
        activity.getContentResolver().notifyChange(uri, null);
    }

    // 开启亮度自动调节
    public static void startAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Uri uri = android.provider.Settings.System
                .getUriFor("screen_brightness");
        activity.getContentResolver().notifyChange(uri, null);
    }

    public static void changeDayNight(Activity activity, SharedPreferences sp, int brightness) {
        // The empty default, or any value other than day (case-insensitive), uses the given
        // brightness. Day fixes the level at 30, about 0.118.
        String day = sp.getString("day_or_night", "");
        if (day != null) {
            if (day.equalsIgnoreCase("day")) {
                setBrightness(activity, 30);
            } else {
                setBrightness(activity, brightness);
            }
        }
    }



    //保存亮度设置状态
    public static void saveBrightness(ContentResolver resolver, int brightness) {
        // Changes the system-wide level, not just this window's.
        Uri uri = android.provider.Settings.System
                .getUriFor("screen_brightness");
        android.provider.Settings.System.putInt(resolver,
                "screen_brightness", brightness);
        resolver.notifyChange(uri, null);
    }

    //获取当前亮度
    public static int getSysScreenBrightness(Activity activity) {
        // Same read as getScreenBrightness, but it catches only the missing-setting case;
        // otherwise it returns 0.
        int screenBrightness = 0;
        try {
            screenBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {

        }
        return screenBrightness;
    }

}
