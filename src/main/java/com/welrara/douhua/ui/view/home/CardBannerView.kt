/*
 * A home-page card that drives an image carousel from a list of banners. setData turns the loosely
 * typed HomeListBean list into BannerBean objects. initData then sizes the banner, feeds it the
 * image paths, starts it and routes clicks to clickBanner. Auto-play follows the window's
 * visibility, so the carousel scrolls only while it is shown.
 */
package com.welrara.douhua.ui.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.fastjson.JSON
import com.welrara.base.utils.GlideUtils
import com.brabedex.doufu.util.GsonUtil as GsonUtils
import com.welrara.base.utils.ScreenUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.home.BannerBean
import com.welrara.douhua.data.protocol.home.HomeListBean
import com.welrara.douhua.ext.clickBanner
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

class CardBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr){

    init {
        // Inflated with a null parent and then added, so the layout root's own layout_ attributes
        // are not applied.
        addView(LayoutInflater.from(context).inflate(R.layout.view_banner,null))
    }

    fun setData(data :HomeListBean<*>, scale: Int = 3) {
        // The element type of data.list is unknown here, so it is written to JSON with fastjson
        // and read back as BannerBean.
        val list = GsonUtils.jsonToList<BannerBean>(JSON.toJSONString(data.list), Array<BannerBean>::class.java)
        initData(list,scale)
    }

    fun initData(
        list: List<BannerBean>,
        scale: Int = 3
    ) {
        // Height is the screen width minus the 28dp of side margins, divided by scale. If the
        // screen is 1080px and 28dp is 84px, the width is 996 and the default scale 3 gives a
        // 332px height.
        val width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 28f)
        val mParams = LayoutParams(LayoutParams.MATCH_PARENT, width / scale)
        mParams.bottomMargin = ScreenUtils.dip2px(context, 8f)
        mParams.topMargin = ScreenUtils.dip2px(context, 8f)
        mParams.leftMargin = ScreenUtils.dip2px(context, 14f)
        mParams.rightMargin = ScreenUtils.dip2px(context, 14f)
        findViewById<Banner>(R.id.mHomeBanner).layoutParams = mParams

        // The size is applied even for an empty list, so the space is kept but no images are set
        // and the banner is not started.
        if (list.isEmpty()) {
            return
        }
        val images = arrayListOf<String>()
        for (item in list) {
            images.add(item.image)
        }

        findViewById<Banner>(R.id.mHomeBanner).setImages(images)
        findViewById<Banner>(R.id.mHomeBanner).setImageLoader(GlideImageLoader())
        findViewById<Banner>(R.id.mHomeBanner).setBannerAnimation(Transformer.Default)
        findViewById<Banner>(R.id.mHomeBanner).setDelayTime(5000)
        findViewById<Banner>(R.id.mHomeBanner).setIndicatorGravity(BannerConfig.CENTER)
        findViewById<Banner>(R.id.mHomeBanner).start()
        // position indexes list directly, which lines up with the images because they were
        // collected from list in the same order.
        findViewById<Banner>(R.id.mHomeBanner).setOnBannerListener(OnBannerListener { position ->
            clickBanner(context,list[position])
        })
    }

    /**
     * Loads each banner page. Null arguments or a non-String path leave the ImageView untouched,
     * and FIT_XY stretches the image to the banner's fixed size.
     */
    class GlideImageLoader : ImageLoader() {
        override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
            if (context == null || path == null || imageView == null || path !is String)
                return
            imageView.scaleType = ImageView.ScaleType.FIT_XY

            GlideUtils.loadBannerImage(path, imageView)
        }

    }

    /**
     * The last window visibility seen. It starts as VISIBLE, so a first VISIBLE callback does
     * nothing; only a change starts or stops auto-play.
     */
    private var mVisibility = View.VISIBLE

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        setAutoPlay(visibility)
    }

    /**
     * GONE and INVISIBLE both stop auto-play.
     */
    private fun setAutoPlay(visibility: Int) {
        if (mVisibility != visibility) {
            mVisibility = visibility
            when (mVisibility) {
                View.VISIBLE -> {
                    findViewById<Banner>(R.id.mHomeBanner).startAutoPlay()
                }

                else -> {
                    findViewById<Banner>(R.id.mHomeBanner).stopAutoPlay()
                }

            }
        }
    }
}
