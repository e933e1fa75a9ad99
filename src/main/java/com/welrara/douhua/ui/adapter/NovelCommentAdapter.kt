/*
 * Renders a list of novel comments, each row showing the commenter's avatar, name, time, text,
 * author and pinned badges, a like count and a preview of the first reply. Tapping a row opens
 * CommentDetailActivity for that comment's id. Tapping the like area calls changeLike, which sends
 * an add or cancel request through NovelRepository depending on the current liked flag. On success
 * the bound NovelCommentBean is changed in place and the list is refreshed, so onBindViewHolder
 * redraws the like colour, icon and count from the updated fields.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.welrara.base.ext.appToast
import com.welrara.base.ext.convert
import com.welrara.base.ext.execute
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.base.utils.DateUtils
import com.welrara.base.utils.GlideUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.ResultBooleanBean
import com.welrara.douhua.data.protocol.novel.NovelCommentBean
import com.welrara.douhua.data.repository.NovelRepository
import com.welrara.douhua.ui.activity.CommentDetailActivity

import kotlinx.android.synthetic.main.adapter_novel_comment.view.*

class NovelCommentAdapter(context: Context) : BaseRecyclerViewAdapter<NovelCommentBean, NovelCommentAdapter.ViewHolder>(context) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_novel_comment, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = dataList[position]
        GlideUtils.loadCircleImage(item.user.avatar, holder.itemView.ivHead)
        holder.itemView.tvUserName.text = item.user.username
        holder.itemView.tvTime.text = DateUtils.formatTimeFromString(item.created_at)
        holder.itemView.tvCommentContent.text = item.content
        /**
         * author, top and liked are read as flags: any value above zero shows the marker, and zero
         * or below hides it. Both branches set the state because a recycled row keeps whatever the
         * previous row left.
         */
        if(item.author > 0) {
            holder.itemView.tvAuthorFlag.visibility = View.VISIBLE
        } else {
            holder.itemView.tvAuthorFlag.visibility = View.GONE
        }
        if(item.top > 0) {
            holder.itemView.ivTopFlag.visibility = View.VISIBLE
        } else {
            holder.itemView.ivTopFlag.visibility = View.GONE
        }
        /**
         * Prefixing an empty string turns the Int count into text; passing the Int straight to
         * setText would be taken as a string resource id.
         */
        holder.itemView.tvLikeCount.text = "" + item.praise_times
        if(item.liked > 0) {
            holder.itemView.tvLikeCount.setTextColor(ContextCompat.getColor(mContext, R.color.sub_color))
            holder.itemView.ivLike.setImageResource(R.mipmap.icon_like_st)
        } else {
            holder.itemView.tvLikeCount.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_desc))
            holder.itemView.ivLike.setImageResource(R.mipmap.icon_like)
        }
        /**
         * Only the first entry of topReplies is previewed, as "username:content". The total-count
         * label shows only when repliesCount exceeds 1, so a count of 3 shows it and a count of 1
         * hides it, since the preview already covers that reply.
         */
        if(item.topReplies.size > 0) {
            holder.itemView.layReply.visibility = View.VISIBLE
            val replyInfo = item.topReplies[0]
            holder.itemView.tvReplay.text = replyInfo.user.username + ":" + replyInfo.content
            if(item.repliesCount > 1) {
                holder.itemView.tvReplayCount.visibility = View.VISIBLE
                holder.itemView.tvReplayCount.text = "共" + item.repliesCount + "条回复>"
            } else {
                holder.itemView.tvReplayCount.visibility = View.GONE
            }
        } else {
            holder.itemView.layReply.visibility = View.GONE
        }
        /**
         * Both listeners are reassigned on every bind, so a recycled row acts on the item it
         * currently shows.
         */
        holder.itemView.setOnClickListener { view ->
            CommentDetailActivity.startActivity(mContext, item.id)
        }
        holder.itemView.layLike.setOnClickListener { view ->
            changeLike(item)
        }
    }

    // Picks the request from the current state: liked above zero cancels, otherwise adds. Local
    // fields change only when the response reports affected as true; a false result or an error
    // leaves the item untouched and shows a retry toast. Example: liked 1 and praise_times 5
    // become liked 0 and praise_times 4 after a successful cancel.
    private fun changeLike(item: NovelCommentBean) {
        if(item.liked > 0) {
            execute(convert(NovelRepository().cancelCommentLike(item.id)), object : BaseSubscriber<ResultBooleanBean>() {
                override fun onNext(t: ResultBooleanBean) {
                    super.onNext(t)
                    if(t.affected) {
                        item.liked = 0
                        item.praise_times -= 1
                        // The item's position is not tracked here, so the whole list is rebound to
                        // redraw the changed row.
                        notifyDataSetChanged()
                    } else {
                        appToast("取消失败，请重试")
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    appToast("取消失败，请重试")
                }
            })
        } else {
            execute(convert(NovelRepository().addCommentLike(item.id)), object : BaseSubscriber<ResultBooleanBean>() {
                override fun onNext(t: ResultBooleanBean) {
                    super.onNext(t)
                    if(t.affected) {
                        item.liked = 1
                        item.praise_times += 1
                        notifyDataSetChanged()
                    } else {
                        appToast("点赞失败，请重试")
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    appToast("点赞失败，请重试")
                }
            })
        }
    }
}
