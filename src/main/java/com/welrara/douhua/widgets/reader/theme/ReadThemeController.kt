/*
 * Keeps one shared controller that maps registered ImageViews and TextViews to theme attribute ids
 * and resolves those ids against an activity's theme. addSrc and addTextColor record a view and
 * apply it at once if init has supplied an activity. changeTheme saves the type and night flag
 * through ReadThemeHelper, sets the new style on the activity and calls refreshUI, which re-reads
 * every registered attribute from that activity's theme. onDestory drops the shared instance, so
 * the next getInstance starts with empty maps and no activity.
 */
package com.welrara.douhua.widgets.reader.theme

import android.app.Activity
import android.content.res.Resources
import android.widget.ImageView
import android.widget.TextView

/**
 * 阅读页主题：登记随主题变化的控件(图片/文字颜色取自主题属性)，切换主题时重新取值
 */
class ReadThemeController private constructor() {

    private var activity: Activity? = null

    //控件 -> 主题属性
    private val srcViews: MutableMap<ImageView, Int> = mutableMapOf()
    private val textColorViews: MutableMap<TextView, Int> = mutableMapOf()

    /**
     * @param attrClass 主题属性所在的R.attr类
     */
    fun init(activity: Activity, attrClass: Class<*>) {
        this.activity = activity
    }

    /**
     * 图片取自主题属性attrId
     */
    fun addSrc(view: ImageView, attrId: Int): ReadThemeController {
        srcViews[view] = attrId
        activity?.let { applySrc(it.theme, view, attrId) }
        return this
    }

    /**
     * 文字颜色取自主题属性attrId
     */
    fun addTextColor(view: TextView, attrId: Int): ReadThemeController {
        textColorViews[view] = attrId
        activity?.let { applyTextColor(it.theme, view, attrId) }
        return this
    }

    private fun applySrc(theme: Resources.Theme, view: ImageView, attrId: Int) {
        // Resolves the single attribute at index 0. If it yields no drawable the view keeps its
        // image, and the array is recycled after the read.
        val typedArray = theme.obtainStyledAttributes(intArrayOf(attrId))
        typedArray.getDrawable(0)?.let { view.setImageDrawable(it) }
        typedArray.recycle()
    }

    private fun applyTextColor(theme: Resources.Theme, view: TextView, attrId: Int) {
        val typedArray = theme.obtainStyledAttributes(intArrayOf(attrId))
        typedArray.getColorStateList(0)?.let { view.setTextColor(it) }
        typedArray.recycle()
    }

    companion object {

        private var instance: ReadThemeController? = null

        fun getInstance(): ReadThemeController {
            return instance ?: ReadThemeController().also { instance = it }
        }

        /**
         * 按保存的主题设置页面样式(在setContentView之前调用)
         */
        fun setTheme(activity: Activity) {
            activity.setTheme(ReadThemeHelper.getReadStyle(ReadThemeHelper.getCurrReadThemeType(),
                ReadThemeHelper.isNightInReadPage()))
        }

        /**
         * 切换并保存主题，刷新已登记的控件
         */
        fun changeTheme(activity: Activity, type: Int, isNight: Boolean) {
            ReadThemeHelper.saveReadThemeType(type)
            ReadThemeHelper.saveReadNightState(isNight)
            // Views already inflated keep their old colours after setTheme, which is why refreshUI
            // re-reads each registered attribute from activity.theme.
            activity.setTheme(ReadThemeHelper.getReadStyle(type, isNight))
            refreshUI(activity)
        }

        /**
         * 按页面当前主题刷新已登记的控件
         */
        fun refreshUI(activity: Activity) {
            val controller = getInstance()
            // Reads from the activity passed here, not from the one stored by init.
            for ((view, attrId) in controller.srcViews) {
                controller.applySrc(activity.theme, view, attrId)
            }
            for ((view, attrId) in controller.textColorViews) {
                controller.applyTextColor(activity.theme, view, attrId)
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
