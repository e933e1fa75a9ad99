/*
 * Gallery adapter for the user's own novels, with a cover and a title on each item. setDatas keeps
 * a mutable copy of the given list. updateItem and deleteItem edit that copy only after checking
 * the position, then refresh the view.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.welrara.base.utils.GlideUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.write.MyNovelBean

/**
 * 写作首页我的作品(Gallery)：封面和书名
 */
class WriteMainViewPagerAdapter(private val mContext: Context) : BaseAdapter() {

    /**
     * Public and writable, so replacing it from outside does not trigger a refresh.
     */
    var mList: MutableList<MyNovelBean> = mutableListOf()

    fun setDatas(list: List<MyNovelBean>) {
        mList = list.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * 作品设置修改后更新
     */
    fun updateItem(model: MyNovelBean, position: Int) {
        if (position >= 0 && position < mList.size) {
            mList[position] = model
            notifyDataSetChanged()
        }
    }

    /**
     * 作品删除后移除
     */
    fun deleteItem(novelId: Int, position: Int) {
        // Removal also needs the id at that position to match. A stale position after the list has
        // changed removes nothing.
        if (position >= 0 && position < mList.size && mList[position].id == novelId) {
            mList.removeAt(position)
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        // The novel id is used as the stable item id.
        return mList[position].id.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Recycled views are reused, and their image and title are set again on each call.
        val view = convertView ?: LayoutInflater.from(mContext).inflate(R.layout.item_gallery, parent, false)
        val novel = mList[position]
        GlideUtils.loadNovelImage(novel.cover, view.findViewById<ImageView>(R.id.hori_imgicon)!!)
        view.findViewById<TextView>(R.id.hori_name)!!.text = novel.title
        return view
    }
}
