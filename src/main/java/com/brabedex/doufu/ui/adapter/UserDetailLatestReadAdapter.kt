/*
 * Binds each NovelBean as a card made of a rounded cover image and a title. Layout params are
 * rebuilt on every bind so that the outer edges get wider margins than the gaps between cards.
 * Tapping a card opens the story page or the novel page, depending on single_page.
 */
package com.brabedex.doufu.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brabedex.doufu.R
import com.brabedex.doufu.model.user.NovelBean
import com.brabedex.doufu.ui.activity.NovelDetailsActivity
import com.brabedex.doufu.ui.activity.story.StoryDetailsActivity
import com.brabedex.doufu.util.GlideUtil
import com.brabedex.doufu.util.ScreenUtil

class UserDetailLatestReadAdapter(context: Context) : BaseRecyclerAdappter<NovelBean, UserDetailLatestReadAdapter.ViewHolder>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_user_detail_latest_read, null)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = dataList[position]
        // The cover size is fixed at 80 by 107 dp and converted to pixels. New params are made on
        // every bind, so a recycled view never keeps the margins of its earlier position.
        val params = RelativeLayout.LayoutParams(ScreenUtil.dip2px(mContext, 80f), ScreenUtil.dip2px(mContext, 107f))
        params.topMargin = ScreenUtil.dip2px(mContext, 10f)
        // With three items, position 0 gets left 27 dp and right 0, position 1 gets left 15 and
        // right 0, and position 2 gets left 15 and right 27. With a single item the first branch
        // wins, so that item gets no 27 dp right margin.
        if (position == 0){
            params.leftMargin = ScreenUtil.dip2px(mContext, 27f)
            params.rightMargin = 0
        }else if (position == dataList.size - 1){
            params.leftMargin = ScreenUtil.dip2px(mContext, 15f)
            params.rightMargin = ScreenUtil.dip2px(mContext, 27f)
        }else{
            params.leftMargin = ScreenUtil.dip2px(mContext, 15f)
            params.rightMargin = 0
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCover).layoutParams = params
        // The value 5 and img_default_loading_l are passed to GlideUtil along with the cover URL
        // in with_image.
        GlideUtil.displayRoundImage(mContext, holder.itemView.findViewById(R.id.ivCover), item.with_image, 5, R.drawable.img_default_loading_l)
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.topic_title
        holder.itemView.setOnClickListener {
            // Only single_page equal to 1 opens StoryDetailsActivity, and every other value opens
            // NovelDetailsActivity with the same id.
            if (item.single_page == 1){
                StoryDetailsActivity.startActivity(mContext, item.id)
            } else {
                NovelDetailsActivity.startActivity(mContext, item.id)
            }
        }
    }

    class ViewHolder : RecyclerView.ViewHolder {
        constructor(view: View) : super(view)
    }
}
