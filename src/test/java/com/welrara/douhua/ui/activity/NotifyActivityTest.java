/*
 * Checks that opening the notification list from the Me tab clears the Me tab's unread badge. The
 * test signs in and hosts a MeFragment in a bare FragmentActivity, then waits for the badge to
 * show "2". It clicks the notify row and builds the activity from the intent that click started.
 * Once that activity's list holds a known notice, it checks that the badge on the still-attached
 * fragment has gone invisible.
 */
package com.welrara.douhua.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.Backend;
import com.welrara.douhua.R;
import com.welrara.douhua.ui.fragment.MeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NotifyActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void shownNotificationsClearTheUnreadCountOfMe() throws Exception {
        CodewordActivityTest.signIn(backend.server, "13800000001", "reader123", 1001);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = new MeFragment();
        // commitNow attaches the fragment synchronously, so requireView on the next line finds its
        // view instead of throwing.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        TextView unread = me.requireView().findViewById(R.id.tvUnRead);
        assertTrue(Backend.waitUntil(() -> unread.getVisibility() == View.VISIBLE));
        assertEquals("2", unread.getText().toString());

        me.requireView().findViewById(R.id.layNotify).performClick();
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        // Robolectric records started activities instead of launching them, so the captured intent
        // is replayed by building NotifyActivity from it.
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class, intent).setup().get();
        RecyclerView list = notify.findViewById(R.id.rvList);

        assertTrue(Backend.waitUntil(() -> Backend.itemTexts(list).contains("冬日阅读季开始啦，读书赢豆子。")));
        // The badge is checked only after the list shows the notice. INVISIBLE, not GONE, is the
        // state expected here.
        assertEquals(View.INVISIBLE, unread.getVisibility());
    }
}
