/*
 * Lists AreaCode entries, each row showing the country name and the code with a plus sign in
 * front. The list and the base binding come from BaseRecyclerViewAdapter.
 */
package com.brabedex.doufu.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brabedex.doufu.R
import com.brabedex.doufu.constant.AreaCode
import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter

class AreaCodeAdapter(context: Context) : BaseRecyclerViewAdapter<AreaCode, AreaCodeAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate =
            LayoutInflater.from(mContext).inflate(R.layout.adapter_area_code, parent, false)
        return ViewHolder(inflate)
    }

    /**
     * Holds no view references, so onBindViewHolder looks the text views up on every bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * Keeps the base adapter's own binding before this row's text is filled in.
         */
        super.onBindViewHolder(holder, position)
        val bean = dataList[position]
        val textView = holder.itemView.findViewById<TextView>(R.id.tvCountry)
        textView.text = bean.name
        /**
         * The code is shown with a plus sign, so num 86 displays as "+86".
         */
        holder.itemView.findViewById<TextView>(R.id.tvCountryCode).text = "+"+bean.num
    }
}
