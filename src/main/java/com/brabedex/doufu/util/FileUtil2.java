/*
 * Deletes files or emptied directory trees and saves a Bitmap as a JPEG into a folder under the
 * public Pictures directory, registering it with the media store. It also copies an image URL to a
 * file on a background thread. The copy uses the image cache file when it can and otherwise
 * downloads, then reports the result with a media scan and, for an Activity context, a toast on
 * the UI thread.
 */
package com.brabedex.doufu.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.brabedex.doufu.constant.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件的保存与删除
 */
public class FileUtil2 {

    /** 删除路径下的所有文件（路径本身是文件时删除该文件） */
    public static void deleteAllWithPath(String path) {
        if (path == null) {
            return;
        }
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // A directory passed in is emptied but not removed itself: each child is emptied
        // recursively and then deleted; a plain file passed in is deleted.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                    // A child directory can only be deleted once its contents are gone, so the
                    // recursive call comes first.
                    child.delete();
                }
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    /** 把图片存进系统相册（Pictures/doufu），成功返回 true */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return false;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "doufu");
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100; a false return from compress counts as failure.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // Insert failures are swallowed because the file is already on disk, and the method
            // still returns true.
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            // 相册数据库不可写时文件仍已保存
        }
        // The scan broadcast asks the media scanner to index the new file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    public static void saveImageAsFile(Context context, String filePath, String imageUrl) {
        saveImageAsFile(context, filePath, imageUrl, false);
    }

    /**
     * 把图片链接对应的图片另存为 filePath：先找图片缓存，没有则下载；
     * isGif 时按原始字节保存（保留动图）
     */
    public static void saveImageAsFile(final Context context, final String filePath, final String imageUrl, final boolean isGif) {
        new Thread(() -> {
            File target = new File(filePath);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            boolean saved = false;
            // ImageManager gives the cache path for the same URL; that file is used only when it
            // is a regular file and the image is not a GIF, so GIFs are always downloaded.
            File cached = new File(ImageManager.getCacheFilePath(imageUrl));
            try (OutputStream out = new FileOutputStream(target)) {
                InputStream in;
                HttpURLConnection connection = null;
                if (cached.isFile() && !isGif) {
                    in = new FileInputStream(cached);
                } else {
                    // The URL goes through Constant.changeUrlHost before the connection is opened.
                    connection = (HttpURLConnection) new URL(Constant.changeUrlHost(imageUrl)).openConnection();
                    in = connection.getInputStream();
                }
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    // saved turns true only after the whole stream is copied; any exception leaves
                    // it false.
                    saved = true;
                } finally {
                    // The input is closed and the connection dropped even when copying throws.
                    in.close();
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A final copy is needed because the lambda below captures it.
            final boolean ok = saved;
            if (ok) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
            } else {
                // On failure the partly written target is deleted.
                target.delete();
            }
            // The toast is shown only when the context is an Activity, since runOnUiThread belongs
            // to it; with other contexts the result is not shown.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).runOnUiThread(() ->
                        UIUtil.toastMessage(context, ok ? "图片已保存至" + filePath : "图片保存失败"));
            }
        }).start();
    }
}
