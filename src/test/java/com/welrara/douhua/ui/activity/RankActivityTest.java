/*
 * Checks RankActivity's two tabs. It reads the pager adapter's two page titles, then waits until
 * each tab's RecyclerView holds three items. It then checks that the reads tab ranks one novel
 * above another and the collects tab puts the same pair in the opposite order.
 */
package com.welrara.douhua.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brabedex.doufu.Backend;
import com.welrara.douhua.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void listsNovelsByReadsAndByCollects() {
        RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
        // The pager is looked up only after the wait, so the casts below run on the view the
        // activity actually set up.
        assertTrue(Backend.waitUntil(() -> activity.findViewById(R.id.mViewPager) != null));
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals("人气榜", pages.getPageTitle(0));
        assertEquals("收藏榜", pages.getPageTitle(1));
        RecyclerView byReads = pages.getItem(0).requireView().findViewById(R.id.mRecyclerView);
        RecyclerView byCollects = pages.getItem(1).requireView().findViewById(R.id.mRecyclerView);

        // Both counts are awaited in one condition, so neither comparison below runs on a list
        // that has not finished loading.
        assertTrue(Backend.waitUntil(() -> byReads.getAdapter().getItemCount() == 3 && byCollects.getAdapter().getItemCount() == 3));
        List<String> reads = Backend.itemTexts(byReads);
        List<String> collects = Backend.itemTexts(byCollects);
        // indexOf gives -1 for a title that is absent, which would sort it first, so each assert
        // also relies on both titles being present. The list's text is the failure message.
        assertTrue(reads.toString(), reads.indexOf("雪落长安") < reads.indexOf("晚风便利店"));
        assertTrue(collects.toString(), collects.indexOf("晚风便利店") < collects.indexOf("雪落长安"));
    }
}
