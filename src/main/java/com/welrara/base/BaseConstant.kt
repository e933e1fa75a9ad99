/*
 * Holds server hosts, a web-test flag, a preferences table name and storage paths.
 */
package com.welrara.base

import android.os.Environment

class BaseConstant {
    companion object {
        const val IS_WEB_TEST = false
        const val SERVICE_ADDRESS = "https://api.reader.example/"
        const val TEST_HOST = "10.0.0.23:8080"
        const val HOST = "api.reader.example"
        const val HOST_2 = "m.reader.example"
        const val TABLE_PREFS = "sp_douhua"

        var DIR_HOME = Environment.getExternalStorageDirectory().path+"/douhua/"
        /**
         * This is computed from DIR_HOME when the companion initializes, so later changes to
         * DIR_HOME do not update it.
         */
        var DIR_CACHE = DIR_HOME+"cache"
    }
}
