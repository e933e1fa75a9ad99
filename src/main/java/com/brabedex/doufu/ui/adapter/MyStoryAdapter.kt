/*
 * Lists the user's stories as rows showing title, update time, audit state and an optional preview
 * link. onBindViewHolder maps audit_status to a label and color. It shows tvPreview only when
 * status is 1 and is_recommend is 1. Three click targets are wired: the preview opens
 * StoryDetailsActivity, the row opens StoryCodeActivity, and layMore reports the item to
 * onRightBtnClickListener, which the owner sets.
 */
package com.brabedex.doufu.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brabedex.doufu.R
import com.brabedex.doufu.ktexpand.format
import com.brabedex.doufu.model.novel.bean.NovelDetailBean
import com.brabedex.doufu.ui.activity.story.StoryCodeActivity
import com.brabedex.doufu.ui.activity.story.StoryDetailsActivity
import com.brabedex.doufu.util.TimeDateFunction

class MyStoryAdapter(context: Context) :
    BaseRecyclerAdappter<NovelDetailBean, MyStoryAdapter.ViewHolder>(context) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_story,null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        // update_time is multiplied by 1000 before TimeDateFunction.toDateTime formats it.
        holder.itemView.findViewById<TextView>(R.id.tvTime).text =
            "更新：${TimeDateFunction.toDateTime(item.update_time * 1000)}"
        // Each handled status sets both color and text. A status outside 0 to 3 matches no branch
        // and leaves tvState as it was.
        when (item.audit_status) {
            0 -> {
                holder.itemView.findViewById<TextView>(R.id.tvState).setTextColor(ContextCompat.getColor(mContext, R.color.text_color_8993A3))
                holder.itemView.findViewById<TextView>(R.id.tvState).text = "已发布 阅读：${item.read_times.toInt().format()}"
            }
            1 -> {
                holder.itemView.findViewById<TextView>(R.id.tvState).setTextColor(ContextCompat.getColor(mContext, R.color.text_color_8993A3))
                holder.itemView.findViewById<TextView>(R.id.tvState).text = "未发布"
            }
            2 -> {
                holder.itemView.findViewById<TextView>(R.id.tvState).setTextColor(Color.parseColor("#46BDA8"))
                holder.itemView.findViewById<TextView>(R.id.tvState).text = "审核中"
            }
            3 -> {
                holder.itemView.findViewById<TextView>(R.id.tvState).setTextColor(ContextCompat.getColor(mContext, R.color.text_color_57))
                holder.itemView.findViewById<TextView>(R.id.tvState).text = "审核未通过"
            }
        }

        // Visibility is set in both branches because row views are reused across items.
        if (item.status == 1 && item.is_recommend == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvPreview).visibility = View.VISIBLE
        }else{
            holder.itemView.findViewById<TextView>(R.id.tvPreview).visibility = View.GONE
        }

        // This listener is attached even while tvPreview is GONE, and it captures this item's id
        // at bind time.
        holder.itemView.findViewById<TextView>(R.id.tvPreview).setOnClickListener {
            StoryDetailsActivity.startActivity(mContext,item.id)
        }

        // The position passed is the one captured when this row was bound. If no listener is set,
        // the tap does nothing.
        holder.itemView.findViewById<LinearLayout>(R.id.layMore).setOnClickListener {
            onRightBtnClickListener?.onClick(item,position)
        }

        holder.itemView.setOnClickListener {
            StoryCodeActivity.startActivity(mContext,item.id)
        }
    }

    /**
     * Callback for the more button, assigned by the owner; it is null by default.
     */
    var onRightBtnClickListener: OnRightBtnClickListener? = null

    /**
     * Receives the tapped story and the adapter position it had at bind time.
     */
    interface OnRightBtnClickListener{
        fun onClick(item: NovelDetailBean, position: Int)
    }
}
