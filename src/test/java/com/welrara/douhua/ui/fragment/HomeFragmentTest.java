/*
 * Checks HomeFragment's list. The first test expects three header rows: a VIP card, a banner card
 * and an entrance card. The banner pager's single page must open NovelDetailActivity for novel
 * 501, and the entrance card's rank entry must open RankActivity. Binding each later card by hand
 * must yield the expected section titles. The second test binds each cover-grid card twice and
 * checks that its inner RecyclerView still carries exactly one item decoration.
 */
package com.welrara.douhua.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brabedex.doufu.Backend;
import com.welrara.douhua.R;
import com.welrara.douhua.ui.activity.NovelDetailActivity;
import com.welrara.douhua.ui.activity.RankActivity;
import com.welrara.douhua.ui.view.home.CardBannerView;
import com.welrara.douhua.ui.view.home.CardEntranceView;
import com.welrara.douhua.ui.view.home.CardVipView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void showsTheVipBannerAndEntranceCardsAboveTheHomeCards() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment fragment = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.mRecyclerView);
        // Both the adapter count and the attached children must pass 3, because the header rows
        // are reached through getChildAt below.
        assertTrue(Backend.waitUntil(() -> list.getAdapter().getItemCount() > 3 && list.getChildCount() > 3));
        // The banner view's first child is taken to be its ViewPager; the cast fails if that
        // layout changes.
        ViewPager banner = (ViewPager) ((ViewGroup) list.getChildAt(1).findViewById(R.id.mHomeBanner)).getChildAt(0);
        assertTrue(Backend.waitUntil(() -> banner.getAdapter() != null));

        assertTrue(list.getChildAt(0) instanceof CardVipView);
        assertTrue(list.getChildAt(1) instanceof CardBannerView);
        assertEquals(1, banner.getAdapter().getCount()); // the one home.novel banner
        // The pager creates its page view after the adapter is set, so the click waits for the
        // child to attach.
        assertTrue(Backend.waitUntil(() -> banner.getChildCount() == 1));
        banner.getChildAt(0).performClick();
        Intent novel = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NovelDetailActivity.class.getName(), novel.getComponent().getClassName());
        assertEquals(501, novel.getIntExtra("novel_id", 0));
        assertTrue(list.getChildAt(2) instanceof CardEntranceView);
        // The entrance card's texts are compared as one string, so their order and count both
        // matter.
        assertEquals("[分类, 排行, 新书上架, 邀请返利]", Backend.texts(list.getChildAt(2)).toString());
        // the home cards follow the three headers, each at its own position in the adapter
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> cards = new ArrayList<>();
        // Cards from position 3 on are created and bound by hand, since rows outside the visible
        // area are not attached and getChildAt cannot reach them.
        for (int i = 3; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            cards.addAll(Backend.texts(holder.itemView));
        }
        // containsAll ignores order and extra texts; all collected texts form the failure message.
        assertTrue(cards.toString(), cards.containsAll(List.of("编辑推荐", "雪落长安", "最近更新", "热门标签", "猜你喜欢")));

        // The rank entry is clicked after the banner's intent was taken, so getNextStartedActivity
        // returns this one.
        list.getChildAt(2).findViewById(R.id.layRank).performClick();
        assertEquals(RankActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aGridCardBoundAgainKeepsItsSpacing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment fragment = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.mRecyclerView);
        // Only the adapter count is awaited: the cards are built by hand, so attached rows are not
        // needed.
        assertTrue(Backend.waitUntil(() -> list.getAdapter().getItemCount() > 3));
        RecyclerView.Adapter adapter = list.getAdapter();
        List<Integer> grids = new ArrayList<>();
        for (int i = 3; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            if (type == 1 || type == 2) { // 编辑推荐 and 最近更新: the cover grids
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, type);
                adapter.bindViewHolder(holder, i);
                adapter.bindViewHolder(holder, i); // scrolled away and back: the same card is bound again
                // An inner grid that added a decoration on every bind would report 2 here after
                // the double bind above.
                grids.add(((RecyclerView) holder.itemView.findViewById(R.id.mRecyclerView)).getItemDecorationCount());
            }
        }
        // One entry per grid card, each with a single decoration; this also requires exactly two
        // grid cards.
        assertEquals(List.of(1, 1), grids);
    }
}
