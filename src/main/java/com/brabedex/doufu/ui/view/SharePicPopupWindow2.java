/*
 * Shows a full-screen share sheet whose grid items each map to a social channel, and sends the
 * current ShareBeansInfo through that channel. A grid tap dismisses the sheet, tags the bean with
 * a social type and asks HomeMainServices for a share URL, passing the tapped position. When the
 * reply arrives, responseLisenter hands it to HttpUtil, and the type it reports picks one share
 * method: Sina Weibo, WeChat chat or timeline, SMS, QQ, Qzone, clipboard, system chooser or email.
 * setShareBeans must be called before any tap, because the click and share paths read shareInfo
 * without a null check. Each share method builds its text from shareInfo's flag: 2 gives fixed
 * app-invite copy and 19 gives the item's own title, description and URL.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.welrara.douhua.wxapi.WXUtil;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.ShareBeansInfo;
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

public class SharePicPopupWindow2 extends PopupWindow {
    /**
     * Assigned nowhere in this class; the share methods read the flag from shareInfo instead.
     */
    private int flag;
    /**
     * App-invite prefix; the share URL is appended to it for flag 2 in the Weibo, email, chooser
     * and Qzone texts.
     */
    private String shareDoufuStr = "快来豆花，你就是我失散多年的基友！【豆花App，女性向创作社区】下载戳：";
    /**
     * Set by setShareBeans and changed in place by the share methods, which write back URL, title,
     * description and share text.
     */
    private ShareBeansInfo shareInfo;
    private View mMenuView;
    private GridView mShareGridView;
    private Button mCancel;
    private Activity mContext;
    private HttpResponseListener responseLisenter;
    private IWXAPI wxAPI;
    /**
     * Static and public, so code outside this popup can read the WeChat scene of the most recent
     * sendReq from either WeChat method.
     */
    public static int wxShareType;

    @SuppressWarnings("deprecation")
    public SharePicPopupWindow2(final Activity context) {
        super(context);
        mContext = context;
        registerShareServices();
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = mLayoutInflater.inflate(R.layout.dialog_share_layout, null);
        mShareGridView = (GridView) mMenuView.findViewById(R.id.dialog_share_layout_gv);
        mCancel = (Button) mMenuView.findViewById(R.id.dialog_share_cancel);
        mShareGridView.setAdapter(new TTShareAdapter(context));
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Touches above the top edge of the visible sheet count as taps on the dimmed
                // area. For example, with the root layout's top at 600 px, a release at y = 300
                // dismisses the popup and a release at y = 700 does not. Returning true consumes
                // every touch on the menu view.
                int height = mMenuView.findViewById(R.id.dialog_share_rootLayout).getTop();
                int y = (int) event.getY();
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
                dismiss();
            }
        });
        mShareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // Maps grid position to the social type sent to the server. Positions 0 to 5 give
                // 101, 102, 103, 105, 107 and 108, position 10 gives 106, and any other position,
                // such as 6 or 7, gives 100.
                int shareType = 0;
                switch (position) {
                    case 0:
                        shareType = 101;
                        break;
                    case 1:
                        shareType = 102;
                        break;
                    case 2:
                        shareType = 103;
                        break;
                    case 3:
                        shareType = 105;
                        break;
                    case 4:
                        shareType = 107;
                        break;
                    case 5:
                        shareType = 108;
                        break;
                    case 10:
                        shareType = 106;
                        break;
                    default:
                        shareType = 100;
                        break;
                }
                shareInfo.setSocial_type(shareType);
                // responseLisenter is still null when this listener is attached, but the
                // constructor assigns it before returning, so it is set before any tap can reach
                // this line.
                HomeMainServices.getInstance().getShareUrlRequest(shareInfo.getId(), shareInfo.getObject_type(), responseLisenter, shareInfo.shareUrl,position);

            }
        });
        // Handles the share-URL reply. HttpUtil calls handleRespon with a type, and that type
        // selects the channel; types that match no case do nothing.
        responseLisenter=new HttpResponseListener() {
            @Override
            public void handleResponse(int requestType, HttpResponseObject responseObject) {

                HttpUtil.setOnHandleHttpResponListener(mContext, requestType, responseObject,
                        new HttpUtil.HandleHttpResponListener() {
                            @Override
                            public void handleRespon(int type, JSONObject json) {
                                try {
                                    json.getString("id");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                switch (type) {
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
                                }
                            }
                        });
            }
        };
    }

    private void copyShareInfo() {
        // Without a share URL nothing is copied and no toast is shown.
        if(shareInfo == null || shareInfo.getShareUrl() == null){
            return;
        }
        UIUtil.toastMessage(mContext,"复制链接成功");
        TextUtil.copyString2Clipboard(mContext,shareInfo.getShareUrl());
    }

    private void registerShareServices() {
        wxAPI = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
        wxAPI.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * If the bean lacks an id or share data, it receives id "3" and a HomeTopBean with object type
     * "22", so the URL request built from them has values to send. The passed object itself is
     * kept and later changed, not a copy.
     */
    public void setShareBeans(ShareBeansInfo shareInfo2) {
        if (shareInfo2.getId() == null || shareInfo2.getShareData() == null) {
            HomeTopBean hti= new HomeTopBean();
            hti.setObject_type("22");
            shareInfo2.setId("3");
            shareInfo2.setShareData(hti);
        }
        this.shareInfo = shareInfo2;
    }

    /**
     * The text is stored on the bean, and the bean and its flag go to SinaWeiboActivity for the
     * post. Flags other than 2 and 19 send an empty text. The result comes back to the host
     * activity with request code 0.
     */
    public void shareToSinalWeibo() {
        Intent intent = new Intent(mContext, SinaWeiboActivity.class);
        String shartText = "";

        switch (shareInfo.getFlag()){
            case 2:
                shartText = shareDoufuStr+shareInfo.shareUrl + " @SampleAccount";
                break;
            case 19:
                shartText = shareInfo.getTitle() + " " + shareInfo.getDescription() + " " + shareChannel(shareInfo.shareUrl, "sina");
                break;
            default:
                break;
        }
        shareInfo.setShartText(shartText);
        intent.putExtra("flag", shareInfo.getFlag());
        intent.putExtra("shareInfo", shareInfo);
        mContext.startActivityForResult(intent, 0);
    }

    /**
     * Returns url unchanged, so each channel name passed in yields the same string as the plain
     * URL.
     */
    private String shareChannel(String url, String mchannel) {
        return url;
    }

    /**
     * Sends a web-page message to a WeChat chat. Only flag 2 attaches a thumbnail: the bundled
     * icon scaled to 100×100, and it also replaces the title and description with the invite copy.
     * Other flags send whatever URL, title and description the bean already holds.
     */
    private void shareToWeixin() {
        Bitmap bitmap = null;
        switch (shareInfo.getFlag()) {
            case 2:
                bitmap = FetchResourceUtil.fetchBitmap(mContext.getResources(), R.drawable.new_icon);
                shareInfo.setShareUrl(shareInfo.shareUrl);
                shareInfo.setTitle("豆花App，女性向创作社区");
                shareInfo.setDescription("：彩虹无罪，有爱万岁。快来豆花，你就是我失散多年的基友！");
                break;
            case 19:
                shareInfo.setShareUrl(shareChannel(shareInfo.getShareUrl(), "weixin"));
            default:
                break;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareInfo.getShareUrl();
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = shareInfo.getTitle();
        msg.mediaObject = webpage;
        msg.description = shareInfo.getDescription();

        if (bitmap != null) {
            msg.thumbData = WXUtil.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, 100, 100, true), true);
        }

        WXTextObject textWXTextObject = new WXTextObject();
        textWXTextObject.text = shareInfo.getTitle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxShareType = SendMessageToWX.Req.WXSceneSession;
        // The current time in milliseconds serves as the transaction id, giving each request its
        // own tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        wxAPI.sendReq(req);
    }

    private void shareToPengyouquan() {
        // The installed WeChat reports its supported API level. If it is below
        // TIMELINE_SUPPORTED_VERSION, a toast explains that the version is too old and nothing is
        // sent.
        int wxSdkVersion = wxAPI.getWXAppSupportAPI();
        if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
            Toast.makeText(mContext, R.string.info_share_pengyouquan_version_too_low, Toast.LENGTH_LONG).show();
            return;
        }
        Bitmap bitmap = null;
        // Same content rules as shareToWeixin, but with its own invite description for flag 2 and
        // the timeline scene.
        switch (shareInfo.getFlag()) {
            case 2:
                bitmap = FetchResourceUtil.fetchBitmap(mContext.getResources(), R.drawable.new_icon);
                shareInfo.setShareUrl(shareInfo.shareUrl);
                shareInfo.setDescription("【有爱万岁】豆花，女性向创作社区");
                shareInfo.setTitle("豆花App，女性向创作社区");
                break;
            case 19:
                shareInfo.setShareUrl(shareChannel(shareInfo.getShareUrl(), "pengyouquan"));
            default:
                break;
        }


        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareInfo.getShareUrl();
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = shareInfo.getTitle();
        msg.mediaObject = webpage;
        msg.description = shareInfo.getDescription();
        if (bitmap != null) {
            msg.thumbData = WXUtil.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, 100, 100, true), true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxShareType = SendMessageToWX.Req.WXSceneTimeline;
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        wxAPI.sendReq(req);
    }

    private final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * Opens the SMS composer through an smsto: intent with the text in sms_body. Flag 2 sends the
     * invite with the URL, flag 19 sends title, description and URL, and other flags send an empty
     * body.
     */
    private void shareToMessage() {

      String shartText = "";
        switch (shareInfo.getFlag()){
            case 2:
                shartText = "您的好朋友邀请您下载【豆花，女性向创作社区】官网下载："+shareInfo.shareUrl;
                break;
            case 19:
                shartText = shareChannel(shareInfo.getTitle() + ": " + shareInfo.getDescription() + " " + shareInfo.shareUrl, "other");
                break;
            default:
                break;
        }

        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body",shartText);
        mContext.startActivity(intent);
    }

    /**
     * Uses a mailto: SENDTO intent so only email apps match. If no app handles it, the
     * ActivityNotFoundException is caught and a toast is shown instead.
     */
    private void shareToEmail() {
        String emailBody = "";
        String subject = "";
        switch (shareInfo.getFlag()){
            case 2:
                emailBody = shareDoufuStr+shareInfo.shareUrl + " @SampleAccount";
                subject = "我发现了一个超级合口味的应用";
                break;
            case 19:
                subject = shareInfo.getTitle();
                emailBody = shareChannel(shareInfo.getDescription() + " " + shareInfo.shareUrl, "other");
                break;
            default:
                break;
        }
        try {
            Intent i = new Intent(Intent.ACTION_SENDTO);
            i.setData(Uri.parse("mailto:"));
            i.putExtra(Intent.EXTRA_SUBJECT, subject);
            i.putExtra(Intent.EXTRA_TEXT, emailBody);
            this.mContext.startActivity(i);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this.mContext, this.mContext.getString(R.string.info_email_start_failed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Flag 1 builds an article message from string resources around the author, the title in
     * book-title marks and the URL, followed by the app name. Flags 2 and 19 match the other
     * channels, and any other flag leaves both title and content empty. Delivery goes through a
     * chooser with the share_title label, started in a new task.
     */
    private void shareToSystemMore() {
        String title = "";
        String content = "";
        switch (shareInfo.getFlag()) {
            case 1:

                title = mContext.getString(R.string.share_article_title);
                content = mContext.getString(R.string.common_share_tag_prefix_start)
                        + shareInfo.getArticleAuthor()
                        + mContext.getString(R.string.common_share_tag_prefix_end)
                        + "《" + shareInfo.getTitle() + "》 "
                        + mContext.getString(R.string.common_share_tag_prefix_address)
                        + shareInfo.getShareUrl() + " @" + mContext.getString(R.string.app_name);
                break;
            case 2:
                title = "我发现了一个超级合口味的应用";
                content = shareDoufuStr + shareInfo.shareUrl + " @SampleAccount";
                break;
            case 19:
                title = shareInfo.getTitle();
                content = shareChannel(shareInfo.getTitle() + ": " + shareInfo.getDescription() + " " + shareInfo.shareUrl, "other");
                break;
        }
        TTLog.s("ShareTopPopupWindow === "+title+"=="+content);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share_title)));
    }

    /**
     * Sends to Qzone with req_type 0. For flags other than 19 the image URL stays empty, and
     * comment is filled but never added to params.
     */
    private void shareQQSpace(){

        String imageUrl = "";
        String title = null;
        String comment =null;
        String summary = null;
        String targetUrl = "";
        Bundle params = new Bundle();
        switch (shareInfo.getFlag()) {
            case 2:
                title = "豆花，女性向创作社区";
                summary = shareDoufuStr +shareInfo.shareUrl + " @SampleAccount";
                comment = shareInfo.getShartText();
                targetUrl = shareInfo.shareUrl;
                break;
            case 19:
                title = shareInfo.getTitle();
                summary = shareInfo.getDescription();
                comment = shareInfo.getDescription();
                targetUrl = shareChannel(shareInfo.getShareUrl(), "qzone");
                // Qzone always uses the default share icon
                imageUrl="http://static.example/images/icon_share.jpg";
            default:
                break;
        }
        params.putInt("req_type", 0);
        params.putString("title", title);// 标题
        params.putString("summary", summary);// 摘要
        params.putString("targetUrl", targetUrl);// 内容地址

        // The list stored under imageUrl replaces the string put just before it, since a Bundle
        // keeps one value per key; the same URL also goes into imageLocalUrl.
        ArrayList<String> images = new ArrayList();
        images.add(imageUrl);
        params.putString("imageUrl", imageUrl);// 图片地址URL
        params.putString("imageLocalUrl",imageUrl);
        params.putStringArrayList("imageUrl", images);

        // Only success gives feedback, a toast shown through the application context; errors and
        // cancels are ignored.
        QQService.getInstance().shareToQZone(mContext, params, new IUiListener() {
            @Override
            public void onComplete(Object arg0) {
                UIUtil.toastMessage(WeMediaApplication.applicationContext, "分享成功");
            }

            @Override
            public void onError(UiError arg0) {}
            @Override
            public void onCancel() {}
        });
    }

    /**
     * Sends to QQ with req_type 1, with comment going into share_qq_ext_str. For flag 19 the
     * bean's image URL is used, and it falls back to the static share icon when that URL is null
     * or empty. Other flags send an empty image URL.
     */
    private void shareQQ() {
        String imageUrl = "";
        String title = null;
        String comment =null;
        String summary = null;
        String targetUrl = "";
        String appName = "豆花";
        Bundle params = new Bundle();
        switch (shareInfo.getFlag()) {
            case 2:
                title = "豆花App，女性向创作社区";
                summary = "快来豆花，你就是我失散多年的基友！";
                comment = shareDoufuStr +shareInfo.shareUrl + " @SampleAccount";
                targetUrl = shareInfo.shareUrl;
                break;
            case 19:
                title = shareInfo.getTitle();
                summary = shareInfo.getDescription();
                comment = shareInfo.getDescription();
                targetUrl = shareChannel(shareInfo.getShareUrl(), "qq");
                imageUrl = shareInfo.getImagUrl();
                if(imageUrl==null||imageUrl.equals("")){
                    imageUrl="http://static.example/images/icon_share.jpg";
                }
            default:
                break;
        }
        params.putInt("req_type", 1);
        params.putString("title", title);// 标题
        params.putString("summary", summary);// 摘要
        params.putString("share_qq_ext_str",comment);
        params.putString("targetUrl", targetUrl);// 内容地址

        params.putString("imageUrl", imageUrl);// 图片地址URL
        params.putString("appName", appName);
        QQService.getInstance().shareToQQ(mContext, params, new IUiListener() {
            @Override
            public void onComplete(Object arg0) {
                UIUtil.toastMessage(WeMediaApplication.applicationContext, "分享成功");
            }

            @Override
            public void onError(UiError arg0) {}
            @Override
            public void onCancel() {}
        });
    }

}
