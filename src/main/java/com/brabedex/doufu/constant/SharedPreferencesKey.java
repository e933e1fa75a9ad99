/*
 * Holds the SharedPreferences key strings for reader settings. There are two groups. The edit
 * page's novel preview has keys for theme, system brightness, font size and brightness. The
 * reading page has keys for theme, font size, brightness, page-turn animation, screen kept on,
 * volume-key paging, auto-read mode and length, following system brightness, eye protection,
 * paragraph indent and vertical spacing. Every key string is distinct, so the two pages store
 * their settings apart.
 */
package com.brabedex.doufu.constant;

/**
 * The fields are static but not final: reassigning one changes the key that every later read or
 * write uses.
 */
public class SharedPreferencesKey {

    /**
     * 编辑页小说阅读页主题
     **/
    public static String SP_EDIT_NOVEL_PAGE_THEME_STYTE = "edit_novel_page_theme_type";

    /**
     * 编辑页小说阅读页:系统亮度状态
     **/
    public static String SP_EDIT_NOVEL_PAGE_SYS_LIGHT = "edit_novel_page_sys_light";
    /**
     * 编辑页小说阅读页:字体大小(当前)
     **/
    public static String SP_EDIT_NOVEL_PAGE_FONT_SIZE_STATE = "edit_page_font_size_state";
    /**
     * 编辑页小说阅读页:亮度大小(当前)
     **/
    public static String SP_EDIT_NOVEL_PAGE_LIGHT_STATE = "edit_novel_page_light_state";

    /**
     * 阅读页主题
     **/
    public static String SP_READ_PAGE_THEME_STYTE = "read_page_theme_type";
    /**
     * 阅读页:字体大小(当前)
     **/
    public static String SP_READ_PAGE_FONT_SIZE_STATE = "read_page_font_size_state";
    /**
     * 阅读页:亮度大小(当前)
     **/
    public static String SP_READ_PAGE_LIGHT_STATE = "read_page_light_state";
    /**
     * 阅读页;翻页动画
     **/
    public static String SP_READ_PAGE_READ_ANIMATION = "read_page_read_animation";
    /**
     * 阅读页:屏幕常亮
     **/
    public static String SP_READ_PAGE_READ_UNLOCK_SCREEN = "read_page_read_unlock_screen";
    /**
     * 阅读页:音量键翻页
     **/
    public static String SP_READ_PAGE_READ_VOLUME_KEY = "read_page_read_volume_key";

    /**
     * 阅读页:自动阅读
     */
    public static String SP_READ_AUTO_READ_TYPE = "read_auto_read_type";

    /**
     * 阅读页:自动阅读时长
     */
    public static String SP_READ_AUTO_READ_ALL_TIME = "read_auto_read_all_time";

    /**
     * 阅读页:亮度跟随系统
     */
    public static String SP_READ_SYS_LIGHT = "read_sys_light";

    /**
     * 阅读页:保护眼睛
     **/
    public static String SP_READ_PAGE_READ_PROTECT_EYES = "read_page_read_protect_eyes";

    /**
     * 阅读页:段落缩进
     */
    public static String SP_READ_PAGE_READ_INDENT = "read_page_read_indent";
    /**
     * 阅读页:段落垂直间距
     */
    public static String SP_READ_PAGE_READ_VERTICAL_SPACE = "read_page_read_vertical_space";
}
