/*
 * Shows each voucher row with its amount converted from hundredths to a decimal, a minimum-spend
 * line only when that minimum is positive, an expiry date, and a selected or unselected icon
 * chosen from the item's select flag. Every row comes from the same layout, and views are looked
 * up by id on each bind.
 */
package com.brabedex.doufu.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brabedex.doufu.R
import com.brabedex.doufu.ui.activity.me.VoucherActivity

class VoucherAdapter(context: Context) : BaseRecyclerAdappter<VoucherActivity.VoucherBean, VoucherAdapter.ViewHolder>(context) {

    class ViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_voucher_layout, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = dataList[position]
        // Amounts are divided by 100 as floats, so 1250 shows as "12.5" and 1000 as "10.0".
        holder.itemView.findViewById<TextView>(R.id.tvAmount).text = (bean.amount / 100f).toString()
        // A zero or negative minimum hides the description with GONE, so it takes up no space in
        // the row.
        if (bean.min_amount > 0) {
            holder.itemView.findViewById<TextView>(R.id.tvDesc).text = "满${bean.min_amount / 100f}元可用"
            holder.itemView.findViewById<TextView>(R.id.tvDesc).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvDesc).visibility = View.GONE

        }
        holder.itemView.findViewById<TextView>(R.id.tvTime).text = "有效期至：${bean.expire_date}"

        // Both branches set the icon on every bind, so a reused holder never keeps the previous
        // item's selection state.
        if (bean.select) {
            holder.itemView.findViewById<ImageView>(R.id.ivSelect).setBackgroundResource(R.drawable.icon_voucher_st)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivSelect).setBackgroundResource(R.drawable.icon_voucher)
        }
    }
}
