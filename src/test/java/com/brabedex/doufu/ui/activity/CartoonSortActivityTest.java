package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.util.HttpRequestUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;

import backend.BackendServer;

/**
 * A comic category opens its comic list, which must not repeat items when page 1 is requested
 * twice.
 */
@RunWith(RobolectricTestRunner.class)
public class CartoonSortActivityTest {

    @Rule
    public Backend backend = new Backend();

    /** Fresco is process-wide: leave it uninitialised, as a first start finds it (shutDown keeps its flag). */
    @Test
    public void aComicCategoryOpensItsComicList() throws Exception {
        WeMediaApplication.getInstance().init(); // as after the privacy consent (Fresco for the category images)
        CartoonSortActivity sort = Robolectric.buildActivity(CartoonSortActivity.class).setup().get();
        RecyclerView categories = sort.findViewById(R.id.albmus_gridview);
        assertTrue(Backend.waitUntil(() -> Backend.itemTexts(categories).contains("猫咪漫画")));

        // Position 0, the first category, is bound into a fresh holder and its subject_layout is
        // clicked.
        RecyclerView.ViewHolder category = categories.getAdapter().createViewHolder(categories, categories.getAdapter().getItemViewType(0));
        categories.getAdapter().bindViewHolder(category, 0);
        category.itemView.findViewById(R.id.subject_layout).performClick();
        Intent list = Shadows.shadowOf(sort).getNextStartedActivity();
        // getIntExtra defaults to 0, so 2005 proves the category passed its fragment type.
        assertEquals(2005, list.getIntExtra("FRAGMENTTYPE", 0));

        // a slow network: page 1 stays in flight while the list first lays out, whose load-more asks for page 1 again
        ActivityController<ContainerFragmentActivity> controller = Robolectric.buildActivity(ContainerFragmentActivity.class, list);
        // The server's private store is reached by reflection. Holding its monitor delays the
        // answers, so page 1 stays in flight while the list starts.
        Field store = BackendServer.class.getDeclaredField("store");
        store.setAccessible(true);
        synchronized (store.get(backend.server)) {
            controller.create().start().resume();
            // (the category page's own load-more may still be in flight: wait for this list's page 1 itself)
            String firstPage = list.getStringExtra("URL") + "&last=";
            // Inside the lock, wait until this list's own page 1 request is recorded; otherwise
            // visible() could run before it and the race would not happen.
            assertTrue(Backend.waitUntil(() -> HttpRequestUtil.requests.contains(firstPage)));
            controller.visible();
        }
        RecyclerView items = controller.get().findViewById(R.id.recycler_view_id);
        // An empty request list means nothing is outstanding, so any repeated page 1 has already
        // landed.
        assertTrue(Backend.waitUntil(() -> Backend.itemTexts(items).contains("猫咪侦探事务所") && HttpRequestUtil.requests.isEmpty()));
        // Exactly one copy: a repeated page 1 must not add its items a second time.
        assertEquals(1, Collections.frequency(Backend.itemTexts(items), "猫咪侦探事务所"));
    }
}
