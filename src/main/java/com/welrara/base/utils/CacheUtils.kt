/*
 * Stores JSON text in files and parses it back into a JSONObject.
 */
package com.welrara.base.utils

import org.json.JSONObject
import java.io.File

/**
 * 接口数据的磁盘缓存(JSON文本)
 */
object CacheUtils {

    fun saveJsonDataToCache(json: String, file: File) {
        // Missing parent directories are created, and an existing file is overwritten.
        file.parentFile?.mkdirs()
        file.writeText(json)
    }

    /**
     * 无缓存或内容不是JSON时抛出JSONException
     */
    fun readJsonDataFromCache(file: File): JSONObject {
        return JSONObject(if (file.exists()) file.readText() else "")
    }
}
