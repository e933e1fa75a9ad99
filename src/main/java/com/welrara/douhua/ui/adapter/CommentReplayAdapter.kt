/*
 * Shows replies to a comment as rows with the avatar, user name, formatted time and content.
 * Replies addressed to another reply get the addressee's name in front of the content. Tapping a
 * row opens a popup menu anchored to its time label, offering reply, copy and, when the item's
 * self flag is above zero, delete. Tapping the comment area skips the menu and goes straight to
 * the reply callback. Reply and delete are passed to the OnOtherClickListener given to the
 * constructor, so the host screen does the posting and removing, while copy is handled here with
 * the clipboard and a toast.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welrara.base.ext.appToast
import com.welrara.base.ext.execute
import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.base.utils.DateUtils
import com.welrara.base.utils.GlideUtils
import com.welrara.base.utils.ScreenUtils
import com.welrara.base.utils.SystemUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.novel.NovelCommentReplyBean
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber

import java.util.concurrent.TimeUnit

import rx.Observable

class CommentReplayAdapter(context: Context, private val onOtherClickListener: OnOtherClickListener) : BaseRecyclerViewAdapter<NovelCommentReplyBean, CommentReplayAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentReplayAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_comment_replay, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val item = dataList[position]

        val avatar = item.user.avatar
        GlideUtils.loadCircleImage(avatar, holder.itemView.findViewById(R.id.ivHead))

        holder.itemView.findViewById<TextView>(R.id.tvUserName).text = item.user.username

        val timeStr = DateUtils.formatTimeFromString(item.created_at)
        holder.itemView.findViewById<TextView>(R.id.tvTime).text = timeStr

        // A positive replies_id marks a reply to another reply, so the reply marker and to_user's
        // name go before the content; for example "12" gives the prefixed text and "0" gives the
        // bare content.
        if (item.replies_id.toInt() > 0) {
            holder.itemView.findViewById<TextView>(R.id.tvCommentContent).text = "回复 ${item.to_user.username} : ${item.content}"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvCommentContent).text = item.content
        }

        // The whole row opens the menu, anchored to the time label rather than the row, so the
        // popup's position follows that label.
        holder.itemView.setOnClickListener {
            popDialog(holder.itemView.findViewById<TextView>(R.id.tvTime), item)
        }

        // The comment area calls the reply callback directly, with no popup in between.
        holder.itemView.findViewById<LinearLayout>(R.id.layComment).setOnClickListener {
            onOtherClickListener.onClickReplay(item)
        }
    }

    /**
     * Each tap inflates a fresh menu view and a new PopupWindow. The to-top and detail entries are
     * always hidden here, and delete is shown only for items whose self value is above zero.
     */
    private fun popDialog(view: View, item: NovelCommentReplyBean) {
        val vDialog = LayoutInflater.from(mContext).inflate(R.layout.view_comment_more, null)

        val layReply = vDialog.findViewById<View>(R.id.layReply)
        val layCopy = vDialog.findViewById<View>(R.id.layCopy)
        val layTop = vDialog.findViewById<View>(R.id.layToTop)
        val layDetail = vDialog.findViewById<View>(R.id.layDetail)
        val layDelete = vDialog.findViewById<View>(R.id.layDelete)

        layTop.visibility = View.GONE
        layDetail.visibility = View.GONE

        if (item.self.toInt() > 0) {
            layDelete.visibility = View.VISIBLE
        } else {
            layDelete.visibility = View.GONE
        }

        // The popup spans the full width and wraps its content height; the last argument makes it
        // focusable.
        val window = PopupWindow(vDialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.isOutsideTouchable = false

        window.setOnDismissListener {
            window.dismiss()
        }

        // The window is dismissed at once while the callback waits on the timer, so onClickReplay
        // runs only after the popup has gone.
        layReply.setOnClickListener {
            // Reply callback fires after a 100 ms delay
            Observable.timer(100, TimeUnit.MILLISECONDS)
                    .execute(object : BaseSubscriber<Long>() {
                        override fun onNext(t: Long) {
                            super.onNext(t)

                            onOtherClickListener.onClickReplay(item)
                        }
                    })

            window.dismiss()
        }

        layCopy.setOnClickListener {
            SystemUtils.copyContent(mContext, item.content)
            appToast("复制成功")
            window.dismiss()
        }

        layDelete.setOnClickListener {
            onOtherClickListener.onClickDelete(item)
            window.dismiss()
        }

        // The negative y offset of 60 dp, converted to pixels, lifts the popup above the bottom
        // edge of the time label instead of dropping it below.
        window.showAsDropDown(view, 0, -ScreenUtils.dip2px(mContext, 60f))
    }

    /**
     * The host implements this interface to carry out deletes and replies for the item that was
     * tapped.
     */
    interface OnOtherClickListener {
        fun onClickDelete(item: NovelCommentReplyBean)
        fun onClickReplay(item: NovelCommentReplyBean)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
