/*
 * Loads remote images into views through Glide or Fresco, caches Glide-loaded bitmaps as local
 * files, opens the system crop screen and uploads images. Each loader rewrites the URL through
 * Constant.changeUrlHost before loading. The cache path is built from the URL as passed in, so
 * getCacheBitMap finds a file only when given that same unrewritten URL. An upload compresses a
 * bitmap to PNG bytes and names them with FileHashUtil. It then asks UGCMainService for an upload
 * token and sends the bytes under that name only once the token arrives. The crop flow and the
 * screen that reads its result share CUT_PIC_PATH and REQUEST_CODE_PHOTO_ZOOM.
 */
package com.brabedex.doufu.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.listener.UGCJSONObjectRet;
import com.brabedex.doufu.listener.UploadImageListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.sdk.qiniu.resumableio.PutExtra;
import com.brabedex.doufu.services.UGCMainService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片的显示（Glide / Fresco）、本地缓存、裁剪与上传
 */
public class ImageManager {

    /** 上传后的图片地址前缀（与作品封面一致） */
    public static final String IMAGE_HOST = "http://img.cover-store.example/";
    /** 裁剪后的图片保存位置（NovelCreateSetActivity 从这里读取） */
    public static final String CUT_PIC_PATH = Environment.getExternalStorageDirectory() + "/Doufu/cutpic.jpg";
    /** 裁剪页面的请求码 */
    public static final int REQUEST_CODE_PHOTO_ZOOM = 3;

    public static void displayImage(ImageView imageView, String url) {
        // Passes keepCurrent 0, so the view is cleared while the new image loads.
        displayImage(imageView, url, 0);
    }

    /**
     * @param keepCurrent 0：加载时先清空原图；1：加载完成前保留 view 上现有的图（如默认图）
     */
    public static void displayImage(ImageView imageView, String url, int keepCurrent) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Only the loaded address is rewritten; saveToCache below still gets the original url,
        // which keeps the cache file name tied to what callers pass in.
        final String realUrl = Constant.changeUrlHost(url);
        // Any keepCurrent other than 1 gives a null placeholder. With 1, the drawable already on
        // the view, such as a default image, stays until the new one replaces it.
        Drawable placeholder = keepCurrent == 1 ? imageView.getDrawable() : null;
        Glide.with(imageView.getContext())
                .load(realUrl)
                .placeholder(placeholder)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's normal handling of the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Runs on each successful load, but saveToCache returns early once the
                        // cache file exists, so a URL is written at most once while its file
                        // remains.
                        saveToCache(url, resource);
                        // Returning false lets Glide still put the drawable into the view; the
                        // listener only observes.
                        return false;
                    }
                })
                .into(imageView);
    }

    /** 铺满宽度显示原图，高度按图片比例 */
    public static void displayImageToFullWidth(final ImageView imageView, final String url, final Handler handler) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(Constant.changeUrlHost(url))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        saveToCache(url, resource);
                        // The resize runs through the caller's handler because it changes the
                        // view's layout params, which must happen on the thread that owns the
                        // view.
                        handler.post(() -> {
                            int width = ScreenUtil.getScreenWidth(imageView.getContext());
                            // Drawables with no intrinsic size report a width of 0 or less.
                            // Skipping them avoids dividing by zero, and the view keeps its
                            // current size.
                            if (resource.getIntrinsicWidth() > 0) {
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                if (params != null) {
                                    params.width = width;
                                    // The height keeps the image's proportions at screen width.
                                    // For example, a 1080 px screen and a 600x400 image give 1080
                                    // * 400 / 600 = 720.
                                    params.height = width * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                                    imageView.setLayoutParams(params);
                                }
                            }
                        });
                        return false;
                    }
                })
                .into(imageView);
    }

    /** Fresco 加载，view 按宽高比 ratio 显示 */
    public static void loadImage(SimpleDraweeView view, String url, float ratio) {
        // The cast picks the listener overload over the TextView overload for the null argument;
        // with no listener, Fresco reports no events.
        loadImage(view, url, ratio, (ControllerListener<ImageInfo>) null);
    }

    public static void loadImage(SimpleDraweeView view, String url, float ratio, ControllerListener<ImageInfo> listener) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The ratio is width divided by height, so 1.5 on a view 300 px wide gives a height of 200
        // px.
        view.setAspectRatio(ratio);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(Constant.changeUrlHost(url)))
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /** 图片加载不出来时才显示文字标题 */
    public static void loadImage(SimpleDraweeView view, String url, float ratio, final TextView title) {
        loadImage(view, url, ratio, new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // The title is hidden once any final image is set and shown again on failure; its
                // visibility before loading is left to the caller.
                if (title != null) {
                    title.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (title != null) {
                    title.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** 先显示小图 lowUrl，再换成大图 url */
    public static void loadImage(SimpleDraweeView view, String lowUrl, String url, float ratio) {
        // Only the full-size url is required. With an empty lowUrl no preview request is made and
        // the view waits for the full image.
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        view.setAspectRatio(ratio);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(TextUtils.isEmpty(lowUrl) ? null : ImageRequest.fromUri(Constant.changeUrlHost(lowUrl)))
                .setImageRequest(ImageRequest.fromUri(Constant.changeUrlHost(url)))
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /** 动图：加载完成后自动播放 */
    public static void loadGifImage(SimpleDraweeView view, String url, float ratio, ControllerListener<ImageInfo> listener) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        view.setAspectRatio(ratio);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(Constant.changeUrlHost(url)))
                .setAutoPlayAnimations(true)
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /** 图片链接对应的本地缓存文件 */
    public static String getCacheFilePath(String url) {
        // The file name comes from StringUtil.convertUrlToFileName, so the URL passed here must
        // match the one given to saveToCache.
        return Constant.AppDir.DIR_CACHE_IMAGE + StringUtil.convertUrlToFileName(url);
    }

    /** 已缓存的图片，没有缓存时返回 null */
    public static Bitmap getCacheBitMap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = new File(getCacheFilePath(url));
        // isFile is false for a missing path and for a directory, so both return null. decodeFile
        // can also return null for an unreadable file.
        if (!file.isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    private static void saveToCache(final String url, Drawable drawable) {
        // Only bitmap-backed drawables are written; other Drawable types are not cached.
        if (!(drawable instanceof android.graphics.drawable.BitmapDrawable)) {
            return;
        }
        Bitmap source = ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
        final File file = new File(getCacheFilePath(url));
        // An existing file is never overwritten, and a missing or recycled bitmap cannot be read,
        // so all three cases stop here.
        if (file.exists() || source == null || source.isRecycled()) {
            return;
        }
        // The thread below writes a separate immutable copy instead of the bitmap Glide is
        // showing. When getConfig returns null, ARGB_8888 is used for the copy.
        final Bitmap bitmap = source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, false);
        // copy returns null when the copy cannot be made; then nothing is cached.
        if (bitmap == null) {
            return;
        }
        new Thread(() -> {
            // The suffix is the text after the last dot, for example "jpg" for ".../cover.jpg". A
            // URL with no dot yields the whole URL, and a query string stays attached, as in
            // "jpg?w=1".
            String[] suffix = url.split("\\.");
            CacheUtil.saveBitmapToCache(bitmap, suffix[suffix.length - 1], file);
        }).start();
    }

    /** 打开系统裁剪，结果写到 CUT_PIC_PATH，请求码 REQUEST_CODE_PHOTO_ZOOM */
    public static void startPhotoZoom(Uri uri, Activity activity, int outputX, int outputY) {
        File output = new File(CUT_PIC_PATH);
        File parent = output.getParentFile();
        // Creates the output folder first so the crop app has somewhere to write the file.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The crop frame uses the same proportions as the output size: 300 and 400 give a 3:4
        // frame and a 300x400 result.
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false, the result is not returned in the Intent. It is written to
        // EXTRA_OUTPUT, and the caller reads CUT_PIC_PATH when REQUEST_CODE_PHOTO_ZOOM comes back.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Grants the crop app read access to the source uri and write access to the output.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // resolveActivity returns null when no installed app handles the crop action; the toast
        // then replaces the launch, which would otherwise throw.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_CODE_PHOTO_ZOOM);
        } else {
            UIUtil.toastMessage(activity, "没有可用的图片裁剪工具");
        }
    }

    /** 上传选好的图片（先取上传凭证，再上传到七牛），返回要显示的图片 */
    public static Bitmap setPicToView(Bitmap bitmap, UGCJSONObjectRet ret) {
        // A null bitmap uploads nothing and returns null.
        if (bitmap == null) {
            return null;
        }
        byte[] bytes = toPngBytes(bitmap);
        upload(bytes, FileHashUtil.getDiabaoFileSHA384(bytes, DiaobaoUtil.FileType.PNG), ret);
        // The upload is asynchronous, so the bitmap is returned at once, before the upload
        // finishes; its result arrives through ret.
        return bitmap;
    }

    /** 上传本地图片文件，成功后回调图片地址 */
    public static void uploadImage(String path, final UploadImageListener listener) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // An unreadable or missing file returns silently, and the listener is never called.
        if (bitmap == null) {
            return;
        }
        final byte[] bytes = toPngBytes(bitmap);
        // The same name is used as the upload key and in the address given to the listener, so
        // IMAGE_HOST + fileName points at the uploaded object.
        final String fileName = FileHashUtil.getDiabaoFileSHA384(bytes, DiaobaoUtil.FileType.PNG);
        upload(bytes, fileName, new UGCJSONObjectRet() {
            // Only onSuccess is overridden here, so the listener hears only of a successful
            // upload.
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onPath(IMAGE_HOST + fileName);
                }
            }
        });
    }

    /** 上传：文件名（key）为内容的 SHA-384 加后缀，与图片地址 IMAGE_HOST + 文件名对应 */
    private static void upload(final byte[] bytes, final String fileName, final UGCJSONObjectRet ret) {
        // The bytes go along with the token request, and the upload itself starts only inside this
        // callback, after a token is read.
        UGCMainService.getInstance().getQiniuToken(new HttpResponseListener() {
            @Override
            public void handleResponse(int index, HttpResponseObject response) {
                String token = readUploadToken(response);
                // Without a token, the user sees the error tips taken from the response, and ret
                // receives no callback.
                if (token == null) {
                    UIUtil.toastMessage(com.brabedex.doufu.app.WeMediaApplication.applicationContext,
                            DiaobaoUtil.getErrorTips(response));
                    return;
                }
                PutExtra extra = new PutExtra();
                // The key sets the stored object's name, which is the name the image address is
                // built from.
                extra.params.put("key", fileName);
                extra.mimeType = "image/png";
                UGCMainService.getInstance().uploadQiniu(token, bytes, extra, ret);
            }
        }, bytes);
    }

    /** post/check_files 的结果：data.token（或 data.tokens[0]） */
    private static String readUploadToken(HttpResponseObject response) {
        // A failed request, or data that is not a JSON object, yields no token.
        if (!DiaobaoUtil.isRequestResult(response) || !(response.getData() instanceof JSONObject)) {
            return null;
        }
        JSONObject data = (JSONObject) response.getData();
        // "token" wins. If it is missing or empty, the first entry of "tokens" is used:
        // {"tokens":["t1"]} gives "t1", while {"token":""} with no tokens gives null.
        String token = data.optString("token", null);
        if (TextUtils.isEmpty(token)) {
            JSONArray tokens = data.optJSONArray("tokens");
            if (tokens != null && tokens.length() > 0) {
                token = tokens.optString(0, null);
            }
        }
        return TextUtils.isEmpty(token) ? null : token;
    }

    private static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the 100 quality value has no effect, and the same bitmap always
        // gives the same bytes for hashing.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
