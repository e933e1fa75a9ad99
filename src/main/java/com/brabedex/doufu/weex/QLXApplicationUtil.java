/*
 * Small helpers around the application object held by QLXGlobal. They read this package's version
 * name and debuggable flag, and start an activity while handing it a parameter through QLXGlobal.
 */
package com.brabedex.doufu.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class QLXApplicationUtil {
    public static String getVersionName()
    {
        // Stays empty when there is no application or the package lookup fails, so callers get ""
        // rather than null.
        String versionName = "";
        Context context = QLXGlobal.getApplication();
        if (context != null) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return versionName;
    }

    public static PackageInfo getPackageInfo()
    {
        Context context = QLXGlobal.getApplication();
        if (context != null) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return pi;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Null when there is no application or the package lookup fails.
        return null;
    }

    public static boolean isApkInDebug() {
        boolean bRet = false;
        // Any exception, including a missing application, is treated as not debuggable.
        try {
            ApplicationInfo info = QLXGlobal.getApplication().getApplicationInfo();
            bRet = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            bRet = false;
        }

        return bRet;
    }

    public static Intent pushActivity(Activity context, Class cls, Object param) {
        // -1000 marks "no flags"; the overload adds flags to the intent only when they differ from
        // it.
        return pushActivity(context, cls, param, -1000);
    }

    public static Intent pushActivity(Activity context, Class cls, Object param, int flags) {
        if (context instanceof Activity) {
            Intent itt = new Intent(context, cls);
            // A null param fails instanceof, so a parameter is stored in QLXGlobal, keyed by the
            // target class, only when one is given; it is not put into the intent.
            if (param instanceof Object) {
                QLXGlobal.setActivityParam(cls, param);
            }
            if (flags != -1000) {
                itt.addFlags(flags);
            }
            context.startActivity(itt);
            return itt;
        } else {
            // Reached only when context is null, since any non-null Activity passes the instanceof
            // check.
            return null;
        }
    }
}
