/*
 * Base for list-view holders: the constructor inflates layoutId with no parent into mConvertView.
 * A subclass finds its child views in getChildView, fills them from a data item in setChildView,
 * and returns fresh instances from createViewHolder. MessageListViewAdapter calls these methods in
 * that order and stores the holder as the view's tag.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public abstract class BaseAdapterViewHolder {
    public static final int DELETE_NOTE_ITEM = 10001;
    public static final int DELETE_NOVEL_REVIEW_ITEM = 10002;
    public static final int DELETE_NOVEL_ITEM = 10003;
    public static final int DELETE_TOPIC_ITEM = 10004;

    // view holder object
    public Context mContext;
    public View mConvertView;
    public int mPositon;
    public int mLayoutId;

    public TextView mCircleSource;//来源圆圈

    public TextView getmCircleSource() {
        return mCircleSource;
    }

    public void setmCircleSource(TextView mCircleSource) {
        this.mCircleSource = mCircleSource;
    }

    public BaseAdapterViewHolder(Context context, int position, int layoutId) {
        mContext = context;
        mPositon = position;
        mLayoutId = layoutId;
        try {
            // With a null root, the layout's root layout params are not applied. A
            // NullPointerException is swallowed here, which leaves mConvertView null.
            mConvertView = LayoutInflater.from(mContext).inflate(mLayoutId,
                    null);
        } catch (NullPointerException e) {

        }
    }

    public View getConvertView() {
        return mConvertView;
    }

    public abstract void getChildView(View view);

    public abstract void setChildView(Object item, int type);

    public abstract void setChildView(Object item, String date, int type);


    /**
     * Called on an existing holder, which works as a prototype: the adapter replaces its stored
     * holder with the instance returned here.
     */
    public abstract BaseAdapterViewHolder createViewHolder(
            Context context,  int position);

    public abstract void setHandler(Handler messageHandler);

}
