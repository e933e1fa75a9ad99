/*
 * Two-tab screen of the user's works: tab 0 is a Weex page and tab 1 is MyStoryFragment, joined to
 * a TabLayout through CommonFragmentPagerAdapter. The static startActivity helpers put the
 * starting tab into the intent, and onCreate selects that tab once the pager is set up. Tab colors
 * follow the application's night-mode flag, read once when the screen is created.
 */
package com.brabedex.doufu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.activity.story.StoryCodeActivity;
import com.brabedex.doufu.ui.adapter.CommonFragmentPagerAdapter;
import com.brabedex.doufu.ui.fragment.story.MyStoryFragment;
import com.brabedex.doufu.ui.fragment.weex.SimpleWeexFragment;
import com.brabedex.doufu.ui.view.TTHomeViewPager;
import com.brabedex.doufu.ui.view.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的作品: my published novels (the Weex page TFPublishWorks.js) and my short stories (MyStoryFragment), one tab
 * each; the extra "index" chooses the tab shown first (1: stories).
 */
public class MyWorksActivity extends DiaobaoBaseActivity {

    private static final String INTENT_KEY_INDEX = "index";
    private static final String PUBLISH_WORKS_PAGE = "TFPublishWorks.js";

    public static void startActivity(Context context) {
        // Without an index the novels tab (0) is shown first.
        startActivity(context, 0);
    }

    public static void startActivity(Context context, int index) {
        Intent intent = new Intent(context, MyWorksActivity.class);
        intent.putExtra(INTENT_KEY_INDEX, index);
        // Starting an activity from a non-activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws an exception.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_main);
        // The shared layout's edit icon opens StoryCodeActivity, and its search icon is hidden on
        // this screen.
        findViewById(R.id.ivEdit).setOnClickListener(v -> StoryCodeActivity.Companion.startActivity(this));
        findViewById(R.id.ivSearch).setVisibility(View.GONE);
        TTHomeViewPager viewPager = (TTHomeViewPager) findViewById(R.id.mViewPager);
        TabLayout tlTitle = (TabLayout) findViewById(R.id.tlTitle);

        int titleColor = getResources().getColor(R.color.text_color_2);
        int selectedTitleColor = getResources().getColor(R.color.text_color_57);
        // Night mode swaps both colors; the selected color also tints the tab indicator.
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            titleColor = getResources().getColor(R.color.text_dark);
            selectedTitleColor = getResources().getColor(R.color.theme_main_dark);
        }
        tlTitle.setTabTextColors(titleColor, selectedTitleColor);
        tlTitle.setSelectedTabIndicatorColor(selectedTitleColor);
        tlTitle.setTabMode(TabLayout.MODE_FIXED);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SimpleWeexFragment.newInstance(PUBLISH_WORKS_PAGE));
        fragments.add(new MyStoryFragment());
        // Titles in the same order as fragments: index 0 is novels, index 1 is stories.
        String[] tabs = {"小说", "小故事"};
        viewPager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabs));
        tlTitle.setupWithViewPager(viewPager);
        // Runs after the adapter and the tab strip are connected, so the selected tab follows the
        // chosen page.
        viewPager.setCurrentItem(getIntent().getIntExtra(INTENT_KEY_INDEX, 0));
    }
}
