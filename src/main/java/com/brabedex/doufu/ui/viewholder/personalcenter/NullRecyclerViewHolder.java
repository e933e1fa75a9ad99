/*
 * Fills a blank placeholder item in a RecyclerView. The item spans every column of a staggered
 * grid, and each bind sets the height of the inner blank area from a NullBean.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.NullBean;
import com.brabedex.doufu.ui.view.drawcircle.BaseRecyclerViewViewHolder;

/**
 * 没有内容时，空白
 */
public class NullRecyclerViewHolder<T extends NullBean> extends BaseRecyclerViewViewHolder {

    View viewGroup;
    public NullRecyclerViewHolder(Context mContext, View view) {
        super(mContext,view);
        viewGroup =  view.findViewById(R.id.null_layout_ground);
        //解决StaggeredGridLayoutManager使用RecyclerView的GridLayoutManager情况下Item不占满一行的问题
        StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setFullSpan(true);
        view.setLayoutParams(lp);
    }

    @Override
    public void setViewHolderChildViewContent(MineAbstractBean mineAbstractBean, int mPosition) {
        NullBean contentBean = (NullBean) mineAbstractBean;
        if (contentBean == null) return;
        // The area gets full width and the bean's height in pixels; for example, getHeight() of
        // 300 gives a 300-pixel gap. These params replace the old ones, so each bind sets the
        // height again, and a null bean keeps the last height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,contentBean.getHeight());
        viewGroup.setLayoutParams(layoutParams);
    }
}
