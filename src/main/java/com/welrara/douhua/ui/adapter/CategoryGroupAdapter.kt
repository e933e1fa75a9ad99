/*
 * Renders CategoryBean entries as group rows whose look depends on each bean's select flag. A
 * selected row shows the laySelect marker, a main background and the sub_color title, while other
 * rows hide the marker and use grey colors. The adapter only reads the flag and sets no click
 * listener, so callers must change the beans and rebind rows to move the selection.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.CategoryBean

class CategoryGroupAdapter(context: Context) :
    BaseRecyclerViewAdapter<CategoryBean, CategoryGroupAdapter.ViewHolder>(context) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.adapter_category_group, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val categoryBean = dataList[position]

        // Both branches set the same three things: marker visibility, row background and title
        // color. RecyclerView reuses row views, so a row last bound to a selected bean would keep
        // its highlight if the unselected branch skipped any of them.
        if (categoryBean.select) {
            holder.itemView.findViewById<View>(R.id.laySelect).visibility = View.VISIBLE
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.fg_main_color))
            holder.itemView.findViewById<TextView>(R.id.tvTitle).setTextColor(
                ContextCompat.getColor(mContext, R.color.sub_color))
        } else {
            // GONE rather than INVISIBLE, so the marker takes no layout space on unselected rows.
            holder.itemView.findViewById<View>(R.id.laySelect).visibility = View.GONE
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_color_F5F5F7))
            holder.itemView.findViewById<TextView>(R.id.tvTitle).setTextColor(
                ContextCompat.getColor(mContext, R.color.text_color_6C6C6C))
        }

        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = categoryBean.name
    }
}
