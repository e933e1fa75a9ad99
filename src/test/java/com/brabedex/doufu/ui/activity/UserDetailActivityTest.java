/*
 * Robolectric tests for following users. The first test opens a user's page through its Kotlin
 * companion starter and follows the user with one tap. It then unfollows with a second tap plus a
 * confirm dialog, reading the button's label after each step. The second test answers a follow
 * request from a local HttpServer with only status and data. It checks that the response still
 * reaches the caller with status 0.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A user's page: a reader follows its author, then, confirming, unfollows; the older personal page's follow (a locked POST). */
@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {

    /**
     * Provides signIn and the waitUntil helper.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aReaderFollowsThenUnfollowsAnAuthor() throws Exception {
        backend.signIn("13800000003", "cat12345");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The companion method only starts the activity, so the captured intent is used to build
        // the page itself.
        UserDetailActivity.Companion.startActivity(host, "1002");
        Intent open = Shadows.shadowOf(host).getNextStartedActivity();
        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class, open).setup().get();
        TextView name = page.findViewById(R.id.tvUserName);
        // Waits for the user's name, which shows the profile has loaded before the follow state is
        // read.
        assertTrue(Backend.waitUntil(() -> "南山有雪".contentEquals(name.getText())));
        TextView attention = page.findViewById(R.id.tvAttention);
        assertEquals("关注", attention.getText().toString());

        // Following needs no confirmation; the label changes once the request completes.
        attention.performClick();
        assertTrue(Backend.waitUntil(() -> "已关注".contentEquals(attention.getText())));

        // Unfollowing opens a confirm dialog first; the label returns to 关注 only after its sure
        // button is pressed.
        attention.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_tip_layout_sure).performClick();
        assertTrue(Backend.waitUntil(() -> "关注".contentEquals(attention.getText())));
    }

    @Test
    public void aFollowAnsweredWithOnlyStatusAndDataReachesItsPage() throws Exception {
        // Answers every path with the same minimal JSON body and its exact length.
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", exchange -> {
            byte[] body = "{\"status\":0,\"data\":{}}".getBytes(StandardCharsets.UTF_8); // no fail_code, time_begin, time_cost
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        plain.start();
        try {
            // Points doufu.api.host at this server before the follow request is made.
            System.setProperty("doufu.api.host", "http://127.0.0.1:" + plain.getAddress().getPort());
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            // A one-element array lets the callback lambda store the response for the assertion to
            // read.
            HttpResponseObject[] answer = new HttpResponseObject[1];
            PersonalInfoService.getInstance().addAttention("1002", (type, response) -> answer[0] = response, page);
            assertTrue(Backend.waitUntil(() -> answer[0] != null));
            // Status 0 arrives even though the body has no other top-level fields.
            assertEquals(0, answer[0].getStatus());
        } finally {
            plain.stop(0);
        }
    }
}
