/*
 * Shows each recharge option from MyCoinActivity in a list row: coin label, optional
 * reading-ticket bonus, price and selection state. onCreateViewHolder inflates
 * adapter_coin_option_layout. onBindViewHolder fills that layout from the dataList entry at the
 * bound position, and firstRecharge decides where the ticket bonus appears. Every branch sets
 * visibility and background explicitly, so a reused row never keeps the previous option's look.
 */
package com.brabedex.doufu.ui.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brabedex.doufu.R
import com.brabedex.doufu.ui.activity.me.MyCoinActivity

/**
 * 描述：充值项适配器
 */
class CoinOptionAdapter(context: Context, val firstRecharge: Int) :
    BaseRecyclerAdappter<MyCoinActivity.CoinOption, CoinOptionAdapter.ViewHolder>(context) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_coin_option_layout,null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val option = dataList[position]
        // When firstRecharge is 0, the bonus goes into the coin label and the layFirstRecharge row
        // stays hidden. Any other value keeps the plain coin label and shows the bonus in that
        // separate row, but only when read_ticket is positive.
        if (firstRecharge == 0) {
            if (option.read_ticket > 0) {
                val string = SpannableString("${option.coin}豆币+${option.read_ticket}张阅读券")
                val span = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_color_57))
                // highlight the ticket count that follows "<coin>豆币+"
                val i = option.coin.toString().length + 3
                // For coin 500 and read_ticket 10, the text is 500豆币+10张阅读券 and i is 6. The span
                // then covers indices 6 to 8, which are the digits 10.
                string.setSpan(span, i, i + option.read_ticket.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                holder.itemView.findViewById<TextView>(R.id.tvCoin).text = string
            }else{
                holder.itemView.findViewById<TextView>(R.id.tvCoin).text = "${option.coin}豆币"
            }
            holder.itemView.findViewById<LinearLayout>(R.id.layFirstRecharge).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvCoin).text = "${option.coin}豆币"
            if (option.read_ticket > 0) {
                holder.itemView.findViewById<LinearLayout>(R.id.layFirstRecharge).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvFirstRecharge).text = "首充赠送${option.read_ticket}张阅读券"
            }else{
                holder.itemView.findViewById<LinearLayout>(R.id.layFirstRecharge).visibility = View.GONE
            }
        }

        // The price text is amount divided by 100, followed by 元.
        holder.itemView.findViewById<TextView>(R.id.tvMoney).text = "${option.amount / 100}元"

        // The select flag drives both the check icon and the border drawable, so the two always
        // change together.
        if (option.select) {
            holder.itemView.findViewById<ImageView>(R.id.ivSelect).visibility = View.VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.layItem).setBackgroundResource(R.drawable.bg_1dp_fe6e6e_radius4)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivSelect).visibility = View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.layItem).setBackgroundResource(R.drawable.bg_1dp_e8e8e8_radius4)
        }
    }
}
