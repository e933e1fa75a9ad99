/*
 * Integer codes 101 to 105 for social platforms. The range sits apart from ShareType's 1 to 7, so
 * values from the two sets never collide.
 */
package com.brabedex.doufu.constant;

public class SocialType {

    public static final int WEIBO = 101;

    public static final int WEIXIN = 102;

    public static final int PENGYOUQUAN = 103;

    public static final int QQ = 104;

    public static final int QQSPACE = 105;

}
