package com.brabedex.doufu.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brabedex.doufu.R
import com.brabedex.doufu.model.FilterItemBean

/**
 * Sort orders of the category list; the chosen one is shown in the accent colour.
 */
class OrderItemAdapter(context: Context) :
    BaseRecyclerAdappter<FilterItemBean, OrderItemAdapter.ViewHolder>(context) {
    /**
     * The holder caches no views, so the title is looked up on each bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_filter_item_layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every bind sets one of the two colours, because reused holders would otherwise keep the
     * colour of an earlier row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = dataList[position]
        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = bean.name
        if (bean.select) {
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_57))
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_7))
        }
    }
}
