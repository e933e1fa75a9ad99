/*
 * Hex color strings shared by text styled green, red or grey.
 */
package com.brabedex.doufu.util;

public class ColorString {

	public static final String GREEN_TEXT = "#88c2bd";
    public static final String RED_TEXT = "#ff979e";
    public static final String GREY_TEXT = "#9e9e9e";
}
