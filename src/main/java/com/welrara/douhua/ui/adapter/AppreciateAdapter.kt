/*
 * Shows a list of integers in a RecyclerView with one row per value. Each row is inflated from
 * adapter_appreciate and shows the number as text in its tvTitle view.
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

class AppreciateAdapter(context: Context) :
    BaseRecyclerViewAdapter<Int, AppreciateAdapter.ViewHolder>(context) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.adapter_appreciate, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val appreciateData = dataList[position]
        // The Int is shown through toString, so 5 appears as "5" with no formatting. The
        // ViewHolder keeps no view references, so tvTitle is looked up again on every bind.
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = appreciateData.toString()
    }
}
