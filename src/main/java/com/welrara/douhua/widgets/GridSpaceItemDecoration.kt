/*
 * Insets each item according to its column, which is the adapter position modulo the span count. A
 * layout manager other than GridLayoutManager counts as one span and gets zero insets.
 */
package com.welrara.douhua.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格列之间的间隔(像素)，两侧不留边
 */
class GridSpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val column = position % spanCount
        // Example, space 30 and 3 spans: the columns get left/right insets of 0/20, 10/10 and
        // 20/0, so every item gives up 20 and each gap totals 30.
        outRect.left = column * space / spanCount
        outRect.right = space - (column + 1) * space / spanCount
    }
}
