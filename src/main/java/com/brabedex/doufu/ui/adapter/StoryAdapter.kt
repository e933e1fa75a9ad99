/*
 * Binds each NovelDetailBean from the base adapter's dataList into a row inflated from
 * adapter_story. A row shows the title, a whitespace-free description, the author's grade and
 * circular avatar, a read count and at most two tag chips. Tapping a chip passes that tag's name
 * to TagsUtil.openWeexTagActivity, and tapping anywhere else on the row opens StoryDetailsActivity
 * with the item's id.
 */
package com.brabedex.doufu.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brabedex.doufu.R
import com.brabedex.doufu.ktexpand.format
import com.brabedex.doufu.model.novel.bean.NovelDetailBean
import com.brabedex.doufu.ui.activity.story.StoryDetailsActivity
import com.brabedex.doufu.ui.view.UserGradeView
import com.brabedex.doufu.util.GlideUtil
import com.brabedex.doufu.util.TagsUtil

class StoryAdapter(context: Context) : BaseRecyclerAdappter<NovelDetailBean, StoryAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_story, null)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        // Every run of whitespace is removed, newlines included, so "a b\nc" is shown as "abc".
        holder.itemView.findViewById<TextView>(R.id.tvContent).text = item.description.replace("""\s+""".toRegex(), "")
        holder.itemView.findViewById<UserGradeView>(R.id.layUserGrade).setData(item.user, false)

        GlideUtil.displayCircleImage(holder.itemView.findViewById(R.id.ivHead), item.user.head)
        // read_times is turned into an Int before format() is applied, and the result gets the 阅读
        // suffix.
        holder.itemView.findViewById<TextView>(R.id.tvReadTime).text = "${item.read_times.toInt().format()}阅读"

        val tagList = item.tags
        val tagCount = tagList.size
        // Only the first two tags are shown and any further tags are ignored. Every branch sets
        // the visibility of both chips because a recycled holder may still show chips from the
        // item it held before.
        if (tagList.isNotEmpty() && tagCount > 0) {
            holder.itemView.findViewById<TextView>(R.id.tvTag1).apply {
                visibility = View.VISIBLE
                text = tagList[0].name
            }.setOnClickListener {
                TagsUtil.openWeexTagActivity(mContext, tagList[0].name, 18, 1)
            }
            if (tagCount > 1) {
                holder.itemView.findViewById<TextView>(R.id.tvTag2).apply {
                    visibility = View.VISIBLE
                    text = tagList[1].name
                }.setOnClickListener {
                    TagsUtil.openWeexTagActivity(mContext, tagList[1].name, 18, 1)
                }
            } else {
                // INVISIBLE rather than GONE keeps the chip's space in the layout, so a row with
                // one tag keeps the same layout as a row with two.
                holder.itemView.findViewById<TextView>(R.id.tvTag2).visibility = View.INVISIBLE
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvTag1).visibility = View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvTag2).visibility = View.INVISIBLE
        }

        // The listener is set again on every bind, so it always captures the item now at this
        // position rather than an earlier one.
        holder.itemView.setOnClickListener { StoryDetailsActivity.startActivity(mContext, item.id) }
    }

    class ViewHolder : RecyclerView.ViewHolder {
        constructor(view: View) : super(view)
    }


}
