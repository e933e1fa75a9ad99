/*
 * Decodes an app resource into a Bitmap through BitmapFactory, which returns null when decoding
 * fails.
 */
package com.brabedex.doufu.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 取应用内的图片资源
 */
public class FetchResourceUtil {

    public static Bitmap fetchBitmap(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }
}
