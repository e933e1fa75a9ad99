/*
 * Feeds a home list made of mixed card kinds, using each item's type field as the RecyclerView
 * view type. onCreateViewHolder builds the matching card view in code with no layout inflation.
 * onBindViewHolder casts itemView back to that class and hands it the item. Both switches must
 * list the same types, because a type added to only one either gets an empty View or fails the
 * cast. Unknown types get a plain empty View and are never bound.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.douhua.constant.BANNER_CARD
import com.welrara.douhua.constant.BROADCAST_CARD
import com.welrara.douhua.constant.GRID_CARD
import com.welrara.douhua.constant.MORE_CARD
import com.welrara.douhua.constant.RANK_CARD
import com.welrara.douhua.constant.SP_GRID_CARD
import com.welrara.douhua.constant.TAG_CARD
import com.welrara.douhua.data.protocol.home.HomeListBean
import com.welrara.douhua.ui.view.home.CardBannerView
import com.welrara.douhua.ui.view.home.CardBroadcastView
import com.welrara.douhua.ui.view.home.CardGridView
import com.welrara.douhua.ui.view.home.CardMoreView
import com.welrara.douhua.ui.view.home.CardRankView
import com.welrara.douhua.ui.view.home.CardSpecialGridView
import com.welrara.douhua.ui.view.home.CardTagView

class HomeAdapter(context: Context) : BaseRecyclerViewAdapter<HomeListBean<*>, HomeAdapter.ViewHolder>(context) {

    /**
     * Because the view type is item.type, holders are recycled only among items of the same card
     * kind, which keeps the casts in onBindViewHolder valid.
     */
    override fun getItemViewType(position: Int): Int {
        val item = dataList[position]
        return item.type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = when (viewType) {
            SP_GRID_CARD -> CardSpecialGridView(mContext)
            GRID_CARD -> CardGridView(mContext)
            TAG_CARD -> CardTagView(mContext)
            BANNER_CARD -> CardBannerView(mContext)
            RANK_CARD -> CardRankView(mContext)
            MORE_CARD -> CardMoreView(mContext)
            BROADCAST_CARD -> CardBroadcastView(mContext)
            else -> View(mContext)
        }

        // The holder just wraps the card view; all binding happens through the card's own setData.
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val item = dataList[position]

        // The when has no else branch, so items of an unknown type, shown as empty Views, skip
        // binding.
        when (item.type) {
            SP_GRID_CARD -> {
                (holder.itemView as CardSpecialGridView).setData(item)
            }
            GRID_CARD -> {
                (holder.itemView as CardGridView).setData(item)
            }
            TAG_CARD -> {
                (holder.itemView as CardTagView).setData(item)
            }
            // Unlike the other cards, the banner card also receives the type value alongside the
            // item.
            BANNER_CARD -> {
                (holder.itemView as CardBannerView).setData(item, item.type)
            }
            RANK_CARD -> {
                (holder.itemView as CardRankView).setData(item)
            }
            MORE_CARD -> {
                (holder.itemView as CardMoreView).setData(item)
            }
            BROADCAST_CARD -> {
                (holder.itemView as CardBroadcastView).setData(item)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
