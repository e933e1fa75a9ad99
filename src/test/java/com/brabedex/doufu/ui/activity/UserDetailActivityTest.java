/*
 * Checks the follow button's round trip on a user's page. After sign-in, the page is started
 * through UserDetailActivity.Companion's launcher, and the test waits for the user's name. A first
 * tap must turn the label into the followed state. A second tap opens a confirmation dialog, and
 * pressing its sure button brings the label back.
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** A user's page: a reader follows its author, then, confirming, unfollows. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aReaderFollowsThenUnfollowsAnAuthor() throws Exception {
        backend.signIn("13800000003", "cat12345");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The Kotlin companion's launcher builds the intent; replaying it from the host's shadow
        // gives the page the same extras a real launch would.
        UserDetailActivity.Companion.startActivity(host, "1002");
        Intent open = Shadows.shadowOf(host).getNextStartedActivity();
        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class, open).setup().get();
        TextView name = page.findViewById(R.id.tvUserName);
        // The name arrives asynchronously; the follow label is read only after it shows, so the
        // page has loaded.
        assertTrue(Backend.waitUntil(() -> "南山有雪".contentEquals(name.getText())));
        TextView attention = page.findViewById(R.id.tvAttention);
        assertEquals("关注", attention.getText().toString());

        attention.performClick();
        assertTrue(Backend.waitUntil(() -> "已关注".contentEquals(attention.getText())));

        attention.performClick();
        // The second tap does not unfollow by itself; it shows a dialog, taken as the latest one
        // shown, and only its sure button makes the label revert.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_tip_layout_sure).performClick();
        assertTrue(Backend.waitUntil(() -> "关注".contentEquals(attention.getText())));
    }
}
