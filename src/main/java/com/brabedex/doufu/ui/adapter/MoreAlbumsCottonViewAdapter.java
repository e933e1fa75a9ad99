/*
 * Adapts a list of album entries to a RecyclerView with an optional header and footer given as
 * layout ids. The header has no separate slot: setHeadViewVisible inserts or removes an empty
 * AlbumsBean at index 0, and getItemViewType maps position 0 to the header while it is visible.
 * The footer is one extra position after the last entry, counted only when a footer layout id is
 * set. Every view type is wrapped in the same MoreAlbumsCottonViewHolder.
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
import com.brabedex.doufu.ui.viewholder.albums.MoreAlbumsCottonViewHolder;

import java.util.List;

public class MoreAlbumsCottonViewAdapter<T extends MoreAlbumsCottonViewHolder> extends RecyclerView.Adapter<MoreAlbumsCottonViewHolder> {
    private final int HEADVIEW_TYPE = 1;
    private final int FOOTVIEW_TYPE = 2;
    private final int NORMALVIEW_TYPE = 0;
    private int headViewLayoutId;
    private int footViewLayoutId;
    private boolean isHeadViewVisible;
    private Context mContext;
    private List<AlbumsBean> mDataList;
    private Handler mHandler;
    private View headerView = null;
    private View footerView = null;
    private T mViewHolder;

    public MoreAlbumsCottonViewAdapter(Context mContext, List<AlbumsBean> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    public MoreAlbumsCottonViewAdapter(Context mContext, List<AlbumsBean> mDataList, Handler handler) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mHandler = handler;
    }

    public MoreAlbumsCottonViewAdapter(Context mContext, List<AlbumsBean> mDataList, Handler handler, T viewHolder) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mHandler = handler;
        this.mViewHolder = viewHolder;
    }

    /**
     * Returns the live list, which includes the placeholder at index 0 while the header is
     * visible.
     */
    public List<AlbumsBean> getmDataList() {
        return mDataList;
    }

    @Override
    public int getItemViewType(int position) {
        if (mDataList != null) {
            // The header needs both a layout id and visibility. The footer sits at index size,
            // e.g. with 3 entries it is position 3 and getItemCount returns 4.
            if (position == 0 && headViewLayoutId != 0 && isHeadViewVisible)
                return HEADVIEW_TYPE;
            if (position == mDataList.size() && footViewLayoutId != 0)
                return FOOTVIEW_TYPE;
        }
        return NORMALVIEW_TYPE;
    }

    @Override
    public MoreAlbumsCottonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == HEADVIEW_TYPE) {
            headerView = LayoutInflater.from(mContext).inflate(
                    headViewLayoutId, parent, false);
            itemView = headerView;
        } else if (viewType == FOOTVIEW_TYPE) {
            footerView =
                    LayoutInflater.from(mContext).inflate(
                            footViewLayoutId, parent, false);
            itemView = footerView;
        } else {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.more_albmus_item, parent, false);
        }

        // Header and footer use this holder class too, so binding runs on them as on normal rows.
        MoreAlbumsCottonViewHolder moreAlbumsCottonViewHolder = new MoreAlbumsCottonViewHolder(itemView, mContext);
        return moreAlbumsCottonViewHolder;
    }

    @Override
    public void onBindViewHolder(MoreAlbumsCottonViewHolder holder, int position) {
        try {
            // At the footer position get(position) is one past the end and throws; the catch
            // absorbs it, so the footer keeps its inflated content and setHandler is skipped.
            holder.setChildContent(mDataList.get(position), position);
            holder.setHandler(mHandler);
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size() + (footViewLayoutId != 0 ? 1 : 0);
        }
        return 0;
    }

    public void setHeadViewVisible(int visible) {
        // Hiding removes whatever is at index 0, which is the placeholder when the header was
        // shown through this method.
        if (visible == View.GONE && isHeadViewVisible && mDataList != null && mDataList.size() > 0) {
            mDataList.remove(0);
            notifyItemRemoved(0);
            isHeadViewVisible = false;
            return;
        }
        // Each call with VISIBLE inserts another placeholder, even if the header is already shown.
        if (visible == View.VISIBLE && mDataList != null) {
            mDataList.add(0, new AlbumsBean());
            isHeadViewVisible = true;
            notifyItemInserted(0);
        }
    }

    public boolean isHeadViewVisible() {
        return isHeadViewVisible;
    }

    public void setHeaderView(int headViewLayoutId) {
        // Only stores the id; rows already created keep their layout until the adapter is
        // notified.
        this.headViewLayoutId = headViewLayoutId;
    }

    public void setFooterView(int footViewLayoutId) {
        this.footViewLayoutId = footViewLayoutId;
    }
}
