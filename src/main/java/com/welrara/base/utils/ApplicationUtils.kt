/*
 * Package-manager helpers: the app's own version name, whether a package is installed, and
 * launching another app.
 */
package com.welrara.base.utils

import android.content.Context
import com.welrara.base.BaseApplication

/**
 * 应用信息工具
 */
object ApplicationUtils {

    fun getVersionName(): String {
        val context = BaseApplication.context
        // A null versionName becomes an empty string.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    /**
     * 是否安装了某应用
     */
    fun isApplicationAvilible(context: Context, packageName: String): Boolean {
        // Linear scan over the installed packages the manager returns.
        return context.packageManager.getInstalledPackages(0).any { it.packageName == packageName }
    }

    /**
     * 打开某应用
     */
    fun openApp(context: Context, packageName: String) {
        // Returns without doing anything when the package is absent or has no launchable activity.
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return
        context.startActivity(intent)
    }
}
