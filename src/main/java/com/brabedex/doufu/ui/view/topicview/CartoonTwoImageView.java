/*
 * Shows a section with a title, a "more" button and two side-by-side comic cards, each an image
 * plus a caption, filled from the first two entries of a CartoonListBean. The model constructor
 * binds the views, fills them from the model, applies day or night colours and then adds the
 * inflated layout. One onClick dispatches by view id. The more button opens a Weex page or
 * MoreBannerActivity, and either half of a card opens its entry through CartoonServices.
 * collectNovelBeanList is kept from setup so later clicks can look up the tapped entry.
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

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.cartoon.CartoonBeanListView;
import com.brabedex.doufu.bean.cartoon.CartoonListBean;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.ui.activity.MoreBannerActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.util.GlideUtil;

import java.util.List;

public class CartoonTwoImageView extends LinearLayout implements View.OnClickListener
{

	/**
	 * Selectors passed to startCollectNovel: LEFT picks list index 0 and RIGHT picks index 1.
	 */
	private static final int LEFT = 1;

	private static final int RIGHT = 2;

	private ImageView collectLeftImg;

	private TextView collectLeftTex;

	private ImageView collectRightImg;

	private TextView collectRightTex;

	private RelativeLayout moreHotNovelBtn;

	private String collectMoreUrl;

	private TextView collectTitle;

	private View collectNovelView;

	private View rl_content;

	private Context context;

	private List<CartoonBeanListView> collectNovelBeanList;


	public CartoonTwoImageView(Context context)
	{
		super(context);
		// The model constructor chains to this one, so context is set before image loading and
		// click handling use it.
		this.context = context;
	}

	public CartoonTwoImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CartoonTwoImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CartoonTwoImageView(Context context, CartoonListBean model)
	{
		this(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.draw_recommend_subject_layout, null);
		// Views must be bound before initDataCollectNovel writes into them. Colours come
		// afterwards because dayBg and darkBg do nothing until collectNovelView is bound.
		initViewCollectNovel(contentView);
		initDataCollectNovel(model);
		changeDayModelBg();
		addView(contentView);
	}

	private void initViewCollectNovel(View contentView)
	{
		moreHotNovelBtn = (RelativeLayout) contentView.findViewById(R.id.more_content_btn);
		moreHotNovelBtn.setOnClickListener(this);
		collectLeftTex = (TextView) contentView.findViewById(R.id.collect_novel_left_txt);
		collectRightTex = (TextView) contentView.findViewById(R.id.collect_novel_right_txt);
		collectLeftImg = (ImageView) contentView.findViewById(R.id.collect_novel_left_img);
		collectRightImg = (ImageView) contentView.findViewById(R.id.collect_novel_right_img);
		collectTitle = (TextView) contentView.findViewById(R.id.model_title);
		collectNovelView = contentView.findViewById(R.id.fg_papers_activity_layout);
		rl_content = contentView.findViewById(R.id.rl_content);
	}

	private void initDataCollectNovel(final CartoonListBean model)
	{
		collectTitle.setText(model.getTitle());
		moreHotNovelBtn.setTag(model.getTitle());
		collectMoreUrl = model.getMoreUrl();
		collectNovelBeanList = model.getList();
		// Any of these throws inside this block: a null list, fewer than two entries, or an entry
		// with null or empty images. The exception is caught and the remaining steps are skipped.
		// For example, with one entry the left image loads, get(1) throws, and neither caption is
		// set.
		try
		{
			GlideUtil.displayRoundImage(context, collectLeftImg, collectNovelBeanList.get(0).getImages()[0].getImgUrl(), 3, R.drawable.img_default_loading_banner);
			GlideUtil.displayRoundImage(context, collectRightImg, collectNovelBeanList.get(1).getImages()[0].getImgUrl(), 3, R.drawable.img_default_loading_banner);
			if (collectNovelBeanList.get(0).getTitle() == null)
			{
				collectLeftTex.setText(collectNovelBeanList.get(0).getTitle());
			} else
			{
				collectLeftTex.setText(collectNovelBeanList.get(0).getTitle());
			}

			if (collectNovelBeanList.get(1).getTitle() == null)
			{
				collectRightTex.setText(collectNovelBeanList.get(1).getTitle());
			} else
			{
				collectRightTex.setText(collectNovelBeanList.get(1).getTitle());
			}
		} catch (NullPointerException | IndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
		// Listeners are attached after the try block, so cards stay tappable even when filling
		// stopped early; startCollectNovel then checks the list length itself.
		collectLeftImg.setOnClickListener(this);
		collectLeftTex.setOnClickListener(this);
		collectRightTex.setOnClickListener(this);
		collectRightImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.more_content_btn:
				// With no more URL the button does nothing.
				if (collectMoreUrl != null)
				{
					if (collectMoreUrl.contains("/weex/")) {
						SimpleWeexActivity.startActivity(context, collectMoreUrl);
						return;
					}
					// Non-Weex URLs open MoreBannerActivity with the URL, a DATA_MODE_ of 1 and
					// the title as currently displayed.
					Intent intent = new Intent(context, MoreBannerActivity.class);
					intent.putExtra("more_url", collectMoreUrl);
					intent.putExtra("DATA_MODE_", 1);
					intent.putExtra("more_title", collectTitle.getText().toString());
					context.startActivity(intent);
				}
				break;
			case R.id.collect_novel_left_img:
			case R.id.collect_novel_left_txt:
				startCollectNovel(collectNovelBeanList, LEFT);
				break;
			case R.id.collect_novel_right_img:
			case R.id.collect_novel_right_txt:
				startCollectNovel(collectNovelBeanList, RIGHT);
				break;
		}
	}


	private void startCollectNovel(List<CartoonBeanListView> collectList, int type)
	{
		// Both cards need an entry, so a null list or one shorter than two ignores the tap.
		if (collectList == null || collectList.size() < 2)
		{
			return;
		}
		CartoonBeanListView collectNovel = null;
		if (type == LEFT)
		{
			collectNovel = collectList.get(0);
		} else if (type == RIGHT)
		{
			collectNovel = collectList.get(1);
		}

		// Opens the entry by its getUrl value; Integer.parseInt throws NumberFormatException if
		// the object type is null or not numeric.
		CartoonServices.clickContentCard(context, collectNovel.getId(), Integer.parseInt(collectNovel.getObject_type()), collectNovel.getUrl(), collectNovel.getTitle());
	}

	public void changeDayModelBg()
	{
		if (WeMediaApplication.getInstance().isDayNightMode_Night)
		{
			this.darkBg();
		} else
		{
			this.dayBg();
		}
	}

	public void dayBg()
	{
		// collectNovelView is null until initViewCollectNovel has run, so the colour changes are
		// skipped before binding.
		if (collectNovelView != null)
		{
			rl_content.setBackgroundResource(R.color.white);
			collectNovelView.setBackgroundResource(R.color.home_list_item_color);
			collectLeftImg.setAlpha(1f);
			collectRightImg.setAlpha(1f);
			collectLeftTex.setTextColor(getResources().getColor(R.color.text_color_1));
			collectRightTex.setTextColor(getResources().getColor(R.color.text_color_1));
		}
	}

	public void darkBg()
	{
		if (collectNovelView != null)
		{
			rl_content.setBackgroundColor(getResources().getColor(R.color.fg_dark));
			collectNovelView.setBackgroundColor(getResources().getColor(R.color.bg_dark));
			// Night mode dims both images to 80% and switches the captions and backgrounds to dark
			// colours.
			collectLeftImg.setAlpha(0.8f);
			collectRightImg.setAlpha(0.8f);
			collectLeftTex.setTextColor(getResources().getColor(R.color.text_dark));
			collectRightTex.setTextColor(getResources().getColor(R.color.text_dark));
		}
	}
}
