/*
 * Walks the invite-code flow for a signed-in user who opens the code screen from the points
 * screen. The user submits an empty code, an unknown code, a valid code, and the valid code a
 * second time, and each toast is checked. Every press goes through press, which also requires the
 * pressed view to be at least 40dp high.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Beans: the points screen opens the invite-code screen, which takes a friend's code once. */
@RunWith(RobolectricTestRunner.class)
public class PersonalValidateInviteActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void anInviteCodeIsCheckedAndTakenOnce() throws Exception {
        backend.signIn("13800000003", "cat12345");
        PersonalPointsActivity points = Robolectric.buildActivity(PersonalPointsActivity.class).setup().get();
        press(points, "输入邀请码");
        Intent started = shadowOf(points).getNextStartedActivity();
        PersonalValidateInviteActivity invite = Robolectric.buildActivity(PersonalValidateInviteActivity.class, started).setup().get();
        EditText code = invite.findViewById(R.id.personal_center_activity_invite_code);

        press(invite, "提交");
        // This is checked with no wait, so an empty code must be rejected before any request is
        // made.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        code.setText("ZZZZ");
        assertEquals("无效的邀请码", submitAndWait(invite));

        // the reader 1001's code: the uid in base 36
        code.setText(Integer.toString(1001, 36).toUpperCase());
        assertEquals("兑换豆子成功", submitAndWait(invite));
        // Submitting the valid code a second time must be refused because this user has already
        // entered one.
        assertEquals("已填写过邀请码", submitAndWait(invite));
    }

    private static String submitAndWait(PersonalValidateInviteActivity invite) {
        // Clearing toasts first stops the previous toast from satisfying the wait at once, so the
        // returned text answers this submission. If no toast appears, the unasserted wait gives up
        // and null is returned, which fails the caller's assertEquals.
        ShadowToast.reset();
        press(invite, "提交");
        Backend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view of the screen that shows the label, once it has room for a finger (40dp high). */
    static void press(android.app.Activity activity, String label) {
        // Only touchable views are searched, and contentEquals compares the whole label, so a
        // longer text containing the label does not match; the first match is checked and clicked.
        for (android.view.View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
                // At density 2, the 40dp minimum is 80 px.
                assertTrue(label, view.getHeight() >= 40 * view.getResources().getDisplayMetrics().density);
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no view shows " + label);
    }
}
