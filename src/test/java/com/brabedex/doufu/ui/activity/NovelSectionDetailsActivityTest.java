/*
 * Drives the chapter reader for novel 502. It covers turning chapters with the next and previous
 * controls in vertical and horizontal modes, and resuming from the detail page after the reader is
 * destroyed. It also covers applying the indent and page-animation choices that the settings
 * screens return, and reaching the book-end recommendations. Every press goes through tap, which
 * waits out the app's fast-click guard and returns any intent started; read turns the detail
 * page's read button into a running reader. getRealIdsPos is the zero-based chapter index, and
 * pageTexts, shared with the catalog test, reads the vertical reader's rows.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.constant.SharedPreferencesKey;
import com.brabedex.doufu.ui.fragment.NovelChildFragments.SectionDetailsLRFragmentNew;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NovelSectionDetailsActivityTest {

    /**
     * These are text fragments from novel 502's first two chapters, used to tell which chapter is
     * showing.
     */
    private static final String FIRST_CHAPTER = "林晚的便利店每天零点开门";
    private static final String SECOND_CHAPTER = "凌晨三点，一个穿校服的女孩推门进来";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void verticalReadingTurnsChaptersAndTheDetailPageResumesWhereTheReaderStopped() throws Exception {
        NovelDetailsActivity detail = openDetail(502);
        ActivityController<NovelSectionDetailsActivity> controller = read(detail);
        NovelSectionDetailsActivity reader = controller.get();
        assertTrue(Backend.waitUntil(() -> pageTexts(reader).stream().anyMatch(text -> text.contains(FIRST_CHAPTER))));

        tap(reader, R.id.llNextView);
        // The index and the shown text must both change, so the check fails if the index moves
        // while the page still shows chapter one.
        assertTrue(Backend.waitUntil(() -> reader.getRealIdsPos() == 1
                && pageTexts(reader).stream().anyMatch(text -> text.contains(SECOND_CHAPTER))));
        tap(reader, R.id.llPreView);
        assertTrue(Backend.waitUntil(() -> reader.getRealIdsPos() == 0));
        tap(reader, R.id.llNextView);
        assertTrue(Backend.waitUntil(() -> reader.getRealIdsPos() == 1));

        // The reader goes through its full teardown before the detail page is checked, so anything
        // it saves on pause, stop or destroy has run.
        controller.pause().stop().destroy();
        assertEquals("继续阅读", ((TextView) detail.findViewById(R.id.tvRead)).getText().toString());
        // The same detail instance starts a new reader, which must open at chapter index 1, the
        // last one reached.
        NovelSectionDetailsActivity resumed = read(detail).get();
        assertTrue(Backend.waitUntil(() -> pageTexts(resumed).stream().anyMatch(text -> text.contains(SECOND_CHAPTER))));
        assertEquals(1, resumed.getRealIdsPos());
        assertEquals(NovelDesToDetailActivity.class.getName(), tap(resumed, R.id.tvCatalog).getComponent().getClassName());
    }

    @Test
    public void horizontalReadingPaginatesTurnsChaptersAndResumes() throws Exception {
        // the page animation a reader chose before: 1 = horizontal cover
        DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_PAGE_READ_ANIMATION, 1,
                RuntimeEnvironment.getApplication());
        // The animation preference is stored before any screen opens, so the reader reads it at
        // start-up.
        NovelDetailsActivity detail = openDetail(502);
        ActivityController<NovelSectionDetailsActivity> controller = read(detail);
        NovelSectionDetailsActivity reader = controller.get();
        // No wait is needed here: right after setup, the horizontal container must already be
        // VISIBLE.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.novel_left_to_right).getVisibility());
        // the page widget reports its first page only once the chapter is paginated
        assertTrue(Backend.waitUntil(() -> shownPage(reader) == 1 && reader.getRealIdsPos() == 0));

        tap(reader, R.id.llNextView);
        // A chapter turn in horizontal mode must land on page 1 of the next chapter.
        assertTrue(Backend.waitUntil(() -> reader.getRealIdsPos() == 1 && shownPage(reader) == 1));
        tap(reader, R.id.llPreView);
        assertTrue(Backend.waitUntil(() -> reader.getRealIdsPos() == 0));
        tap(reader, R.id.llNextView);
        assertTrue(Backend.waitUntil(() -> reader.getRealIdsPos() == 1));

        controller.pause().stop().destroy();
        assertEquals("继续阅读", ((TextView) detail.findViewById(R.id.tvRead)).getText().toString());
        NovelSectionDetailsActivity resumed = read(detail).get();
        // Resuming in horizontal mode must restore both the chapter index and the first page.
        assertTrue(Backend.waitUntil(() -> resumed.getRealIdsPos() == 1 && shownPage(resumed) == 1));
    }

    @Test
    public void theIndentAndPageAnimationChosenInTheSettingsAreAppliedByTheReader() throws Exception {
        NovelSectionDetailsActivity reader = read(openDetail(502)).get();
        assertTrue(Backend.waitUntil(() -> pageTexts(reader).stream().anyMatch(text -> text.contains("\u3000\u3000" + FIRST_CHAPTER))));

        Intent moreSet = tap(reader, R.id.llReadMoreSet);
        ReadMoreSetActivity more = Robolectric.buildActivity(ReadMoreSetActivity.class, moreSet).setup().get();
        View align = more.findViewById(R.id.llAlign);
        // This compares pixels with 48dp; at density 1.5, for example, the row needs 72 px.
        assertTrue(align.getHeight() + "px", align.getHeight() >= 48 * more.getResources().getDisplayMetrics().density); // room to tap
        align.performClick();
        more.finish();
        // receiveResult hands the reader the settings screen's result intent as if that screen had
        // returned. The check after it has no wait, so the reader must re-render while handling
        // the result.
        shadowOf(reader).receiveResult(moreSet, Activity.RESULT_OK, shadowOf(more).getResultIntent());
        // The first chapter's text must now appear without the two full-width spaces.
        assertTrue(pageTexts(reader).toString(), pageTexts(reader).stream()
                .anyMatch(text -> text.contains(FIRST_CHAPTER) && !text.contains("\u3000\u3000")));

        Intent animation = tap(reader, R.id.llReadAnimation);
        ReadAnimationActivity animations = Robolectric.buildActivity(ReadAnimationActivity.class, animation).setup().get();
        animations.findViewById(R.id.llHorizontalCover).performClick();
        animations.finish();
        shadowOf(reader).receiveResult(animation, Activity.RESULT_OK, shadowOf(animations).getResultIntent());
        // Choosing horizontal cover replaces the layout: the page widget appears and the vertical
        // view group becomes GONE.
        assertTrue(Backend.waitUntil(() -> reader.findViewById(R.id.flReadWidget) != null));
        assertEquals(View.GONE, reader.findViewById(R.id.activity_novel_section_viewgroup).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.novel_left_to_right).getVisibility());
    }

    @Test
    public void afterTheLastChapterTheBookEndListsRecommendations() throws Exception {
        NovelSectionDetailsActivity reader = read(openDetail(502)).get();
        assertTrue(Backend.waitUntil(() -> pageTexts(reader).stream().anyMatch(text -> text.contains(FIRST_CHAPTER))));
        tap(reader, R.id.llNextView);
        assertTrue(Backend.waitUntil(() -> reader.getRealIdsPos() == 1));
        // Novel 502 has two chapters, so a next press at index 1 must lead to the book end.
        tap(reader, R.id.llNextView);

        // The recommendation lists are awaited by id until they exist; their adapters are set
        // later, hence the second wait.
        assertTrue(Backend.waitUntil(() -> reader.findViewById(R.id.rvRecommendByAuthor) != null));
        RecyclerView byAuthor = reader.findViewById(R.id.rvRecommendByAuthor);
        RecyclerView byNovel = reader.findViewById(R.id.rvRecommendByNovel);
        assertTrue(Backend.waitUntil(() -> byAuthor.getAdapter() != null && byNovel.getAdapter() != null));
        List<String> authorTexts = Backend.itemTexts(byAuthor);
        assertTrue(authorTexts.toString(), authorTexts.contains("雪落长安"));
        // The author list must leave out 雨夜的伞.
        assertFalse(authorTexts.toString(), authorTexts.contains("雨夜的伞"));
        assertTrue(Backend.itemTexts(byNovel).toString(), Backend.itemTexts(byNovel).contains("雪落长安"));
    }

    private static NovelDetailsActivity openDetail(int novelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelDetailsActivity.class).putExtra("id", novelId);
        NovelDetailsActivity detail = Robolectric.buildActivity(NovelDetailsActivity.class, intent).setup().get();
        assertTrue(Backend.waitUntil(() -> ((TextView) detail.findViewById(R.id.tvNovelTitle)).getText().length() > 0));
        return detail;
    }

    /** The detail page's read button (免费试读 / 继续阅读) and the reader it starts. */
    private static ActivityController<NovelSectionDetailsActivity> read(NovelDetailsActivity detail) throws InterruptedException {
        Intent intent = tap(detail, R.id.layRead);
        assertEquals(NovelSectionDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NovelSectionDetailsActivity.class, intent).setup();
    }

    /** Presses a view as a user would, after the app's fast-click guard (UIUtil.isFastClick, 500 ms) has passed; returns what it started. */
    private static Intent tap(Activity activity, int id) throws InterruptedException {
        // 600 ms clears the 500 ms guard with 100 ms to spare; without it, a tap soon after
        // another could be ignored and the following wait would time out. Each tap therefore costs
        // at least 600 ms.
        Thread.sleep(600);
        activity.findViewById(id).performClick();
        // This is null when the tap started no activity, as with the chapter-turn controls.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The page number the horizontal reader's page widget shows (0 before it has paginated a chapter). */
    private static int shownPage(NovelSectionDetailsActivity reader) {
        // The fragment is looked up through the framework fragment manager and cast, so a
        // different fragment type in novel_left_to_right would throw ClassCastException.
        SectionDetailsLRFragmentNew pages = (SectionDetailsLRFragmentNew) reader.getFragmentManager().findFragmentById(R.id.novel_left_to_right);
        // No fragment yet also reads as page 0, the same as a chapter not yet paginated.
        return pages == null ? 0 : pages.currPage;
    }

    /** The chapter texts of the vertical reader's pages. */
    static List<String> pageTexts(Activity reader) {
        List<String> pages = new ArrayList<>();
        collectPages(reader.getWindow().getDecorView(), pages);
        return pages;
    }

    private static void collectPages(View view, List<String> pages) {
        // Only TextViews carrying the row text id are collected, visited depth-first in view-tree
        // order.
        if (view.getId() == R.id.novel_details_listitem_tx && view instanceof TextView) {
            pages.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPages(((ViewGroup) view).getChildAt(i), pages);
            }
        }
    }
}
