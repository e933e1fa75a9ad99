/*
 * Runs the chapter editor end to end for novel 501 as its author. Each test starts from the
 * chapter list opened in @Before and creates a new chapter through newChapter. One test publishes
 * a chapter and reads it back from the server and the reader. Another saves a draft, reopens it
 * and restores an earlier version from the edit history. A third schedules a chapter two days
 * ahead and finds that time in the list. The last enlarges the text from the settings menu and
 * folds the menu away. The fields list and sections hold the list opened before each test, and
 * newChapter depends on them having been set.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.net.retrofit.api.ApiServer;
import com.brabedex.doufu.util.HttpRequestUtil;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NovelCreateContentTosActivityTest {

    @Rule
    public Backend backend = new Backend();

    private NewNovelCreateListTosActivity list;
    private RecyclerView sections;

    @Before
    public void openTheChapterList() throws Exception {
        backend.signIn("13800000002", "author123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewNovelCreateListTosActivity.class)
                .putExtra("novel_id", "501").putExtra("novel_name", "雪落长安");
        list = Robolectric.buildActivity(NewNovelCreateListTosActivity.class, intent).setup().get();
        sections = list.findViewById(R.id.novel_section_listview);
        // Waiting for the last published chapter means the list has loaded before a test presses
        // its add button.
        Backend.waitUntil(() -> Backend.itemTexts(sections).contains("第三章 旧案"));
    }

    @Test
    public void aPublishedChapterIsReadable() throws Exception {
        NovelCreateContentTosActivity editor = newChapter("第四章 雪夜", "雪停的那天夜里，沈行舟又回到了十里亭。");
        // tvSend publishes the chapter right away, and the editor finishes once the publish has
        // been answered.
        editor.findViewById(R.id.tvSend).performClick();
        Backend.waitUntil(editor::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // Reads the chapter list straight from the server over HTTP rather than from the UI. Index
        // 3 is the fourth entry, which assumes the three chapters already published come first.
        JSONArray chapters = HttpRequestUtil.getJsonObjectFromServer(ApiServer.BASE_URL + "/novel/chapter_list?novel_id=501")
                .getJSONObject("data").getJSONArray("list");
        assertEquals("第四章 雪夜", chapters.getJSONObject(3).getString("title"));
        // The reader is opened with the new chapter's server id, taken from the same JSON entry
        // whose title was checked.
        Intent read = new Intent(RuntimeEnvironment.getApplication(), NovelSectionDetailsActivity.class)
                .putExtra("novel_id", "501").putExtra("article_id", chapters.getJSONObject(3).getString("id"))
                .putExtra("activity", "NovelDetailsActivity").putExtra("has_fav", false).putExtra("month_ticket_sum", 0);
        NovelSectionDetailsActivity reader = Robolectric.buildActivity(NovelSectionDetailsActivity.class, read).setup().get();
        // pageTexts from NovelSectionDetailsActivityTest returns the reader's page texts. Any page
        // containing the phrase is enough, because the text may be split over pages.
        Backend.waitUntil(() -> NovelSectionDetailsActivityTest.pageTexts(reader).stream().anyMatch(text -> text.contains("沈行舟又回到了十里亭")));
        List<String> pages = NovelSectionDetailsActivityTest.pageTexts(reader);
        // The message argument prints every page text if the phrase is missing.
        assertTrue(pages.toString(), pages.stream().anyMatch(text -> text.contains("沈行舟又回到了十里亭")));
    }

    @Test
    public void aSavedDraftIsBackedUpAndAnEarlierVersionRestored() throws Exception {
        NovelCreateContentTosActivity editor = newChapter("第五章 旧友", "第一稿：温故在雪里等了一夜。");
        // ivSave saves the chapter as a draft. The toast checked below reports that the save was
        // synced.
        editor.findViewById(R.id.ivSave).performClick();
        Backend.waitUntil(editor::isFinishing);
        assertEquals("保存并同步成功", ShadowToast.getTextOfLatestToast());

        // the draft is in the list (from the server); opened, it holds the saved text
        NewNovelCreateListTosActivity again = Robolectric.buildActivity(NewNovelCreateListTosActivity.class, list.getIntent()).setup().get();
        RecyclerView refreshed = again.findViewById(R.id.novel_section_listview);
        Backend.waitUntil(() -> Backend.itemTexts(refreshed).contains("第五章 旧友"));
        // Binding position 0 by hand gives the first row's views. The next steps open that row and
        // wait for the saved text, which confirms the row is this draft.
        RecyclerView.ViewHolder draft = refreshed.getAdapter().createViewHolder(refreshed, refreshed.getAdapter().getItemViewType(0));
        refreshed.getAdapter().bindViewHolder(draft, 0);
        draft.itemView.findViewById(R.id.section_back_layout).performClick();
        NovelCreateContentTosActivity reopened = Robolectric.buildActivity(NovelCreateContentTosActivity.class,
                shadowOf(again).getNextStartedActivityForResult().intent).setup().get();
        EditText content = reopened.findViewById(R.id.activity_novel_create_content_ed_content);
        // The reopened editor fills its content after loading, so the text is waited for before it
        // is asserted.
        Backend.waitUntil(() -> content.getText().toString().equals("第一稿：温故在雪里等了一夜。"));
        assertEquals("第一稿：温故在雪里等了一夜。", content.getText().toString());

        // a second version typed, then the backup of the first restored from the history
        content.setText("第二稿：温故没有等。");
        reopened.findViewById(R.id.llHistory).performClick();
        NovelEditHistoryActivity history = Robolectric.buildActivity(NovelEditHistoryActivity.class,
                shadowOf(reopened).getNextStartedActivity()).setup().get();
        RecyclerView versions = history.findViewById(R.id.recyclerView);
        // The history list shows the first saved text, which is the version that gets restored.
        Backend.waitUntil(() -> Backend.itemTexts(versions).contains("第一稿：温故在雪里等了一夜。"));
        RecyclerView.ViewHolder first = versions.getAdapter().createViewHolder(versions, versions.getAdapter().getItemViewType(0));
        versions.getAdapter().bindViewHolder(first, 0);
        first.itemView.performClick();
        NovelEditHistoryDetailActivity detail = Robolectric.buildActivity(NovelEditHistoryDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        // tvReset asks for confirmation first. Only the confirm button of the latest dialog
        // restores the version.
        detail.findViewById(R.id.tvReset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tip_layout_sure).performClick();
        Backend.waitUntil(() -> "恢复成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
        // content is the field of the editor that is still open, so this checks that the restore
        // replaced the second version there.
        assertEquals("第一稿：温故在雪里等了一夜。", content.getText().toString());
    }

    @Test
    public void aScheduledDraftShowsItsTimeInTheList() throws Exception {
        NovelCreateContentTosActivity editor = newChapter("第六章 归期", "腊月二十三，温故说他要回长安。");
        editor.findViewById(R.id.ivClock).performClick();
        // The tap commits the timer dialog fragment. Running the pending transactions adds it now,
        // so findFragmentByTag can find "timeDialog".
        editor.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment timer = (android.app.DialogFragment) editor.getFragmentManager().findFragmentByTag("timeDialog");
        // two days on (the dialog asks for more than 24 hours ahead)
        Calendar due = Calendar.getInstance();
        // Calendar.add carries over month and year ends. For example, the 30th of a 31-day month
        // plus 2 days is the 1st of the next month.
        due.add(Calendar.DAY_OF_MONTH, 2);
        DatePicker date = findPicker(timer.getView());
        // updateDate takes a 0-based month, the same as Calendar.MONTH, so the value is passed
        // through unchanged.
        date.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        // Confirming the time publishes the chapter on a schedule, and the editor then finishes,
        // as it does after an immediate publish.
        timer.getView().findViewById(R.id.sent_time_dialog_sure_btn).performClick();
        Backend.waitUntil(editor::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        NewNovelCreateListTosActivity again = Robolectric.buildActivity(NewNovelCreateListTosActivity.class, list.getIntent()).setup().get();
        RecyclerView refreshed = again.findViewById(R.id.novel_section_listview);
        Backend.waitUntil(() -> Backend.itemTexts(refreshed).contains("第六章 归期"));
        RecyclerView.ViewHolder draft = refreshed.getAdapter().createViewHolder(refreshed, refreshed.getAdapter().getItemViewType(0));
        refreshed.getAdapter().bindViewHolder(draft, 0);
        // Calendar.MONTH is 0-based, so 1 is added; a Calendar.MONTH of 11 prints as 12. %04d and
        // %02d pad to the list's fixed-width date, and Locale.CHINA is passed to String.format
        // explicitly.
        String when = String.format(java.util.Locale.CHINA, "%04d-%02d-%02d", due.get(Calendar.YEAR), due.get(Calendar.MONTH) + 1,
                due.get(Calendar.DAY_OF_MONTH));
        TextView sent = draft.itemView.findViewById(R.id.novel_create_draft_sent_time_tv);
        // Only the date is compared, using startsWith, because the time of day that follows it is
        // not set by the test.
        assertTrue(sent.getText().toString(), sent.getText().toString().startsWith("定时发布:" + when));
        assertEquals(android.view.View.VISIBLE, draft.itemView.findViewById(R.id.novel_create_draft_time_layout).getVisibility());
        // The scheduled draft also offers to cancel the schedule.
        assertTrue(Backend.texts(draft.itemView).contains("取消定时"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void theSettingsMenuEnlargesTheTextAndFoldsAway() throws Exception {
        NovelCreateContentTosActivity editor = newChapter("第七章 灯", "灯下的字一行行亮起来。");
        EditText content = editor.findViewById(R.id.activity_novel_create_content_ed_content);
        // The size is read before any tap, so the check below compares the same EditText before
        // and after.
        float size = content.getTextSize();
        // The theme-settings menu must open first, because the font-size button is pressed inside
        // it.
        tap(editor.findViewById(R.id.llThemeSet));
        tap(editor.findViewById(R.id.llFontSizeAdd));
        assertTrue(content.getTextSize() > size);

        android.view.View fold = editor.findViewById(R.id.muneScreen);
        // muneScreen is cast to TextView here, so its label can be read.
        assertEquals("收起", ((TextView) fold).getText().toString());
        tap(fold);
        // After the tap the fold control itself is GONE.
        assertEquals(android.view.View.GONE, fold.getVisibility());
    }

    /** Presses a view once it shows with room for a finger (40dp each way). */
    private static void tap(android.view.View view) {
        // Runs the main looper's tasks that are due within one second, such as layout and posted
        // runnables, so the view's size is current when it is measured.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        android.graphics.Rect shown = new android.graphics.Rect();
        float density = view.getResources().getDisplayMetrics().density;
        assertTrue(view.isShown() && view.getGlobalVisibleRect(shown));
        // 40 dp is turned into pixels using the screen density; at a density of 2.0, for example,
        // both sides must be at least 80 px. toShortString prints the measured rect if the check
        // fails.
        assertTrue(shown.toShortString(), shown.width() >= 40 * density && shown.height() >= 40 * density);
        view.performClick();
    }

    /**
     * Searches depth first and returns the first DatePicker found, or null when there is none.
     */
    private static DatePicker findPicker(android.view.View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        // The loop condition tests instanceof on each pass, so a view that is not a ViewGroup ends
        // the loop at once.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            DatePicker found = findPicker(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The editor as the list's "新建章节" opens it, with a title and text typed. */
    private NovelCreateContentTosActivity newChapter(String title, String text) {
        // The add button starts the editor for a result. The intent is taken from the list's
        // started-for-result queue and run here, because the test framework does not start that
        // activity by itself.
        list.findViewById(R.id.add_section_btn).performClick();
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        NovelCreateContentTosActivity editor = Robolectric.buildActivity(NovelCreateContentTosActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.activity_novel_create_content_ed_title)).setText(title);
        ((EditText) editor.findViewById(R.id.activity_novel_create_content_ed_content)).setText(text);
        return editor;
    }
}
