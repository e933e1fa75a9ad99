/*
 * Centred text view used as a refresh header. The caller moves it through idle, ready and
 * triggered to change its text, and stop puts back the idle text it starts with.
 */
package com.welrara.douhua.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * 写作首页侧滑刷新的头部：按拖动状态显示提示文字
 */
class SideSlipHeadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        idle()
    }

    /**
     * 拖动中，未到刷新位置
     */
    fun idle() {
        text = "滑动刷新"
    }

    /**
     * 已到刷新位置
     */
    fun ready() {
        text = "松开刷新"
    }

    /**
     * 开始刷新
     */
    fun triggered() {
        text = "正在刷新"
    }

    /**
     * 刷新结束
     */
    fun stop() {
        idle()
    }
}
