/*
 * Checks CollectFragment's pull-to-refresh against bookshelf changes made through its presenter's
 * NovelService. With two novels collected, a refresh lists two. After both are cancelled, it lists
 * none and shows the empty layout. After one is added back, it lists that one. When the token is
 * then cleared, the next refresh fails: the list keeps its single item and the empty layout stays
 * hidden.
 */
package com.welrara.douhua.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.Backend;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welrara.douhua.R;
import com.welrara.douhua.common.CommonUtilsKt;
import com.welrara.douhua.service.NovelService;
import com.welrara.douhua.ui.activity.CodewordActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectFragmentTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aRefreshShowsTheShelfAsItIsNowAndKeepsItWhenTheRequestFails() throws Exception {
        CodewordActivityTest.signIn(backend.server, "13800000001", "reader123", 1001);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CollectFragment fragment = new CollectFragment();
        // commitNow attaches the fragment synchronously, so its presenter and view exist on the
        // next lines.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The shelf is changed through the service the fragment's own presenter holds, not through
        // a separate client.
        NovelService service = fragment.getMPresenter().getService();
        // toBlocking().first() waits for each call to answer before the next step, so the refresh
        // below starts after both collections exist.
        service.addNovelCollect(501).toBlocking().first();
        service.addNovelCollect(502).toBlocking().first();
        RecyclerView list = fragment.requireView().findViewById(R.id.mRecyclerView);
        SmartRefreshLayout refresh = fragment.requireView().findViewById(R.id.mRefreshLayout);
        // autoRefresh starts a refresh as if the user pulled down; the list content is then
        // awaited.
        refresh.autoRefresh();
        assertTrue(Backend.waitUntil(() -> list.getAdapter().getItemCount() == 2));

        // both collections cancelled elsewhere (the reader's menu): the next pull empties the shelf
        service.cancelNovelCollect(501).toBlocking().first();
        service.cancelNovelCollect(502).toBlocking().first();
        refresh.autoRefresh();
        assertTrue(Backend.waitUntil(() -> list.getAdapter().getItemCount() == 0));
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.layNone).getVisibility());

        service.addNovelCollect(502).toBlocking().first();
        refresh.autoRefresh();
        assertTrue(Backend.waitUntil(() -> Backend.itemTexts(list).contains("晚风便利店")));
        // An empty token stands for a signed-out user, so the next list request fails.
        CommonUtilsKt.setToken(""); // signed out elsewhere: the list request fails
        refresh.autoRefresh();
        // The test expects the wait to end without the count ever leaving 1: a failed refresh must
        // not empty the list.
        assertFalse(Backend.waitUntil(() -> list.getAdapter().getItemCount() != 1));
        // GONE here shows that the failure is not mistaken for an empty shelf.
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.layNone).getVisibility());
    }
}
