/*
 * Integer codes 0 to 3 that choose what a block shows at its end: nothing, a view-more link, a
 * swap option or a countdown timer.
 */
package com.brabedex.doufu.constant;

public class MoreType {

    /**
     * 隐藏查看更多
     **/
    public static final int NONE = 0;
    /**
     * 显示查看更多
     **/
    public static final int MORE = 1;

    /**
     * 显示看一看换一换
     **/
    public static final int REPLACE = 2;

    /**
     * 显示cuontDown计时器
     **/
    public static final int COUNTDOWN = 3;

}
