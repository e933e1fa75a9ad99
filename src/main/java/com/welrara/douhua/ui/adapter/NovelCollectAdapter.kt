/*
 * Lists collected novels, each with cover, title, author, latest chapter title and an unread
 * marker. A tap on the row opens ReadActivity for the item's novel_id. A tap on the more icon is
 * handed to the OnClickItemMore passed in at construction. Spacing is set per row, with extra top
 * margin on the first row only.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.base.utils.GlideUtils
import com.welrara.base.utils.ScreenUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.novel.NovelCollectBean
import com.welrara.douhua.ui.activity.ReadActivity

/**
 * onClickItemMore receives every more-icon tap. The adapter decides nothing about what the tap
 * does.
 */
class NovelCollectAdapter(context: Context, private val onClickItemMore: OnClickItemMore) :
    BaseRecyclerViewAdapter<NovelCollectBean, NovelCollectAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_collect_novel, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.tvNovelTitle).text = item.novel.title
        val coverUrl = item.novel.cover
        // The cover URL and the target ImageView are handed to GlideUtils.loadNovelImage.
        GlideUtils.loadNovelImage(coverUrl, holder.itemView.findViewById(R.id.ivCover))
        holder.itemView.findViewById<TextView>(R.id.tvAuthor).text = "作者：${item.novel.user.username}"
        holder.itemView.findViewById<TextView>(R.id.tvChapterTitle).text = "最新章节：${item.novel.last_chapter_title}"
        // item.red above zero shows the unread marker; zero or below hides it. Both states are set
        // so recycled rows don't keep a stale marker.
        if (item.red > 0) {
            holder.itemView.findViewById<ImageView>(R.id.ivUnRead).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivUnRead).visibility = View.GONE
        }
        // The listener is replaced on each bind and captures this item, so a recycled row always
        // opens the novel it now shows.
        holder.itemView.setOnClickListener {
            ReadActivity.startActivity(mContext, item.novel_id)
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The row fills the width, and its height
        // wraps its content.
        val layoutParams = RelativeLayout.LayoutParams(-1, -2)
        // Position 0 gets a 24dp top and 16dp bottom margin. Every later row gets top 0 and bottom
        // 16dp, so between rows the gap is 16dp.
        if (position == 0) {
            layoutParams.topMargin = ScreenUtils.dip2px(mContext, 24f)
            layoutParams.bottomMargin = ScreenUtils.dip2px(mContext, 16f)
        } else {
            layoutParams.topMargin = 0
            layoutParams.bottomMargin = ScreenUtils.dip2px(mContext, 16f)
        }
        // New LayoutParams are built on each bind, so margins from the row's earlier position
        // can't carry over.
        holder.itemView.layoutParams = layoutParams
        holder.itemView.findViewById<ImageView>(R.id.ivMore).setOnClickListener {
            // The callback gets the item and the position this row was bound at. Rows bound
            // earlier keep that position until they are bound again.
            onClickItemMore.onClick(item, position)
        }
    }

    /**
     * Implemented by the adapter's owner to handle the more-icon tap for a given collected novel.
     */
    interface OnClickItemMore {
        fun onClick(item: NovelCollectBean, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
