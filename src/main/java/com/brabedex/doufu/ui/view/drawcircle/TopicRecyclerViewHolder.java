/*
 * Binds one topic entry to a RecyclerView row: the constructor finds the row's views and sizes
 * three square thumbnails, and setViewHolderChildViewContent fills them from a MineTopicBean on
 * each bind. The bound bean, the praise flag, the praise count and the praiser names are kept in
 * fields, so later taps on the praise area can update the row at once and send an add or remove
 * praise request. Delete taps and long presses pass the topic id, position and object type to the
 * shared handler as a Message, with the message code chosen by the bean's special type.
 */
package com.brabedex.doufu.ui.view.drawcircle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.ComuBriefBean;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.ImageBean;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.MineTopicBean;
import com.brabedex.doufu.bean.personalcenter.PersonalCardInfo;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.UGCMainService;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.ui.view.personalcenter.ContentTagsViewGroup;
import com.brabedex.doufu.ui.viewholder.personalcenter.BaseAdapterViewHolder;
import com.brabedex.doufu.util.BitmapUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.TagsUtil;
import com.brabedex.doufu.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicRecyclerViewHolder extends BaseRecyclerViewViewHolder implements View.OnClickListener ,HttpResponseListener, View.OnLongClickListener {
    private int mPositon;
    MineTopicBean bean;

    protected HomeTopBean onClickBean;
    public TextView subjectName;
    public TextView subjectDes;
    public TextView subjectNoImgDes;
    public RelativeLayout bottomLayout;
    public TextView subjectSource;
    public TextView commentCount;
    public TextView praiseMember;
    public TextView praiseMemberSumTextView;
    public TextView praiseCounts;
    public ImageView praiseIcon;
    protected LinearLayout praisePressLayout;
    public RelativeLayout showPraiseMem;
    public LinearLayout imagegropLaoyout;
    public ImageView contentImage1;
    public ImageView contentImage2;
    public ImageView contentImage3;
    public ImageView mAuthorImg;
    public ImageView medalImg;
    public TextView mAuthorName;
    public TextView creatTime;
    public TextView mReadTimes;
    public TextView mElite;
    protected ContentTagsViewGroup tagGroupView;

    protected Animation mScaleSmallAni, mScaleBigAni;
    protected Drawable praisePress, praiseNomal;

    /**
     * True while the current user has praised this topic; taken from the bean on each bind and
     * flipped by each praise tap.
     */
    protected boolean hasBeenPraised;

    /**
     * Nicknames shown in the praiser line, rebuilt on each bind; a praise tap puts the current
     * user's nickname first and an unpraise tap removes it.
     */
    protected List<String> nameList;

    protected LinearLayout itemClickView;

    /**
     * Praise count shown in the row, parsed from the bean on bind and changed by one on each
     * praise tap without waiting for the server.
     */
    protected int mPraiseCount;

    protected ComuBriefBean comuBrief;
    protected ImageBean[] images;

    protected int circleclass;
    protected TextView mDeleteBtn;

    private Bitmap defaultBitmap = null;

    Context mContext;
    /**
     * Side length in pixels of each square thumbnail, set in the constructor and also used as the
     * decode size of the placeholder bitmap.
     */
    int width = 0;
    int space;
    int rightSpace;

    public TopicRecyclerViewHolder(Context context, View convertView) {
        super(context, convertView);
        this.mContext = context;

        // Three gaps of space sit between and beside the thumbnails, plus two rightSpace margins.
        // For example, on a 1080px-wide screen where dip2px gives 18 for 6dp and 24 for 8dp, width
        // = (1080 - 54 - 48) / 3 = 326.
        if (width == 0) {
            space = ScreenUtil2.dip2px(6f);
            rightSpace = ScreenUtil2.dip2px(8f);
            width = (ScreenUtil2.SCREEN_PX_WIDTH - space * 3 - rightSpace * 2) / 3;
        }

        mDeleteBtn = (TextView) convertView.findViewById(R.id.delete_item_btn);

        itemClickView = (LinearLayout) convertView.findViewById(R.id.topic_backgroud_layout);

        subjectDes = (TextView) convertView.findViewById(R.id.home_item_subject_des);
        subjectNoImgDes = (TextView) convertView.findViewById(R.id.home_contents_item_no_img_des);
        bottomLayout = (RelativeLayout) convertView.findViewById(R.id.home_item_subject_bottom_layout);
        subjectSource = (TextView) convertView.findViewById(R.id.home_item_subject_circle_source);
        commentCount = (TextView) convertView.findViewById(R.id.home_item_subject_circle_chatcount);
        praiseMember = (TextView) convertView.findViewById(R.id.home_contents_item_praise_member);
        praiseMemberSumTextView = (TextView) convertView.findViewById(R.id.home_contents_item_praise_sum);
        praiseCounts = (TextView) convertView.findViewById(R.id.home_contents_item_praise_counts);
        praiseIcon = (ImageView) convertView.findViewById(R.id.home_contents_item_praise_icon);
        praisePressLayout = (LinearLayout) convertView.findViewById(R.id.home_contents_item_praise_layout);
        showPraiseMem = (RelativeLayout) convertView.findViewById(R.id.home_contents_layout_show_praisemember);

        imagegropLaoyout = (LinearLayout) convertView.findViewById(R.id.home_item_subject_image_group1);
        contentImage1 = (ImageView) convertView.findViewById(R.id.home_item_subject_imgge1);
        contentImage2 = (ImageView) convertView.findViewById(R.id.home_item_subject_imgge2);
        contentImage3 = (ImageView) convertView.findViewById(R.id.home_item_subject_imgge3);

        mAuthorImg = (ImageView) convertView.findViewById(R.id.home_item_subject_authorimg);
        medalImg = (ImageView) convertView.findViewById(R.id.home_item_subject_medal);
        mAuthorName = (TextView) convertView.findViewById(R.id.home_item_subject_username);
        creatTime = (TextView) convertView.findViewById(R.id.home_item_subject_time);
        mReadTimes = (TextView) convertView.findViewById(R.id.home_item_subject_readtimes);
        mElite = (TextView) convertView.findViewById(R.id.home_item_topic_is_elite);

        // A single params object is shared by all three thumbnails, so each gets the same
        // width-by-width square and a left margin of space.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        params.setMargins(space, 0, 0, 0);
        contentImage1.setLayoutParams(params);
        contentImage2.setLayoutParams(params);
        contentImage3.setLayoutParams(params);

        tagGroupView = (ContentTagsViewGroup) convertView.findViewById(R.id.topic_item_tag);


    }

    @Override
    public void setViewHolderChildViewContent(MineAbstractBean item, int position) {
        // A null item returns before any view is touched, so the row keeps whatever it showed for
        // its previous item.
        bean = (MineTopicBean) item;

        if (bean == null) {
            return;
        }
        mPositon = position;
        if (mDeleteBtn != null) {
            mDeleteBtn.setOnClickListener(this);
        }
        itemClickView.setOnClickListener(this);
        itemClickView.setOnLongClickListener(this);
        praisePressLayout.setOnClickListener(this);

        // Every field and view set below is set again on each bind because recycled holders keep
        // state from earlier items.
        hasBeenPraised = false;
        if (bean.isHas_praise()) {
            hasBeenPraised = true;
        } else {
            hasBeenPraised = false;
        }

        if (bean.getUser() != null && bean.getUser().getName() != null) {
            mAuthorName.setText(bean.getUser().getName());
        }
        if (bean.getAdd_time() != null) {
            // add_time holds seconds as a decimal string; Long.parseLong throws
            // NumberFormatException if it is not numeric.
            creatTime.setText(DiaobaoUtil.seconds2TimeString(Long.parseLong(bean.getAdd_time())));
        }

        if (bean.getComuBrief() != null) {
            subjectSource.setText(bean.getComuBrief().getTitle());
        }

        // Only "0" hides the elite mark and any other value shows it; a null value leaves the
        // visibility from the previous bind.
        if (bean.getElite() != null) {
            if (bean.getElite().equals("0")) {
                mElite.setVisibility(View.GONE);
            } else {
                mElite.setVisibility(View.VISIBLE);
            }
        }
        if (bean.getTitle() != null && !"".equals(bean.getTitle().trim())) {
            subjectDes.setText(bean.getTitle());
            subjectDes.setVisibility(View.VISIBLE);
        } else {
            subjectDes.setVisibility(View.GONE);
        }
        if (bean.getDes() == null || "".equals(bean.getDes())) {
            subjectNoImgDes.setVisibility(View.GONE);
        } else {
            subjectNoImgDes.setVisibility(View.VISIBLE);
            TextUtil.handleTextView(subjectNoImgDes, bean.getDes(), 3);
        }
        if (bean.getRead_times() != null) {
            mReadTimes.setText(bean.getRead_times());
        }
        // Both praise drawables are loaded on each bind and kept in fields because onClick swaps
        // between them.
        praiseNomal = mContext.getResources().getDrawable(
                R.drawable.topic_praise_normal);
        praisePress = mContext.getResources().getDrawable(
                R.drawable.topic_praise_press);
        if (hasBeenPraised) {
            praiseIcon.setImageDrawable(praisePress);
        } else {
            praiseIcon.setImageDrawable(praiseNomal);
        }
        // praise_times is a decimal string; Integer.valueOf throws on non-numeric text, and a
        // missing value counts as 0, which hides the praiser line.
        mPraiseCount = bean.getPraise_times() != null ? Integer.valueOf(bean.getPraise_times()) : 0;
        if (mPraiseCount == 0) {
            showPraiseMem.setVisibility(View.GONE);
        } else {
            showPraiseMem.setVisibility(View.VISIBLE);
        }
        if (bean.getPraise_times() != null) {
            praiseCounts.setText(bean.getPraise_times());
            // "0" makes the count INVISIBLE rather than GONE, so the praise icon keeps its place
            // in the layout.
            if (bean.getPraise_times().equals("0")) {
                praiseCounts.setVisibility(View.INVISIBLE);
            } else {
                praiseCounts.setVisibility(View.VISIBLE);
            }
        }

        if (bean.getComment_times() != null) {
            commentCount.setText(String.valueOf(bean.getComment_times()));
        }

        if (bean.getUser() != null && bean.getUser().getIcon() != null) {
            // The default portrait is set before the circular load is requested, replacing
            // whatever a recycled row showed.
            Drawable userIcon = mContext.getResources().getDrawable(R.drawable.default_user_portrait);
            mAuthorImg.setImageDrawable(userIcon);
            GlideUtil.displayCircleImage(mAuthorImg, bean.getUser().getIcon());
        }

        if (bean.getImages() != null) {
            images = bean.getImages();
            // The placeholder is decoded at thumbnail size on each bind; if decoding returns null,
            // the thumbnails keep their previous bitmaps until the loads finish.
            defaultBitmap = BitmapUtil.decodeSampledBitmapFromResource(mContext.getResources(), R.drawable.bg_home_photo_default,
                    width, width);

            if (images.length > 0) {
                if (defaultBitmap != null) {
                    contentImage1.setImageBitmap(defaultBitmap);
                    contentImage2.setImageBitmap(defaultBitmap);
                    contentImage3.setImageBitmap(defaultBitmap);
                }
                imagegropLaoyout.setVisibility(View.VISIBLE);
                String surl1 = images[0].getImgUrl();
                String surl2 = null;
                String surl3 = null;
                // One image hides slots two and three, two images hide slot three, and three or
                // more fill all slots, so with five images only the first three are shown.
                // INVISIBLE keeps the empty slots' space, so the shown thumbnails stay
                // left-aligned at the same size.
                if (images.length == 1) {
                    surl1 = images[0].getImgUrl();
                    contentImage2.setVisibility(View.INVISIBLE);
                    contentImage3.setVisibility(View.INVISIBLE);
                } else if (images.length == 2) {
                    surl2 = images[1].getImgUrl();
                    contentImage3.setVisibility(View.INVISIBLE);
                    contentImage2.setVisibility(View.VISIBLE);
                } else {
                    surl2 = images[1].getImgUrl();
                    surl3 = images[2].getImgUrl();
                    contentImage3.setVisibility(View.VISIBLE);
                    contentImage2.setVisibility(View.VISIBLE);
                }
                if (surl1 != null) {
                    ImageManager.displayImage(contentImage1, surl1, 0);
                }
                if (surl2 != null) {
                    ImageManager.displayImage(contentImage2, surl2, 0);
                }
                if (surl3 != null) {
                    ImageManager.displayImage(contentImage3, surl3, 0);
                }
            } else {
                imagegropLaoyout.setVisibility(View.GONE);
            }
        } else {
            imagegropLaoyout.setVisibility(View.GONE);
        }
        nameList = new ArrayList<String>();
        // An empty or missing praiser array hides the praiser line even when praise_times is above
        // zero.
        if (bean.getPraisers() != null && bean.getPraisers().length > 0) {
            for (PersonalCardInfo person : bean.getPraisers()) {
                nameList.add(person.getNickname());
            }
            String string = getPraiseString(nameList);
            praiseMember.setText(string);
        } else {
            showPraiseMem.setVisibility(View.GONE);
        }

        if (mDeleteBtn != null) {
            // Special type 1 shows the button as "取消收藏" (remove from favourites). Type 4 shows it
            // as "删除" (delete) only when the author is the logged-in user. Otherwise the button
            // shows with its current text for the user's own topics and is hidden for others.
            if (bean.getSpecialType() == 1){
                mDeleteBtn.setVisibility(View.VISIBLE);
                mDeleteBtn.setText("取消收藏");
            }else if ( bean.getSpecialType() == 4 && AccountService.getInstance().isUserSelf(bean.getUser().getUserId())){
                mDeleteBtn.setVisibility(View.VISIBLE);
                mDeleteBtn.setText("删除");
            }else {
                if (bean.getUser() != null && AccountService.getInstance().isUserSelf(bean.getUser().getUserId())) {
                    mDeleteBtn.setVisibility(View.VISIBLE);
                } else {
                    mDeleteBtn.setVisibility(View.GONE);
                }
            }
        }


        // Tag beans are turned into plain strings before the tag group lays them out; with no tags
        // the group is hidden.
        if (bean.getTags() != null && bean.getTags().length > 0) {
            String[]tags = TagsUtil.convertTagbeans2Strings(bean.getTags());
            tagGroupView.setVisibility(View.VISIBLE);
            tagGroupView.setTextTags(mContext,tags);
        }else{
            tagGroupView.setVisibility(View.GONE);
        }



    }


    /**
     * Builds the praiser line from the first names of the list. For example, ["A","B","C"] with
     * praise_times "7" gives "A、B等7人赞过", ["A","B"] gives "A、B赞过", and ["A"] gives "A赞过". An empty
     * list gives "" and a null list gives null. The total in the first case comes from the bean's
     * praise_times, not from mPraiseCount.
     */
    private String getPraiseString(List<String> list) {
        StringBuilder builder = new StringBuilder();
        if (list == null) {
            return null;
        }
        if (list.size() > 2) {
            builder.append(list.get(0));
            builder.append("、");
            builder.append(list.get(1));
            builder.append("等");
            builder.append(bean.getPraise_times());
            builder.append("人赞过");
        } else if (list.size() == 2) {
            builder.append(list.get(0));
            builder.append("、");
            builder.append(list.get(1));
            builder.append("赞过");
        } else if (list.size() == 1) {
            builder.append(list.get(0));
            builder.append("赞过");
        }
        return builder.toString();
    }

    /**
     * Praise requests register this holder as listener, but the response is not read here, so the
     * row keeps the state set when the user tapped.
     */
    @Override
    public void handleResponse(int requestCode, HttpResponseObject httpResponseObject) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_contents_item_praise_layout:
                // Users who are not logged in are sent to login, and neither the count nor the
                // praise flag changes.
                if (!AccountService.getInstance().isLogin()) {
                    AccountService.getInstance().jumpToLogin();
                } else if (!hasBeenPraised) {
                    // The icon, count, flag and praiser line change before the request is sent, so
                    // the row responds at once.
                    praiseIcon.setImageDrawable(praisePress);
                    mPraiseCount += 1;
                    praiseCounts.setText(mPraiseCount + "");
                    praiseCounts.setVisibility(View.VISIBLE);
                    hasBeenPraised = true;
                    // The icon grows to twice its size around its centre over 300 ms. When that
                    // ends, the listener starts the shrink back to normal size. setFillAfter keeps
                    // each end scale between the two steps.
                    mScaleBigAni = new ScaleAnimation(1, 2.0f, 1, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    mScaleBigAni.setDuration(300);
                    mScaleBigAni.setFillAfter(true);

                    mScaleSmallAni = new ScaleAnimation(2.0f, 1, 2.0f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    mScaleSmallAni.setDuration(300);
                    mScaleSmallAni.setFillAfter(true);

                    mScaleBigAni.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            praiseIcon.startAnimation(mScaleSmallAni);
                        }
                    });

                    praiseIcon.startAnimation(mScaleBigAni);

                    UGCMainService.getInstance().addPraiseUser(bean.getId(), this);
                    String praiser = AccountService.getInstance()
                            .getBaseAccount().getNickname();
                    // The current user's nickname goes first, so with two earlier praisers the
                    // line becomes "Me、A等N人赞过".
                    nameList.add(0, praiser);
                    String str = getPraiseString(nameList);
                    praiseMember.setText(str);
                    showPraiseMem.setVisibility(View.VISIBLE);
                } else {
                    // Unpraising reverses the praise step; a count that falls to 0 hides both the
                    // count text and the praiser line.
                    praiseIcon.setImageDrawable(praiseNomal);
                    mPraiseCount -= 1;
                    praiseCounts.setText(mPraiseCount + "");
                    if (mPraiseCount == 0) {
                        praiseCounts.setVisibility(View.INVISIBLE);
                    }
                    hasBeenPraised = false;

                    UGCMainService.getInstance().delPraiseUser(bean.getId(), this);
                    String str = AccountService.getInstance().getBaseAccount().getNickname();
                    // Only the first entry equal to the current nickname is removed; if none
                    // matches, the list stays unchanged.
                    int k = nameList.indexOf(str);
                    if (k != -1) {
                        nameList.remove(k);
                    }
                    if (mPraiseCount == 0) {
                        showPraiseMem.setVisibility(View.GONE);
                    }

                    praiseMember.setText(getPraiseString(nameList));

                }
                break;
            case R.id.delete_item_btn:

               // Special type 1 posts message code 1000, and type 4 posts DELETE_TOPIC_ITEM only
               // for the author's own topic. Both carry the same bundle of id, position and
               // object_type, and nothing is sent while mHandler is null. Any other type sends
               // nothing from this tap.
               if (bean.getSpecialType() == 1){

                    Message message = new Message();
                    message.what = 1000;
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    bundle.putInt("position", mPosition);
                    bundle.putString("object_type", bean.getObject_type());
                    message.setData(bundle);
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                }else if ( bean.getSpecialType() == 4 && AccountService.getInstance().isUserSelf(bean.getUser().getUserId())){
                   Message message = new Message();
                   message.what = BaseAdapterViewHolder.DELETE_TOPIC_ITEM;
                   Bundle bundle = new Bundle();
                   bundle.putString("id", bean.getId());
                   bundle.putInt("position", mPosition);
                   bundle.putString("object_type", bean.getObject_type());
                   message.setData(bundle);
                   if (mHandler != null) {
                       mHandler.sendMessage(message);
                   }
               }
                break;
            // Opens the user detail screen, passing the bound bean's id.
            case R.id.home_item_subject_authorimg:
                UserDetailActivity.Companion.startActivity(mContext,bean.getId());
                break;
            default:
        }
    }

    /**
     * Long press sends the same messages as a delete tap for special types 1 and 4.
     */
    @Override
    public boolean onLongClick(View view) {
        if (bean.getSpecialType() == 1){

            Message message = new Message();
            message.what = 1000;
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getId());
            bundle.putInt("position", mPosition);
            bundle.putString("object_type", bean.getObject_type());
            message.setData(bundle);
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }
        }else if ( bean.getSpecialType() == 4 && AccountService.getInstance().isUserSelf(bean.getUser().getUserId())){
            Message message = new Message();
            message.what = BaseAdapterViewHolder.DELETE_TOPIC_ITEM;
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getId());
            bundle.putInt("position", mPosition);
            bundle.putString("object_type", bean.getObject_type());
            message.setData(bundle);
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }
        }
              // Returning true consumes the long press, so no click is delivered for the same
              // touch, even when no message was sent.
              return  true;
    }
}
