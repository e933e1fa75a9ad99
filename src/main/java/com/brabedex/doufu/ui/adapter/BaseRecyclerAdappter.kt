/*
 * A generic RecyclerView adapter base that holds a mutable item list and reports its size as the
 * item count. On each bind it attaches a click handler that passes the item and position to an
 * optional listener. Subclasses create and fill the view holders. They should call
 * super.onBindViewHolder to keep click delivery.
 */
package com.brabedex.doufu.ui.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract  class BaseRecyclerAdappter<T, VH : RecyclerView.ViewHolder>
    (val mContext: Context) : RecyclerView.Adapter<VH>() {
    var dataList: MutableList<T> = ArrayList()

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                if (mOnItemClickListener != null) {
                    // The position is the one captured at bind time, and the item is read from
                    // dataList when the click happens.
                    mOnItemClickListener!!.onClick(dataList[position], position)
                }
            }
        })
    }

    fun setData(sources: List<T>) {
        // Stores the caller's list itself rather than a copy, so later addData calls change that
        // same list.
        dataList = sources as MutableList<T>
        notifyDataSetChanged()
    }

    fun addData(sources: List<T>) {
        dataList.addAll(sources)
        notifyDataSetChanged()
    }

    fun addData(source: T) {
        dataList.add(source)
        notifyDataSetChanged()
    }

    /**
     * The in-projection lets a listener written for a supertype of T be registered.
     */
    var mOnItemClickListener: OnItemClickListener<in T>? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener<in T>) {
        mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener<T> {
        fun onClick(item: T, position: Int)
    }
}
