/*
 * Binds novels into list cards showing cover, title, brief and author, hands the novel's tags and
 * two tag views to setHomeTags, and opens NovelDetailActivity with the novel's id when a card is
 * tapped.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.base.utils.GlideUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.NovelBean
import com.welrara.douhua.ext.setHomeTags
import com.welrara.douhua.ui.activity.NovelDetailActivity

class HomeNovelCardAdapter (context: Context) : BaseRecyclerViewAdapter<NovelBean, HomeNovelCardAdapter.ViewHolder>(context){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_home_novel_card,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = dataList[position];

        holder.itemView.findViewById<TextView>(R.id.tvNovelTitle).text = bean.title
        GlideUtils.loadNovelImage(bean.cover, holder.itemView.findViewById<ImageView>(R.id.ivCover))
        holder.itemView.findViewById<TextView>(R.id.tvDes).text = bean.brief

        // The author view is written only when the username has text; a null or empty username
        // leaves the view's text as it was.
        if (!bean.user.username.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tvAuthor).text = bean.user.username
        }
        setHomeTags(mContext,bean.tags,holder.itemView.findViewById<TextView>(R.id.tvTag1),holder.itemView.findViewById<TextView>(R.id.tvTag2));

        // The listener is replaced on every bind, so it always uses the id of the novel currently
        // bound to this holder.
        holder.itemView.setOnClickListener {
            NovelDetailActivity.startActivity(mContext,id = bean.id)
        }

    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view)
}
