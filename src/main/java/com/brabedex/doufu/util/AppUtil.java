/*
 * Provides a one-shot spin of an ImageView, a connectivity check, and a dispatcher that turns a
 * tapped home banner into navigation. intentBanner reads object_type, and for type 5 also
 * topic_type, as integers through DiaobaoUtil.String2Int. It then either starts an activity with a
 * fresh Intent carrying URL and title extras, or hands off to a service or StartActivityUtil
 * helper. Some targets need login, checked through AccountService, which otherwise sends the user
 * to the login flow.
 */
package com.brabedex.doufu.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.services.CpService;
import com.brabedex.doufu.services.PersonalNoteService;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.AnswerStarActivity;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.EasyBrowseActivity;
import com.brabedex.doufu.ui.activity.NewAlbumsActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;

public class AppUtil {
    /**
     * view旋转动画
     */
    public static void ratateImageView(ImageView view) {
        // Turns the view one full circle, 0→360°, about its centre in 500 ms. There is no repeat
        // or fill-after, so the view ends where it started.
        Animation a = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setDuration(500);
        view.startAnimation(a);
    }
    /**
     * 检测网络是否连接
     */
    public static boolean IsNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        if (!info.isConnected()) {
            return false;
        }
        if (!info.isAvailable()) {
            return false;
        }
        return true;
    }

    /**
     * 点击banner跳转
     */
    public static void intentBanner(Context context, DFHomeBannerBean bean) {
        Intent intent = new Intent();

        switch (DiaobaoUtil.String2Int(bean.getObject_type())) {
            case 5:// 数值为5时，对应topic_type
                // A type-5 banner whose topic type is not 18, 19 or 29 does nothing.
                switch (DiaobaoUtil.String2Int(bean.getTopic_type())) {
                    case 18:
                        StartActivityUtil.novelOnclick(context, bean.getId());
                        break;
                    case 19:
                        if (AccountService.getInstance().isLogin()) {
                            intent.setClass(context, AnswerStarActivity.class);
                            context.startActivity(intent);
                        } else {
                            AccountService.getInstance().jumpToLogin();
                        }
                        break;
                    case 29:
                        if (AccountService.getInstance().isLogin()) {
                            // type is converted with String2Int and put as an int extra, while URL
                            // and name go in as strings.
                            int type = DiaobaoUtil.String2Int(bean.getType());
                            intent.setClass(context, NewAlbumsActivity.class);
                            intent.putExtra("URL", bean.getUrl());
                            intent.putExtra("type", type);
                            intent.putExtra("name", bean.getName());
                            context.startActivity(intent);
                        } else {
                            AccountService.getInstance().jumpToLogin();
                        }
                        break;
                }
                break;

            case 18:
                StartActivityUtil.novelOnclick(context, bean.getId());
                break;

            case 19:
                if (AccountService.getInstance().isLogin()) {
                    intent.setClass(context, AnswerStarActivity.class);
                    context.startActivity(intent);
                } else {
                    AccountService.getInstance().jumpToLogin();
                }
                break;

            // Types 41 to 43 share one handler, which also receives the raw object_type string.
            case 41:
            case 42:
            case 43:
                PersonalNoteService.enterPersonalNoteDesActivity(context, bean.getId(), bean.getObject_type());
                break;

            case 45:
                CartoonServices.enterCartoonDes(context, bean.getId());
                break;

            // Type 24 opens BrowseActivity, while types 27 and 54 open EasyBrowseActivity with the
            // same URL and title extras.
            case 24:
                String URL = bean.getUrl();
                String title = bean.getTitle();
                intent.setClass(context, BrowseActivity.class);
                intent.putExtra("URL", URL);
                intent.putExtra("title", title);
                context.startActivity(intent);

                break;
            case 64:
                SimpleWeexActivity.startActivity(context, bean.getUrl());
                break;
            case 27:
                intent.setClass(context, EasyBrowseActivity.class);
                intent.putExtra("URL", bean.getUrl());
                intent.putExtra("title", bean.getTitle());
                context.startActivity(intent);
                break;
            case 38:
                CpService.enterCpDesActivity(context, bean.getId());
                break;
            case 39:
                // Fills an AlbumsBean from the banner for albumsOnclick; the banner's title
                // becomes the album name.
                AlbumsBean albumsBean = new AlbumsBean(); //创建一个专辑bean，以跳转到专辑类型
                albumsBean.setType(bean.getType());
                albumsBean.setName(bean.getTitle());
                albumsBean.setUrl(bean.getUrl());
                StartActivityUtil.albumsOnclick(context, albumsBean);// 跳转
                break;
            case 54:
                intent.setClass(context, EasyBrowseActivity.class);
                intent.putExtra("URL", bean.getUrl());
                intent.putExtra("title", bean.getTitle());
                context.startActivity(intent);
                break;
            default:
                // Opens SimpleWeexActivity only when the URL contains "/weex/"; any other URL is
                // ignored.
                if (bean != null && !TextUtils.isEmpty(bean.getUrl()) && bean.getUrl().contains("/weex/")) {
                    SimpleWeexActivity.startActivity(context, bean.getUrl());
                }
                break;
        }
    }
}
