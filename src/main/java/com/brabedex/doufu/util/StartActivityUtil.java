/*
 * Routes taps on users, album slots, novels and home banners to the screens that show them, either
 * by building an Intent directly or by delegating to a screen's own starter or a service. String
 * type codes on the beans are turned into ints through DiaobaoUtil.String2Int and fields are
 * copied into extras. bannerOnclick is the central dispatcher and reuses albumsOnclick and
 * novelOnclick for some banner kinds. Login and self-profile checks go through the AccountService
 * singleton.
 */
package com.brabedex.doufu.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.bean.UserBean;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.services.CpService;
import com.brabedex.doufu.services.PersonalNoteService;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.AnswerStarActivity;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.EasyBrowseActivity;
import com.brabedex.doufu.ui.activity.NewAlbumsActivity;
import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import java.util.HashMap;

public class StartActivityUtil {

    /**
     * 处理 跳转至个人详情
     *
     * @param userBean
     * @param context
     */
    public static void startUserActivity(UserBean userBean, Context context) {
        // userBean must be non-null; only its id is used, so the self-check of the String overload
        // still applies.
        startUserActivity(userBean.getUserId(), context);
    }

    /**
     * 处理 跳转至个人详情
     *
     * @param userId
     * @param context
     */
    public static void startUserActivity(String userId, Context context) {
        // Calling equals on userId means a null id throws; when it matches the signed-in user's
        // uid nothing opens, so tapping your own avatar does nothing.
        if (!userId.equals(AccountService.getInstance().getUserUid())) {
            UserDetailActivity.Companion.startActivity(context, userId);
        }
    }

    /**
     * 点击推荐位item跳转至相应的Activity
     */
    public static void albumsOnclick(Context context, AlbumsBean albumsBean) {
        if (albumsBean == null) {
            return;
        }
        int type = DiaobaoUtil.String2Int(albumsBean.getType());
        Intent intent = new Intent(context, NewAlbumsActivity.class);
        intent.putExtra("URL", albumsBean.getUrl());
        intent.putExtra("type", type);
        intent.putExtra("name", albumsBean.getName());
        // rank_flag comes from the bean here; the overload below sets it from its own argument
        // instead.
        intent.putExtra("rank_flag", albumsBean.isRank_flag());
        context.startActivity(intent);
    }

    /**
     * 点击推荐位item跳转至相应的Activity
     */
    public static void albumsOnclick(Context context, AlbumsBean albumsBean, boolean nowShowTitle) {
        if (albumsBean == null) {
            return;
        }
        int type = DiaobaoUtil.String2Int(albumsBean.getType());
        Intent intent = new Intent(context, NewAlbumsActivity.class);
        intent.putExtra("URL", albumsBean.getUrl());
        intent.putExtra("type", type);
        intent.putExtra("name", albumsBean.getName());
        // Same extras as the two-argument version, except that rank_flag takes nowShowTitle and
        // albumsBean.isRank_flag() is not read.
        intent.putExtra("rank_flag", nowShowTitle);
        context.startActivity(intent);
    }

    /**
     * 小说详情
     */
    public static void novelOnclick(Context context, String id) {
        // FLAG_ACTIVITY_NEW_TASK lets the screen start even when context is not an Activity.
        NovelDetailsActivity.Companion.startActivity(context, id, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * 点击头像进入其他用户的个人主页
     */
    public static void enterOtherPersonalCenter(Context context, String userId) {
        // Unlike startUserActivity, the self-check goes through isUserSelf and the screen is
        // started with FLAG_ACTIVITY_NEW_TASK.
        if (AccountService.getInstance().isUserSelf(userId)) {
            return;
        }
        UserDetailActivity.Companion.startActivity(context, userId, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * 启动跳转
     *
     * @param context
     * @param bannerBean
     */
    public static void bannerOnclick(Context context, DFHomeBannerBean bannerBean) {
        if (bannerBean == null) {
            return;
        }
        // One Intent is created up front; each branch that uses it sets its own class and extras,
        // and branches that delegate elsewhere leave it unused.
        Intent intent = new Intent();
        // object_type picks the target: for example a banner whose object_type is "27" or "54"
        // opens EasyBrowseActivity with its url and title, and a value with no case goes to
        // default.
        int object_type = DiaobaoUtil.String2Int(bannerBean.getObject_type());
        switch (object_type) {
            case 24:
                String url = bannerBean.getUrl();
                String title = bannerBean.getTitle();
                intent.setClass(context, BrowseActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case 5:
                // For object_type 5 a second code, topic_type, picks the target; a topic_type
                // other than 18, 29 or 19 opens nothing.
                int type = DiaobaoUtil.String2Int(bannerBean.getTopic_type());
                switch (type) {
                    case 18:
                        novelOnclick(context, bannerBean.getId());
                        break;
                    case 29:
                        // Opening albums from a banner needs a signed-in user, otherwise the login
                        // flow starts instead; no rank_flag extra is set here, unlike
                        // albumsOnclick.
                        if (AccountService.getInstance().isLogin()) {
                            int type1 = DiaobaoUtil.String2Int(bannerBean.getType());
                            intent.setClass(context, NewAlbumsActivity.class);
                            intent.putExtra("URL", bannerBean.getUrl());
                            intent.putExtra("type", type1);
                            intent.putExtra("name", bannerBean.getName());
                            context.startActivity(intent);
                        } else {
                            AccountService.getInstance().jumpToLogin();
                        }
                        break;
                    case 19:
                        if (AccountService.getInstance().isLogin()) {
                            intent.setClass(context, AnswerStarActivity.class);
                            context.startActivity(intent);
                        } else {
                            AccountService.getInstance().jumpToLogin();
                        }
                        break;
                }
                break;
            // Behaves exactly like topic_type 19 under case 5: a login-gated AnswerStarActivity
            // with no extras.
            case 19:
                if (AccountService.getInstance().isLogin()) {
                    intent.setClass(context, AnswerStarActivity.class);
                    context.startActivity(intent);
                } else {
                    AccountService.getInstance().jumpToLogin();
                }
                break;
            case 39:
                // Builds a throwaway AlbumsBean so albumsOnclick supplies the extras; the banner
                // title becomes the album name and rank_flag keeps the bean's default.
                AlbumsBean albumsBean = new AlbumsBean();
                albumsBean.setType(bannerBean.getType());
                albumsBean.setName(bannerBean.getTitle());
                albumsBean.setUrl(bannerBean.getUrl());
                StartActivityUtil.albumsOnclick(context, albumsBean);
                break;
            case 27:
            case 54:
                intent.setClass(context, EasyBrowseActivity.class);
                intent.putExtra("URL", bannerBean.getUrl());
                intent.putExtra("title", bannerBean.getTitle());
                context.startActivity(intent);
                break;
            // Default is written before cases 18 to 38, but Java still matches those labels first;
            // it runs only for unlisted codes, and its break keeps it from falling into case 18.
            default:
                String url2 = bannerBean.getUrl();
                // An empty url falls back to banner_link; if both are empty, or the link has no
                // /weex/ segment, nothing is opened.
                if (TextUtils.isEmpty(url2)) url2 = bannerBean.getBanner_link();
                if (!TextUtils.isEmpty(url2) && url2.contains("/weex/")) {
                    // Only this reader script has its query unpacked into parameters; every other
                    // weex link is passed through whole.
                    if (url2.contains("vue/speakNovel/read/WWRead.js")) {
                        // split the query string into weex page parameters
                        String[] split = url2.split("\\?");
                        HashMap<String, Object> params = new HashMap<>();
                        // Example: "a/weex/vue/speakNovel/read/WWRead.js?id=7&x" gives url3 as the
                        // part before '?' and params {id="7"}; "x" has no '=' and is dropped.
                        String url3 = split[0];
                        if (split.length > 1) {
                            String query = split[1];
                            String[] strings = query.split("&");
                            for (String s : strings) {
                                String[] split1 = s.split("=");
                                if (split1.length > 1) {
                                    // Values go in as raw strings without URL decoding, and for a
                                    // pair like k=a=b only "a" is stored, since the split yields
                                    // three parts.
                                    params.put(split1[0], split1[1]);
                                }
                            }
                        }
                        // The stored theme is a JSON string; it is parsed into an object before
                        // going into params and, being put last, replaces any themeType taken from
                        // the query.
                        String themeType = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("themeType", WeMediaApplication.applicationContext, "");
                        if (!TextUtils.isEmpty(themeType)) {
                            params.put("themeType", JSON.parse(themeType));
                        }
                        SimpleWeexActivity.startActivity(context, url3, params);
                    } else {
                        SimpleWeexActivity.startActivity(context, url2);
                    }
                }
                break;
            case 18:
                novelOnclick(context, bannerBean.getId());
                break;
            case 41:
            case 42:
            case 43:
                // The raw object_type string is passed on, so the service can tell 41, 42 and 43
                // apart.
                PersonalNoteService.enterPersonalNoteDesActivity(context, bannerBean.getId(), bannerBean.getObject_type());
                break;
            case 45:
                CartoonServices.enterCartoonDes(context, bannerBean.getId());
                break;
            case 38:
                CpService.enterCpDesActivity(context, bannerBean.getId());
                break;
        }
    }
}
