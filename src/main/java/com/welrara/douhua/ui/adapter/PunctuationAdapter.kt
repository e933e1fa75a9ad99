/*
 * Shows a list of plain strings as tappable rows. A tap reports the row's position and text to the
 * OnClickItem callback given in the constructor, leaving the reaction to the caller.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.douhua.R

import kotlinx.android.synthetic.main.adapter_punctuation.view.*

class PunctuationAdapter(context: Context, private val onClickItem: OnClickItem) : BaseRecyclerViewAdapter<String, PunctuationAdapter.ViewHolder>(context) {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_punctuation, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val title = dataList[position]
        holder.itemView.tvTitle.text = title
        /**
         * The listener is replaced on each bind, so a recycled row reports the string it currently
         * shows.
         */
        holder.itemView.setOnClickListener {
            onClickItem.onClick(position, title)
        }
    }

    // Receives the position first, then the displayed string.
    interface OnClickItem{
        fun onClick(position: Int, title: String)
    }
}
