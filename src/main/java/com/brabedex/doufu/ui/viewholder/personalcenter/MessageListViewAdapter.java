/*
 * A ListView adapter with two modes. In factory mode a BaseViewHolderFactory creates holders and
 * keeps one slot per view type in viewHolders; in prototype mode a single viewHolder creates
 * copies of itself. getView builds a holder when no view is recycled and stores it as the view's
 * tag; for a recycled view it reads the holder back from the tag, and then binds the item with
 * setChildView(item, 0). Each constructor with a list returns at once if that list is null, which
 * leaves every field unset and getCount at 0.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.brabedex.doufu.bean.BaseBean;
import com.brabedex.doufu.bean.personalcenter.PersonalBaseAccount;
import com.brabedex.doufu.ui.adapter.BaseListAdapter;
import com.brabedex.doufu.util.TTLog;

import java.util.List;

public class MessageListViewAdapter extends BaseListAdapter {

    protected Context mContext;
    protected List<? extends BaseBean> mDataList;
    protected Handler messageHandler;


    protected BaseViewHolderFactory mViewHolderFactory;


    /**
     * In prototype mode this field is replaced by each holder that is created or recycled, so it
     * always points at the holder used last.
     */
    protected BaseAdapterViewHolder viewHolder;

    /**
     * A non-null array selects factory mode. Each slot keeps only the holder of the row of that
     * type bound most recently, not one holder per row.
     */
    protected BaseAdapterViewHolder[] viewHolders;


    protected PersonalBaseAccount mAccount;


    public MessageListViewAdapter(Context context) {
        super();
        mContext = context;
    }


    public MessageListViewAdapter(Context context, List<? extends BaseBean> dataList, BaseAdapterViewHolder viewHolder) {
        super();
        // A null list returns before anything is stored, so mContext also stays null.
        if (dataList == null) {
            return;
        }
        mContext = context;
        mDataList = dataList;
        this.viewHolder = viewHolder;
        mAccount = null;
    }

    public MessageListViewAdapter(Context context, List<? extends BaseBean> dataList, BaseAdapterViewHolder viewHolder, Handler messageHandler) {
        super();
        if (dataList == null) {
            return;
        }
        mContext = context;
        mDataList = dataList;
        this.viewHolder = viewHolder;
        mAccount = null;
        this.messageHandler = messageHandler;
    }

    public MessageListViewAdapter(Context context,
                                  List<? extends BaseBean> dataList,
                                  PersonalBaseAccount account,
                                  BaseAdapterViewHolder viewHolder) {
        super();
        if (dataList == null) {
            return;
        }
        mContext = context;
        mDataList = dataList;
        this.mAccount = account;
        this.viewHolder = viewHolder;
        viewHolders = null;
    }

    public MessageListViewAdapter(Context context, List<? extends BaseBean> dataList,
                                  BaseViewHolderFactory mViewHolderFactory) {
        super();
        if (dataList == null) {
            return;
        }
        mContext = context;
        mDataList = dataList;
        this.mAccount = null;
        this.mViewHolderFactory = mViewHolderFactory;
        // The array length comes from the factory; for example, a count of 3 gives slots 0 to 2,
        // and getViewHolderType must stay in that range or the indexing in getView fails.
        viewHolders = new BaseAdapterViewHolder[mViewHolderFactory
                .getItemTypeCount()];
    }


    public MessageListViewAdapter(Context context, List<? extends BaseBean> dataList,
                                  PersonalBaseAccount account, BaseViewHolderFactory mViewHolderFactory) {
        super();
        if (dataList == null) {
            return;
        }
        mContext = context;
        mDataList = dataList;
        this.mAccount = account;
        this.mViewHolderFactory = mViewHolderFactory;
        viewHolders = new BaseAdapterViewHolder[mViewHolderFactory
                .getItemTypeCount()];
    }

    public MessageListViewAdapter(Context context, List<? extends BaseBean> dataList,
                                  PersonalBaseAccount account,
                                  BaseViewHolderFactory mViewHolderFactory, Handler messageHandler) {
        super();
        if (dataList == null) {
            return;
        }
        mContext = context;
        mDataList = dataList;
        this.mAccount = account;
        this.mViewHolderFactory = mViewHolderFactory;
        viewHolders = new BaseAdapterViewHolder[mViewHolderFactory
                .getItemTypeCount()];
        this.messageHandler = messageHandler;
    }


    @Override
    public int getCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Without a factory or data the type is -1, which is the value of
        // Adapter.IGNORE_ITEM_VIEW_TYPE. getView treats -1 as prototype mode.
        if (mViewHolderFactory != null && mDataList != null) {
            return mViewHolderFactory.getViewHolderType(mDataList
                    .get(position));
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // The count is the factory's type count in factory mode, and 1 otherwise.
        return viewHolders != null ? viewHolders.length : 1;
    }

    @Override
    public Object getItem(int position) {
        // Items are read straight from mDataList inside getView, so getItem and getItemId return
        // fixed values.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        TTLog.d("tag", "note list is ======" + viewType);
        if (null == convertView) {
            if (viewHolders != null && mDataList != null && viewType >= 0) {
                // The factory builds a holder for this item, and that holder replaces the slot for
                // its type.
                viewHolders[viewType] = mViewHolderFactory.createViewHolder(
                        mContext, mDataList.get(position), position);
                viewHolders[viewType].setHandler(messageHandler);
                convertView = viewHolders[viewType].getConvertView();
                viewHolders[viewType].getChildView(convertView);
                convertView.setTag(viewHolders[viewType]);

            } else if (viewHolder != null) {
                // The current holder acts as a prototype: it creates the new holder, which then
                // becomes the stored one.
                viewHolder = viewHolder.createViewHolder(mContext, position);
                viewHolder.setHandler(messageHandler);
                convertView = viewHolder.getConvertView();
                viewHolder.getChildView(convertView);
                convertView.setTag(viewHolder);
            }
        } else {
            if (viewHolders != null) {
                // A recycled view always carries the holder set as its tag when it was created, so
                // the holder comes back without another inflate.
                viewHolders[viewType] = (BaseAdapterViewHolder) convertView
                        .getTag();
            } else if (viewHolder != null) {
                viewHolder = (BaseAdapterViewHolder) convertView.getTag();
            }
        }

        // A position past the end of the list returns the view without binding it. mDataList is
        // read here without a null check.
        if (position >= mDataList.size()) {
            return convertView;
        }

        if (viewHolders != null && mDataList != null && viewType >= 0) {
            // The type argument passed to setChildView is always 0.
            viewHolders[viewType].setChildView(mDataList.get(position), 0);
        } else if (viewHolder != null) {
            viewHolder.setChildView(mDataList.get(position), 0);
        }

        return convertView;
    }


}
