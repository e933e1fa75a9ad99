/*
 * Central access point for the app's SharedPreferences files. Some methods return a named private
 * file for the caller to read and write directly. Others read or write one key in a dedicated
 * file. The typed put/get family stores values under arbitrary keys in the file named by
 * PREFERENCE_NAME. Every write in this class goes through commit, which writes synchronously, and
 * the typed put methods return its success flag.
 */
package com.brabedex.doufu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brabedex.doufu.services.personalcenter.AccountService;

import java.util.HashSet;
import java.util.Set;

public class SharedPreferenceUtil {

    /**
     * Holds only a key name; nothing in this class reads or writes it.
     */
    public static String NOTIFICATION_NUM = "notification_num";

    /**
     * File shared by every typed put/get helper below; changing the name makes values saved under
     * the old name unreachable.
     */
    public static String PREFERENCE_NAME = "SQJZCONFIG";

    //push
    public static SharedPreferences settingsPush(Context context) {

        return context.getSharedPreferences("push", Context.MODE_PRIVATE);

    }


    public static SharedPreferences settings(Context context) {

        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);

    }

    public static SharedPreferences dayNightPreferences(Context context) {

        return context.getSharedPreferences("day_night_mode", Context.MODE_PRIVATE);
    }

    /**
     * 移动网络下的流量控制保存
     *
     * @param context
     * @return SharedPreferences
     */
    public static SharedPreferences trafficPreferences(Context context) {
        return context.getSharedPreferences("traffic", Context.MODE_PRIVATE);
    }


    public static SharedPreferences mGuide(Context context) {

        return context.getSharedPreferences("guide", Context.MODE_PRIVATE);

    }


    public static SharedPreferences createNovel(Context context) {

        return context.getSharedPreferences("novel_create", Context.MODE_PRIVATE);

    }

    public static SharedPreferences novelDrafts(Context context) {

        // The file name is spelled novel_drafs, and reads must use that exact spelling to find
        // existing drafts.
        return context.getSharedPreferences("novel_drafs", Context.MODE_PRIVATE);

    }


    public static SharedPreferences novelSend(Context context) {

        return context.getSharedPreferences("novel_send", Context.MODE_PRIVATE);

    }

    public static Set<String> getLocalOrderData(Context context) {
        SharedPreferences spf = context.getSharedPreferences("user_order_data",
                Context.MODE_PRIVATE);
        // When nothing has been saved, the fallback is a fresh empty HashSet, so callers get an
        // empty set rather than null.
        Set<String> stringSet = spf.getStringSet("user_order", new HashSet<String>());
        return stringSet;
    }

    public static void saveLocalOrderData(Context context) {
        SharedPreferences spf = context.getSharedPreferences("user_order_data",
                Context.MODE_PRIVATE);
        // The set is taken from AccountService at call time, and whatever it holds then replaces
        // the saved set.
        Set<String> userReadOrders = AccountService.getInstance().getUserReadOrders();
        // clear() wipes the whole user_order_data file in the same commit, so afterwards
        // user_order is its only key.
        SharedPreferences.Editor editor = spf.edit().clear();
        editor.putStringSet("user_order", userReadOrders);
        editor.commit();
    }

    public static boolean getRushGuideImage(Context context) {
        SharedPreferences spf = context.getSharedPreferences("RushGuideImage",
                Context.MODE_PRIVATE);
        // One-way flag: false until saveRushGuideImage runs, then true; nothing here resets it.
        return spf.getBoolean("RushGuideImage", false);
    }

    public static void saveRushGuideImage(Context context) {
        SharedPreferences spf = context.getSharedPreferences("RushGuideImage",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("RushGuideImage", true);
        editor.commit();
    }


    public static int getCartoonDisplayType(Context context, int defaultType) {
        SharedPreferences spf = context.getSharedPreferences("cartoon_display",
                Context.MODE_PRIVATE);
        // Returns the caller's defaultType until saveCartoonDisplayType has stored a value.
        return spf.getInt("cartoon_display_type", defaultType);
    }

    public static void saveCartoonDisplayType(Context context, int type) {
        SharedPreferences spf = context.getSharedPreferences("cartoon_display",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putInt("cartoon_display_type", type);
        editor.commit();
    }

    public static void saveProtocolDialog(Context context, String comicId, String Type) {
        SharedPreferences spf = context.getSharedPreferences("user_protocol_dialog",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        // The key is plain concatenation, e.g. comicId "12" and Type "a" give "protocol12a", so
        // pairs that join to the same text share one flag.
        editor.putBoolean("protocol" + comicId + Type, false);
        editor.commit();
    }

    public static boolean getProtocolDialog(Context context, String comicId, String Type) {
        SharedPreferences spf = context.getSharedPreferences("user_protocol_dialog",
                Context.MODE_PRIVATE);
        // Defaults to true, so every pair reads true until saveProtocolDialog has stored false for
        // it.
        return spf.getBoolean("protocol" + comicId + Type, true);
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        // commit runs on the calling thread and returns whether the value was written to storage.
        return edit.commit();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as null.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key,
                                   String defValue) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        return edit.commit();
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0, which can't be told apart from a stored 0.
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, defValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    public static long getLong(Context context, String key) {
        // A missing key reads as -1, which separates "never saved" from a stored 0.
        return getLong(context, key, -1);
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key, defValue);
    }

    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        edit.putFloat(key, value);
        return edit.commit();
    }

    public static float getFloat(Context context, String key) {
        // A missing key reads as -1.
        return getFloat(context, key, -1);
    }

    public static float getFloat(Context context, String key, float defValue) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getFloat(key, defValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defValue) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }
}
