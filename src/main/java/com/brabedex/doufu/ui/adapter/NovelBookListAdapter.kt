/*
 * Binds each NovelBookListBean in dataList to a row showing a rounded cover, title, description,
 * status text and the creator's nickname. Tapping the row opens the book list's detail page.
 */
package com.brabedex.doufu.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brabedex.doufu.R
import com.brabedex.doufu.model.novel.bean.NovelBookListBean
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity
import com.brabedex.doufu.util.GlideUtil

/**
 * 描述：小说书单列表
 */
class NovelBookListAdapter(context: Context) : BaseRecyclerAdappter<NovelBookListBean, NovelBookListAdapter.ViewHolder>(context) {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_novel_book_list,null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = dataList[position]
        // GlideUtil.displayRoundImage loads item.cover into ivCover, passing 5 as its third
        // argument.
        GlideUtil.displayRoundImage(holder.itemView.findViewById<ImageView>(R.id.ivCover),item.cover,5)
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = item.desc
        holder.itemView.findViewById<TextView>(R.id.tvInfo).text = item.status_info
        // item.user is dereferenced directly, so every bean needs a user for its row to bind.
        holder.itemView.findViewById<TextView>(R.id.tvUserName).text = item.user.nickname
        holder.itemView.setOnClickListener {
            // The only parameter sent to the vue/booklist/TFBookListInfo.js page is the book list
            // id, under key id.
            val map = HashMap<String,Any>()
            map["id"] = item.id
            SimpleWeexActivity.startActivity(mContext,
                "vue/booklist/TFBookListInfo.js", map)
        }
    }
}
