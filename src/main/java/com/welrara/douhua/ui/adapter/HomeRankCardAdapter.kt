/*
 * Binds ranked novels into cards that show the list position as a rank number, a cover, the title
 * and an optional category tag. The top three rows get a highlight color for their number and
 * later rows a muted one. Tapping a card opens NovelDetailActivity with the novel's id.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.base.utils.GlideUtils
import com.welrara.base.utils.ScreenUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.home.RankNovelBean
import com.welrara.douhua.ui.activity.NovelDetailActivity

class HomeRankCardAdapter (context: Context) : BaseRecyclerViewAdapter<RankNovelBean, HomeRankCardAdapter.ViewHolder>(context){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_rank_card,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position);
        val bean = dataList[position];
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = bean.title;

        // Visibility is set in both branches because a recycled card may still show the tag from
        // an earlier novel; a null or empty category name hides it.
        if (!TextUtils.isEmpty(bean.category.name)) {
            holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE;
            holder.itemView.findViewById<TextView>(R.id.tvTag).text = bean.category.name;
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE;
        }

        GlideUtils.loadNovelImage(bean.cover, holder.itemView.findViewById<ImageView>(R.id.ivPic))

        // Rank is the 1-based position, so row 0 shows 1 and row 9 shows 10; it follows adapter
        // order, not any field of the bean.
        holder.itemView.findViewById<TextView>(R.id.tvRank).text = (position + 1).toString();
        // Positions 0 to 2 (ranks 1 to 3) take text_color_FF6200 and position 3 onward takes
        // text_color_desc; both branches set a color so a recycled view never keeps the other one.
        if (position > 2) {
            holder.itemView.findViewById<TextView>(R.id.tvRank).setTextColor(ContextCompat.getColor(mContext,R.color.text_color_desc))
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvRank).setTextColor(ContextCompat.getColor(mContext,R.color.text_color_FF6200))
        }
        holder.itemView.setOnClickListener {
           NovelDetailActivity.startActivity(mContext,id = bean.id);
        }


    }

    private fun getSpaceWith() = ScreenUtils.dip2px(mContext, 9F)

    private fun getImageWith(): Int = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 37F) - getSpaceWith() * 3) / 4

    private fun getImageHeight() = (getImageWith() * 1.325F).toInt()

    class ViewHolder(view: View): RecyclerView.ViewHolder(view)
}
