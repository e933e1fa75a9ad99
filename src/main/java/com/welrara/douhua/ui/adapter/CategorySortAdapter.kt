/*
 * Renders CategorySortBean entries as sort-option rows inflated from adapter_category_sort. When a
 * bean's select flag is set, the row shows the ivSelect image and a sub_color title. Otherwise the
 * image is hidden and the title is grey. No click handling is set here, so the flag must be
 * changed elsewhere and the rows rebound for the marked option to move.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.CategorySortBean

class CategorySortAdapter(context: Context) :
    BaseRecyclerViewAdapter<CategorySortBean, CategorySortAdapter.ViewHolder>(context) {

    /**
     * Holds no view references, so the image and title are looked up with findViewById on each
     * bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.adapter_category_sort, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val categorySort = dataList[position]

        // Each branch sets both the image visibility and the title color, so a recycled row never
        // keeps the look of the bean it was last bound to.
        if (categorySort.select) {
            holder.itemView.findViewById<ImageView>(R.id.ivSelect).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvTitle)
                .setTextColor(ContextCompat.getColor(mContext, R.color.sub_color))
        } else {
            // GONE takes the image out of layout, so unselected rows keep no empty space where it
            // would sit.
            holder.itemView.findViewById<ImageView>(R.id.ivSelect).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvTitle)
                .setTextColor(ContextCompat.getColor(mContext, R.color.text_color_6C6C6C))
        }

        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = categorySort.title
    }
}
