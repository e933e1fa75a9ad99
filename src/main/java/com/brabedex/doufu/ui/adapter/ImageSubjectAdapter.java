/*
 * Binds a list of album entries to rows inflated from one layout. Each holder receives its entry
 * together with the list size and its position.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.ui.viewholder.ImageSubjectViewHolder;

import java.util.List;

public class ImageSubjectAdapter extends RecyclerView.Adapter<ImageSubjectViewHolder> {

    private Context mContext;
    private List<AlbumsBean> mDataList;

    public ImageSubjectAdapter(Context mContext, List<AlbumsBean> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public ImageSubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.subject_item_layout, parent, false);
        ImageSubjectViewHolder imageSubjectViewHolder = new ImageSubjectViewHolder(mContext, itemView);
        return imageSubjectViewHolder;
    }

    @Override
    public void onBindViewHolder(ImageSubjectViewHolder holder, int position) {
        // getItemCount already returns 0 for a null list, so this guard only covers binds
        // requested anyway.
        if (mDataList == null)
            return;
        holder.setViewHolderData(mDataList.get(position), mDataList.size(), position);
    }

    /**
     * Every row keeps the single default view type, so any holder can be reused for any row.
     */
    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;

    }
}
