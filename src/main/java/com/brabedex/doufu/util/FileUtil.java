/*
 * Manages the reading screen's scratch folder under the app cache: one shared instance creates the
 * fixed path on demand and deletes single files or whole trees.
 */
package com.brabedex.doufu.util;

import com.brabedex.doufu.constant.Constant;

import java.io.File;

/**
 * 阅读页的临时目录：进入阅读时建立，退出时删除
 */
public class FileUtil {

    public static final String path = Constant.AppDir.DIR_CACHE + "read/";

    private static final FileUtil instance = new FileUtil();

    public static FileUtil getInstance() {
        return instance;
    }

    public void createDir() {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** 删除文件或整个目录 */
    public void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first, depth first, because File.delete fails on a folder that still holds
        // entries; listFiles can return null on an I/O error.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }
}
