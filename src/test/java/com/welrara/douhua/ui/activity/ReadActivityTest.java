/*
 * Drives ReadActivity against a BackendServer on a free loopback port. One test reads the text
 * drawn by its PageView. Two sign in and, at a 360x640dp size, tap the buy, recharge-close,
 * appreciate and free-read controls of a paid chapter. The last opens the more menu's popup and
 * toggles its collect entry twice. Taps go through the decor view as real touch events, after
 * asserting the target is shown, at least 40dp tall and within a 640dp-high screen. Each wait
 * polls the main looper for up to 5 seconds.
 */
package com.welrara.douhua.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welrara.douhua.R;
import com.welrara.douhua.widgets.reader.widget.PageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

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
        // setup() takes the activity through create, start and resume; the page is filled in
        // later, which the loop below waits for.
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        PageView pageView = activity.findViewById(R.id.mPageView);

        String page = "";
        long deadline = System.currentTimeMillis() + 5000;
        // The PageView is redrawn on each pass because its text is only recorded when drawn. The
        // loop ends on the chapter's opening words or after 5 seconds.
        while (!page.contains("凌晨三点") && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            page = drawnText(pageView);
            sleep();
        }

        // The whole drawn text is the failure message, so a miss shows what the page held instead.
        assertTrue(page, page.contains("第二章 热牛奶"));
        assertTrue(page, page.contains("凌晨三点，一个穿校服的女孩推门进来"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aPaidChaptersBuyAndAppreciateButtonsArePressedOnAPhone() throws Exception {
        CodewordActivityTest.signIn(server, "13800000001", "reader123", 1001);
        // 第三章 旧案 of novel 501 is paid and not bought: the reader shows its start and the pay prompt
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("novel_id", 501).putExtra("chapter_id", 50103);
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        View buy = activity.findViewById(R.id.tvBuyNovel);
        long deadline = System.currentTimeMillis() + 5000;
        // isShown is true only when the view and every parent are visible, so this waits for the
        // whole pay prompt to appear.
        while (!buy.isShown() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the menus' hiding animations run on
            sleep();
        }

        tap(activity, buy); // the stand-in answers 60: not enough 花币
        View recharge = activity.findViewById(R.id.tvBuyCoin);
        deadline = System.currentTimeMillis() + 5000;
        while (!recharge.isShown() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        // The recharge prompt must be up, which means the buy tap above was answered with the
        // not-enough-coins result.
        assertTrue(recharge.isShown());
        // performClick skips the touch path and the size checks that tap makes; only the close
        // action matters here.
        activity.findViewById(R.id.ivNoCoinClose).performClick();

        // tap fails the test if the praise control is hidden, under 40dp tall or reaching below
        // 640dp.
        tap(activity, activity.findViewById(R.id.tvPraise));
        Intent appreciate = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppreciateActivity.class.getName(), appreciate.getComponent().getClassName());
        // The appreciate amounts travel as an Integer ArrayList extra and must equal [1, 5, 10,
        // 50] in this order.
        assertEquals(Arrays.asList(1, 5, 10, 50), appreciate.getIntegerArrayListExtra("appreciate_list"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFreeReadOpensThePaidBook() throws Exception {
        CodewordActivityTest.signIn(server, "13800000003", "cat12345", 1003); // one free read left
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("novel_id", 501).putExtra("chapter_id", 50103);
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        View free = activity.findViewById(R.id.tvFreeRead);
        View pay = activity.findViewById(R.id.layPay);
        // Both the free-read button and the pay layout must be showing before the tap is tried.
        waitUntil(() -> free.isShown() && pay.isShown());

        tap(activity, free); // 免费阅读: the book is opened, the pay prompt goes
        waitUntil(() -> !pay.isShown());
        // isShown turning false could also come from a hidden parent, so the GONE check pins the
        // state of the pay layout itself.
        assertEquals(View.GONE, pay.getVisibility());

        // the book stays open: reopened, its paid chapter shows neither prompt
        ReadActivity again = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        // A second activity built from the same intent shows whether the opened state outlives the
        // first activity's views. It waits until the chapter title's text is drawn before checking
        // the prompts.
        waitUntil(() -> drawnText(again.findViewById(R.id.mPageView)).contains("旧案"));
        assertEquals(View.GONE, again.findViewById(R.id.layPay).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.layFreeDialog).getVisibility());
    }

    @Test
    public void theMoreMenuCollectsTheBookAndCancelsTheCollection() throws Exception {
        CodewordActivityTest.signIn(server, "13800000001", "reader123", 1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("novel_id", 502).putExtra("chapter_id", 50202);
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        // Waits until the chapter is drawn before the menu is opened.
        waitUntil(() -> drawnText(activity.findViewById(R.id.mPageView)).contains("热牛奶"));

        activity.findViewById(R.id.layMore).performClick();
        // The more menu is a PopupWindow. Robolectric's application shadow returns the last one
        // shown, and its content view holds the collect row.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView collect = menu.findViewById(R.id.tvCollect);
        assertEquals("收藏", collect.getText().toString());
        menu.findViewById(R.id.layCollect).performClick();
        // The label changes only once the collect request is answered, hence the wait. The assert
        // after it fails if 5 seconds pass first.
        waitUntil(() -> "已收藏".equals(collect.getText().toString()));
        assertEquals("已收藏", collect.getText().toString());

        menu.findViewById(R.id.layCollect).performClick(); // a second tap cancels the collection
        waitUntil(() -> "收藏".equals(collect.getText().toString()));
        assertEquals("收藏", collect.getText().toString());
    }

    /**
     * Polls the condition for up to 5 seconds without failing; each caller asserts afterwards.
     */
    private static void waitUntil(java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the menus' hiding animations run on
            sleep();
        }
    }

    /** A finger on the view's centre, through the window: the view must show, 40dp high or more, on the phone's screen. */
    private static void tap(ReadActivity activity, View view) {
        // density converts dp to pixels: at 2.0, 40dp is 80px and the 640dp screen bottom is
        // 1280px.
        float density = activity.getResources().getDisplayMetrics().density;
        Rect seen = new Rect();
        // getGlobalVisibleRect is false when no part of the view is on screen; otherwise it fills
        // seen with the visible part, so the size checks measure what a finger could reach.
        assertTrue(view.isShown() && view.getGlobalVisibleRect(seen));
        assertTrue(seen.toShortString(), seen.height() >= 40 * density && seen.bottom <= 640 * density);
        long now = SystemClock.uptimeMillis();
        // A DOWN followed by an UP at the same point makes a tap. Dispatching to the decor view
        // lets normal hit testing deliver it to whichever view lies under that point.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The touch point is the centre of the visible rect; the last argument is the meta
            // state, with no modifier keys.
            MotionEvent event = MotionEvent.obtain(now, now, action, seen.exactCenterX(), seen.exactCenterY(), 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            // MotionEvent.obtain takes events from a pool, so each is recycled once dispatched.
            event.recycle();
        }
        // Android posts the click that follows an UP event rather than running it at once; idling
        // the looper runs it before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    private static String drawnText(PageView pageView) {
        // A fresh Canvas for each call means the shadow's history holds only this one draw.
        Canvas canvas = new Canvas();
        pageView.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder text = new StringBuilder();
        // Joins every drawn text fragment in draw order, title and lines alike, so callers test
        // for substrings.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            text.append(shadow.getDrawnTextEvent(i).text);
        }
        return text.toString();
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Re-sets the interrupt flag and returns; the calling loop keeps going until its
            // deadline.
            Thread.currentThread().interrupt();
        }
    }
}
