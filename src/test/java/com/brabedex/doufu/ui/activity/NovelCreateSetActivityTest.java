/*
 * Checks a novel's settings page, reached from its chapter list as the author by openSettings. One
 * test changes the name, description and recommendation through their editor activities, and the
 * detail page then shows the new name and description. Other tests submit for review and read the
 * toast, pick a status in the status dialog and then see the new label in the UI and the finished
 * flag on the server, and check the cover sheet's row heights and its cancel. change passes each
 * editor's result back by hand. finishedOnServer reads the flag from the author's list on the
 * server.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.net.retrofit.api.ApiServer;
import com.brabedex.doufu.util.HttpRequestUtil;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NovelCreateSetActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aNewNameAndBlurbAreShownOnTheDetailPage() throws Exception {
        // Each settings test opens the page through openSettings, passing the chapter title the
        // list must show before 设置 is pressed.
        NovelCreateSetActivity settings = openSettings("501", "雪落长安", "第三章 旧案");
        TextView name = settings.findViewById(R.id.activity_set_novel_name);

        // Each change call tries an empty value first and expects the given refusal toast, then
        // saves the new text and passes the editor's result back to the settings page.
        change(settings, R.id.activity_set_novel_name, NovelModifiedNameActivity.class, R.id.activity_novel_modified_name_ed,
                "小说名不能为空", "长安雪夜");
        change(settings, R.id.activity_create_set_des, NovelModifiedDesActivity.class, R.id.activity_novel_modified_des_ed,
                "简介不能为空", "风雪夜里，一只空木匣牵出二十年前的旧案。");
        change(settings, R.id.tvRecommendDesc, NovelModifiedRecommendDesActivity.class, R.id.activity_novel_modified_des_ed,
                "推荐语不能为空", "一只空匣，一桩旧案。");
        // The settings page shows the values from the results that change handed back.
        assertEquals("长安雪夜", name.getText().toString());
        assertEquals("风雪夜里，一只空木匣牵出二十年前的旧案。",
                ((TextView) settings.findViewById(R.id.activity_create_set_des)).getText().toString());
        assertEquals("一只空匣，一桩旧案。", ((TextView) settings.findViewById(R.id.tvRecommendDesc)).getText().toString());

        // The detail activity reads the id as the int 501, while the list and settings pages take
        // the id as a string.
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), NovelDetailsActivity.class).putExtra("id", 501);
        NovelDetailsActivity detail = Robolectric.buildActivity(NovelDetailsActivity.class, detailIntent).setup().get();
        TextView title = detail.findViewById(R.id.tvNovelTitle);
        // The new name comes from the server, so the detail page is waited on before its texts are
        // asserted.
        Backend.waitUntil(() -> "长安雪夜".equals(title.getText().toString()));
        assertEquals("长安雪夜", title.getText().toString());
        assertEquals("风雪夜里，一只空木匣牵出二十年前的旧案。",
                ((TextView) detail.findViewById(R.id.tvDescContent)).getText().toString());
    }

    @Test
    public void submittingTheSettingsForReviewIsAnswered() throws Exception {
        NovelCreateSetActivity settings = openSettings("502", "晚风便利店", "第二章 热牛奶");

        settings.findViewById(R.id.tvSubmit).performClick();
        // String.valueOf turns a missing toast (null) into "null", so the contains check can run
        // before any toast has been shown.
        Backend.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("提交"));
        assertEquals("《晚风便利店》的信息已提交审核，审核通过后即可公开展示", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theStatusDialogRowsAreLabelledAndPickAStatus() throws Exception {
        NovelCreateSetActivity settings = openSettings("501", "雪落长安", "第三章 旧案");
        TextView status = settings.findViewById(R.id.activity_novel_set_tv_status);
        // The status loads from the server. Waiting for the serial label ensures the change below
        // is seen as a real change.
        Backend.waitUntil(() -> "连载中".equals(status.getText().toString()));

        ((View) status.getParent()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's rows have zero height until it is laid out, so the size checks wait for a
        // height above zero.
        Backend.waitUntil(() -> dialog.findViewById(R.id.dialog_novel_modified_complete_layout).getHeight() > 0);
        View complete = dialog.findViewById(R.id.dialog_novel_modified_complete_layout);
        View serial = dialog.findViewById(R.id.dialog_novel_modified_serial_status_layout);
        float density = settings.getResources().getDisplayMetrics().density;
        for (View row : new View[]{complete, serial}) {
            // Each row must be at least 40 dp in both directions; at density 2.0, for example,
            // that is 80 px.
            assertTrue(row.getHeight() >= 40 * density && row.getWidth() >= 40 * density);
        }
        assertTrue(Backend.texts(complete).contains("完结"));
        assertTrue(Backend.texts(serial).contains("连载中"));

        complete.performClick();
        Backend.waitUntil(() -> "完结文".equals(status.getText().toString()));
        assertEquals("完结文", status.getText().toString());
        // finishedOnServer returns -1 on a failure or when the novel is not listed, so the wait
        // only ends once the server reports 1.
        assertTrue(Backend.waitUntil(() -> finishedOnServer("501") == 1));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theCoverSheetRowsCanBeTappedAndCancelled() throws Exception {
        NovelCreateSetActivity settings = openSettings("502", "晚风便利店", "第二章 热牛奶");
        settings.findViewById(R.id.layVerticalCover).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // As with the status dialog, the sheet's rows are measured only after layout gives the
        // cancel row a height.
        Backend.waitUntil(() -> sheet.findViewById(R.id.layCancel).getHeight() > 0);
        float density = settings.getResources().getDisplayMetrics().density;
        for (int row : new int[]{R.id.layUpload, R.id.layRule, R.id.layCoverRule, R.id.layCancel}) {
            assertTrue(sheet.findViewById(row).getHeight() >= 40 * density);
        }
        sheet.findViewById(R.id.layCancel).performClick();
        // The cancel row dismisses the sheet without starting anything.
        assertTrue(!sheet.isShowing());
    }

    /** Signs in as the author and opens a novel's settings through its chapter list's 设置, once its name shows. */
    private NovelCreateSetActivity openSettings(String novelId, String novelName, String lastChapter) throws Exception {
        backend.signIn("13800000002", "author123");
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), NewNovelCreateListTosActivity.class)
                .putExtra("novel_id", novelId).putExtra("novel_name", novelName);
        NewNovelCreateListTosActivity list = Robolectric.buildActivity(NewNovelCreateListTosActivity.class, listIntent).setup().get();
        RecyclerView sections = list.findViewById(R.id.novel_section_listview);
        // lastChapter must already be in the list, so the list has loaded before 设置 is pressed.
        Backend.waitUntil(() -> Backend.itemTexts(sections).contains(lastChapter));
        View setup = list.findViewById(R.id.llSetup);
        // Only the width of 设置 is checked against 40 dp.
        assertTrue(setup.getWidth() >= 40 * setup.getResources().getDisplayMetrics().density);
        setup.performClick();
        NovelCreateSetActivity settings = Robolectric.buildActivity(NovelCreateSetActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        TextView name = settings.findViewById(R.id.activity_set_novel_name);
        // Waits until the settings page shows the novel's name, so callers get a page whose server
        // data has loaded.
        Backend.waitUntil(() -> novelName.equals(name.getText().toString()));
        return settings;
    }

    /**
     * Reads the finished flag of the entry in /topic/mine whose id matches novelId. It returns -1
     * when no entry matches or when the request or parsing throws.
     */
    private static int finishedOnServer(String novelId) {
        try {
            JSONArray mine = HttpRequestUtil.getJsonObjectFromServer(ApiServer.BASE_URL + "/topic/mine")
                    .getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < mine.length(); i++) {
                if (novelId.equals(mine.getJSONObject(i).getString("id"))) {
                    return mine.getJSONObject(i).getInt("finished");
                }
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    /** Presses the settings row holding valueId, saves an empty input (refused), then the new text, and hands the result back. */
    private static <T extends Activity> void change(NovelCreateSetActivity settings, int valueId, Class<T> editorClass, int inputId,
                                                    String refusal, String text) {
        ((View) settings.findViewById(valueId).getParent()).performClick();
        // The settings row is expected to start its editor for a result. The assertion after it
        // checks that the editor is the one expected for this row.
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(editorClass.getName(), request.getComponent().getClassName());
        T editor = Robolectric.buildActivity(editorClass, request).setup().get();
        EditText input = editor.findViewById(inputId);
        // The confirm button is found by its text, 确定, anywhere in the editor's window.
        View sure = findByText(editor.getWindow().getDecorView(), "确定");
        input.setText("");
        sure.performClick();
        // The empty input must be refused with this exact toast before the real text is tried.
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        input.setText(text);
        sure.performClick();
        // The editor finishes once the new value is saved, so its result code and intent are set
        // before they are read.
        Backend.waitUntil(editor::isFinishing);
        // The settings page receives the editor's result code and intent, as its onActivityResult
        // would, because the test framework does not pass results between activities by itself.
        shadowOf(settings).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static View findByText(View view, String text) {
        // Returns the first view, in depth-first order, whose full text equals text, or null when
        // none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
