/*
 * Disk-backed key-value store shared by Weex pages and native code. Each key maps to one file
 * under the app's files directory in tf_cache, holding the value as UTF-8 text. The JS methods go
 * through the static putValue, getValue and cacheFile, so both sides see the same files. A missing
 * key or a null key reads as an empty string.
 */
package com.brabedex.doufu.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.weex.TFWXUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

/**
 * Weex 的持久缓存(键值)：页面写入(如离线下载的小说)，原生代码按键读取。每个键存为缓存目录下的一个文件。
 */
public class TFCacheModule extends WXModule {

    @JSMethod
    public void setValue(String key, String value) {
        putValue(key, value);
    }

    @JSMethod
    public void getValue(String key, JSCallback callback) {
        if (callback != null) {
            // The callback gets the stored text, or an empty string when the key has no file.
            callback.invoke(getValue(key));
        }
    }

    @JSMethod
    public void removeValue(String key) {
        File file = cacheFile(key);
        if (file != null && file.exists()) {
            // Missing files and null keys are ignored.
            file.delete();
        }
    }

    /**
     * Each write replaces the whole file, and a null value is stored as empty text. Failures are
     * only printed, never thrown.
     */
    public static synchronized void putValue(String key, String value) {
        File file = cacheFile(key);
        if (file == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write((value == null ? "" : value).getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取键对应的值，没有时为空串
     */
    public static synchronized Object getValue(String key) {
        File file = cacheFile(key);
        if (file == null || !file.exists()) {
            return "";
        }
        return TFWXUtil.readText(file);
    }

    private static File cacheFile(String key) {
        if (key == null) {
            return null;
        }
        try {
            File dir = new File(WeMediaApplication.applicationContext.getFilesDir(), "tf_cache");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The key is URL-encoded into the file name, so a character such as '/' cannot point
            // outside tf_cache; for example, "a/b" becomes "a%2Fb".
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
