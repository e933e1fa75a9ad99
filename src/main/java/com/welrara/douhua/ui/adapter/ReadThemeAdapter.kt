/*
 * Theme picker list. Each row shows a swatch in its theme's background color and a check mark when
 * selected. updateList changes the selected flag on the items and redraws the whole list, so the
 * check mark follows the stored flags.
 */
package com.welrara.douhua.ui.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.novel.ReadThemeBean
import com.welrara.douhua.widgets.reader.theme.ReadThemeHelper

/**
 * 阅读页主题选择：每项显示该主题的正文背景色，选中项显示选中标记
 */
class ReadThemeAdapter(context: Context) :
    BaseRecyclerViewAdapter<ReadThemeBean, ReadThemeAdapter.ViewHolder>(context) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_read_theme_select, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // dataList and mContext come from BaseRecyclerViewAdapter.
        val theme = dataList[position]
        // Any type other than the four listed falls back to the day background color.
        val colorId = when (theme.type) {
            ReadThemeHelper.READ_THEME_TYPE_AQUA -> R.color.read_content_bg_color_aqua
            ReadThemeHelper.READ_THEME_TYPE_BLUE -> R.color.read_content_bg_color_blue
            ReadThemeHelper.READ_THEME_TYPE_BUFF -> R.color.read_content_bg_color_buff
            ReadThemeHelper.READ_THEME_TYPE_RED -> R.color.read_content_bg_color_red
            else -> R.color.read_content_bg_color_day
        }
        // The non-null assertion throws if the row layout has no ivTheme.
        holder.itemView.findViewById<ImageView>(R.id.ivTheme)!!
            .setImageDrawable(ColorDrawable(ContextCompat.getColor(mContext, colorId)))
        holder.itemView.findViewById<ImageView>(R.id.ivSelect)!!.visibility =
            if (theme.isSelect) View.VISIBLE else View.GONE
    }

    /**
     * 选中主题type
     */
    fun updateList(type: Int) {
        for (theme in dataList) {
            // Every item is rewritten, so the old choice is cleared in the same pass. Each item
            // whose type equals the argument becomes selected.
            theme.isSelect = theme.type == type
        }
        // Refreshes the whole list because both the old and the new row change.
        notifyDataSetChanged()
    }
}
