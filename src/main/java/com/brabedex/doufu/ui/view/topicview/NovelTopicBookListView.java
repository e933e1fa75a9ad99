/*
 * Shows a topic's novels as a vertical list with a title and an optional "more" link. The
 * four-argument constructor inflates the layout, binds the title and more URL, applies day or
 * night colours and hands the model's list to a BookListAdapter. refrush later replaces title,
 * more URL and list only when the incoming title is empty or differs from the stored one, pushing
 * the new list into the same adapter.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.DFHomeNovelContentBeans;
import com.brabedex.doufu.bean.cp.ResponseCpIndexDataBean;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.view.topicview.adapter.BookListAdapter;
import com.brabedex.doufu.util.DiaobaoUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 题材下小说 list列表样式
 */
public class NovelTopicBookListView extends LinearLayout {
	private View linearLayout0;
	private View topSpacView;
	private TextView tv_more;
	private View root_layout;
	private TextView tvTitle;
	private String moreUrl;
	private List<DFHomeNovelBeans> list;
	private BookListAdapter adapter;
	private View llMore;
	/**
	 * Set only by the full constructor; dayBg and darkBg read it, so they depend on that
	 * constructor having run.
	 */
	private Context context;
	/**
	 * Title of the data now shown; refrush compares against it to skip reloading the same card.
	 */
	private String title;
	public NovelTopicBookListView(Context context) {
		super(context);
	}

	public NovelTopicBookListView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public NovelTopicBookListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}




	public NovelTopicBookListView(Context context, DFHomeNovelContentBeans model, final String type, final String pageType) {
		this(context);
		View view = LayoutInflater.from(context).inflate(R.layout.topic_nomal_view, null);
		this.context = context;
		linearLayout0 =  view.findViewById(R.id.home_dfnovel_layout0);
		topSpacView = view.findViewById(R.id.home_dfnovel_layout_space);
		tv_more = view.findViewById(R.id.tv_more);
		root_layout = view.findViewById(R.id.root_layout);
		tvTitle = (TextView) view.findViewById(com.welrara.douhua.R.id.tvTitle);
		llMore = view.findViewById(R.id.llMore);

		tvTitle.setText(model.getTitle());
		moreUrl = model.getMore_url();
		title = model.getTitle();
		// Runs after every themed view is found, because dayBg and darkBg use them without null
		// checks.
		changeDayModelBg();
		list = model.getList();
		llMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The event is recorded on every tap; only a more URL containing /weex/ then opens
				// SimpleWeexActivity, and for any other URL the tap just records the event.
				UmengEventUtil.addRightTopBtnEvent(context, model.getEventData(), type, pageType);
				if (moreUrl != null) {
					if (moreUrl.contains("/weex/")) {
						SimpleWeexActivity.startActivity(context, moreUrl);
					}
				}
			}
		});
           // The link is hidden when the more URL is null or empty.
           if(!TextUtils.isEmpty(model.getMore_url())){
			   llMore.setVisibility(VISIBLE);
           }else{
			   llMore.setVisibility(GONE);
           }
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.listView);
		MeasuredLinearLayoutManager layoutManager = new MeasuredLinearLayoutManager(context);
		layoutManager.setScrollEnabled(false);
		// The adapter is kept in a field so refrush can hand it a new list instead of building a
		// new one.
		adapter = new BookListAdapter(context, list, type, model.getEventData(), pageType);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		addView(view);
	}


	public void refrush(ResponseCpIndexDataBean.DataBean.ListBean model) {
		if (model != null) {
			// Reloads when the new title is empty or differs from the stored one. Example: stored
			// "A", incoming "A" is skipped even if its list changed; incoming "B" or "" reloads.
			if (TextUtils.isEmpty(model.getTitle()) || !model.getTitle().equals(title)) {
				moreUrl = model.getMore_url();
				title = model.getTitle();
				try {
					// The list is converted to text and parsed as a JSON array. On a JSONException
					// the previous list stays and is passed to the adapter again, while the title
					// and more URL are already updated.
					list = DiaobaoUtil.json2list(DFHomeNovelBeans.class, new JSONArray(model.getList().toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(llMore!=null){
					if(!TextUtils.isEmpty(model.getMore_url())){
						llMore.setVisibility(VISIBLE);
					}else{
						llMore.setVisibility(GONE);
					}
				}
				if(tvTitle!=null){
					tvTitle.setText(model.getTitle());
				}
				if(adapter!=null){
					adapter.refrush(list);
				}

			}
		}
	}

	public void changeDayModelBg() {
		if (WeMediaApplication.getInstance().isDayNightMode_Night) {
			darkBg();
		} else {
			dayBg();
		}
	}

	private void dayBg() {
		root_layout.setBackgroundColor(context.getResources().getColor(R.color.home_list_item_color));
		linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.white));
		tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_8));
		tv_more.setTextColor(context.getResources().getColor(R.color.text_color_7));
		topSpacView.setBackgroundColor(context.getResources().getColor(R.color.all_activity_bg));
		tv_more.setTextColor(context.getResources().getColor(R.color.text_color_7));
	}

	private void darkBg() {
		root_layout.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
		linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
		tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
		tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
		topSpacView.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
		tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
	}

}
