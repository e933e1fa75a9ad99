/*
 * Robolectric tests for offline novel downloads. The first test signs in, opens a novel's detail
 * page and follows its download button to the offline page. It then drives the Weex bridge to
 * start OffLineService and waits for the novel to land in the offline cache and the offline
 * database. It then stops the backend's server and checks that the reader shows the whole chapter
 * from local storage. The second test serves a zip with no Content-Length from a local HttpServer
 * and checks that the service still unpacks it into the cache.
 */
package com.brabedex.doufu.services.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.db.offline.OffLineDataBaseUtil;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.ui.activity.NovelSectionDetailsActivity;
import com.brabedex.doufu.util.DiaoBaoPath;
import com.brabedex.doufu.weex.module.TFBridgeMoule;
import com.brabedex.doufu.weex.module.TFCacheModule;
import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.WXSDKInstance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Offline download (the novel page's 下载, openPage 9 of the Weex bridge), then reading the novel with the stand-in stopped. */
@RunWith(RobolectricTestRunner.class)
public class OffLineServiceTest {

    /**
     * Supplies the server the app talks to (its server field is stopped mid-test), signIn, and the
     * waitUntil and texts helpers.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aDownloadedNovelIsReadOffline() throws Exception {
        // Storage has to read as mounted before the app's folders are created under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DiaoBaoPath.createRootFolder(); // the app's start (WeMediaApplication.init) makes its folders
        backend.signIn("13800000001", "reader123");
        // the novel page's 下载 opens the Weex offline page (the novel is published)
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), NovelDetailsActivity.class).putExtra("id", 501);
        NovelDetailsActivity detail = Robolectric.buildActivity(NovelDetailsActivity.class, detailIntent).setup().get();
        TextView title = detail.findViewById(R.id.tvNovelTitle);
        // Waits until the title has loaded, so the detail page holds the novel's data before its
        // download button is pressed.
        assertTrue(Backend.waitUntil(() -> title.getText().length() > 0));
        detail.findViewById(R.id.layDownload).performClick();
        // If no page was started, the assertion message is the latest toast, which shows why.
        Intent offlinePage = shadowOf(detail).getNextStartedActivity();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), offlinePage != null
                && String.valueOf(offlinePage.getExtras()).contains("TFOffLine.js?present=1&id=501"));

        // that page's 下载 (openPage 9 of the bridge): the first download costs a bean a chapter it holds
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The bridge is built by hand and given a WXSDKInstance over a plain activity, so openPage
        // has a context to start the service from.
        TFBridgeMoule bridge = new TFBridgeMoule();
        bridge.mWXSDKInstance = new WXSDKInstance(page);

        bridge.openPage("{\"id\":9,\"param\":{\"id\":\"501\",\"title\":\"雪落长安\"}}", null);
        // Only the looper is advanced here. The service start is captured, not run, so the next
        // lines take its intent.
        Backend.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OffLineService.class.getName(), download.getComponent().getClassName());
        // Two beans matches one bean for each chapter the novel holds, for a novel with two
        // chapters.
        assertEquals("开始下载2豆子", ShadowToast.getTextOfLatestToast());
        // Robolectric records startService calls without running them, so the test builds the
        // service from the captured intent and delivers one start command (flags 0, startId 1).
        Robolectric.buildService(OffLineService.class, download).create().startCommand(0, 1);
        // The cache key joins the signed-in account's uid (1001 here) and the novel id, the same
        // way the second test builds it from AccountService.
        String key = "TFOffLineCache_1001_501";
        // A non-empty cache value means the downloaded package has been unpacked.
        Backend.waitUntil(() -> !TFCacheModule.getValue(key).toString().isEmpty());
        assertTrue(new OffLineDataBaseUtil(page).queryNovelId().contains("501"));

        // With the server stopped, everything that follows must come from the offline cache.
        backend.server.stop();
        bridge.openNovel("501", null);
        Intent read = shadowOf(page).getNextStartedActivity();
        // The reader is opened with the offline cache key, not a network address.
        assertEquals(key, read.getStringExtra("offline_book_key"));
        NovelSectionDetailsActivity reader = Robolectric.buildActivity(NovelSectionDetailsActivity.class, read).setup().get();
        List<String> pages = new ArrayList<>();
        // Each pass clears and recollects the page texts, so the list always reflects the reader's
        // current views.
        Backend.waitUntil(() -> {
            pages.clear();
            collectPages(reader.getWindow().getDecorView(), pages);
            return pages.stream().anyMatch(text -> text.contains("那年冬天，长安下了一场十年未见的大雪。"));
        });
        assertTrue(pages.toString(), pages.stream().anyMatch(text -> text.contains("那年冬天，长安下了一场十年未见的大雪。")));
        // the whole chapter, not the teaser of a chapter not downloaded
        assertTrue(pages.toString(), pages.stream().anyMatch(text -> text.contains("雪大，早去早回。")));
        assertFalse(Backend.texts(reader.getWindow().getDecorView()).contains("本章节未离线，请离线后阅读"));
    }

    @Test
    public void aPackageSentWithoutItsLengthIsStillUnpacked() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DiaoBaoPath.createRootFolder();
        // Builds in memory a zip with one entry, novel_501, that holds a minimal topic JSON.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("novel_501"));
            out.write("{\"topic\":{\"id\":501}}".getBytes(StandardCharsets.UTF_8));
        }
        // Port 0 lets the system choose a free port, which is read back through
        // getAddress().getPort().
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0); // chunked: no Content-Length, so the length the app reads is -1
            exchange.getResponseBody().write(zip.toByteArray());
            // Closing the exchange ends the chunked stream, which marks the end of the body.
            exchange.close();
        });
        chunked.start();
        try {
            // The service is started directly with the bean in its "offline" extra, so the bridge
            // and sign-in are not involved.
            OffLineInfoBean book = new OffLineInfoBean();
            book.setOffline_novelid("501");
            book.setOffline_url("http://127.0.0.1:" + chunked.getAddress().getPort() + "/offline/novel_501.zip");
            Robolectric.buildService(OffLineService.class, new Intent(RuntimeEnvironment.getApplication(), OffLineService.class)
                    .putExtra("offline", book)).create().startCommand(0, 1);
            // Built from whichever uid AccountService holds, since this test signs nobody in.
            String key = "TFOffLineCache_" + AccountService.getInstance().getUserUid() + "_501";
            assertTrue(Backend.waitUntil(() -> !TFCacheModule.getValue(key).toString().isEmpty()));
            // The entry's bytes must land in the cache unchanged.
            assertEquals("{\"topic\":{\"id\":501}}", TFCacheModule.getValue(key).toString());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            chunked.stop(0);
        }
    }

    /**
     * Depth-first walk that collects the text of every TextView carrying the reader's page-text
     * id, in child order.
     */
    private static void collectPages(View view, List<String> pages) {
        if (view.getId() == R.id.novel_details_listitem_tx && view instanceof TextView) {
            pages.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectPages(((ViewGroup) view).getChildAt(i), pages);
        }
    }
}
