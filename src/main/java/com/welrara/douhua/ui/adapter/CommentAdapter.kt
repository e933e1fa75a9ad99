/*
 * Renders a list of novel comments in a RecyclerView, one row per NovelCommentBean from the base
 * adapter's dataList. Each bind fills the row from the bean's fields and treats its integer flags
 * as on when above zero. Row taps go to the OnOtherClickListener or open CommentDetailActivity by
 * comment id. Tapping the whole row opens a popup menu whose delete and pin entries depend on the
 * comment's self and author flags.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.welrara.base.ext.appToast
import com.welrara.base.ext.execute
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.base.utils.DateUtils
import com.welrara.base.utils.GlideUtils
import com.welrara.base.utils.ScreenUtils
import com.welrara.base.utils.SystemUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.novel.NovelCommentBean
import com.welrara.douhua.ui.activity.CommentDetailActivity

import kotlinx.android.synthetic.main.adapter_comment.view.*

import rx.Observable

import java.util.concurrent.TimeUnit

/**
 * The listener is held for the adapter's lifetime and receives the bean exactly as it was at bind
 * time.
 */
class CommentAdapter(context: Context, private val onOtherClickListener: OnOtherClickListener) : BaseRecyclerViewAdapter<NovelCommentBean, CommentAdapter.ViewHolder>(context) {


    /**
     * The adapter never changes a bean itself, so a new like count, pin state or removal appears
     * only after the caller updates dataList and rebinds.
     */
    interface OnOtherClickListener {
        fun onClickComment(item: NovelCommentBean)
        fun onClickLike(item: NovelCommentBean)
        fun onClickDelete(item: NovelCommentBean)
        fun onClickToTop(item: NovelCommentBean)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_comment, parent, false))
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val item = dataList[position]
        GlideUtils.loadCircleImage(item.user.avatar, holder.itemView.ivHead)
        holder.itemView.tvUserName.text = item.user.username
        holder.itemView.tvTime.text = DateUtils.formatTimeFromString(item.created_at)
        holder.itemView.tvCommentContent.text = item.content
        // Each integer flag counts as set only when it is above zero, so 0 and negative values
        // both hide the marker.
        if (item.author > 0) {
            holder.itemView.tvAuthorFlag.visibility = View.VISIBLE
        } else {
            holder.itemView.tvAuthorFlag.visibility = View.GONE
        }
        if (item.top > 0) {
            holder.itemView.ivTopFlag.visibility = View.VISIBLE
        } else {
            holder.itemView.ivTopFlag.visibility = View.GONE
        }
        // A count of 0 hides the label, while praise_times of 3 shows "3".
        if (item.praise_times > 0) {
            holder.itemView.tvLikeCount.visibility = View.VISIBLE
            holder.itemView.tvLikeCount.text = item.praise_times.toString()
        } else {
            holder.itemView.tvLikeCount.visibility = View.GONE
        }
        // The liked colour is applied even when the count is hidden, so it is correct again once
        // the count becomes visible.
        if (item.liked > 0) {
            holder.itemView.tvLikeCount.setTextColor(ContextCompat.getColor(mContext, R.color.sub_color))
            holder.itemView.ivLike.setImageResource(R.mipmap.icon_like_st)
        } else {
            holder.itemView.tvLikeCount.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_desc))
            holder.itemView.ivLike.setImageResource(R.mipmap.icon_like)
        }

        // Only the first entry of topReplies is shown, and the total comes from repliesCount,
        // which is a separate field from the list size.
        if (item.topReplies.size > 0) {
            holder.itemView.layReply.visibility = View.VISIBLE
            val firstItem = item.topReplies[0]
            holder.itemView.tvReplay.text = firstItem.user.username + ":" + firstItem.content
            // With repliesCount 5 the total label shows 5; with repliesCount 1 it stays hidden,
            // since that single reply is already shown.
            if (item.repliesCount > 1) {
                holder.itemView.tvReplayCount.visibility = View.VISIBLE
                holder.itemView.tvReplayCount.text = "共${item.repliesCount}条回复>"
            } else {
                holder.itemView.tvReplayCount.visibility = View.GONE
            }
        } else {
            holder.itemView.layReply.visibility = View.GONE
        }

        // Listeners are set again on every bind because holders are reused, so each closure
        // captures the item for the current position.
        holder.itemView.layComment.setOnClickListener {
            onOtherClickListener.onClickComment(item)
        }
        // The menu is anchored to tvTime, not to the whole row.
        holder.itemView.setOnClickListener {
            popDialog(holder.itemView.tvTime, item)
        }
        holder.itemView.layReply.setOnClickListener {
            CommentDetailActivity.startActivity(mContext, item.id)
        }
        holder.itemView.layLike.setOnClickListener {
            onOtherClickListener.onClickLike(item)
        }
    }

    /**
     * A new popup and content view are built on every call, so nothing is shared between menus.
     */
    private fun popDialog(view: View, item: NovelCommentBean) {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.view_comment_more, null)
        val layComment = contentView.findViewById<View>(R.id.layComment)
        val layCopy = contentView.findViewById<View>(R.id.layCopy)
        val layDetail = contentView.findViewById<View>(R.id.layDetail)
        val layDelete = contentView.findViewById<View>(R.id.layDelete)
        val layToTop = contentView.findViewById<View>(R.id.layToTop)
        val tvToTop = contentView.findViewById<TextView>(R.id.tvToTop)
        if (item.top > 0) {
            tvToTop.text = "取消置顶"
        } else {
            tvToTop.text = "置顶"
        }
        // Delete is shown only when self is set, and pin only when self and author are both set;
        // for any other comment both stay hidden.
        if (item.self > 0) {
            layDelete.visibility = View.VISIBLE
            if (item.author > 0) {
                layToTop.visibility = View.VISIBLE
            } else {
                layToTop.visibility = View.GONE
            }
        } else {
            layDelete.visibility = View.GONE
            layToTop.visibility = View.GONE
        }
        val popupWindow = PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        popupWindow.isOutsideTouchable = false
        popupWindow.setOnDismissListener {
            popupWindow.dismiss()
        }
        layComment.setOnClickListener {
            // The comment callback fires 100 ms later, and the dismiss on the next line runs
            // first, so the popup has already closed when the callback runs.
            Observable.timer(100, TimeUnit.MILLISECONDS)
                .execute(object : BaseSubscriber<Long>() {
                    override fun onNext(t: Long) {
                        super.onNext(t)
                        onOtherClickListener.onClickComment(item)
                    }

                })
            popupWindow.dismiss()
        }
        layCopy.setOnClickListener {
            // Copies the comment text and shows a confirmation toast before closing the menu.
            SystemUtils.copyContent(mContext, item.content)
            appToast("复制成功")
            popupWindow.dismiss()
        }
        layDetail.setOnClickListener {
            CommentDetailActivity.startActivity(mContext, item.id)
            popupWindow.dismiss()
        }
        layDelete.setOnClickListener {
            onOtherClickListener.onClickDelete(item)
            popupWindow.dismiss()
        }
        layToTop.setOnClickListener {
            onOtherClickListener.onClickToTop(item)
            popupWindow.dismiss()
        }
        // The negative y offset moves the popup 60 dp up from the anchor's bottom edge; on a
        // screen with density 3 that is -180 px.
        popupWindow.showAsDropDown(view, 0, -ScreenUtils.dip2px(mContext, 60f))
    }

    /**
     * The holder keeps no fields, and rows are reached through the synthetic view lookups on
     * itemView.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
