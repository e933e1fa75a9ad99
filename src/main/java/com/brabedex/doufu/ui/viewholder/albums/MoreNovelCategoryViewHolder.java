/*
 * Fills one novel-category cell. When the work count isn't "0", the name and the count share one
 * TextView, each part with its own text appearance. When the count is "0", the cell shows only the
 * name in a mode-dependent color. The constructor makes the image a 100 dp square and sets its
 * alpha from night mode once. A bind loads the icon or the cover according to
 * MoreAlbumsActivity.type, and a click passes the bound album to StartActivityUtil.albumsOnclick.
 */
package com.brabedex.doufu.ui.viewholder.albums;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.ui.activity.MoreAlbumsActivity;
import com.brabedex.doufu.util.DensityUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.StartActivityUtil;

public class MoreNovelCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    Context mContext;

    protected SimpleDraweeView mSubjectImageView;
    protected View mSubjectLayout;
    private int darkColorTitle = 0xff898989;
    protected TextView mSubjectDescribtionView;
    protected AlbumsBean contentBean;
    protected Handler mHandler;
    protected int mPositon;


    public MoreNovelCategoryViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mSubjectLayout = itemView.findViewById(R.id.subject_layout);
        mSubjectImageView = (SimpleDraweeView) itemView.findViewById(R.id.subject_imageview);
        ViewGroup.LayoutParams layoutParams = mSubjectImageView.getLayoutParams();
        layoutParams.width = DensityUtil.dip2px(mContext, 100);
        layoutParams.height = DensityUtil.dip2px(mContext, 100);
        mSubjectImageView.setLayoutParams(layoutParams);
        mSubjectDescribtionView = (TextView) itemView.findViewById(R.id.subject_describtion);
        mSubjectLayout.setOnClickListener(this);
        // Alpha is set only here, so a holder keeps the mode it was created in until it is
        // rebuilt.
        changeModel();
    }

    public void setChildContent(AlbumsBean albumsBean, int position) {
        contentBean = albumsBean;
        if (contentBean == null)
            return;

        mPositon = position;
        if (albumsBean.getIcon() != null || albumsBean.getCover() != null) {
            ImageManager.loadImage(mSubjectImageView, MoreAlbumsActivity.type == 1 ? albumsBean.getIcon() : albumsBean.getCover(), MoreAlbumsActivity.type == 1 ? 2f : 1);
        }

        // Both name and count must be non-null, otherwise the text is left as it was.
        if (albumsBean.getName() != null && albumsBean.getNum() != null) {
            //作品数和名称一起展示在一个text中
            if (!"0".equals(albumsBean.getNum())) {
                // The end index adds 1 for the newline and 3 for the "部作品" suffix. For the name
                // "Abc" and the count "12", the text "Abc\n12部作品" has 3+1+2+3 = 9 characters and
                // spanIndex is 3+2+4 = 9. textview_one styles indexes 0 to 3, and textview_two
                // styles 3 to 9: the newline, the count and the suffix.
                int spanIndex = albumsBean.getName().length() + albumsBean.getNum().length() + 4;
                SpannableString spanString = new SpannableString(albumsBean.getName() + "\n" + albumsBean.getNum() + "部作品");
                spanString.setSpan(new TextAppearanceSpan(mContext, R.style.textview_one), 0, albumsBean.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new TextAppearanceSpan(mContext, R.style.textview_two), albumsBean.getName().length(), spanIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSubjectDescribtionView.setText(spanString, TextView.BufferType.SPANNABLE);
            } else {
                //只展示名称
                if (WeMediaApplication.getInstance().isDayNightMode_Night)
                    mSubjectDescribtionView.setTextColor(WeMediaApplication.getInstance().getResources().getColor(R.color.text_dark));
                else
                    mSubjectDescribtionView.setTextColor(0xff303030);
                mSubjectDescribtionView.setText(albumsBean.getName());
            }
        }
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subject_layout:
                StartActivityUtil.albumsOnclick(mContext, contentBean);
                break;

        }
    }

    /**
     * Returns true, which consumes any long press sent to it.
     */
    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    private void changeModel() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            mSubjectImageView.setAlpha(0.8f);
        } else {
            mSubjectImageView.setAlpha(1f);

        }
    }
}
