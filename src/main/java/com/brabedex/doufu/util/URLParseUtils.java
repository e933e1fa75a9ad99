/*
 * Both methods drop the scheme and host and map every non-alphanumeric character to '_'.
 */
package com.brabedex.doufu.util;

import android.net.Uri;

/**
 * 由请求地址得到缓存文件名（与主机无关，只含文件名可用的字符）
 */
public class URLParseUtils {

    /** 路径加参数 */
    public static String parseA(String url) {
        Uri uri = Uri.parse(url);
        String key = uri.getPath() + (uri.getQuery() == null ? "" : "?" + uri.getQuery());
        return toFileName(key);
    }

    /** 只用路径（同一列表不同页共用一个缓存） */
    public static String parseB(String url) {
        return toFileName(Uri.parse(url).getPath());
    }

    private static String toFileName(String key) {
        // A URL with no path yields an empty name.
        if (key == null) {
            return "";
        }
        return key.replaceAll("[^A-Za-z0-9]", "_");
    }
}
