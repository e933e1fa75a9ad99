/*
 * Application entry point that sets up analytics, push, sharing, the database, storage folders,
 * crash handling and Weibo auth when a process starts. attachBaseContext installs MultiDex before
 * onCreate runs, so later setup can load classes from secondary dex files. onCreate runs the push,
 * page-analytics and share setup in every process of the app. It then uses shouldInit to limit the
 * database, folder, crash and Weibo setup to the main process.
 */
package com.welrara.douhua

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import androidx.multidex.MultiDex
import com.welrara.base.BaseApplication
import com.welrara.base.utils.PathUtil
import com.brabedex.doufu.app.UEHandler as UEHandlerManager
import com.brabedex.doufu.umeng.push.PushManager
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.PlatformConfig

class DouhuaApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()

        initUmeng()

        // Secondary processes skip this block, so only the process named after the package opens
        // the database, creates folders and registers crash reporting.
        if (shouldInit()) {
            //db init
            FlowManager.init(FlowConfig.Builder(this).build())
            //文件夹
            PathUtil.createRootFolder()
            //崩溃处理
            UEHandlerManager.getInstances().init(this)
            //微博初始化
            WbSdk.install(this, AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                    "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"))
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)
        }

    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // This runs before onCreate, so classes outside the primary dex can be loaded by the setup
        // code there.
        MultiDex.install(this)
    }



    private fun initUmeng() {
        //推送服务初始化
        PushManager.getInstance().init()
        //友盟统计(自动页面采集)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        //umeng分享初始化
        initUShare()
    }

    private fun initUShare() {
        //微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
        // All three share platforms point at this same FileProvider authority when passing files
        // to the other app.
        PlatformConfig.setWXFileProvider("com.welrara.douhua.fileprovider")
        //qq
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setQQFileProvider("com.welrara.douhua.fileprovider")
        //sina
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com")
        PlatformConfig.setSinaFileProvider("com.welrara.douhua.fileprovider")
    }

    /**
     * Looks up this process's own entry by pid among the running app processes. It returns true
     * only when that entry's name equals the package name, the default main-process name; a
     * process named packageName plus a suffix such as ":remote" returns false.
     */
    private fun shouldInit(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses
        val mainProcessName = packageName
        val myPid = Process.myPid()
        for (info: ActivityManager.RunningAppProcessInfo in processInfos) {
            if (info.pid == myPid && mainProcessName == info.processName) {
                return true
            }
        }
        return false
    }
}
