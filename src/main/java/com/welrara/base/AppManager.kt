/*
 * Keeps one process-wide stack of open activities, so any code can find, finish, recreate or exit
 * them. The single instance is created lazily the first time `instance` is read. Callers push
 * activities with `addActivity`, and the one pushed most recently counts as current.
 */
package com.welrara.base

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import java.util.Stack

class AppManager private constructor() {

    /**
     * Entries stay in push order, with the first added at the bottom and the latest on top; only
     * the finish methods below remove entries.
     */
    private val activityStack = Stack<Activity>()

    companion object{
        val instance by lazy { AppManager() }
    }

    /**
     * 添加Activity
     */
    fun addActivity(activity: Activity) {
        activityStack.push(activity)
    }

    /**
     * 结束Activity
     */
    fun finishActivity(activity: Activity) {
        activity.finish()
        activityStack.remove(activity)
    }

    /**
     * 获取当前activity
     */
    fun currentActivity(): Activity {
        // Throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement()
    }

    /**
     * 移除所有activity
     */
    fun finishAllActivity() {
        for (activity in activityStack) {
            activity.finish()
        }
        activityStack.clear()
    }

    /**
     * 移除所有activity，保留当前activity
     */
    fun finishAllOtherActivity(currActivity: Activity) {
        for (activity in activityStack) {
            if (activity != null && currActivity != activity) {
                activity.finish()
            }
        }
        // Drops every entry except currActivity; if currActivity was never added, the stack ends
        // up empty.
        activityStack.retainAll { it == currActivity }
    }

    /**
     * 结束除栈底以外的所有activity
     */
    fun goMainActivity() {
        // For example, with three entries this pops and finishes two, leaving the first-added
        // activity as the only one.
        while (activityStack.size > 1) {
            val activity = activityStack.pop()
            activity.finish()
        }
    }

    /**
     * 重新创建除当前activity的其它所有activity
     */
    fun recreateAllOtherActivity(currActivity: Activity) {
        for (activity in activityStack) {
            if (activity != null && currActivity != activity) {
                activity.recreate()
            }
        }
    }

    /**
     * 重新创建所有activity
     */
    fun recreateAllActivity() {
        for (activity in activityStack) {
            if (activity != null) {
                activity.recreate()
            }
        }
    }

    /**
     * 退出应用
     */
    fun exitApp(context: Context) {
        // Finishes every tracked activity first, then kills background processes for this package
        // and ends the JVM with status 0.
        finishAllActivity()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.killBackgroundProcesses(context.packageName)
        System.exit(0)
    }
}
