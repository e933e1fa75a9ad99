/*
 * Share screen for Sina Weibo. onCreate registers the app with the Weibo SDK and, only on a fresh
 * start, builds a message from the intent and hands it to the SDK. The SDK's answer arrives
 * through onActivityResult and doResultIntent, which calls one of the three WbShareCallback
 * methods; each one shows a toast, sets the activity result and finishes.
 */
package com.brabedex.doufu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.brabedex.doufu.bean.ShareBeansInfo;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.File;

/**
 * Shares to Sina Weibo through the Weibo SDK (the Weibo app, or its web page when the app is missing) and closes
 * with the outcome. Extras: "shareInfo" (ShareBeansInfo: text, link, local picture), or "content" (plain text);
 * "imgPath" (a picture file).
 */
public class SinaWeiboActivity extends DiaobaoBaseActivity implements WbShareCallback {

    // the Weibo registration of WeMediaApplication.initWeiboSdk()
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String WEIBO_REDIRECT_URL = "http://www.app-callback.example";
    private static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,"
            + "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    private IWBAPI wbApi;

    /**
     * share() reads the info back with getSerializableExtra, so it travels in the intent as a
     * Serializable.
     */
    public static void shareToWeibo(Context context, ShareBeansInfo shareInfo) {
        Intent intent = new Intent(context, SinaWeiboActivity.class);
        intent.putExtra("flag", shareInfo.getFlag());
        intent.putExtra("shareInfo", shareInfo);
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wbApi = WBAPIFactory.createWBAPI(this);
        wbApi.registerApp(this, new AuthInfo(this, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, WEIBO_SCOPE));
        // After a configuration change or restore the share is already under way, so it is not
        // sent a second time.
        if (savedInstanceState == null) {
            share();
        }
    }

    private void share() {
        ShareBeansInfo shareInfo = (ShareBeansInfo) getIntent().getSerializableExtra("shareInfo");
        String text;
        String imagePath = getIntent().getStringExtra("imgPath");
        if (shareInfo != null) {
            // Uses the share text when it has one, otherwise the title and link joined by
            // joinText; for example, title "A" with link "B" gives "A B".
            text = !TextUtils.isEmpty(shareInfo.getShartText())
                    ? shareInfo.getShartText()
                    : joinText(shareInfo.getTitle(), shareInfo.getShareUrl());
            // An explicit "imgPath" extra takes priority over the picture of the share info.
            if (TextUtils.isEmpty(imagePath)) {
                imagePath = shareInfo.getImagUrl();
            }
        } else {
            text = getIntent().getStringExtra("content");
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // A missing text is sent as an empty string rather than null.
        textObject.text = text == null ? "" : text;
        message.textObject = textObject;
        // A picture is attached only when the path names an existing regular file; a web address
        // or an absent file leaves the message text-only.
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).isFile()) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageData(BitmapFactory.decodeFile(imagePath));
            message.imageObject = imageObject;
        }
        wbApi.shareMessage(this, message, false);
    }

    /**
     * Joins title and link with one space and drops empty parts: ("A", "") gives "A", ("", "B")
     * gives "B", and both empty give "".
     */
    private static String joinText(String title, String url) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            builder.append(title);
        }
        if (!TextUtils.isEmpty(url)) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(url);
        }
        return builder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK reads the share outcome from the returned intent and calls onComplete, onError
        // or onCancel on this activity.
        wbApi.doResultIntent(data, this);
    }

    @Override
    public void onComplete() {
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
        // The caller sees RESULT_OK only here; error and cancel both report RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCancel() {
        Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
