/*
 * Static bitmap helpers for sharing and uploading pictures: PNG bytes, a centred square crop, a
 * crop to an aspect ratio, stretching to a size, downloading, and preparing a picked file for
 * upload. The upload path runs getimage and then compressFile. getimage decodes the file with a
 * power-of-two sample size so its longest side ends at most UPLOAD_MAX_SIDE. compressFile then
 * lowers the JPEG quality step by step toward UPLOAD_MAX_BYTES and writes the result.
 */
package com.brabedex.doufu.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.brabedex.doufu.constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers: bytes, square thumbnails, crops, scaling, compression of picked pictures before upload.
 */
public class ImageUtil {

    /** longest side of a picture prepared for upload */
    private static final int UPLOAD_MAX_SIDE = 1280;
    /** largest size of a compressed picture */
    private static final int UPLOAD_MAX_BYTES = 300 * 1024;

    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect on the size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The centre square of the bitmap scaled to edgeLength (share thumbnails). */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (bitmap == null || edgeLength <= 0) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.min(width, height);
        // The offsets centre the square: a 400 by 300 bitmap gives side 300, starting at x 50 and
        // y 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, edgeLength, edgeLength, true);
    }

    /** Crops the middle of the bitmap to the proportion width / height = scale. */
    public static Bitmap cutImage(Bitmap bitmap, float scale) {
        if (bitmap == null || scale <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cutWidth = width;
        // Keeps the full width first and narrows it only when the height is too short. A 300 by
        // 400 bitmap with scale 1.5 keeps width 300 and cuts a height of 200 starting at y 100. A
        // 400 by 300 bitmap with scale 1 gets 300 by 300.
        int cutHeight = (int) (width / scale);
        if (cutHeight > height) {
            cutHeight = height;
            cutWidth = (int) (height * scale);
        }
        return Bitmap.createBitmap(bitmap, (width - cutWidth) / 2, (height - cutHeight) / 2, cutWidth, cutHeight);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Separate x and y factors, so the aspect ratio is not kept.
        matrix.postScale(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Downloads a picture. */
    public static Bitmap getImage(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Constant.changeUrlHost(url)).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            // A response that is not a decodable picture yields null from decodeStream, not an
            // exception.
            return BitmapFactory.decodeStream(in);
        } finally {
            connection.disconnect();
        }
    }

    /** Reads a picture file at a reduced size (longest side at most UPLOAD_MAX_SIDE). */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until the longest side fits: a side of 5000 pixels tries 1, 2
        // and 4 and stops at 4, decoding about 1250 pixels. If the bounds cannot be read, the size
        // fields are -1, the loop does not run and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > UPLOAD_MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the picture at srcPath, reduced in size and JPEG quality, to destPath. */
    public static void compressFile(String srcPath, String destPath) throws IOException {
        Bitmap bitmap = getimage(srcPath);
        if (bitmap == null) {
            throw new IOException("not a picture: " + srcPath);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality falls by 10 from 90 down to 10, so a picture still above the limit at quality 10
        // is written anyway.
        while (out.size() > UPLOAD_MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (FileOutputStream file = new FileOutputStream(destPath)) {
            out.writeTo(file);
        }
    }

    public static void delFile(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);
        // Only plain files are removed; a directory or missing path is left untouched.
        if (file.isFile()) {
            file.delete();
        }
    }
}
