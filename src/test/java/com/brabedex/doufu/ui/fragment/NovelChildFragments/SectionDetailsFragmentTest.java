package com.brabedex.doufu.ui.fragment.NovelChildFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.activity.NovelSectionDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SectionDetailsFragmentTest {

    private static final String LAST_WORDS = "他握着木匣的手，忽然有些发凉。";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aPaidChapterIsRefusedWithNoCoinsAndOpensOncePaid() throws Exception {
        backend.signIn("13800000001", "reader123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelSectionDetailsActivity.class)
                .putExtra("novel_id", "501").putExtra("article_id", "50103").putExtra("activity", "NovelDetailsActivity")
                .putExtra("has_fav", false).putExtra("month_ticket_sum", 0);
        NovelSectionDetailsActivity reader = Robolectric.buildActivity(NovelSectionDetailsActivity.class, intent).setup().get();
        View[] chapter = new View[1];
        Backend.waitUntil(() -> {
            for (Fragment fragment : reader.getSupportFragmentManager().getFragments()) {
                View view = fragment.getView();
                if (fragment instanceof SectionDetailsFragment && view != null
                        && Backend.texts(view).stream().anyMatch(text -> text.contains("灰斗篷的人叫温故"))) {
                    chapter[0] = view;
                }
            }
            return chapter[0] != null;
        });
        View payPrompt = chapter[0].findViewById(R.id.pay_dialog_layout);
        assertEquals(View.GONE, payPrompt.getVisibility());

        chapter[0].findViewById(R.id.btn_bottom_novel_section_details_pay).performClick();
        Backend.waitUntil(() -> payPrompt.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, payPrompt.getVisibility());
        assertEquals("余额不足，请充值", ((TextView) chapter[0].findViewById(R.id.text_des_content)).getText().toString());
        assertTrue(Backend.texts(chapter[0]).stream().noneMatch(text -> text.contains(LAST_WORDS)));

        // the order paid by the test's own call: buying again opens the chapter
        assertTrue(backend.server.markPaid(backend.server.lastOrderId()));
        chapter[0].findViewById(R.id.pay_cancel_btn).performClick();
        chapter[0].findViewById(R.id.btn_bottom_novel_section_details_pay).performClick();
        Backend.waitUntil(() -> Backend.texts(chapter[0]).stream().anyMatch(text -> text.contains(LAST_WORDS)));
        assertTrue(Backend.texts(chapter[0]).toString(), Backend.texts(chapter[0]).stream().anyMatch(text -> text.contains(LAST_WORDS)));
    }
}
