/*
 * Renders each FilterItemBean in dataList as a single title chip inflated from
 * adapter_filter_item_layout. The chip is styled by the bean's select flag.
 */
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

class FilterItemAdapter(context: Context) :
    BaseRecyclerAdappter<FilterItemBean, FilterItemAdapter.ViewHolder>(context) {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_filter_item_layout,null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = dataList[position]
        // The name is set before styling and does not depend on select.
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = bean.name
        // Both branches set background and text color, so a recycled chip drops the previous
        // item's styling. Selected chips take the e9e9e9 bordered drawable and text_color_57;
        // others take the eef0f2 drawable and text_color_7.
        if(bean.select) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).setBackgroundResource(R.drawable.bg_1dp_e9e9e9_radius2)
            holder.itemView.findViewById<TextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(mContext, R.color.text_color_57))
        }else{
            holder.itemView.findViewById<TextView>(R.id.tvTitle).setBackgroundResource(R.drawable.bg_eef0f2_radius2)
            holder.itemView.findViewById<TextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(mContext, R.color.text_color_7))
        }
    }
}
