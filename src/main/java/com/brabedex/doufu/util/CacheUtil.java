/*
 * Writes and reads the app's local cache files. JSON text is stored as UTF-8 and bitmaps as PNG or
 * JPEG, under Constant.AppDir.FILE_CACHE_DATA_MAIN. The class also deletes that data cache folder
 * and builds cache paths for each channel. The save methods create missing parent folders first
 * and only print I/O errors, so the caller is not told when a write fails.
 */
package com.brabedex.doufu.util;

import android.graphics.Bitmap;

import com.brabedex.doufu.constant.Constant;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * 接口数据和图片的本地文件缓存（Constant.AppDir 下）
 */
public class CacheUtil {

    /** 把接口返回的 JSON 文本写进缓存文件 */
    public static void saveJsonDataToCache(String json, File file) {
        if (json == null || file == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 读缓存文件里的 JSON 对象；没有缓存时是空对象(调用方按缺键的 JSONException 处理)，内容不是对象时返回 null */
    public static JSONObject readJsonDataFromCache(File file) {
        // A path that is a folder also counts as no cache here.
        if (file == null || !file.isFile()) {
            return new JSONObject();
        }
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /** 把图片按链接后缀对应的格式保存到缓存文件 */
    public static void saveBitmapToCache(Bitmap bitmap, String format, File file) {
        if (bitmap == null || file == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        String lower = format == null ? "" : format.toLowerCase(Locale.ROOT);
        // Only a format beginning with png picks PNG. null, jpg, gif or anything else is written
        // as JPEG at quality 90.
        Bitmap.CompressFormat compressFormat = lower.startsWith("png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(compressFormat, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 清除当前用户的接口数据缓存（退出登录、清理缓存时） */
    public static void clearCacheByUser() {
        FileUtil2.deleteAllWithPath(Constant.AppDir.FILE_CACHE_DATA_MAIN);
    }

    /** 书架“作者说”等公告按频道（男频/女频…）分开缓存 */
    public static String getMarketCachePathBySexType(String sexType) {
        // No separator is added, so sexType goes straight after HOMEMARKET. For example, "1" gives
        // ...HOMEMARKET1 and null gives ...HOMEMARKETnull.
        return Constant.AppDir.FILE_CACHE_DATA_MAIN + "HOMEMARKET" + sexType;
    }
}
