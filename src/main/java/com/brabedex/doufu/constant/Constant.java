/*
 * Process-wide static state: the signed-in account, loading texts, screen and thumbnail sizes,
 * runtime flags, two setting keys, storage directories, and the URL host rewriting that ApiClient
 * applies to each request. The fields are public and mutable, and every thread shares them without
 * locking. changeUrlHost reads the doufu.api.host system property on each call, so setting that
 * property takes effect from the next request.
 */
package com.brabedex.doufu.constant;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.brabedex.doufu.bean.MyAccount;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Constant {

    /** 当前登录用户的私密数据（MyAccountOperation 维护） */
    public static MyAccount myAccount;

    public static final String loadingFail = "网络不给力，请稍后再试";

    /** 下拉刷新 / 加载更多时随机显示的提示语 */
    public static final String[] loadings = {
            "正在加载...",
            "豆腐正在努力加载中...",
            "马上就好...",
            "精彩内容即将呈现..."
    };

    /** 屏幕类型，见 DeviceUtil.getDeviceTypeAccordingScreen */
    public static int mScreenType;
    /** 缩略图最大宽高（px），由屏幕类型决定 */
    public static int mMaxThumbnailHeight = 120;
    public static int mMaxThumbnailWidth = 120;

    /** 主界面是否在运行 */
    public static boolean activityRun = false;

    /**
     * Evaluated once when Constant is first loaded, so storage mounted or removed later isn't
     * reflected.
     */
    public static boolean exitsSDCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

    /** 当前阅读的作品是否已收藏 */
    public static boolean isHasFav = false;

    /** 管理员用户 id */
    public static Set<String> managerIdSet = new HashSet<>();

    public static final String sharedPre_push = "diaobao_push_setting";
    public static final String sharedPre_novel = "diaobao_novel_setting";

    /** 省流量模式 */
    public static boolean IS_TRAFFIC_MODE = false;

    /** 后端地址设置：系统属性，例如 http://127.0.0.1:8765 */
    public static final String API_HOST_PROPERTY = "doufu.api.host";

    /**
     * Reads versionCode through the package manager; a return of 0 means the package lookup
     * failed.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 一个网址的协议、主机和端口（主机在第 1 组） */
    private static final Pattern URL_HOST = Pattern.compile("[A-Za-z][A-Za-z0-9+.-]*://(?:[^/?#\\s@]*@)?([A-Za-z0-9.-]+)(?::\\d*)?");

    /**
     * 所有请求地址都经过这里：设置了 doufu.api.host 时，把字符串里应用自己的 *.example 网址的主机
     * 换成该设置给出的地址（保留路径、参数和网址前后的文字）；未设置或其他主机原样返回。
     */
    public static String changeUrlHost(String url) {
        // Read on every call, so the property can change while the app runs.
        String base = System.getProperty(API_HOST_PROPERTY);
        // A null url, or a base that is null or empty, returns the input unchanged.
        if (url == null || base == null || base.isEmpty()) {
            return url;
        }
        // One trailing slash is dropped, so 'B/' and 'B' behave alike and the path starts with the
        // url's own slash.
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        Matcher matcher = URL_HOST.matcher(url);
        // appendReplacement needs a StringBuffer here. Matches that are not replaced are still
        // copied, because the next appendReplacement or appendTail copies from the last append
        // position.
        StringBuffer mapped = new StringBuffer();
        while (matcher.find()) {
            if (matcher.group(1).toLowerCase(Locale.ROOT).endsWith(".example")) {
                // When the url ends right after the match, '/' is assumed, so no slash is added.
                char next = matcher.end() < url.length() ? url.charAt(matcher.end()) : '/';
                matcher.appendReplacement(mapped, Matcher.quoteReplacement(next == '?' || next == '#' ? base + "/" : base));
            }
        }
        matcher.appendTail(mapped);
        return mapped.toString();
    }

    /** 应用在存储上的目录（与安装包下载目录 /doufu 相同） */
    public static class AppDir {
        /**
         * Built once from the external storage directory when AppDir loads. Every directory
         * constant ends in '/' so names can be appended directly; FILE_CACHE_DATA alone has no
         * trailing slash.
         */
        public static final String DIR_HOME = Environment.getExternalStorageDirectory() + "/doufu/";
        public static final String DIR_CACHE = DIR_HOME + "cache/";
        public static final String DIR_CACHE_IMAGE = DIR_CACHE + "image/";
        public static final String DIR_CACHE_SPLASH = DIR_CACHE + "splash/";
        public static final String DIR_OFFLINE_DATA = DIR_HOME + "offline/";
        public static final String FILE_CACHE_DATA = DIR_CACHE + "data";
        public static final String FILE_CACHE_DATA_MAIN = FILE_CACHE_DATA + "/main/";
    }
}
