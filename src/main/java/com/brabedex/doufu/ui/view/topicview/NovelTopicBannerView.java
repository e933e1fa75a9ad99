/*
 * Builds a two-slot banner card for a topic page: the model's list becomes banner beans, the first
 * two fill a left and right image with a caption each, and a header button opens a "more" page.
 * Only the five-argument constructor inflates and wires the layout. It must run
 * initViewCollectNovel before initDataCollectNovel and changeDayModelBg, since both read the views
 * found there. refrush rebinds new data into the same views, and onClick routes taps by view id
 * either to the more page or, through startCollectNovel, to the LEFT or RIGHT bean.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.cp.ResponseCpIndexDataBean;
import com.brabedex.doufu.ui.activity.MoreBannerActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.util.AppUtil;
import com.brabedex.doufu.util.GlideUtil;

import java.util.ArrayList;

/**
 * banner 样式 主推文章
 */
public class NovelTopicBannerView extends LinearLayout implements View.OnClickListener {
	/**
	 * Null-checked by dayBg and darkBg; it is set only by initViewCollectNovel, so with the
	 * shorter constructors the theme methods change nothing.
	 */
	private View collectNovelView;
    private TextView collectTitle;
    private TextView collectLeftTex;
    private TextView collectRightTex;
    private ImageView collectLeftImg;
    private ImageView collectRightImg;
    private RelativeLayout moreHotNovelBtn;
    private String collectMoreUrl;
    private String sexType;
    private ArrayList<DFHomeBannerBean> collectNovelBeanList;
    /**
     * Slot selectors for startCollectNovel: LEFT picks list index 0 and RIGHT picks index 1.
     */
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    /**
     * Built from the card model in the full constructor and sent with every click event; it stays
     * null with the other constructors.
     */
    private EventBean eventBean;
    /**
     * Set only by the one-argument constructor, which the full constructor chains to; the two
     * attribute constructors leave it null.
     */
    private Context context;
    private View rl_content;
    private String pageType;


    public NovelTopicBannerView(Context context) {
        super(context);
        this.context = context;
    }

    public NovelTopicBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelTopicBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


	/**
	 * position is the card's index, stored only in the event data; type and pageType are used only
	 * when click events are recorded.
	 */
	public NovelTopicBannerView(Context context, ResponseCpIndexDataBean.DataBean.ListBean model, String type, int position, String pageType) {
		this(context);
		// Inflated with no parent, so the result is attached to this LinearLayout by the addView
		// call at the end.
		View view = LayoutInflater.from(context).inflate(R.layout.draw_recommend_subject_layout, null);
		eventBean = new EventBean();
		eventBean.setTitle(model.getTitle());
		eventBean.setPosition(position);
		eventBean.setMoreType(model.getType());
		eventBean.setCardType(model.getModel());
		initViewCollectNovel(view);
		initDataCollectNovel(model);
		changeDayModelBg();
		// These are read only in onClick, so assigning them after the data is bound still has them
		// ready before any tap.
		this.sexType = type;
		this.pageType = pageType;
		addView(view);
	}


	/**
	 * 刷新数据
	 *
	 * @param model
	 */
	public void refrush(ResponseCpIndexDataBean.DataBean.ListBean model) {
		// A null model is ignored and the current content stays; otherwise title, more URL and
		// both slots are rebound.
		if (model != null) {
			initDataCollectNovel(model);
		}
	}

    private void initViewCollectNovel(View view) {
        moreHotNovelBtn = view.findViewById(R.id.more_content_btn);
        moreHotNovelBtn.setOnClickListener(this);
        collectLeftTex = view.findViewById(R.id.collect_novel_left_txt);
        collectRightTex = view.findViewById(R.id.collect_novel_right_txt);
        collectLeftImg = view.findViewById(R.id.collect_novel_left_img);
        collectRightImg = view.findViewById(R.id.collect_novel_right_img);
        collectTitle = view.findViewById(R.id.model_title);
        collectNovelView = view.findViewById(R.id.fg_papers_activity_layout);
        rl_content = view.findViewById(R.id.rl_content);
    }

    /**
     * The model's list is converted to a string and parsed again into banner beans. Only indices 0
     * and 1 are shown. With fewer than two beans, or a bean with no images, the try block stops at
     * the failing call, later views keep their old content, and the exception is only printed.
     */
    private void initDataCollectNovel(ResponseCpIndexDataBean.DataBean.ListBean model) {
        collectTitle.setText(model.getTitle());
        moreHotNovelBtn.setTag(model.getTitle());
        collectMoreUrl = model.getMore_url();
        collectNovelBeanList = DFHomeBannerBean.getDFHomeBannerBean(model.getList().toString());
        try {
            GlideUtil.displayRoundImage(context, collectLeftImg, collectNovelBeanList.get(0).getImages()[0].getImgUrl(),3,
                    R.drawable.img_default_loading_banner);
            GlideUtil.displayRoundImage(context,collectRightImg, collectNovelBeanList.get(1).getImages()[0].getImgUrl(),3,
                    R.drawable.img_default_loading_banner);
            // The caption uses the title and falls back to the name only when the title is null,
            // so an empty title is still shown as empty.
            if (collectNovelBeanList.get(0).getTitle() == null) {
                collectLeftTex.setText(collectNovelBeanList.get(0).getName());
            } else {
                collectLeftTex.setText(collectNovelBeanList.get(0).getTitle());
            }
            if (collectNovelBeanList.get(1).getTitle() == null) {
                collectRightTex.setText(collectNovelBeanList.get(1).getName());
            } else {
                collectRightTex.setText(collectNovelBeanList.get(1).getTitle());
            }

        }catch (NullPointerException | IndexOutOfBoundsException e){
            e.printStackTrace();
        }

        // Listeners are attached outside the try so taps still register after a failed bind;
        // startCollectNovel then checks the list size itself.
        collectLeftImg.setOnClickListener(this);
        collectLeftTex.setOnClickListener(this);
        collectRightTex.setOnClickListener(this);
        collectRightImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_content_btn:
                // The event is recorded even when collectMoreUrl is null and nothing opens.
                UmengEventUtil.addRightTopBtnEvent(context, eventBean, sexType, pageType);
                if (collectMoreUrl != null) {
                	// A URL containing /weex/ opens SimpleWeexActivity; any other non-null URL
                	// opens MoreBannerActivity with the URL, a data mode of 2 and the title
                	// currently shown.
                	if(collectMoreUrl.contains("/weex/")){
                		SimpleWeexActivity.startActivity(context, collectMoreUrl);
					}else{
						Intent intent = new Intent(context, MoreBannerActivity.class);
						intent.putExtra("more_url",collectMoreUrl);
						intent.putExtra("DATA_MODE_",2);
						intent.putExtra("more_title", collectTitle.getText().toString());
						context.startActivity(intent);
					}

                }
                break;
            case R.id.collect_novel_left_txt:
            case R.id.collect_novel_left_img:
                UmengEventUtil.addContentEvent(context, eventBean, sexType, pageType);
                startCollectNovel(collectNovelBeanList, LEFT);
                break;
            case R.id.collect_novel_right_txt:
            case R.id.collect_novel_right_img:
                UmengEventUtil.addContentEvent(context, eventBean, sexType, pageType);
                startCollectNovel(collectNovelBeanList, RIGHT);
                break;
        }
    }

    /**
     * Returns without navigating when the list is null or has fewer than two beans, so a one-item
     * list opens neither slot. A position other than LEFT or RIGHT would pass a null bean on.
     */
    private void startCollectNovel(ArrayList<DFHomeBannerBean> list, int position) {
        if (list == null || list.size() < 2)
            return;
        DFHomeBannerBean bean = null;
        if (position == LEFT) {
            bean = list.get(0);
        } else if (position == RIGHT) {
            bean = list.get(1);
        }
        AppUtil.intentBanner(context, bean);
    }

    /**
     * Reads the app-wide night flag on each call, so calling it again re-applies the current
     * theme.
     */
    public void changeDayModelBg() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg();
        } else {
            dayBg();
        }
    }

    public void dayBg() {
        if (collectNovelView != null) {
            rl_content.setBackgroundResource(R.color.white);
            collectNovelView.setBackgroundResource(R.color.home_list_item_color);
            collectLeftImg.setAlpha(1f);
            collectRightImg.setAlpha(1f);
            collectLeftTex.setTextColor(getResources().getColor(R.color.text_color_1));
            collectRightTex.setTextColor(getResources().getColor(R.color.text_color_1));
        }
    }


    public void darkBg() {
        if (collectNovelView != null) {
            rl_content.setBackgroundColor(getResources().getColor(R.color.fg_dark));
            collectNovelView.setBackgroundColor(getResources().getColor(R.color.bg_dark));
            // Night mode dims both images to 80% opacity; dayBg sets them back to full opacity.
            collectLeftImg.setAlpha(0.8f);
            collectRightImg.setAlpha(0.8f);
            collectLeftTex.setTextColor(getResources().getColor(R.color.text_dark));
            collectRightTex.setTextColor(getResources().getColor(R.color.text_dark));
        }
    }
}
