/*
 * Integer codes for reader interest: romance 1, rainbow 2, all 3.
 */
package com.brabedex.doufu.constant;

public class InterestType {

    /**
     * 言情
     **/
    public static final int ROMANCE = 1;
    /**
     * 彩虹
     **/
    public static final int RAINBOW = 2;

    /**
     * 全部
     **/
    public static final int ALL = 3;

}
