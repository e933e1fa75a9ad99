/*
 * Opens the novel category screen on a 360×640 dp screen and waits for the group column to show
 * its groups. The first group's novels show without any tap. Pressing the second group row must
 * then show that group's novels. Because every group opened adds its own child list, childTexts
 * gathers item texts from every view with id mRecyclerView in the window, however deeply they are
 * nested.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NovelCategoryActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aCategoryGroupShowsItsNovels() {
        // The activity is started with the extra "intent_key_sex_type" set to "1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelCategoryActivity.class).putExtra("intent_key_sex_type", "1");
        NovelCategoryActivity activity = Robolectric.buildActivity(NovelCategoryActivity.class, intent).setup().get();
        RecyclerView groups = activity.findViewById(R.id.rvGroup);
        View root = activity.getWindow().getDecorView();
        // Waits until the group column lists the second group, so its rows exist before one is
        // pressed.
        assertTrue(Backend.waitUntil(() -> Backend.itemTexts(groups).contains("现代")));
        // the first group (古代) is shown at once
        assertTrue(Backend.waitUntil(() -> childTexts(root).contains("雪落长安")));

        // the groups' column shows beside the open group (it was laid out below it, off the screen)
        View modern = groups.getChildAt(1);
        // getChildAt(1) is the second laid-out row and is null when that row is not laid out. The
        // null check comes first, so the && stops before the other calls. The visible-rect check
        // fails if the row is off screen.
        assertTrue(modern != null && modern.getGlobalVisibleRect(new android.graphics.Rect()) && Backend.texts(modern).contains("现代"));
        modern.performClick();
        // The new novel shows only after the tap, and it is found anywhere in the window because
        // childTexts searches the whole decor view.
        assertTrue(Backend.waitUntil(() -> childTexts(root).contains("晚风便利店")));
    }

    /** The items of every child list (one per group opened). */
    private static List<String> childTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A matching list contributes its item texts and is not searched further. Other ViewGroups
        // are walked child by child, depth first, and plain views add nothing.
        if (view.getId() == R.id.mRecyclerView) {
            texts.addAll(Backend.itemTexts((RecyclerView) view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(childTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        // Texts come back in tree order. For example, two child lists give the first list's items
        // followed by the second's.
        return texts;
    }
}
