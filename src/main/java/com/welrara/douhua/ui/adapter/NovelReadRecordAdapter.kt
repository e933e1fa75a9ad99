/*
 * Lists reading-history records, each row showing the novel's cover, title, author and the chapter
 * the reader reached. Tapping a row opens ReadActivity with the record's novel_id. Tapping the
 * more icon hands the record and its position to the OnClickItemMore callback supplied by the
 * caller, which decides what to do next.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.base.utils.GlideUtils
import com.welrara.base.utils.ScreenUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.novel.NovelRecordBean
import com.welrara.douhua.ui.activity.ReadActivity

import kotlinx.android.synthetic.main.adapter_collect_novel.view.*

class NovelReadRecordAdapter(context: Context, private val onClickItemMore: OnClickItemMore): BaseRecyclerViewAdapter<NovelRecordBean, NovelReadRecordAdapter.ViewHolder>(context) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_collect_novel, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = dataList[position]
        holder.itemView.tvNovelTitle.text = item.novel.title
        GlideUtils.loadNovelImage(item.novel.cover, holder.itemView.ivCover)
        holder.itemView.tvAuthor.text = "作者：" +item.novel.user.username
        holder.itemView.tvChapterTitle.text = "读至：" + item.chapter_title
        holder.itemView.setOnClickListener { ReadActivity.startActivity(mContext, item.novel_id) }
        // The first item gets extra top spacing
        var params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        /**
         * New params are built on every bind, so a recycled view that once sat at position 0 drops
         * its 24dp top margin. Every row keeps a 16dp bottom margin, converted to pixels by
         * ScreenUtils.dip2px.
         */
        if(position == 0) {
            params.topMargin = ScreenUtils.dip2px(mContext, 24F)
            params.bottomMargin = ScreenUtils.dip2px(mContext, 16F)
        } else {
            params.topMargin = 0
            params.bottomMargin = ScreenUtils.dip2px(mContext, 16F)
        }
        holder.itemView.layoutParams = params

        holder.itemView.ivMore.setOnClickListener {
            // The position passed is the one captured when this row was bound.
            onClickItemMore.onClick(item, position)
        }
    }

    // Implemented by the owning screen to react to the more icon of a record.
    interface OnClickItemMore {
        fun onClick(item: NovelRecordBean, position: Int)
    }
}
