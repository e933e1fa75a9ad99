/*
 * Feeds a RecyclerView with album rows from a list of AlbumsBean, with an optional header and
 * footer whose layout ids come from setHeaderView and setFooterView. The header adds nothing to
 * the count: setHeadViewVisible puts an empty AlbumsBean at index 0 of the list, and
 * getItemViewType marks that slot as the header. The footer is one extra row just past the list
 * end. Each row gets a MoreAlbumsViewHolder, which is handed the list element and the Handler when
 * bound.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.ui.viewholder.albums.MoreAlbumsViewHolder;

import java.util.List;

public class MoreAlbumsViewAdapter<T extends MoreAlbumsViewHolder> extends RecyclerView.Adapter<MoreAlbumsViewHolder> {

    private final int HEADVIEW_TYPE = 1;// HeadView 类型
    private final int FOOTVIEW_TYPE = 2;// FootView 类型
    private final int NORMALVIEW_TYPE = 0;// 内容 类型
    private int headViewLayoutId;
    private int footViewLayoutId;
    private View headerView = null;
    private View footerView = null;
    private List<AlbumsBean> mDataList;
    private Context mContext;
    private T mViewHolder;
    private Handler mHandler;
    private boolean isHeadViewVisible;

    public MoreAlbumsViewAdapter(Context mContext, List<AlbumsBean> dataList) {
        this.mContext = mContext;
        this.mDataList = dataList;

    }

    public MoreAlbumsViewAdapter(Context mContext, List<AlbumsBean> dataList, Handler mHandler) {
        this.mContext = mContext;
        this.mDataList = dataList;
        this.mHandler = mHandler;
    }

    public MoreAlbumsViewAdapter(Context mContext, List<AlbumsBean> dataList, Handler mHandler, T mViewHolder) {
        this.mContext = mContext;
        this.mDataList = dataList;
        this.mHandler = mHandler;
        this.mViewHolder = mViewHolder;
    }

    public List<AlbumsBean> getmDataList() {
        return this.mDataList;
    }

    @Override
    public int getItemViewType(int position) {
        if (mDataList != null) {
            if (position == 0 && headViewLayoutId != 0 && isHeadViewVisible) {
                return HEADVIEW_TYPE;
            } else if (position == mDataList.size() && footViewLayoutId != 0) {
                return FOOTVIEW_TYPE;
            }
        }

        return NORMALVIEW_TYPE;
    }

    @Override
    public MoreAlbumsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        if (viewType == HEADVIEW_TYPE) {
            view = LayoutInflater.from(mContext).inflate(headViewLayoutId, parent, false);
            headerView = view;

        } else if (viewType == FOOTVIEW_TYPE) {
            footerView = LayoutInflater.from(mContext).inflate(footViewLayoutId, parent, false);
            view = footerView;
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.more_albmus_item, parent, false);
        }
        return new MoreAlbumsViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(MoreAlbumsViewHolder holder, int position) {
        // At the footer position, which equals the list size, get throws IndexOutOfBoundsException
        // and the empty catch skips binding, so the footer shows only its inflated layout.
        try {
            holder.setChildContent(mDataList.get(position), position);
            holder.setHandler(mHandler);
        } catch (Exception e) {

        }

    }

    @Override
    public int getItemCount() {
        // One row is added for the footer when a footer layout id is set, so 5 entries plus a
        // footer give 6 rows. A null list gives none.
        return mDataList != null ? mDataList.size() + (footViewLayoutId != 0 ? 1 : 0) : 0;
    }

    /**
     * 显示或移除顶部header
     *
     * @param visible
     */
    public void setHeadViewVisible(int visible) {
        // Hiding removes index 0, which holds the placeholder while the header is shown, but only
        // when the flag is set and the list has an element.
        if (View.GONE == visible && isHeadViewVisible && mDataList != null && mDataList.size() > 0) {
            mDataList.remove(0);
            notifyItemRemoved(0);
            isHeadViewVisible = false;
        } else if (visible == View.VISIBLE && mDataList != null) {
            // Showing inserts an empty AlbumsBean at index 0, so the header takes a real list slot
            // and every entry moves down one position.
            mDataList.add(0, new AlbumsBean());
            isHeadViewVisible = true;
            notifyItemInserted(0);
        }
    }

    public boolean isHeadViewVisible() {
        return isHeadViewVisible;
    }

    public void setHeaderView(int headViewLayoutId) {
        this.headViewLayoutId = headViewLayoutId;
    }

    public void setFooterView(int footViewLayoutId) {
        this.footViewLayoutId = footViewLayoutId;
    }
}
