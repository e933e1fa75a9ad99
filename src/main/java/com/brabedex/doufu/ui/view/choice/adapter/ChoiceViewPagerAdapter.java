/*
 * Pages through a fixed list of pre-built views, adding a page's view to the container when
 * ViewPager asks for it and removing it when the page is destroyed. The view itself serves as the
 * page's key object.
 */
package com.brabedex.doufu.ui.view.choice.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPager Adapter
 */
public class ChoiceViewPagerAdapter extends PagerAdapter {
 
    private List<View> viewList;
    private List<String> titles;

    public ChoiceViewPagerAdapter(List<View> viewList, List<String> titles) {
        this.viewList = viewList;
        this.titles = titles;
    }
 
    @Override
    public int getCount() {
        if(viewList!=null){
            return viewList.size();
        }
        return 0;
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }
 
    @Override
    public void destroyItem(ViewGroup container, int position,Object object) {
        // Removes by position from viewList; the object argument is that same view.
        container.removeView(viewList.get(position));
    }
 
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for every position in viewList, or this throws
        // IndexOutOfBoundsException.
        return titles.get(position);
    }

}
