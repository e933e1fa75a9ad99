/*
 * Stores the write page's theme type and night flag in app preferences, and maps the night flag to
 * a style resource. WriteThemeController reads and writes the flag through these functions.
 */
package com.welrara.douhua.widgets.theme

import com.welrara.base.utils.AppPrefsUtils
import com.welrara.douhua.R

/**
 * 写作页主题的保存与样式
 */
class WriteThemeHelper {

    companion object {

        /**
         * These are the preference keys. When nothing has been saved under the theme key, the type
         * reads as WRITE_THEME_TYPE_DAY.
         */
        const val SP_KEY_WRITE_THEME = "sp_write_theme"
        const val SP_KEY_WRITE_NIGHT = "sp_write_night"

        //白天主题
        const val WRITE_THEME_TYPE_DAY = 1

        /**
         * 保存的写作页主题
         */
        fun getCurrWriteThemeType() = AppPrefsUtils.getInt(SP_KEY_WRITE_THEME, WRITE_THEME_TYPE_DAY)

        /**
         * 写作页是否为夜间模式
         */
        fun isNightInWritePage(): Boolean = AppPrefsUtils.getBoolean(SP_KEY_WRITE_NIGHT)

        fun saveThemeType(type: Int) {
            AppPrefsUtils.putInt(SP_KEY_WRITE_THEME, type)
        }

        fun saveNightState(night: Boolean) {
            AppPrefsUtils.putBoolean(SP_KEY_WRITE_NIGHT, night)
        }

        /**
         * 夜间为theme_dark，否则theme_day
         */
        fun getWriteStyle(isNight: Boolean): Int {
            return if (isNight) R.style.theme_dark else R.style.theme_day
        }
    }
}
