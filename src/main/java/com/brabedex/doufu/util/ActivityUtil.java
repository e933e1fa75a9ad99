/*
 * Writes one preference after app data has been cleared: the boolean key privacy_dialog is stored
 * as false through DiaoBaoSharedPreferences.
 */
package com.brabedex.doufu.util;

import android.content.Context;

import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

public class ActivityUtil {

    /**
     * 清除应用数据后写回必须保留的设置：用户在本次安装中已同意过隐私政策
     * （设置页只有同意后才能进入），重启后不再重复询问
     */
    public static void saveInfoInSharedPreference(Context context) {
        DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean("privacy_dialog", false, context);
    }
}
