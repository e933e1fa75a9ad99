package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabedex.doufu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest {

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
    public void searchingAKeywordListsTheMatchingNovel() throws InterruptedException {
        HomeSearchActivity activity = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        EditText keyword = activity.findViewById(R.id.search_activity_article_text);
        keyword.setText("便利店");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = activity.findViewById(R.id.search_activity_article_list);

        List<String> texts = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        while (!texts.contains("晚风便利店") && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            texts = itemTexts(results);
        }

        assertTrue(texts.toString(), texts.contains("晚风便利店"));
        assertFalse(texts.toString(), texts.contains("雪落长安"));
    }

    private static List<String> itemTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            collect(adapter.getView(i, null, list), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
