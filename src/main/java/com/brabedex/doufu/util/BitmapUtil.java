/*
 * Static bitmap helpers: saving to a file, decoding a resource at a reduced sample size, cropping
 * to a centred circle, putting a white ring around that circle, and shrinking an image whose JPEG
 * size exceeds a limit. getCircleBitmapWithRing builds on getCircleBitmap, and the helpers share
 * no state.
 */
package com.brabedex.doufu.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /** 保存到文件（按扩展名选 png / jpg） */
    public static boolean saveSDcard(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked. If the folder can't be made, the
            // FileOutputStream below throws and the method returns false.
            parent.mkdirs();
        }
        // Only a path ending in .png, in any case, gives PNG. Every other path, such as .jpg or
        // .webp, is written as JPEG at quality 100.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 按目标宽高采样解码资源图片，省内存 */
    public static Bitmap decodeSampledBitmapFromResource(Resources resources, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        int inSampleSize = 1;
        // A target width or height of zero or less keeps the sample size at 1, so the image is
        // decoded at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            // The sample size doubles while the halved image still covers both targets. Example: a
            // 2000x1500 image with 400x300 requested. Halving gives 1000x750, which fits, and
            // 500x375, which fits. The next step, 250x187, does not fit, so inSampleSize ends at 4
            // and the image is decoded at about 500x375.
            while (options.outHeight / (inSampleSize * 2) >= reqHeight
                    && options.outWidth / (inSampleSize * 2) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /** 裁成圆形 */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The square side is the shorter edge, and the source is cropped to a centred square of
        // that size.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the bitmap's pixels only where the circle was drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /** 圆形加白色外圈 */
    public static Bitmap getCircleBitmapWithRing(Bitmap bitmap, int ringWidth) {
        Bitmap circle = getCircleBitmap(bitmap);
        if (circle == null) {
            return null;
        }
        // Example: a 100-pixel circle with ringWidth 5 gives a 110-pixel canvas. The white disc
        // fills the canvas and the image is drawn at (5,5), leaving a 5-pixel white ring.
        int size = circle.getWidth() + ringWidth * 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        canvas.drawBitmap(circle, ringWidth, ringWidth, null);
        return output;
    }

    /** 图片压缩后大于 maxSizeKb 时按比例缩小 */
    public static Bitmap imageZoom(Bitmap bitmap, double maxSizeKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // The size is measured as JPEG at quality 100, whatever format the bitmap came from.
        double sizeKb = out.toByteArray().length / 1024.0;
        if (sizeKb <= maxSizeKb) {
            return bitmap;
        }
        // The square root is taken because byte size grows with area. Example: 400 KB against a
        // 100 KB limit gives scale 2, so each side is halved and the area quartered.
        double scale = Math.sqrt(sizeKb / maxSizeKb);
        Matrix matrix = new Matrix();
        matrix.postScale((float) (1 / scale), (float) (1 / scale));
        // filter set to true smooths the scaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
