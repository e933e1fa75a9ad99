/*
 * Exercises tipping on a post page against the Backend rule's server. A signed-in reader opens
 * post 851 through PersonalNoteService, is refused when sending a gift without coins, gives three
 * flowers, and then appears on the flower-givers ranking. The gift and flower choosers are popup
 * windows, read through the application's shadow. After the flowers are given, the post's counters
 * are read from a freshly built copy of the activity. tap sends a raw touch pair, because the gift
 * cell is selected with touch events rather than performClick.
 */
package com.brabedex.doufu.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.services.PersonalNoteService;
import com.brabedex.doufu.ui.activity.FlowerRankActivity;
import com.brabedex.doufu.ui.activity.NewPersonalNoteDesActivity;
import com.brabedex.doufu.ui.activity.SweepFlowerActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Tipping a post's author: a gift that the reader's 0 coins can't pay is refused; flowers are given and their givers ranked. */
@RunWith(RobolectricTestRunner.class)
public class FlowerAndGiftManagerTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aGiftIsRefusedWithoutCoinsAndFlowersAreGiven() throws Exception {
        // the app's start once the privacy terms are agreed to (image loaders included)
        WeMediaApplication.getInstance().init();
        backend.signIn("13800000001", "reader123");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The service call starts an intent from host, and the post activity is built from that
        // recorded intent so that it carries the same extras.
        PersonalNoteService.enterPersonalNoteDesActivity(host, "851", "42");
        NewPersonalNoteDesActivity post = Robolectric.buildActivity(NewPersonalNoteDesActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        TextView flowers = post.findViewById(R.id.flower_give_count);
        // Both counters start at zero, which is what makes the later count of 3 come from this
        // test's taps.
        assertTrue(Backend.waitUntil(() -> "献花 0".contentEquals(flowers.getText())));
        assertEquals("打赏 0", ((TextView) post.findViewById(R.id.gift_give_count)).getText().toString());

        post.findViewById(R.id.gift_top_layout).performClick();
        // The gift chooser opens as a popup window, and its content view holds the pager and the
        // send button.
        View gifts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewPager pages = gifts.findViewById(R.id.gift_img_viewpager);
        // The pager's pages are filled in later, so the test waits for at least one page before
        // reaching into it.
        assertTrue(Backend.waitUntil(() -> pages.getChildCount() > 0));
        // The first page, then its first child, then that child's first child: the first gift
        // cell, picked by position.
        View firstGift = ((ViewGroup) ((ViewGroup) pages.getChildAt(0)).getChildAt(0)).getChildAt(0);
        tap(firstGift);
        gifts.findViewById(R.id.send_gift_layout).performClick();
        View payPrompt = gifts.findViewById(R.id.pay_dialog_layout);
        // With zero coins, sending brings up the pay prompt inside the popup instead of giving the
        // gift.
        assertTrue(Backend.waitUntil(() -> payPrompt.getVisibility() == View.VISIBLE));
        assertEquals("豆子不足，请充值", ((TextView) gifts.findViewById(R.id.text_des_content)).getText().toString());

        post.findViewById(R.id.flower_top_layout).performClick();
        View flowerDialog = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View flower = flowerDialog.findViewById(R.id.give_flower_btn);
        // Three clicks in the flower dialog, so the post should later count 3.
        for (int i = 0; i < 3; i++) {
            flower.performClick();
        }
        // the taps are counted until the dialog's timer says "时间到!", then given at once; the sum shows once given
        TextView sum = flowerDialog.findViewById(R.id.flower_sum);
        // Idles the main looper in 100 ms steps with short sleeps, for up to 10 s, so that the
        // dialog's timer can fire. The loop ends once the sum text is neither empty nor "0>".
        long deadline = System.currentTimeMillis() + 10000;
        while ((sum.getText().length() == 0 || "0>".contentEquals(sum.getText())) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // A new activity built from a copy of the post's intent reloads the counters, which shows
        // whether the server recorded the flowers.
        NewPersonalNoteDesActivity again = Robolectric.buildActivity(NewPersonalNoteDesActivity.class,
                new Intent(post.getIntent())).setup().get();
        TextView count = again.findViewById(R.id.flower_give_count);
        assertTrue(Backend.waitUntil(() -> "献花 3".contentEquals(count.getText())));

        // the flower sum opens the givers' ranking: the reader with the three flowers
        flowerDialog.findViewById(R.id.flower_sum).performClick();
        // Clicking the sum starts the ranking from the post activity, so the post's shadow holds
        // the intent, not host's.
        Intent rank = Shadows.shadowOf(post).getNextStartedActivity();
        assertEquals(FlowerRankActivity.class.getName(), rank.getComponent().getClassName());
        ListView givers = Robolectric.buildActivity(FlowerRankActivity.class, rank).setup().get()
                .findViewById(R.id.personal_center_fans_list);
        assertTrue(Backend.waitUntil(() -> SweepFlowerActivityTest.rows(givers).contains("青灯夜读")));
        // Both the giver's name and the count 3 must appear among the ranking's row texts.
        assertTrue(SweepFlowerActivityTest.rows(givers).contains("3"));
    }

    /**
     * Sends ACTION_DOWN and then ACTION_UP at (1,1) within the view, 50 ms apart in event time, so
     * that the view's own touch handling sees a short tap.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
