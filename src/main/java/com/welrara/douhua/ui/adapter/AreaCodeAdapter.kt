/*
 * Renders a list of AreaCode entries as rows inflated from adapter_area_code. Each row shows the
 * entry's name beside its dialing number.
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
import com.welrara.douhua.constant.AreaCode

class AreaCodeAdapter(context: Context) :
    BaseRecyclerViewAdapter<AreaCode, AreaCodeAdapter.ViewHolder>(context) {

    /**
     * Holds only the row view, so both text views are found again with findViewById on each bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.adapter_area_code, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val areaCode = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.tvCountry).text = areaCode.name
        // The string template puts a plus sign before the number, so a num of 86 shows as "+86".
        holder.itemView.findViewById<TextView>(R.id.tvCountryCode).text = "+${areaCode.num}"
    }
}
