/*
 * Adapter base class that keeps its items in dataList and forwards row clicks to an optional
 * listener.
 */
package com.welrara.base.ui.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView Adapter基类：持有数据列表，处理条目点击
 */
abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder>(val mContext: Context) :
    RecyclerView.Adapter<VH>() {

    val dataList: MutableList<T> = mutableListOf()

    private var mItemClickListener: OnItemClickListener<T>? = null

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Subclasses that override onBindViewHolder must call super to keep row clicks; clicks do
        // nothing while no listener is set.
        holder.itemView.setOnClickListener {
            mItemClickListener?.onItemClick(dataList[position], position)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * 设置数据并刷新
     */
    fun setData(sources: List<T>) {
        // Copying first means setData(dataList) does not clear its own source before adding it
        // back.
        val items = ArrayList(sources)
        dataList.clear()
        dataList.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * 追加数据并刷新(加载更多)
     */
    fun addDatas(sources: List<T>) {
        dataList.addAll(sources)
        // Every change redraws the whole list.
        notifyDataSetChanged()
    }

    fun setDataList(sources: List<T>) {
        setData(sources)
    }

    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        this.mItemClickListener = listener
    }

    /**
     * 条目点击
     */
    interface OnItemClickListener<T> {
        fun onItemClick(item: T, position: Int)
    }
}
