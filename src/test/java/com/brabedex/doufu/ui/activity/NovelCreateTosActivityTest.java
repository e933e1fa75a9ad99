/*
 * Creates a novel as the author from start to finish. The test picks a publishing channel and an
 * aptitude in two dialogs. It chooses two tags from the tag screen and adds an own tag through
 * AddTagTosActivity. It then checks that a blank name is refused, and that a valid name moves on
 * to the second creation step. Finally it reads the author's list from the server and checks that
 * the last entry has the name, the id passed to the second step, and the tags. The helper click
 * presses a text label by climbing to its nearest ancestor that has a click listener.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.net.retrofit.api.ApiServer;
import com.brabedex.doufu.util.HttpRequestUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NovelCreateTosActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aNovelCreatedWithTagsIsInTheAuthorsList() throws Exception {
        backend.signIn("13800000002", "author123");
        NovelCreateTosActivity create = Robolectric.buildActivity(NovelCreateTosActivity.class).setup().get();
        EditText name = create.findViewById(R.id.et_activity_novel_create_ed_name);

        // The publish dialog needs an option picked and then confirmed before the aptitude dialog
        // is used.
        create.findViewById(R.id.rl_activity_novel_create_tos_publish).performClick();
        Dialog publish = ShadowDialog.getLatestDialog();
        publish.findViewById(R.id.rl_dialog_novel_create_publish_zhuzhan).performClick();
        publish.findViewById(R.id.btn_dialog_novel_create_publish_sure).performClick();
        create.findViewById(R.id.rl_activity_novel_create_tos_aptitude).performClick();
        Dialog aptitude = ShadowDialog.getLatestDialog();
        aptitude.findViewById(R.id.ll_dialog_novel_create_aptitude_bl).performClick();
        aptitude.findViewById(R.id.btn_dialog_novel_create_publish_sure).performClick();

        // tags: one of each government class, and an own tag typed in AddTagTosActivity
        create.findViewById(R.id.rl_activity_novel_create_tos_tag).performClick();
        // The tag screen is started for a result, and its result is handed back by hand further
        // down.
        Intent tagIntent = shadowOf(create).getNextStartedActivityForResult().intent;
        TagSelectActivity tags = Robolectric.buildActivity(TagSelectActivity.class, tagIntent).setup().get();
        ViewGroup classes = tags.findViewById(R.id.llContent);
        // Waits until the tag screen has added three class groups, so the labels being clicked
        // exist.
        Backend.waitUntil(() -> classes.getChildCount() == 3);
        click(classes, "古风");
        click(classes, "江湖");
        // 自定义标签 opens AddTagTosActivity, whose intent is taken next from the tag screen's started
        // queue.
        click(classes, "自定义标签");
        AddTagTosActivity own = Robolectric.buildActivity(AddTagTosActivity.class, shadowOf(tags).getNextStartedActivity()).setup().get();
        ((EditText) own.findViewById(R.id.search_tag_et)).setText("雪夜");
        View newTag = own.findViewById(R.id.new_tag_ly);
        // The new-tag row shows only once the typed text has been taken up, so it is waited on
        // before being read and pressed.
        Backend.waitUntil(() -> newTag.getVisibility() == View.VISIBLE);
        assertEquals("雪夜", ((TextView) own.findViewById(R.id.new_tag_tv)).getText().toString());
        newTag.performClick();
        own.findViewById(R.id.tvMakeSure).performClick();
        // Confirming in both screens sets the tag screen's result intent, which is read on the
        // next line.
        tags.findViewById(R.id.tvMakeSure).performClick();
        // RESULT_OK with the tag screen's result intent stands in for the result the framework
        // would deliver, so the creation screen shows the tags.
        shadowOf(create).receiveResult(tagIntent, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        assertTrue(((TextView) create.findViewById(R.id.tvTags)).getText().toString().contains("雪夜"));

        // an empty name is refused
        name.setText("x");
        // The name first holds a non-blank value, so the refusal comes from a spaces-only name,
        // not from a field left untouched.
        name.setText("  ");
        create.findViewById(R.id.tv_novel_create_tos_sure).performClick();
        assertEquals("请输入作品名称", ShadowToast.getTextOfLatestToast());

        name.setText("夜雪初霁");
        create.findViewById(R.id.tv_novel_create_tos_sure).performClick();
        Backend.waitUntil(create::isFinishing);
        // The creation screen may start more than one activity for a result. Intents are taken in
        // turn until the second-step activity is found.
        Intent second = shadowOf(create).getNextStartedActivityForResult().intent;
        while (!NovelCreatSecondActivity.class.getName().equals(second.getComponent().getClassName())) {
            second = shadowOf(create).getNextStartedActivityForResult().intent;
        }
        assertEquals("夜雪初霁", second.getStringExtra("novel_name"));

        JSONArray mine = HttpRequestUtil.getJsonObjectFromServer(ApiServer.BASE_URL + "/topic/mine")
                .getJSONObject("data").getJSONArray("list");
        // The newest novel is taken to be the last entry of the author's list.
        JSONObject created = mine.getJSONObject(mine.length() - 1);
        assertEquals("夜雪初霁", created.getString("title"));
        // The id the second step received must match the id the server stored.
        assertEquals(second.getStringExtra("novel_id"), created.getString("id"));
        // tag_list is read as a string and searched for one chosen tag and the own tag; it also
        // serves as the message on failure.
        assertTrue(created.getString("tag_list"), created.getString("tag_list").contains("古风")
                && created.getString("tag_list").contains("雪夜"));
    }

    /** Clicks the first view under root whose text (or whose child's text) is the given one. */
    private static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View clickable = root;
            // From a matched label, climbs parents until it reaches a view with a click listener
            // or one whose parent is not a View. For a label inside a clickable row, the row is
            // pressed.
            while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            // performClick returns true only when a listener ran. When it is false, the search
            // goes on to the remaining views.
            return clickable.performClick();
        }
        // Children are searched depth first, and the first match that is actually clicked ends the
        // search.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
