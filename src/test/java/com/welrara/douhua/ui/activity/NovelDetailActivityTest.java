/*
 * Runs NovelDetailActivity for novel 501 against a BackendServer on a free loopback port. The
 * server's URL is put in the doufu.api.host system property before each test and removed after it.
 * One test checks the title, two chapter titles and a comment. The other checks that, at a
 * 360x640dp size, the first chapter row is at least 48dp tall and that clicking it starts
 * ReadActivity. The helpers below wait by draining the main looper until the whole view tree holds
 * the given texts.
 */
package com.welrara.douhua.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrara.douhua.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NovelDetailActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() {
        // Port 0 lets BackendServer.start take any free port; url() then reports the address and
        // port actually bound.
        server = BackendServer.start(0);
        System.setProperty("doufu.api.host", server.url());
    }

    @After
    public void stopBackend() {
        // The property is cleared before the server stops, so later tests do not pick up the
        // address of a stopped server.
        System.clearProperty("doufu.api.host");
        server.stop();
    }

    @Test
    public void showsTheNovelWithItsChaptersAndComments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelDetailActivity.class).putExtra("novel_id", 501);
        NovelDetailActivity activity = Robolectric.buildActivity(NovelDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        // Waits for both a chapter title and a comment, because they may arrive in separate
        // answers. The asserts below then report whichever text is still missing.
        waitFor(root, "第一章 空匣", "开头的雪写得太好了，想知道匣子里到底是什么。");

        assertEquals("雪落长安", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(shows(root, "第一章 空匣"));
        assertTrue(shows(root, "第二章 十里亭"));
        assertTrue(shows(root, "开头的雪写得太好了，想知道匣子里到底是什么。"));
    }

    /**
     * Polls for up to 5 seconds, idling the main looper and sleeping 50ms between checks. It
     * returns without failing on timeout or interrupt, so the asserts after each call decide the
     * outcome.
     */
    private static void waitFor(View root, String... texts) {
        long deadline = System.currentTimeMillis() + 5000;
        while (!showsAll(root, texts) && System.currentTimeMillis() < deadline) {
            // Runs the callbacks posted to the main looper so far, such as UI updates from
            // answered requests; under Robolectric they only run when the looper is idled.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the runner can still see it, then stops waiting.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static boolean showsAll(View root, String... texts) {
        for (String text : texts) {
            if (!shows(root, text)) {
                return false;
            }
        }
        return true;
    }

    private static boolean shows(View view, String text) {
        // contentEquals accepts any CharSequence, so text set as a Spanned still matches its plain
        // string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Depth-first over every child. This includes RecyclerView rows, but only those currently
        // attached, so rows scrolled out of view are not searched.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** On a 360x640dp phone a chapter row has room to tap and opens the reader. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void atPhoneSizeAChapterRowIsTappableAndOpensTheReader() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelDetailActivity.class).putExtra("novel_id", 501);
        // visible() makes the activity's window visible, so isShown and getGlobalVisibleRect below
        // reflect a laid-out, on-screen view.
        NovelDetailActivity activity = Robolectric.buildActivity(NovelDetailActivity.class, intent).setup().visible().get();
        waitFor(activity.getWindow().getDecorView(), "第一章 空匣");
        RecyclerView chapters = activity.findViewById(R.id.rvChapter);
        // The first attached row of the chapter list; waitFor above has already seen the first
        // chapter's title somewhere in the tree.
        View row = chapters.getChildAt(0);
        Rect seen = new Rect();
        assertTrue(row.isShown() && row.getGlobalVisibleRect(seen));
        // 48dp is converted to pixels with the display density: at density 2.0 the row must be at
        // least 96px tall. toShortString puts the measured rect into the failure message.
        assertTrue(seen.toShortString(), seen.height() >= 48 * activity.getResources().getDisplayMetrics().density);

        row.performClick();
        // Robolectric keeps the intent the click started, so its target class can be checked
        // without running ReadActivity.
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
    }
}
