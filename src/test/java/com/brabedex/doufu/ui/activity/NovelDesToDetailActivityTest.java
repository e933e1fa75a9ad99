/*
 * Drives the chapter catalog end to end against the Backend rule's responses. It opens the catalog
 * for book "501" as the detail page would, waits for the three chapters, and flips their order
 * with the order toggle. It then taps a row and builds the reader from the intent that the tap
 * started. The row-text helper comes from NovelDetailsActivityTest and the page-text helper from
 * NovelSectionDetailsActivityTest, so both must stay package-visible.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NovelDesToDetailActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void theOrderToggleReversesTheChaptersAndARowOpensTheReaderAtThatChapter() {
        // as the detail page's 目录 starts it (NovelDesToDetailActivity.startActivity(context, bookId))
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelDesToDetailActivity.class).putExtra(NovelDesToDetailActivity.ARTICLEID, "501");
        NovelDesToDetailActivity catalog = Robolectric.buildActivity(NovelDesToDetailActivity.class, intent).setup().get();
        ListView chapters = catalog.findViewById(R.id.tttalv_novel_object_content);
        // The last chapter's title is the one awaited, so every assertion after this sees all
        // three rows loaded.
        assertTrue(Backend.waitUntil(() -> NovelDetailsActivityTest.itemTexts(chapters).contains("第三章 旧案")));
        // each row's time shows as a date
        assertTrue(NovelDetailsActivityTest.itemTexts(chapters).stream().anyMatch(text -> text.matches("\\d{4}-\\d{2}-\\d{2}")));
        TextView order = catalog.findViewById(R.id.section_order_text);
        assertEquals("正序", order.getText().toString());

        // The reordering is not checked at once; the wait passes once 第三章 has a smaller index than
        // 第一章 and both are present.
        catalog.findViewById(R.id.choose_section_order).performClick();
        assertTrue(Backend.waitUntil(() -> {
            List<String> texts = NovelDetailsActivityTest.itemTexts(chapters);
            return texts.indexOf("第三章 旧案") >= 0 && texts.indexOf("第三章 旧案") < texts.indexOf("第一章 空匣");
        }));
        assertEquals("倒序", order.getText().toString());

        // rows after the list's header: 第三章, 第二章, 第一章
        chapters.performItemClick(null, 2, 0);
        // getNextStartedActivity pops the intent the click recorded; if the click started nothing
        // it returns null and the next line throws.
        Intent read = shadowOf(catalog).getNextStartedActivity();
        assertEquals(NovelSectionDetailsActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("50102", read.getStringExtra("article_id"));
        NovelSectionDetailsActivity reader = Robolectric.buildActivity(NovelSectionDetailsActivity.class, read).setup().get();
        assertTrue(Backend.waitUntil(() -> NovelSectionDetailsActivityTest.pageTexts(reader).stream()
                .anyMatch(text -> text.contains("出城的路被雪埋了一半"))));
        assertEquals(1, reader.getRealIdsPos());
    }
}
