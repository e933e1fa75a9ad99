/*
 * Checks SearchActivity. First, the hot words must appear in the header. A keyword search then has
 * to list one matching novel and not another, and it records the keyword in the header's history.
 * A click on the single result row must start NovelDetailActivity for novel 502. Finally, a
 * keyword with no match must leave the list empty.
 */
package com.welrara.douhua.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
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
public class SearchActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void showsHotWordsAndFindsNovelsByKeyword() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TextView words = activity.findViewById(R.id.tvHeader);
        EditText input = activity.findViewById(R.id.etInput);
        RecyclerView list = activity.findViewById(R.id.rvList);
        // The header's current text is the failure message, so a timeout shows what did arrive.
        assertTrue(words.getText().toString(), Backend.waitUntil(() -> words.getText().toString().contains("热门搜索：雪落长安、便利店、治愈、古风")));

        input.setText("便利店");
        activity.findViewById(R.id.tvSubmit).performClick();
        assertTrue(Backend.waitUntil(() -> Backend.itemTexts(list).contains("晚风便利店")));
        assertFalse(Backend.itemTexts(list).contains("雪落长安"));
        assertTrue(words.getText().toString().contains("搜索历史：便利店"));
        // This wait's result is not asserted; getChildAt(0) on the next line needs the single row
        // to be attached.
        Backend.waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NovelDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 0 is the fallback for a missing extra, so an intent without the novel id fails this
        // check.
        assertEquals(502, detail.getIntExtra("novel_id", 0));

        input.setText("火星来客");
        activity.findViewById(R.id.tvSubmit).performClick();
        // A search with no match must clear the previous result rather than keep it.
        assertTrue(Backend.waitUntil(() -> list.getAdapter().getItemCount() == 0));
    }
}
