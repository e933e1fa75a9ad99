/*
 * Follows a book list across two screens. MoreAlbumsActivity loads albums from its URL extra, an
 * album row opens NewAlbumsActivity, and that screen's novel row opens NovelDetailsActivity. Each
 * click goes through a view holder created and bound by hand from the adapter, so the row's
 * handler runs with that position's data even if the row is not laid out.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MoreAlbumsActivityTest {

    @Rule
    public Backend backend = new Backend();

    /** Fresco is process-wide: leave it uninitialised, as a first start finds it (shutDown keeps its flag). */
    @Test
    public void aBookListOpensItsAlbumWhoseNovelOpensItsDetail() {
        WeMediaApplication.getInstance().init(); // as after the privacy consent (Fresco for the album covers)
        // as the channel entrance "书单" opens it (toNovelBookListActivity)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreAlbumsActivity.class)
                .putExtra("URL", "http://api.novelapp.example/index.php/albums/items?id=355?").putExtra("type", 1).putExtra("title", "书单");
        // The intent carries the same URL, type and title extras the channel entrance sets, so the
        // screen loads that list's albums.
        MoreAlbumsActivity books = Robolectric.buildActivity(MoreAlbumsActivity.class, intent).setup().get();
        RecyclerView albums = books.findViewById(R.id.albmus_gridview);
        assertTrue(Backend.waitUntil(() -> Backend.itemTexts(albums).contains("冬夜书单")));

        // The title's index among the item texts is used as the adapter position of the album row.
        int index = Backend.itemTexts(albums).indexOf("冬夜书单");
        // The holder is created for that position's view type, then bound, so its click refers to
        // the 冬夜书单 album.
        RecyclerView.ViewHolder album = albums.getAdapter().createViewHolder(albums, albums.getAdapter().getItemViewType(index));
        albums.getAdapter().bindViewHolder(album, index);
        album.itemView.findViewById(R.id.subject_layout).performClick();
        Intent opened = Shadows.shadowOf(books).getNextStartedActivity();
        assertEquals(NewAlbumsActivity.class.getName(), opened.getComponent().getClassName());

        // The started intent is passed on unchanged, so the album screen gets the extras the album
        // row put in.
        NewAlbumsActivity albumScreen = Robolectric.buildActivity(NewAlbumsActivity.class, opened).setup().get();
        RecyclerView works = albumScreen.findViewById(R.id.recycler_view_id);
        assertTrue(Backend.waitUntil(() -> Backend.itemTexts(works).contains("晚风便利店")));
        // Position 0 is bound without checking which work it holds. Only the class of the activity
        // it starts is asserted.
        RecyclerView.ViewHolder novel = works.getAdapter().createViewHolder(works, works.getAdapter().getItemViewType(0));
        works.getAdapter().bindViewHolder(novel, 0);
        novel.itemView.findViewById(R.id.lay).performClick();
        Intent detail = Shadows.shadowOf(albumScreen).getNextStartedActivity();
        assertEquals(NovelDetailsActivity.class.getName(), detail.getComponent().getClassName());
    }
}
