/*
 * Binds a personal-center note bean to a RecyclerView row and turns taps on the row into delete
 * messages, a user profile, or a detail screen. Binding goes through either
 * setViewHolderChildViewContent overload, which stores the bean and position and calls
 * handleChildViewDisplay. That method fills in user info, time, source label, title, text, cover,
 * counters, the delete button and rank, switches to a chapter layout when target type is 11 and a
 * novel is attached, and ends with handleSpecialType. The click handlers read the stored
 * contentBean and mPosition, so they rely on an earlier bind. Delete requests reach the adapter
 * only through the Handler given to setHandler.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.MineNovelBean;
import com.brabedex.doufu.bean.PersonalNoteBean;
import com.brabedex.doufu.services.PersonalNoteService;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.NovelSectionDetailsActivity;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.ui.view.DiaobaoTextView;
import com.brabedex.doufu.ui.view.drawcircle.BaseRecyclerViewViewHolder;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.ScreenUtil2;

public class PersonalNoteViewHolder<T extends PersonalNoteBean> extends BaseRecyclerViewViewHolder implements View.OnClickListener, View.OnLongClickListener{
    public LinearLayout mContentBackgroudView;
    public TextView mNoteTitle;
    /**
     * Bean from the latest bind, read later by the click handlers; it is replaced even when the
     * new bean is null.
     */
    protected T contentBean;

    public ImageView mUserHeadImg;
    public ImageView mUserMedalImg;
    public TextView mUserName;
    public TextView mUserUgcTime;
    /**
     * Receives the delete Messages; while it is null, delete taps and long presses send nothing.
     */
    protected Handler mHandler;

    public RelativeLayout backGroundView;
    Context mContext;
    public DiaobaoTextView mContentTextView;
    public TextView mContentImgNum;
    public LinearLayout mContentImgNumLayout;

    public SimpleDraweeView mContentImgeView;

    public TextView mReadCount;
    public TextView mFlowerCount;
    public TextView mCommentCount;
    public TextView mDeleteBtn;

    public ImageView mGifSignIcon;
    public final static int TWO_SPAN_DISPLAY = 2;
    /**
     * Passed to setDiaobaoText as the length limit for the body text.
     */
    public static final int TEXT_DES_MAX_LENGTH = 30;
    private ImageView novel_continue_iv;
    private TextView novel_content_textview;
    private ImageView novel_end_iv;
    private View bottom_layout;
    LinearLayout flowerLayout;
    LinearLayout commentLayout;
    LinearLayout scanCountLayout;
    /**
     * Only the avatar gets its listener here; the row, text and delete button get theirs on every
     * bind in handleChildViewDisplay.
     */
    public PersonalNoteViewHolder(View itemView,Context mContext) {
        super(mContext, itemView);
        this.mContext = mContext;

        backGroundView = itemView.findViewById(R.id.note_backgroud_layout);
        mContentBackgroudView =  itemView.findViewById(R.id.home_item_subject_image);

        mUserHeadImg = itemView.findViewById(R.id.home_item_subject_authorimg);
        if (mUserHeadImg != null) {
            mUserHeadImg.setOnClickListener(this);
        }
        mUserMedalImg = itemView.findViewById(R.id.home_item_subject_medal);
        mUserName = itemView.findViewById(R.id.home_item_subject_username);

        mUserUgcTime = itemView.findViewById(R.id.home_item_subject_time);
        mCircleSource =itemView.findViewById(R.id.home_item_subject_circle_source);
        mNoteTitle = itemView.findViewById(R.id.personalnote_item_title_textview);
        mContentImgeView = itemView.findViewById(R.id.personal_note_image);
        mContentTextView = itemView.findViewById(R.id.personal_item_content_textview);
        mContentImgNum = itemView.findViewById(R.id.content_img_num);
        mContentImgNumLayout = itemView.findViewById(R.id.content_img_num_layout);
        mReadCount = itemView.findViewById(R.id.home_item_subject_readtimes);
        mFlowerCount = itemView.findViewById(R.id.home_contents_item_flower_counts);
        mCommentCount = itemView.findViewById(R.id.home_item_subject_circle_chatcount);
        mDeleteBtn   = itemView.findViewById(R.id.delete_item_btn);

        mGifSignIcon = itemView.findViewById(R.id.image_gif_sign_icon);
        rankImageView = itemView.findViewById(R.id.home_rank_position);

        novel_content_textview = itemView.findViewById(R.id.novel_content_textview);
        bottom_layout = itemView.findViewById(R.id.home_item_subject_bottom_layout);
        flowerLayout = itemView.findViewById(R.id.home_contents_item_praise_layout);
        commentLayout = itemView.findViewById(R.id.item_comment_layout);
        scanCountLayout = itemView.findViewById(R.id.scan_count_layout);
    }

    /**
     * The flower counter is hidden in both cases, and the comment and scan counters are hidden for
     * chapter rows. Every bind calls this with an explicit flag, so a recycled row cannot keep the
     * other layout.
     */
    private void setBottomLayoutVisiable(boolean isHasNovel){
        flowerLayout.setVisibility(View.GONE);
        if (isHasNovel){
            commentLayout.setVisibility(View.VISIBLE);
            scanCountLayout.setVisibility(View.VISIBLE);
        }else {
            commentLayout.setVisibility(View.GONE);
            scanCountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the delete listener before the null check. A null bean then leaves the views showing
     * the previous item while contentBean becomes null.
     */
    public void setViewHolderChildViewContent(T bean, int position) {
        if (mDeleteBtn != null) {
            mDeleteBtn.setOnClickListener(this);
        }
        contentBean = bean;

        if (bean == null) return;
        mPosition = position;

       handleChildViewDisplay(contentBean);
    }

    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }
    @Override
    public void onClick(View view) {
        Intent intent = null;

        switch (view.getId()) {
            // 删除
            case R.id.delete_item_btn:
                // Bit 0 of specialType selects message code 1000 instead of DELETE_NOTE_ITEM,
                // whoever the owner is. For example, specialType 3 has bit 0 set, so it takes this
                // branch. Both messages carry the same id, position and object_type bundle.
                if ((contentBean.getSpecialType() & 1) == 1) {
                    Message msg = new Message();
                    msg.what = 1000;
                    Bundle bundle = new Bundle();
                    bundle.putString("id", contentBean.getId());
                    bundle.putInt("position", mPosition);
                    bundle.putString("object_type", contentBean.getObject_type());
                    msg.setData(bundle);
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                } else if (AccountService.getInstance().isUserSelf(contentBean.getUser_id())) {//判断是否为本人
                    Message msg = new Message();
                    msg.what = BaseAdapterViewHolder.DELETE_NOTE_ITEM;
                    Bundle bundle = new Bundle();
                    bundle.putString("id", contentBean.getId());
                    bundle.putInt("position", mPosition);
                    bundle.putString("object_type", contentBean.getObject_type());
                    msg.setData(bundle);
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }
                break;
            // Tapping your own avatar does nothing; only other users' avatars open a profile.
            case R.id.home_item_subject_authorimg:
                //判断是否为本人
                if (contentBean!=null && contentBean.getUser_id() != null && !AccountService.getInstance().isUserSelf(contentBean.getUser_id())) {
                    UserDetailActivity.Companion.startActivity(mContext,contentBean.getUser_id());
                }
                break;
            // Reached by taps on the row background and the body text, since those are the other
            // views that use this listener.
            default:
                // Target type 11 opens the chapter screen, passing object_id as novel_id and
                // subobject_id as article_id. Any other value goes through PersonalNoteService
                // with id and object_type.
                if (DiaobaoUtil.String2Int(contentBean.getTarget_type()) != 11) {
                    PersonalNoteService.getInstance();
                    PersonalNoteService.enterPersonalNoteDesActivity(mContext,contentBean.getId(),contentBean.getObject_type());
                } else {//进入小说章节详情界面
                    intent = new Intent(mContext, NovelSectionDetailsActivity.class);
                    intent.putExtra("novel_id",contentBean.getObject_id());
                    intent.putExtra("article_id",contentBean.getSubobject_id());
                    intent.putExtra("is_self",true);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Only the row background's id is handled. A long press on the body text matches no case
        // but still returns true.
        switch (view.getId()) {
            case R.id.home_item_subject_image:
                // Same two-way choice as the delete button: bit 0 sends code 1000, otherwise only
                // the owner's item sends DELETE_NOTE_ITEM.
                if ((contentBean.getSpecialType() & 1) == 1) {
                    Message msg = new Message();
                    msg.what = 1000;
                    Bundle bundle = new Bundle();
                    bundle.putString("id", contentBean.getId());
                    bundle.putInt("position", mPosition);
                    bundle.putString("object_type", contentBean.getObject_type());
                    msg.setData(bundle);
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                } else if (AccountService.getInstance().isUserSelf(contentBean.getUser_id())) {
                    Message msg = new Message();
                    msg.what = BaseAdapterViewHolder.DELETE_NOTE_ITEM;
                    Bundle bundle = new Bundle();
                    bundle.putString("id", contentBean.getId());
                    bundle.putInt("position", mPosition);
                    bundle.putString("object_type", contentBean.getObject_type());
                    msg.setData(bundle);
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }

                break;
        }
        // Returning true consumes the long press, so Android does not deliver a click after it,
        // even for the body text view that no case here handles.
        return true;
    }

    @Override
    public void setViewHolderChildViewContent(MineAbstractBean bean, int position)  {
        contentBean = (T) bean;
        if (bean == null) return;
        mPosition = position;

        handleChildViewDisplay(contentBean);
    }
    /**
     * Bindings are redone every time because the view is recycled, which is why visibility is set
     * in both branches of each check. Later steps overwrite earlier ones: the chapter branch
     * replaces title, body text, time and source label, and handleSpecialType sets the final
     * visibility of the body text and source label.
     */
    private void handleChildViewDisplay(T childBean) {
        mContentBackgroudView.setOnClickListener(this);
        mContentBackgroudView.setOnLongClickListener(this);
        mContentTextView.setOnClickListener(this);
        mContentTextView.setOnLongClickListener(this);
        if (mDeleteBtn != null) {
            mDeleteBtn.setOnClickListener(this);
        }
        // Resets the avatar first so that a bean with no user does not show the previous row's
        // picture.
        mUserHeadImg.setImageResource(R.drawable.default_user_portrait);

        if (childBean.getUser() != null) {//用户信息
            GlideUtil.displayCircleImage(mUserHeadImg,childBean.getUser().getIcon());
            DiaobaoUtil.setMedalImgView(childBean.getUser().getMedal(), mUserMedalImg);
            mUserName.setText(childBean.getUser().getName());
        }
        if (childBean.getCreated_at() != null) {
            // A created_at containing a space is shown as it is. Any other value must be numeric
            // seconds, since Long.parseLong throws on anything else.
            if (childBean.getCreated_at().contains(" ")) {
                mUserUgcTime.setText(childBean.getCreated_at());
            } else {
                mUserUgcTime.setText(DiaobaoUtil.seconds2TimeString(Long.parseLong(childBean.getCreated_at())));
            }
        }
        // Only "41", "42" and "43" set the label; any other object type keeps whatever the
        // recycled view last showed. For "42", drawing_type "1" picks the first label and anything
        // else picks the second.
        if (childBean.getObject_type() != null) {//作品来源
            if (childBean.getObject_type().equals("41")) {
                mCircleSource.setText("");
            } else if (childBean.getObject_type().equals("42")) {
                if (childBean.getDrawing_type().equals("1")) {
                    mCircleSource.setText("插画");
                } else {
                    mCircleSource.setText("漫画");
                }

            } else if (childBean.getObject_type().equals("43")) {
                mCircleSource.setText("COS");
            }
        }
        if (childBean.getTitle() != null) {//标题
            mNoteTitle.setText(childBean.getTitle());
            // An empty title hides the view; a null title also hides it, without setting any text.
            if (childBean.getTitle().equals("")) {
                mNoteTitle.setVisibility(View.GONE);
            } else {
                mNoteTitle.setVisibility(View.VISIBLE);
            }
        } else{
            mNoteTitle.setVisibility(View.GONE);
        }
        if (childBean.getContent() != null) {//内容
            mContentTextView.setClickMode((byte)3);
            // The trailing space is added before the text is cut to TEXT_DES_MAX_LENGTH.
            mContentTextView.setDiaobaoText(childBean.getContent() + " ", TEXT_DES_MAX_LENGTH);

            if (childBean.getContent().equals("")) {
                mContentTextView.setVisibility(View.GONE);
            } else {
                mContentTextView.setVisibility(View.VISIBLE);
            }
        } else {
            mContentTextView.setVisibility(View.GONE);
        }
        if (childBean.getCover() != null) {
            mContentImgeView.setVisibility(View.VISIBLE);
            String photoUrl = "http://images.example/" + childBean.getCover().getCrop_path();
            // Crop width over height, raised to at least 1.0. For example, 800×400 gives 2.0, and
            // 300×600 gives 0.5, which becomes 1.0. Both values must parse as integers.
            float imageRatio = (float)(Integer.valueOf(childBean.getCover().getCrop_width())) / Integer.valueOf(childBean.getCover().getCrop_height());
            if (imageRatio < 1.0f) {
                imageRatio = 1.0f;
            }
            mContentImgeView.setBackgroundResource(R.drawable.biankuang_no_image);
            ImageManager.loadImage(mContentImgeView, photoUrl, imageRatio, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(
                        String id,
                        ImageInfo imageInfo,
                        Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    // The image-count badge is updated only when Fresco reports the final image.
                    // For example, 3 images show "3P", and 1 image hides the badge. Until then the
                    // badge keeps the recycled row's state.
                    if (childBean.getImages().length > 1) {
                        mContentImgNumLayout.setVisibility(View.VISIBLE);
                        mContentImgNum.setText(childBean.getImages().length+"P" );
                    } else {
                        mContentImgNumLayout.setVisibility(View.GONE);
                    }
                }
            });

            // The GIF marker depends only on the cover URL, not on the images array.
            if (DiaobaoUtil.isImageUrlGif(photoUrl)) {
                mGifSignIcon.setVisibility(View.VISIBLE);
            } else {
                mGifSignIcon.setVisibility(View.GONE);
            }

        } else {
            mContentImgeView.setVisibility(View.GONE);
            mContentImgNumLayout.setVisibility(View.GONE);
        }
        // Counters are strings set as they are; a null value leaves the previous row's number.
        if (childBean.getRead_times() != null) {//阅读量
            mReadCount.setText((childBean.getRead_times()));
        }
        if (childBean.getFlower_count() != null) {//投花次数
            mFlowerCount.setText(childBean.getFlower_count());
        }
        if (childBean.getComment_times() != null) {//评论次数
            mCommentCount.setText(childBean.getComment_times());
        }

        // Needs ownership and a specialType of exactly 1 or 4, not a bit test. So specialType 3
        // hides the button here, even though tapping it would take the bit-0 branch. Value 1 gets
        // the unfavourite label and 4 gets the delete label.
        if (AccountService.getInstance().isUserSelf(childBean.getUser_id()) && (childBean.getSpecialType() == 4 || childBean.getSpecialType() == 1)) {
            mDeleteBtn.setVisibility(View.VISIBLE);
            if (childBean.getSpecialType() == 1) {
                mDeleteBtn.setText("取消收藏");
            } else {
                mDeleteBtn.setText("删除");
            }
        } else {
            mDeleteBtn.setVisibility(View.GONE);
        }

        if (childBean.isRank_flag()) {
            // Rank is shown one-based, so position 0 shows rank 1.
            setRankImageView(mPosition + 1);
        } else if (rankImageView != null) {
            rankImageView.setVisibility(View.GONE);
        }

        // Chapter layout: the novel title replaces the note title when finished is non-null, the
        // note title moves into the body text, and the content goes into the separate chapter text
        // view.
        if (childBean.getNovel()!=null && DiaobaoUtil.String2Int(childBean.getTarget_type()) == 11) {//显示小说
            MineNovelBean novelBean = childBean.getNovel();
            setBottomLayoutVisiable(false);
            novel_content_textview.setVisibility(View.VISIBLE);
            mCircleSource.setText("小说");
            if(novelBean.getFinished() != null){
                mNoteTitle.setText(novelBean.getTitle());
            }

            mContentTextView.setText(childBean.getTitle());
            novel_content_textview.setText(childBean.getContent());

            // Finished "0" adds the continuing icon to the right of the title, and any other
            // non-null value adds the ended icon. setBounds is required because
            // setCompoundDrawables draws using the drawable's own bounds.
            if (novelBean.getFinished() != null) {
                if (novelBean.getFinished().equals("0")) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_novel_continue);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mNoteTitle.setCompoundDrawables(null, null, drawable, null);
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_novel_end);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mNoteTitle.setCompoundDrawables(null, null, drawable, null);
                }
            }
            if (childBean.getCreated_at() != null) {
                if (childBean.getCreated_at().contains(" ")) {
                    mUserUgcTime.setText(childBean.getCreated_at());
                } else {
                    // Same space test as above, but numeric seconds get the chapter-update prefix.
                    mUserUgcTime.setText("更新章节："+DiaobaoUtil.seconds2TimeString(Long.parseLong(childBean.getCreated_at())));
                }
            }
        } else {
            // Clears any status icon left from a chapter row that used this view before.
            mNoteTitle.setCompoundDrawables(null, null, null, null);
            novel_content_textview.setVisibility(View.GONE);
            setBottomLayoutVisiable(true);
        }
        handleSpecialType(mPosition);
    }

    private void handleSpecialType(int position) {
        if (contentBean != null) {
            // Bit 1 of specialType picks the compact style: narrower padding, 14sp title, hidden
            // source label and body text, and tighter badge margins. For example, 2 or 3 selects
            // it, and 0, 1 or 4 does not.
            if((contentBean.getSpecialType() & 2) == 2) {
                backGroundView.setPadding(ScreenUtil2.dip2px(3f),ScreenUtil2.dip2px(5f),ScreenUtil2.dip2px(3f),0 );
                mCircleSource.setVisibility(View.GONE);
                mContentTextView.setVisibility(View.GONE);
                mNoteTitle.setTextSize(14f);

                // The cast assumes the badge's parent is a RelativeLayout; with any other parent
                // this throws ClassCastException.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentImgNumLayout.getLayoutParams();
                layoutParams.setMargins(0,ScreenUtil2.dip2px(4f),ScreenUtil2.dip2px(4f),0);
                mContentImgNumLayout.setLayoutParams(layoutParams);
            } else {
                // The normal style sets padding, text size and margins back explicitly, and makes
                // the source label and body text visible even if earlier steps hid an empty body.
                backGroundView.setPadding(ScreenUtil2.dip2px(6f),ScreenUtil2.dip2px(5f),ScreenUtil2.dip2px(6f),0 );
                mCircleSource.setVisibility(View.VISIBLE);
                mContentTextView.setVisibility(View.VISIBLE);
                mNoteTitle.setTextSize(18f);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentImgNumLayout.getLayoutParams();
                layoutParams.setMargins(0,ScreenUtil2.dip2px(10f),ScreenUtil2.dip2px(8f),0);
                mContentImgNumLayout.setLayoutParams(layoutParams);
            }
        }

    }
}
