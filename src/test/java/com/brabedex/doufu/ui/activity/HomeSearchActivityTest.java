/*
 * Drives the search screen against a BackendServer, started on a free port for each test and
 * published through the doufu.api.host system property. The tests type a keyword and press tab or
 * button labels found by their text. They read results back by walking adapter rows, and every
 * list with a given id, because the tab pager holds one list per tab. One test opens a result, one
 * covers the tab kinds and the search history kept across activity restarts, and one covers the
 * filter chips.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;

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

@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() {
        // Port 0 lets the server pick a free port. url() then gives the address the app must call,
        // so the property is set before any activity is built.
        server = BackendServer.start(0);
        System.setProperty("doufu.api.host", server.url());
    }

    @After
    public void stopBackend() {
        // The property is cleared before the server stops, so nothing built later reads the
        // address of a stopped server.
        System.clearProperty("doufu.api.host");
        server.stop();
    }

    @Test
    public void searchingAKeywordListsTheMatchingNovel() throws InterruptedException {
        HomeSearchActivity activity = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        EditText keyword = activity.findViewById(R.id.search_activity_article_text);
        keyword.setText("便利店");
        // Sending IME_ACTION_SEARCH runs the field's editor-action handling as the keyboard's
        // search key would, without pressing any button.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = activity.findViewById(R.id.search_activity_article_list);

        List<String> texts = new ArrayList<>();
        // Polls for up to 5 seconds. Each round runs the tasks queued on the main looper, sleeps
        // 50 ms, then inflates the rows again, so there are about 100 rounds at most.
        long deadline = System.currentTimeMillis() + 5000;
        while (!texts.contains("晚风便利店") && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            texts = itemTexts(results);
        }

        assertTrue(texts.toString(), texts.contains("晚风便利店"));
        // 雪落长安 does not match the keyword 便利店, so this checks that results are filtered rather
        // than all novels being shown.
        assertFalse(texts.toString(), texts.contains("雪落长安"));

        // the result opens the novel's detail
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            // Every row is inflated fresh. Only a row whose texts include the title gets its lay
            // view clicked.
            View item = results.getAdapter().getView(i, null, results);
            if (Backend.texts(item).contains("晚风便利店")) {
                item.findViewById(R.id.lay).performClick();
            }
        }
        android.content.Intent detail = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NovelDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing or non-int "id" extra fails this check instead
        // of throwing.
        assertEquals(502, detail.getIntExtra("id", 0));
    }

    @Test
    public void eachTabSearchesItsKindAndTheHistoryIsKeptUntilCleared() {
        org.robolectric.android.controller.ActivityController<HomeSearchActivity> controller =
                Robolectric.buildActivity(HomeSearchActivity.class).setup();
        HomeSearchActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        EditText keyword = activity.findViewById(R.id.search_activity_article_text);
        keyword.setText("治愈");
        // The delete button beside the field empties the keyword. The text is typed again before
        // searching.
        activity.findViewById(R.id.search_activity_article_del).performClick();
        assertTrue(keyword.getText().toString().isEmpty());
        keyword.setText("治愈");
        press(root, "搜索");
        // novels only (single_page 0): the story with the same tag is left to the story tab
        assertTrue(Backend.waitUntil(() -> listTexts(root, R.id.search_activity_article_list).contains("晚风便利店")));
        assertFalse(listTexts(root, R.id.search_activity_article_list).contains("雨夜的伞"));

        press(root, "小故事");
        assertTrue(Backend.waitUntil(() -> listTexts(root, R.id.search_activity_article_list).contains("雨夜的伞")));
        press(root, "标签");
        // The tag tab's list may be a RecyclerView. listTexts reads either kind of list, so the
        // same helper serves every tab.
        assertTrue(Backend.waitUntil(() -> listTexts(root, R.id.tag_collect_listview).contains("治愈")));
        // The keyword changes before the user tab is pressed, so that tab searches with 南山, not
        // 治愈.
        keyword.setText("南山");
        press(root, "用户");
        assertTrue(Backend.waitUntil(() -> listTexts(root, R.id.home_search_user_list).contains("南山有雪")));
        // The first instance is fully destroyed before a new one is built, so the next instance
        // reads the history as stored.
        controller.pause().stop().destroy();

        // reopened: the keyword searched is in the history; its footer clears it
        controller = Robolectric.buildActivity(HomeSearchActivity.class).setup();
        ListView history = controller.get().findViewById(R.id.historyListView);
        List<String> kept = itemTexts(history);
        // The footer is a row of the same adapter, so its text 清除搜索历史 appears among the item texts
        // along with the kept keyword.
        assertTrue(kept.toString(), kept.contains("治愈") && kept.contains("清除搜索历史"));
        // The footer is the last adapter position (count - 1). Clicking its freshly inflated view
        // clears the history.
        history.getAdapter().getView(history.getAdapter().getCount() - 1, null, history).performClick();
        controller.pause().stop().destroy();
        // A third instance checks that the clearing was stored, not just applied to the open list.
        history = Robolectric.buildActivity(HomeSearchActivity.class).setup().get().findViewById(R.id.historyListView);
        assertFalse(itemTexts(history).contains("治愈"));
    }

    @Test
    public void aFilterChipNarrowsTheNovelsFound() {
        HomeSearchActivity activity = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        EditText keyword = activity.findViewById(R.id.search_activity_article_text);
        keyword.setText("南山");
        press(root, "搜索");
        assertTrue(Backend.waitUntil(() -> listTexts(root, R.id.search_activity_article_list).contains("雪落长安")));

        // 筛选 opens the chips; 完结 is picked, 完成 searches again with it
        press(root, "筛选");
        // Running the queued main-looper tasks after 筛选 lets the chips appear before their texts
        // are searched for.
        ShadowLooper.idleMainLooper();
        press(root, "完结");
        press(root, "完成");
        // Both conditions are waited on together: the filtered search must add 晚风便利店 and drop 雪落长安
        // in the same result list.
        assertTrue(Backend.waitUntil(() -> listTexts(root, R.id.search_activity_article_list).contains("晚风便利店")
                && !listTexts(root, R.id.search_activity_article_list).contains("雪落长安")));
    }

    /** Presses the view showing the text (tab names, "搜索"): the handler its android:onClick names runs. */
    private static void press(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case. The
        // first match in traversal order is the one clicked.
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws IndexOutOfBoundsException when no view shows the text, so a missing label
        // fails the test at once.
        views.get(0).performClick();
    }

    /** The item texts of every list with the id under the root (the pager holds one list of that id per tab). */
    private static List<String> listTexts(View view, int id) {
        List<String> texts = new ArrayList<>();
        // A list with the id contributes its own rows and is not searched further. Any other
        // ViewGroup is walked child by child, so lists on every pager page are gathered.
        if (view.getId() == id && view instanceof ListView) {
            texts.addAll(itemTexts((ListView) view));
        } else if (view.getId() == id && view instanceof RecyclerView) {
            texts.addAll(Backend.itemTexts((RecyclerView) view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(listTexts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }

    private static List<String> itemTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // The null-adapter guard lets a list without an adapter count as empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            collect(adapter.getView(i, null, list), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Buttons and edit fields are TextViews too, so their texts are collected as well. The
        // walk is depth-first, so a row's texts come in layout order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
