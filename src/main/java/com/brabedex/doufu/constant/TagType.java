/*
 * Integer codes for tag groups: style 1, year 2, theme 3.
 */
package com.brabedex.doufu.constant;

public class TagType {

    public static final int TYPE_STYLE = 1;
    public static final int TYPE_YEAR = 2;
    public static final int TYPE_THEME = 3;
}
