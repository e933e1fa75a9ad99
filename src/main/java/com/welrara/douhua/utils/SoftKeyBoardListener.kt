/*
 * Detects the soft keyboard from changes in the height of the window's visible frame. setListener
 * builds an instance whose init registers a global layout listener on the activity's decor view.
 * On each layout, that listener compares the current visible height with the stored one before
 * calling the listener.
 */
package com.welrara.douhua.utils

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * 软键盘显示/隐藏监听：根据页面可见区域高度的变化判断
 */
class SoftKeyBoardListener private constructor(activity: Activity) {

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)

        fun keyBoardHide(height: Int)
    }

    private var listener: OnSoftKeyBoardChangeListener? = null

    //上次的可见高度，0为尚未记录
    private var rootViewVisibleHeight = 0

    init {
        val rootView = activity.window.decorView
        rootView.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            val visibleHeight = rect.height()
            // The first layout only records a baseline. Example: 1800 then 1100 calls
            // keyBoardShow(700) and stores 1100; a change of 200 pixels or less is ignored and
            // leaves the baseline where it was.
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight
                return@OnGlobalLayoutListener
            }
            if (rootViewVisibleHeight == visibleHeight) {
                return@OnGlobalLayoutListener
            }
            //可见高度明显变小为键盘弹出，明显变大为键盘收起
            if (rootViewVisibleHeight - visibleHeight > 200) {
                listener?.keyBoardShow(rootViewVisibleHeight - visibleHeight)
                rootViewVisibleHeight = visibleHeight
            } else if (visibleHeight - rootViewVisibleHeight > 200) {
                listener?.keyBoardHide(visibleHeight - rootViewVisibleHeight)
                rootViewVisibleHeight = visibleHeight
            }
        })
    }

    companion object {
        fun setListener(activity: Activity, listener: OnSoftKeyBoardChangeListener) {
            // Each call creates a separate instance, held only by its own layout listener, so each
            // call registers one more listener.
            SoftKeyBoardListener(activity).listener = listener
        }
    }
}
