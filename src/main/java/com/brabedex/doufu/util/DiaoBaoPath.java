/*
 * Creates the app's folder tree under Constant.AppDir where it is missing, including the log
 * folder. It also gives the error log path inside that log folder.
 */
package com.brabedex.doufu.util;

import com.brabedex.doufu.constant.Constant;

import java.io.File;

/**
 * 应用目录的创建与日志位置
 */
public class DiaoBaoPath {

    public static void createRootFolder() {
        String[] dirs = {
                Constant.AppDir.DIR_HOME,
                Constant.AppDir.DIR_CACHE,
                Constant.AppDir.DIR_CACHE_IMAGE,
                Constant.AppDir.DIR_CACHE_SPLASH,
                Constant.AppDir.DIR_OFFLINE_DATA,
                Constant.AppDir.FILE_CACHE_DATA_MAIN,
                getLogFolder()
        };
        for (String dir : dirs) {
            File file = new File(dir);
            // Existing folders are left alone. mkdirs also makes missing parents, so the order of
            // the list does not matter.
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /** 崩溃日志文件（UEHandler 写入） */
    public static String getErrorLogPath() {
        return getLogFolder() + "error_log.xml";
    }

    private static String getLogFolder() {
        return Constant.AppDir.DIR_HOME + "log/";
    }
}
