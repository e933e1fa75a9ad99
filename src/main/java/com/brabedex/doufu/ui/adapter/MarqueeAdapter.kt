/*
 * Displays a list of plain strings, one per row, each bound into the tvContent view of
 * adapter_marquee.
 */
package com.brabedex.doufu.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brabedex.doufu.R

class MarqueeAdapter(context: Context) :
    BaseRecyclerAdappter<String, MarqueeAdapter.ViewHolder>(context) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_marquee,null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The row text is the string at this position as it stands, with no formatting or click
        // handling.
        holder.itemView.findViewById<TextView>(R.id.tvContent).text = dataList[position]
    }
}
