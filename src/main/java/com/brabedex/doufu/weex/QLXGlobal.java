/*
 * Global Weex state: the application, and one pending parameter per Activity class that a page
 * sets before launch.
 */
package com.brabedex.doufu.weex;

import android.app.Activity;
import android.app.Application;

import com.brabedex.doufu.app.WeMediaApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex 相关的全局状态：应用对象，以及打开页面时交给目标 Activity 的参数(按 Activity 类登记，取出即删除)
 */
public class QLXGlobal {

    private static final Map<Class, Object> activityParams = new HashMap<Class, Object>();

    public static Application getApplication() {
        return WeMediaApplication.getInstance();
    }

    public static synchronized void setActivityParam(Class cls, Object param) {
        // A second set for the same class replaces the first.
        activityParams.put(cls, param);
    }

    public static synchronized Object getActivityParam(Activity activity) {
        // Removing means each parameter is read once; a second read returns null.
        return activityParams.remove(activity.getClass());
    }
}
