/*
 * Loads remote images into an ImageView with Glide, first passing every URL through
 * Constant.changeUrlHost. The four loaders differ only in the transformation they apply: centre
 * crop, circle crop, none, or centre crop with rounded corners.
 */
package com.welrara.base.utils

import android.widget.ImageView
import com.brabedex.doufu.constant.Constant
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Glide加载图片，地址经Constant.changeUrlHost
 */
object GlideUtils {

    /**
     * 小说封面
     */
    fun loadNovelImage(url: String, imageView: ImageView) {
        // The request is bound to the view's context, so Glide ties it to that context's
        // lifecycle.
        Glide.with(imageView.context).load(Constant.changeUrlHost(url)).centerCrop().into(imageView)
    }

    /**
     * 头像(圆形)
     */
    fun loadCircleImage(url: String, imageView: ImageView) {
        Glide.with(imageView.context).load(Constant.changeUrlHost(url))
            .apply(RequestOptions.circleCropTransform()).into(imageView)
    }

    fun loadBannerImage(url: String, imageView: ImageView) {
        Glide.with(imageView.context).load(Constant.changeUrlHost(url)).into(imageView)
    }

    /**
     * 圆角图片，radius为圆角的dp值
     */
    fun loadRoundImage(url: String, imageView: ImageView, radius: Int) {
        // The radius arrives in dp and is converted to pixels by ScreenUtils.dip2px, so 8 dp at
        // density 2.0 becomes 16 px. CenterCrop runs before RoundedCorners, so the corners are cut
        // on the cropped image.
        Glide.with(imageView.context).load(Constant.changeUrlHost(url))
            .transform(CenterCrop(), RoundedCorners(ScreenUtils.dip2px(imageView.context, radius.toFloat())))
            .into(imageView)
    }
}
