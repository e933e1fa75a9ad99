package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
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
import java.util.function.BooleanSupplier;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NovelDetailsActivityTest {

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
    public void detailShowsTheNovelAndItsCatalogListsTheChapters() throws InterruptedException {
        // as NovelDetailsActivity.startActivity(context, novelId) starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelDetailsActivity.class).putExtra("id", 501);
        NovelDetailsActivity detail = Robolectric.buildActivity(NovelDetailsActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tvNovelTitle);
        waitFor(() -> "雪落长安".equals(title.getText().toString()));

        assertEquals("雪落长安", title.getText().toString());
        assertEquals("长安城下了一场十年未见的大雪，少年镖师沈行舟接下一趟奇怪的镖：护送一只空木匣出城。",
                ((TextView) detail.findViewById(R.id.tvDescContent)).getText().toString());

        detail.findViewById(R.id.layCatalog).performClick();
        Intent catalogIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(NovelDesToDetailActivity.class.getName(), catalogIntent.getComponent().getClassName());
        NovelDesToDetailActivity catalog = Robolectric.buildActivity(NovelDesToDetailActivity.class, catalogIntent).setup().get();
        ListView chapters = catalog.findViewById(R.id.tttalv_novel_object_content);
        waitFor(() -> itemTexts(chapters).contains("第三章 旧案"));

        List<String> texts = itemTexts(chapters);
        assertTrue(texts.toString(), texts.contains("第一章 空匣"));
        assertTrue(texts.toString(), texts.indexOf("第一章 空匣") < texts.indexOf("第二章 十里亭"));
        assertTrue(texts.toString(), texts.indexOf("第二章 十里亭") < texts.indexOf("第三章 旧案"));
        assertEquals("总共3章", ((TextView) catalog.findViewById(R.id.novel_list_num)).getText().toString());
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

    private static void waitFor(BooleanSupplier shown) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!shown.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
