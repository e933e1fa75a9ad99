/*
 * Downloads images over the network, decodes them into bitmaps with optional downsampling, writes
 * decoded bitmaps to a disk cache and keeps drawables in memory as soft references keyed by URL.
 * loadDrawable starts one MyAsyncTask per URL and records running tasks in a map, so a view whose
 * tag names a URL that is already loading does not start a second task. The circle loaders instead
 * use a plain thread and a Handler created on the calling thread to hand the result back. All
 * loaders share imageCache, so a cache hit returns whichever drawable, plain or circular, was
 * stored last for that URL. The static loaders block while downloading and so must run off the
 * main thread.
 */
package com.brabedex.doufu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.brabedex.doufu.constant.Constant;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class AsyncImageLoader {
    /**
     * Maps each view to the URL it most recently asked for. Weak keys let views that are no longer
     * used drop out, and imageViewReused compares against this map to discard stale loads.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * Running MyAsyncTasks by URL. An entry is added when a task starts and removed in
     * onPostExecute.
     */
    private  HashMap<String, MyAsyncTask> map = new HashMap<String, MyAsyncTask>();
    /**
     * Drawables by URL, held softly so the collector can reclaim them under memory pressure. An
     * entry whose referent was cleared, or was stored as null, counts as a miss. Every access
     * synchronizes on this map because worker threads write to it.
     */
    private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

    /**
     * Delivers a cached drawable synchronously through the callback when the view's tag still
     * equals imageUrl. Otherwise it starts an asynchronous download, unless a task is already
     * running for the URL in the view's tag. When imageView is null a task is built but never
     * started or recorded, so callers must pass a view and set its tag to imageUrl for the cache
     * path to be used.
     */
    public void loadDrawable(final String imageUrl, final ImageView imageView, final ImageCallback imageCallback,
                             final boolean compress, int width, int height ) {
        imageViews.put(imageView, imageUrl);
        SoftReference<Drawable> softReference;
        synchronized (imageCache) {
            softReference = imageCache.get(imageUrl);
        }
        Drawable drawable = null;
        if (softReference != null)
            drawable = softReference.get();
        // All three conditions are needed: a cached drawable for a view whose tag now names
        // another URL would show the wrong image, so that case falls through to a new load.
        if (drawable != null && imageView != null && imageUrl.equals(imageView.getTag())) {
            imageCallback.imageLoaded(drawable, imageUrl);
        } else {
            // needCreateNewTask looks up the view's tag rather than imageUrl, so duplicate tasks
            // are only detected when the tag equals imageUrl.
            if (imageUrl != null && needCreateNewTask(imageView)) {
                MyAsyncTask myAsyncTask = new MyAsyncTask(imageUrl, imageView, imageCallback, compress, width, height);
                if(imageView != null) { //这个判断非常重要
                    myAsyncTask.execute();
                    // Recording the task makes later calls for a view tagged with this URL skip
                    // starting a duplicate, until onPostExecute removes the entry.
                    map.put(imageUrl, myAsyncTask);
                }
            }
        }
    }

    /**
     * Returns the cached drawable at once when it is still held. Otherwise it returns null, loads
     * a circular version on a new thread and delivers it later through imageCallback. The Handler
     * is created without a Looper argument, so it binds to the calling thread, which must have a
     * Looper, and the callback runs on that thread.
     */
    public Drawable loadCircleDrawable(final String imageUrl, final ImageCallback imageCallback, final int width, final int height){
        synchronized (imageCache) {
            // A key can be present with a cleared or null referent, for example after a failed
            // download stored a null drawable; in that case the download runs again.
            if(imageCache.containsKey(imageUrl)){
                SoftReference<Drawable> softReference = imageCache.get(imageUrl);
                Drawable drawable = softReference.get();
                if(drawable != null){
                    return drawable;
                }
            }
        }

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                Drawable bd = (Drawable) message.obj;
                imageCallback.imageLoaded(bd, imageUrl);
            }
        };
        new Thread() {
            public void run() {
                // Downsampling is always requested here, and a null result from loadImageFromUrl
                // is handed on to getCircleBitmap unchanged.
                Bitmap bitmap = BitmapUtil.getCircleBitmap(loadImageFromUrl(imageUrl, true, width, height));
                Drawable drawable = null;
                if (bitmap != null) {
                    drawable = new BitmapDrawable(bitmap);
                } else {
                    drawable = null;
                }
                synchronized (imageCache) {
                    // A null drawable is cached as well, so a failure is recorded but still
                    // treated as a miss on the next call.
                    imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                }

                System.gc();
                // The message carries the drawable, possibly null, to handleMessage on the
                // handler's thread.
                Message message = handler.obtainMessage(0, drawable);
                handler.sendMessage(message);
            }
        }.start();
        return null;
    };

    /**
     * Follows the same flow as loadCircleDrawable but cuts a circle with a ring of ringWidth. It
     * uses the same URL key, so a plain circle cached earlier for this URL is returned instead of
     * a ringed one.
     */
    public Drawable loadCircleWithRingDrawable(final String imageUrl, final ImageCallback imageCallback, final int ringWidth, final int width, final int height) {
        synchronized (imageCache) {
            if(imageCache.containsKey(imageUrl)){
                SoftReference<Drawable> softReference = imageCache.get(imageUrl);
                Drawable drawable = softReference.get();
                if(drawable != null){
                    return drawable;
                }
            }
        }

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                Drawable bd = (Drawable) message.obj;
                imageCallback.imageLoaded(bd, imageUrl);
            }
        };
        new Thread() {
            public void run() {
                Bitmap bitmap = BitmapUtil.getCircleBitmapWithRing(loadImageFromUrl(imageUrl, true, width, height), ringWidth);
                Drawable drawable = null;
                if (bitmap != null) {
                    drawable = new BitmapDrawable(bitmap);
                } else {
                    drawable = null;
                }
                synchronized (imageCache) {
                    imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                }

                System.gc();
                Message message = handler.obtainMessage(0, drawable);
                handler.sendMessage(message);
            }
        }.start();
        return null;
    }


    /**
     * Called on the main thread through onPostExecute for MyAsyncTask, and on the handler's thread
     * for the other loaders. The drawable is null when the download or decoding failed.
     */
    public interface ImageCallback {
        public void imageLoaded(Drawable imageDrawable, String imageUrl);
    }

    /**
     * Downloads and decodes while blocking the caller. Returns null for a null or malformed URL,
     * an I/O error or running out of memory during decoding. On success it writes the bitmap to
     * the image cache directory under a name derived from the URL.
     */
    public static Bitmap loadImageFromUrl(String imageUrl, boolean compress, int width, int height) {

        TTLog.s("imageUrl------------"+imageUrl);
        if (imageUrl == null) {
            return null;
        }
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = (InputStream) new URL(imageUrl).getContent();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With compress set, screen type values 4, 5, 6 and 7 pick sample sizes 5, 4, 3 and 2.
            // For example, a 1000x800 image decoded with size 4 comes out about 250x200. Any other
            // value keeps the default sample size, which the decoder treats as 1.
            if(compress){
                // sample size depends on the screen type
                switch(Constant.mScreenType){
                    case 4:
                        options.inSampleSize = 5;
                        break;
                    case 5:
                        options.inSampleSize = 4;
                        break;
                    case 6:
                        options.inSampleSize = 3;
                        break;
                    case 7:
                        options.inSampleSize = 2;
                        break;
                }
            }else{
                options.inSampleSize = 1;
            }

            TTLog.s(width + "----loadImageFromUrl-122----" + height);

            BufferedInputStream bufferedInputStream = new BufferedInputStream(is, 16 * 1024);
            bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // Catching OutOfMemoryError makes an image too large to decode return null instead of
            // ending the thread.
            e.printStackTrace();
        }finally {
            //close the stream to avoid too many opened streams.
            if(is != null){
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        if(bitmap != null){
            // The format is the text after the last dot, so "a/b.png" gives "png" and
            // "a/b.png?w=1" gives "png?w=1". A URL without any dot yields the whole URL.
            String[] suffix = imageUrl.split("\\.");
            String formatString = "";
            if(suffix != null && suffix.length > 0){
                formatString = suffix[suffix.length - 1];
            }
            // The file name comes from convertUrlToSecretFileName, while the avatar and splash
            // loaders use convertUrlToFileName.
            File cacheFile = new File(Constant.AppDir.DIR_CACHE_IMAGE + File.separator + StringUtil.convertUrlToSecretFileName(imageUrl));
            CacheUtil.saveBitmapToCache(bitmap, formatString, cacheFile);
        }

        return bitmap;
    }

    /**
     * Re-encodes the bitmap as JPEG, at quality 50 when the full-quality encoding exceeds 1024 KB,
     * and recycles the input. It then decodes the bytes again, downsampled so that the longer side
     * approaches the maximum thumbnail size. The passed bitmap must not be used afterwards.
     */
    private static Bitmap compressBitmap(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();// 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
        }
        if(bitmap != null && !bitmap.isRecycled()){
            // recycle the bitmap
            bitmap.recycle();
        }
        System.gc();

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // This first decode only fills outWidth and outHeight without allocating pixels, so the
        // bytes are decoded twice.
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float hh = Constant.mMaxThumbnailHeight;
        float ww = Constant.mMaxThumbnailWidth;
        int be = 1;
        // Only the longer side is compared: with w=2000, h=1000 and a maximum width of 500, be =
        // 4. A square image matches neither branch and keeps be = 1.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;
        // A fresh stream is needed because the bounds pass has already read isBm to its end.
        Bitmap thumbnailBitMap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
        return thumbnailBitMap;
    }

    /**
     * @param bitmap the original bitmap.
     * @return the bitmap that is circle image
     */
    public static Bitmap convert2CirlcleBitmap(Bitmap bitmap){
        // A null input returns null without reaching BitmapUtil.
        if(bitmap == null)
            return null;
        bitmap = BitmapUtil.getCircleBitmap(bitmap);
        return bitmap;
    }


    @Deprecated
    public static Bitmap convert2CirlcleWithRingBitmap(Bitmap bitmap, int ringWidth){
        if(bitmap == null){
            return null;
        }
        bitmap = BitmapUtil.getCircleBitmapWithRing(bitmap, ringWidth);
        return bitmap;
    }

    /**
     * Downloads an avatar in two passes. The first pass reads only the dimensions to pick a sample
     * size; the second reopens the URL and decodes downsampled. The result is stored in the image
     * cache directory and nothing is returned, so callers read it back from disk.
     */
    public static void loadAvatarFromUrl(String imageUrl)
    {

        if (imageUrl == null) {
            return;
        }
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            is = (InputStream) url.getContent();
            BitmapFactory.Options options = new BitmapFactory.Options();

            //Get the options.
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this returns null and only fills outWidth and
            // outHeight.
            bitmap = BitmapFactory.decodeStream(is, null, options);

            //The target size of the thumbnail.
            float hh = Constant.mMaxThumbnailHeight;
            float ww = Constant.mMaxThumbnailWidth;

            // widthSampleSize divides the height by the maximum width, and heightSampleSize
            // divides the width by the maximum height. For example, a 1200x900 image with both
            // limits at 300 gives 3 and 4, and the larger value, 4, becomes the sample size. When
            // neither value exceeds 1, the image decodes at full size.
            int widthSampleSize = (int) Math.floor(options.outHeight / ww);
            int heightSampleSize = (int) Math.floor(options.outWidth / hh);

            TTLog.e("BMw&h1", options.outWidth+":"+options.outHeight);
            if( widthSampleSize > 1 || heightSampleSize > 1)
            {
                if( widthSampleSize > heightSampleSize )
                    options.inSampleSize = widthSampleSize;
                else
                    options.inSampleSize = heightSampleSize;

            }

            //Start decode the image.
            options.inJustDecodeBounds = false;

            //Close and refresh the stream.
            if( is != null )
                is.close();

            is = (InputStream) url.getContent();
            // Decodes from a second fetch of the URL, because the bounds pass consumed the first
            // stream.
            bitmap = BitmapFactory.decodeStream(is, null, options);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            //close the stream to avoid too many opened streams.
            if(is != null){
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        if(bitmap != null){
            String[] suffix = imageUrl.split("\\.");
            String formatString = "";
            if(suffix != null && suffix.length > 0){
                formatString = suffix[suffix.length - 1];
            }
            // Cached under convertUrlToFileName, the same naming the splash loader uses.
            File cacheFile = new File(Constant.AppDir.DIR_CACHE_IMAGE + File.separator + StringUtil.convertUrlToFileName(imageUrl));
            CacheUtil.saveBitmapToCache(bitmap, formatString, cacheFile);

            TTLog.e("BMw&h2", bitmap.getWidth()+":"+bitmap.getHeight());
        }
    }


    /**
     * Downloads the splash image with getBitmap and returns null for a null URL or a failed
     * download.
     */
    public static Bitmap loadScreenSplashFromUrl(String imageUrl) {
        //Populate bitmap.
        if (imageUrl == null) {
            return null;
        }
        Bitmap bitmap = getBitmap(imageUrl);

        //Save the bitmap into local cache.
        if (bitmap != null) {
            String[] suffix = imageUrl.split("\\.");
            String formatString = "";
            if (suffix != null && suffix.length > 0) {
                formatString = suffix[suffix.length - 1];
            }
            // The whole splash directory is emptied before saving, so only the most recently
            // downloaded splash image stays on disk.
            FileUtil2.deleteAllWithPath(Constant.AppDir.DIR_CACHE_SPLASH);
            File cacheFile = new File(Constant.AppDir.DIR_CACHE_SPLASH + StringUtil.convertUrlToFileName(imageUrl));
            CacheUtil.saveBitmapToCache(bitmap, formatString, cacheFile);

            if (bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }

        }
        return bitmap;
    }

    /**
     * Reads the whole response into memory through 1 KB buffers, then decodes the byte array. Any
     * IOException gives null.
     */
    public static Bitmap netToLoacalBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL Url = new URL(url);
            BufferedInputStream bis = new BufferedInputStream(Url.openStream(), 1024);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            BufferedOutputStream out = new BufferedOutputStream(bos, 1024);
            copy(bis, out);
            out.flush();
            byte[] byteArray = bos.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Copies until read returns -1 at end of stream. It neither flushes nor closes, so the caller
     * flushes the buffered output before reading the underlying byte array.
     */
    private static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
    }

    /**
     * Catches every Exception, including a ClassCastException for a URL that is not HTTP, and
     * returns null in that case. A positive content length sizes the read buffer to the whole
     * body.
     */
    public static Bitmap getBitmap(String url) {
        Bitmap bm = null;
        try {
            URL iconUrl = new URL(url);
            URLConnection conn = iconUrl.openConnection();
            HttpURLConnection http = (HttpURLConnection) conn;

            int length = http.getContentLength();

            conn.connect();
            // 获得图像的字符流
            InputStream is = conn.getInputStream();
            // the content length is unknown (-1) for chunked responses
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();// 关闭流
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Each task loads one URL. doInBackground decodes and caches on a worker thread. onPostExecute
     * runs the callback on the main thread and frees the URL in the task map so a later load can
     * start a new task. The varargs parameter is ignored; all inputs come from the constructor.
     */
    private class MyAsyncTask extends AsyncTask<String, Void, Drawable> {
        private ImageView mImageView;
        private String url;
        private ImageCallback download;
        private boolean compress;
        private int width = 0;
        private int height = 0;


        public MyAsyncTask(String url, ImageView imageView, ImageCallback download,
                           boolean compress, int width, int height) {
            this.mImageView = imageView;
            this.url = url;
            this.download = download;
            this.compress = compress;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            Bitmap bitmap = AsyncImageLoader.loadImageFromUrl(url, compress, width, height);
            Drawable drawable = null;
            if (bitmap != null) {
                drawable = new BitmapDrawable(bitmap);
            }
            synchronized (imageCache) {
                // A null drawable is cached as well and counts as a miss on the next lookup.
                imageCache.put(url, new SoftReference<Drawable>(drawable));
            }
            return drawable;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            if (download != null) {
                download.imageLoaded(drawable, url);
            }
            // The entry is removed even after a failed download, so a failed URL can be tried
            // again.
            removeTaskFormMap(url);
            System.gc();
            super.onPostExecute(drawable);
        }
    }

    /**
     * True when there is no view to read a tag from, or when no running task is registered under
     * the view's tag. An untagged view therefore always gets a new task.
     */
    private boolean needCreateNewTask(ImageView imageView) {
        return imageView == null || !isTasksContains((String) imageView.getTag());
    }

    private boolean isTasksContains(String url) {
        return map != null && map.get(url) != null;
    }

    /**
     * Touches the map only when an entry exists, then logs how many tasks remain.
     */
    private void removeTaskFormMap(String url) {
        if (url != null && map != null && map.get(url) != null) {
            map.remove(url);
            TTLog.s("当前map的大小==" + map.size());
        }
    }

    private void queuePhoto(String url, ImageView imageView, ImageCallback download,
                            boolean compress, int width, int height ){
        new PhotoToLoad(url, imageView);
    }

    /**
     * Pairs a URL with the view it is meant for, so a loader can check whether the view has since
     * been asked for another URL.
     */
    private class PhotoToLoad {
        public String url;
        public ImageView imageView;

        public PhotoToLoad(String u, ImageView i) {
            url = u;
            imageView = i;
        }
    }

    /**
     * Loads photoToLoad.url on whatever thread runs it, and returns early if imageViewReused
     * reports that the view now wants another URL. It caches the drawable under the url given to
     * the constructor and posts it to imagHandler for the callback.
     */
    class PhotosLoader implements Runnable {
        PhotoToLoad photoToLoad;
        private ImageCallback download;
        private int width = 0;
        private int height = 0;

        public PhotosLoader(PhotoToLoad photoToLoad, String url, ImageCallback download,
                            boolean compress, int width, int height) {
            this.url = url;
            this.download = download;
            this.compress = compress;
            this.width = width;
            this.height = height;
            this.photoToLoad = photoToLoad;
        }

        @Override
        public void run() {
            TTLog.s("---" + imageViewReused(photoToLoad));
            if(imageViewReused(photoToLoad))
                return;
            Bitmap bitmap = AsyncImageLoader.loadImageFromUrl(photoToLoad.url, compress, width, height);
            Drawable drawable = null;
            if (bitmap != null) {
                drawable = new BitmapDrawable(bitmap);
            }
            synchronized (imageCache) {
                imageCache.put(url, new SoftReference<Drawable>(drawable));
            }

            System.gc();
            Message message = imagHandler.obtainMessage(0, drawable);
            imagHandler.sendMessage(message);
        }

        private String url;
        private boolean compress;


        /**
         * Field initializers run when the loader is constructed, so the callback runs on the
         * thread that created the loader, which needs a Looper.
         */
        private Handler imagHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                download.imageLoaded((Drawable) message.obj, url);
            }
        };

    }

    /**
     * True when the view has no recorded URL or its latest URL differs. For example, if a view
     * asked for a.png and then b.png, a pending load of a.png is dropped.
     */
    boolean imageViewReused(PhotoToLoad photoToLoad){
        String tag=imageViews.get(photoToLoad.imageView);
        TTLog.s(tag + "****" + photoToLoad.url);
        if(tag==null || !tag.equals(photoToLoad.url))
            return true;
        return false;
    }


    public enum ImageType{
        Avatar,  //头像类型
        Banner,  //BANNER图片
    }

    public enum ImageShape{
        Normal, //普通的类型。
        Round,  //圆形的类型。
        Corner, //圆角的类型。
    }

}
