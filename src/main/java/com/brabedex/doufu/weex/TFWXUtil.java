package com.brabedex.doufu.weex;

import com.brabedex.doufu.app.WeMediaApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Weex 页面地址的处理：网络地址原样使用；本地页面(如 "TFNovel/TFComicDetail.js?id=1")从热更新目录读取
 */
public class TFWXUtil {

    /**
     * 热更新的 weex 页面解压目录
     */
    public static String wxBaseCacheDir() {
        // The folder is checked and created if absent on every call.
        File dir = new File(WeMediaApplication.applicationContext.getFilesDir(), "weex");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 返回可渲染的内容：网络地址原样返回，本地页面返回其 js 内容(没有该页面时为空串)
     */
    public static String handleWXUrl(String url) {
        if (url == null) {
            return "";
        }
        // The "http" prefix also covers https.
        if (url.startsWith("http")) {
            return url;
        }
        File file = localFile(url);
        // A missing local page yields "", the same as a read failure.
        if (!file.exists()) {
            return "";
        }
        return readText(file);
    }

    /**
     * 返回页面的完整地址(本地页面为 file:// 地址，保留参数)
     */
    public static String handleWXUrlBase(String url) {
        if (url == null) {
            return "";
        }
        if (url.startsWith("http") || url.startsWith("file://")) {
            return url;
        }
        String path = url.startsWith("/") ? url.substring(1) : url;
        return "file://" + wxBaseCacheDir() + "/" + path;
    }

    private static File localFile(String url) {
        String path = url;
        int query = path.indexOf('?');
        // The query is not part of the file name: "TFNovel/TFComicDetail.js?id=1" reads
        // <files>/weex/TFNovel/TFComicDetail.js.
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if (path.startsWith("file://")) {
            return new File(path.substring("file://".length()));
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return new File(wxBaseCacheDir(), path);
    }

    /**
     * 读取文件的 UTF-8 文本，读取失败时为空串
     */
    public static String readText(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once, after all bytes are read, keeps multi-byte characters intact across
            // the 8 KB buffer boundaries.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
