/*
 * Builds a tabbed pager of ranking pages from a JSON list in the data intent extra and opens it at
 * the page_index extra, which defaults to the first tab. Each item supplies a tab title and the
 * URL for a RankFragment, and only the fragment at the opening index is created with its refresh
 * flag set. Selecting a page afterwards logs an analytics event and calls initGroupData on that
 * page's fragment.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeCategoryBean;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.CommonFragmentPagerAdapter;
import com.brabedex.doufu.ui.fragment.RankFragment;
import com.brabedex.doufu.ui.view.TTHomeViewPager;
import com.brabedex.doufu.ui.view.tablayout.TabLayout;
import com.brabedex.doufu.util.TMAnalysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceRankActivity extends DiaobaoBaseActivity {

    private TabLayout tlTitle;
    private TTHomeViewPager mViewPager;
    /**
     * Fragments in tab order; the page listener indexes this list by pager position.
     */
    List<Fragment> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_rank_layout);
        tlTitle = (TabLayout) findViewById(R.id.tlTitle);
        mViewPager = (TTHomeViewPager) findViewById(R.id.mViewPager);
        int color_text_top = getResources().getColor(R.color.text_color_2);
        int color_text_selector = getResources().getColor(R.color.text_color_57);
        // Night mode uses a dark text color for unselected tabs and the dark theme color for the
        // selected tab and the indicator.
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            color_text_top = getResources().getColor(R.color.text_dark);
            color_text_selector = getResources().getColor(R.color.theme_main_dark);
        }
        tlTitle.setTabTextColors(color_text_top, color_text_selector);
        tlTitle.setSelectedTabIndicatorColor(color_text_selector);
        tlTitle.setTabMode(0);

        String data = getIntent().getStringExtra("data");
        int currentIndex = getIntent().getIntExtra("page_index", 0);
        List<DFHomeCategoryBean.Item> listData = JSON.parseArray(data, DFHomeCategoryBean.Item.class);
        if (listData != null && listData.size() > 0) {
            String[] tlTitles = new String[listData.size()];
            for (int i = 0; i < listData.size(); i++) {
                DFHomeCategoryBean.Item item = listData.get(i);
                if (item != null) {
                    tlTitles[i] = item.getTitle();
                    boolean isRefresh = false;
                    // E.g. with page_index 2, only the third fragment gets isRefresh true; the
                    // others are created with false.
                    if (i == currentIndex) {
                        isRefresh = true;
                    }
                    list.add(RankFragment.newInstance(item.getUrl(), isRefresh));
                }
            }
            CommonFragmentPagerAdapter mAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), list, tlTitles);
            mViewPager.setAdapter(mAdapter);
            // The current item is set before the page listener is attached, so opening on
            // currentIndex does not run that listener; that page gets its refresh flag instead.
            mViewPager.setCurrentItem(currentIndex);
            tlTitle.setupWithViewPager(mViewPager);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("position", String.valueOf(position));
                    // Logs JINGXUAN_RANK_TAB with the position as a string before calling
                    // initGroupData on the selected RankFragment.
                    TMAnalysis.event(ChoiceRankActivity.this, "JINGXUAN_RANK_TAB", map);
                    Fragment fragment = list.get(position);
                    if (fragment instanceof RankFragment) {
                        ((RankFragment) fragment).initGroupData();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }

            });
        }
    }
}
