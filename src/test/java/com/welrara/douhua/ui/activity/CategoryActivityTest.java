/*
 * Opens CategoryActivity against the Backend rule's server and checks the first category's
 * listing: the group names, the one novel it holds, and the result count. It then checks that
 * clicking the first novel starts NovelDetailActivity with novel_id 501.
 */
package com.welrara.douhua.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.Backend;
import com.welrara.douhua.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void listsTheFirstCategorysNovels() {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();

        // The recycler view is checked for null as well as for children, so the wait lasts until
        // both the layout and its data are present.
        assertTrue(Backend.waitUntil(() -> activity.findViewById(R.id.mRecyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getChildCount() > 0));
        RecyclerView novels = activity.findViewById(R.id.mRecyclerView);
        RecyclerView groups = activity.findViewById(R.id.rvGroup);
        assertEquals("[古代, 现代, 悬疑]", Backend.itemTexts(groups).toString());
        assertTrue(Backend.itemTexts(novels).contains("雪落长安"));
        // The count text matches the single novel listed for the first category.
        assertEquals("共1个结果", ((TextView) activity.findViewById(R.id.tvCount)).getText().toString());

        novels.getChildAt(0).performClick();
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NovelDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The novel's id is passed as an int extra.
        assertEquals(501, detail.getIntExtra("novel_id", 0));
    }
}
