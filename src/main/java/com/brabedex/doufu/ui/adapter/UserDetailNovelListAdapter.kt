/*
 * Binds a user's novel list into RecyclerView rows and lets the list's owner pin or unpin their
 * own novels. onBindViewHolder fills each row from a NovelBean and sends tag taps to TagsUtil and
 * row taps to NovelDetailsActivity. When the logged-in uid matches the adapter's uid, it also
 * wires the pin icon to setNovelTop or cancelNovelTop. Those two send a GET with the novel id.
 * Only when the server reports a changed row do they call OnRefreshDataListener.update, so the
 * host can reload the data and the icons show the new pin state.
 */
package com.brabedex.doufu.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.brabedex.doufu.R
import com.brabedex.doufu.model.user.NovelBean
import com.brabedex.doufu.services.personalcenter.AccountService
import com.brabedex.doufu.ui.activity.NovelDetailsActivity
import com.brabedex.doufu.util.GlideUtil
import com.brabedex.doufu.util.TagsUtil
import com.brabedex.doufu.weex.http.TFHttpError
import com.brabedex.doufu.weex.http.TFHttpResponse
import com.brabedex.doufu.weex.http.TFHttpUtil

/**
 * uid identifies whose novels are listed and is compared with the logged-in account's uid to
 * decide whether pin controls appear; onRefreshDataListener is called only after a pin or unpin
 * succeeds.
 */
class UserDetailNovelListAdapter(
    context: Context,
    val uid: Int,
    val onRefreshDataListener: OnRefreshDataListener
) : BaseRecyclerAdappter<NovelBean, UserDetailNovelListAdapter.ViewHolder>(context) {

    /**
     * The adapter never changes is_top itself, so update() is the only way a confirmed pin change
     * reaches the displayed rows.
     */
    interface OnRefreshDataListener {
        fun update()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_user_detail_novel_list, null)
        return ViewHolder(view)
    }

    /**
     * Each optional view is made visible in one branch and hidden in the other, because
     * RecyclerView reuses holders and a row would otherwise keep the previous item's tags, labels
     * or pin icon.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = dataList[position]
        GlideUtil.displayRoundImage(
            mContext,
            holder.itemView.findViewById(R.id.ivCover),
            item.with_image_w,
            5,
            R.drawable.img_default_loading_l
        )
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.topic_title
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = item.description
        holder.itemView.findViewById<TextView>(R.id.tvReadCount).text = item.tipTxt
        // Tag slots follow list order: tvTag1 shows tags[0] and tvTag2 further down shows tags[1],
        // so any further tags are not shown; with no tags, GONE removes tvTag1 from the layout.
        if (item.tags.size > 0) {
            holder.itemView.findViewById<TextView>(R.id.tvTag1).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvTag1).text = item.tags[0].name
            holder.itemView.findViewById<TextView>(R.id.tvTag1).setOnClickListener {
                TagsUtil.openTagActivity(mContext, item.tags[0].name, 18)
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvTag1).visibility = View.GONE
        }
        // Exactly one of tvReadCount and tvPreCollect stays visible: a pre_collect of 1 shows the
        // pre-collect label, while 0 or less shows the read count text set above.
        if (item.pre_collect > 0) {
            holder.itemView.findViewById<TextView>(R.id.tvReadCount).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvPreCollect).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvPreCollect).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvReadCount).visibility = View.VISIBLE
        }
        // The pin toggle is only shown to the logged-in user on their own novel list
        if (AccountService.getInstance().isLogin && AccountService.getInstance().userUid.toInt() == this.uid) {
            holder.itemView.findViewById<ImageView>(R.id.ivSetTop).visibility = View.VISIBLE
            // is_top above 0 means already pinned, so the icon shows its selected state and a tap
            // unpins; otherwise a tap pins. The listener is reassigned on every bind so a reused
            // holder acts on the current item's id.
            if (item.is_top > 0) {
                holder.itemView.findViewById<ImageView>(R.id.ivSetTop).setImageResource(R.drawable.icon_set_top_select)
                holder.itemView.findViewById<ImageView>(R.id.ivSetTop).setOnClickListener {
                    cancelNovelTop(item.id)
                }
            } else {
                holder.itemView.findViewById<ImageView>(R.id.ivSetTop).setImageResource(R.drawable.icon_set_top)
                holder.itemView.findViewById<ImageView>(R.id.ivSetTop).setOnClickListener {
                    setNovelTop(item.id)
                }
            }
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivSetTop).visibility = View.GONE
        }
        if (item.tags.size > 1) {
            holder.itemView.findViewById<TextView>(R.id.tvTag2).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvTag2).text = item.tags[1].name
            holder.itemView.findViewById<TextView>(R.id.tvTag2).setOnClickListener {
                TagsUtil.openTagActivity(mContext, item.tags[1].name, 18)
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvTag2).visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            NovelDetailsActivity.startActivity(mContext, item.id)
        }
    }


    /**
     * Sends novel_id as a GET parameter. Success needs status 0 and data.affected above 0:
     * {status:0, data:{affected:1}} refreshes the list and shows a toast. affected 0, a nonzero
     * status or a null response all end in the failure toast, and the error argument is not read.
     */
    private fun setNovelTop(novel_id: Int) {
        val map: MutableMap<String, Any> = hashMapOf()
        map["novel_id"] = novel_id
        TFHttpUtil.requestGet("http://api.novel-host.example/user/author/toppingNovel", map, object : TFHttpResponse {
            override fun onResponse(response: JSONObject?, error: TFHttpError?) {
                val status = response?.getInteger("status")
                if (status != null && status == 0) {
                    val jsonData = response!!.getJSONObject("data")
                    if (jsonData.containsKey("affected") && jsonData.getInteger("affected") > 0) {
                        this@UserDetailNovelListAdapter.onRefreshDataListener.update()
                        Toast.makeText(this@UserDetailNovelListAdapter.mContext, "置顶成功", Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(this@UserDetailNovelListAdapter.mContext, "置顶失败，请重试", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(this@UserDetailNovelListAdapter.mContext, "置顶失败，请重试", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Mirrors setNovelTop against the cancel endpoint, with the same status and affected checks
     * and its own toast texts.
     */
    private fun cancelNovelTop(novel_id: Int) {
        val map: MutableMap<String, Any> = hashMapOf()
        map["novel_id"] = novel_id
        TFHttpUtil.requestGet("http://api.novel-host.example/user/author/cancelToppingNovel", map, object : TFHttpResponse {
            override fun onResponse(response: JSONObject?, error: TFHttpError?) {
                val status = response?.getInteger("status")
                if (status != null && status == 0) {
                    val jsonData = response!!.getJSONObject("data")
                    if (jsonData.containsKey("affected") && jsonData.getInteger("affected") > 0) {
                        this@UserDetailNovelListAdapter.onRefreshDataListener.update()
                        Toast.makeText(this@UserDetailNovelListAdapter.mContext, "取消成功", Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(this@UserDetailNovelListAdapter.mContext, "取消失败，请重试", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(this@UserDetailNovelListAdapter.mContext, "取消失败，请重试", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Holds no view references, so onBindViewHolder looks each view up with findViewById on every
     * bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
