/*
 * Covers the novel detail screen against the Backend rule's data. It checks the title and blurb,
 * the catalog the screen starts, following and unfollowing the author, favouriting, liking a hot
 * comment, a refused whole-book purchase, and tap-target sizes at phone dimensions. Every test
 * opens the screen through open, which returns only once the title is filled, so later checks run
 * on loaded data. The follow state is checked in fresh activity instances, so it must survive
 * beyond the instance that changed it.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NovelDetailsActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void detailShowsTheNovelAndItsCatalogListsTheChapters() {
        NovelDetailsActivity detail = open(501);
        TextView title = detail.findViewById(R.id.tvNovelTitle);

        assertEquals("雪落长安", title.getText().toString());
        assertEquals("长安城下了一场十年未见的大雪，少年镖师沈行舟接下一趟奇怪的镖：护送一只空木匣出城。",
                ((TextView) detail.findViewById(R.id.tvDescContent)).getText().toString());

        // The catalog is built from the exact intent the click produced, so the catalog loads
        // whatever book id the detail page put in it.
        detail.findViewById(R.id.layCatalog).performClick();
        Intent catalogIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(NovelDesToDetailActivity.class.getName(), catalogIntent.getComponent().getClassName());
        NovelDesToDetailActivity catalog = Robolectric.buildActivity(NovelDesToDetailActivity.class, catalogIntent).setup().get();
        ListView chapters = catalog.findViewById(R.id.tttalv_novel_object_content);
        // This wait's result is not asserted; if the rows never arrive, the contains and order
        // checks below fail and print the row texts.
        Backend.waitUntil(() -> itemTexts(chapters).contains("第三章 旧案"));

        List<String> texts = itemTexts(chapters);
        assertTrue(texts.toString(), texts.contains("第一章 空匣"));
        assertTrue(texts.toString(), texts.indexOf("第一章 空匣") < texts.indexOf("第二章 十里亭"));
        assertTrue(texts.toString(), texts.indexOf("第二章 十里亭") < texts.indexOf("第三章 旧案"));
        // The header's count must match the three chapters listed above.
        assertEquals("总共3章", ((TextView) catalog.findViewById(R.id.novel_list_num)).getText().toString());
    }

    @Test
    public void aReaderFollowsAndUnfollowsTheAuthorFavouritesTheNovelAndLikesAHotComment() throws Exception {
        // Following, favouriting and liking all run as this signed-in user, so the sign-in comes
        // before the screen opens.
        backend.signIn("13800000003", "cat12345");
        NovelDetailsActivity detail = open(501);
        TextView attention = detail.findViewById(R.id.tvAttention);
        assertEquals("+关注", attention.getText().toString());

        attention.performClick();
        assertTrue(attention.getText().toString(), Backend.waitUntil(() -> "已关注".equals(attention.getText().toString())));
        // reopened, the page shows the follow, and the next tap unfollows
        detail = open(501);
        TextView reopened = detail.findViewById(R.id.tvAttention);
        assertEquals("已关注", reopened.getText().toString());
        reopened.performClick();
        assertTrue(reopened.getText().toString(), Backend.waitUntil(() -> "+关注".equals(reopened.getText().toString())));
        // A third instance confirms that the unfollow persisted as well.
        assertEquals("+关注", ((TextView) open(501).findViewById(R.id.tvAttention)).getText().toString());

        TextView collectCount = detail.findViewById(R.id.tvCollectCount);
        // The count must be plain integer text, or parseInt throws NumberFormatException; with 7
        // favourites the wait below expects "8".
        int collected = Integer.parseInt(collectCount.getText().toString());
        detail.findViewById(R.id.layCollect).performClick();
        assertTrue(Backend.waitUntil(() -> String.valueOf(collected + 1).equals(collectCount.getText().toString())));

        RecyclerView hotComments = detail.findViewById(R.id.rvHotComment);
        // The first hot comment starts at 12 likes, and after the press the wait expects 13.
        assertTrue(Backend.itemTexts(hotComments).toString(), Backend.itemTexts(hotComments).contains("12"));
        // A holder created and bound by hand for position 0 supplies the first comment's praise
        // button; the press goes through whatever listener that binding attached.
        RecyclerView.ViewHolder first = hotComments.getAdapter().createViewHolder(hotComments, hotComments.getAdapter().getItemViewType(0));
        hotComments.getAdapter().bindViewHolder(first, 0);
        first.itemView.findViewById(R.id.layPraise).performClick();
        assertTrue(Backend.itemTexts(hotComments).toString(), Backend.waitUntil(() -> Backend.itemTexts(hotComments).contains("13")));
    }

    @Test
    public void theWholeBookIsOfferedAndRefusedWithNoCoins() throws Exception {
        WeMediaApplication.getInstance().init(); // as after the privacy consent (Fresco for the buying animation)
        // This account has no coins, so the purchase below must be refused.
        backend.signIn("13800000001", "reader123");
        NovelDetailsActivity detail = open(501);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layBuyBook).getVisibility());
        assertEquals("15.0", ((TextView) detail.findViewById(R.id.tvBuyBookActivityPrice)).getText().toString());

        detail.findViewById(R.id.btnBuyBook).performClick();
        // This wait is not asserted; if no dialog appears, getLatestDialog on the next line
        // returns null and the test throws.
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Backend.texts(dialog).toString(), Backend.texts(dialog).contains("您将使用15.0豆币购买《雪落长安》全本"));
        // The dialog's message also contains 购买, which is why pressText compares whole texts
        // rather than taking the first view it finds.
        pressText(dialog, "购买");
        assertTrue(Backend.waitUntil(() -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast())));
        // A refused purchase must leave the whole-book offer on screen.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layBuyBook).getVisibility());
    }

    /** Presses the view showing the text. */
    private static void pressText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches every view whose text contains the label, ignoring case, so
        // the message "您将使用15.0豆币购买…" also matches 购买. The equals check below keeps only an exact
        // label, and the first exact match in tree order is the one pressed.
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** As NovelDetailsActivity.startActivity(context, novelId) starts it; returns once the title shows. */
    private static NovelDetailsActivity open(int novelId) {
        // The id extra is put as an int, so the screen must read it as an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelDetailsActivity.class).putExtra("id", novelId);
        NovelDetailsActivity detail = Robolectric.buildActivity(NovelDetailsActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tvNovelTitle);
        // The title stays empty until the detail response is shown; asserting the wait makes a
        // page that never loads fail here.
        assertTrue(Backend.waitUntil(() -> title.getText().length() > 0));
        return detail;
    }

    /**
     * Each position is rendered by getView with no recycled view, so every row is inflated afresh,
     * including rows off screen. When the list has headers, getAdapter returns the wrapping
     * adapter, so header texts are included too. A null adapter yields an empty list.
     */
    static List<String> itemTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.addAll(Backend.texts(adapter.getView(i, null, list)));
        }
        return texts;
    }

    /** On a 360x640dp phone 阅读 lies on screen with room to tap and its label, and so does a row of the share sheet. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void atPhoneSizeReadAndAShareRowHaveASizeAndALabel() {
        NovelDetailsActivity detail = open(501);
        assertTappable(detail.findViewById(R.id.layRead), "免费试读");

        detail.findViewById(R.id.layShare).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Idling the main looper runs the posted layout work, so the sheet's rows have sizes and
        // positions before they are measured.
        ShadowLooper.idleMainLooper();
        assertTappable(sheet.findViewById(R.id.layWX), "微信好友");
    }

    private static void assertTappable(View view, String label) {
        // Density converts dp to pixels: at density 2, the 48dp minimum becomes 96 px in both
        // width and height.
        float density = view.getResources().getDisplayMetrics().density;
        int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        assertTrue(view.getWidth() + "x" + view.getHeight(), view.getWidth() >= 48 * density && view.getHeight() >= 48 * density);
        // The view must lie fully within the screen height. For example, a 100 px high view whose
        // top is at y 580 on a 640 px screen fails, because 680 exceeds 640.
        assertTrue(at[1] + "+" + view.getHeight() + " of " + screenHeight, at[1] >= 0 && at[1] + view.getHeight() <= screenHeight);
        assertTrue(Backend.texts(view).toString(), Backend.texts(view).contains(label));
    }
}
