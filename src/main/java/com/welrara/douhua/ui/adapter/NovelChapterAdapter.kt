/*
 * Lists novel chapters (ChapterContentBean) in a RecyclerView. Each bind sets the row's title with
 * line feeds filtered, a length label, and a lock icon whose visibility depends on the item's vip
 * field.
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
import com.welrara.base.utils.StringUtil
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.novel.ChapterContentBean

class NovelChapterAdapter(context: Context) :
    BaseRecyclerViewAdapter<ChapterContentBean, NovelChapterAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_novel_chapter, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Runs the base class's binding first, then overwrites the row's fields from dataList at
        // this position.
        super.onBindViewHolder(holder, position)
        val data = dataList[position]
        // The title goes through StringUtil.filterLineFeed before display.
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = StringUtil.filterLineFeed(data.title)
        // The label is the chapter's length number followed by the 字 suffix, so a length of 3200
        // shows as "3200字".
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = "${data.length}字"
        // Any vip above zero shows the lock; zero or below hides it. Both branches are needed,
        // because a recycled row keeps the visibility left by the item it showed before.
        if (data.vip > 0) {
            holder.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.GONE
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
