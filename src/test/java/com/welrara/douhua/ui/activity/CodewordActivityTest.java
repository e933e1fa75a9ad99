/*
 * Opens an author's published chapter in CodewordActivity and checks that the editor takes its
 * title from the intent and its body from the server. A BackendServer is started on a free port
 * before each test, and its URL is published through the doufu.api.host system property, which is
 * cleared before the server stops afterwards. signIn posts the login form directly and stores the
 * uid and session token through CommonUtilsKt, so it must run before the activity is built.
 */
package com.welrara.douhua.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.welrara.douhua.R;
import com.welrara.douhua.common.CommonUtilsKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CodewordActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() {
        // Port 0 lets the system pick a free port, and url() then gives the real address.
        server = BackendServer.start(0);
        System.setProperty("doufu.api.host", server.url());
    }

    @After
    public void stopBackend() {
        // The property is cleared before the server stops, so a later test cannot read the address
        // of a stopped server.
        System.clearProperty("doufu.api.host");
        server.stop();
    }

    @Test
    public void anAuthorsPublishedChapterOpensInTheEditor() throws IOException {
        signIn(server, "13800000002", "author123", 1002);
        // as ChapterListFragment opens a published chapter: the list item carries the title, not the text
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodewordActivity.class)
                .putExtra("novel_id", 501).putExtra(CodewordActivity.INTENT_KEY_CHAPTER_ID, 50102)
                .putExtra("position", 1).putExtra("type", 2).putExtra("title", "第二章 十里亭").putExtra("content", "");
        CodewordActivity activity = Robolectric.buildActivity(CodewordActivity.class, intent).setup().get();
        EditText title = activity.findViewById(R.id.etTitle);
        EditText content = activity.findViewById(R.id.etContent);

        // Polls for up to 5 s, running the main looper's pending tasks between 50 ms sleeps, until
        // the body contains a line from the chapter.
        long deadline = System.currentTimeMillis() + 5000;
        while (!content.getText().toString().contains("十里亭里生着一堆火") && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for callers to see; the loop itself keeps going
                // until the deadline.
                Thread.currentThread().interrupt();
            }
        }

        assertEquals("第二章 十里亭", title.getText().toString());
        assertTrue(content.getText().toString(), content.getText().toString().startsWith("出城的路被雪埋了一半"));
        assertTrue(content.getText().toString().contains("这匣子，你还得再送一程。"));
    }

    /** The account signs in at the stand-in; its session token and uid are kept where the douhua half reads them. */
    public static void signIn(BackendServer server, String mobile, String password, int uid) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/member/user_login").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("mobile=" + mobile + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // A login that does not return 200 stops the test here, before the cookie is parsed.
        assertEquals(200, connection.getResponseCode());
        String cookie = connection.getHeaderField("Set-Cookie");
        connection.disconnect();
        // The uid comes from the caller, not from the login response.
        CommonUtilsKt.setUid(uid);
        // The token is the Set-Cookie value between the first '=' and the first ';'. A header
        // without a ';' would make substring throw.
        CommonUtilsKt.setToken(cookie.substring(cookie.indexOf('=') + 1, cookie.indexOf(';')));
    }
}
