/*
 * Drives a book review's detail screen under Robolectric against the Backend rule. A signed-in
 * reader reaches the screen through the intent PersonalNoteService starts, and the test waits for
 * the review text among the list rows. It then checks the title and the reviewer avatar's
 * visibility and click target, posts a reply, and waits for the reply to show. The public static
 * rows helper flattens every adapter row into its texts, so other tests can read a ListView the
 * same way.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.services.PersonalNoteService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** A book review's detail page (object type 29): the review, then a reply posted under it. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class SweepFlowerActivityTest {

    /**
     * Kept in one constant because the same text is typed into the box and later searched for
     * among the rows.
     */
    private static final String REPLY = "同感，那只空木匣让人一直惦记着。";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aReviewOpensAndTakesAReply() throws Exception {
        backend.signIn("13800000001", "reader123");
        // as a dynamic or a notification opens a review: PersonalNoteService by object type
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent this call starts is read back from the host's shadow and given to
        // buildActivity, so the screen is created with exactly the extras the service chose for
        // object type 29.
        PersonalNoteService.enterPersonalNoteDesActivity(host, "801", "29");
        Intent open = Shadows.shadowOf(host).getNextStartedActivity();
        SweepFlowerActivity review = Robolectric.buildActivity(SweepFlowerActivity.class, open).setup().get();
        ListView list = review.findViewById(R.id.sweep_flower_comment_list);
        // The list fills later than setup, so rows() is polled until the review text shows before
        // anything else reads the list; each check re-reads the adapter from scratch.
        assertTrue(Backend.waitUntil(() -> rows(list).contains("雪写得冷，人写得暖。一只空木匣撑起了整个开篇，期待旧案揭开。")));
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.contains("听风的猫"));
        assertEquals("雪落长安", ((TextView) review.findViewById(R.id.flower_framelayout_title)).getText().toString());

        // the reviewer's avatar shows (it had no size) and opens the reviewer's page
        android.view.View reviewer = review.findViewById(R.id.flower_framelayout_sweep_userimg);
        // getGlobalVisibleRect returns false when the view has no visible area, so an avatar laid
        // out at zero size fails here.
        assertTrue(reviewer.getGlobalVisibleRect(new android.graphics.Rect()));
        reviewer.performClick();
        // The intent the avatar starts must carry 1003 under intent_key_uid; 0 is the fallback, so
        // an absent extra fails the assertion.
        assertEquals(1003, Shadows.shadowOf(review).getNextStartedActivity().getIntExtra("intent_key_uid", 0));

        ((EditText) review.findViewById(R.id.contents_acticity_comment_text)).setText(REPLY);
        review.findViewById(R.id.contents_acticity_send_btn).performClick();
        // Sending completes asynchronously, so the reply counts as posted only once it shows among
        // the rows; a second name string must then be present as well.
        assertTrue(Backend.waitUntil(() -> rows(list).contains(REPLY)));
        assertTrue(rows(list).contains("青灯夜读"));
    }

    /** The texts of every row the list's adapter draws, its header included. */
    public static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // The null check sits in the loop condition, so a list whose adapter is not yet set yields
        // an empty result instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // getView gets no convertView, so every row is inflated and bound afresh, including
            // rows the ListView has not drawn on screen.
            texts.addAll(Backend.texts(adapter.getView(i, null, list)));
        }
        return texts;
    }
}
