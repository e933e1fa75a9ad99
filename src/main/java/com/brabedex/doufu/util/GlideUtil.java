/*
 * Static helpers that load images into ImageViews with Glide in plain, circular, bordered-circle
 * and rounded-corner forms. Each URL overload first rewrites the host with Constant.changeUrlHost,
 * while the resource-id and byte-array overloads load their input as given. Overloads without a
 * Context fall back to WeMediaApplication.applicationContext, so those requests follow the
 * application's lifecycle instead of a screen's. Most variants call dontAnimate so the image
 * appears without a fade.
 */
package com.brabedex.doufu.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.constant.Constant;

/**
 * @ClassName: GlideUtil
 * @Description: 图片加载工具
 */
public class GlideUtil {

    public static void displayImage(Context context, ImageView imageView, String url) {
        url = Constant.changeUrlHost(url);
        Glide.with(context).load(url).centerCrop().dontAnimate().into(imageView);
    }

    public static void displayImage(ImageView imageView, String url,int width,int height) {
        url = Constant.changeUrlHost(url);
        // Width and height are dp values turned into pixels for override, so Glide decodes at that
        // size whatever the view measures; no crop transform is applied here.
        Glide.with(WeMediaApplication.applicationContext).load(url)
                .override(ScreenUtil.dip2px(WeMediaApplication.applicationContext,width), ScreenUtil.dip2px(WeMediaApplication.applicationContext,height))
                .into(imageView);
    }

    public static void displayImage(ImageView imageView, String url) {
        url = Constant.changeUrlHost(url);
        GlideUtil.displayImage(WeMediaApplication.applicationContext, imageView, url);
    }

    public static void displayImage(ImageView imageView, String url, int loadingID) {
        url = Constant.changeUrlHost(url);
        // CenterCrop runs before the rounding transform, so corners are rounded on the already
        // cropped image; the radius comes from GlideRoundTransform's one-argument constructor.
        Glide.with(WeMediaApplication.applicationContext).load(url).dontAnimate().placeholder(loadingID).transform(new CenterCrop(), new GlideRoundTransform(WeMediaApplication.applicationContext)).into(imageView);
    }

    public static void displayCircleImage(Context context, ImageView imageView, String url) {
        url = Constant.changeUrlHost(url);
        Glide.with(context).load(url).centerCrop().dontAnimate().transform(new GlideCircleTransform(context)).into(imageView);
    }

    public static void displayCircleImage(Context context, ImageView imageView, int id) {
        // Loads a drawable resource by id, so there is no URL and no host rewrite.
        Glide.with(context).load(id).centerCrop().dontAnimate().transform(new GlideCircleTransform(context)).into(imageView);
    }

    public static void displayRoundImage(Context context, ImageView imageView, String url, int round) {
        url = Constant.changeUrlHost(url);
        // Crop first, then round with the given radius, in that order.
        Glide.with(context).load(url).transform(new CenterCrop(), new GlideRoundTransform(context, round)).dontAnimate().into(imageView);
    }

    public static void displayRoundImage(Context context, ImageView imageView, String url, int round, int loadingID) {
        url = Constant.changeUrlHost(url);
        Glide.with(context).load(url).placeholder(loadingID).transform(new CenterCrop(), new GlideRoundTransform(context, round)).dontAnimate().into(imageView);
    }

    public static void displayRoundImage(ImageView imageView, String url, int round, int loadingID) {
        GlideUtil.displayRoundImage(WeMediaApplication.applicationContext, imageView, url, round, loadingID);
    }

    public static void displayRoundImage(ImageView imageView, String url, int round) {
        GlideUtil.displayRoundImage(WeMediaApplication.applicationContext, imageView, url, round);
    }

    public static void displayRoundImage(Context context, ImageView imageView, byte[] imageData, int round) {
        // Decodes from bytes held in memory; no URL, hence no host rewrite.
        Glide.with(context).load(imageData).transform(new CenterCrop(), new GlideRoundTransform(context, round)).dontAnimate().into(imageView);
    }

    public static void displayRoundImage(ImageView imageView, byte[] imageData, int round) {
        GlideUtil.displayRoundImage(WeMediaApplication.applicationContext, imageView, imageData, round);
    }

    public static void displayCircleImage(ImageView imageView, String url) {
        GlideUtil.displayCircleImage(WeMediaApplication.applicationContext, imageView, url);
    }

    public static void displayCircleImageBorder(ImageView imageView, String url) {
        // Defaults to border width 1 in the border_color_1 colour.
        GlideUtil.displayCircleImageBorder(imageView, url, 1, WeMediaApplication.applicationContext.getResources().getColor(R.color.border_color_1));
    }

    public static void displayCircleImageBorder(ImageView imageView, String url, int bWidth, int bColor) {
        GlideUtil.displayCircleImageBorder(WeMediaApplication.applicationContext, imageView, url, bWidth, bColor);
    }

    public static void displayCircleImageBorder(Context context, ImageView imageView, String url, int bWidth, int bColor) {
        url = Constant.changeUrlHost(url);
        // Border width and colour are passed straight into GlideCircleTransform along with the
        // context.
        Glide.with(context).load(url).centerCrop().dontAnimate().transform(new GlideCircleTransform(context, bWidth, bColor)).into(imageView);
    }

}
