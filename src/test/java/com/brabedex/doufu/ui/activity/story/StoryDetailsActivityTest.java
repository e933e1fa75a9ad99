package com.brabedex.doufu.ui.activity.story;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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
public class StoryDetailsActivityTest {

    private static final String COMMENT = "借出去的伞，会在别人手里继续走下去。";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aSignedInReaderPostsACommentAndSeesItListed() throws Exception {
        backend.signIn("13800000001", "reader123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryDetailsActivity.class).putExtra("id", 601);
        StoryDetailsActivity activity = Robolectric.buildActivity(StoryDetailsActivity.class, intent).setup().get();
        RecyclerView comments = activity.findViewById(R.id.rvComment);
        assertTrue(Backend.waitUntil(() -> Backend.itemTexts(comments).contains("看完想把伞借给别人。")));

        ((EditText) activity.findViewById(R.id.etContent)).setText(COMMENT);
        activity.findViewById(R.id.tvSend).performClick();
        assertTrue(Backend.waitUntil(() -> Backend.itemTexts(comments).contains(COMMENT)));

        List<String> texts = Backend.itemTexts(comments);
        assertTrue(texts.toString(), texts.contains("青灯夜读"));
    }
}
