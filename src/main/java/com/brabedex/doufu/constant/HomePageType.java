package com.brabedex.doufu.constant;

/**
 * The fields are static but not final, so any code can reassign a tab key while the app runs.
 */
public class HomePageType {

    /**
     * 主页标签:小编精选
     **/
    public static String SELECTED = "selected";
    /**
     * 主页标签:新 vip
     **/
    public static String NEW_VIP = "newVip";
    /**
     * 主页标签:言情
     **/
    public static String ROMANCE = "romance";
    /**
     * 主页标签:彩虹
     **/
    public static String RAINBOW = "rainbow";
    /**
     * 主页标签:彩虹 已完结
     **/
    public static String RAINBOW_FINISHED = "rainbowFinished";

    /**
     * 主页标签:漫画
     **/
    public static String COMIC = "comic";
    /**
     * 主页标签:版权保护期
     **/
    public static String COPYRIGHT = "copyRight";
    /**
     * 主页标签:同一个人写的
     **/
    public static String SAME_PERSON = "samePerson";

}
