/*
 * Fills RecyclerView rows from novel comments, showing the commenter's avatar, medal and grade, a
 * timestamp with an optional article title, the like count and state, optional text, an optional
 * image, and a preview of up to two replies with a total-count label. Taps are handled outside the
 * row: the like area goes to the OnClickPraiseListener passed in, the avatar opens the user page,
 * the image opens ShowPicActivity, and the row itself opens a comment detail page through
 * SimpleWeexActivity. The adapter never changes has_liked or like_times itself, so a row only
 * changes after the caller updates the item and rebinds it.
 */
package com.brabedex.doufu.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.brabedex.doufu.R
import com.brabedex.doufu.ktexpand.setTextWithAt
import com.brabedex.doufu.model.novel.bean.ImageBean
import com.brabedex.doufu.model.novel.bean.NovelCommentBean
import com.brabedex.doufu.model.novel.bean.NovelCommentReplyBean
import com.brabedex.doufu.ui.activity.ShowPicActivity
import com.brabedex.doufu.ui.activity.UserDetailActivity
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity
import com.brabedex.doufu.ui.view.UserGradeView
import com.brabedex.doufu.util.DiaobaoUtil
import com.brabedex.doufu.util.GlideUtil
import com.brabedex.doufu.util.GsonUtil

import java.util.HashMap

class NovelHotCommentAdapter(context: Context, private val authorId: String, private val onClickPraiseListener: OnClickPraiseListener) : BaseRecyclerAdappter<NovelCommentBean, NovelHotCommentAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_novel_comment, null))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = dataList.get(position)
        GlideUtil.displayCircleImage(holder.itemView.findViewById<ImageView>(R.id.ivUserHead), item.user.icon)
        GlideUtil.displayCircleImage(holder.itemView.findViewById<ImageView>(R.id.ivUserMedal), item.user.medal)
        // Passes true only when the commenter's userId equals the authorId given to the
        // constructor.
        holder.itemView.findViewById<UserGradeView>(R.id.layUserGrade).setData(item.user, if (authorId == item.user.userId) true else false)
        // Example: with an article whose origin_title is "Ch.1", the text is the converted time, a
        // space, then " . Ch.1"; with no article or an empty title, it is only the time and a
        // trailing space.
        holder.itemView.findViewById<TextView>(R.id.tvUpdateTime).text = DiaobaoUtil.seconds2TimeString(item.update_time) + " " + (if (item.article != null && item.article.origin_title.length > 0) (" . " + item.article.origin_title) else "")
        holder.itemView.findViewById<TextView>(R.id.tvPraise).text = item.like_times.toString()
        if (item.content_image != null && item.content_image != "") {
            // content_image is written back to JSON text with fastjson and then parsed with Gson
            // to get an ImageBean.
            var image = GsonUtil.parseJsonWithGson(JSON.toJSONString(item.content_image), ImageBean::class.java)
            if (image != null) {
                // Width is capped at 200, and height is scaled to keep the aspect ratio. Example:
                // a 400x300 image gives width 200 and height 300/400*200 = 150, and a 120x90 image
                // keeps 120 and gives 90.
                var width = 200
                if (image.width <= 200) {
                    width = image.width
                }
                val height = (image.height.toFloat() / image.width.toFloat()) * width
                GlideUtil.displayImage(holder.itemView.findViewById<ImageView>(R.id.ivCommentImage), image.url, width, height.toInt())
                holder.itemView.findViewById<ImageView>(R.id.ivCommentImage).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.ivCommentImage).visibility = View.GONE
            }
            holder.itemView.findViewById<ImageView>(R.id.ivCommentImage).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ShowPicActivity.showPic(mContext, image!!.url, 0)
                }
            })
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivCommentImage).visibility = View.GONE
        }
        // The text view is hidden when the content is null or empty.
        if (item.comment_content.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tvCommentContent).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvCommentContent).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvCommentContent).setTextWithAt(item.comment_content)
        }
        // Any has_liked value above zero selects the liked icon and colour, and anything else
        // selects the unliked ones.
        if (item.has_liked > 0) {
            holder.itemView.findViewById<ImageView>(R.id.ivPraise).setImageResource(R.drawable.icon_like_select)
            holder.itemView.findViewById<TextView>(R.id.tvPraise).setTextColor(Color.parseColor("#fe6f6f"))
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivPraise).setImageResource(R.drawable.icon_like)
            holder.itemView.findViewById<TextView>(R.id.tvPraise).setTextColor(Color.parseColor("#999999"))
        }
        holder.itemView.findViewById<LinearLayout>(R.id.layPraise).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // cancel is true for any nonzero has_liked, and position is the index captured
                // when this row was last bound.
                onClickPraiseListener.onClick(item.id,position,item.has_liked != 0)
            }

        })
        holder.itemView.findViewById<ImageView>(R.id.ivUserHead).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                UserDetailActivity.startActivity(mContext,item.user.userId)
            }

        })

        // A tap on the row outside the child views that have their own listeners opens the comment
        // detail page for this comment's id.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                jumpToCommentDetail(item.id)
            }

        })
        // The preview shows at most two replies: none hides the reply block, one fills the first
        // line and hides the second, and two or more fill both lines. Each branch sets visibility
        // because rows are recycled.
        if (item.replies.size == 0) {
            holder.itemView.findViewById<RelativeLayout>(R.id.layReply).visibility = View.GONE
        } else if (item.replies.size == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvReplyOne).setTextWithAt(getReplyContent(item.replies.get(0)))
            holder.itemView.findViewById<TextView>(R.id.tvReplyTwo).visibility = View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.layReply).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvReplyOne).setTextWithAt(getReplyContent(item.replies.get(0)))
            holder.itemView.findViewById<TextView>(R.id.tvReplyTwo).setTextWithAt(getReplyContent(item.replies.get(1)))
            holder.itemView.findViewById<TextView>(R.id.tvReplyTwo).visibility = View.VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.layReply).visibility = View.VISIBLE
        }
        // The count label depends on reply_times, not on replies.size. It appears only above two,
        // so reply_times 5 shows a label containing 5, and 2 or less hides it.
        if (item.reply_times > 2) {
            holder.itemView.findViewById<TextView>(R.id.tvReplyCount).text = "共" + item.reply_times + "条回复 >"
            holder.itemView.findViewById<TextView>(R.id.tvReplyCount).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvReplyCount).visibility = View.GONE
        }

    }

    /**
     * The comment id is passed to the detail script in the params map under the key "id".
     */
    private fun jumpToCommentDetail(id: Int) {
        val params = HashMap<String, Any>()
        params.put("id", id)
        SimpleWeexActivity.startActivity(mContext, "TFComment/TFCommentDetail.js", params)
    }

    /**
     * Builds a line from the sender's nickname, then " 回复 " and the target's nickname if there is
     * one, then a colon, the reply text, a space, and a picture marker when content_image is
     * non-empty. Example: A replying to B with "ok" and an image gives "A 回复 B:ok 【图片】", and
     * without to_user or an image it gives "A:ok ". A missing or empty nickname becomes an empty
     * string.
     */
    private fun getReplyContent(reply: NovelCommentReplyBean): String {
        val content = StringBuilder()
                .append(if (reply.user != null && reply.user.nickname != null && reply.user.nickname.length > 0) reply.user.nickname else "")
                .append(if (reply.to_user != null && reply.to_user.nickname != null && reply.to_user.nickname.length > 0) " 回复 " + reply.to_user.nickname else "")
                .append(":")
                .append(reply.content)
                .append(" ")
                .append(if (reply.content_image != null && reply.content_image.length != 0) "【图片】" else "")
                .toString()
        return content
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Implemented by whoever owns the adapter. It receives the comment id, the bound position, and
     * whether the item was already liked when it was bound.
     */
    interface OnClickPraiseListener {
        fun onClick(id: Int, position: Int, cancel: Boolean)
    }

}
