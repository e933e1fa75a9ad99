/*
 * Shows a titled card of tag chips, each a styled TextView in a FlowViewGroup that opens
 * SearchActivity with the tag's title. The "换一换" button requests a replacement tag list from the
 * card's more_url through HomeApi while the ivMore icon spins. The spin starts as infinite and is
 * wound down by setting repeatCount to 1 when the request succeeds, fails, or no URL exists.
 * setData has to run first, since it sets moreUrl, builds the animator and attaches the button
 * listener.
 */
package com.welrara.douhua.ui.view.home

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.welrara.base.ext.convert
import com.welrara.base.ext.execute
import com.welrara.base.net.retrofit.RetrofitFactory
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.brabedex.doufu.util.GsonUtil as GsonUtils
import com.welrara.base.utils.ScreenUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.api.HomeApi
import com.welrara.douhua.data.protocol.TagBean
import com.welrara.douhua.data.protocol.home.HomeListBean
import com.welrara.douhua.data.protocol.home.TagChangeGson
import com.welrara.douhua.ui.activity.SearchActivity
import com.brabedex.doufu.ui.view.FlowViewGroup
import kotlin.jvm.JvmOverloads

// 小说标签组成的卡片

class CardTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Recreated on every setData; the click listener reads this field, so it always starts the
     * latest animator.
     */
    var animator: ObjectAnimator? = null    // 旋转动画
    /**
     * An empty value makes switchData skip the request and only stop the spin.
     */
    var moreUrl = "" // 换一换更多数据
    init {
        addView(LayoutInflater.from(context).inflate(R.layout.view_home_tag_card,null))
    }

    fun setData(data: HomeListBean<*>){
       val tagList = GsonUtils.jsonToList(JSON.toJSONString(data.list), Array<TagBean>::class.java)
        // With no tags the card keeps its earlier title, chips and more-button state.
        if (tagList.isNullOrEmpty()) return
        findViewById<RelativeLayout>(R.id.layMore).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvMore).text = "换一换"
        findViewById<ImageView>(R.id.ivMore).setImageResource(R.mipmap.icon_change)
        findViewById<TextView>(R.id.tvTitle).text = data.title
        setTags(tagList)
        // The button listener reads this field at click time.
        moreUrl = data.more_url

        initAnimator()
        findViewById<RelativeLayout>(R.id.layMore).setOnClickListener {
            // The animation is started before the request so the icon turns for the whole network
            // call.
            animator?.start()
            switchData()
        }
    }

    private fun setTags(tagList: MutableList<TagBean>){
        // Old chips are removed first so a refreshed list replaces, rather than appends to, the
        // current one.
        findViewById<FlowViewGroup>(R.id.mFlowViewGroup).removeAllViews()
        tagList.forEach {  tagBean ->
            val textView = TextView(context)
            textView.isClickable = true
            val height = ScreenUtils.dip2px(context, 30f)
            // Each chip has a fixed 30dp height and a width that wraps its text plus 12dp of
            // padding on each side.
            textView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,height)
            textView.textSize = 13f
            textView.text = tagBean.title
            textView.gravity = Gravity.CENTER
            textView.setTextColor(ContextCompat.getColor(context,R.color.text_color_6C6C6C))
            textView.setBackgroundResource(R.drawable.bg_f7f7f9_radius50)
            val left = ScreenUtils.dip2px(context, 12f)
            val top =  ScreenUtils.dip2px(context, 6f)
            val right =  ScreenUtils.dip2px(context, 12f)
            val bottom =  ScreenUtils.dip2px(context, 6f)
            textView.setPadding(left,top,right,bottom)
            // The listener captures this chip's tagBean, so each chip searches its own title.
            textView.setOnClickListener {
                SearchActivity.startActivity(context,tagBean.title)
            }
            findViewById<FlowViewGroup>(R.id.mFlowViewGroup).addView(textView)
        }
    }

    private fun initAnimator(){
        // One full turn every 500ms with linear speed, restarting from 0 each cycle.
        animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivMore), "rotation", 0f, 360f)
        animator?.interpolator = LinearInterpolator()
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.repeatMode = ValueAnimator.RESTART
        animator?.duration = 500
    }

    private fun switchData(){

        if (moreUrl.isEmpty()){
            // Dropping repeatCount from INFINITE lets the running rotation end after a finite
            // number of turns instead of looping forever.
            animator?.repeatCount = 1
            return
        }
        RetrofitFactory.getInstance().create(HomeApi::class.java).switchTagData(moreUrl)
                .convert()
                .execute(object : BaseSubscriber<TagChangeGson>(){
                    override fun onNext(t: TagChangeGson) {
                        super.onNext(t)
                        // Only the chips are replaced; the title and moreUrl stay from the last
                        // setData.
                        setTags(t.list)
                        animator?.repeatCount = 1
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // On failure the current chips stay and the spin is wound down the same
                        // way as on success.
                        animator?.repeatCount = 1
                    }
                })
    }

}
