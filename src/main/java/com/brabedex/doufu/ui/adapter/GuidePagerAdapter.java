/*
 * Pages a fixed list of prepared views in a ViewPager. Each page key is the view itself, and
 * titles come from an optional parallel list.
 */
package com.brabedex.doufu.ui.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
	private ArrayList<View> views;

	private List<String> titleList;

	public GuidePagerAdapter(ArrayList<View> views, List<String> titleList) {
		this.views = views;
		this.titleList = titleList;

	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This holds because instantiateItem returns the view itself as the page key.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));

	}

	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView(views.get(position));

		return views.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {

		// A missing title list, or one shorter than the views, falls back to the PagerAdapter
		// default title, which is null.
		if (titleList != null && titleList.size() > position) {
			return titleList.get(position);
		}
		return super.getPageTitle(position);
	}
}
