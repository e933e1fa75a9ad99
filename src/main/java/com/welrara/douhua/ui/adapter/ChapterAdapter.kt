/*
 * Binds chapter records into rows of one shared layout and picks each row's status label, date
 * text and right-hand control from the adapter's dataType and the item's fields.
 * onCreateViewHolder inflates the row, and onBindViewHolder fills it from the base adapter's
 * dataList. Taps go to the OnAdapterClick callback given at construction, along with the position
 * captured at bind time.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.base.utils.DateUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.write.MyNovelChapterBean

import kotlinx.android.synthetic.main.adapter_chapter_draft.view.*

class ChapterAdapter(context: Context, val dataType: Int, private val onAdapterClick: OnAdapterClick) : BaseRecyclerViewAdapter<MyNovelChapterBean, ChapterAdapter.ViewHolder>(context) {
    // Holds no fields; the row's views are reached through synthetic accessors on itemView.
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.adapter_chapter_draft, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = dataList[position]
        // A null or empty title shows the placeholder "未命名" instead of a blank row.
        holder.itemView.tvTitle.text = if (item.title.isNullOrEmpty()) {
            "未命名"
        } else {
            "${item.title}"
        }

        // dataType 3 shows the more icon, hides the delete area, and labels the time as an update
        // alongside new_length.
        if (dataType == 3) {
            holder.itemView.tvDesc.text = ""
            holder.itemView.ivMore.visibility = View.VISIBLE
            holder.itemView.layDelete.visibility = View.GONE
            holder.itemView.tvDesc.text = "更新：${DateUtils.utc2Local(item.updated_at)}·数字${item.new_length}"
        } else if (dataType == 1) {
            //本地
            if (item.local_id > 0) {
                // A positive local_id marks the chapter with the orange "未同步" label; zero or a
                // negative id hides the label.
                holder.itemView.tvState.visibility = View.VISIBLE
                holder.itemView.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_FF4400))
                holder.itemView.tvState.text = "未同步"
            } else {
                holder.itemView.tvState.visibility = View.GONE
            }
            holder.itemView.tvDesc.text = "更新：${DateUtils.utc2Local(item.updated_at)}·数字${item.new_length}"
            holder.itemView.ivMore.visibility = View.GONE
            holder.itemView.layDelete.visibility = View.VISIBLE
        } else {
            holder.itemView.ivMore.visibility = View.GONE
            holder.itemView.layDelete.visibility = View.VISIBLE
            // Falls back to created_at when updated_at is null or empty, so a chapter that was
            // never updated still shows its creation time.
            var time = if (item.updated_at.isNullOrEmpty()) item.created_at else item.updated_at
            // submit 1 and 2 show a coloured state label and new_length; any other value hides the
            // label and shows length instead.
            if (item.submit == 1) {
                holder.itemView.tvState.visibility = View.VISIBLE
                holder.itemView.tvState.text = "审核中"
                holder.itemView.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.sub_color))
                holder.itemView.tvDesc.text = "发布：${DateUtils.utc2Local(time)}·数字${item.new_length}"
            } else if (item.submit == 2) {
                holder.itemView.tvState.visibility = View.VISIBLE
                holder.itemView.tvState.text = "未通过"
                holder.itemView.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_FF4400))
                holder.itemView.tvDesc.text = "发布：${DateUtils.utc2Local(time)}·数字${item.new_length}"
            } else {
                holder.itemView.tvState.visibility = View.GONE
                holder.itemView.tvDesc.text = "发布：${DateUtils.utc2Local(time)}·数字${item.length}"
            }
        }

        // Listeners are set again on every bind, so a recycled row reports its current item and
        // position.
        holder.itemView.setOnClickListener {
            onAdapterClick.onClickItem(item, position)
        }
        holder.itemView.layDelete.setOnClickListener {
            onAdapterClick.onClickRightBtn(item, position)
        }
        // Both ivMore and layDelete call onClickRightBtn; each dataType branch leaves only one of
        // them visible.
        holder.itemView.ivMore.setOnClickListener {
            onAdapterClick.onClickRightBtn(item, position)
        }
    }

    // The owner implements this interface; onClickRightBtn serves both the delete area and the
    // more icon.
    interface OnAdapterClick {
        fun onClickItem(item: MyNovelChapterBean, position: Int)
        fun onClickRightBtn(item: MyNovelChapterBean, position: Int)
    }
}
