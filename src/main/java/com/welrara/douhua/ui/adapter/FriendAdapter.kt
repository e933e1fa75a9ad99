/*
 * Lists invited users with their name, avatar and raw created_at text. The indirect flag picks the
 * mode. When it is false, each row shows how many people that user invited and, if that count is
 * positive, opens FriendIndirectActivity for that user on tap. When it is true, the count label
 * and the click listener are left alone, so rows show only the basic fields.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.base.utils.GlideUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.me.InviteUserBean
import com.welrara.douhua.ui.activity.FriendIndirectActivity

class FriendAdapter(context: Context, val indirect : Boolean) : BaseRecyclerViewAdapter<InviteUserBean, FriendAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_friend, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val item = dataList[position]

        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.username

        GlideUtils.loadCircleImage(item.avatar, holder.itemView.findViewById(R.id.ivHead))

        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = item.created_at

        // Only the direct list handles the invite count and row clicks; indirect rows keep the
        // layout's defaults.
        if (!indirect) {
            // son_count "3" shows the label with 3, while "0" hides the whole count layout.
            if (item.son_count.toInt() > 0) {
                holder.itemView.findViewById<LinearLayout>(R.id.layInviteCount).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvInviteCount).text = "推荐${item.son_count}人"
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.layInviteCount).visibility = View.GONE
            }

            holder.itemView.setOnClickListener {
                // The count is checked again at tap time, so rows with no invitees ignore clicks
                // even though they have a listener.
                if (item.son_count.toInt() > 0) {
                    FriendIndirectActivity.startActivity(mContext, item.id, item.username)
                }
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
