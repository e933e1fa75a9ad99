/*
 * Binds a list of CartoonHomeBean items to home-feed rows for a BaseAdapter-backed list. getView
 * reuses a ViewHolder stored in the row's tag and then runs four passes in order: day or night
 * colours from an application-wide flag, fixed padding and sizes, the item's text and images, and
 * click listeners. A row may show a date header taken from its first chapter's creation time.
 * Whether the header shows depends on the nearest earlier item that has chapters, so it depends on
 * list order. setNewData swaps the backing list and asks the list to redraw.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.CartoonHomeBean;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.StartActivityUtils;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.CartoonUpdateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class DfCartoonHomeItemAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing rows, never null, because the constructor and setNewData put an empty ArrayList in
     * place of null. The list passed in is kept by reference.
     */
    private List<CartoonHomeBean> listData;
    /**
     * Scratch value for binding one row. setDisplayValue assigns it from previousUpdateTime before
     * the date check reads it, so the starting value of "1" is not read by that check.
     */
    String lastUpdateTime="1";

    public DfCartoonHomeItemAdapter(Context context, List<CartoonHomeBean> list) {
        this.mContext = context;
        if (list != null) {
            listData = list;
        } else {
            listData = new ArrayList<CartoonHomeBean>();
        }
    }

    /**
     * The count follows whichever list is current, and setNewData can replace that list.
     */
    public int getCount() {
        return listData.size();
    }

    public Object getItem(int position) {
        return listData.get(position);
    }

    public long getItemId(int position) {
        // The id is the position itself, so an id does not stay with its item when the list
        // changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its child views are looked up once; recycled rows reuse the
        // holder saved with setTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_cartoonhome_viewholder, null);
            viewHolder.backGroundView = (RelativeLayout) convertView.findViewById(R.id.note_backgroud_layout);
            viewHolder.iv_chapter = (ImageView) convertView.findViewById(R.id.iv_chapter);
            viewHolder.mContentBackgroudView = (LinearLayout) convertView.findViewById(R.id.home_item_subject_image);
            viewHolder.mNoteTitle = (TextView) convertView.findViewById(R.id.personalnote_item_title_textview);
            viewHolder.mUserName = (TextView) convertView.findViewById(R.id.personalnote_item_username_textview);
            viewHolder.mContentImgeView = (SimpleDraweeView) convertView.findViewById(R.id.personal_note_image);
            viewHolder.mContentImgNum = (TextView) convertView.findViewById(R.id.content_img_num);
            viewHolder.mContentImgNumLayout = (LinearLayout) convertView.findViewById(R.id.content_img_num_layout);
            viewHolder.mReadCount = (TextView) convertView.findViewById(R.id.home_item_subject_readtimes);
            viewHolder.mDeleteBtn = (TextView) convertView.findViewById(R.id.delete_item_btn);
            viewHolder.mGifSignIcon = (ImageView) convertView.findViewById(R.id.image_gif_sign_icon);
            viewHolder.rankImageView = (ImageView) convertView.findViewById(R.id.home_rank_position);
            viewHolder.novel_content_textview= (TextView) convertView.findViewById(R.id.novel_content_textview);
            viewHolder.bottom_layout= convertView.findViewById(R.id.home_item_subject_bottom_layout);
            viewHolder.scanCountLayout= (LinearLayout) convertView.findViewById(R.id.scan_count_layout);
            viewHolder.chapterName= (TextView) convertView.findViewById(R.id.tv_chaptername_carttonhome);
            viewHolder.tv_updateTime= (TextView) convertView.findViewById(R.id.tv_cartoonhome_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every pass below rewrites the same views on each call, because a recycled row still
        // carries the colours, visibility and listeners of the item it showed before. Theme comes
        // first, then layout defaults, then data, then clicks.
        changeModel(viewHolder);
        setDefaultStyle(viewHolder);
        setDisplayValue(viewHolder, listData.get(position), position);
        setClickEvent(viewHolder, listData.get(position));
        return convertView;
    }

    /**
     * Replaces the four listeners each time a row is bound, so each one captures the bean for the
     * current position. The image area and the chapter name both log an event and open the scan
     * screen with the cartoon id, -1 and true. The title opens the description screen with the
     * bean in an Intent under "data". The user name opens that user's profile only when a user is
     * attached.
     */
    private void setClickEvent(ViewHolder viewHolder, final CartoonHomeBean tempCartoonBean) {
        viewHolder.mContentBackgroudView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TMAnalysis.event(mContext, "home2-icon-cartoon");
                if (tempCartoonBean != null) {
                    CartoonServices.enterCartoonScanNewActivity(mContext, tempCartoonBean.getId(), -1, true);
                }
            }
        });
       viewHolder.mNoteTitle.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               TMAnalysis.event(mContext, "home2_icon_cartoondetail");
               Intent i=new Intent();
               i.putExtra("data",tempCartoonBean);
               new StartActivityUtils(mContext,i).toCartoonDesActivity(tempCartoonBean.getId());
           }
       });
        viewHolder.mUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tempCartoonBean != null && tempCartoonBean.getUser() != null) {
                    UserDetailActivity.Companion.startActivity(mContext,tempCartoonBean.getUser().getUserId());
                }
            }
        });
        viewHolder.chapterName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TMAnalysis.event(mContext, "home2-icon-cartoon");
                if (tempCartoonBean != null) {
                    CartoonServices.enterCartoonScanNewActivity(mContext, tempCartoonBean.getId(), -1, true);
                }
            }
        });
    }

    /**
     * Fills the text and images for one item. Null or empty fields mostly skip the setter rather
     * than clear the view. The title is the exception: its view is hidden when the title is null
     * or empty.
     */
    private void setDisplayValue(ViewHolder viewHolder, CartoonHomeBean cartoonBean, int position) {
        if (cartoonBean.getUser() != null && cartoonBean.getUser().getName() != null) {
            viewHolder.mUserName.setText(cartoonBean.getUser().getName()
            );
        }
       if (cartoonBean!=null&&cartoonBean.getChapters()!=null&&cartoonBean.getChapters().size()>0){
           // The chapter label is the first chapter's title, falling back to title2 when the title
           // is null or empty. If both are empty, the label text is not changed.
           String showName=cartoonBean.getChapters().get(0).getTitle();
           if (showName!=null&&showName.length()>0){
               viewHolder.chapterName.setText(showName);
           }else {
               showName=cartoonBean.getChapters().get(0).getTitle2();
               if (showName!=null&&showName.length()>0){
                   viewHolder.chapterName.setText(showName);
               }
           }
           // Hidden first so a recycled row does not keep the header from its previous item; only
           // the branch below turns it back on.
           viewHolder.tv_updateTime.setVisibility(View.GONE);
           try {
               lastUpdateTime=previousUpdateTime(position);
               // The header shows for row 0, when no earlier item has chapters, or when
               // compareTime returns false for the previous and current creation times. Example:
               // if rows 0 and 1 both have chapters and compareTime returns true for their times,
               // row 0 shows a header and row 1 does not.
               if (position==0||lastUpdateTime==null||!CartoonUpdateTimeUtils.compareTime(lastUpdateTime,cartoonBean.getChapters().get(0).getCreated_at())){
                   viewHolder.tv_updateTime.setVisibility(View.VISIBLE);
                   viewHolder.tv_updateTime.setText(CartoonUpdateTimeUtils.getChineseRuleTime(cartoonBean.getChapters().get(0).getCreated_at()));
                   lastUpdateTime=cartoonBean.getChapters().get(0).getCreated_at();
               }
           }catch (Exception e){
               e.printStackTrace();
           }
       }
        if (cartoonBean.getTitle() != null) {
            viewHolder.mNoteTitle.setText(cartoonBean.getTitle());
            if (cartoonBean.getTitle().equals("")) {
                viewHolder.mNoteTitle.setVisibility(View.GONE);
            } else {
                viewHolder.mNoteTitle.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.mNoteTitle.setVisibility(View.GONE);
        }
        changeDataShow(viewHolder.mReadCount,cartoonBean.getRead_times());

            viewHolder.mContentImgeView.setVisibility(View.VISIBLE);
            viewHolder.mContentImgeView.setBackgroundResource(R.drawable.biankuang_grey_backgroud);
            // Prefer the first chapter's 5:3 cover, fall back to the cartoon image
            String img=cartoonBean.getImage();
            if (cartoonBean!=null&&cartoonBean.getChapters()!=null&&cartoonBean.getChapters().size()>0&&cartoonBean.getChapters().get(0)!=null){
               img=cartoonBean.getChapters().get(0).getCover_5_3()!=null&&cartoonBean.getChapters().get(0).getCover_5_3().getImgUrl()!=null&&cartoonBean.getChapters().get(0).getCover_5_3().getImgUrl().length()>0?cartoonBean.getChapters().get(0).getCover_5_3().getImgUrl():cartoonBean.getImage();
            }
        // Loads the chosen URL into the cover with a 5 / 3f aspect ratio. That is float division,
        // about 1.67; with two ints, 5 / 3 would be 1. The listener only defers to the base class.
        ImageManager.loadImage(viewHolder.mContentImgeView, img, 5 / 3f, new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
            }
        });
        // The tag overlay appears only when the tag image URL is non-empty and is hidden
        // otherwise, so recycled rows drop stale tags.
        if (cartoonBean.getTagImage()!=null&&cartoonBean.getTagImage().getImgUrl()!=null&&cartoonBean.getTagImage().getImgUrl().length()>0){
            viewHolder.iv_chapter.setVisibility(View.VISIBLE);
            ImageManager.displayImage(viewHolder.iv_chapter,cartoonBean.getTagImage().getImgUrl());
        }else {
            viewHolder.iv_chapter.setVisibility(View.GONE);
        }
                // The GIF marker is decided from the cartoon image URL, even when the cover shown
                // came from the chapter's 5:3 image.
                if (DiaobaoUtil.isImageUrlGif(cartoonBean.getImage())){
                    viewHolder.mGifSignIcon.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.mGifSignIcon.setVisibility(View.GONE);
                }
    }
    /**
     * Walks back from the row above to row 0 and returns the first chapter's creation time of the
     * nearest item with at least one chapter. Null items and items without chapters are skipped,
     * and null is returned when none is found, including for position 0. Example: at position 3,
     * if item 2 has no chapters and item 1 does, item 1's time is returned. The work grows with
     * position and runs on every bind.
     */
    private String previousUpdateTime(int position) {
        for (int i = position - 1; i >= 0; i--) {
            CartoonHomeBean bean = listData.get(i);
            if (bean != null && bean.getChapters() != null && bean.getChapters().size() > 0) {
                return bean.getChapters().get(0).getCreated_at();
            }
        }
        return null;
    }
    /**
     * Shows a numeric string as-is below 10000; otherwise it shows tens of thousands with one
     * truncated decimal and a W suffix. Null, empty or non-numeric input leaves the text
     * unchanged, and the parse error is printed.
     */
    private void changeDataShow(TextView textView,String str){
        if (str!=null&&str.length()>0){
            try {
                int data=Integer.parseInt(str);
                if(data>=10000){
                    // Integer division truncates. For 12345, 12345/10000 = 1 and 12345/1000 % 10 =
                    // 2, giving "1.2W"; 10000 gives "1.0W".
                    textView.setText(data/10000+"."+data/1000%10+"W");
                }else {
                    textView.setText(""+data);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    /**
     * Swaps in the new list by reference, treating null as empty, then notifies so every visible
     * row is rebound.
     */
    public void setNewData(List<CartoonHomeBean> list) {
        if (list != null) {
            listData = list;
        } else {
            listData = new ArrayList<CartoonHomeBean>();
        }
        this.notifyDataSetChanged();
    }

    private void setDefaultStyle(ViewHolder viewHolder) {
        // Fixed 6dp side and 5dp top padding, converted to pixels. The title size is in sp, and
        // the cast below requires the count badge to sit in a RelativeLayout.
        viewHolder.backGroundView.setPadding(ScreenUtil2.dip2px(6f), ScreenUtil2.dip2px(5f), ScreenUtil2.dip2px(6f), 0);
        viewHolder.mNoteTitle.setTextSize(18f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.mContentImgNumLayout.getLayoutParams();
        params.setMargins(0, ScreenUtil2.dip2px(10f), ScreenUtil2.dip2px(8f), 0);
        viewHolder.mContentImgNumLayout.setLayoutParams(params);
    }

    /**
     * 设置主体模式
     */
    public void changeModel(ViewHolder viewHolder) {
        // Reads the night flag from the application singleton on every bind, so a mode change
        // appears once rows are rebound, for example after setNewData.
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            changeDarkModel(viewHolder);
        } else {
            changeDayModel(viewHolder);
        }
    }

    /**
     * 设置日间模式
     */
    private void changeDayModel(ViewHolder viewHolder) {
        // Day mode sets the same eleven views as changeDarkModel, restoring full opacity and the
        // light palette, so switching modes leaves nothing from the other mode.
        Resources r = WeMediaApplication.getInstance().getResources();
        viewHolder.backGroundView.setBackgroundColor(r.getColor(R.color.all_activity_background));
        viewHolder.iv_chapter.setAlpha(1f);
        viewHolder.mContentBackgroudView.setBackground(r.getDrawable(R.drawable.bg_home_frame));
        viewHolder.mNoteTitle.setTextColor(r.getColor(R.color.text_color_12));
        viewHolder.mUserName.setTextColor(r.getColor(R.color.text_color_35));
        viewHolder.mContentImgeView.setAlpha(1f);
        viewHolder.mReadCount.setTextColor(r.getColor(R.color.text_color_14));
        viewHolder.mGifSignIcon.setAlpha(1f);
        viewHolder.rankImageView.setAlpha(1f);
        viewHolder.chapterName.setTextColor(r.getColor(R.color.text_color_14));
        viewHolder.tv_updateTime.setTextColor(r.getColor(R.color.text_color_34));
    }

    /**
     * 设置夜间模式
     */
    private void changeDarkModel(ViewHolder viewHolder) {
        // Night mode dims images to 0.8 alpha and uses dark colours. The content frame gets a
        // plain colour instead of the day-mode drawable.
        Resources r = WeMediaApplication.getInstance().getResources();
        viewHolder.iv_chapter.setAlpha(0.8f);
        viewHolder.mContentImgeView.setAlpha(0.8f);
        viewHolder.mGifSignIcon.setAlpha(0.8f);
        viewHolder.rankImageView.setAlpha(0.8f);
        viewHolder.backGroundView.setBackgroundColor(r.getColor(R.color.bg_dark));
        viewHolder.mContentBackgroudView.setBackgroundColor(r.getColor(R.color.fg_dark));
        viewHolder.mNoteTitle.setTextColor(r.getColor(R.color.title_text_dark));
        viewHolder.mUserName.setTextColor(r.getColor(R.color.text_dark));
        viewHolder.mReadCount.setTextColor(r.getColor(R.color.text_dark));
        viewHolder.chapterName.setTextColor(r.getColor(R.color.text_dark));
        viewHolder.tv_updateTime.setTextColor(r.getColor(R.color.text_dark));

    }

    /**
     * Child views looked up once per inflated row and stored as that row's tag.
     */
    class ViewHolder {
        public RelativeLayout backGroundView;

        private TextView novel_content_textview;
        public LinearLayout mContentBackgroudView;
        public TextView mNoteTitle;
        public TextView mUserName;
        public SimpleDraweeView mContentImgeView;

        public TextView mContentImgNum;
        public LinearLayout mContentImgNumLayout;
        public TextView mReadCount;
        private View bottom_layout;
        public TextView mDeleteBtn;
        public ImageView mGifSignIcon;
        public ImageView rankImageView;
        LinearLayout scanCountLayout;
        private ImageView novel_end_iv;
        private ImageView novel_continue_iv;
        public ImageView iv_chapter;
        public TextView chapterName;
        public TextView tv_updateTime;
    }
}
