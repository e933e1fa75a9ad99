/*
 * Shows notice lines one at a time in a ViewFlipper. init, run from both constructors, inflates
 * the flipper layout and sets its slide animations. setPageType fixes the page type and log name
 * used by clicks, and updateScroolNovelNotices then rebuilds one flipper child per notice. Type
 * "61" messages become colored links to user pages or speaker walls; others become plain themed
 * text that opens the novel detail page.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.MarketNovelNoticeBean;
import com.brabedex.doufu.bean.MsgBean;
import com.brabedex.doufu.manager.UserLogManager;
import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.ui.activity.SpeakerWallActivity;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.util.TMAnalysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoScrollNoticeView extends LinearLayout {

	private static final String TAG = "AutoScrollNoticeView";
	private Context mContext;
	private View scrollTitleView;
	private ViewFlipper viewFlipper;
	private String pageType;

	/**
	 * Log name built by setPageType; empty until then.
	 */
	private StringBuilder eventName = new StringBuilder();

	public AutoScrollNoticeView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public AutoScrollNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	/**
	 * Appends rather than replaces, so a second call extends the existing name; page type "home"
	 * gives "home-trumpert", and empty or null gives "trumpert".
	 */
	public void setPageType(String pageType) {
		this.pageType = pageType;
		if (!TextUtils.isEmpty(pageType)) {
			eventName.append(pageType).append("-").append("trumpert");
		} else {
			eventName.append("trumpert");
		}
	}

	/**
	 * Builds a non-underlined link for one segment. The color gets a "#" prefix, and
	 * Color.parseColor throws if the result is not a readable color. Taps go to the speaker wall
	 * when isWall is true, else to the user page for uuid.
	 */
	private Link setLink(final String uuid, String clickText, String color,
			final boolean isWall) {
		Link link = new Link(clickText);
		link.setUnderlined(false);//去掉下划线
		link.setTextColor(Color.parseColor("#" + color)); // optional, defaults to holo blue
		//点击文字的响应事件
		link.setOnClickListener(new Link.OnClickListener() {
			@Override
			public void onClick(String clickedText) {
				umengEvent();
				UserLogManager.addLog(eventName.toString());
				if (isWall) {
					startLinkSpeakerWall(uuid);
				} else {
					startLinkPerson(uuid);
				}
			}
		});
		return link;
	}

	/**
	 * 跳转到话题内页
	 *
	 * @param uuid
	 */
	private void startLinkSpeakerWall(String uuid) {
		Intent intent = new Intent(mContext, SpeakerWallActivity.class);
		intent.putExtra("record_id", uuid);
		mContext.startActivity(intent);
	}

	/**
	 * 跳转到用户首页
	 *
	 * @param uuid
	 */
	private void startLinkPerson(String uuid) {
		UserDetailActivity.Companion.startActivity(mContext, uuid);

	}

	/**
	 * Analytics event shared by every click, tagged with the current page type.
	 */
	private void umengEvent() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page_type", pageType);
		TMAnalysis.event(mContext, "HOME_SMALL_HORN", map);
	}

	public void updateScroolNovelNotices(List<MarketNovelNoticeBean> showForLeftList) {
		// Old lines are dropped first, so a null or empty list leaves the flipper with no
		// children.
		viewFlipper.removeAllViews();
		if (showForLeftList == null || showForLeftList.size() < 1){
			return;
		}
		// Flipping starts only with two or more lines; a single line stays put.
		if (showForLeftList != null && showForLeftList.size() > 1) {
			viewFlipper.startFlipping();
		}
		for (final MarketNovelNoticeBean autoScrollViewBean : showForLeftList) {
			View convertView = View.inflate(mContext,
					R.layout.autoscrollview_item, null);
			TextView textView = convertView
					.findViewById(R.id.tv_home_text);
			// Type "61": segments are appended to the text view one by one, and each becomes a
			// link colored by the night mode flag.
			if (autoScrollViewBean.getObject_type().equals("61")) {
				List<Link> mlinks = new ArrayList<Link>();
				List<MsgBean> msgBeans = MsgBean
						.getMsgBean(autoScrollViewBean.getMsg());
				for (int i = 0; i < msgBeans.size(); i++) {
					MsgBean bean = msgBeans.get(i);
					textView.append(bean.getSplit_text());
					String dayColor;
					if (WeMediaApplication.getInstance().isDayNightMode_Night) {
						dayColor = bean.getNight_color();
					} else {
						dayColor = bean.getDay_color();
					}
					// A uid means a user-page link; otherwise the link, and a tap anywhere on the
					// text, open the speaker wall for the notice id.
					if (bean.getUid() != null) {
						mlinks.add(setLink(bean.getUid(),
								bean.getSplit_text(), dayColor, false));
					} else {
						mlinks.add(setLink(autoScrollViewBean.getId(),
								bean.getSplit_text(), dayColor, true));

						textView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								umengEvent();
								UserLogManager.addLog(eventName.toString());
								startLinkSpeakerWall(autoScrollViewBean.getId());
							}
						});
					}
					// Links are applied to the text appended so far on each pass.
					LinkBuilder.on(textView).addLinks(mlinks).build();
				}
			} else {
				List<MsgBean> msgBeans = MsgBean
						.getMsgBean(autoScrollViewBean.getMsg());
				for (int i = 0; i < msgBeans.size(); i++) {
					MsgBean bean = msgBeans.get(i);
					textView.append(bean.getSplit_text());
				}
				textView.setText(textView.getText());
				if (WeMediaApplication.getInstance().isDayNightMode_Night) {
					textView.setTextColor(getResources().getColor(
							R.color.text_dark));
				} else {
					textView.setTextColor(getResources().getColor(
							R.color.text_color_8993A3));
				}
				// Here the click sits on the whole item view, and it opens the novel detail only
				// when the notice has a data object.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						umengEvent();
						MarketNovelNoticeBean.ObjectBean objectBean = autoScrollViewBean.getData();
						if (objectBean != null) {
							UserLogManager.addLog("goNovelCover", String.valueOf(objectBean.getId()), "小喇叭",
									pageType,"TFNovelDetail.js");
							goToNovelDesActivity("" + objectBean.getId(), "" + objectBean.getObject_type(),
									objectBean.getTitle());
						}
					}
				});

			}
			viewFlipper.addView(convertView);
		}
	}

	/**
	 * Records a click event and opens the novel detail as a new task. It then records an event
	 * named by the title, with position "0", the id and the type.
	 */
	private void goToNovelDesActivity(String id, String objecttype, String title) {
		TMAnalysis.event(mContext, "novel_laba_click");
		NovelDetailsActivity.Companion.startActivity(mContext, id, Intent.FLAG_ACTIVITY_NEW_TASK);
		Map<String, String> map = new HashMap<String, String>();
		map.put("mpositon", "0");
		map.put("mid", id);
		map.put("mtype", objecttype);
		TMAnalysis.event(mContext, title, map);
	}

	/**
	 * Must run before any update, since updateScroolNovelNotices uses viewFlipper without a null
	 * check. The inflated layout fills this view and supplies the flipper, which uses the
	 * slide_in_up and slide_out_up animations.
	 */
	private void init() {
		// 添加
		scrollTitleView = LayoutInflater.from(mContext).inflate(R.layout.list_item_autoscrollview2, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(scrollTitleView, params);
		viewFlipper = (ViewFlipper) scrollTitleView.findViewById(R.id.flipper_home_autoscrollview);
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_up));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_up));
	}



}
