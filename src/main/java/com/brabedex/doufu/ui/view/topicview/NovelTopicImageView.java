/*
 * Shows one banner image taken from the first entry of a content bean, sized to the screen width
 * at a four-to-one ratio. Tapping it opens a screen chosen by the entry's banner type. The
 * constructor builds nothing when the bean has no usable first entry, leaving the view empty and
 * its fields null. refrush replaces the entry and reloads the image, and jump reads the current
 * entry and title at tap time, so a refreshed entry is what gets opened.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.DFHomeNovelContentBeans;
import com.brabedex.doufu.bean.cp.ResponseCpIndexDataBean;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.EasyBrowseActivity;
import com.brabedex.doufu.ui.activity.NewAlbumsActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil;

import java.util.List;

import org.json.JSONArray;

public class NovelTopicImageView extends LinearLayout {
    private Context context;
    private ImageView ivPicBg;
    private View lay;
    private DFHomeNovelBeans imageModel;
    private String title;

    public NovelTopicImageView(@NonNull Context context) {
        super(context);
    }

    public NovelTopicImageView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelTopicImageView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NovelTopicImageView(final Context context, DFHomeNovelContentBeans item, String type, String pageType) {
        this(context);
        // Building goes ahead only when the bean, its list, and the list's first element are all
        // present. An empty list yields an empty layout with no image.
        if (item != null && item.getList() != null && item.getList().size() > 0 && item.getList().get(0) != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_booklist_item, null);
            this.context = context;
            lay = view.findViewById(R.id.lay);
            ivPicBg = (ImageView) view.findViewById(R.id.ivPicBg);
            // The click records the content event first, then navigates through jump.
            ivPicBg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //数据统计
                    UmengEventUtil.addContentEvent(context, item.getEventData(), type, pageType);

                    jump();
                }
            });
            // Only the image alpha is touched here, so this can run before imageModel is set.
            changeDayModelBg();
            // Sets the image to the full screen width and a quarter of that as its height: a
            // 1080-pixel-wide screen gives 1080 by 270.
            setImageHeight();
            imageModel = item.getList().get(0);
            title = item.getTitle();
            // Runs after imageModel is assigned, since updateData skips loading while it is null.
            updateData();
            int picWidth = ScreenUtil.getScreenWidth(context);
            // Float division followed by an int cast truncates, so a width of 1082 gives 270.5 and
            // then 270.
            int picHeight = (int) (picWidth / 4f);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(picWidth, picHeight);
            layoutParams.gravity = Gravity.CENTER;
            addView(view, layoutParams);
        }
    }

    private void setImageHeight() {
        int picWidth = ScreenUtil.getScreenWidth(context);
        int picHeight = (int) (picWidth / 4f);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(picWidth, picHeight);
        ivPicBg.setLayoutParams(layoutParams);
    }

    /**
     * Returns without doing anything when there is no entry. Otherwise the banner type picks the
     * target screen.
     */
    private void jump() {

        if (imageModel == null) {
            return;
        }
        Intent intent = new Intent();
        switch (imageModel.getBanner_type()) {
            case 4001:
                // Types 4001 and 4002 open two different browser activities with the link under
                // "URL" and the section title under "title".
                intent.setClass(context, BrowseActivity.class);
                intent.putExtra("URL", imageModel.getBanner_link());
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case 4002:
                intent.setClass(context, EasyBrowseActivity.class);
                intent.putExtra("URL", imageModel.getBanner_link());
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case 4003:
                // The albums screen takes the title under "name" rather than "title".
                intent.setClass(context, NewAlbumsActivity.class);
                intent.putExtra("URL", imageModel.getBanner_link());
                intent.putExtra("name", title);
                context.startActivity(intent);
                break;
            // 4080 and every unlisted type both open the link in SimpleWeexActivity.
            case 4080:
                SimpleWeexActivity.startActivity(context, imageModel.getBanner_link());
                break;
            default: {
                SimpleWeexActivity.startActivity(context, imageModel.getBanner_link());

            }
            break;
        }


    }

    /**
     * Loads the entry's banner image into ivPicBg through GlideUtil with a rounding argument of 3.
     * It does nothing while imageModel is null.
     */
    private void updateData() {
        if (imageModel != null) {
            GlideUtil.displayRoundImage(context, ivPicBg, imageModel.getBanner_img(), 3);
        }
    }

    /**
     * Reparses the bean's list as JSON and takes its first element. Any exception, whether from
     * parsing, a null list or get(0) on an empty result, is caught and printed, and the previous
     * image stays. The title is not refreshed, so jump keeps sending the constructor's title.
     */
    public void refrush(ResponseCpIndexDataBean.DataBean.ListBean item) {
        try {
            List<DFHomeNovelBeans> list = DiaobaoUtil.json2list(DFHomeNovelBeans.class, new JSONArray(item.getList().toString()));
            imageModel = list.get(0);
            updateData();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the global night flag to the image alpha. It needs ivPicBg, which exists only when
     * the constructor built the view.
     */
    public void changeDayModelBg() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg();
        } else {
            dayBg();
        }
    }

    private void dayBg() {
        ivPicBg.setAlpha(1f);
    }

    /**
     * At night the banner is drawn at 80 percent opacity, dimming it against the dark background.
     */
    private void darkBg() {
        ivPicBg.setAlpha(0.8f);
    }
}
