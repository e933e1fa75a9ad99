/*
 * Loads an image from a URL as a bitmap through Glide and shows a blurred copy in the given
 * ImageView. The bitmap is shrunk to at most BLUR_WIDTH pixels wide. It is then blurred in two
 * box-blur passes, first along rows and then along columns, with a scratch pixel array between
 * them. The blurred bitmap replaces whatever the view showed once the load finishes.
 */
package com.brabedex.doufu.weex.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 图片的模糊显示(用作头像、封面后面的背景)
 */
public class TFImageViewUtil {

    /** 模糊前把图片缩到的最大宽度 */
    private static final int BLUR_WIDTH = 100;
    /**
     * Upper bound for the blur radius; requested radii are clamped into the range 1 to 25.
     */
    private static final int MAX_RADIUS = 25;

    public static void showVagueImage(final ImageView imageView, String url, final int radius) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The load is asynchronous; a null view or an empty URL returns before any request starts.
        Glide.with(imageView.getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Only a blurred copy is shown; the loaded resource itself is only read.
                imageView.setImageBitmap(blur(resource, radius));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private static Bitmap blur(Bitmap source, int radius) {
        int width = Math.min(BLUR_WIDTH, source.getWidth());
        // Height keeps the aspect ratio: a 400x300 source gives width 100 and height 300*100/400 =
        // 75. Narrower sources keep their size, and the max(1, …) guards keep both the divisor and
        // the height at least 1.
        int height = Math.max(1, source.getHeight() * width / Math.max(1, source.getWidth()));
        // copy gives a mutable ARGB_8888 bitmap, which setPixels needs. createScaledBitmap can
        // return the source itself when the size is unchanged, so the copy also keeps writes off
        // the loaded bitmap.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        // Clamp example: radius 0 becomes 1, and radius 40 becomes 25.
        int r = Math.max(1, Math.min(MAX_RADIUS, radius));
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        // The horizontal pass writes into temp, and the vertical pass reads temp and writes back
        // into pixels, so the final result ends up in pixels.
        boxBlur(pixels, temp, width, height, r, true);
        boxBlur(temp, pixels, width, height, r, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 一个方向上的盒式模糊
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        // Each output pixel is the plain average of the pixels within r of it along one line. Near
        // the edges the window is cut off and count shrinks: with r = 2 the first pixel averages
        // only 3 pixels.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    // The unsigned shift and mask pull out alpha without sign extension; each
                    // channel is summed and averaged separately.
                    a += (p >>> 24) & 0xff;
                    red += (p >> 16) & 0xff;
                    green += (p >> 8) & 0xff;
                    blue += p & 0xff;
                    count++;
                }
                // Integer division truncates each channel's average before the channels are packed
                // back into one ARGB int.
                int value = ((a / count) << 24) | ((red / count) << 16) | ((green / count) << 8) | (blue / count);
                if (horizontal) {
                    // Both passes index row-major; in the vertical pass, line is the column and i
                    // is the row.
                    out[line * width + i] = value;
                } else {
                    out[i * width + line] = value;
                }
            }
        }
    }
}
