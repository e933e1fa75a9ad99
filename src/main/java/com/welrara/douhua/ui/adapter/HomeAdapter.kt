package com.welrara.douhua.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.douhua.data.protocol.home.HomeListBean
import com.welrara.douhua.ui.view.home.CardBannerView
import com.welrara.douhua.ui.view.home.CardBroadcastView
import com.welrara.douhua.ui.view.home.CardGridView
import com.welrara.douhua.ui.view.home.CardMoreView
import com.welrara.douhua.ui.view.home.CardRankView
import com.welrara.douhua.ui.view.home.CardSpecialGridView
import com.welrara.douhua.ui.view.home.CardTagView

class HomeAdapter(context: Context) : BaseRecyclerViewAdapter<HomeListBean<*>, HomeAdapter.ViewHolder>(context) {

    override fun getItemViewType(position: Int): Int {
        val item = dataList[position]
        return item.type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = when (viewType) {
            1 -> CardSpecialGridView(mContext)
            2 -> CardGridView(mContext)
            3 -> CardTagView(mContext)
            4 -> CardBannerView(mContext)
            5 -> CardRankView(mContext)
            6 -> CardMoreView(mContext)
            7 -> CardBroadcastView(mContext)
            else -> View(mContext)
        }

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val item = dataList[position]

        when (item.type) {
            1 -> {
                (holder.itemView as CardSpecialGridView).setData(item)
            }
            2 -> {
                (holder.itemView as CardGridView).setData(item)
            }
            3 -> {
                (holder.itemView as CardTagView).setData(item)
            }
            4 -> {
                (holder.itemView as CardBannerView).setData(item, item.type)
            }
            5 -> {
                (holder.itemView as CardRankView).setData(item)
            }
            6 -> {
                (holder.itemView as CardMoreView).setData(item)
            }
            7 -> {
                (holder.itemView as CardBroadcastView).setData(item)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
