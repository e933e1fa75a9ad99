/*
 * Static helpers that build Intents and start the cartoon screens, keeping nothing between calls.
 * The reading-screen starters go through scanIntent, which sets the cartoon_id, position and
 * is_newstcartoon extras and adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts.
 * clickContentCard and clickMore route by object type and URL, and URLs that isWeexUrl accepts go
 * to SimpleWeexActivity.
 */
package com.brabedex.doufu.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brabedex.doufu.bean.cartoon.CartoonBean;
import com.brabedex.doufu.bean.cartoon.WholeCartoonDetaisBean;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.CartoonEpisodeMenuActivity;
import com.brabedex.doufu.ui.activity.CartoonScanNewActivity;
import com.brabedex.doufu.ui.activity.MoreNovelCategoryActivity;
import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.util.StartActivityUtils;

/**
 * 漫画的页面跳转：详情、阅读(指定话)、目录、内容卡片、更多列表
 */
public class CartoonServices {

    /** 漫画的 object_type */
    public static final int OBJECT_TYPE_CARTOON = 45;

    /**
     * 漫画详情
     */
    public static void enterCartoonDes(Context context, String cartoonId) {
        // No check here: cartoonId is passed on as given, even when null or empty.
        new StartActivityUtils(context, new Intent()).toCartoonDesActivity(cartoonId);
    }

    public static void enterCartoonDes(Context context, CartoonBean bean) {
        // A null bean opens nothing.
        if (bean != null) {
            enterCartoonDes(context, bean.getId());
        }
    }

    /**
     * 阅读漫画：position 为第几话(-1 时读上次读到的)，isNewest 为 true 时读最新一话
     */
    public static void enterCartoonScanNewActivity(Context context, String cartoonId, int position, boolean isNewest) {
        context.startActivity(scanIntent(context, cartoonId, position, isNewest));
    }

    public static void enterCartoonScanNewActivity(Context context, String cartoonId, int position, boolean isNewest, int flags) {
        Intent intent = scanIntent(context, cartoonId, position, isNewest);
        // addFlags keeps any NEW_TASK flag scanIntent set and adds the caller's flags to it.
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    /**
     * 从目录阅读某一话：已取到的漫画详情一并带过去
     */
    public static void enterCartoonScanNewActivity(Context context, WholeCartoonDetaisBean bean, int position) {
        // A null bean or detail gives a null cartoon_id; bean itself still goes in as data, even
        // when null.
        String cartoonId = bean != null && bean.getDetail() != null ? bean.getDetail().getId() : null;
        Intent intent = scanIntent(context, cartoonId, position, false);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    private static Intent scanIntent(Context context, String cartoonId, int position, boolean isNewest) {
        Intent intent = new Intent(context, CartoonScanNewActivity.class);
        intent.putExtra("cartoon_id", cartoonId);
        intent.putExtra("position", position);
        intent.putExtra("is_newstcartoon", isNewest);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as the Application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * 漫画目录
     */
    public static void enterCartoonEpisodeMenu(Context context, WholeCartoonDetaisBean bean) {
        // Unlike scanIntent, this adds no task flag, so the context has to be an Activity or
        // otherwise able to start activities itself.
        Intent intent = new Intent(context, CartoonEpisodeMenuActivity.class);
        intent.putExtra("data", bean);
        // cartoon_id is put only when the detail is present; otherwise the extra is absent rather
        // than null.
        if (bean != null && bean.getDetail() != null) {
            intent.putExtra("cartoon_id", bean.getDetail().getId());
        }
        context.startActivity(intent);
    }

    public static void enterCartoonEpisodeMenu(Context context, String cartoonId) {
        Intent intent = new Intent(context, CartoonEpisodeMenuActivity.class);
        intent.putExtra("cartoon_id", cartoonId);
        context.startActivity(intent);
    }

    /**
     * 点击内容卡片：漫画进详情，带链接的打开链接，其他进小说详情
     */
    public static void clickContentCard(Context context, String id, int objectType, String url, String title) {
        // Cartoon type comes first: objectType 45 opens details by id even when url is set.
        // Otherwise a non-empty url wins over id, and with neither nothing opens.
        if (objectType == OBJECT_TYPE_CARTOON) {
            enterCartoonDes(context, id);
        } else if (!TextUtils.isEmpty(url)) {
            // Weex-looking URLs open in SimpleWeexActivity; others go to BrowseActivity with URL
            // and title extras.
            if (isWeexUrl(url)) {
                SimpleWeexActivity.startActivity(context, url);
            } else {
                Intent intent = new Intent(context, BrowseActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("title", title);
                context.startActivity(intent);
            }
        } else if (!TextUtils.isEmpty(id)) {
            // Passes FLAG_ACTIVITY_NEW_TASK to the details screen's starter whatever the context
            // type.
            NovelDetailsActivity.Companion.startActivity(context, id, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * 漫画的"更多"列表
     */
    public static void clickMore(Context context, String url, String title) {
        // A null or empty url opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isWeexUrl(url)) {
            SimpleWeexActivity.startActivity(context, url);
            return;
        }
        // Non-Weex URLs open the list screen with type DRAW_ALBMUS.
        Intent intent = new Intent(context, MoreNovelCategoryActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("title", title);
        intent.putExtra("type", MoreNovelCategoryActivity.DRAW_ALBMUS);
        context.startActivity(intent);
    }

    public static void clickMore(Context context, String url, String title, int type) {
        clickMore(context, url, title);
    }

    private static boolean isWeexUrl(String url) {
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        return url.contains("/weex/") || path.endsWith(".js");
    }
}
