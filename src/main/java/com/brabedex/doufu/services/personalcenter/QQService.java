/*
 * Signs in to QQ and shares content through the Tencent SDK, kept as one eagerly built instance.
 * The constructor creates the shared Tencent and QQAuth objects and restores any saved token and
 * openid. login() starts the SDK login. On success it saves the token and fetches the profile,
 * then reports the token and openid to an ILoginCallback. The share methods fill a Bundle, first
 * downloading any remote image to the public Downloads folder. They send it through private
 * helpers that post Weex notifications and share statistics.
 */
package com.brabedex.doufu.services.personalcenter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.ShareBeansInfo;
import com.brabedex.doufu.listener.ILoginCallback;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.NotifyUtil;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class QQService {

    /**
     * Built when the class loads, so the constructor runs once and needs
     * WeMediaApplication.applicationContext to be set before the first access.
     */
    private static QQService instance = new QQService();

    /**
     * Replaced on every getUserInfo call that reaches the request step.
     */
    private UserInfo mInfo;
    /**
     * Static, but assigned only in init(); every SDK call in this class goes through this object
     * or mQQAuth.
     */
    private static Tencent mTencent;
    private static QQAuth mQQAuth;

    /**
     * Set when a login starts and cleared only in the login listener's onComplete, onError and
     * onCancel, so a second tap while one is pending just shows a toast.
     */
    private boolean isLogin;

    private QQService() {
        init();
        // A null result skips the restore; both the token and the openid must be stored for
        // initToken to run.
        SharedPreferences preferences = QQTokenKeeper.readAccessToken(WeMediaApplication.applicationContext);
        if (preferences != null) {
            String token = preferences.getString("access_token", null);
            String openId = preferences.getString("openid", null);
            if (token != null && openId != null) {
                initToken(token, openId);
            }
        }
    }

    public static QQService getInstance() {
        return instance;
    }

    /**
     * Loads a token and openid into both SDK objects; the second argument of setAccessToken is
     * always the current time in milliseconds, turned into a string.
     */
    public void initToken(String token, String openId) {
        mTencent.setAccessToken(token, "" + System.currentTimeMillis());
        mTencent.setOpenId(openId);
        mQQAuth.setAccessToken(token, "" + System.currentTimeMillis());
        mQQAuth.setOpenId(WeMediaApplication.applicationContext, openId);
    }

    private void init() {
        // Each object is created only when it is null or has no valid session; in the constructor
        // both fields start null, so both are always created there.
        if (mTencent == null || !mTencent.isSessionValid()) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", WeMediaApplication.applicationContext);
        }
        if (mQQAuth == null || !mQQAuth.isSessionValid()) {
            mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", WeMediaApplication.applicationContext);

        }
    }

    public void login(final Activity context, final ILoginCallback callback) {

        if (isLogin) {
            UIUtil.toastMessage(context, "别点了，QQ正在启动...");
            return;
        }

        // Set before the SDK call so that a second click during launch is rejected by the check
        // above.
        isLogin = true;


        // Ends any valid session first, so the SDK always shows a fresh authorization instead of
        // reusing the old one.
        if (mTencent.isSessionValid()) {
            mTencent.logout(context);
        }

        // The scope is one comma-separated permission list passed straight to the SDK.
        mTencent.login(context, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo", new IUiListener() {

            @Override
            public void onComplete(Object response) {
                TTLog.s("QQ login response received");
                // Relies on the SDK delivering a JSONObject; getUserInfo reads its "openid" and
                // "access_token" keys.
                JSONObject obj = (JSONObject) response;
                doComplete(obj);
                // Runs after the profile request has only been started, so the token is saved even
                // if that request later fails.
                QQTokenKeeper.writeAccessToken(WeMediaApplication.applicationContext, obj);
                isLogin = false;
            }

            protected void doComplete(JSONObject values) {
                UIUtil.toastMessage(context, "QQ授权成功，正在获取用户信息");
                getUserInfo(context, values, callback);

            }

            @Override
            public void onError(UiError e) {
                // On failure the callback gets an empty token and openid with the message as the
                // third argument; on success that argument is the empty string instead.
                callback.token("", "", "QQ登录异常:" + e.errorMessage);
                UIUtil.toastMessage(context, "QQ登录异常:" + e.errorMessage);
                UIUtil.dismissDialog();
                isLogin = false;

            }

            @Override
            public void onCancel() {
                // Cancelling the login also reaches the callback, so the caller can leave its
                // waiting state.
                callback.token("", "", "授权失败，请重新登录");
                UIUtil.dismissDialog();
                isLogin = false;
            }
        });

    }

    /**
     * Copies the openid and token into mQQAuth only when both are non-empty, then fetches the
     * profile only if that session is valid. If it is not valid, nothing is shown and the callback
     * is never called.
     */
    private void getUserInfo(final Activity context, final JSONObject infos, final ILoginCallback callback) {
        String qqOpenId = DiaobaoUtil.getStringFromJSONObject(infos, "openid");
        String qqToken = DiaobaoUtil.getStringFromJSONObject(infos, "access_token");
        if (mQQAuth != null && !TextUtils.isEmpty(qqToken) && !TextUtils.isEmpty(qqOpenId)) {
            mQQAuth.setAccessToken(qqToken, "" + System.currentTimeMillis());
            mQQAuth.setOpenId(WeMediaApplication.applicationContext, qqOpenId);
        }
        if (mQQAuth != null && mQQAuth.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                    UIUtil.dismissDialog();
                    callback.token("", "", "QQ登录异常:" + e.errorMessage);
                }

                @Override
                public void onComplete(final Object response) {
                    UIUtil.dismissDialog();
                    // The profile response is ignored; the callback gets the openid and token from
                    // the login JSON, taken again from the captured infos.
                    String userId = DiaobaoUtil.getStringFromJSONObject(infos, "openid");
                    String token = DiaobaoUtil.getStringFromJSONObject(infos, "access_token");
                    callback.token(token, userId, "");
                }

                @Override
                public void onCancel() {
                    // A cancelled profile request only closes the dialog and leaves the callback
                    // uncalled.
                    UIUtil.dismissDialog();
                }
            };
            UIUtil.showProgressDialog(context);
            mInfo = new UserInfo(context, mQQAuth.getQQToken());
            mInfo.getUserInfo(listener);

        }
    }

    /**
     * A data type of 2 sends an image share (req_type 5) with a local image path. Any other value
     * sends a link share (req_type 1) with title, summary, target URL and image URL.
     */
    public void shareToQQ(final Activity activity, final ShareBeansInfo shareInfo) {
        if (shareInfo == null) return;
        final Bundle params = new Bundle();
        params.putString("appName", "豆花");
        if (shareInfo.getDataType() == 2) {
            params.putInt("req_type", 5);
            // 网络图片先下载到本地，再按本地图片分享
            if (shareInfo.getImagUrl().startsWith("http")) {
                BaseSubscriber<File> subscriber = new BaseSubscriber<File>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(File file) {
                        // params is final and captured, so the downloaded path is added to it
                        // before the share is sent, once the download callback delivers the file.
                        params.putString("imageLocalUrl", file.getPath());
                        shareToQQ(activity, shareInfo, params);
                    }
                };
                // The file is named from the current time in milliseconds plus ".jpg" and saved in
                // the public Downloads directory.
                RxJavaHelper.downloadFile(shareInfo.getImagUrl(), subscriber, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile(), System.currentTimeMillis() + ".jpg");
            } else {
                params.putString("imageLocalUrl", shareInfo.getImagUrl());
                shareToQQ(activity, shareInfo, params);
            }
        } else {
            params.putInt("req_type", 1);
            params.putString("title", shareInfo.getTitle());
            params.putString("summary", shareInfo.getShartText());
            params.putString("share_qq_ext_str", shareInfo.getShartText());
            params.putString("targetUrl", shareInfo.getShareUrl());
            if (!TextUtils.isEmpty(shareInfo.getImagUrl())) {
                params.putString("imageUrl", shareInfo.getImagUrl());
            } else {
                // An empty or null image URL falls back to a fixed default share icon.
                params.putString("imageUrl", "http://share.example/images/icon_share.jpg");
            }
            shareToQQ(activity, shareInfo, params);
        }
    }

    /**
     * Sends the prepared Bundle through the singleton's public shareToQQ and maps the result to
     * Weex notifications when the share is marked for Weex.
     */
    private void shareToQQ(final Activity activity, final ShareBeansInfo info, final Bundle params) {
        QQService.getInstance().shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onError(UiError e) {
                if (info != null && info.isForWeex()) {
                    NotifyUtil.shareNotify("分享失败");
                }
            }

            @Override
            public void onComplete(Object response) {
                if (info != null && info.isForWeex()) {
                    NotifyUtil.shareNotify("分享成功");
                }
                // After a successful share, statistics are sent whenever an id is present, whether
                // or not the share is marked for Weex.
                if (info.getId() != null) {
                    HomeMainServices.shareStatistics(activity, String.valueOf(info.getSocial_type()), info.getObject_type(), info.getId(), info.shareUrl);
                }
            }

            @Override
            public void onCancel() {
                if (info != null && info.isForWeex()) {
                    NotifyUtil.shareNotify("分享取消");
                }
                TTLog.d("tag", "task has been canceled");
            }
        });
    }

    /**
     * A data type of 2 builds the same image share as shareToQQ, adding cflag 1, and sends it
     * through the QQ helper. Any other value sends a link share to the Qzone helper.
     */
    public void shareQQSpace(final Activity activity, final ShareBeansInfo info) {
        if (info == null) return;
        final Bundle params = new Bundle();
        if (info.getDataType() == 2) {
            params.putInt("req_type", 5);
            params.putInt("cflag", 1);
            // 网络图片先下载到本地，再按本地图片分享
            if (info.getImagUrl().startsWith("http")) {
                BaseSubscriber<File> subscriber = new BaseSubscriber<File>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(File file) {
                        params.putString("imageLocalUrl", file.getPath());
                        shareToQQ(activity, info, params);
                    }
                };
                RxJavaHelper.downloadFile(info.getImagUrl(), subscriber, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile(), System.currentTimeMillis() + ".jpg");
            } else {
                params.putString("imageLocalUrl", info.getImagUrl());
                shareToQQ(activity, info, params);
            }
        } else {
            params.putInt("req_type", 1);
            params.putString("title", info.getTitle());
            params.putString("summary", info.getShartText());
            params.putString("targetUrl", info.getShareUrl());
            ArrayList<String> imageUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(info.getImagUrl())) {
                imageUrls.add(info.getImagUrl());
            } else {
                imageUrls.add("http://share.example/images/icon_share.jpg");
            }
            // Here the image goes in as a one-element list under "imageUrl", unlike the single
            // string used by the QQ link share.
            params.putStringArrayList("imageUrl", imageUrls);
            shareToQzone(activity, info, params);
        }
    }

    private void shareToQzone(final Activity activity, final ShareBeansInfo info, Bundle params) {
        QQService.getInstance().shareToQZone(activity, params, new IUiListener() {
            @Override
            public void onError(UiError e) {
                if (info != null && info.isForWeex()) {
                    NotifyUtil.shareNotify("分享失败");
                }
                TTLog.s(e.errorCode + ":::::" + e.errorMessage);
            }

            @Override
            public void onComplete(Object response) {
                // Unlike the QQ helper, statistics are sent only when the share is not marked for
                // Weex.
                if (info != null && info.isForWeex()) {
                    NotifyUtil.shareNotify("分享成功");
                } else {
                    if (info != null && info.getId() != null) {
                        HomeMainServices.shareStatistics(activity, String.valueOf(info.getSocial_type()), info.getObject_type(), info.getId(), info.shareUrl);
                    }
                }
            }

            @Override
            public void onCancel() {
                if (info != null && info.isForWeex()) {
                    NotifyUtil.shareNotify("分享取消");
                }
            }
        });
    }


    /**
     * A pass-through to the shared Tencent object, with no session check.
     */
    public void shareToQQ(Activity activity, Bundle bundle, IUiListener iUiListener) {
        mTencent.shareToQQ(activity, bundle, iUiListener);
    }

    public void shareToQZone(Activity activity, Bundle bundle, IUiListener iUiListener) {
        mTencent.shareToQzone(activity, bundle, iUiListener);
    }


    /**
     * Does nothing, and calls no listener, unless the session is valid and an openid is set.
     */
    public void shareApp(Activity activity, Bundle bundle, IUiListener iUiListener) {
        if (mTencent.isSessionValid()) {
            if (mTencent.getOpenId() != null) {
                mTencent.story(activity, bundle, iUiListener);
            }
        }
    }

    /**
     * Sends an invite only when the Tencent object reports it is ready; only success gives
     * feedback, as a toast.
     */
    public void invite(final Activity activity) {
        if (mTencent.isReady()) {
            Bundle bundle = new Bundle();
            bundle.putString("picurl", "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
            bundle.putString("desc", "超级豆花，进来看看报");
            bundle.putString("act", "进入应用");

            mTencent.invite(activity, bundle, new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    UIUtil.toastMessage(activity, "邀请好友成功");
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(UiError e) {

                }
            });
        }
    }
}
