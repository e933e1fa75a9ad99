/*
 * Shows a full-screen, swipeable gallery of images handed over through the launching Intent, with
 * a page counter and a download button. onCreate binds the views first, then reads the URL sets,
 * image sizes, start index and download flag from the extras, and finally builds one inflated page
 * per URL behind a ViewPager adapter. Each page shows either an animated image in a Drawee view or
 * a still image in an ImageView. Tapping a page or its image finishes the activity. The current
 * page index is shared between the page listener and saveImage, which downloads the matching entry
 * of the original URL set.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.brabedex.doufu.R;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.FileUtil2;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class NewFullScreenImageActivity extends DiaobaoBaseActivity implements View.OnClickListener {

    ViewPager mImgViewPager;
    
    /**
     * Reassigned on every instantiateItem call, so this and imageView refer to the most recently
     * built page, which is not necessarily the visible one.
     */
    SimpleDraweeView gifImageView;
    ImageView imageView;
    List<String> imgUrlList;
    /**
     * Starts from the "article_item" extra and is updated on each page selection; saveImage uses
     * it as an index into the original URL list.
     */
    int mPosition = 0;
    TextView mImgNumTextView;
    /**
     * Holds one pre-inflated view per position, and the adapter adds and removes these same views
     * instead of creating new ones.
     */
    List<View> mImageViewList;
    View blockView;
    /**
     * Read per position in the animated branch to get an aspect ratio: width 600 and height 400
     * give 1.5.
     */
    List<Integer> mImageHeights;
    List<Integer> mImageWidths;
    /**
     * LinkedHashSet keeps insertion order, so the list copies of both sets give stable
     * per-position indices.
     */
    LinkedHashSet<String> mImagesUrl;
    LinkedHashSet<String> mOriginImagesUrl;
    RelativeLayout mPagerLayout;

    private boolean mAbleToDownload;

    ImageView mImgDownloadBtn;

    /**
     * Any FINISH_ACTIVITY message delivered to this handler closes the activity, and other message
     * codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FINISH_ACTIVITY) {
                finish();
            }
        }
    };

    public static final int FINISH_ACTIVITY = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_image_activity_layout);
        // The order matters: initData writes to views bound here, and initViewPager needs the URL
        // set and page list that initData creates.
        initView();
        initData();
        initViewPager(mImagesUrl.size());
    }
    private ImageView placeHolderImg;

    private void initViewPager(final int totalNum) {
        imgUrlList = new ArrayList<>(mImagesUrl);
        // Inflated with attachToRoot false, because instantiateItem adds each page to the pager
        // itself.
        for (int i = 0; i < totalNum; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.new_full_screen_image_layout, mImgViewPager, false);
            mImageViewList.add(view);
        }
        mImgViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return totalNum;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page object is its own view, so identity comparison is enough.
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view stays in mImageViewList, so paging back re-adds the same instance.
                container.removeView(mImageViewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                container.addView(mImageViewList.get(position));
                View view = mImageViewList.get(position);
                mPagerLayout = (RelativeLayout) view.findViewById(R.id.new_full_screen_layout);
                mPagerLayout.setOnClickListener(NewFullScreenImageActivity.this);
                imageView = (ImageView) view.findViewById(R.id.full_screen_item_image);
                placeHolderImg = view.findViewById(R.id.place_holder_img);
                imageView.setOnClickListener(NewFullScreenImageActivity.this);
                gifImageView = (SimpleDraweeView) view.findViewById(R.id.full_screen_item_gif);
                // The type check is made on the full URL built from the fixed host prefix and the
                // list entry.
                if (DiaobaoUtil.isImageUrlGif("http://images.example/" + imgUrlList.get(position))) {
                    gifImageView.setVisibility(View.VISIBLE);
                    // In the animated case the whole page is clickable, so a tap outside the
                    // Drawee view also finishes the activity.
                    mImageViewList.get(position).setClickable(true);
                    mImageViewList.get(position).setOnClickListener(NewFullScreenImageActivity.this);
                    imageView.setVisibility(View.GONE);
                    ImageManager.loadGifImage(gifImageView,
                            "http://images.example/" + imgUrlList.get(position), (float) mImageWidths.get(position) / mImageHeights.get(position), new BaseControllerListener<ImageInfo>() {});
                } else {
                    gifImageView.setVisibility(View.GONE);

                    imageView.setVisibility(View.VISIBLE);
                    ImageView placeHolderView = placeHolderImg;
                    // Still images receive the raw list entry without the host prefix, plus the
                    // handler.
                    ImageManager.displayImageToFullWidth(imageView, imgUrlList.get(position),
                            handler);
                }
                return mImageViewList.get(position);
            }
        });

        mImgViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int pos) {
                // Positions are zero-based but the counter is one-based: page index 2 of 5 shows
                // "3/5".
                mImgNumTextView.setText(pos + 1 + "/" + mImagesUrl.size());
                mPosition = pos;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        if (mPosition >= 0) {
            mImgViewPager.setCurrentItem(mPosition);
        }
        TTLog.d("tag", "viewpager position ======================" + mPosition);
    }

    /**
     * 数据初始化
     */
    @SuppressWarnings("unchecked")
	private void initData() {
        final Intent intent = getIntent();

        // These casts are unchecked; a missing "list" extra leaves mImagesUrl null, and the size()
        // call on the next lines then throws.
        mImagesUrl = (LinkedHashSet<String>) intent.getSerializableExtra("list");
        mOriginImagesUrl = (LinkedHashSet<String>) intent.getSerializableExtra("IMAGE");
        mImageHeights = (ArrayList<Integer>) intent.getSerializableExtra("height");
        mImageWidths = (List<Integer>) intent.getSerializableExtra("width");

        mPosition = intent.getIntExtra("article_item", 0);
        mImgNumTextView.setText(mPosition + 1 + "/" + mImagesUrl.size());
        mImageViewList = new ArrayList<View>();
        // The assignment both stores the flag and picks the branch; saveImage checks the string
        // tag set here, not the field.
        if (mAbleToDownload = intent.getBooleanExtra("able_to_download", false)){
            mImgDownloadBtn.setImageResource(R.drawable.download_draw_and_cos_img);
            mImgDownloadBtn.setTag("true");
        }
        else {
            mImgDownloadBtn.setImageResource(R.drawable.not_download_draw_and_cos_img);
            mImgDownloadBtn.setTag("false");
        }

    }

    /**
     * 控件初始化
     */
    private void initView() {

        mImgNumTextView = (TextView) findViewById(R.id.photo_group_page);
        mImgViewPager = (ViewPager) findViewById(R.id.big_img_view_pager);
        mImgDownloadBtn = (ImageView) findViewById(R.id.img_download_btn);
    }

    /**
     * 下载图片
     */
    public void saveImage(View v) {
        String tag = mImgDownloadBtn.getTag().toString();
        // Only the exact tag "true" allows a download.
        if (tag != null && tag.equals("true")) {
            List<String> mImgActualUrls = new ArrayList<String>(mOriginImagesUrl);
            TTLog.d("tag", "下载页position ======================" + mPosition);
            // Assumes the original URL set has the same order and length as the displayed set,
            // since mPosition indexes both.
            String imgUrl = "http://images.example/" + mImgActualUrls.get(mPosition);
            Toast t = Toast.makeText(this, "正在下载", Toast.LENGTH_SHORT);
            // mkdir creates only the last directory level, so the parent path must already exist.
            File file = new File(Constant.AppDir.DIR_HOME);
            if (!file.exists()) {
                file.mkdir();
            }
            // Animated images are saved under the URL's hashCode with no extension and an extra
            // true flag, while others get ".jpg"; a negative hashCode gives a name starting with
            // "-".
            if (DiaobaoUtil.isImageUrlGif(imgUrl)) {
                FileUtil2.saveImageAsFile(this,Constant.AppDir.DIR_HOME
                        + imgUrl.hashCode(), imgUrl,true);
            } else {
                FileUtil2.saveImageAsFile(this,Constant.AppDir.DIR_HOME + imgUrl.hashCode() + ".jpg",
                        imgUrl);
            }
            // The toast is built before the save call but shown only after saveImageAsFile
            // returns.
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        } else {
            // Shown when the download tag is anything other than "true".
            UIUtil.toastMessage(this, "作品保护已开启");
        }
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every registered tap target, whether a page layout, an image or an animated page, closes
        // the viewer.
        finish();
    }

}
