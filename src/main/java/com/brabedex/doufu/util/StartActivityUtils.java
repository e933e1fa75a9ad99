/*
 * Wraps one Context and one Intent so callers can open a fixed set of screens by name. Each
 * to...Activity method points the shared Intent at a different Activity class with setClass and
 * starts it, so any extras or flags the caller put on the Intent travel to whichever screen is
 * opened, and repeated calls on one instance reuse that same Intent. toCartoonDesActivity ignores
 * the Intent and opens a weex page instead.
 */
package com.brabedex.doufu.util;

import android.content.Context;
import android.content.Intent;

import com.brabedex.doufu.ui.activity.CPRankListActivity;
import com.brabedex.doufu.ui.activity.ContainerFragmentActivity;
import com.brabedex.doufu.ui.activity.DFHistoryActivity;
import com.brabedex.doufu.ui.activity.DFRssActivity;
import com.brabedex.doufu.ui.activity.MoreAlbumsActivity;
import com.brabedex.doufu.ui.activity.MoreNovel2Activity;
import com.brabedex.doufu.ui.activity.MoreNovelShowActivity;
import com.brabedex.doufu.ui.activity.NovelCategoryActivity;
import com.brabedex.doufu.ui.activity.OfflineWXActivity;
import com.brabedex.doufu.ui.activity.SquareActivity;
import com.brabedex.doufu.ui.activity.weex.DFBuyBookActivity;
import com.brabedex.doufu.ui.activity.weex.MoreNovelWeexActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;

/**
 * 启动一些固定activity
 *
 */
public class StartActivityUtils {
    Context context;
    /**
     * Never null after construction: a missing Intent is replaced by an empty one so setClass can
     * always be called.
     */
    Intent intent;

    public StartActivityUtils(Context context, Intent intent) {
        this.context = context;
        if (intent == null) {
            this.intent = new Intent();
        } else {
            this.intent = intent;
        }
    }

    /**
     * rss订阅
     */
    public void toRssActivity() {
        // setClass overwrites any component already on the Intent but keeps its extras and flags.
        intent.setClass(context, DFRssActivity.class);
        context.startActivity(intent);
    }

    /**
     * 离线阅读
     */
    public void toOfflineActivity() {
        intent.setClass(context, OfflineWXActivity.class);
        context.startActivity(intent);
    }

    /**
     * 小说书架
     */
    public void toHistoryActivity() {
        intent.setClass(context, DFHistoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * 漫画我的购买
     */
    public void toMyBuyBookActivity() {
        intent.setClass(context, DFBuyBookActivity.class);
        context.startActivity(intent);
    }

    /**
     * 小说排行榜
     */
    public void toNovelMoreActivity() {
        intent.setClass(context, MoreNovel2Activity.class);
        context.startActivity(intent);
    }

    /**
     * 小说排行榜
     */
    public void toNovelMoreWeexActivity() {
        intent.setClass(context, MoreNovelWeexActivity.class);
        context.startActivity(intent);
    }

    /**
     * 单行漫画详情
     */
    public void toCartoonDesActivity(String id) {
        // The id is concatenated into the page path unencoded and no params map is passed, so the
        // caller's Intent and its extras play no part here.
        SimpleWeexActivity.startActivity(context, "TFNovel/TFComicDetail.js?id=" + id, null);
    }

    /**
     * 广场
     */
    public void toSquareActivity() {
        intent.setClass(context, SquareActivity.class);
        context.startActivity(intent);
    }

    /**
     * 小说分类
     */
    public void toNovelSortActivity() {
        intent.setClass(context, NovelCategoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * 小说书单
     */
    public void toNovelBookListActivity() {
        intent.setClass(context, MoreAlbumsActivity.class);
        context.startActivity(intent);
    }

    /**
     * cp榜单
     */
    public void toCpRankActivity() {
        intent.setClass(context, CPRankListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 单行漫画分类详情
     */
    public void toCarttonSortDesActivity() {
        // ContainerFragmentActivity receives only what the caller put on the Intent; this method
        // adds nothing to choose its content.
        intent.setClass(context, ContainerFragmentActivity.class);
        context.startActivity(intent);
    }

    /**
     * 小说分类 详情
     */
    public void toMoreNovelCategoryAcitivity() {
        intent.setClass(context, MoreNovelShowActivity.class);
        context.startActivity(intent);
    }
}
