/*
 * Drives the novel reader under Robolectric against the Backend rule's server to check paid
 * chapters: a signed-in account with no coins is refused when it buys a single chapter or a whole
 * book, and the same purchase opens the text once the test marks the server's last order paid.
 * openChapter builds NovelSectionDetailsActivity from an intent and waits until a
 * SectionDetailsFragment's view shows a known line and the activity has its pay info. Both tests
 * then click buy buttons and poll the page's texts through shows. Each test must call signIn
 * before openChapter, and markPaid before the second click.
 */
package com.brabedex.doufu.ui.fragment.NovelChildFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SectionDetailsFragmentTest {

    /**
     * A line from the chapter of book 501 that must stay hidden until the whole-book purchase is
     * paid; its appearance is how the second test detects that the book opened.
     */
    private static final String LAST_WORDS = "他握着木匣的手，忽然有些发凉。";

    @Rule
    public Backend backend = new Backend();

    /** Opens the reader on a chapter and gives the chapter's page once it shows that text. */
    private View openChapter(String novelId, String chapterId, String shownText) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelSectionDetailsActivity.class)
                .putExtra("novel_id", novelId).putExtra("article_id", chapterId).putExtra("activity", "NovelDetailsActivity")
                .putExtra("has_fav", false).putExtra("month_ticket_sum", 0);
        NovelSectionDetailsActivity reader = Robolectric.buildActivity(NovelSectionDetailsActivity.class, intent).setup().get();
        // A one-slot array lets the lambda passed to waitUntil hand back the view it finds,
        // because a lambda can only capture effectively final locals.
        View[] chapter = new View[1];
        Backend.waitUntil(() -> {
            // Every fragment is scanned on each poll, and the last SectionDetailsFragment whose
            // texts contain shownText is the one kept.
            for (Fragment fragment : reader.getSupportFragmentManager().getFragments()) {
                View view = fragment.getView();
                if (fragment instanceof SectionDetailsFragment && view != null
                        && Backend.texts(view).stream().anyMatch(text -> text.contains(shownText))) {
                    chapter[0] = view;
                }
            }
            // Waiting for getPayInfoBean as well keeps the tests from clicking a buy button before
            // the activity has loaded its pay info.
            return chapter[0] != null && reader.getPayInfoBean() != null;
        });
        return chapter[0];
    }

    /**
     * True when any text under the view contains the given string; a substring match, so other
     * text in the same TextView does not matter.
     */
    private static boolean shows(View view, String text) {
        return Backend.texts(view).stream().anyMatch(shown -> shown.contains(text));
    }

    @Test
    public void aChapterSoldByItselfIsRefusedWithNoCoinsAndOpensOncePaid() throws Exception {
        backend.signIn("13800000001", "reader123");
        View chapter = openChapter("503", "50302", "一个年轻人推门进来");
        View payPrompt = chapter.findViewById(R.id.pay_dialog_layout);
        // Before any click, the pay prompt is hidden and the single-chapter buy button is visible
        // with its purchase label.
        assertEquals(View.GONE, payPrompt.getVisibility());
        Button buy = chapter.findViewById(R.id.btn_bottom_novel_section_details_pay);
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals("确定购买此章", buy.getText().toString());

        buy.performClick();
        // With no coins, the click brings up the pay prompt with the insufficient-balance text,
        // and the chapter's later text stays hidden.
        Backend.waitUntil(() -> payPrompt.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, payPrompt.getVisibility());
        assertEquals("余额不足，请充值", ((TextView) chapter.findViewById(R.id.text_des_content)).getText().toString());
        assertFalse(shows(chapter, "他说，爷爷走的那天"));

        // the order paid by the test's own call: buying again opens the chapter
        assertTrue(backend.server.markPaid(backend.server.lastOrderId()));
        // Dismissing the prompt returns the page to the state of the first click; the same buy
        // button is then pressed against the order that is now paid.
        chapter.findViewById(R.id.pay_cancel_btn).performClick();
        buy.performClick();
        Backend.waitUntil(() -> shows(chapter, "他说，爷爷走的那天"));
        assertTrue(Backend.texts(chapter).toString(), shows(chapter, "他说，爷爷走的那天"));
    }

    @Test
    public void theWholeBookBoughtInTheReaderIsRefusedWithNoCoinsAndOpensOncePaid() throws Exception {
        backend.signIn("13800000001", "reader123");
        View chapter = openChapter("501", "50103", "灰斗篷的人叫温故");
        // 雪落长安 is sold whole: the reader offers 购买完本, not this chapter alone
        View buyAll = chapter.findViewById(R.id.btnPayAll);
        // Book 501 offers the whole-book button, and its refusal arrives as a toast rather than as
        // the in-page prompt of the single-chapter case.
        assertEquals(View.VISIBLE, buyAll.getVisibility());
        assertTrue(shows(buyAll, "购买完本"));

        buyAll.performClick();
        Backend.waitUntil(() -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
        assertFalse(shows(chapter, LAST_WORDS));

        // As in the single-chapter test, marking the last order paid is what lets the second click
        // unlock the text.
        assertTrue(backend.server.markPaid(backend.server.lastOrderId()));
        buyAll.performClick();
        Backend.waitUntil(() -> shows(chapter, LAST_WORDS));
        assertTrue(Backend.texts(chapter).toString(), shows(chapter, LAST_WORDS));
    }
}
