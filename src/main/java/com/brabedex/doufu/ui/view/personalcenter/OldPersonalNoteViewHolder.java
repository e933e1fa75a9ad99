/*
 * Binds one personal-note list row to a PersonalNoteBean. getChildView looks up the row's views
 * once, and setChildView stores the item in bean and fills the views through handleViewDisplay;
 * the keyword variant then rewrites the user name, title and content with keyword highlighting. A
 * note with a novel and target type 11 is drawn as a novel update instead of a normal post. Clicks
 * and long-clicks read the stored bean to open the note, the novel section or the author page, or
 * to post a DELETE_NOTE_ITEM message to the Handler passed to setHandler.
 */
package com.brabedex.doufu.ui.view.personalcenter;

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
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.MineNovelBean;
import com.brabedex.doufu.bean.PersonalNoteBean;
import com.brabedex.doufu.services.PersonalNoteService;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.NovelSectionDetailsActivity;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.ui.view.DiaobaoTextView;
import com.brabedex.doufu.ui.viewholder.personalcenter.BaseAdapterViewHolder;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.TTLog;

/**
 * The holder registers itself as click and long-click listener on its own row views, so every tap
 * acts on whatever item it last bound.
 */
public class OldPersonalNoteViewHolder extends BaseAdapterViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public LinearLayout mContentBackgroudView;
    public SimpleDraweeView mContentImgeView;
    public ImageView mUserHeadImg;
    public ImageView mUserMedalImg;
    public TextView mUserName;
    public TextView mUserUgcTime;
    public TextView mCircleSource;
    public TextView mNoteTitle;
    public DiaobaoTextView mNoteContent;
    public TextView mReadCount;
    public TextView mFlowerCount;
    public TextView mCommentCount;
    public TextView mDeleteBtn;
    public TextView mContentImgNum;
    public LinearLayout mContentImgNumLayout;
    public ImageView mGifSignIcon;
    public ImageView mRightTopFlagImg;
    LinearLayout flowerLayout;
    LinearLayout commentLayout;
    LinearLayout scanCountLayout;
    public TextView novel_content_textview;

    /**
     * Compared with the String2Int value of the bean's target type; a match switches both the
     * display and the tap target to the novel path.
     */
    public static final int TARGET_TYPE_NOTE_TO_NOVEL_DES = 11;
    /**
     * Stays null until setHandler is called; while null, delete taps and long-presses build a
     * message but send nothing.
     */
    protected Handler mHandler;

    /**
     * Set on every bind and read by onClick and onLongClick.
     */
    protected PersonalNoteBean bean;

    /**
     * Passes this row's layout to the base class; createViewHolder returns a new holder of the
     * same type with the given type value.
     */
    public OldPersonalNoteViewHolder(Context context, int i) {
        super(context, i, R.layout.personal_note_viewholder_layout);
    }

    @Override
    public BaseAdapterViewHolder createViewHolder(Context context, int type) {

        return new OldPersonalNoteViewHolder(context, type);
    }

    /**
     * Must run before any setChildView call, because the bind code uses these fields without null
     * checks, except for mDeleteBtn in setChildView.
     */
    @Override
    public void getChildView(View convertView) {
        mContentBackgroudView = (LinearLayout) convertView.findViewById(R.id.home_item_subject_image);//用户背景层
        mUserHeadImg = (ImageView) convertView.findViewById(R.id.home_item_subject_authorimg);//用户头像
        mUserHeadImg.setOnClickListener(this);
        mUserMedalImg = (ImageView) convertView.findViewById(R.id.home_item_subject_medal);//勋章
        mUserName = (TextView) convertView.findViewById(R.id.home_item_subject_username);//用户名
        mUserUgcTime = (TextView) convertView.findViewById(R.id.home_item_subject_time);//更新时间
        mCircleSource = (TextView) convertView.findViewById(R.id.home_item_subject_circle_source);
        mNoteTitle = (TextView) convertView.findViewById(R.id.personalnote_item_title_textview);//帖子标题
        mNoteContent = (DiaobaoTextView) convertView.findViewById(R.id.personal_item_content_textview);//帖子内容
        mNoteContent.setClickMode((byte) 3);
        mContentImgeView = (SimpleDraweeView) convertView.findViewById(R.id.personal_note_image);//帖子图片
        mContentImgNumLayout = convertView.findViewById(R.id.content_img_num_layout);
        mContentImgNum = convertView.findViewById(R.id.content_img_num);
        mReadCount = (TextView) convertView.findViewById(R.id.home_item_subject_readtimes);//阅读次数
        mFlowerCount = (TextView) convertView.findViewById(R.id.home_contents_item_flower_counts);//鲜花数
        mCommentCount = (TextView) convertView.findViewById(R.id.home_item_subject_circle_chatcount);//评论数
        mDeleteBtn = (TextView) convertView.findViewById(R.id.delete_item_btn);//删除按钮
        mGifSignIcon = (ImageView) convertView.findViewById(R.id.image_gif_sign_icon);
        mRightTopFlagImg = (ImageView) convertView.findViewById(R.id.home_rank_position);
        novel_content_textview = (TextView) convertView.findViewById(R.id.novel_content_textview);
        flowerLayout = (LinearLayout) convertView.findViewById(R.id.home_contents_item_praise_layout);
        commentLayout = (LinearLayout) convertView.findViewById(R.id.item_comment_layout);
        scanCountLayout = (LinearLayout) convertView.findViewById(R.id.scan_count_layout);
    }

    /**
     * Shows or hides the flower, comment and read-count layouts together; novel rows hide them and
     * every other row shows them again.
     */
    private void setBottomLayoutVisiable(boolean isVisiable) {
        if (isVisiable) {
            flowerLayout.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);
            scanCountLayout.setVisibility(View.VISIBLE);
        } else {
            flowerLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
            scanCountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Listeners are attached again on each bind; the cast throws for a non-PersonalNoteBean, while
     * null passes and handleViewDisplay returns early, leaving the views unchanged.
     */
    @Override
    public void setChildView(Object o, int position) {
        mContentBackgroudView.setOnClickListener(this);
        mContentBackgroudView.setOnLongClickListener(this);
        mNoteContent.setOnClickListener(this);
        mNoteContent.setOnLongClickListener(this);
        if (mDeleteBtn != null) {
            mDeleteBtn.setOnClickListener(this);
        }
        bean = (PersonalNoteBean) o;
        handleViewDisplay(bean);
    }

    /**
     * Only the background and delete button get click listeners here, with no long-click and no
     * listener on the content view; the full display runs first, then name, title and content are
     * overwritten with highlighted text.
     */
    @Override
    public void setChildView(Object o, String keyword, int position) {
        mContentBackgroudView.setOnClickListener(this);
        if (mDeleteBtn != null) {
            mDeleteBtn.setOnClickListener(this);
        }
        bean = (PersonalNoteBean) o;
        handleViewDisplay(bean);
        PersonalNoteBean item = bean;
        if (item == null) {
            return;
        }
        // The default portrait is set before the icon load, so a bean without a user does not keep
        // the previous item's picture.
        mUserHeadImg.setImageResource(R.drawable.default_user_portrait);
        if (item.getUser() != null) {
            GlideUtil.displayCircleImage(mUserHeadImg, item.getUser().getIcon());
            DiaobaoUtil.setMedalImgView(item.getUser().getMedal(), mUserMedalImg);
            mUserName.setText(DiaobaoUtil.textLighterColor(item.getUser().getName(), keyword));
        }
        if (item.getTitle() != null) {
            mNoteTitle.setText(DiaobaoUtil.textLighterColor(item.getTitle(), keyword));
            if (item.getTitle().equals("")) {
                mNoteTitle.setVisibility(View.GONE);
            } else {
                mNoteTitle.setVisibility(View.VISIBLE);
            }
        } else {
            mNoteTitle.setVisibility(View.GONE);
        }
        if (item.getContent() != null) {
            // The same trailing space as the plain display is added, but highlighted text goes
            // through setText rather than setDiaobaoText.
            mNoteContent.setText(DiaobaoUtil.textLighterColor(item.getContent() + " ", keyword));
            if (item.getContent().equals("")) {
                mNoteContent.setVisibility(View.GONE);
            } else {
                mNoteContent.setVisibility(View.VISIBLE);
            }
        } else {
            mNoteContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Fills the row from contentBean; each field with a null check is left as it was when its
     * value is null, so those views can keep text from an earlier bind.
     */
    private void handleViewDisplay(final PersonalNoteBean contentBean) {
        if (contentBean == null) {
            return;
        }
        mUserHeadImg.setImageResource(R.drawable.default_user_portrait);
        if (contentBean.getUser() != null) {
            GlideUtil.displayCircleImage(mUserHeadImg, contentBean.getUser().getIcon());
            DiaobaoUtil.setMedalImgView(contentBean.getUser().getMedal(), mUserMedalImg);
            mUserName.setText(contentBean.getUser().getName());
        }
        if (contentBean.getCreated_at() != null) {
            // A value containing a space is shown as it is; otherwise it is parsed as a long and
            // formatted with seconds2TimeString.
            if (contentBean.getCreated_at().contains(" ")) {
                mUserUgcTime.setText(contentBean.getCreated_at());
            } else {
                mUserUgcTime.setText(DiaobaoUtil.seconds2TimeString(Long.parseLong(contentBean.getCreated_at())));
            }
        }
        // Object types 41, 42 and 43 map to fixed labels, and 42 splits on drawing type "1"; any
        // other type leaves the previous label.
        if (contentBean.getObject_type() != null) {
            if (contentBean.getObject_type().equals("41")) {
                mCircleSource.setText("日常");
            } else if (contentBean.getObject_type().equals("42")) {
                if (contentBean.getDrawing_type().equals("1")) {
                    mCircleSource.setText("插画");
                } else {
                    mCircleSource.setText("漫画");
                }
            } else if (contentBean.getObject_type().equals("43")) {
                mCircleSource.setText("COS");
            }
        }
        // A null or empty title hides the title view, and any other title shows it.
        if (contentBean.getTitle() != null) {
            mNoteTitle.setText(contentBean.getTitle());
            if (contentBean.getTitle().equals("")) {
                mNoteTitle.setVisibility(View.GONE);
            } else {
                mNoteTitle.setVisibility(View.VISIBLE);
            }
        } else {
            mNoteTitle.setVisibility(View.GONE);
        }
        TTLog.d("tag", "the value is======================" + contentBean.getContent());
        if (contentBean.getContent() != null) {
            // Content gets a trailing space and goes through DiaobaoTextView's own setter; empty
            // or null content hides the view.
            mNoteContent.setDiaobaoText(contentBean.getContent() + " ", 30);
            if (contentBean.getContent().equals("")) {
                mNoteContent.setVisibility(View.GONE);
            } else {
                mNoteContent.setVisibility(View.VISIBLE);
            }
        } else {
            mNoteContent.setVisibility(View.GONE);
        }
        // A cover counts as missing when it is null or its toString is "null"; the image and the
        // count badge are then hidden.
        if (contentBean.getCover() == null || contentBean.getCover().toString().equals("null")) {
            mContentImgNumLayout.setVisibility(View.GONE);
            mContentImgeView.setVisibility(View.GONE);
        } else {
            mContentImgeView.setVisibility(View.VISIBLE);
            // The cover URL is a fixed CDN prefix followed by the crop path.
            String img_path = "http://img.cdn.example/" + contentBean.getCover().getCrop_path();
            // Width is divided by a float height to avoid integer division. Example: a 600x900
            // crop gives 0.667, which is raised to 1.0, so the cover is never taller than wide; a
            // 1200x600 crop gives 2.0.
            Float aspectRatio = Float.valueOf(Integer.valueOf(contentBean.getCover().getCrop_width()) / (float)Integer.valueOf(contentBean.getCover().getCrop_height()));
            if (aspectRatio < 1) {
                aspectRatio = 1.0F;
            }
            // Placeholder background shown until the image loads.
            mContentImgeView.setBackgroundResource(R.drawable.biankuang_no_image);
            ImageManager.loadImage(mContentImgeView, img_path, aspectRatio, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    // The badge is decided only once the final image is set: 3 images show "3P",
                    // and one image hides the badge.
                    if (contentBean.getImages().length > 1) {
                        mContentImgNumLayout.setVisibility(View.VISIBLE);
                        mContentImgNum.setText(contentBean.getImages().length + "P");
                    } else {
                        mContentImgNumLayout.setVisibility(View.GONE);
                    }
                }
            });
            // The GIF marker follows the cover URL, not the loaded image.
            if (DiaobaoUtil.isImageUrlGif(img_path)) {
                mGifSignIcon.setVisibility(View.VISIBLE);
            } else {
                mGifSignIcon.setVisibility(View.GONE);
            }
        }
        if (contentBean.getRead_times() != null) {
            mReadCount.setText(contentBean.getRead_times());
        }
        if (contentBean.getFlower_count() != null) {
            mFlowerCount.setText(contentBean.getFlower_count());
        }
        if (contentBean.getComment_times() != null) {
            mCommentCount.setText(contentBean.getComment_times());
        }
        // 只有作者本人显示删除按钮
        if (AccountService.getInstance().isUserSelf(contentBean.getUser_id())) {
            mDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            mDeleteBtn.setVisibility(View.GONE);
        }

        // Only specialFlag 1001 shows the recommend image in the corner; any other value hides it.
        if (contentBean.getSpecialFlag() == 1001) {
            mRightTopFlagImg.setImageResource(R.drawable.home_note_recommend_img);
            mRightTopFlagImg.setVisibility(View.VISIBLE);
        } else {
            mRightTopFlagImg.setVisibility(View.GONE);
        }
        // bean is the field assigned just before this method is called, so it is the same object
        // as contentBean.
        if (bean.getNovel() != null && DiaobaoUtil.String2Int(bean.getTarget_type()) == TARGET_TYPE_NOTE_TO_NOVEL_DES) {
            MineNovelBean item = bean.getNovel();
            if (item == null) {
                return;
            }
            // The novel layout hides the counters, shows the extra text view and relabels the
            // source.
            setBottomLayoutVisiable(false);
            novel_content_textview.setVisibility(View.VISIBLE);
            mCircleSource.setText("小说");
            // In this branch the title view shows the novel's title, the content view shows the
            // note's title, and the extra view shows the note's content.
            if (item.getFinished() != null) {
                mNoteTitle.setText(item.getTitle());
            }
            mNoteContent.setText(bean.getTitle());
            novel_content_textview.setText(bean.getContent());
            if (item.getFinished() != null) {
                // Both branches attach the same icon, chosen by getNovelStatusIma, at the right of
                // the title, with bounds at its minimum size.
                int ima = getNovelStatusIma(item.getFinished());
                if (item.getFinished().equals("0")) {
                    Drawable drawable = mContext.getResources().getDrawable(ima);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mNoteTitle.setCompoundDrawables(null, null, drawable, null);
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(ima);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mNoteTitle.setCompoundDrawables(null, null, drawable, null);
                }
            }
            // Same time rule as above, but a numeric time gets the "更新章节：" prefix.
            if (bean.getCreated_at() != null && bean.getCreated_at().contains(" ")) {
                mUserUgcTime.setText(contentBean.getCreated_at());
            } else if (bean.getCreated_at() != null) {
                mUserUgcTime.setText("更新章节：" + DiaobaoUtil.seconds2TimeString(Long.parseLong(bean.getCreated_at())));
            }
        } else {
            // Undoes what the novel branch sets, so rebinding to a non-novel item shows no
            // leftover counters, icon or novel text.
            setBottomLayoutVisiable(true);
            mNoteTitle.setCompoundDrawables(null, null, null, null);
            novel_content_textview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The author check is repeated here, so only the note's own user can trigger deletion.
        if (id == R.id.delete_item_btn) {
            if (AccountService.getInstance().isUserSelf(bean.getUser_id())) {
                Message msg = new Message();
                msg.what = DELETE_NOTE_ITEM;
                Bundle data1 = new Bundle();
                data1.putString("id", bean.getId());
                // mPositon comes from the base class; the Handler receives both the note id and
                // the row position.
                data1.putInt("position", mPositon);
                msg.setData(data1);
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        } else if (id == R.id.home_item_subject_authorimg) {
            // Tapping the avatar opens the author's detail page.
            UserDetailActivity.Companion.startActivity(mContext, bean.getUser_id());
        } else {
            // Any other tap, on the background or content, opens the note detail for non-novel
            // items.
            if (DiaobaoUtil.String2Int(bean.getTarget_type()) != TARGET_TYPE_NOTE_TO_NOVEL_DES) {
                TTLog.d("tag", "the note will be ENTER ==================");
                PersonalNoteService.getInstance().enterPersonalNoteDesActivity(mContext, bean.getId(), bean.getObject_type());
            } else {
                // Novel items open the section page using object_id as the novel and subobject_id
                // as the article, with is_self always true.
                Intent it = new Intent(mContext, NovelSectionDetailsActivity.class);
                it.putExtra("novel_id", bean.getObject_id());
                it.putExtra("article_id", bean.getSubobject_id());
                it.putExtra("is_self", true);
                mContext.startActivity(it);
            }

        }
    }

    /**
     * A long-press on the background or content sends the same delete message as the delete
     * button, but only for the user's own note.
     */
    @Override
    public boolean onLongClick(View v) {
        int id1 = v.getId();
        if (id1 == R.id.home_item_subject_image || id1 == R.id.personal_item_content_textview) {
            if (AccountService.getInstance().isUserSelf(bean.getUser_id())) {
                Message msg = new Message();
                msg.what = DELETE_NOTE_ITEM;
                Bundle data = new Bundle();
                data.putString("id", bean.getId());
                data.putInt("position", mPositon);
                msg.setData(data);
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
            // Returning true consumes the long-press, so no click fires after it, whatever the
            // outcome.
            return true;
        }
        return true;
    }

    /**
     * "0" picks the continuing icon and any other value the finished icon, each in its night
     * variant when the app is in night mode.
     */
    private int getNovelStatusIma(String status) {
        if ("0".equals(status)) {
            return WeMediaApplication.getInstance().isDayNightMode_Night ? R.drawable.icon_novel_continue_night : R.drawable.icon_novel_continue;
        } else {
            return WeMediaApplication.getInstance().isDayNightMode_Night ? R.drawable.icon_novel_end_night : R.drawable.icon_novel_end;
        }

    }
}
