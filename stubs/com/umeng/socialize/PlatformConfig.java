// Plain stand-in for Umeng share's com.umeng.socialize.PlatformConfig (com.umeng.umsdk:share-core, not served here):
// the share platforms' keys are accepted and not used, as no Umeng share is made.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setSinaFileProvider(String authority) {
    }
}
