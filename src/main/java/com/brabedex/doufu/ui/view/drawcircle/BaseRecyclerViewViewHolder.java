/*
 * Abstract RecyclerView holder that keeps the context, an optional Handler and a delete type, and
 * leaves binding a bean at a position to subclasses through setViewHolderChildViewContent.
 * Subclasses that assign rankImageView and mCircleSource can call setRankImageView to show a medal
 * image for the top three ranks and the source text for any other rank.
 */
package com.brabedex.doufu.ui.view.drawcircle;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;

public abstract class BaseRecyclerViewViewHolder<T extends MineAbstractBean> extends RecyclerView.ViewHolder {
    /**
     * 双排展示类型
     */
    public static final int TWO_SPAN_DISPLAY = 2;

    /**
     * 类型，收藏
     */
    public static final int SPECIAL_TYPE_COLLECT = 1;

    /**
     * 类型，删除
     */
    public static final int SPECIAL_TYPE_PERSONAL_DELETE = 4;
    /**
     * The base class never sets this; subclasses record the bound position here.
     */
    protected int mPosition;
    protected Context mContext;
    protected Handler mHandler;
    private int deleteType;
    public TextView mCircleSource;
    public ImageView rankImageView;

    public BaseRecyclerViewViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }

    public abstract void setViewHolderChildViewContent(T modelBean, int position);

    /**
     * 判读是否展示排名试图
     *
     * @param postion 排名
     */
    protected void setRankImageView(int postion) {
        // Both views are public fields that a subclass must assign; if either is null, the method
        // leaves both views unchanged.
        if (rankImageView == null || mCircleSource == null) {
            return;
        }
        rankImageView.setVisibility(View.VISIBLE);
        mCircleSource.setVisibility(View.GONE);
        // Ranks are 1-based: 1, 2 and 3 pick a drawable, while any other value, such as 0 or 4,
        // reverses the visibility set above so only the source text shows.
        switch (postion) {
            case 1:
                rankImageView.setImageResource(R.drawable.home_rank_img1);
                break;
            case 2:
                rankImageView.setImageResource(R.drawable.home_rank_img2);
                break;
            case 3:
                rankImageView.setImageResource(R.drawable.home_rank_img3);
                break;
            default:
                mCircleSource.setVisibility(View.VISIBLE);
                rankImageView.setVisibility(View.GONE);
                break;
        }
    }
}
