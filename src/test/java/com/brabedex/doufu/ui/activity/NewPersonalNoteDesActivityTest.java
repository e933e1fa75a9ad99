/*
 * Opens a community post of type 42 (a drawing) the way the app does, by calling
 * PersonalNoteService and running the activity it starts. It checks the post's title, author and
 * tool line. It then sends a comment and waits for the comment to appear in the comment list.
 * Last, it checks that the back row at the top is on screen with a real size and that pressing it
 * finishes the post.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.services.PersonalNoteService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A community post of type 42 (a drawing): it opens with its author and text, and takes a comment. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class NewPersonalNoteDesActivityTest {

    /**
     * The comment is kept in a constant because the same text is typed in and then searched for
     * among the listed comments.
     */
    private static final String COMMENT = "老槐树画得真好，雪的颜色也对。";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aDrawingOpensAndTakesAComment() throws Exception {
        // the app's start once the privacy terms are agreed to (image loaders included)
        WeMediaApplication.getInstance().init();
        backend.signIn("13800000001", "reader123");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The service starts the detail activity from host. The test replays the intent the
        // service built, so the post opens with the service's own extras for id "851" and type
        // "42".
        PersonalNoteService.enterPersonalNoteDesActivity(host, "851", "42");
        Intent open = Shadows.shadowOf(host).getNextStartedActivity();
        NewPersonalNoteDesActivity post = Robolectric.buildActivity(NewPersonalNoteDesActivity.class, open).setup().get();
        TextView title = post.findViewById(R.id.draw_title_text);
        // contentEquals compares against the CharSequence directly, so the title needs no
        // toString. The wait's result is asserted, so a title that never arrives fails here.
        assertTrue(Backend.waitUntil(() -> "长安雪夜".contentEquals(title.getText())));
        assertEquals("南山有雪", ((TextView) post.findViewById(R.id.ugc_author_name)).getText().toString());
        assertEquals("工具：SAI", ((TextView) post.findViewById(R.id.special_content_text)).getText().toString());

        ((EditText) post.findViewById(R.id.contents_acticity_comment_text)).setText(COMMENT);
        // Sending posts the text from the comment field above. The list is then searched for that
        // same text.
        post.findViewById(R.id.contents_acticity_send_btn).performClick();
        ListView comments = post.findViewById(R.id.draw_comment_listview);
        // The rows helper from SweepFlowerActivityTest reads the ListView's row texts.
        assertTrue(Backend.waitUntil(() -> SweepFlowerActivityTest.rows(comments).contains(COMMENT)));

        // 返回 shows at the top of the post (it had no size) and closes it
        android.view.View back = post.findViewById(R.id.finish_layout);
        // getGlobalVisibleRect returns false when no part of the view is visible, so this fails if
        // the back row has zero size or lies off screen.
        assertTrue(back.getGlobalVisibleRect(new android.graphics.Rect()));
        back.performClick();
        // isFinishing is true right after finish(), so no wait is needed.
        assertTrue(post.isFinishing());
    }
}
