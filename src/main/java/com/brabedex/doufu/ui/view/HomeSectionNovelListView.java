/*
 * Shows a pull-to-refresh list of novel sections in which tapping a row opens a detail screen.
 * Every constructor runs init, which installs a single click listener. That listener reads beans
 * through the adapter stored by setAdapter, records the tapped section as read, and starts
 * NovelSectionDetailsActivity with the section and novel ids.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.ui.activity.NovelSectionDetailsActivity;
import com.brabedex.doufu.ui.adapter.SectionNovelAdapter;

public class HomeSectionNovelListView  extends PullToRefreshListView {
	
	private SectionNovelAdapter mAdapter;
	public HomeSectionNovelListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HomeSectionNovelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HomeSectionNovelListView(Context context) {
		super(context);
		init(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	private void init(Context context) {
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// The tapped position is shifted down by one before the lookup, so position 1 maps
				// to bean 0; a null bean makes the tap do nothing.
				HomeTopBean talk = mAdapter.getBean(index - 1);
				if (talk != null) {
					mAdapter.setHirstory(talk.getId());
					// Rows are redrawn after setHirstory so the list shows the new history state
					// before the detail screen opens.
					mAdapter.notifyDataSetChanged();
					Intent intent = new Intent(getContext(), NovelSectionDetailsActivity.class);
					intent.putExtra("article_id", talk.getId());
					intent.putExtra("novel_id", mAdapter.getNovelId());
					getContext().startActivity(intent);
					mAdapter.stopActivity();
				}
			}
		});
	}
	
	
	 /**
	  * Keeps the adapter so the click listener can look up beans and ids through it.
	  */
	 public void setAdapter(SectionNovelAdapter adapter) {
		 mAdapter = adapter;
		 super.setAdapter(adapter);
	}
}
