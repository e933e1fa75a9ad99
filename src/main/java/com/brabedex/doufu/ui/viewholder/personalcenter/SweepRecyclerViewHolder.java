/*
 * Binds a novel review bean into a recycler row and handles taps on the row, the avatar and the
 * delete button. setViewHolderChildViewContent keeps the bean, its novel and the row position in
 * fields, registers this holder as the click and long-click listener, and fills the views. onClick
 * and onLongClick read those fields later. The delete button and a long press both build a Message
 * holding id, position and object_type and hand it to mHandler. Which message is sent depends on
 * specialType and, for type 4, on whether the review's uid matches the logged-in user.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.MineNovelBean;
import com.brabedex.doufu.bean.MineNovelReviewBean;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.view.drawcircle.BaseRecyclerViewViewHolder;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.StartActivityUtil;
import com.brabedex.doufu.util.UIUtil;

public class SweepRecyclerViewHolder extends BaseRecyclerViewViewHolder
        implements View.OnClickListener,View.OnLongClickListener{

    /**
     * Used to load the default avatar, to open other screens and to start the comment page.
     */
    Context mContext;

    protected Bitmap defaultBitmap = null;
    protected RelativeLayout itemSweepClickBtn;
    protected TextView mDeleteBtn;
    public TextView mTitleLevel;
    public TextView sweepTitle,sweepDes;
    public ImageView sweepReadTimeImg;
    public TextView sweepReadTimes;
    public TextView commentCount;
    public ImageView mUserImg;
    public TextView mUserName;
    protected TextView mCreateTime;
    public TextView mAuthorName;
    public ImageView mUserMedal;

    /**
     * Row position saved at bind time so that delete messages tell the handler which row to
     * remove.
     */
    private int mPositon;

    /**
     * The most recently bound review and its novel; click handlers act on these and not on the
     * view that was tapped.
     */
    MineNovelReviewBean bean;
    MineNovelBean novelBean;

    public SweepRecyclerViewHolder(Context context,View itemView){
        super(context,itemView);
        mContext = context;


        itemSweepClickBtn = (RelativeLayout)itemView.findViewById(R.id.item_sweep_click_btn);
        sweepTitle = (TextView) itemView
                .findViewById(R.id.home_item_sweep_title);
        sweepDes = (TextView) itemView
                .findViewById(R.id.home_item_sweep_des);
        sweepReadTimeImg = (ImageView) itemView
                .findViewById(R.id.home_item_sweep_read_time_icon);
        sweepReadTimes = (TextView) itemView
                .findViewById(R.id.home_item_sweep_read_times);
        commentCount = (TextView) itemView
                .findViewById(R.id.home_item_comment_count);

        mUserImg = (ImageView) itemView.findViewById(R.id.home_item_sweep_userimg);

        mUserName = (TextView) itemView.findViewById(R.id.home_item_sweep_username);
        mAuthorName = (TextView) itemView.findViewById(R.id.home_item_sweep_author);
        mTitleLevel = (TextView) itemView.findViewById(R.id.home_item_sweep_title_level);
        mUserMedal = (ImageView) itemView.findViewById(R.id.home_item_sweep_userimg_medal);

        mDeleteBtn = (TextView) itemView.findViewById(R.id.delete_item_btn);
        mCreateTime = (TextView) itemView.findViewById(R.id.home_item_sweep_create_time);

        // Assigns the inherited rank view, which setRankImageView later fills and which is hidden
        // for unranked rows.
        rankImageView = (ImageView) itemView.findViewById(R.id.home_rank_position);
    }


    @Override
    public void setViewHolderChildViewContent(MineAbstractBean baseBean, int position) {

        // Any bean that is not a MineNovelReviewBean throws ClassCastException here. A null bean
        // returns before listeners, position or views are updated, so the row keeps whatever it
        // showed before.
        bean = (MineNovelReviewBean) baseBean;
        if(bean == null){
            return;
        }

        // A review without a novel also returns early, leaving mPositon at its earlier value.
        novelBean = bean.getNovel();
        if(novelBean == null){
            return ;
        }

        mPositon = position;


        // Every listener is this holder; onClick tells the views apart by id.
        itemSweepClickBtn.setOnClickListener(this);
        itemSweepClickBtn.setOnLongClickListener(this);
        if (mDeleteBtn != null) {
            mDeleteBtn.setOnClickListener(this);
        }
        mUserImg.setOnClickListener(this);

        // The user's icon is shown when a user is attached; otherwise the bundled default portrait
        // is used.
        if (bean.getUser()!=null){

            GlideUtil.displayCircleImage(mUserImg,bean.getUser().getIcon());
        } else {
            GlideUtil.displayCircleImage(mContext,mUserImg, R.drawable.default_user_portrait);
        }

        // UIUtil works out the level text and is also given the title view, so it may style that
        // view as well.
        if (bean.getStar() != null) {
            String levelText = UIUtil.showStarLevel(bean.getStar(), mTitleLevel);
            mTitleLevel.setText(levelText);
        }
        if (novelBean.getTitle() != null) {
            sweepTitle.setText(novelBean.getTitle());
        }
        if (bean.getUser()!=null) {
            mUserName.setText(bean.getUser().getName());
        }
        if (novelBean.getAuthor() != null) {
            mAuthorName.setText("作者："+novelBean.getAuthor());
        }
        if (bean.getReview() != null) {
            sweepDes.setText(bean.getReview());
        }
        // Counts arrive as strings and are shown as they are; a null value leaves the previous
        // row's text in place.
        if (bean.getRead_num()!= null) {
            sweepReadTimes.setText(bean.getRead_num());
        }
        if (bean.getComment_times() != null) {
            commentCount.setText(bean.getComment_times());
        }
        if (bean.getUser()!=null && bean.getUser().getMedal()!=null) {
            DiaobaoUtil.setMedalImgView(bean.getUser().getMedal(), mUserMedal);
        }

        // Type 1 always shows the button with the uncollect label. Type 4 shows the delete label
        // only when the review's uid equals the current user's uid. Every other case hides it, so
        // recycled rows do not keep a stale button.
        if (bean.getSpecialType() == 1) {
            mDeleteBtn.setVisibility(View.VISIBLE);
            mDeleteBtn.setText("取消收藏");
        } else if (bean.getSpecialType() ==  4 && bean.getUid().equals(AccountService.getInstance().getUserUid())) {
            mDeleteBtn.setVisibility(View.VISIBLE);
            mDeleteBtn.setText("删除");
        } else {
            mDeleteBtn.setVisibility(View.GONE);

        }
        // add_time is a seconds count held as a string; it is parsed to long before formatting, so
        // text that is not numeric throws NumberFormatException.
        if (bean != null && bean.getAdd_time() != null)
        mCreateTime.setText(DiaobaoUtil.seconds2TimeString(Long
                .parseLong(bean.getAdd_time())));
        // Ranks are one-based: position 0 is shown as rank 1.
        if (bean.isRank_flag()){
            setRankImageView(position+1);
        }else {
            if (rankImageView!=null){
                rankImageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {



            // With no user attached, an empty uid is passed to the personal-center screen.
            case R.id.home_item_sweep_userimg:
                String uid = "";
                if (bean != null&&bean.getUser()!=null){
                    uid = bean.getUser().getUserId();
                }
                StartActivityUtil.enterOtherPersonalCenter(mContext, uid);
                break;

            // Uses the same specialType and uid rules as the button's visibility. Type 1 sends
            // code 1000 with the review's object_type, and type 4 sends DELETE_NOVEL_REVIEW_ITEM
            // with the novel's object_type.
            case R.id.delete_item_btn:
            {
                if (bean.getSpecialType() == 1) {
                    Message msg = new Message();
                    msg.what = 1000;
                    Bundle data = new Bundle();
                    data.putString("id", bean.getId());
                    data.putInt("position", mPositon);
                    data.putString("object_type", bean.getObject_type());
                    msg.setData(data);
                    //发出消息
                    if (mHandler != null) {
                        // If no handler has been set, the message is simply not sent.
                        mHandler.sendMessage(msg);
                    }
                }else if (bean.getSpecialType() ==  4 && bean.getUid().equals(AccountService.getInstance().getUserUid())) {
                    Message msg = new Message();
                    msg.what = BaseAdapterViewHolder.DELETE_NOVEL_REVIEW_ITEM;
                    Bundle data = new Bundle();
                    data.putString("id", bean.getId());
                    data.putInt("position", mPositon);
                    data.putString("object_type", bean.getNovel().getObject_type());
                    msg.setData(data);
                    //发出消息
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }
                break;
            }

            case R.id.item_sweep_click_btn:
            {
                // Opens the comment page with the novel id appended as the novelId query
                // parameter.
                if (novelBean != null) SimpleWeexActivity.startActivity(mContext,"vue/articalComment/TFArticalComment.js?novelId="+novelBean.getId());
            }

            break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on the row sends the same messages as the delete button. It returns true
        // only when a message was built, so other long presses are left unconsumed.
        if (v.getId() == R.id.item_sweep_click_btn){
            if (bean.getSpecialType() == 1) {
                Message msg = new Message();
                msg.what = 1000;
                Bundle data = new Bundle();
                data.putString("id", bean.getId());
                data.putInt("position", mPositon);
                data.putString("object_type", bean.getObject_type());
                msg.setData(data);
                //发出消息
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
                return true;
            }else if (bean.getSpecialType() ==  4 && bean.getUid().equals(AccountService.getInstance().getUserUid())) {
                Message msg = new Message();
                msg.what = BaseAdapterViewHolder.DELETE_NOVEL_REVIEW_ITEM;
                Bundle data = new Bundle();
                data.putString("id", bean.getId());
                data.putInt("position", mPositon);
                data.putString("object_type", bean.getNovel().getObject_type());
                msg.setData(data);
                //发出消息
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
                return true;
            }
        }


        return false;
    }
}
