/*
 * Binds novels into fixed-size grid cards: each cover is sized from the screen width so four fit
 * per row, and the card and its title take that same width. The size is worked out once when the
 * adapter is built and can be replaced through setSize, and onBindViewHolder reads it for each row
 * it binds. Tapping a card opens NovelDetailActivity with that novel's id.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.base.utils.GlideUtils
import com.welrara.base.utils.ScreenUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.NovelBean
import com.welrara.douhua.ui.activity.NovelDetailActivity

class HomeGridCardAdapter (context: Context) : BaseRecyclerViewAdapter<NovelBean, HomeGridCardAdapter.ViewHolder>(context){
    /**
     * Computed once at construction; with a 1080 px screen where dip2px gives 111 for 37 and 27
     * for 9, the width is (1080 - 111 - 81) / 4 = 222.
     */
    private var imageWidth = getImageWith();
    private var imageHeight = getImageHeight();

    /**
     * New sizes only reach rows bound after this call, since nothing here asks the list to rebind.
     */
    fun setSize(width: Int, height: Int) {
        imageWidth = width
        imageHeight = height
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_home_grid_card,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position);
        val bean = dataList[position];

        var lp = RelativeLayout.LayoutParams(imageWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = ScreenUtils.dip2px(mContext, 16F);

        holder.itemView.layoutParams = lp

        var coverLp = RelativeLayout.LayoutParams(imageWidth, imageHeight);
        holder.itemView.findViewById<ImageView>(R.id.ivCover).layoutParams = coverLp;

        // Matching the title width to the cover keeps the title no wider than its card.
        holder.itemView.findViewById<TextView>(R.id.tvTitle).width = imageWidth
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = bean.title
        GlideUtils.loadNovelImage(bean.cover, holder.itemView.findViewById<ImageView>(R.id.ivCover))


        holder.itemView.setOnClickListener {
            NovelDetailActivity.startActivity(mContext,id = bean.id)
        }


    }

    private fun getSpaceWith() = ScreenUtils.dip2px(mContext, 9F)

    // Four covers per row: screen width minus 37dp padding and three gaps
    private fun getImageWith(): Int = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 37F) - getSpaceWith() * 3) / 4

    /**
     * Keeps a 1.325 height-to-width ratio, truncated to an Int: a 222 px width gives 294 px.
     */
    private fun getImageHeight() = (getImageWith() * 1.325F).toInt()

    class ViewHolder(view: View): RecyclerView.ViewHolder(view)
}
