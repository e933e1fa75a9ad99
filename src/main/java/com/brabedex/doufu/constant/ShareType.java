/*
 * Integer codes 1 to 7 for share targets: Weibo, WeChat, QQ, QQ Zone, WeChat Moments, copying a
 * link and a long-image poster.
 */
package com.brabedex.doufu.constant;

public class ShareType {

    /**
     * 分享到微博
     **/
    public static final int Weibo = 1;

    /**
     * 分享到微信
     **/
    public static final int Weixin = 2;

    /**
     * 分享到QQ
     **/
    public static final int QQ = 3;

    /**
     * 分享到QQ空间
     **/
    public static final int QQSpace = 4;

    /**
     * 分享到朋友圈
     **/
    public static final int pengyouquan = 5;
    /**
     * 复制链接
     **/
    public static final int CopyLink = 6 ;

    /**
    * 长图海投
    * */
    public static final int Poster = 7;
}
