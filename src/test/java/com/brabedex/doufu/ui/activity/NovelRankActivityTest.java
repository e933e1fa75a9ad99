/*
 * Checks the rank screen's three sort buttons and the tags on a ranked row, using the Backend
 * rule's data. The list is read through titles, which keeps only the two known titles in the order
 * they appear. Other row text such as counts or tags is ignored, but a title shown twice makes the
 * comparison fail. Between taps, settle drains the background request queue and the main looper,
 * so a late page-2 answer cannot arrive after the next rank is chosen.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NovelRankActivityTest {

    /**
     * This is the popularity order, and the newest-books rank is expected to give the same order
     * for this data.
     */
    private static final List<String> TITLES = Arrays.asList("雪落长安", "晚风便利店");

    @Rule
    public Backend backend = new Backend();

    @Test
    public void eachSortButtonOrdersTheRankList() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelRankActivity.class).putExtra(NovelRankActivity.SEX_TYPE, "0");
        NovelRankActivity activity = Robolectric.buildActivity(NovelRankActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.novle_rank_main_recy);
        LinearLayout sorts = activity.findViewById(R.id.layRankTop);

        // 人气榜 (by reads), each novel once
        assertTrue(Backend.waitUntil(() -> titles(list).equals(TITLES)));
        // The sort buttons are the bar's children in this order, so child 1 is 收藏榜 and child 2 is
        // 新书榜.
        assertEquals(Arrays.asList("人气榜", "收藏榜", "新书榜"), Backend.texts(sorts));

        settle();
        sorts.getChildAt(1).performClick();
        // The favourites rank reverses the popularity order for these two novels.
        assertTrue(Backend.waitUntil(() -> titles(list).equals(Arrays.asList("晚风便利店", "雪落长安"))));
        settle();
        sorts.getChildAt(2).performClick();
        // Going back to the same order as at the start shows the list was reloaded for the third
        // rank, not left from the second.
        assertTrue(Backend.waitUntil(() -> titles(list).equals(TITLES)));
    }

    @Test
    public void aRankedNovelShowsBothItsTags() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelRankActivity.class).putExtra(NovelRankActivity.SEX_TYPE, "0");
        NovelRankActivity activity = Robolectric.buildActivity(NovelRankActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.novle_rank_main_recy);
        assertTrue(Backend.waitUntil(() -> titles(list).equals(TITLES)));

        // 雪落长安 is tagged 古风 and 江湖
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each position is bound into a fresh holder, and the loop returns at the first row
        // showing the title; reaching the end means the novel was not listed.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (Backend.texts(holder.itemView).contains("雪落长安")) {
                TextView tag1 = holder.itemView.findViewById(R.id.novel_rank_main_tag1);
                TextView tag2 = holder.itemView.findViewById(R.id.novel_rank_main_tag2);
                assertEquals(Arrays.asList("古风", "江湖"), Arrays.asList(tag1.getText().toString(), tag2.getText().toString()));
                // Both tag views must be VISIBLE, so a tag that holds text but is hidden still
                // fails.
                assertTrue(tag1.getVisibility() == View.VISIBLE && tag2.getVisibility() == View.VISIBLE);
                return;
            }
        }
        throw new AssertionError("雪落长安 is not ranked");
    }

    /**
     * Lets the list's queued requests answer (its page-2 load-more among them) before the next tap: a page-2 answer that
     * lands after a tap turns the new rank's load-more on early, and the screen then drops the new rank's first page.
     */
    private static void settle() throws InterruptedException {
        // Two rounds are needed because results delivered on the main looper in the first round
        // can queue another request, such as the page-2 load-more, which the second round then
        // drains.
        for (int round = 0; round < 2; round++) {
            CountDownLatch drained = new CountDownLatch(1);
            // SERIAL_EXECUTOR runs its tasks one at a time in submission order, so once this
            // countDown runs, every task queued before it has finished.
            AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
            // A queued task running longer than 5 seconds fails the test here instead of blocking
            // it.
            assertTrue(drained.await(5, TimeUnit.SECONDS));
            // Idling delivers the finished tasks' posted results to the screen.
            ShadowLooper.idleMainLooper();
        }
    }

    private static List<String> titles(RecyclerView list) {
        return Backend.itemTexts(list).stream().filter(TITLES::contains).collect(Collectors.toList());
    }
}
