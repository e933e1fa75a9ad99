/*
 * Empties the app's internal cache, its external cache when storage is mounted, and its databases,
 * shared_prefs and files folders, then each extra path passed in. The folders themselves are kept.
 * deleteChildren empties each subfolder before deleting it. Paths that are missing or are not
 * folders are skipped, and failed deletes are ignored.
 */
package com.brabedex.doufu.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除本应用的数据：缓存、数据库、SharedPreferences、文件，以及给出的自定义目录
 */
public class DataCleanManager {

    public static void cleanApplicationData(Context context, String... filePaths) {
        deleteChildren(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteChildren(context.getExternalCacheDir());
        }
        File dataDir = context.getFilesDir().getParentFile();
        if (dataDir != null) {
            deleteChildren(new File(dataDir, "databases"));
            deleteChildren(new File(dataDir, "shared_prefs"));
        }
        deleteChildren(context.getFilesDir());
        if (filePaths != null) {
            for (String path : filePaths) {
                deleteChildren(new File(path));
            }
        }
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            // A folder is deleted only after its contents are gone, because File.delete fails on a
            // folder that is not empty.
            child.delete();
        }
    }
}
