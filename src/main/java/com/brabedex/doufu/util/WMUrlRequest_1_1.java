/*
 * Builds request URLs for the app's startup API from HOST and format patterns.
 */
package com.brabedex.doufu.util;

/**
 * 与程序引导相关的api接口
 */
public class WMUrlRequest_1_1 {
    /**
     * API的主机
     */
    public final static String HOST = "https://api.novelapp.example";

    /**
     * API参数列表md5可用的校验串
     */
    public final static String MD5 = "YOUR_MD5_SALT";

    /**
     * 启动页信息接口
     */
    public final static String screenSplash = "%s/index.php/home/splash_screen?device_type=%s";

    /**
     * Passes the screenSplash pattern, HOST and deviceType to StringUtil.sprintf along with the
     * buffer whose contents are returned.
     */
    public static String getScreenSplashUrl(int deviceType){
        StringBuffer sb = new StringBuffer();
        StringUtil.sprintf(sb, screenSplash, HOST, deviceType);
        return sb.toString();
    }

}
