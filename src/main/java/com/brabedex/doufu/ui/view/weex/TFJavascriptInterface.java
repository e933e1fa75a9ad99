/*
 * Bridges script in a WebView to native actions: resetting the account and opening login,
 * third-party sharing, an invite popup, opening Weex pages, toasts, returning the user id and
 * opening item detail screens. Page script calls the @JavascriptInterface methods, which Android
 * runs on a WebView background thread. Sharing is therefore handed to a Handler on the
 * constructing thread, and the user id goes back through the WebView's own thread.
 */
package com.brabedex.doufu.ui.view.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brabedex.doufu.event.EventBusCollectUnRead;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.NewPersonalNoteDesActivity;
import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.view.personalcenter.PersonalInviteWindow;
import com.brabedex.doufu.util.ShareUtils;
import com.brabedex.doufu.util.UIUtil;

public class TFJavascriptInterface {

    private Context context;
    private WebView mWebView;
    private final int THIRD_PARTY_SHARE = 7;

    /**
     * A Handler built without a looper binds to the thread that creates this object, so that is
     * the thread where sharing runs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case THIRD_PARTY_SHARE:
                    String url = null;
                    // A null url from script skips sharing without any message.
                    if (msg.obj != null) {
                        url = msg.obj.toString();
                        ShareUtils.thirdPartyShare(context, url, true);
                    }
                    break;
            }
        }
    };

    public TFJavascriptInterface(Context context, WebView webView) {
        this.context = context;
        this.mWebView = webView;
    }

    @JavascriptInterface
    public void login() {
        EventBusCollectUnRead.clearUnRead();// 清除未读消息，点击登录
        AccountService.getInstance().clearAccount();
        AccountService.getInstance().setAccountBack(true);
        AccountService.getInstance().jumpToLogin();
    }


    @JavascriptInterface
    public void thirdPartyShare(String url) {
        Message msg = new Message();
        msg.what = THIRD_PARTY_SHARE;
        msg.obj = url;
        mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void invite() {
        // The constructor's context must be an Activity, or this cast throws ClassCastException.
        new PersonalInviteWindow((Activity) context, 0, null);
    }

    @JavascriptInterface
    public void openWeexPage(String url) {
        SimpleWeexActivity.startActivity(context, url);
    }

    @JavascriptInterface
    public void getUserIdFromNative() {
        // WebView calls must be made on the WebView's thread, hence post. The uid is wrapped in
        // single quotes, so uid 123 runs javascript:getUserId('123').
        mWebView.post(() -> mWebView.loadUrl("javascript:getUserId('" + AccountService.getInstance().getUserUid() + "'" + ")"));
    }

    @JavascriptInterface
    public void toast(String message) {
        UIUtil.toastMessage(context, message);
    }

    /**
     * 通用条目详情跳转方法
     *
     * @param itemId 条目id
     * @param type   条目类型
     */
    @JavascriptInterface
    public void jumpToArticleDes(String itemId, int type) {
        // Types 42, 45 and 18 each open a different screen; type 42 also sends the type as a
        // string, such as "42". Any other type is ignored.
        switch (type) {
            case 42: {
                Intent intent = new Intent(context, NewPersonalNoteDesActivity.class);
                intent.putExtra("article_id", itemId);
                intent.putExtra("object_type", String.valueOf(type));
                context.startActivity(intent);
                break;
            }
            case 45:
                SimpleWeexActivity.startActivity(context, "TFNovel/TFComicDetail.js?id=" + itemId,null);
                break;
            case 18:
                NovelDetailsActivity.Companion.startActivity(context, itemId);
                break;
            default:
                break;
        }
    }
}
