/*
 * Integer codes 1 to 14 for the kinds of block on the featured page, such as general lists,
 * limited-time free, notices, rankings, new books, tags, themes, gifts, category picks, star
 * authors and stories. Each value is distinct, so one code stands for one block kind.
 */
package com.brabedex.doufu.constant;

public class SelectBlockTypes {

    /**
     * 普通类型
     */
    public static final int GENERAL = 1;

    /**
     * 限时免费
     */
    public static final int LIMITED_TIME_FREE = 2;

    /**
     * 公告跳转
     */
    public static final int NOTICE_BLOCK = 3;

    /**
     * 排行榜单
     */
    public static final int RANKS = 4;

    /**
     * 新书推荐
     */
    public static final int NEW_BOOKS = 5;

    /**
     * 标签列表
     */
    public static final int TAGS = 6;

    /**
     * 漫画及机构
     */
    public static final int COMICS = 7;

    public static final int TAB2X3 = 8;

    /**
     * 主题
     */
    public static final int THEME = 9;

    /**
     * 新用户及节日礼包
     */
    public static final int NEW_USER_GIFT = 10;

    /**
     * 分类推荐
     * */
    public static final int CATEGORY_RECOMMEND = 11;

    /**
     * 大神作者
     * */
    public static final int STAR_AUTHOR = 12;

    /**
     * 推荐
     * */
    public static final int RECOMMEND = 13;

    /**
     * 故事
     * */
    public static final int STORY = 14;
}
