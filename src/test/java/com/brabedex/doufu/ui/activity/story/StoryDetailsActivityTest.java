/*
 * Follows a reader through the story section. From the story main screen it goes to the works page
 * and the new-story editor, publishes a story, and waits for the editor to finish and the title to
 * show in the works list. It then opens an existing story from the main list, waits for its
 * comments, posts one, and checks that the comment and a second expected text appear. Each screen
 * is built from the intent its predecessor started, read back from that predecessor's shadow.
 * bound creates and binds a holder by hand, so a row can be read or clicked without layout.
 */
package com.brabedex.doufu.ui.activity.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.activity.MyWorksActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoryDetailsActivityTest {

    private static final String COMMENT = "借出去的伞，会在别人手里继续走下去。";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aWrittenStoryIsListedAndAReaderOpensAStoryAndPostsAComment() throws Exception {
        backend.signIn("13800000001", "reader123");
        StoryMainActivity main = Robolectric.buildActivity(StoryMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoryMainActivity.class)).setup().get();
        // 写故事: the works page on its stories tab, whose 写故事 opens the new-story editor
        main.findViewById(R.id.ivEdit).performClick();
        Intent worksPage = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWorksActivity.class.getName(), worksPage.getComponent().getClassName());
        MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class, worksPage).setup().get();
        // The works page's own edit button is what opens the editor, and the editor's class is
        // checked before it is built.
        works.findViewById(R.id.ivEdit).performClick();
        Intent editor = shadowOf(works).getNextStartedActivity();
        assertEquals(StoryCodeActivity.class.getName(), editor.getComponent().getClassName());
        StoryCodeActivity writer = Robolectric.buildActivity(StoryCodeActivity.class, editor).setup().get();
        ((EditText) writer.findViewById(R.id.etTitle)).setText("末班车");
        ((EditText) writer.findViewById(R.id.etContent)).setText("末班车上只有司机和我，他把收音机调到了我最喜欢的频道。");
        writer.findViewById(R.id.tvPublic).performClick();
        // Publishing ends with the editor finishing itself; only after that is the new title
        // expected on the works list.
        assertTrue(Backend.waitUntil(writer::isFinishing));
        RecyclerView mine = works.findViewById(R.id.mRecyclerView);
        assertTrue(Backend.waitUntil(() -> Backend.itemTexts(mine).contains("末班车")));

        // The main screen's list is looked up inside a wait because it may not exist right after
        // setup.
        assertTrue(Backend.waitUntil(() -> main.findViewById(R.id.mRecyclerView) != null));
        RecyclerView stories = main.findViewById(R.id.mRecyclerView);
        assertTrue(Backend.waitUntil(() -> Backend.itemTexts(stories).contains("雨夜的伞")));

        int row = 0;
        // Rows are bound one at a time until one shows the title; the loop has no upper bound, so
        // it relies on the earlier wait having seen the title among the adapter's items.
        while (!Backend.texts(bound(stories, row).itemView).contains("雨夜的伞")) {
            row++;
        }
        // A fresh holder is bound again for the click, since the holder used in the search is not
        // kept.
        bound(stories, row).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryDetailsActivity.class.getName(), intent.getComponent().getClassName());
        StoryDetailsActivity activity = Robolectric.buildActivity(StoryDetailsActivity.class, intent).setup().get();
        RecyclerView comments = activity.findViewById(R.id.rvComment);
        assertTrue(Backend.waitUntil(() -> Backend.itemTexts(comments).contains("看完想把伞借给别人。")));

        // The input area is tapped first to bring up the comment box before text is typed and
        // sent.
        activity.findViewById(R.id.layInput).performClick();
        ((EditText) activity.findViewById(R.id.etContent)).setText(COMMENT);
        activity.findViewById(R.id.tvSend).performClick();
        assertTrue(Backend.waitUntil(() -> Backend.itemTexts(comments).contains(COMMENT)));

        List<String> texts = Backend.itemTexts(comments);
        assertTrue(texts.toString(), texts.contains("青灯夜读"));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static RecyclerView.ViewHolder bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
