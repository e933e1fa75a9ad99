/*
 * Shows a full-screen share sheet whose grid of targets dispatches one share of a single
 * ShareBeansInfo to WeChat chat or timeline, QQ, Qzone, a Weibo activity, SMS, email, the
 * clipboard or the system chooser. A grid click dismisses the popup, writes a target-specific
 * download URL and social type onto the shared info, then calls the matching share method. Each
 * share method picks its text by the info's flag (own-app promotion versus answer or article
 * content) and may append a channel query parameter before handing off to the SDK or an Intent.
 * setShareBeans must run before any target other than copy-link is clicked, since those paths
 * dereference shareInfo without a null check. The QQ and Qzone success callbacks report share
 * statistics using the id and share data that setShareBeans guarantees.
 */
package com.brabedex.doufu.ui.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.welrara.douhua.wxapi.WXUtil;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.ShareBeansInfo;
import com.brabedex.doufu.constant.SocialType;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.httputils.HttpUtil;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.services.personalcenter.QQService;
import com.brabedex.doufu.ui.activity.SinaWeiboActivity;
import com.brabedex.doufu.ui.adapter.TTShareAdapter;
import com.brabedex.doufu.util.FetchResourceUtil;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.TextUtil;
import com.brabedex.doufu.util.UIUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePicPopupWindow extends PopupWindow {

    /**
     * Set to 0 by shareToWeixin and to 1 by shareToPengyouquan just before sending. Being public
     * and static, the value outlives this popup and can be read from other classes. qq_share_type
     * is never written in this class.
     */
    public static int wxShareType = 0, qq_share_type = 0;
    private Button mCancel;
    private View mMenuView;
    /**
     * Kept as an Activity rather than a plain Context because shareToSinalWeibo needs
     * startActivityForResult.
     */
    private Activity mContext;
    /**
     * Created and registered in the constructor before the view is built, so it exists before any
     * grid click can reach the WeChat paths.
     */
    private IWXAPI wxAPI;
    private GridView mShareGridView;

    private int flag;
    /**
     * Promotional prefix for own-app shares; the share methods append the current shareUrl and
     * sometimes an @ tag to it.
     */
    private String shareDoufuStr = "海量原创#彩虹##言情##同人#小说漫画免费看，99%的女生都在玩#豆花阅读#下载戳：";
    /**
     * Assigned by setShareBeans and then changed in place by the click handler and the share
     * methods (URL, social type, title, description), so values from one share carry into the next
     * one made through the same object.
     */
    private ShareBeansInfo shareInfo;
    private HttpResponseListener responseLisenter;

    public SharePicPopupWindow(final Activity context) {
        super(context);
        this.mContext = context;

        // Registration happens first so that wxAPI is ready before the grid listener below is
        // attached.
        registerShareServices();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout root's own size params do not apply; the popup
        // size is set explicitly below to fill the screen.
        mMenuView = inflater.inflate(R.layout.dialog_share_layout, null);
        mShareGridView = (GridView) mMenuView
                .findViewById(R.id.dialog_share_layout_gv);
        mCancel = (Button) mMenuView.findViewById(R.id.dialog_share_cancel);
        // The adapter's item positions line up with the TTShareAdapter SHARE_TO_* constants that
        // the item click switch tests.
        mShareGridView.setAdapter(new TTShareAdapter(context));
        // 设置SharePicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SharePicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置SharePicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置SharePicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SharePicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SharePicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Top edge of the visible dialog inside the full-screen content view; because the
                // popup fills the screen, everything above this edge is the dimmed backdrop.
                int height = mMenuView.findViewById(R.id.dialog_share_rootLayout)
                        .getTop();
                int y = (int) event.getY();
                // Only a finger lift above that edge closes the popup: with the top at 800 px,
                // lifting at y = 300 dismisses and lifting at y = 900 does not. Returning true
                // consumes every touch that reaches the container itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });

        mShareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The popup is dismissed before dispatch, so it is already gone when the target
                // app or activity comes up.
                SharePicPopupWindow.this.dismiss();
                switch (position) {
                    case TTShareAdapter.SHARE_TO_SINA_WEIBO:
                        // Each share case first overwrites shareUrl with that target's download
                        // link and records the social type that the QQ callbacks later send with
                        // statistics. The share method may then append a channel parameter to this
                        // fresh URL.
                        shareInfo.shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.brabedex.doufu";
                        shareInfo.setSocial_type(SocialType.WEIBO);
                        shareToSinalWeibo();
                        break;
                    case TTShareAdapter.SHARE_TO_WEIXIN:
                        shareInfo.shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.brabedex.doufu";
                        shareInfo.setSocial_type(SocialType.WEIXIN);
                        shareToWeixin();
                        break;
                    case TTShareAdapter.SHARE_TO_PENGYOUQUAN:
                        shareInfo.shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.brabedex.doufu";
                        shareInfo.setSocial_type(SocialType.PENGYOUQUAN);
                        shareToPengyouquan();
                        break;
                    case TTShareAdapter.SHARE_TO_MESSAGE:
                        shareInfo.shareUrl = "https://api.sharehost.example/apk_rise/down?channel=dx";
                        // SMS is recorded with the numeric social type 100 and email with 106,
                        // rather than SocialType constants.
                        shareInfo.setSocial_type(100);
                        shareToMessage();
                        break;
                    case TTShareAdapter.SHARE_TO_TECENT_QQ:
                        shareInfo.shareUrl = "https://api.sharehost.example/apk_rise/down?channel=qq";
                        shareInfo.setSocial_type(SocialType.QQ);
                        shareQQ();
                        break;
                    case TTShareAdapter.SHARE_TO_TECENT_SPACE:
                        shareInfo.shareUrl = "https://api.sharehost.example/apk_rise/down?channel=qq";
                        shareInfo.setSocial_type(SocialType.QQSPACE);
                        shareQQSpace();
                        break;
                    // Copy-link and system-share leave shareUrl as it is, so they use whatever URL
                    // an earlier share or the caller left on shareInfo.
                    case TTShareAdapter.COPY_THE_SHARE_LINK:
                        copyShareInfo();
                        break;
                    case TTShareAdapter.SHARE_TO_SYSTEM_MORE:
                        shareToSystemMore();
                        break;
                    case TTShareAdapter.SHARE_TO_EMAIL:
                        shareInfo.shareUrl = "https://api.sharehost.example/apk_rise/down?channel=yj";
                        shareInfo.setSocial_type(106);
                        shareToEmail();
                        break;
                    default:
                        break;
                }
            }
        });

        // Turns a server reply into a share id, appends it as share_id and re-dispatches by sub
        // request code. The separator is & when the URL already has a query, so a link ending in
        // channel=qq gains &share_id=42. If "id" is absent, the JSON exception is printed and an
        // empty share_id is appended.
        responseLisenter = new HttpResponseListener() {
            @Override
            public void handleResponse(int requestCode,
                                       HttpResponseObject httpResponseObject) {
                HttpUtil.setOnHandleHttpResponListener(mContext, requestCode,
                        httpResponseObject, new HttpUtil.HandleHttpResponListener() {
                            @Override
                            public void handleRespon(int subRequestCode, JSONObject jsonObj) {
                                String latestShareId = "";
                                try {
                                    latestShareId = jsonObj.getString("id");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (shareInfo.shareUrl.contains("?")) {
                                    shareInfo.shareUrl += "&share_id=" + latestShareId;
                                } else {
                                    shareInfo.shareUrl += "?share_id=" + latestShareId;
                                }
                                // Codes 0 to 7 and 10 each pick a share method; codes 8, 9 and any
                                // other value do nothing after the URL has been extended.
                                switch (subRequestCode) {
                                    case 0:
                                        shareToSinalWeibo();
                                        break;
                                    case 1:
                                        shareToWeixin();
                                        break;
                                    case 2:
                                        shareToPengyouquan();
                                        break;
                                    case 3:
                                        shareToMessage();
                                        break;
                                    case 4:
                                        shareQQ();
                                        break;
                                    case 5:
                                        shareQQSpace();
                                        break;
                                    case 6:
                                        copyShareInfo();
                                        break;
                                    case 7:
                                        shareToSystemMore();
                                        break;
                                    case 10:
                                        shareToEmail();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            }
        };
    }

    private void copyShareInfo() {
        // The toast and the clipboard copy happen only when both shareInfo and its URL exist;
        // otherwise the click has no visible effect.
        if (shareInfo != null && shareInfo.getShareUrl() != null) {
            UIUtil.toastMessage(mContext, "复制链接成功");
            TextUtil.copyString2Clipboard(mContext, shareInfo.getShareUrl());
        }
    }

    private void registerShareServices() {
        // The third argument asks the WeChat SDK to check the app signature when it is created.
        wxAPI = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
        wxAPI.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * When the id or the share data is missing, the passed object is filled in place with id "3"
     * and a HomeTopBean of object type "22". This ensures the QQ and Qzone completion callbacks,
     * which need both values, can report statistics. A null argument throws before anything is
     * stored.
     */
    public void setShareBeans(ShareBeansInfo shareInfo) {
        if (shareInfo.getId() == null || shareInfo.getShareData() == null) {
            HomeTopBean top = new HomeTopBean();
            top.setObject_type("22");
            shareInfo.setId("3");
            shareInfo.setShareData(top);
        }
        this.shareInfo = shareInfo;
    }

    /**
     * 分享到新浪微博
     */
    public void shareToSinalWeibo() {
        // For own-app shares the text is the promo prefix, URL and tag. Answer shares use title,
        // description and the URL with channel=sina. Any other flag sends an empty text.
        String shartText = "";
        switch (shareInfo.getFlag()) {
            case ShareBeansInfo.OWN_SHARE_FLAG:
                shartText = shareDoufuStr + shareInfo.shareUrl + " @豆花创作社区";
                break;
            case ShareBeansInfo.ANSWER_SORCE_SHARE_FLAG:
                shartText = shareInfo.getTitle() + " " + shareInfo.getDescription()
                        + " " + shareChannel(shareInfo.shareUrl, "sina");
                break;
            default:
                break;
        }
        shareInfo.setShartText(shartText);

        // The composed text travels inside shareInfo to SinaWeiboActivity, and request code 0
        // returns the result to the host activity's onActivityResult.
        Intent intent = new Intent(mContext, SinaWeiboActivity.class);
        intent.putExtra("flag", shareInfo.getFlag());
        intent.putExtra("shareInfo", shareInfo);
        mContext.startActivityForResult(intent, 0);
    }

    private void shareToEmail() {
        String extStr = "";
        String subject = "";
        switch (shareInfo.getFlag()) {
            case ShareBeansInfo.OWN_SHARE_FLAG:
                extStr = shareDoufuStr + shareInfo.shareUrl + " @豆花阅读";
                subject = "我发现了一个超级合口味的应用";
                break;
            case ShareBeansInfo.ANSWER_SORCE_SHARE_FLAG:
                subject = shareInfo.getTitle();
                extStr = shareInfo.getDescription() + " " + shareInfo.shareUrl;
                extStr = shareChannel(extStr, "other");
                break;
            default:
                break;
        }
        try {
            // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps; when none is
            // installed, the catch below shows a toast instead of crashing.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, extStr);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(
                    mContext,
                    mContext.getString(R.string.info_email_start_failed),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The only share method that handles AETICLE_SHARE_FLAG, building the text from string
     * resources, the article's author and title, the URL and the app name.
     */
    private void shareToSystemMore() {
        String extStr = "";
        String subject = "";
        switch (shareInfo.getFlag()) {
            case ShareBeansInfo.AETICLE_SHARE_FLAG:
                extStr = mContext
                        .getString(R.string.common_share_tag_prefix_start)
                        + shareInfo.getArticleAuthor() + mContext
                        .getString(R.string.common_share_tag_prefix_end)
                        + "《"
                        + shareInfo.getTitle()
                        + "》 "
                        + mContext
                        .getString(R.string.common_share_tag_prefix_address)
                        + shareInfo.getShareUrl() + " @" + mContext.getString(R.string.app_name);
                subject = mContext.getString(R.string.share_article_title);
                break;
            case ShareBeansInfo.OWN_SHARE_FLAG:
                extStr = shareDoufuStr + shareInfo.shareUrl + " @豆花阅读";
                subject = "我发现了一个超级合口味的应用";
                break;
            case ShareBeansInfo.ANSWER_SORCE_SHARE_FLAG:
                subject = shareInfo.getTitle();
                extStr = shareChannel(shareInfo.getDescription() + " " + shareInfo.shareUrl, "other");
                break;
            default:
                break;
        }
        TTLog.s("ShareTopPopupWindow === " + subject + "==" + extStr);

        // A text/plain ACTION_SEND wrapped in a chooser lets any installed app that accepts text
        // take the share. Unlike SMS and email, there is no ActivityNotFoundException catch here.
        Intent it = new Intent(Intent.ACTION_SEND);
        it.addCategory(Intent.CATEGORY_DEFAULT);
        it.setType("text/plain");
        it.putExtra(Intent.EXTRA_SUBJECT, subject); // 选择的标题
        it.putExtra(Intent.EXTRA_TEXT, extStr); // 分享内容
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(Intent.createChooser(it,
                mContext.getString(R.string.share_title)));
    }

    /**
     * 分享到微信
     */
    private void shareToWeixin() {
        // Only own-app shares carry a thumbnail, taken from the app icon; answer shares send no
        // thumbData.
        Bitmap thumb = null;
        switch (shareInfo.getFlag()) {
            case ShareBeansInfo.OWN_SHARE_FLAG:
                thumb = FetchResourceUtil.fetchBitmap(mContext.getResources(),
                        R.drawable.new_icon);
                shareInfo.setShareUrl(shareInfo.shareUrl);
                shareInfo.setTitle("我正在豆花App追小说漫画哦");
                shareInfo.setDescription("原创彩虹言情同人小说漫画免费看");
                break;
            case ShareBeansInfo.ANSWER_SORCE_SHARE_FLAG:
                // The channel is written back onto the stored URL. The grid click resets shareUrl
                // before each call, but a re-dispatch through the response listener does not, so
                // repeated calls there add another channel parameter.
                shareInfo.setShareUrl(shareChannel(shareInfo.getShareUrl(),
                        "weixin"));
                break;
            default:
                break;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareInfo.getShareUrl();
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = shareInfo.getTitle();
        msg.mediaObject = webpage;
        msg.description = shareInfo.getDescription();
        if (thumb != null) {
            // The bitmap is scaled to 100 by 100 before it is turned into bytes, which keeps the
            // thumbnail payload small.
            thumb = Bitmap.createScaledBitmap(thumb, 100, 100, true);
            msg.thumbData = WXUtil.bmpToByteArray(thumb, true);
        }
        WXTextObject textObj = new WXTextObject();
        textObj.text = shareInfo.getTitle();

        // 发送消息
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // WXSceneSession sends to a chat, and wxShareType 0 records that kind for later readers of
        // the static field.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxShareType = 0;
        // The current time in milliseconds serves as the transaction string that labels this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        wxAPI.sendReq(req);
    }

    private void shareToPengyouquan() {
        // Timeline sharing needs a minimum WeChat API level; below it the user sees a toast and
        // nothing is sent.
        if (wxAPI.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
            Toast.makeText(mContext,
                    R.string.info_share_pengyouquan_version_too_low,
                    Toast.LENGTH_LONG).show();
            return;
        }
        Bitmap thumb = null;
        switch (shareInfo.getFlag()) {
            case ShareBeansInfo.OWN_SHARE_FLAG:
                thumb = FetchResourceUtil.fetchBitmap(mContext.getResources(),
                        R.drawable.new_icon);
                shareInfo.setShareUrl(shareInfo.shareUrl);
                shareInfo.setDescription("【有爱万岁】豆花，女性向创作社区");
                shareInfo.setTitle("豆花App-彩虹言情同人小说漫画免费看");
                break;
            case ShareBeansInfo.ANSWER_SORCE_SHARE_FLAG:
                shareInfo.setShareUrl(shareChannel(shareInfo.getShareUrl(),
                        "pengyouquan"));
                break;
            default:
                break;

        }
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        localWXWebpageObject.webpageUrl = shareInfo.getShareUrl();
        WXMediaMessage localWXMediaMessage = new WXMediaMessage();
        localWXMediaMessage.title = shareInfo.getTitle();
        localWXMediaMessage.mediaObject = localWXWebpageObject;
        localWXMediaMessage.description = shareInfo.getDescription();
        if (thumb != null) {
            thumb = Bitmap.createScaledBitmap(thumb, 100, 100, true);
            localWXMediaMessage.thumbData = WXUtil.bmpToByteArray(thumb, true);
        }
        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        // WXSceneTimeline posts to the timeline, and wxShareType is set to 1 before sending.
        localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
        localReq.transaction = String.valueOf(System.currentTimeMillis());
        localReq.message = localWXMediaMessage;
        wxShareType = 1;
        wxAPI.sendReq(localReq);
    }

    private void shareToMessage() {
        String smsText = "";
        switch (shareInfo.getFlag()) {
            case ShareBeansInfo.OWN_SHARE_FLAG:
                smsText = "您的好友邀请您下载【豆花，女性向创作社区】官网下载：" + shareInfo.shareUrl;
                break;
            case ShareBeansInfo.ANSWER_SORCE_SHARE_FLAG:
                smsText = shareInfo.getTitle() + ": " + shareInfo.getDescription()
                        + " " + shareInfo.shareUrl;
                smsText = shareChannel(smsText, "other");
                break;
            default:
                break;
        }
        // The smsto: URI with the sms_body extra opens a messaging app with the text pre-filled;
        // if none exists, the exception is only printed.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsText);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到QQ空间
     */
    private void shareQQSpace() {
        Bundle bundle = new Bundle();
        String description = null;
        String title = null, targetUrl = "";
        String thumbStr = "";
        // Only the own-app and answer flags fill these values; any other flag leaves title and
        // description null and the target URL empty.
        switch (shareInfo.getFlag()) {
            case ShareBeansInfo.OWN_SHARE_FLAG:
                description = shareDoufuStr + shareInfo.shareUrl;
                title = "快来加入豆花";
                targetUrl = shareInfo.shareUrl;
                thumbStr = "http://static.sharehost.example/images/icon_share.jpg";
                break;
            case ShareBeansInfo.ANSWER_SORCE_SHARE_FLAG:
                title = shareInfo.getTitle();
                description = shareInfo.getDescription();
                targetUrl = shareChannel(shareInfo.getShareUrl(), "qzone");
                thumbStr = "http://static.sharehost.example/images/icon_share.jpg";
                break;
        }

        // These keys feed the QQ SDK's Qzone share. Because a Bundle holds one value per key, the
        // string list stored under "imageUrl" below replaces the string thumbStr stored under it
        // just before.
        bundle.putInt("req_type", 0);
        bundle.putString("title", title);// 标题
        bundle.putString("summary", description);// 摘要
        // 内容地址
        bundle.putString("targetUrl", targetUrl);
        ArrayList<String> thumbUrls = new ArrayList<String>();
        thumbUrls.add("http://static.sharehost.example/images/icon_share.jpg");
        bundle.putString("imageUrl", thumbStr);
        bundle.putString("imageLocalUrl", thumbStr);
        bundle.putStringArrayList("imageUrl", thumbUrls);
        QQService.getInstance().shareToQZone(mContext, bundle, new IUiListener() {

            @Override
            public void onError(UiError arg0) {
                TTLog.s(arg0.errorCode + ":::::" + arg0.errorMessage);
            }

            @Override
            public void onComplete(Object arg0) {
                // Statistics go out only on success, sending the social type set by the grid
                // click, the share data's object type, the id and the final URL.
                if (shareInfo != null && shareInfo.getId() != null
                        && shareInfo.getShareData() != null) {
                    HomeMainServices.shareStatistics(mContext, String.valueOf(shareInfo.getSocial_type()),
                            shareInfo.getShareData().getObject_type(), shareInfo.getId(), shareInfo.shareUrl);
                }

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 分享到QQ
     */
    private void shareQQ() {
        Bundle bundle = new Bundle();
        String description = null;
        String shareqqext = null, title = null, targetUrl = "";
        String thumbStr = "";

        // Own-app shares send the promo text as the extra string and an empty imageUrl. Answer
        // shares use the item's image when it is non-empty, otherwise a fixed fallback icon.
        switch (shareInfo.getFlag()) {
            case ShareBeansInfo.OWN_SHARE_FLAG:
                title = "我正在豆花App追小说漫画哦";
                shareqqext = description = "原创彩虹言情同人小说漫画免费看";
                shareqqext = shareDoufuStr + shareInfo.shareUrl + " @豆花阅读";
                targetUrl = shareInfo.shareUrl;
                break;
            case ShareBeansInfo.ANSWER_SORCE_SHARE_FLAG:
                title = shareInfo.getTitle();
                description = shareInfo.getDescription();
                String shartDesc = shareInfo.getDescription();
                shareqqext = shartDesc;
                targetUrl = shareChannel(shareInfo.getShareUrl(), "qq");
                String imageUrl = shareInfo.getImagUrl();
                if (imageUrl != null && !imageUrl.equals("")) {
                    thumbStr = imageUrl;
                } else {
                    thumbStr = "http://static.sharehost.example/images/icon_share.jpg";
                }
                break;
        }
        // req_type 1 is the value this class sends for a QQ share, together with the app name
        // shown by QQ.
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);// 标题
        bundle.putString("summary", description);// 摘要
        bundle.putString("share_qq_ext_str", shareqqext);
        bundle.putString("targetUrl", targetUrl);// 内容地址
        bundle.putString("imageUrl", thumbStr);
        bundle.putString("appName", "豆花");
        QQService.getInstance().shareToQQ(mContext, bundle, new IUiListener() {

            @Override
            public void onError(UiError arg0) {
                TTLog.s(arg0.errorCode + ":::::" + arg0.errorMessage);
            }

            @Override
            public void onComplete(Object arg0) {
                // On success, statistics are reported the same way as in the Qzone callback.
                if (shareInfo.getId() != null
                        && shareInfo.getShareData() != null) {
                    if (shareInfo.getId() != null
                            && shareInfo.getShareData() != null) {
                        HomeMainServices.shareStatistics(mContext, String.valueOf(shareInfo
                                .getSocial_type()), shareInfo.getShareData()
                                .getObject_type(), shareInfo.getId(), shareInfo.shareUrl);
                    }
                }

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Appends the channel as a query parameter: "a?x=1" with "qq" becomes "a?x=1&channel=qq", and
     * "a" becomes "a?channel=qq". An existing channel parameter is not checked for, so a URL that
     * already has one gets a second.
     */
    private String shareChannel(String url, String channel) {
        if (url.contains("?")) {
            return url + "&channel=" + channel;
        } else {
            return url + "?channel=" + channel;
        }
    }

}
