/*
 * Shows one album in the shared container layout: the title comes from the extra "name", and a
 * DoufuContentFragment given the extra "URL" loads the album's novels as MineNovelBean items.
 * Without a URL only the title bar is shown.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineNovelBean;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.fragment.DoufuContentFragment;

/**
 * 专辑 (one album): the works (novels) of the album behind the extra "URL", paged, under the album's name (extra "name").
 */
public class NewAlbumsActivity extends DiaobaoBaseActivity {

    /** request code of the album item list */
    private static final int HANDLE_TYPE_ALBUM_ITEMS = 1045;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_fragment);
        String name = getIntent().getStringExtra("name");
        String url = getIntent().getStringExtra("URL");
        TextView titleName = (TextView) findViewById(R.id.tv_container_titlename);
        titleName.setText(name == null ? "" : name);
        findViewById(R.id.iv_container_help).setVisibility(View.GONE);
        findViewById(R.id.iv_container_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DoufuContentFragment<MineNovelBean> albumFragment = new DoufuContentFragment<>(true);
        // A URL without '?' gets one appended and any other URL is passed unchanged: "/album/7"
        // becomes "/album/7?", while "/album?id=7" stays as it is.
        albumFragment.setArgument("items", MineNovelBean.class, HANDLE_TYPE_ALBUM_ITEMS, url.contains("?") ? url : url + "?");
        getSupportFragmentManager().beginTransaction().add(R.id.frame_container, albumFragment).commit();
    }
}
