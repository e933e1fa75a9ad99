/*
 * Stores the reading page's theme type and night flag through AppPrefsUtils and turns them into
 * color or style resource IDs. The save methods write the two values under separate keys, and the
 * color getters read them again on each call, so a save shows up on the next lookup. Each color
 * getter checks the night flag first and returns the night resource whatever theme is stored. Only
 * when night is off does it switch on the theme type, which defaults to READ_THEME_TYPE_DAY when
 * nothing is saved. getReadStyle keeps the same precedence but takes type and night as arguments
 * instead of reading preferences. READ_THEME_TYPE_NIGHT and unknown types fall through to the day
 * resources.
 */
package com.welrara.douhua.widgets.reader.theme

import com.welrara.base.utils.AppPrefsUtils
import com.welrara.douhua.R

class ReadThemeHelper {

    companion object {

        /**
         * Preference key for the theme type int written by saveReadThemeType.
         */
        const val SP_KEY_READ_THEME = "sp_read_theme"
        /**
         * Preference key for the night flag. It is kept apart from the theme key, so turning night
         * on and off keeps the chosen theme.
         */
        const val SP_KEY_READ_NIGHT = "sp_read_night"

        //白天主题
        const val READ_THEME_TYPE_DAY = 1
        //黑夜主题
        const val READ_THEME_TYPE_NIGHT = 2
        //水蓝色主题
        const val READ_THEME_TYPE_AQUA = 3
        //浅蓝色主题
        const val READ_THEME_TYPE_BLUE = 4
        //金黄色主题
        const val READ_THEME_TYPE_BUFF = 5
        //幽红色主题
        const val READ_THEME_TYPE_RED = 6

        /*------------------------------会被外部调用方法-----------------------------*/

        /**
         * 获取保存在本地读书阅读页面主题样式
         */
        @JvmStatic
        fun getCurrReadThemeType() = AppPrefsUtils.getInt(SP_KEY_READ_THEME, READ_THEME_TYPE_DAY)

        /**
         * 该用户在阅读时是否习惯开启黑夜模式
         */
        @JvmStatic
        fun isNightInReadPage(): Boolean {
            // Read through AppPrefsUtils on every call rather than cached in this class.
            val night: Boolean = AppPrefsUtils.getBoolean(SP_KEY_READ_NIGHT)
            return night
        }

        /**
         * 保存读书主题
         * @param: type  对应主题 ID
         */
        @JvmStatic
        fun saveReadThemeType(type: Int) {
            // There is no range check, so any int is stored. Values outside the themes handled
            // below later resolve to day resources.
            AppPrefsUtils.putInt(SP_KEY_READ_THEME, type)
        }

        /**
         * 保存读书夜间或白天模式
         */
        @JvmStatic
        fun saveReadNightState(night: Boolean) {
            // Setting this to true overrides the stored theme in every color getter without
            // overwriting it.
            AppPrefsUtils.putBoolean(SP_KEY_READ_NIGHT, night)
        }

        /**
         * 获取当前读书页面 StatusBar 背景色
         */
        public fun getStatusBarColor(): Int {
            // Not @JvmStatic, so Java callers reach it through ReadThemeHelper.Companion. Night is
            // checked before the theme: with night true it returns read_menu_bg_color_night even
            // if theme 4 is stored.
            var resId = R.color.read_menu_bg_color_day
            if (isNightInReadPage()) {
                resId = R.color.read_menu_bg_color_night
                return resId
            }
            // Example: with night false and stored type 4 (READ_THEME_TYPE_BLUE), this gives
            // read_menu_bg_color_blue. With no saved value it reads type 1 and gives the day
            // color.
            val currReadThemeId: Int = getCurrReadThemeType()
            when (currReadThemeId) {
                READ_THEME_TYPE_DAY -> {
                    resId = R.color.read_menu_bg_color_day
                }
                READ_THEME_TYPE_BLUE -> {
                    resId = R.color.read_menu_bg_color_blue
                }
                READ_THEME_TYPE_AQUA -> {
                    resId = R.color.read_menu_bg_color_aqua
                }
                READ_THEME_TYPE_BUFF -> {
                    resId = R.color.read_menu_bg_color_buff
                }
                READ_THEME_TYPE_RED -> {
                    resId = R.color.read_menu_bg_color_red
                }
                else -> {
                    // Reached for READ_THEME_TYPE_NIGHT (2), which has no branch here, and for any
                    // other unlisted value.
                    resId = R.color.read_menu_bg_color_day
                }
            }
            return resId
        }

        /**
         * 获取章节栏目标题字体颜色
         */
        public fun getTitleTextColor(): Int {
            // Same night-first lookup as getStatusBarColor, over the title text color family.
            var resId = R.color.read_title_text_color_day
            if (isNightInReadPage()) {
                resId = R.color.read_title_text_color_night
                return resId
            }
            val currReadThemeId: Int = getCurrReadThemeType()
            when (currReadThemeId) {
                READ_THEME_TYPE_DAY -> {
                    resId = R.color.read_title_text_color_day
                }
                READ_THEME_TYPE_BLUE -> {
                    resId = R.color.read_title_text_color_blue
                }
                READ_THEME_TYPE_AQUA -> {
                    resId = R.color.read_title_text_color_aqua
                }
                READ_THEME_TYPE_BUFF -> {
                    resId = R.color.read_title_text_color_buff
                }
                READ_THEME_TYPE_RED -> {
                    resId = R.color.read_title_text_color_red
                }
                else -> {
                    // Type 2 and unknown types fall back to the day title color.
                    resId = R.color.read_title_text_color_day
                }
            }
            return resId
        }

        /**
         * 获取菜单描述信息字体颜色
         */
        public fun getDescTextColor(): Int {
            // Same precedence again: the night flag first, then the theme type, otherwise day.
            var resId = R.color.read_desc_text_color_day
            if (isNightInReadPage()) {
                resId = R.color.read_desc_text_color_night
                return resId
            }
            val currReadThemeId: Int = getCurrReadThemeType()
            when (currReadThemeId) {
                READ_THEME_TYPE_DAY -> {
                    resId = R.color.read_desc_text_color_day
                }
                READ_THEME_TYPE_BLUE -> {
                    resId = R.color.read_desc_text_color_blue
                }
                READ_THEME_TYPE_AQUA -> {
                    resId = R.color.read_desc_text_color_aqua
                }
                READ_THEME_TYPE_BUFF -> {
                    resId = R.color.read_desc_text_color_buff
                }
                READ_THEME_TYPE_RED -> {
                    resId = R.color.read_desc_text_color_red
                }
                else -> {
                    resId = R.color.read_desc_text_color_day
                }
            }
            return resId
        }

        /**
         * 获取当前读书页面 StatusBar 字体颜色
         */
        public fun getStatusTextColor(): Int {
            // Night-first lookup for the status bar text color. Its background counterpart is
            // getStatusBarColor.
            var resId = R.color.read_status_bar_text_color_day
            if (isNightInReadPage()) {
                resId = R.color.read_status_bar_text_color_night
                return resId
            }
            val currReadThemeId: Int = getCurrReadThemeType()
            when (currReadThemeId) {
                READ_THEME_TYPE_DAY -> {
                    resId = R.color.read_status_bar_text_color_day
                }
                READ_THEME_TYPE_BLUE -> {
                    resId = R.color.read_status_bar_text_color_blue
                }
                READ_THEME_TYPE_AQUA -> {
                    resId = R.color.read_status_bar_text_color_aqua
                }
                READ_THEME_TYPE_BUFF -> {
                    resId = R.color.read_status_bar_text_color_buff
                }
                READ_THEME_TYPE_RED -> {
                    resId = R.color.read_status_bar_text_color_red
                }
                else -> {
                    // Fallback for type 2 and any unlisted value.
                    resId = R.color.read_status_bar_text_color_day
                }
            }
            return resId
        }

        /**
         * 根据主题类型与是否夜间返回对应  styleId
         */
        @JvmStatic
        public fun getReadStyle(type: Int, isNight: Boolean): Int {
            // Night wins over type: getReadStyle(5, true) returns read_theme_night, not
            // read_theme_buff.
            if (isNight) {
                return R.style.read_theme_night
            }
            // Uses the type argument, not preferences. Callers can pass getCurrReadThemeType() and
            // isNightInReadPage() to match the color getters. Example: (3, false) gives
            // read_theme_aqua.
            when (type) {
                READ_THEME_TYPE_DAY -> {
                    return R.style.read_theme_day
                }
                READ_THEME_TYPE_BLUE -> {
                    return R.style.read_theme_blue
                }
                READ_THEME_TYPE_AQUA -> {
                    return R.style.read_theme_aqua
                }
                READ_THEME_TYPE_BUFF -> {
                    return R.style.read_theme_buff
                }
                READ_THEME_TYPE_RED -> {
                    return R.style.read_theme_red
                }
                else -> {
                    // Type 2 or any unlisted value with night false yields the day style.
                    return R.style.read_theme_day
                }
            }
        }

    }

}
