/*
 * Helpers for the home screen. One fills up to two tag TextViews from a tag list and hides any
 * view that has no tag to show. The other sends a banner tap to either the novel detail screen or
 * the browse screen, based on the banner's object type.
 */
package com.welrara.douhua.ext

import android.content.Context
import android.view.View
import android.widget.TextView

import com.welrara.douhua.data.protocol.TagBean
import com.welrara.douhua.data.protocol.home.BannerBean
import com.welrara.douhua.ui.activity.BrowseActivity
import com.welrara.douhua.ui.activity.NovelDetailActivity

/**
 * @Description 拓展方法
 */

//设置首页小说标签样式
fun setHomeTags(context: Context, tags: List<TagBean>?, tvTag1: TextView, tvTag2: TextView) {
    // A null list and an empty list both hide both views. A list of size 1 shows tvTag1 and hides
    // tvTag2. A list of size 3 shows the first two names and ignores the third.
    when {
        tags == null -> {
            tvTag1.visibility = View.GONE
            tvTag2.visibility = View.GONE
        }
        tags.isNotEmpty() -> {
            tvTag1.text = tags[0].name
            tvTag1.setOnClickListener() {

            }
            tvTag1.visibility = View.VISIBLE

            if (tags.size > 1) {
                tvTag2.text = tags[1].name
                tvTag2.setOnClickListener() {

                }
                tvTag2.visibility = View.VISIBLE
            } else {
                tvTag2.visibility = View.GONE
            }
        }
        else -> {
            tvTag1.visibility = View.GONE
            tvTag2.visibility = View.GONE
        }
    }
}
//首页banner点击
fun clickBanner(context: Context, bannerBean: BannerBean){
    // A type of 1 opens the novel detail screen with object_id. A type of 2 opens the browse
    // screen with url. Any other value leaves the tap with no effect.
    if(bannerBean.object_type==1){
        NovelDetailActivity.startActivity(context,bannerBean.object_id)
    }else if(bannerBean.object_type==2){
        BrowseActivity.startActivity(context,bannerBean.url)
    }
}
