/*
 * Robolectric tests for the four bottom tabs, each added to a bare FragmentActivity under the tag
 * MainHomeActivity uses. They cover the home feed, its channel pages, the bookshelf, and the
 * notify and personal-centre Weex pages. The tests press rows the way a user would, check the
 * intents those presses start, and check the data those intents carry. The helpers build every
 * adapter row fresh and lay it out 720 pixels wide before reading or pressing it, and waitForRows
 * polls the main looper until the expected text appears or 5 seconds pass.
 */
package com.brabedex.doufu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.DFHomeNovelContentBeans;
import com.brabedex.doufu.ui.adapter.DfhomeNovelAdapter3;
import com.google.gson.Gson;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.ChoiceCategoryActivity;
import com.brabedex.doufu.ui.activity.MainHomeActivity;
import com.brabedex.doufu.ui.activity.MoreNovel2Activity;
import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.ui.activity.story.StoryDetailsActivity;
import com.brabedex.doufu.util.HttpRequestUtil;
import com.brabedex.doufu.net.retrofit.api.ApiServer;
import com.brabedex.doufu.ui.fragment.weex.NotifyFragment;
import com.brabedex.doufu.ui.fragment.weex.PersonalCenterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The four bottom tabs of MainHomeActivity, each hosted directly (MainHomeActivity refuses this unsigned build). */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Provides the server the tabs load from, plus signIn, waitUntil and texts.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * A fresh host for each test, built in openHost; it owns the fragment manager that openTab
     * adds to and that page searches.
     */
    private FragmentActivity activity;

    @Before
    public void openHost() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void clearHost() {
        // Clears the static instance that the personal-centre test sets, so it cannot reach the
        // tests that run after it.
        MainHomeActivity.mainInstance = null;
    }

    @Test
    public void homeFeedOpensANovelsDetailAndAnEntrance() throws Exception {
        openTab(new DFHomeFragment(), "novelFragment");

        // page searches the host's own fragment manager, so this finds the choice page only as a
        // fragment that manager holds.
        DFChoiceFragment choice = page(DFChoiceFragment.class);
        AdapterView<?> list = choice.getView().findViewById(R.id.fragment_dfnovel_list);
        List<String> rows = waitForRows(list, "雪落长安");
        assertTrue(rows.toString(), rows.contains("雪落长安"));
        // the entrances are rows a finger can tap; the header rows no entrance fills stay hidden
        View categoryRow = choice.getView().findViewById(R.id.dfhome_novel_line1);
        // Checks the 48dp minimum row height in pixels: at a density of 3.0, for example, the row
        // must be at least 144 pixels tall.
        assertTrue(categoryRow.isShown() && categoryRow.getHeight() >= 48 * categoryRow.getResources().getDisplayMetrics().density);
        assertFalse(choice.getView().findViewById(R.id.dfhome_novel_line6).isShown());

        // a novel of a block opens its detail
        clickText(list, "雪落长安");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NovelDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(501, detail.getIntExtra("id", 0));

        // the 分类 entrance opens the category page with its tabs
        waitForRows(list, "分类");
        clickText(list, "分类");
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChoiceCategoryActivity.class.getName(), category.getComponent().getClassName());
        // The data extra is a JSON array, and its first entry must be the all-categories tab.
        assertEquals("全部分类", JSON.parseArray(category.getStringExtra("data")).getJSONObject(0).getString("title"));

        // the marquee's notice about no novel opens nothing (it opened the detail of a novel 0)
        RecyclerView marquee = choice.getView().findViewById(R.id.autoPollRecyclerView);
        Backend.waitUntil(() -> marquee.getAdapter() != null);
        // Creates a view holder of view type 0 and binds it to position 1, the second marquee
        // item, without any scrolling.
        RecyclerView.ViewHolder notice = marquee.getAdapter().createViewHolder(marquee, 0);
        marquee.getAdapter().bindViewHolder(notice, 1);
        TextView noticeText = notice.itemView.findViewById(R.id.tvContent);
        assertEquals("冬日阅读季开始啦，读书赢豆子。", noticeText.getText().toString());
        noticeText.performClick();
        // Null means the press started no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void channelPageListsItsNovelsAndOpensOne() throws Exception {
        View home = openTab(new DFHomeFragment(), "novelFragment").getView();
        // the 连载 tab's label reads on its bar (white over the bar's dark backdrop), and pressing it opens the channel
        TextView tab = (TextView) find(home.findViewById(R.id.tlTop), "连载");
        // The label and its backdrop must differ by more than 0.5 in luminance (0 to 1). White
        // text at 1.0, for example, needs a backdrop below 0.5.
        assertTrue(Math.abs(Color.luminance(tab.getCurrentTextColor()) - Color.luminance(backdrop(tab))) > 0.5f);
        ((View) tab.getParent()).performClick();
        // The tab's page change is run on the main looper before the pager's current item is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_home_content)).getCurrentItem());

        DFBLNovelFragment channel = page(DFBLNovelFragment.class);
        AdapterView<?> list = channel.getView().findViewById(R.id.fragment_dfnovel_list);
        List<String> rows = waitForRows(list, "人气推荐");
        assertTrue(rows.toString(), rows.contains("人气推荐") && rows.contains("雪落长安"));

        clickText(list, "雪落长安");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NovelDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(501, detail.getIntExtra("id", 0));
    }

    @Test
    public void aChannelRefreshedUnderTheSameBlockTitlesShowsTheNewNovels() throws Exception {
        View home = openTab(new DFHomeFragment(), "novelFragment").getView();
        ((ViewPager) home.findViewById(R.id.vp_home_content)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        DFBLNovelFragment channel = page(DFBLNovelFragment.class);
        AdapterView<?> list = channel.getView().findViewById(R.id.fragment_dfnovel_list);
        waitForRows(list, "雪落长安");
        // The list adds header views, so its adapter is a HeaderViewListAdapter; the blocks
        // adapter sits inside it.
        DfhomeNovelAdapter3 blocks = (DfhomeNovelAdapter3) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // the refreshed page: the same blocks, and the block that showed 雪落长安 now holds 春山可望 in its place
        List<Object> refreshed = new ArrayList<>();
        // Remains -1 until the first content block whose JSON holds 雪落长安.
        int changed = -1;
        for (int i = 0; i < blocks.getCount(); i++) {
            Object block = blocks.getItem(i);
            String json = new Gson().toJson(block);
            if (changed < 0 && block instanceof DFHomeNovelContentBeans && json.contains("雪落长安")) {
                changed = i;
                // A Gson round trip produces a separate copy of the block with the title swapped.
                // Every other block is the same object as before.
                block = new Gson().fromJson(json.replace("雪落长安", "春山可望"), DFHomeNovelContentBeans.class);
            }
            refreshed.add(block);
        }
        // The view the block showed before the refresh, which is handed back below as the recycled
        // view.
        View shown = blocks.getView(changed, null, list);

        // Delivers the refreshed blocks as if they came from the server; the second argument is
        // true.
        channel.onTopicNext(refreshed, true);
        // Passing the old view back as the convert view means the adapter must rebind it, not just
        // return it unchanged.
        View again = blocks.getView(changed, shown, list); // the list hands the block's old view back
        // Width is exactly 720 pixels and height is unbounded, so each child gets a size before
        // its texts are read.
        again.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        again.layout(0, 0, again.getMeasuredWidth(), again.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        texts(again, texts);
        assertTrue(texts.toString(), texts.contains("春山可望") && !texts.contains("雪落长安"));
    }

    @Test
    public void bookshelfShowsTheStoresRecommendations() throws Exception {
        Fragment bookshelf = openTab(new DFBookshelfFragment(), "bookshelfFragment");

        AdapterView<?> gallery = bookshelf.getView().findViewById(R.id.spine_homebookshelef);
        List<String> rows = waitForRows(gallery, "雪落长安");
        assertTrue(rows.toString(), rows.contains("雪落长安"));
        assertEquals(View.VISIBLE, gallery.getVisibility());
        // the first book starts on the screen, not left of it
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        gallery.getChildAt(0).getLocationOnScreen(at);
        // The first book's left edge must lie within the screen, between 0 and the display width.
        assertTrue(at[0] >= 0 && at[0] < gallery.getResources().getDisplayMetrics().widthPixels);
    }

    @Test
    public void aNovelFavouritedOnItsDetailShowsOnTheShelfAndCheckInShowsItsState() throws Exception {
        backend.signIn("13800000001", "reader123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelDetailsActivity.class).putExtra("id", 502);
        NovelDetailsActivity detail = Robolectric.buildActivity(NovelDetailsActivity.class, intent).setup().get();
        TextView collect = detail.findViewById(R.id.tvCollect);
        Backend.waitUntil(() -> "收藏".equals(collect.getText().toString()));
        // Favouriting novel 502 puts it on this reader's own shelf.
        detail.findViewById(R.id.layCollect).performClick();
        Backend.waitUntil(() -> "收藏".equals(collect.getText().toString()));

        Fragment bookshelf = openTab(new DFBookshelfFragment(), "bookshelfFragment");
        AdapterView<?> gallery = bookshelf.getView().findViewById(R.id.spine_homebookshelef);
        // after the recommendations (every novel of the store), the reader's own shelf
        Backend.waitUntil(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 4);
        assertEquals(4, gallery.getAdapter().getCount());
        // The fourth and last entry must be the novel just favourited.
        assertEquals("晚风便利店", Backend.texts(gallery.getAdapter().getView(3, null, gallery)).get(0));

        // not checked in today; the check-in page signs in, and the shelf shows it when it comes back
        TextView sign = bookshelf.getView().findViewById(R.id.tvSign);
        // Waits until the check-in control reaches full opacity before its label is read.
        Backend.waitUntil(() -> bookshelf.getView().findViewById(R.id.laySign).getAlpha() == 1f);
        assertEquals("签到", sign.getText().toString());
        bookshelf.getView().findViewById(R.id.laySign).performClick();
        assertEquals(BrowseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Posts the signature directly, as the check-in page would, since the started
        // BrowseActivity is not run.
        HttpRequestUtil.postToServer(ApiServer.BASE_URL + "/member/signature", new ArrayList<>());
        // onResume fetches the check-in state again, so the label can change to 已签.
        bookshelf.onResume();
        Backend.waitUntil(() -> "已签".equals(sign.getText().toString()));
        assertEquals("已签", sign.getText().toString());
    }

    @Test
    public void notifyTabPlacesItsWeexPage() throws Exception {
        Fragment notify = openTab(new NotifyFragment(), "notifyFragment");

        LinearLayout lay = notify.getView().findViewById(R.id.lay);
        // The container holds exactly one child: the view of the tab's Weex page.
        assertEquals(1, lay.getChildCount());
        assertEquals(View.VISIBLE, notify.getView().findViewById(R.id.layStatusHeight).getVisibility());
    }

    @Test
    public void personalCentreTabPlacesItsWeexPage() throws Exception {
        // the tab reads the hosting MainHomeActivity's selected tab; an uncreated instance stands for it here
        MainHomeActivity.mainInstance = Robolectric.buildActivity(MainHomeActivity.class).get();
        Fragment personal = openTab(new PersonalCenterFragment(), "personalFragment");

        LinearLayout lay = personal.getView().findViewById(R.id.lay);
        assertEquals(1, lay.getChildCount());
        assertEquals(View.VISIBLE, personal.getView().findViewById(R.id.layStatusHeight).getVisibility());
    }

    @Test
    public void aChannelsFinishedEntranceListsTheFinishedNovels() throws Exception {
        View home = openTab(new DFHomeFragment(), "novelFragment").getView();
        ((ViewPager) home.findViewById(R.id.vp_home_content)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        AdapterView<?> list = page(DFBLNovelFragment.class).getView().findViewById(R.id.fragment_dfnovel_list);
        // The channel's entrance rows load along with its blocks, so the test waits for 完结 before
        // pressing it.
        waitForRows(list, "完结");

        clickText(list, "完结");
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreNovel2Activity.class.getName(), more.getComponent().getClassName());
        MoreNovel2Activity finished = Robolectric.buildActivity(MoreNovel2Activity.class, more).setup().get();
        AdapterView<?> novels = finished.findViewById(R.id.activity_more_recomment_list);
        List<String> rows = waitForRows(novels, "晚风便利店");
        assertTrue(rows.toString(), rows.contains("晚风便利店"));
        // 雪落长安 must be absent, so the finished list is filtered rather than the whole store.
        assertFalse(rows.toString(), rows.contains("雪落长安"));
    }

    @Test
    public void homeFeedStoryOpensItsDetail() throws Exception {
        openTab(new DFHomeFragment(), "novelFragment");
        AdapterView<?> list = page(DFChoiceFragment.class).getView().findViewById(R.id.fragment_dfnovel_list);
        List<String> rows = waitForRows(list, "雨夜的伞");
        assertTrue(rows.toString(), rows.contains("小故事") && rows.contains("雨夜的伞"));

        clickText(list, "雨夜的伞");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // A story opens StoryDetailsActivity, not the novel detail page, and carries the story's
        // id.
        assertEquals(601, detail.getIntExtra("id", 0));
    }

    /** The colour drawn behind a view: the background colour of the nearest of it and its parents that has one. */
    private static int backdrop(View view) {
        // Walks from the view up through each parent that is a View and stops at the first
        // background that is a ColorDrawable. Other drawables are skipped, and when none is found
        // the result is white.
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.getBackground() instanceof ColorDrawable) {
                return ((ColorDrawable) at.getBackground()).getColor();
            }
        }
        return Color.WHITE;
    }

    /** The page of the given type that the host's fragments hold. */
    private <T extends Fragment> T page(Class<T> type) {
        // Only the host manager's own list is searched; the first fragment of the type wins, and
        // an AssertionError names the type when none matches.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Presses what a user taps to reach the text: the nearest view with a click listener around it, in the list's rows. */
    private void clickText(AdapterView<?> list, String text) {
        // Each row is built fresh with no convert view and laid out before its texts are searched.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            View label = find(row, text);
            // Walks up from the matching label to the row's top, whose parent is not a View. When
            // no label matches, find returns null and nothing in that row is pressed.
            for (View view = label; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
                if (view.hasOnClickListeners()) {
                    view.performClick();
                    // Runs what the click posted, such as starting an activity, before the caller
                    // reads the started intent.
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
        }
        throw new AssertionError("nothing to press shows " + text);
    }

    private static View find(View view, String text) {
        // Matches the whole text exactly and searches depth-first in child order, so the first
        // match found wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Adds the tab to the container as MainHomeActivity adds it (no arguments, its tag). */
    private Fragment openTab(Fragment fragment, String tag) {
        // commitAllowingStateLoss avoids the state-loss exception. The commit itself only runs
        // when the main looper is idled on the next line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, tag).commitAllowingStateLoss();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /** The texts of the rows the list's adapter draws, once one of them shows the text or a deadline passes. */
    private List<String> waitForRows(AdapterView<?> list, String text) throws Exception {
        List<String> texts = new ArrayList<>();
        // The loop stops at the deadline, 5 seconds from now, if the text never shows.
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline && !texts.contains(text)) {
            ShadowLooper.idleMainLooper();
            // The sleep lets background requests deliver their results before the next pass idles
            // the looper; at 50 ms a pass, that allows about 100 passes.
            Thread.sleep(50);
            // Texts are rebuilt on every pass, so the returned list is the last pass only. When
            // the text never appears the list is still returned, and the callers' assertions
            // report it.
            texts.clear();
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
                texts(row, texts);
            }
        }
        return texts;
    }

    private void texts(View view, List<String> texts) {
        // Collects every TextView, buttons included, depth-first in child order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
