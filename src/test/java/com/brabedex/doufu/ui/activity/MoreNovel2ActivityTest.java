/*
 * Opens MoreNovel2Activity as a home block's "more" list, with URL, IS_FROMHOME and title extras.
 * It waits until a row shows 雪落长安, clicks that row's lay view, and expects NovelDetailsActivity to
 * start.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreNovel2ActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aHomeBlocksMoreListShowsItsNovelsAndOpensOne() {
        // as DfhomeNovelAdapter3.goToNovelMoreActivity opens a home block's "more" (its moreUrl)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreNovel2Activity.class)
                .putExtra("URL", "http://api.novelapp.example/rank/novels?rank_id=1&").putExtra("IS_FROMHOME", true).putExtra("title", "编辑推荐");
        MoreNovel2Activity activity = Robolectric.buildActivity(MoreNovel2Activity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.activity_more_recomment_list);
        // The list is cleared and refilled on every wait round, so after the wait it holds the
        // rows inflated in the last, successful round.
        List<android.view.View> items = new ArrayList<>();
        assertTrue(Backend.waitUntil(() -> {
            items.clear();
            // getAdapter() is used without a null check, so this wait relies on setup() having set
            // the adapter.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                items.add(list.getAdapter().getView(i, null, list));
            }
            return items.stream().anyMatch(item -> Backend.texts(item).contains("雪落长安"));
        }));

        // get() cannot fail here, since the wait returned true only when a matching row was in
        // items.
        android.view.View first = items.stream().filter(item -> Backend.texts(item).contains("雪落长安")).findFirst().get();
        first.findViewById(R.id.lay).performClick();
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NovelDetailsActivity.class.getName(), detail.getComponent().getClassName());
    }
}
