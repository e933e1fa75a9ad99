/*
 * Key-value settings stored in the private SharedPreferences file BaseConstant.TABLE_PREFS, read
 * and written through the application context.
 */
package com.welrara.base.utils

import android.content.Context
import android.content.SharedPreferences
import com.alibaba.fastjson.JSON
import com.welrara.base.BaseApplication
import com.welrara.base.BaseConstant

/**
 * SharedPreferences工具(表BaseConstant.TABLE_PREFS)
 */
object AppPrefsUtils {

    /**
     * Fetched on each access; Android caches the SharedPreferences instance per file name.
     */
    private val sp: SharedPreferences
        get() = BaseApplication.context.getSharedPreferences(BaseConstant.TABLE_PREFS, Context.MODE_PRIVATE)

    fun putBoolean(key: String, value: Boolean) {
        // apply() writes to disk asynchronously, but the in-memory value is visible at once.
        sp.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return sp.getBoolean(key, defaultValue)
    }

    fun putString(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    fun getString(key: String): String {
        // A missing key reads as an empty string.
        return sp.getString(key, "") ?: ""
    }

    fun putInt(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return sp.getInt(key, defaultValue)
    }

    /**
     * 以JSON数组保存列表
     */
    fun <T> putDataList(key: String, list: List<T>) {
        // Stored as fastjson text; read it back with getString and then parse it.
        putString(key, JSON.toJSONString(list))
    }
}
