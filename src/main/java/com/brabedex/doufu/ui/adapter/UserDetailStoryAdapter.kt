/*
 * Binds a user's stories into RecyclerView rows showing the title, a whitespace-stripped
 * description, the tip text and up to two tags. A row tap opens StoryDetailsActivity for the
 * item's id, and a tag tap goes to TagsUtil.openWeexTagActivity with that tag's name.
 */
package com.brabedex.doufu.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brabedex.doufu.R
import com.brabedex.doufu.model.user.NovelBean
import com.brabedex.doufu.ui.activity.story.StoryDetailsActivity
import com.brabedex.doufu.util.TagsUtil

class UserDetailStoryAdapter(context: Context) :
    BaseRecyclerAdappter<NovelBean, UserDetailStoryAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_user_detail_story, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.topic_title
        // Removes every whitespace run, line breaks included, so "a b\nc" becomes "abc" and the
        // description reads as one unbroken block.
        holder.itemView.findViewById<TextView>(R.id.tvContent).text = item.description.replace(Regex("\\s+"), "")
        holder.itemView.findViewById<TextView>(R.id.tvReadTime).text = item.tipTxt
        val tags = item.tags
        // Empty tag slots use INVISIBLE, not GONE, so they keep their space and the row layout
        // stays the same whether a story has zero, one or two tags; tags past the second are not
        // shown.
        if (tags.isNotEmpty() && tags.size > 0) {
            holder.itemView.findViewById<TextView>(R.id.tvTag1).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvTag1).text = tags[0].name
            holder.itemView.findViewById<TextView>(R.id.tvTag1).setOnClickListener {
                TagsUtil.openWeexTagActivity(mContext, tags[0].name, 18, 1)
            }
            // tvTag2 is only checked once tags[0] exists, and it is hidden again when there is no
            // second tag so a reused holder drops an older item's tag.
            if (tags.size > 1) {
                holder.itemView.findViewById<TextView>(R.id.tvTag2).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvTag2).text = tags[1].name
                holder.itemView.findViewById<TextView>(R.id.tvTag2).setOnClickListener {
                    TagsUtil.openWeexTagActivity(mContext, tags[1].name, 18, 1)
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvTag2).visibility = View.INVISIBLE
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvTag1).visibility = View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvTag2).visibility = View.INVISIBLE
        }
        holder.itemView.setOnClickListener {
            StoryDetailsActivity.startActivity(mContext, item.id)
        }
    }

    /**
     * Empty holder; views are found by id on each bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
