/*
 * Full-screen image viewer. It takes a list of image URLs or local file paths and a starting index
 * from Intent extras, and shows each image in a swipeable pager of zoomable views. A one-based
 * "n/total" counter stays in step with the selected page. A download button saves the current
 * image to the public Downloads directory. The static showPic helpers build the launching Intent.
 * The field index is shared: onCreate seeds it from the extras, onPageSelected updates it, and the
 * download click handler reads it.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.view.ZoomImageView;
import com.brabedex.doufu.util.GlideUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowPicActivity extends DiaobaoBaseActivity {
    private ViewPager mViewPager;

    private List<String> list = null;
    private ImageView[] mImageViews = null;

    private TextView tvCount, tvDownload;
    /**
     * Position of the page currently shown. It starts at the "index" extra (default 0) and is
     * replaced on every page selection.
     */
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);
        this.findViewById(com.welrara.douhua.R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCount = (TextView) findViewById(com.welrara.douhua.R.id.tvCount);
        tvDownload = (TextView) findViewById(R.id.tvDownload);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // list is read when the button is clicked, not when the listener is set, so the
                // assignment just below is in place before any click.
                downloadImage(list.get(index));
            }
        });
        list = this.getIntent().getStringArrayListExtra("pic_path_list");
        index = this.getIntent().getIntExtra("index", 0);
        // This array is only used for its length, which bounds destroyItem. An empty or null list
        // still gives it length 1.
        if (list != null && list.size() > 0) {
            mImageViews = new ImageView[list.size()];
        } else {
            mImageViews = new ImageView[1];
        }

        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {

                // A null list yields zero pages.
                if (list != null) {
                    return list.size();
                } else {
                    return 0;
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new view is built for every page and is not stored in mImageViews.
                ZoomImageView img = new ZoomImageView(getApplicationContext());
                if (list != null) {
                    if (list.size() > position) {
                        String path = list.get(position);
                        // Only paths starting with "http" go through GlideUtil. Anything else is
                        // opened as a local File, with picture_failed_img shown if loading fails.
                        if (path.startsWith("http")) {
                            GlideUtil.displayImage(WeMediaApplication.getInstance(), img, path);
                        } else {
                            File file = new File(path);
                            ((RequestBuilder) Glide.with(WeMediaApplication.getInstance())
                                    .load(file)
                                    .error(R.drawable.picture_failed_img))
                                    .into(img);
                        }
                        // The view is attached only when position is within the list. Otherwise it
                        // is returned without being added to the container.
                        container.addView(img);
                    }
                }
                // The view itself serves as the page key, which is why isViewFromObject compares
                // by identity.
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // The view is removed only for positions below the array length. For a non-empty
                // list that length equals the page count.
                if (mImageViews.length > position) {
                    container.removeView((View) object);
                }
            }

        });
        mViewPager.setCurrentItem(index);
        // Converts to one-based display. For example, index 0 in a three-item list shows "1/3".
        tvCount.setText((index + 1) + "/" + list.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                // The counter text and index are updated together, so a later download picks the
                // page now on screen.
                tvCount.setText((position + 1) + "/" + list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void downloadImage(String url) {
        // The file goes into the public Downloads directory, named after the current time in
        // milliseconds plus ".jpg", so each download gets a new name.
        RxJavaHelper.downloadFile(url, new BaseSubscriber<File>(this) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The wait dialog is dismissed on both failure and success, and only if it exists
                // and is showing.
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                e.printStackTrace();
                Toast.makeText(ShowPicActivity.this, "图片下载失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(File file) {
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(ShowPicActivity.this, "图片已保存至相册", Toast.LENGTH_SHORT).show();
            }
        },Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile(), System.currentTimeMillis() + ".jpg");
    }

    /**
     * Wraps the single path in a one-element list. The index passed should therefore be 0 to land
     * on that image.
     */
    public static void showPic(Context context, String path, int index) {
        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        showPic(context, list, index);
    }

    public static void showPic(Context context, ArrayList<String> list, int index) {
        Intent intent = new Intent();
        intent.setClass(context, ShowPicActivity.class);
        // These extra keys must match the ones read in onCreate.
        intent.putExtra("pic_path_list", list);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }
}
