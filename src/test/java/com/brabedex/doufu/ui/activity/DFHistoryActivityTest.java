/*
 * Robolectric tests for the reading-history screen and its sync. The first test records two novels
 * as read and checks that the screen lists both. It then deletes one row through the row's dialog
 * and clears the rest through a confirm dialog. The second test records a chat novel's place and
 * waits until the account's server-side history holds it. It then fills the local history table
 * from the account and checks that the place survives.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.db.history.Read_DataBaseUtil;
import com.brabedex.doufu.net.retrofit.api.ApiServer;
import com.brabedex.doufu.services.history.ReadHistoryUtil;
import com.brabedex.doufu.services.history.ReadRecord;
import com.brabedex.doufu.util.HttpRequestUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** 最近阅读 (the bookshelf's history entry): the novels read, deleting one, clearing all. */
@RunWith(RobolectricTestRunner.class)
public class DFHistoryActivityTest {

    /**
     * Provides signIn, waitUntil and the server that the history calls reach.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void twoNovelsReadAreListedOneDeletedThenAllCleared() throws Exception {
        // History is kept per account, so a reader has to be signed in before records are added.
        backend.signIn("13800000001", "reader123");
        // what the reader records when a chapter is left
        ReadHistoryUtil.addOrUpdateData(new ReadRecord("5011", 1, 3, "雪落长安", "", "501", "", "", 0));
        ReadHistoryUtil.addOrUpdateData(new ReadRecord("5021", 1, 2, "晚风便利店", "", "502", "", "", 0));

        DFHistoryActivity history = Robolectric.buildActivity(DFHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.novel_history_content);
        // The result of waitUntil is not asserted here; the containsAll check below fails if the
        // two rows never appear.
        Backend.waitUntil(() -> titles(list).size() == 2);
        List<String> read = titles(list);
        // containsAll passes whatever order the screen lists the two novels in.
        assertTrue(read.toString(), read.containsAll(List.of("晚风便利店", "雪落长安")));

        // Builds row 0's view fresh and presses its icon, which opens the dialog that offers
        // deletion.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_novel_history).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.btn_del).performClick();
        Backend.waitUntil(() -> titles(list).size() == 1);
        // read.subList(1, 2) is the title that was second before the delete. If read was [晚风便利店,
        // 雪落长安], for example, only 雪落长安 should remain once row 0 is gone.
        assertEquals(read.subList(1, 2), titles(list));

        history.findViewById(R.id.tv_dfhistory_clear).performClick();
        // Clearing takes effect only after the confirm dialog's button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tip_layout_sure).performClick();
        Backend.waitUntil(() -> titles(list).isEmpty());
        assertTrue(titles(list).isEmpty());
    }

    @Test
    public void theHistoryFetchedIntoAnEmptyDeviceKeepsEachNovelsPlace() throws Exception {
        backend.signIn("13800000001", "reader123");
        // a chat novel (type 66) keeps its place, the chat id, as the record's progress
        ReadHistoryUtil.addOrUpdateData(new ReadRecord("5011", 1, 3, "雪落长安", "", "501", "", "c7", 66));
        // Polls the server's history until it holds the chat id c7, which shows the local record
        // reached the account.
        assertTrue(Backend.waitUntil(() -> String.valueOf(HttpRequestUtil.getJsonObjectFromServer(
                ApiServer.BASE_URL + "/readHistory/getReadHistory?size=10&last=0")).contains("c7")));

        // Fills the empty local table from the account's history.
        ReadHistoryUtil.uploadDBTable(); // as MainHomeActivity does once signed in: the empty table is filled from the account
        Read_DataBaseUtil local = new Read_DataBaseUtil(RuntimeEnvironment.getApplication());
        assertTrue(Backend.waitUntil(() -> local.queryHistoryInfo("501") != null));
        // The chat novel's place must come back as its progress, c7, not as a page number.
        assertEquals("c7", local.queryHistoryInfo("501").getProgress());
    }

    /**
     * Builds a fresh view for each adapter position instead of reading the ListView's children, so
     * rows count even when nothing has been laid out. A list with no adapter yields an empty list.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(((android.widget.TextView) adapter.getView(i, null, list).findViewById(R.id.home_novel_history_title)).getText().toString());
        }
        return titles;
    }
}
