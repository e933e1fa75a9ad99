/*
 * Adapts Glide to the ImageEngine interface this class implements, so the images that interface is
 * asked to show are loaded through Glide after Constant.changeUrlHost rewrites the URL host.
 * Callers share one instance obtained from createGlideEngine. Plain and grid loads delegate to
 * GlideUtil. The two preview loads decode a Bitmap, measure its proportions, then show it either
 * in the normal ImageView or in the zoomable long-image view while hiding the other. Folder covers
 * are decoded as small rounded thumbnails, and GIFs are decoded as animated drawables.
 */
package com.brabedex.doufu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.brabedex.doufu.R;
import com.brabedex.doufu.constant.Constant;

public class GlideEngine implements ImageEngine {
    /**
     * Private, so the only way to obtain an engine is createGlideEngine.
     */
    private GlideEngine(){

    }
    /**
     * Lazily created shared engine; it stays null until the first createGlideEngine call.
     */
    private static GlideEngine instance;
    /**
     * Double-checked creation: the outer null test skips the lock once the engine exists, and the
     * second test inside the lock stops two threads that both saw null from each building an
     * engine.
     */
    public static GlideEngine createGlideEngine() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // GlideUtil rewrites the host and loads with center crop and no fade, using the given
        // context.
        GlideUtil.displayImage(context, imageView, url);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param url
     * @param imageView
     * @param longImageView
     * @param callback
     */
    @Override
    public void loadImage(Context context, String url,
                          final ImageView imageView, final SubsamplingScaleImageView longImageView,
                          final OnImageCompleteCallback callback) {
        // The host is rewritten before Glide sees the URL, so Glide's cache is keyed by the
        // rewritten address.
        url = Constant.changeUrlHost(url);
        Glide.with(context).asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // Super still applies the placeholder; the caller is then told to show its
                        // loading indicator. A null callback is simply skipped here and in the
                        // other overrides.
                        super.onLoadStarted(placeholder);
                        if(callback!=null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // On failure only the indicator is hidden; super sets the error drawable,
                        // and the long-image view is left as it was.
                        super.onLoadFailed(errorDrawable);
                        if(callback!=null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    protected void setResource(Bitmap resource) {
                        // The indicator is hidden before the null check, so it also disappears
                        // when a null bitmap arrives.
                        if(callback!=null) {
                            callback.onHideLoading();
                        }
                        if (resource != null) {
                            // MediaUtils judges from width and height alone whether the bitmap is
                            // a long image, and the two visibility calls leave exactly one of the
                            // two views showing.
                            boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(eqLongImage ?  View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImage ? View.GONE  : View.VISIBLE);
                            if (eqLongImage) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                // Double-tap zoom animates over 100 ms.
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                                // The already decoded bitmap is handed over with a fixed initial
                                // state built from scale 0, point (0,0) and ORIENTATION_0, with
                                // CENTER_CROP as the minimum scale type.
                                longImageView.setImage(ImageSource.bitmap(resource),
                                        new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    /**
     * 加载图片
     *
     * @param context
     * @param url
     * @param imageView
     * @param longImageView
     */
    @Override
    public void loadImage(Context context, String url,
                          final ImageView imageView, final SubsamplingScaleImageView longImageView) {
        // Same routing as the callback variant, minus the loading notifications: the bitmap goes
        // to whichever view suits its shape.
        url = Constant.changeUrlHost(url);
        Glide.with(context).asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        if (resource != null) {
                            boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(eqLongImage ?  View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImage ? View.GONE  : View.VISIBLE);
                            if (eqLongImage) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                                longImageView.setImage(ImageSource.bitmap(resource),
                                        new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    /**
     * 加载相册目录
     *
     * @param context
     * @param url
     * @param imageView
     */
    @Override
    public void loadFolderImage(Context context, String url, final ImageView imageView) {
        url = Constant.changeUrlHost(url);
        // Targets 180x180, center-cropped, and sizeMultiplier 0.5 halves that target, so the
        // decoded thumbnail is about 90x90 px before rounding.
        Glide.with(context).asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions().placeholder(R.drawable.default_loading_img))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // setResource is overridden so the bitmap is wrapped in a
                        // RoundedBitmapDrawable rather than set as is; the radius of 8 is in
                        // pixels, not dp.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * 加载gif
     *
     * @param context
     * @param url
     * @param imageView
     */
    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        url = Constant.changeUrlHost(url);
        // asGif forces GIF decoding, so a URL whose content is not a GIF fails rather than falling
        // back to a still image.
        Glide.with(context).asGif()
                .load(url)
                .into(imageView);
    }

    /**
     * 加载网格图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // The 200x200 size is in dp; GlideUtil converts it to pixels with ScreenUtil.dip2px and
        // loads through the application context.
        GlideUtil.displayImage(imageView, url,200,200);
    }
}
