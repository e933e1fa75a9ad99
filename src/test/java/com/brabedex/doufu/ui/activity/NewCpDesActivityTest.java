/*
 * Signed in, the test opens NewCpDesActivity for id "7" through CpService from a DFRssActivity. It
 * follows the page, then unfollows it from the page's more popup. After each step a fresh
 * DFRssActivity is built and its tag list is read to see whether the name appears.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.services.CpService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewCpDesActivityTest {

    /**
     * The name cp_name shows once the page loads, and the name the subscribed list shows after
     * following.
     */
    private static final String CP = "沈行舟x温故";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void followingACpListsItAmongTheSubscribedTagsUntilUnfollowed() throws Exception {
        backend.signIn("13800000001", "reader123");
        // as a subscribed tag's row (TagCollectViewHolder) opens it
        DFRssActivity shelf = Robolectric.buildActivity(DFRssActivity.class).setup().get();
        // The intent CpService starts from shelf is read back from the shelf's shadow and used to
        // build the page.
        CpService.enterCpDesActivity(shelf, "7");
        Intent intent = Shadows.shadowOf(shelf).getNextStartedActivity();
        NewCpDesActivity page = Robolectric.buildActivity(NewCpDesActivity.class, intent).setup().get();
        assertTrue(Backend.waitUntil(() -> CP.equals(((TextView) page.findViewById(R.id.cp_name)).getText().toString())));

        View follow = page.findViewById(R.id.order_bt_cp);
        follow.performClick();
        // The follow button hides once following succeeds. Its visibility is the signal that the
        // request finished.
        assertTrue(Backend.waitUntil(() -> follow.getVisibility() == View.GONE));
        assertEquals("订阅成“攻”", ShadowToast.getTextOfLatestToast());
        // subscribed() builds a new screen each call, so it reflects the server's list, not this
        // page's state.
        assertTrue(subscribed().contains(CP));

        page.findViewById(R.id.cp_top_more).performClick();
        // The latest popup the application saw is the one cp_top_more opened. Its collect item
        // unfollows because the page is currently followed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_reader_more_collect).performClick();
        assertTrue(Backend.waitUntil(() -> follow.getVisibility() == View.VISIBLE));
        assertFalse(subscribed().contains(CP));
    }

    /** The tags DFRssActivity (bookshelf → 订阅) lists. */
    private static java.util.List<String> subscribed() {
        DFRssActivity rss = Robolectric.buildActivity(DFRssActivity.class).setup().get();
        RecyclerView tags = rss.findViewById(R.id.tag_collect_listview);
        // The wait's result is ignored. After unfollowing, the name never appears, so the wait
        // runs to its limit and the list is returned as it stands then.
        Backend.waitUntil(() -> tags.getAdapter() != null && Backend.itemTexts(tags).contains(CP));
        return Backend.itemTexts(tags);
    }
}
