package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CartoonScanNewActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aReaderPagesAChapterOpensTheMenuAndBuysTheNextChapterOncePaid() throws Exception {
        backend.signIn("13800000001", "reader123");
        // the extras CartoonServices.enterCartoonScanNewActivity passes for the first chapter
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartoonScanNewActivity.class)
                .putExtra("cartoon_id", "701").putExtra("position", 1).putExtra("is_newstcartoon", false);
        // The reader is built after sign-in, so its chapter requests carry the session.
        CartoonScanNewActivity reader = Robolectric.buildActivity(CartoonScanNewActivity.class, intent).setup().get();
        RecyclerView pages = reader.findViewById(R.id.recycle_cartoon_scannew);
        // chapter 1: two pages; chapter 2 (10 coins, unpaid): one pay page
        assertTrue(Backend.waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 3));

        // The menu opens as a separate activity, which is built from the recorded intent so its
        // chapter list can be read.
        reader.findViewById(R.id.cartoon_menu_btn).performClick();
        Intent menu = Shadows.shadowOf(reader).getNextStartedActivity();
        assertEquals(CartoonEpisodeMenuActivity.class.getName(), menu.getComponent().getClassName());
        CartoonEpisodeMenuActivity menuScreen = Robolectric.buildActivity(CartoonEpisodeMenuActivity.class, menu).setup().get();
        RecyclerView chapters = menuScreen.findViewById(R.id.menu_gridview);
        // itemTexts binds every item, so chapters that would be off screen count too.
        assertTrue(Backend.itemTexts(chapters).toString(), Backend.itemTexts(chapters).contains("第2话 楼顶的脚印"));

        pressBuy(pages);
        View payDialog = reader.findViewById(R.id.pay_dialog_layout);
        // The purchase answer arrives asynchronously; the dialog turning visible shows the refusal
        // has come back.
        assertTrue(Backend.waitUntil(() -> payDialog.getVisibility() == View.VISIBLE));
        assertEquals("余额不足，请充值", ((TextView) reader.findViewById(R.id.text_des_content)).getText().toString());
        reader.findViewById(R.id.pay_cancel_btn).performClick();

        // The first press left an order on the server, and that order is now marked paid; the
        // assert requires the call to report success.
        assertTrue(backend.server.markPaid(backend.server.lastOrderId()));
        pressBuy(pages);
        // The count goes from 3 to 4 once the single pay page gives way to the bought chapter's
        // pages.
        assertTrue(Backend.waitUntil(() -> pages.getAdapter().getItemCount() == 4));
        // After the second, paid purchase the pay dialog must no longer show.
        assertEquals(View.GONE, payDialog.getVisibility());
    }

    /** Binds the pay page of the unpaid chapter as the list does and presses its "购买本章". */
    @SuppressWarnings("unchecked")
    private static void pressBuy(RecyclerView pages) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = pages.getAdapter();
        // Position 2 is the third item, the unpaid chapter's pay page after chapter 1's two pages.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(pages, adapter.getItemViewType(2));
        adapter.bindViewHolder(holder, 2);
        java.util.ArrayList<View> buttons = new java.util.ArrayList<>();
        // Buttons are found by their visible text; if none matches, the list is empty and get(0)
        // throws.
        holder.itemView.findViewsWithText(buttons, "购买本章", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    /** On a 360x640dp phone the bottom bar's 目录 and 评论 show their labels with room to tap, 评论 also once its count is set. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void atPhoneSizeTheCatalogAndCommentButtonsHaveALabelAndASize() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartoonScanNewActivity.class)
                .putExtra("cartoon_id", "701").putExtra("position", 1).putExtra("is_newstcartoon", false);
        // visible() attaches the window, so the buttons are laid out and have a visible rect on
        // screen.
        CartoonScanNewActivity reader = Robolectric.buildActivity(CartoonScanNewActivity.class, intent).setup().visible().get();
        RecyclerView pages = reader.findViewById(R.id.recycle_cartoon_scannew);
        assertTrue(Backend.waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() > 0));
        float density = reader.getResources().getDisplayMetrics().density;
        for (int id : new int[] {R.id.cartoon_menu_btn, R.id.cartoon_comment_btn}) {
            View button = reader.findViewById(id);
            Rect seen = new Rect();
            // getGlobalVisibleRect returns false when no part of the button is on screen.
            assertTrue(button.isShown() && button.getGlobalVisibleRect(seen));
            // The height is 48dp in pixels; at a density of 2, for example, that means at least 96
            // px.
            assertTrue(seen.toShortString(), seen.height() >= 48 * density);
        }
        // Labels are read from the button and all its descendants, so a text child inside a layout
        // counts.
        assertTrue(Backend.texts(reader.findViewById(R.id.cartoon_menu_btn)).contains("目录"));
        assertTrue(Backend.texts(reader.findViewById(R.id.cartoon_comment_btn)).toString(),
                Backend.texts(reader.findViewById(R.id.cartoon_comment_btn)).contains("评论"));
    }
}
