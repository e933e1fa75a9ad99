/*
 * Opens the member zone for a signed-in user and checks two of its list blocks. The first block
 * must show the privilege heading and an active membership state. The second must show the
 * free-reading shelf with a novel. The test then measures the blocks at phone width to check touch
 * sizes of at least 48dp, for each privilege item's lay view and for the claim-ticket button.
 * Finally it taps that button and expects a success toast. findRecycler finds the first
 * RecyclerView with an adapter inside a block, depth first.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserMemberActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void theVipZoneShowsTheStateAndBlocksAndGivesAFreeTicket() throws Exception {
        backend.signIn("13800000002", "author123");
        UserMemberActivity member = Robolectric.buildActivity(UserMemberActivity.class).setup().get();
        ListView blocks = member.findViewById(R.id.fragment_dfnovel_list);
        List<View> views = new ArrayList<>();
        // Only rows holding a tvTitle view are kept, and the wait ends when exactly two are found;
        // views is cleared on each pass so repeated polls don't pile up duplicates. The wait's
        // result is not asserted, so if it never holds the get calls below fail instead.
        Backend.waitUntil(() -> {
            views.clear();
            ListAdapter adapter = blocks.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, blocks);
                if (view.findViewById(R.id.tvTitle) != null) {
                    views.add(view);
                }
            }
            return views.size() == 2;
        });

        List<String> privilege = Backend.texts(views.get(0));
        assertTrue(privilege.toString(), privilege.contains("会员特权") && privilege.contains("会员生效中"));
        List<String> free = Backend.texts(views.get(1));
        assertTrue(free.toString(), free.contains("会员免费读"));

        RecyclerView novels = findRecycler(views.get(1));
        assertTrue(Backend.itemTexts(novels).toString(), Backend.itemTexts(novels).contains("雪落长安"));
        // Creating and binding position 0 by hand gives a bound first item whose itemView can be
        // measured and clicked without the RecyclerView laying it out.
        RecyclerView.ViewHolder first = novels.getAdapter().createViewHolder(novels, novels.getAdapter().getItemViewType(0));
        novels.getAdapter().bindViewHolder(first, 0);
        // at phone width: the privileges and the 领取 button have room to be tapped
        float density = member.getResources().getDisplayMetrics().density;
        View privileges = views.get(0);
        // The block is measured at exactly 360dp wide with free height, then laid out;
        // RecyclerView adds its child views during layout, so without this the loop below would
        // have nothing to check.
        privileges.measure(View.MeasureSpec.makeMeasureSpec((int) (360 * density), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        privileges.layout(0, 0, privileges.getMeasuredWidth(), privileges.getMeasuredHeight());
        RecyclerView items = findRecycler(privileges);
        assertTrue(items.getChildCount() > 1);
        for (int i = 0; i < items.getChildCount(); i++) {
            // 48 * density turns 48dp into pixels: at density 2 each lay view must be at least 96
            // px wide; the message lists the item's texts to show which one failed.
            assertTrue(Backend.texts(items.getChildAt(i)).toString(), items.getChildAt(i).findViewById(R.id.lay).getWidth() >= 48 * density);
        }
        // The item is given 90dp of width; measuring alone is enough because only the button's
        // measured height is checked.
        first.itemView.measure(View.MeasureSpec.makeMeasureSpec((int) (90 * density), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(first.itemView.findViewById(R.id.tvGetTicket).getMeasuredHeight() >= 48 * density);
        first.itemView.findViewById(R.id.tvGetTicket).performClick();
        // Waiting until any toast exists and then asserting its text tells a missing toast apart
        // from a wrong message.
        Backend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches depth first with children in index order; a RecyclerView without an adapter is
     * skipped but its children are still searched, and null comes back when nothing matches.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
