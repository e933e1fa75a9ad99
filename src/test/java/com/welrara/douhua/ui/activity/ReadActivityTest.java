package com.welrara.douhua.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;

import com.welrara.douhua.R;
import com.welrara.douhua.widgets.reader.widget.PageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // reads the drawn text from the legacy ShadowCanvas's history
public class ReadActivityTest {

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
    public void theChosenChapterIsDrawnOnThePage() {
        // as NovelDetailActivity's chapter list starts it: ReadActivity.startActivity(context, novelId, chapterId)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("novel_id", 502).putExtra("chapter_id", 50202);
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        PageView pageView = activity.findViewById(R.id.mPageView);

        String page = "";
        long deadline = System.currentTimeMillis() + 5000;
        while (!page.contains("凌晨三点") && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            page = drawnText(pageView);
            sleep();
        }

        assertTrue(page, page.contains("第二章 热牛奶"));
        assertTrue(page, page.contains("凌晨三点，一个穿校服的女孩推门进来"));
    }

    private static String drawnText(PageView pageView) {
        Canvas canvas = new Canvas();
        pageView.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            text.append(shadow.getDrawnTextEvent(i).text);
        }
        return text.toString();
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
