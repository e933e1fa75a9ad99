package com.brabedex.doufu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.activity.MainHomeActivity;
import com.brabedex.doufu.ui.fragment.weex.NotifyFragment;
import com.brabedex.doufu.ui.fragment.weex.PersonalCenterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The four bottom tabs of MainHomeActivity, each hosted directly (MainHomeActivity refuses this unsigned build). */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private BackendServer server;
    private FragmentActivity activity;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("doufu.api.host", server.url());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stopBackend() {
        MainHomeActivity.mainInstance = null;
        System.clearProperty("doufu.api.host");
        server.stop();
    }

    @Test
    public void homeFeedListsTheStoresNovels() throws Exception {
        openTab(new DFHomeFragment(), "novelFragment");

        DFChoiceFragment choice = null;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof DFChoiceFragment) {
                choice = (DFChoiceFragment) page;
            }
        }
        AdapterView<?> list = choice.getView().findViewById(R.id.fragment_dfnovel_list);
        List<String> rows = waitForRows(list, "雪落长安");
        assertTrue(rows.toString(), rows.contains("雪落长安"));
    }

    @Test
    public void bookshelfShowsTheStoresRecommendations() throws Exception {
        Fragment bookshelf = openTab(new DFBookshelfFragment(), "bookshelfFragment");

        AdapterView<?> gallery = bookshelf.getView().findViewById(R.id.spine_homebookshelef);
        List<String> rows = waitForRows(gallery, "雪落长安");
        assertTrue(rows.toString(), rows.contains("雪落长安"));
        assertEquals(View.VISIBLE, gallery.getVisibility());
    }

    @Test
    public void notifyTabPlacesItsWeexPage() throws Exception {
        Fragment notify = openTab(new NotifyFragment(), "notifyFragment");

        LinearLayout lay = notify.getView().findViewById(R.id.lay);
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

    /** Adds the tab to the container as MainHomeActivity adds it (no arguments, its tag). */
    private Fragment openTab(Fragment fragment, String tag) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, tag).commitAllowingStateLoss();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /** The texts of the rows the list's adapter draws, once one of them shows the text or a deadline passes. */
    private List<String> waitForRows(AdapterView<?> list, String text) throws Exception {
        List<String> texts = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline && !texts.contains(text)) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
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
