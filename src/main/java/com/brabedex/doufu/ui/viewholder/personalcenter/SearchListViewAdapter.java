/*
 * Adapts a list of beans for a search results list, reusing the parent adapter's holder setup and
 * adding a search keyword and a singlePage value to every row binding. getView works in one of two
 * modes: a factory that creates a holder per item, kept in the viewHolders array by view type, or
 * a single prototype viewHolder that clones itself. The holder is stored as the row view's tag so
 * recycled rows find it again. Then the row's data is bound, with or without the keyword.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.brabedex.doufu.bean.BaseBean;
import com.brabedex.doufu.bean.personalcenter.PersonalBaseAccount;
import com.brabedex.doufu.util.TTLog;

import java.util.List;

public class SearchListViewAdapter extends MessageListViewAdapter {

    /**
     * Starts empty rather than null, so rows are bound with the keyword overload unless
     * setSearchKeyWord(null) is called.
     */
    protected String searchKeyWord = "";
    /**
     * Passed unchanged into every setChildView call; defaults to 0.
     */
    private int singlePage = 0;

    public SearchListViewAdapter(Context context) {
        super(context);
    }

    public SearchListViewAdapter(Context context,
                                 List<? extends BaseBean> dataList, BaseAdapterViewHolder viewHolder) {
        super(context, dataList, viewHolder);
    }

    public SearchListViewAdapter(Context context,
                                 List<? extends BaseBean> dataList, BaseAdapterViewHolder viewHolder,
                                 Handler handler) {
        super(context, dataList, viewHolder, handler);
    }

    public SearchListViewAdapter(Context context,
                                 List<? extends BaseBean> dataList,
                                 PersonalBaseAccount account,
                                 BaseAdapterViewHolder viewHolder) {
        super(context, dataList, account, viewHolder);
    }

    public SearchListViewAdapter(Context context,
                                 List<? extends BaseBean> dataList,
                                 BaseViewHolderFactory viewHolderFactory) {
        super(context, dataList, viewHolderFactory);
    }


    public SearchListViewAdapter(Context context,
                                 List<? extends BaseBean> dataList,
                                 PersonalBaseAccount account,
                                 BaseViewHolderFactory viewHolderFactory) {
        super(context, dataList, account, viewHolderFactory);
    }

    public SearchListViewAdapter(Context context,
                                 List<? extends BaseBean> dataList,
                                 PersonalBaseAccount account,
                                 BaseViewHolderFactory viewHolderFactory,
                                 Handler handler) {
        super(context, dataList, account, viewHolderFactory, handler);
    }

    /**
     * Only stores the value; rows already on screen keep their old binding until getView runs for
     * them again.
     */
    public void setSearchKeyWord(String key){
        searchKeyWord = key;
    }

    public void setSinglePage(int singlePage) {
        this.singlePage = singlePage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The type doubles as the index into viewHolders, so a negative type sends the row to the
        // single-holder branch.
        int viewType = getItemViewType(position);
        TTLog.d("tag", "note list is ======" + viewType);
        // A null convertView means a brand-new row that needs a holder built and attached.
        if (convertView == null) {
            if (viewHolders != null && mDataList != null && viewType >= 0) {
                // The factory builds a holder for this item and overwrites the slot for its type,
                // so each slot refers to the holder of whichever row of that type was handled
                // last.
                viewHolders[viewType] = mViewHolderFactory
                        .createViewHolder(mContext,
                                mDataList.get(position), position);
                viewHolders[viewType].setHandler(messageHandler);
                view = viewHolders[viewType].getConvertView();
                viewHolders[viewType].getChildView(view);
                // Tagging lets a later getView call that recycles this view recover the same
                // holder.
                view.setTag(viewHolders[viewType]);
            } else if (viewHolder != null) {
                // In single-holder mode the field is replaced by a fresh holder that the current
                // one creates.
                viewHolder = viewHolder.createViewHolder(mContext, position);
                viewHolder.setHandler(messageHandler);
                view = viewHolder.getConvertView();
                viewHolder.getChildView(view);
                view.setTag(viewHolder);
            } else {
                // With neither holder source the row has no view.
                view = null;
            }

        } else {
            // For a recycled row the holder comes back from the tag and is put into the slot or
            // field that the binding code below reads.
            view = convertView;
            if (viewHolders != null) {
                viewHolders[viewType] = (BaseAdapterViewHolder) view
                        .getTag();
            } else if (viewHolder != null) {
                viewHolder = (BaseAdapterViewHolder) convertView.getTag();
            }
        }
        // A position past the end of the data is returned without binding, which avoids calling
        // get on a missing index.
        if (position >= mDataList.size()) {
            return view;
        }
        if (viewHolders != null && mDataList != null && viewType >= 0) {
            // A null keyword selects the overload that takes no keyword; an empty keyword still
            // uses the keyword overload.
            if (searchKeyWord != null) {
                viewHolders[viewType].setChildView(mDataList.get(position), searchKeyWord,singlePage);
            } else {
                viewHolders[viewType].setChildView(mDataList.get(position),singlePage);
            }
        } else if (viewHolder != null) {
            if (searchKeyWord != null) {
                viewHolder.setChildView(mDataList.get(position), searchKeyWord,singlePage);
            } else {
                viewHolder.setChildView(mDataList.get(position),singlePage);
            }
        }

        return view;
    }


}
