/*
 * Reads a fragment type code, a title, a URL and a cover type from the intent and shows the
 * matching content fragment in frame_container. The title bar shows the title, or is hidden when
 * none is given. Two of the codes add a help icon that opens BrowseActivity on a fixed page.
 * getLoadFragment maps each supported code to a configured fragment, and an unsupported code
 * leaves the container empty.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.bean.PersonalNoteBean;
import com.brabedex.doufu.bean.cartoon.CartoonBean;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.fragment.DoufuContentFragment;
import com.brabedex.doufu.ui.fragment.NovelChildFragments.RankNovelFragment;
import com.brabedex.doufu.ui.fragment.NovelWelfareFragment;

public class ContainerFragmentActivity extends DiaobaoBaseActivity {

    ImageView ivBack;
    TextView tv_titleName;
    ImageView ivHelp;
    RelativeLayout rl_container;
    int coverType;
    /**
     * URL from the intent; setDataWithIntent sets it before calling getLoadFragment, which reads
     * it.
     */
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_fragment);
        // setViews must run first, since setDataWithIntent uses the views it looks up.
        setViews();
        setDataWithIntent();
    }

    private void setViews() {
        rl_container = (RelativeLayout) findViewById(R.id.rl_container);
        ivBack = (ImageView) findViewById(R.id.iv_container_back);
        ivHelp = (ImageView) findViewById(R.id.iv_container_help);
        tv_titleName = (TextView) findViewById(R.id.tv_container_titlename);

    }

    private void setDataWithIntent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String titleName = getIntent().getStringExtra("FRAGMENTTYPENAME");
        url = getIntent().getStringExtra("URL");
        coverType = getIntent().getIntExtra("cover_type", 0);
        // A null or empty title hides the whole rl_container header.
        if (titleName != null && titleName.length() > 0) {
            tv_titleName.setText(titleName);
        } else {
            rl_container.setVisibility(View.GONE);
        }
        int type = getIntent().getIntExtra("FRAGMENTTYPE", 0);
        // Types 1001 and 2002 show the help icon and open BrowseActivity with a fixed URL for
        // each; other types leave the icon as the layout defines it.
        if (1001 == type) {
            ivHelp.setVisibility(View.VISIBLE);
            ivHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ContainerFragmentActivity.this, BrowseActivity.class);
                    intent.putExtra("URL", "http://api.portal.example/index.php/journal/detail?id=49");
                    startActivity(intent);
                }
            });
        } else if (2002 == type) {
            ivHelp.setVisibility(View.VISIBLE);
            ivHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ContainerFragmentActivity.this, BrowseActivity.class);
                    intent.putExtra("URL", "http://api.portal.example/index.php/journal/detail?id=70");
                    startActivity(intent);
                }
            });
        }
        // Each getLoadFragment call builds a new fragment: the first result is only checked for
        // null, and the second is the one committed, replacing whatever frame_container holds.
        if (getLoadFragment(type) != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, getLoadFragment(type)).commit();
        }

    }

    /**
     * Returns a new fragment for a known type code and null for any other, e.g. 9999 gives null.
     * Cases 2001 to 2006 pass the JSON array name, item class, a code and a URL through
     * setArgument, and 2006 also passes coverType.
     */
    private Fragment getLoadFragment(int fragmentType) {
        switch (fragmentType) {
            case 1001:
                return new RankNovelFragment(this.url);
            case 1002:
                return new NovelWelfareFragment(this.url);

            case 2001:
                // 2001 is the only case that uses CartoonLatestFragment, with its column switch,
                // instead of a plain DoufuContentFragment.
                CartoonLatestFragment fragment1 = new CartoonLatestFragment();
                fragment1.setArgument("drawings", PersonalNoteBean.class, 1045, "http://api.reader.example/index.php/journals/drawings?&type=2&size=10");
                return fragment1;

            case 2002:
                DoufuContentFragment fragment2 = new DoufuContentFragment<AlbumsBean>();
                fragment2.setArgument("items", AlbumsBean.class, 1045, "http://api.reader.example/index.php/albums/items?id=355&size=10");

                return fragment2;

            case 2003:
                // Appends "?" every time, whereas 2005 and 2006 append it only when the URL has
                // none: "a/list" becomes "a/list?", and "a/list?id=3" stays as it is.
                DoufuContentFragment<CartoonBean> cartoonFragment = new DoufuContentFragment<>(true);
                cartoonFragment.setArgument("list", CartoonBean.class,
                        1001, url + "?");
                return cartoonFragment;

            case 2004:
                DoufuContentFragment<AlbumsBean> albumFragment = new DoufuContentFragment();
                albumFragment.setArgument("items", AlbumsBean.class,
                        1045, url);
                return albumFragment;

            case 2005:
                DoufuContentFragment<CartoonBean> cartoonFragment1 = new DoufuContentFragment<>(true);
                if (url.contains("?")) {
                    cartoonFragment1.setArgument("list", CartoonBean.class,
                            1001, url);
                } else {
                    cartoonFragment1.setArgument("list", CartoonBean.class,
                            1001, url + "?");
                }
                return cartoonFragment1;

            case 2006:
                DoufuContentFragment<CartoonBean> cartoonFragment2 = new DoufuContentFragment<>(true);
                if (url.contains("?")) {
                    cartoonFragment2.setArgument("comics", CartoonBean.class,
                            1001, url, coverType);
                } else {
                    cartoonFragment2.setArgument("comics", CartoonBean.class,
                            1001, url + "?", coverType);
                }
                return cartoonFragment2;

            default:
                return null;
        }
    }
}
