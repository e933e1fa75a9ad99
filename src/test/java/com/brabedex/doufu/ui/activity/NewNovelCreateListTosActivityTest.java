/*
 * Signs in as an author, saves a draft for novel 501 through NovelCreateServices, and then opens
 * the chapter list for that novel. It checks that the list shows the novel's name and holds both
 * the draft and the three published chapters. It then deletes the draft from its list row and
 * confirms the prompt. Finally it expects the draft to be gone while the published chapters stay.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.services.NovelCreateServices;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class NewNovelCreateListTosActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void theListShowsChaptersAndDraftsAndADraftIsDeleted() throws Exception {
        backend.signIn("13800000002", "author123");
        // a draft of the novel, saved as the chapter editor saves one
        AtomicBoolean saved = new AtomicBoolean();
        // The callback sets the flag only when the response status is 0. Both JSON bodies carry
        // object_id "501", the same id the list is opened with below, so the draft belongs to the
        // novel under test.
        NovelCreateServices.getInstance().loadSaveNovelDrafts((id, response) -> saved.set(response.getStatus() == 0), "501", null,
                "{\"object_type\":\"18\",\"article_title\":\"第四章 雪夜\",\"text\":\"雪停了。\",\"object_id\":\"501\"}",
                "{\"object_type\":\"18\",\"article_title\":\"第四章 雪夜\",\"object_id\":\"501\"}", "", null, false);
        // The save must have succeeded before the list opens; otherwise the list could load
        // without the draft.
        assertTrue(Backend.waitUntil(saved::get));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewNovelCreateListTosActivity.class)
                .putExtra("novel_id", "501").putExtra("novel_name", "雪落长安");
        // setup() drives the activity through create, start and resume, which is where its load of
        // the list begins.
        NewNovelCreateListTosActivity list = Robolectric.buildActivity(NewNovelCreateListTosActivity.class, intent).setup().get();
        RecyclerView sections = list.findViewById(R.id.novel_section_listview);
        // Waits for the last published chapter's title so that the load has finished before
        // anything is checked. The wait's result is not asserted here, because the assertions that
        // follow check the contents.
        Backend.waitUntil(() -> Backend.itemTexts(sections).contains("第三章 旧案"));

        assertEquals("雪落长安", ((TextView) list.findViewById(R.id.activity_novel_create_list_title)).getText().toString());
        // containsAll ignores order. The message argument prints the texts actually found when the
        // check fails.
        assertTrue(Backend.itemTexts(sections).toString(), Backend.itemTexts(sections).containsAll(
                java.util.List.of("第四章 雪夜", "第一章 空匣", "第二章 十里亭", "第三章 旧案")));

        // the draft comes first: its delete asks, then removes it
        RecyclerView.ViewHolder draft = sections.getAdapter().createViewHolder(sections, sections.getAdapter().getItemViewType(0));
        // The holder is created and bound by hand at position 0. This gives the test that row's
        // views whether or not the RecyclerView has laid out a child for it.
        sections.getAdapter().bindViewHolder(draft, 0);
        draft.itemView.findViewById(R.id.ivDelete).performClick();
        // The delete only asks first. Pressing the confirm button of the most recently shown
        // dialog is what starts the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tip_layout_sure).performClick();
        Backend.waitUntil(() -> !Backend.itemTexts(sections).contains("第四章 雪夜"));

        assertFalse(Backend.itemTexts(sections).contains("第四章 雪夜"));
        // Checking that a published chapter remains shows that only the draft was removed, not the
        // whole list.
        assertTrue(Backend.itemTexts(sections).contains("第三章 旧案"));
    }
}
