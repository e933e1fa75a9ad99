/*
 * Fills RecyclerView rows from novel category entries, showing each novel's title, description,
 * author, a rounded cover and up to two tag labels. Tapping a tag passes that tag's name to
 * TagsUtil, and tapping anywhere else on the row opens NovelDetailsActivity with the novel's id.
 * The item list and the context come from BaseRecyclerAdappter, which this adapter reads as
 * dataList and mContext.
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
import com.brabedex.doufu.bean.TagBean
import com.brabedex.doufu.model.novel.bean.CoverBean
import com.brabedex.doufu.model.novel.bean.NovelCategoryBean
import com.brabedex.doufu.ui.activity.NovelDetailsActivity
import com.brabedex.doufu.util.GlideUtil
import com.brabedex.doufu.util.TagsUtil

class NovelCategoryChildAdapter(context: Context) : BaseRecyclerAdappter<NovelCategoryBean, NovelCategoryChildAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating without a parent means the root element's layout_* attributes are not turned
        // into layout params here, so RecyclerView gives the row default params when it attaches
        // it.
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_novle_category_layout, null))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = dataList.get(position)
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = item.des
        holder.itemView.findViewById<TextView>(R.id.tvAuthor).text = item.author
        // Only the first entry of item.images is used for the cover.
        GlideUtil.displayRoundImage(holder.itemView.findViewById<ImageView>(R.id.ivCover), item.images[0].imgUrl, 5, R.drawable.img_default_loading_l)
        val tags = item.tags
        // Rows are recycled, so every branch sets the visibility of both tag views; otherwise a
        // tag shown for an earlier item would stay visible. Example: one tag shows tvTag1 and
        // hides tvTag2, three tags show the first two and ignore the third, and no tags hide both.
        if (tags.isNotEmpty() && tags.size > 0) {
            holder.itemView.findViewById<TextView>(R.id.tvTag1).visibility = View.VISIBLE
            // Listeners are replaced on every bind, so each click opens the tag of the item now
            // bound to this row.
            holder.itemView.findViewById<TextView>(R.id.tvTag1).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    TagsUtil.openWeexTagActivity(mContext, tags.get(0).name, 18, "")
                }
            })
            holder.itemView.findViewById<TextView>(R.id.tvTag1).text = tags.get(0).name
            if (tags.size > 1) {
                holder.itemView.findViewById<TextView>(R.id.tvTag2).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvTag2).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        TagsUtil.openWeexTagActivity(mContext, tags.get(1).name, 18, "")
                    }
                })
                holder.itemView.findViewById<TextView>(R.id.tvTag2).text = tags.get(1).name
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvTag2).visibility = View.GONE
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvTag1).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvTag2).visibility = View.GONE
        }

        // The row click captures this bind's item, so it always opens the novel that is currently
        // shown.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                NovelDetailsActivity.startActivity(mContext, item.id)
            }

        })

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
