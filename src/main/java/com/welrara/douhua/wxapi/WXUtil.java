/*
 * Encodes a bitmap as PNG bytes in memory. The quality of 100 has no effect on lossless PNG, and
 * with needRecycle the bitmap is freed only after compress has read it.
 */
package com.welrara.douhua.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的图片转换
 */
public class WXUtil {

    /**
     * Bitmap转为PNG字节(缩略图thumbData)
     *
     * @param needRecycle 转换后回收bmp
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
