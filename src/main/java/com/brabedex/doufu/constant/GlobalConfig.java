package com.brabedex.doufu.constant;

/**
 * 由 Weex 页面（TFConfigModule）下发的全局配置
 */
public class GlobalConfig {
    /** 分享面板顶部的提示（html） */
    public static String shareTip;
    /** 购买提示的时间 */
    public static long buyTipTime;
}
