/*
 * Maps each data item to a view-type index and builds the holder for it. MessageListViewAdapter
 * sizes its holder array from getItemTypeCount, so getViewHolderType must return an index below
 * that count.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;

public abstract class BaseViewHolderFactory {

    public abstract int getItemTypeCount();

    public abstract int getViewHolderType(Object data);

    public abstract BaseAdapterViewHolder createViewHolder(Context context,
                                                           Object data, int position);

}
