/*
 * Shows each BroadCastBean's title in the home broadcast card. The adapter reports a huge item
 * count so the list can keep scrolling, and maps every position back onto the real data with
 * modulo.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.home.BroadCastBean

class HomeBroadcastCardAdapter(context: Context) : BaseRecyclerViewAdapter<BroadCastBean, HomeBroadcastCardAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeBroadcastCardAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_home_broadcast_card, parent, false))
    }

    // Effectively endless list; positions wrap around the data
    override fun getItemCount(): Int {
        return if (dataList.size == 0) 0 else Integer.MAX_VALUE
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // With 3 items, position 7 gives 7 % 3 = 1, which is the second item. Because getItemCount
        // returns 0 for an empty list, this never runs with a size of zero.
        val item = dataList[position % dataList.size]

        holder.itemView.findViewById<TextView>(R.id.tvContent).text = item.title

        holder.itemView.setOnClickListener {
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
