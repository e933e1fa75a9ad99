/*
 * Binds chapters in the compact adapter_novel_chapter_simple layout. Each row shows only the
 * title, after StringUtil.filterLineFeed. Length and vip are ignored, and rows come from the base
 * adapter's dataList.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.base.utils.StringUtil
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.novel.ChapterContentBean

class NovelChapterSimpleAdapter(context: Context) : BaseRecyclerViewAdapter<ChapterContentBean, NovelChapterSimpleAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_novel_chapter_simple, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Indexes dataList with the position RecyclerView passes in. The base adapter's item count
        // must therefore match dataList.
        val data = dataList.get(position)
        // The title is the only field written, so no other view in the row is reset on rebind.
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = StringUtil.filterLineFeed(data.title)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
