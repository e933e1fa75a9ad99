/*
 * Renders NovelBean entries as rows with a title, a cover image, a brief and a line of tag names.
 * The cover is loaded through GlideUtils.loadNovelImage into ivCover. Tapping a row opens
 * NovelDetailActivity with that novel's id.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.base.utils.GlideUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.NovelBean
import com.welrara.douhua.ui.activity.NovelDetailActivity

class CategoryNovelAdapter(context: Context) :
    BaseRecyclerViewAdapter<NovelBean, CategoryNovelAdapter.ViewHolder>(context) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.adapter_category_novel, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val novel = dataList[position]

        holder.itemView.findViewById<TextView>(R.id.tvNovelTitle).text = novel.title
        GlideUtils.loadNovelImage(novel.cover, holder.itemView.findViewById<ImageView>(R.id.ivCover))
        holder.itemView.findViewById<TextView>(R.id.tvDes).text = novel.brief
        // Each tag name is followed by a space, so tags A and B give "A B ". A null or empty tag
        // list leaves the text empty, which also clears tags left over from a reused row.
        var tagStr = ""
        novel.tags?.forEach {
            tagStr = "${tagStr}${it.name} "
        }
        holder.itemView.findViewById<TextView>(R.id.tvTags).text = tagStr

        // The listener is replaced on every bind and captures this bind's novel. A recycled row
        // therefore opens the book it now shows, not the one it showed before.
        holder.itemView.setOnClickListener {
            NovelDetailActivity.startActivity(mContext, novel.id)
        }
    }
}
