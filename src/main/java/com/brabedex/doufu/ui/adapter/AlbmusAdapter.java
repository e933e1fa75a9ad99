/*
 * Shows album entries from the inherited data source as rows with an image and a name, reusing
 * inflated rows through a NovelHolder kept in the view tag. getView binds a row and attaches a
 * click listener that reads the item at that position again when tapped. Type "24" opens
 * BrowseActivity with the item's URL, and any other type goes to StartActivityUtil.albumsOnclick.
 * The bean field is overwritten on every bind, so onClick(View) acts on whichever item getView
 * handled most recently.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.AlbumsBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.StartActivityUtil;

public class AlbmusAdapter extends BaseListAdapter implements View.OnClickListener {


    private LayoutInflater mLayoutInflater = null;
    private Context mContext;

    /**
     * Holds the item of the latest getView call, not a per-row value; onClick(View) reads it.
     */
    private AlbumsBean bean;

    protected ImageLoader imageLoader = null;

    public AlbmusAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 更新view
        NovelHolder holder = null;
        // A fresh row is inflated and its three child views are looked up once and cached in the
        // tag. A recycled row reads them back instead of calling findViewById again.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.novel_rank_fragment_layout, null);
            holder = new NovelHolder();
            holder.mSubjectLayout = convertView.findViewById(R.id.subject_layout);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.subject_imageview);
            holder.title = (TextView) convertView.findViewById(R.id.subject_describtion);
            convertView.setTag(holder);
        } else {
            holder = (NovelHolder) convertView.getTag();
        }

        // Params are rebuilt on every bind, so a recycled row always ends up full width, wrap
        // height, with 7dp (converted to pixels by ScreenUtil2) above and below the image.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, ScreenUtil2.dip2px(7), 0, ScreenUtil2.dip2px(7));
        holder.image.setLayoutParams(lp);
        holder.image.setPadding(0, 0, 0, 0);
        holder.image.setBackgroundResource(R.drawable.biankuang_withno_stroke);

        bean = (AlbumsBean) getDataSource().get(position);
        holder.mSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is fetched at tap time by position instead of from the bean field,
                // which by then may point at another row.
                AlbumsBean contentListBean = (AlbumsBean) getDataSource().get(position);
                if (contentListBean != null) {
                    // Type "24" is compared as a string; equals on the literal also makes a null
                    // type fall through to the else branch.
                    if ("24".equals(contentListBean.getType())) {
                        final Intent intent = new Intent(mContext, BrowseActivity.class);
                        intent.putExtra("URL", contentListBean.getUrl());
                        mContext.startActivity(intent);
                    } else {
                        StartActivityUtil.albumsOnclick(mContext, (AlbumsBean) getDataSource().get(position));//跳转
                    }
                }
            }
        });

        // Icon wins over cover. When both are null no load is issued, so a recycled row keeps the
        // image it showed before.
        if (bean.getIcon() != null || bean.getCover() != null) {
            ImageManager.loadImage(holder.image, bean.getIcon() != null ? bean.getIcon() : bean.getCover(),3, holder.title);
        }
        holder.title.setText(bean.getName());

        return convertView;
    }

    @Override
    public void onClick(View v) {

        // Only subject_layout is handled, and it uses the last bound bean rather than the tapped
        // row's item.
        switch (v.getId()) {

            case R.id.subject_layout:
                StartActivityUtil.albumsOnclick(mContext, bean);
                break;
        }

    }

    /**
     * Per-row cache of child views, stored with setTag so recycled rows skip the lookups.
     */
    public static class NovelHolder {
        public SimpleDraweeView image;
        public TextView title;
        public View mSubjectLayout;
    }

}
