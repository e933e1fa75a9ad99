package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabedex.doufu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NovelSectionDetailsActivityTest {

    private static final String FIRST_WORDS = "那年冬天，长安下了一场十年未见的大雪。";

    private BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("doufu.api.host", server.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty("doufu.api.host");
        server.stop();
    }

    @Test
    public void readingANovelFromTheStartShowsItsFirstChapter() throws InterruptedException {
        // the extras NovelDetailsActivity's "免费试读" passes for a novel not read before (no article_id)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelSectionDetailsActivity.class)
                .putExtra("novel_id", "501").putExtra("activity", "NovelDetailsActivity")
                .putExtra("has_fav", false).putExtra("month_ticket_sum", 0);
        NovelSectionDetailsActivity reader = Robolectric.buildActivity(NovelSectionDetailsActivity.class, intent).setup().get();
        View root = reader.getWindow().getDecorView();

        List<String> pages = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            pages.clear();
            collectPages(root, pages);
            if (pages.stream().anyMatch(text -> text.contains(FIRST_WORDS))) {
                break;
            }
        }

        assertTrue(pages.toString(), pages.stream().anyMatch(text -> text.contains(FIRST_WORDS)));
        assertTrue(pages.toString(), pages.stream().anyMatch(text -> text.contains("掌柜把一只漆黑的木匣放到他手里")));
    }

    /** The chapter text views of the reader's pages. */
    private static void collectPages(View view, List<String> pages) {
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
