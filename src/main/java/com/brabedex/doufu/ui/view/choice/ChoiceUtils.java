/*
 * Static helpers shared by the featured cards. They cover size maths for four-column cover images,
 * image loading, navigation for banners, novels, tags and "more" links, and analytics logging.
 * None of the methods keeps state. The navigation methods start activities from the context they
 * are given.
 */
package com.brabedex.doufu.ui.view.choice;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.choice.BannerModel;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.EasyBrowseActivity;
import com.brabedex.doufu.ui.activity.NewAlbumsActivity;
import com.brabedex.doufu.ui.activity.NovelCopyRightActivity;
import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.StartActivityUtils;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.TagsUtil;

import java.util.HashMap;

public class ChoiceUtils {

    /**
     * A cover image is one column minus 12 dp. For example, if the screen is 1080 px wide and
     * dip2px(12) gives 36, the column is 261 and the image is 225.
     */
    public static int getPicWidth(final Context context) {
        return getLayWidth(context) - ScreenUtil.dip2px(context, 12);
    }

    /**
     * Splits the screen width, less 12 dp, into four columns, using integer division.
     */
    public static int getLayWidth(final Context context) {
        return (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 12)) / 4;
    }

    /**
     * Height is the image width times 1.33, truncated. With a 225 px width this gives 299.25, so
     * 299.
     */
    public static int getHeight(final Context context) {
        return (int) ((ChoiceUtils.getPicWidth(context)) * 1.33);
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        GlideUtil.displayRoundImage(context, imageView, url, 3, R.drawable.img_default_loading_l);
    }

    /**
     * A null banner does nothing. Otherwise the activity to open is chosen by banner type.
     */
    public static void clickBanner(Context context, BannerModel bannerModel, String title) {
        if (bannerModel == null) {
            return;
        }
        Intent intent = new Intent();
        // Types 4001 and 4002 pass the link as URL and the title as title; 4003 passes the title
        // under name. Type 69 ignores the link. Type 4080 and every unknown type open the link in
        // a weex page.
        switch (bannerModel.getBanner_type()) {
            case 4001:
                intent.setClass(context, BrowseActivity.class);
                intent.putExtra("URL", bannerModel.getBanner_link());
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case 4002:
                intent.setClass(context, EasyBrowseActivity.class);
                intent.putExtra("URL", bannerModel.getBanner_link());
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case 4003:
                intent.setClass(context, NewAlbumsActivity.class);
                intent.putExtra("URL", bannerModel.getBanner_link());
                intent.putExtra("name", title);
                context.startActivity(intent);
                break;
            case 69://抄袭版权
                NovelCopyRightActivity.Companion.startActivity(context);
                break;
            case 4080: //weex新页面
                SimpleWeexActivity.startActivity(context, bannerModel.getBanner_link());
                break;
            default:
                SimpleWeexActivity.startActivity(context, bannerModel.getBanner_link());
                break;
        }
    }

    /**
     * The id is sent twice, once as a string under articleid and once as an int under id.
     */
    public static void jumpToNovelDetail(Context context, int id) {
        Intent intent = new Intent();
        intent.putExtra("articleid", String
                .valueOf(id));
        // NEW_TASK lets this start from a context that is not an Activity, such as an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        intent.setClass(context,
                NovelDetailsActivity.class);
        context.startActivity(intent);
    }

    public static void jumpTagDetail(Context context, String name) {
        TagsUtil.openWeexTagActivity(context, name, 18, "");
    }

    /**
     * URLs containing /weex/ open directly in a weex page; every other URL, including null, goes
     * to CartoonServices.clickMore.
     */
    public static void jumpToMoreComic(Context context, String title, String url) {
        if (url != null && url.contains("/weex/")) {
            SimpleWeexActivity.startActivity(context, url);
        } else {
            CartoonServices.clickMore(context, url, title, 1);
        }
    }

    /**
     * URLs containing /weex/ open in a weex page. Otherwise the URL, the title and an IS_FROMHOME
     * flag of true are passed to the novel-more screen.
     */
    public static void jumpToMoreNovel(Context context, String title, String url) {
        if (url != null && url.contains("/weex/")) {
            SimpleWeexActivity.startActivity(context, url);
        } else {
            Intent intent = new Intent();
            intent.putExtra("URL", url);
            intent.putExtra("IS_FROMHOME", true);
            intent.putExtra("title", title);
            StartActivityUtils startActivityUtils = new StartActivityUtils(context, intent);
            startActivityUtils.toNovelMoreActivity();
        }
    }

    /**
     * eventBean must not be null, because its getters are called directly. Position, card type and
     * more type are turned into strings, the title is added as is, and the map is sent under
     * eventName.
     */
    public static void addEvent(Context context, String eventName, EventBean eventBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("position", String.valueOf(eventBean.getPosition()));
        map.put("cardType", String.valueOf(eventBean.getCardType()));
        map.put("moreType", String.valueOf(eventBean.getMoreType()));
        map.put("title", eventBean.getTitle());
        TMAnalysis.event(context, eventName, map);
    }

}
