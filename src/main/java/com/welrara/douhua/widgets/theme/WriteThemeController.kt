/*
 * Keeps one shared controller that remembers which image views take their picture from which theme
 * attribute, so that switching between day and night can repaint them. init stores the activity
 * whose theme addSrc reads at once. changeTheme saves the choice through WriteThemeHelper, sets
 * the new style on the activity and reads every registered attribute again from that activity's
 * theme. onDestory drops the shared instance, so the next getInstance starts with no views and no
 * activity.
 */
package com.welrara.douhua.widgets.theme

import android.app.Activity
import android.content.res.Resources
import android.widget.ImageView

/**
 * 写作页主题：登记随主题变化的图片(取自主题属性)，切换日间/夜间时重新取值
 */
class WriteThemeController private constructor() {

    private var activity: Activity? = null

    //控件 -> 主题属性
    private val srcViews: MutableMap<ImageView, Int> = mutableMapOf()

    /**
     * @param attrClass 主题属性所在的R.attr类
     */
    fun init(activity: Activity, attrClass: Class<*>) {
        this.activity = activity
    }

    /**
     * 图片取自主题属性attrId
     */
    fun addSrc(view: ImageView, attrId: Int): WriteThemeController {
        srcViews[view] = attrId
        // Before init no activity is held, so the view is only registered, and its image is first
        // set by a later changeTheme.
        activity?.let { applySrc(it.theme, view, attrId) }
        return this
    }

    private fun applySrc(theme: Resources.Theme, view: ImageView, attrId: Int) {
        val typedArray = theme.obtainStyledAttributes(intArrayOf(attrId))
        // If the attribute resolves to no drawable, the view keeps its current image; the typed
        // array is recycled either way.
        typedArray.getDrawable(0)?.let { view.setImageDrawable(it) }
        typedArray.recycle()
    }

    companion object {

        private var instance: WriteThemeController? = null

        fun getInstance(): WriteThemeController {
            return instance ?: WriteThemeController().also { instance = it }
        }

        /**
         * 按保存的日间/夜间设置页面样式(在setContentView之前调用)
         */
        fun setTheme(activity: Activity) {
            activity.setTheme(WriteThemeHelper.getWriteStyle(WriteThemeHelper.isNightInWritePage()))
        }

        /**
         * 切换并保存主题，刷新已登记的控件
         */
        fun changeTheme(activity: Activity, type: Int, isNight: Boolean) {
            WriteThemeHelper.saveThemeType(type)
            WriteThemeHelper.saveNightState(isNight)
            activity.setTheme(WriteThemeHelper.getWriteStyle(isNight))
            val controller = getInstance()
            // This reads the theme of the activity passed in, not the stored one, so it also works
            // when init was never called.
            for ((view, attrId) in controller.srcViews) {
                controller.applySrc(activity.theme, view, attrId)
            }
        }

        /**
         * 页面销毁时释放
         */
        fun onDestory() {
            instance = null
        }
    }
}
