/*
 * Binds one novel review (a MineNovelReviewBean and the novel it belongs to) into a list row and
 * turns taps on that row into navigation or delete requests. getChildView looks up the row's child
 * views into fields, and setChildView reads those fields, so views must be found before any
 * binding. Each binding stores the bean and its novel in fields, and the click and long-click
 * handlers read them later. A delete request is never performed here: it is posted as a Message to
 * the Handler given through setHandler, and nothing is sent while that handler is null.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineNovelBean;
import com.brabedex.doufu.bean.MineNovelReviewBean;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.view.personalcenter.ContentTagsViewGroup;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.StartActivityUtil;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;

public class NovelReviewMessageViewHolder extends BaseAdapterViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    protected RelativeLayout itemSweepClickBtn;

    public TextView sweepTitle;
    public TextView sweepDes;
    public ContentTagsViewGroup sweepTaglist;
    public ImageView sweepReadTimeImg;
    public TextView sweepReadTimes;
    public TextView flowerCount;
    public TextView commentCount;
    public ImageView mUserImg;
    public TextView mUserName;
    public TextView mAuthorName;
    public TextView mTitleLevel;
    public ImageView mUserMedal;
    protected TextView mCreateTime;
    protected TextView mDeleteBtn;
    protected TextView mCircleSource;
    protected Bitmap defaultBitmap = null;
    /**
     * Target for delete-request messages. In the unkeyed binding its presence also decides whether
     * the delete button can appear.
     */
    protected Handler mHandler;
    public TextView isElite;

    public NovelReviewMessageViewHolder(Context context) {
        super(context, -1, R.layout.home_item_sweep_new);
    }

    public NovelReviewMessageViewHolder(Context context, int type) {
        super(context, type, R.layout.home_item_sweep_new);
    }

    /**
     * Any layout passed here needs the same view IDs that getChildView looks up, because each
     * lookup is cast to a fixed widget type.
     */
    public NovelReviewMessageViewHolder(Context context, int type, int layoutId) {
        super(context, type, layoutId);
    }

    @Override
    public void getChildView(View view) {
        itemSweepClickBtn = (RelativeLayout) view.findViewById(R.id.item_sweep_click_btn);
        sweepTitle = (TextView) view.findViewById(R.id.home_item_sweep_title);
        sweepDes = (TextView) view.findViewById(R.id.home_item_sweep_des);
        sweepTaglist = (ContentTagsViewGroup) view.findViewById(R.id.home_item_sweep_taglist);
        sweepReadTimeImg = (ImageView) view.findViewById(R.id.home_item_sweep_read_time_icon);
        sweepReadTimes = (TextView) view.findViewById(R.id.home_item_sweep_read_times);
        flowerCount = (TextView) view.findViewById(R.id.home_item_sweep_flower_count);
        commentCount = (TextView) view.findViewById(R.id.home_item_comment_count);
        mUserImg = (ImageView) view.findViewById(R.id.home_item_sweep_userimg);
        mUserName = (TextView) view.findViewById(R.id.home_item_sweep_username);
        mAuthorName = (TextView) view.findViewById(R.id.home_item_sweep_author);
        mTitleLevel = (TextView) view.findViewById(R.id.home_item_sweep_title_level);
        mUserMedal = (ImageView) view.findViewById(R.id.home_item_sweep_userimg_medal);
        mDeleteBtn = (TextView) view.findViewById(R.id.delete_item_btn);
        mCreateTime = (TextView) view.findViewById(R.id.home_item_sweep_create_time);
        mCircleSource = (TextView) view.findViewById(R.id.home_item_source);

    }

    /**
     * Item from the most recent binding. The click handlers read these at click time, so a
     * recycled holder acts on whatever it showed last.
     */
    MineNovelReviewBean bean;
    MineNovelBean novelBean ;

    @Override
    public void setChildView(Object object,int positon) {
        // The object must be a MineNovelReviewBean or the cast throws. A null bean or novel
        // returns before anything is touched, so the row keeps the content and listeners of its
        // previous binding.
        bean = (MineNovelReviewBean) object;
        if (bean == null)
            return;

        novelBean = bean.getNovel();
        if (novelBean == null)
            return;

        // Listeners are attached on every binding, and this holder handles all of them,
        // dispatching by view ID.
        itemSweepClickBtn.setOnClickListener(this);
        itemSweepClickBtn.setOnLongClickListener(this);
        if (mDeleteBtn != null)
            mDeleteBtn.setOnClickListener(this);
        mUserImg.setOnClickListener(this);

        // The default portrait is set first so a recycled row doesn't keep the previous user's
        // picture while Glide loads, or when there is no user.
        Drawable d = mContext.getResources().getDrawable(R.drawable.default_user_portrait);
        mUserImg.setImageDrawable(d);
        if (bean.getUser() != null) {
            GlideUtil.displayCircleImage(mUserImg, bean.getUser().getIcon());
        }
        if (bean.getStar() != null) {
            String starInfo = UIUtil.showStarLevel(bean.getStar(), mTitleLevel);
            mTitleLevel.setText(starInfo);
        }

        if (novelBean.getTitle() != null)
            sweepTitle.setText(novelBean.getTitle());
        if (bean.getUser() != null)
            mUserName.setText(bean.getUser().getName());

        if (novelBean.getAuthor() != null)
            mAuthorName.setText("作者："+novelBean.getAuthor());

        // Tags are split on runs of whitespace, so "a  b\tc" gives ["a", "b", "c"]. A leading
        // space yields an empty first element.
        if (bean.getTag_list() != null) {
            String taglist[] = bean.getTag_list().split("\\s+");
            sweepTaglist.setTextTags(mContext,taglist);
            sweepTaglist.setType(29);
            TTLog.d("tag", "the tagslist length is===================" + taglist.length);
            TTLog.d("tag", "the tagslist  is===================" + bean.getTag_list());
        }
        if (bean.getReview() != null) {
            sweepDes.setText(bean.getReview());
        }

        // Read, flower and comment counts arrive as strings and are shown unchanged.
        if (bean.getRead_num() != null) {
            sweepReadTimes.setText(bean.getRead_num());
        }
        if (bean.getFlower_num() != null) {
            flowerCount.setText(bean.getFlower_num());
        }
        if (bean.getComment_times() != null) {
            commentCount.setText(bean.getComment_times());
        }

        if (bean.getUser() != null && bean.getUser().getMedal() != null) {
            DiaobaoUtil.setMedalImgView(bean.getUser().getMedal(), mUserMedal);
        }

        // The delete button appears only when the reviewer is the signed-in account and a handler
        // has been set. Every other case sets it to GONE, which resets recycled rows.
        if (bean.getUser() != null && AccountService.getInstance().isUserSelf(bean.getUser().getUserId()) && mHandler != null) {
            mDeleteBtn.setVisibility(View.VISIBLE);
        } else
            mDeleteBtn.setVisibility(View.GONE);

        // add_time is parsed as a long before formatting, so a non-numeric value throws
        // NumberFormatException.
        if (bean != null && bean.getAdd_time() != null)
            mCreateTime.setText(DiaobaoUtil.seconds2TimeString(Long.parseLong(bean.getAdd_time())));

    }

    @Override
    public void setChildView(Object object,String key,int positon) {
        bean = (MineNovelReviewBean) object;
        if (bean == null)
            return;

        novelBean = bean.getNovel();
        if (novelBean == null)
            return;

        itemSweepClickBtn.setOnClickListener(this);
        itemSweepClickBtn.setOnLongClickListener(this);
        if (mDeleteBtn != null)
            mDeleteBtn.setOnClickListener(this);
        mUserImg.setOnClickListener(this);

        Drawable d = mContext.getResources().getDrawable(R.drawable.default_user_portrait);
        mUserImg.setImageDrawable(d);
        if (bean.getUser() != null) {
            GlideUtil.displayCircleImage(mUserImg, bean.getUser().getIcon());
        }
        if (bean.getStar() != null) {
            String starInfo = UIUtil.showStarLevel(bean.getStar(), mTitleLevel);
            mTitleLevel.setText(starInfo);
        }

        if (novelBean.getTitle() != null)
            sweepTitle.setText(DiaobaoUtil.textLighterColor(novelBean.getTitle(), key));
        if (bean.getUser() != null)
            mUserName.setText(DiaobaoUtil.textLighterColor(bean.getUser().getName(), key));

        if (novelBean.getAuthor() != null)
            mAuthorName.setText(DiaobaoUtil.textLighterColor("作者："+novelBean.getAuthor(), key));

        if (bean.getTag_list() != null) {
            String taglist[] = bean.getTag_list().split("\\s+");
            sweepTaglist.setTextTags(mContext,taglist);
            sweepTaglist.lightChildTextView(key);
            TTLog.d("tag", "the tagslist length is===================" + taglist.length);
            TTLog.d("tag", "the tagslist  is===================" + bean.getTag_list());
        }
        if (bean.getReview() != null) {
            sweepDes.setText(DiaobaoUtil.textLighterColor(bean.getReview(), key));
        }

        if (bean.getRead_num() != null) {
            sweepReadTimes.setText(bean.getRead_num());
        }
        if (bean.getFlower_num() != null) {
            flowerCount.setText(bean.getFlower_num());
        }
        if (bean.getComment_times() != null) {
            commentCount.setText(bean.getComment_times());
        }

        if (bean.getUser()!=null && bean.getUser().getMedal() != null) {
            DiaobaoUtil.setMedalImgView(bean.getUser().getMedal(), mUserMedal);
        }

        // Unlike the unkeyed binding, visibility here depends only on ownership, not on whether a
        // handler was set.
        if (bean.getUser()!=null && AccountService.getInstance().isUserSelf(bean.getUser().getUserId())) {
            mDeleteBtn.setVisibility(View.VISIBLE);
        } else
            mDeleteBtn.setVisibility(View.GONE);

        if (bean != null && bean.getAdd_time() != null)
            mCreateTime.setText(DiaobaoUtil.seconds2TimeString(Long.parseLong(bean.getAdd_time())));

    }

    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public BaseAdapterViewHolder createViewHolder(Context context, int type) {
        return new NovelReviewMessageViewHolder(context, type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.item_sweep_click_btn:
                // The novel id is appended as a query parameter, so id 42 opens
                // "vue/articalComment/TFArticalComment.js?novelId=42".
                if (novelBean != null)
                    SimpleWeexActivity.startActivity(mContext, "vue/articalComment/TFArticalComment.js?novelId=" +novelBean.getId());
                break;
            case R.id.home_item_sweep_userimg:
                if (bean.getUser() != null)
                    StartActivityUtil.enterOtherPersonalCenter(mContext, bean.getUser().getUserId());
                break;
            case R.id.delete_item_btn:
                // Ownership is checked again at click time, against the bean stored by the last
                // binding.
                if (bean.getUser() != null && AccountService.getInstance().isUserSelf(bean.getUser().getUserId())) {
                    // ask the list owner to delete this item
                    Message msg = new Message();
                    msg.what = DELETE_NOVEL_REVIEW_ITEM;
                    Bundle data = new Bundle();
                    // A receiving handler has to read the keys "id" and "position" to know which
                    // review and which row the request is about.
                    data.putString("id", bean.getId());
                    data.putInt("position",mPositon);
                    msg.setData(data);
                    if (mHandler != null)
                        mHandler.sendMessage(msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.item_sweep_click_btn:
                if (bean.getUser() != null && AccountService.getInstance().isUserSelf(bean.getUser().getUserId())) {
                    Message msg = new Message();
                    msg.what = DELETE_NOVEL_REVIEW_ITEM;
                    Bundle data = new Bundle();
                    data.putString("id", bean.getId());
                    data.putInt("position",mPositon);
                    msg.setData(data);
                    if (mHandler != null)
                        mHandler.sendMessage(msg);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
