/*
 * Shows NotifyBean notifications in a RecyclerView. Each row is inflated from adapter_notify, then
 * filled with the title, time and content of the item at its position in the base adapter's
 * dataList.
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
import com.welrara.douhua.data.protocol.me.NotifyBean

class NotifyAdapter(context: Context) :
    BaseRecyclerViewAdapter<NotifyBean, NotifyAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false lets RecyclerView attach the row itself. The parent is still given so the
        // layout's size params are used.
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_notify, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = dataList[position]
        // The views are looked up on each bind, because ViewHolder keeps no references to them.
        // created_at is shown as given, without formatting.
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = data.title
        holder.itemView.findViewById<TextView>(R.id.tvTime).text = data.created_at
        holder.itemView.findViewById<TextView>(R.id.tvContent).text = data.content
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
