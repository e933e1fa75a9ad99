/*
 * Shows a themed popup panel with a grid of share targets; tapping one dismisses the panel and
 * builds per-platform text, titles, links and thumbnails from the ShareBeansInfo passed earlier to
 * setShareBeans. The constructor picks the day or night theme, registers the WeChat API, inflates
 * the layout and wires the grid click listener. Each click stamps a social type on the shared
 * shareInfo field and calls one routine. Each routine switches on the info's flag to format
 * content, then hands it to an Activity (Weibo screen, SMS, email, system chooser), to the WeChat
 * API (chat or Moments scene) or to QQService (chat or Qzone). Novel shares to WeChat load the
 * cover with Glide and send from the load callback instead of at the end of the method.
 */
package com.brabedex.doufu.ui.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welrara.douhua.wxapi.WXEntryActivity;
import com.welrara.douhua.wxapi.WXUtil;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.NovelBean;
import com.brabedex.doufu.bean.ShareBeansInfo;
import com.brabedex.doufu.bean.SweepBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.constant.GlobalConfig;
import com.brabedex.doufu.constant.SocialType;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.services.personalcenter.QQService;
import com.brabedex.doufu.ui.activity.NovelSectionDetailsActivity;
import com.brabedex.doufu.ui.activity.SinaWeiboActivity;
import com.brabedex.doufu.ui.adapter.TTShareAdapter;
import com.brabedex.doufu.ui.view.colorful.Colorful;
import com.brabedex.doufu.util.FetchResourceUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.TextUtil;
import com.brabedex.doufu.util.UIUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 自定义分享弹出框
 */
public class ShareTopPopupWindow extends PopupWindow{

    /**
     * Passed to both createWXAPI and registerApp in registerShareServices, so the API instance and
     * its registration use the same id.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private GridView mShareGridView;
    /**
     * Root view inflated from popup_share_panel; it becomes the popup's content view and is where
     * the tip text and grid are looked up.
     */
    private View mMenuView;
    /**
     * Host activity, used for resources, toasts, starting share activities and as the context for
     * both the WeChat API and QQService calls.
     */
    private Activity mContext;
    /**
     * Created in registerShareServices during construction and used by both WeChat routines to
     * send requests; it is never null once the constructor has run.
     */
    private IWXAPI wxAPI;

    /**
     * Theme holder built in the constructor; the only call made on it here is setTheme, chosen
     * from the night-mode rules.
     */
    private Colorful colorful;

    /**
     * Uses status bar value 0 and day mode; the mode flag only matters when the host is a
     * NovelSectionDetailsActivity.
     */
    public ShareTopPopupWindow(Activity context) {
        this(context, 0, false);
    }

    /**
     * Lets the caller set night mode; status bar value 0 means the adapter is built with its
     * one-argument constructor.
     */
    public ShareTopPopupWindow(Activity context,boolean isNightMode){
        this(context,0,isNightMode);
    }

    /**
     * statusBarHeight is only compared with 1 to choose the adapter constructor; isNightMode is
     * honoured only for NovelSectionDetailsActivity hosts, all other hosts follow the app-wide
     * flag.
     */
    public ShareTopPopupWindow(final Activity context, int statusBarHeight,boolean isNightMode) {

        super(context);
        colorful = new Colorful.Builder(context).create();
        // The novel reader passes its own mode; every other screen reads isDayNightMode_Night from
        // the application instance, so a reader-only night setting does not leak into other
        // screens.
        if (context instanceof NovelSectionDetailsActivity) {
            if (isNightMode) {
                colorful.setTheme(R.style.theme_dark);
            } else {
                colorful.setTheme(R.style.theme_day);
            }
        } else {
            if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                colorful.setTheme(R.style.theme_dark);
            } else {
                colorful.setTheme(R.style.theme_day);
            }
        }
        // Must be assigned before registerShareServices, which passes mContext to createWXAPI;
        // swapping these two lines would hand the SDK a null context.
        mContext = context;
        registerShareServices();    //注册分享服务

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so layout parameters on the XML root are not applied; the
        // popup's width and height are set explicitly further down instead.
        mMenuView = inflater.inflate(R.layout.popup_share_panel, null);
        // The tip view id comes from the com.welrara.douhua R class rather than the app's own R
        // used for the other views.
        TextView tvTip=mMenuView.findViewById(com.welrara.douhua.R.id.tvTip);
        // The tip is parsed as HTML and shown only when GlobalConfig.shareTip has text; otherwise
        // it is set to GONE so it takes no space in the panel.
        if (!TextUtils.isEmpty(GlobalConfig.shareTip)) {
            tvTip.setText(Html.fromHtml(GlobalConfig.shareTip));
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }
        mShareGridView = (GridView) mMenuView.findViewById(R.id.gv_popup_share_content);

        TTShareAdapter adapter;
        // Exactly 1 selects the two-argument adapter constructor; any other value, including the 0
        // passed by the shorter constructors, uses the one-argument form.
        if (statusBarHeight == 1) {
            adapter = new TTShareAdapter(context, statusBarHeight);
        } else {
            adapter = new TTShareAdapter(context);
        }

        adapter.setShartTopFlag(true);
        mShareGridView.setAdapter(adapter);
        this.setContentView(mMenuView);
        // Full screen width and content height, matching the wrap-content grid inside the inflated
        // panel.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives the back key and outside taps instead of the activity
        // underneath.
        this.setFocusable(true);

        this.setAnimationStyle(R.style.Animation_Right_Left);
        // A fully transparent drawable (alpha 0) is still a non-null background, which PopupWindow
        // needs on older platform versions to dismiss on outside touch and back; the panel's own
        // layout supplies the visible colour.
        ColorDrawable dw = new ColorDrawable(Color.argb(0x00, 0x00, 0x00, 0x00));
        this.setBackgroundDrawable(dw);

        // The grid position is matched directly against TTShareAdapter constants, so the adapter's
        // item order must line up with those constant values for each tap to reach the right
        // routine.
        mShareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int item,
                                    long id) {
                // Dismissed first so the panel is gone before an SMS, email, chooser or SDK screen
                // opens on top.
                ShareTopPopupWindow.this.dismiss();
                switch (item) {
                    // Each branch writes a social type onto the shared shareInfo before calling
                    // its routine; the QQ and Qzone completion callbacks read that value back when
                    // reporting statistics.
                    case TTShareAdapter.SHARE_TO_SINA_WEIBO:
                        shareInfo.setSocial_type(SocialType.WEIBO);
                        shareToSinalWeibo(shareInfo);
                        break;
                    case TTShareAdapter.SHARE_TO_WEIXIN:
                        shareInfo.setSocial_type(SocialType.WEIXIN);
                        shareToWeixin(shareInfo);
                        break;
                    case TTShareAdapter.SHARE_TO_PENGYOUQUAN:
                        shareInfo.setSocial_type(SocialType.PENGYOUQUAN);
                        shareToPengyouquan();
                        break;
                    case TTShareAdapter.SHARE_TO_MESSAGE:
                        // SMS and email use plain numbers for the social type instead of
                        // SocialType constants.
                        shareInfo.setSocial_type(100);
                        shareToMessage();
                        break;
                    case TTShareAdapter.SHARE_TO_TECENT_QQ:
                        shareInfo.setSocial_type(SocialType.QQ);
                        shareQQ(shareInfo);
                        break;
                    case TTShareAdapter.SHARE_TO_TECENT_SPACE:
                        shareInfo.setSocial_type(SocialType.QQSPACE);
                        shareQQSpace();
                        break;
                    // The only branch that null-checks shareInfo; when the info or its URL is
                    // missing nothing is copied and no toast appears. The toast is shown just
                    // before the copy call.
                    case TTShareAdapter.COPY_THE_SHARE_LINK:
                        if (shareInfo!=null&&shareInfo.getShareUrl() != null) {
                            UIUtil.toastMessage(mContext, "复制链接成功");
                            TextUtil.copyString2Clipboard(mContext, shareInfo.getShareUrl());
                        }
                        break;
                    // No social type is written here, so shareInfo keeps whatever type an earlier
                    // tap set on the same object.
                    case TTShareAdapter.SHARE_TO_SYSTEM_MORE:
                        shareToSystemMore();
                        break;
                    case TTShareAdapter.SHARE_TO_EMAIL:
                        shareInfo.setSocial_type(106);
                        shareToEmail();     //分享到邮箱
                        break;
                }
            }

        });

    }

    /**
     * 注册sdk
     */
    private void registerShareServices() {
        // The third argument requests signature checking; each new popup instance creates and
        // registers its own API object.
        wxAPI = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, true);
        wxAPI.registerApp(WX_APP_ID);
    }

    /**
     * Set by setShareBeans and read by the click handler and every share routine; until it is set,
     * every grid item except copy-link dereferences null and throws NullPointerException.
     */
    private ShareBeansInfo shareInfo;

    /**
     * 设置分享内容
     */
    public void setShareBeans(ShareBeansInfo info) {
        // Stores the caller's object itself; the routines later call setSocial_type and
        // setShartText on it, so those changes are visible to whoever holds the same instance.
        shareInfo = info;
    }

    /**
     * 分享到新浪微博
     */
    public void shareToSinalWeibo(ShareBeansInfo info) {
        // Builds Weibo post text for the info's flag, stores it back on the info and opens
        // SinaWeiboActivity with it; an unmatched flag leaves the text empty but still opens the
        // screen.
        String shartText = "";
        String shareUrl;
        // The nested share data's URL wins whenever share data exists, even if that URL is null,
        // in which case the download-link fallback below is used rather than info.getShareUrl().
        if (info.getShareData() != null) {
            shareUrl = info.getShareData().getShareUrl();
        } else {
            shareUrl = info.getShareUrl();
        }

        if (shareUrl == null) {
            shareUrl = "https://api.app.example/apk_rise/down?channel=wb";
        }

        switch (info.getFlag()) {
            case ShareBeansInfo.AETICLE_SHARE_FLAG:
                shartText = "《" + info.getTitle() + "》"
                        + shareUrl + "来自#豆花# @豆花客户端";
                break;
            case ShareBeansInfo.VIDEO_SHARE_FLAG:
                shartText = "我在看到一个很棒的视频《" + info.getTitle() + "》" + "(查看详情：    " + shareUrl
                        + " 下载  @豆花阅读  ：https://api.app.example/apk_rise/down?channel=wb)";
                break;

            case ShareBeansInfo.PHOTO_SHARE_FLAG:
                // Photo flag 9 embeds the resolved share URL in the text; any other photo flag
                // uses fixed text that carries only the download link.
                if (info.getPhotoFlag() == 9) {
                    shartText = "#豆花撸妹子#我觉得这个妹子不错，大家觉得这个妹子值多少分？分享自@豆花客户端 "
                            + shareUrl;
                } else {
                    shartText = "我在#豆花#里面发现这张图屌炸天了！更多宅腐内容尽在豆花，你们也快来下载吧!https://api.app.example/apk_rise/down?channel=wb";
                }
                break;
            case ShareBeansInfo.WOED_SHARE_FlAG:
                shartText = "(分享自@豆花客户端" + shareUrl + ")" + " #豆花#" + info.getImagUrl();
                break;

            case ShareBeansInfo.TOPIC_SHARE_FLAG:
                // Title and description are joined first and cut as one string to 60, i.e. 59
                // characters plus "...", before the details and download links are appended
                // untouched.
                if (info.getDescription() != null && !info.getDescription().isEmpty()) {
                    shartText = subString("《" + info.getTitle() + "》" + " "
                                    + info.getDescription(), 60)
                            + "(查看详情： " + shareUrl
                            + " 下载  @豆花阅读  ：https://api.app.example/apk_rise/down?channel=wb)";
                } else {
                    shartText = subString("《" + info.getTitle() + "》" + " ", 60)
                            + "(查看详情： " + shareUrl
                            + " 下载  @豆花阅读  ：https://api.app.example/apk_rise/down?channel=wb)";
                }
                break;
            case ShareBeansInfo.NOVEL_SHARE_FLAG:
                String tagStr = "";
                // Up to the first three tags are each wrapped in hash marks and the trailing hash
                // is dropped; tags {A,B,C,D} give "#" then "#A##B##C##" and, after the strip,
                // "#A##B##C#". With no tags the segment stays empty.
                if (info.getTags() != null && info.getTags().length > 0) {
                    tagStr += "#";
                    for (int i = 0; i < (info.getTags().length < 3 ? info.getTags().length : 3); i++) {
                        tagStr += info.getTags()[i] + "##";
                    }
                    if (tagStr != null && tagStr.length() > 0) {
                        tagStr = tagStr.substring(0, tagStr.length() - 1);
                    }
                }
                shartText = "我最近在#豆花阅读#读《" + info.getTitle() + "》" + tagStr + "，觉得不错，推荐给你们@豆花阅读 试读：" + shareUrl;
                break;
            case ShareBeansInfo.SWEEP_SHARE_FLAG:
                // Only builds text when share data and its sweep object exist; otherwise the text
                // stays empty. tag_list is split on whitespace, so a leading space yields an empty
                // first tag, e.g. " a b" becomes "###a##b#".
                if (info.getShareData() != null && info.getShareData().getSweep() != null) {
                    SweepBean sweepBean1 = info.getShareData().getSweep();
                    String[] tags = sweepBean1.getTag_list().split("\\s+");
                    tagStr = "#";
                    for (int i = 0; i < (tags.length < 3 ? tags.length : 3); i++) {
                        tagStr += tags[i] + "##";
                    }
                    if (tagStr.length() > 0) {
                        tagStr = tagStr.substring(0, tagStr.length() - 1);
                    }

                    String review = sweepBean1.getReview();
                    NovelBean novelBean = info.getNovelBean();
                    // Without a novel bean the method returns here: no text is stored on the info
                    // and no activity starts, so the tap does nothing visible.
                    if (novelBean == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(review)) {
                        // A review over 60 characters becomes 59 characters plus the "..." from
                        // subString plus this one, e.g. an 80-character review ends in six dots.
                        // An empty review leaves the middle segment blank.
                        if (review.length() > 60) {
                            shartText = subString(review, 60) + "...";
                        } else {
                            shartText = review;
                        }
                    }
                    shartText = "#豆花文评#" + novelBean.getTitle() + "，" + tagStr + "，"
                            + shartText + " @豆花文评组 " + "文评详情：" + shareUrl;
                }
                break;
            case ShareBeansInfo.RANK_SORCE_SHARE_FLAG:
                // Uses the raw shareUrl field, not the resolved shareUrl local, and shareChannel
                // appends a "sina" channel parameter to it; a null field throws inside
                // shareChannel.
                shartText = info.getShartText() + shareChannel(info.shareUrl,"sina");
                break;
            case ShareBeansInfo.NOTE_SHARE_FLAG:
                // Note text uses only the first tag, as "#tag#", and a description cut to 59
                // characters plus two ellipses. Object type is compared as the strings 41, 42 and
                // 43; any other type leaves the text empty, and a null type throws
                // NullPointerException.
                String objectType_tag = "";

                if (info.getTags() != null && info.getTags().length > 0) {
                    objectType_tag += "#";
                    objectType_tag += info.getTags()[0] + "#";
                }
                String objectType_msg = "";
                if (info.getDescription() != null && !info.getDescription().isEmpty()) {
                    if (info.getDescription().length() > 60) {
                        objectType_msg = subString(info.getDescription(), 60) + "...";
                    } else {
                        objectType_msg = info.getDescription();
                    }
                }

                String objectType_title = "";

                if (info.getTitle() != null && !info.getTitle().isEmpty()) {
                    objectType_title = info.getTitle();
                }
                // Type 41 has four shapes depending on whether a title and a message exist; only
                // the title-less variants drop the download link.
                if (info.getObject_type().equals("41")) {
                    if (!TextUtils.isEmpty(objectType_title)) {
                        if (!TextUtils.isEmpty(objectType_msg)) {
                            shartText = objectType_tag + objectType_title + "：" + objectType_msg + "(围观请戳：" + info.getShareUrl()
                                    + " 下载  @豆花阅读  ：https://api.app.example/apk_rise/down?channel=wb)";
                        } else {
                            shartText = objectType_tag + objectType_title + "(围观请戳：" + info.getShareUrl()
                                    + " 下载  @豆花阅读  ：https://api.app.example/apk_rise/down?channel=wb)";
                        }
                    } else {
                        if (!TextUtils.isEmpty(objectType_msg)) {
                            shartText = "我参与了豆花的" + objectType_tag + "话题：" + objectType_msg + "(围观请戳：" + info.getShareUrl() + ")";
                        } else {
                            shartText = "我参与了豆花的" + objectType_tag + "话题，围观请戳：" + info.getShareUrl();
                        }
                    }
                } else if (info.getObject_type().equals("42")) {//秀宅

                    shartText = "#就怕腐女会画画#《" + objectType_title + "》" + objectType_msg
                            + "(查看详情：" + info.getShareUrl()
                            + " 下载  @豆花阅读  ：https://api.app.example/apk_rise/down?channel=wb)";
                } else if (info.getObject_type().equals("43")) {//豆花COSER
                    shartText = "#豆花Coser#《" + objectType_title + "》" + objectType_msg
                            + "(查看详情：" + info.getShareUrl()
                            + " 下载  @豆花阅读  ：https://api.app.example/apk_rise/down?channel=wb)";
                }

                break;
            case ShareBeansInfo.CARTOON_SHARE_FLAG:
                String tags3 = "";
                if (info.getTags() != null && info.getTags().length > 0) {
                    tags3 = info.getTags()[0];
                }

                if (info.getDescription() != null) {
                    subString(info.getDescription(), 60);
                }

                // Starts as a lone "#", so with no tags the text shows just "#"; with tags {A,B}
                // it becomes "#A##B#" after the trailing hash is removed.
                String tagStr2 = "#";
                if (info.getTags() != null && info.getTags().length > 0) {
                    for (int i = 0; i < (info.getTags().length < 3 ? info.getTags().length : 3); i++) {
                        tagStr2 += info.getTags()[i] + "##";
                    }
                    if (tagStr2 != null && tagStr2.length() > 0) {
                        tagStr2 = tagStr2.substring(0, tagStr2.length() - 1);
                    }
                }
                shartText = "我最近在#豆花阅读#追《" + info.getTitle() + "》"
                        + tagStr2
                        + "，超好看，推荐给你@豆花原创漫画 试看："+info.getShareUrl();
                break;
        }
        // Stored on the same object passed to the intent; because that object is the shared field
        // when called from the grid, a later WeChat or QQ novel share reads this text back through
        // getShartText.
        info.setShartText(shartText);

        Intent intent = new Intent(mContext, SinaWeiboActivity.class);
        // The image path extra is added only when share data has at least one image whose URL is
        // non-null; otherwise the activity receives no imgPath.
        if (info.getShareData() != null && info.getShareData().getImages() != null && info.getShareData().getImages().length > 0
                && info.getShareData().getImages()[0].getImgUrl() != null) {
            intent.putExtra("imgPath", info.getShareData().getImages()[0].getImgUrl());
        }
        intent.putExtra("flag", info.getFlag());
        // The whole info object travels as an extra, which requires ShareBeansInfo to be
        // Serializable or Parcelable for this putExtra overload to compile.
        intent.putExtra("shareInfo", info);
        mContext.startActivity(intent);
    }

    /**
     * 分享到微信好友
     */
    public void shareToWeixin(ShareBeansInfo shareInfo) {
        // Sends a WeChat chat message; the info is handed to WXEntryActivity's companion before
        // any request is built.
        WXEntryActivity.Companion.setShareInfo(shareInfo);

        // Same URL resolution as Weibo, but a missing URL falls back to an app-store page link
        // instead of the download link.
        String requestUrl;
        if (shareInfo.getShareData() != null) {
            requestUrl = shareInfo.getShareData().getShareUrl();
        } else {
            requestUrl = shareInfo.getShareUrl();
        }

        if (requestUrl == null) {
            requestUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.brabedex.doufu";
        }

        // Stays null for flags the switch does not handle, and the request at the bottom is still
        // sent with that null message.
        WXMediaMessage msg = null;

        switch (shareInfo.getFlag()) {
            case ShareBeansInfo.AETICLE_SHARE_FLAG:
                WXWebpageObject webpage = new WXWebpageObject();
                // The cached bitmap for the image URL is tried first, then the bundled icon; the
                // thumbnail is scaled to 100 by 100 and converted with WXUtil.bmpToByteArray.
                Bitmap shareBitmap = ImageManager.getCacheBitMap(shareInfo.getImagUrl());
                if (shareBitmap == null) {
                    shareBitmap = FetchResourceUtil.fetchBitmap(mContext.getResources(),
                            R.drawable.new_icon);
                }
                webpage.webpageUrl = requestUrl;
                msg = new WXMediaMessage(webpage);
                msg.title = shareInfo.getTitle();
                msg.description = "内容太劲爆了..";
                if (shareBitmap != null) {
                    msg.thumbData = WXUtil.bmpToByteArray(
                            Bitmap.createScaledBitmap(shareBitmap, 100, 100,
                                    true), true);
                }
                break;

            case ShareBeansInfo.CARTOON_SHARE_FLAG:
                webpage = new WXWebpageObject();
                // Uses info.getShareUrl() directly, so the resolved requestUrl and its fallback do
                // not apply to cartoon shares.
                webpage.webpageUrl = shareInfo.getShareUrl();

                msg = new WXMediaMessage(webpage);
                String shartTitle = "";

                shartTitle = subString("豆花漫画看不停!", 25);

                shartTitle = shareInfo.getTitle();
                String desc = shareInfo.getDescription();

                // A title over 15 characters becomes 14 characters plus "..." from subString plus
                // another "..."; an empty title leaves msg.title unset.
                if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                    if (shareInfo.getTitle().length() > 15) {
                        msg.title = subString(shareInfo.getTitle(), 15) + "...";
                    } else {
                        msg.title = shareInfo.getTitle();
                    }
                }

                msg.description = "我最近在追的漫画，推荐给你";

                // The thumbnail is built only when an image URL exists; with a null URL no
                // thumbnail is sent even though the bundled icon is available.
                if (shareInfo.getImagUrl() != null) {
                    Bitmap shareBitmap10 = ImageManager.getCacheBitMap(shareInfo
                            .getImagUrl());
                    if (shareBitmap10 == null) {

                        shareBitmap10 = FetchResourceUtil.fetchBitmap(mContext.getResources(),
                                R.drawable.new_icon);
                    }
                    if (shareBitmap10 != null) {
                        msg.thumbData = WXUtil.bmpToByteArray(
                                Bitmap.createScaledBitmap(shareBitmap10, 100, 100,
                                        true), true);
                    }
                }

                break;

            case ShareBeansInfo.SWEEP_SHARE_FLAG:
                webpage = new WXWebpageObject();
                webpage.webpageUrl = shareInfo.getShareUrl();
                // Share data, its sweep, the novel bean and the star value are all dereferenced
                // without checks here. The star string is parsed with Integer.valueOf, so a value
                // such as "4.5" throws NumberFormatException.
                SweepBean sweepBean = shareInfo.getShareData().getSweep();
                String[] tags1 = sweepBean.getTag_list().split("\\s+");
                String tag = "";
                NovelBean novelBean = shareInfo.getNovelBean();
                if (null != tags1 && tags1.length > 0) {
                    tag = tags1[0];
                }

                UIUtil.showStarLevel(Integer.valueOf(sweepBean.getStar()).intValue());

                String review = "";
                if (sweepBean.getReview() != null) {
                    review = sweepBean.getReview();
                }

                msg = new WXMediaMessage(webpage);
                String textTitle = "";
                if (TextUtils.isEmpty(novelBean.getTitle())) {
                    textTitle = "【豆花文评】";
                } else {
                    textTitle = "【豆花文评】" + novelBean.getTitle();
                }

                // A prefixed title over 25 characters is cut to 24 plus "..."; a title of exactly
                // 25 is kept whole because the check is strictly greater.
                if (textTitle.length() > 25) {
                    msg.title = subString(textTitle, 25);
                } else {
                    msg.title = textTitle;
                }

                // The description is set only when a review exists; over 35 characters it becomes
                // 34 plus two ellipses.
                if (!TextUtils.isEmpty(review)) {
                    if (review.length() > 35) {
                        msg.description = subString(review, 35) + "...";
                    } else {
                        msg.description = review;
                    }
                }

                break;
            case ShareBeansInfo.VIDEO_SHARE_FLAG:
                // Video shares carry the resolved URL in a WXVideoObject; share data must be
                // non-null for the title, and the thumbnail is always the bundled icon decoded
                // through the application context.
                WXVideoObject video = new WXVideoObject();
                video.videoUrl = requestUrl;
                msg = new WXMediaMessage(video);
                msg.title = shareInfo.getShareData().getTitle();
                msg.description = "来自豆花App，女性向创作社区";
                Bitmap bitmap8 = BitmapFactory.decodeResource(
                        WeMediaApplication.applicationContext.getResources(), R.drawable.new_icon);
                Bitmap thumbBmp8 = Bitmap.createScaledBitmap(bitmap8, 100, 100, true);
                msg.thumbData = WXUtil.bmpToByteArray(thumbBmp8, true);
                break;
            case ShareBeansInfo.NOVEL_SHARE_FLAG:
                // An empty cover URL is replaced by a default share image, then its host is
                // rewritten by Constant.changeUrlHost before loading.
                String imagUrl18 = shareInfo.getImagUrl();

                if (TextUtils.isEmpty(imagUrl18)) {
                    imagUrl18 = "http://static.app.example/images/icon_share.jpg";
                }

                imagUrl18 = Constant.changeUrlHost(imagUrl18);

                // imagUrl18 is reassigned above, so it is not effectively final; this copy is what
                // the anonymous Glide target captures.
                final String finalImageUrl = imagUrl18;

                // 封面图加载完成后再发送
                Glide.with(WeMediaApplication.applicationContext)
                        .asBitmap()
                        .load(finalImageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            // Runs on Glide's delivery on the main thread once the cover has
                            // loaded, and builds and sends the whole message there instead of
                            // using the shared send at the end of the method.
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                WXWebpageObject webpage = new WXWebpageObject();
                                WXMediaMessage msg = new WXMediaMessage(webpage);
                                // Reads the share data URL without a null check, so novel shares
                                // need share data; requestUrl is not used on this path.
                                webpage.webpageUrl = shareInfo.getShareData().getShareUrl();

                                if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                                    if (shareInfo.getTitle().length() > 25) {
                                        msg.title = subString(shareInfo.getTitle(), 25) + "...";
                                    } else {
                                        msg.title = shareInfo.getTitle();
                                    }
                                }

                                // Prefers text stored on the info, such as the post text left by
                                // an earlier Weibo share of the same object; over 35 characters it
                                // is cut to 34 plus two ellipses, and when empty a fixed line is
                                // used.
                                if (!TextUtils.isEmpty(shareInfo.getShartText())) {
                                    if (shareInfo.getShartText().length() > 35) {
                                        msg.description = subString(shareInfo.getShartText(), 35) + "...";
                                    } else {
                                        msg.description = shareInfo.getShartText();
                                    }
                                } else {
                                    msg.description = "我最近在读的小说，推荐给你";
                                }

                                Bitmap bitmap18 = resource;
                                // resource is null only when onLoadFailed forwards here, and then
                                // the bundled icon is used.
                                if (bitmap18 == null) {
                                    bitmap18 = FetchResourceUtil.fetchBitmap(mContext.getResources(),
                                            R.drawable.new_icon);
                                }

                                if (bitmap18 != null) {
                                    // This path passes the cover through
                                    // ImageUtil.centerSquareScaleBitmap with size 100 rather than
                                    // the createScaledBitmap used by the other branches.
                                    Bitmap thumbBmp18 = ImageUtil.centerSquareScaleBitmap(bitmap18, 100);
                                    msg.thumbData = WXUtil.bmpToByteArray(thumbBmp18, true);
                                }
                                SendMessageToWX.Req req18 = new SendMessageToWX.Req();
                                // Chat scene; the Moments routine uses the timeline scene instead.
                                req18.scene = SendMessageToWX.Req.WXSceneSession;
                                // The current time in milliseconds serves as the transaction id,
                                // so two requests sent in the same millisecond share an id.
                                req18.transaction = String.valueOf(System.currentTimeMillis());
                                req18.message = msg;
                                wxAPI.sendReq(req18);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // A failed cover load goes through the same send path with a null
                                // bitmap, so the share still happens with the default icon.
                                onResourceReady(null, null); // 封面图加载失败时用默认图标
                            }
                        });
                // Returning here skips the common send below; without it a second request would go
                // out immediately with the still-null msg.
                return;
            case ShareBeansInfo.PHOTO_SHARE_FLAG:
                // Photo flag 1 sends the image URL as a plain text message; any other flag sends a
                // webpage card with the resolved URL and a cached or default thumbnail.
                if (shareInfo.getPhotoFlag() == 1) {
                    WXTextObject text = new WXTextObject();
                    if (shareInfo.getPhotoFlag() == 9) {
                        text.text = "妹子求评分！" + shareInfo.getImagUrl();
                    } else {
                        text.text = shareInfo.getImagUrl();
                    }
                    msg = new WXMediaMessage();
                    msg.mediaObject = text;
                    if (shareInfo.getPhotoFlag() == 9) {
                        msg.description = "妹子求评分";
                    }
                    break;
                } else {

                    Bitmap shareBitmap11 = ImageManager.getCacheBitMap(shareInfo.getImagUrl());
                    if (shareBitmap11 == null) {
                        shareBitmap11 = FetchResourceUtil.fetchBitmap(mContext.getResources(),
                                R.drawable.new_icon);
                    }
                    WXWebpageObject webpage9 = new WXWebpageObject();
                    webpage9.webpageUrl = requestUrl;
                    msg = new WXMediaMessage(webpage9);
                    msg.title = "小心亮瞎你的狗眼...";
                    msg.description = shareInfo.getTitle();
                    if (shareBitmap11 != null) {
                        msg.thumbData = WXUtil.bmpToByteArray(
                                Bitmap.createScaledBitmap(shareBitmap11, 100, 100,
                                        true), true);
                    }
                }
                break;

            case ShareBeansInfo.WOED_SHARE_FlAG:

                // Text message built from the info's image URL field and share URL; no thumbnail
                // is attached.
                WXTextObject wxTextObject = new WXTextObject();
                wxTextObject.text = " #豆花#" + shareInfo.getImagUrl() + "(分享自@豆花客户端"
                        + shareInfo.getShareUrl() + ")";
                msg = new WXMediaMessage();
                msg.mediaObject = wxTextObject;
                msg.description = shareInfo.getTitle();
                break;

            case ShareBeansInfo.TOPIC_SHARE_FLAG:
                webpage = new WXWebpageObject();
                webpage.webpageUrl = requestUrl;
                msg = new WXMediaMessage(webpage);
                // Title and description are cut by subString to 25 and 35; a null title becomes an
                // empty string rather than throwing.
                msg.title = subString(shareInfo.getTitle(), 25);
                if (shareInfo.getDescription() != null && !shareInfo.getDescription().isEmpty()) {
                    msg.description = subString(shareInfo.getDescription(), 35);
                } else {
                    msg.description = "来自豆花App，女性向创作社区";
                }
                if (shareInfo.getImagUrl() != null) {
                    Bitmap shareBitmap12 = ImageManager.getCacheBitMap(shareInfo.getImagUrl());
                    if (shareBitmap12 == null) {
                        shareBitmap12 = FetchResourceUtil.fetchBitmap(mContext.getResources(),
                                R.drawable.new_icon);
                    }
                    if (shareBitmap12 != null) {
                        msg.thumbData = WXUtil.bmpToByteArray(
                                Bitmap.createScaledBitmap(shareBitmap12, 100, 100,
                                        true), true);
                    }
                }
                break;

            // Note cards use the info's URL directly and choose title and description by object
            // type; a type other than 41, 42 or 43 keeps the raw title and the default
            // description.
            case ShareBeansInfo.NOTE_SHARE_FLAG:
                webpage = new WXWebpageObject();
                webpage.webpageUrl = shareInfo.getShareUrl();
                msg = new WXMediaMessage(webpage);
                String shartTitle1 = "";

                if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                    shartTitle1 = shareInfo.getTitle();
                }
                String objectType_tag = "";
                String objectType_msg = "来自豆花App，女性向创作社区";

                if (shareInfo.getTags() != null && shareInfo.getTags().length > 0) {
                    // The bare first tag is the default; type 41 replaces it with "#tag#", while
                    // 42 and 43 wrap this bare form in full-width brackets.
                    objectType_tag = shareInfo.getTags()[0];
                }
                if (shareInfo.getObject_type().equals("41")) {


                    if (shareInfo.getTags() != null && shareInfo.getTags().length > 0) {
                        objectType_tag = "#";
                        objectType_tag += shareInfo.getTags()[0] + "#";
                    }

                    if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                        if (shareInfo.getTitle().length() > 15) {
                            shartTitle1 = subString(shareInfo.getTitle(), 15) + "...";
                        } else {
                            shartTitle1 = shareInfo.getTitle();
                        }
                    } else {
                        shartTitle1 = "我参与了豆花的" + objectType_tag + "话题";
                    }

                    if (shareInfo.getDescription() != null && !shareInfo.getDescription().isEmpty()) {
                        if (shareInfo.getDescription().length() > 25) {
                            objectType_msg = subString(shareInfo.getDescription(), 25) + "...";
                        } else {
                            objectType_msg = shareInfo.getDescription();
                        }
                    } else {
                        objectType_msg = "快来围观吧~";
                    }
                } else if (shareInfo.getObject_type().equals("42")) {
                    // With tag X and a 30-character title the string is 33 characters long, so
                    // subString keeps 24 and adds "..."; with no tags the brackets stay empty in
                    // front of the title.
                    shartTitle1 = subString("【" + objectType_tag + "】" + shartTitle1, 25);

                    if (shareInfo.getDescription() != null && !shareInfo.getDescription().isEmpty()) {
                        objectType_msg = shareInfo.getDescription();
                    } else {
                        objectType_msg = "来自女性向创作社区豆花App的绘画作品";
                    }
                } else if (shareInfo.getObject_type().equals("43")) {
                    shartTitle1 = subString("【" + objectType_tag + "】" + shartTitle1, 25);
                    if (shareInfo.getDescription() != null && !shareInfo.getDescription().isEmpty()) {
                        objectType_msg = shareInfo.getDescription();
                    } else {
                        objectType_msg = "来自女性向创作社区豆花App的COS作品";
                    }
                }

                // Every type's message is cut here to 35, i.e. 34 characters plus "..." when it
                // reaches that length.
                String shartContent = subString(objectType_msg, 35);

                msg.title = shartTitle1;
                msg.description = shartContent;

                if (shareInfo.getImagUrl() != null) {
                    Bitmap shareBitmap10 = ImageManager.getCacheBitMap(shareInfo
                            .getImagUrl());
                    if (shareBitmap10 == null) {

                        shareBitmap10 = FetchResourceUtil.fetchBitmap(mContext.getResources(),
                                R.drawable.new_icon);
                    }
                    if (shareBitmap10 != null) {
                        msg.thumbData = WXUtil.bmpToByteArray(
                                Bitmap.createScaledBitmap(shareBitmap10, 100, 100,
                                        true), true);
                    }
                }

                // Logged before the request is built, so it appears whether or not the send later
                // succeeds.
                TTLog.d("tag", "wechat share " +
                        "================================= succeed");

                break;
            // The bundled icon is always the thumbnail, and shareChannel appends the "weixin"
            // channel to both the URL and the description text; a null share text throws there.
            case ShareBeansInfo.RANK_SORCE_SHARE_FLAG:
                Bitmap shareBitmap30 = FetchResourceUtil.fetchBitmap(mContext.getResources(),
                        R.drawable.new_icon);
                WXWebpageObject webpage30 = new WXWebpageObject();
                // shareChannel checks only for a "?", so a URL that already has a query gets
                // "&channel=weixin" and one without gets "?channel=weixin".
                webpage30.webpageUrl = shareChannel(shareInfo.getShareUrl(), "weixin");

                msg = new WXMediaMessage(webpage30);
                String shartTitle30 = "腐化度测试";
                msg.title = shartTitle30;

                msg.description = shareChannel(shareInfo.getShartText(), "weixin");

                if (shareBitmap30 != null) {
                    msg.thumbData = WXUtil.bmpToByteArray(
                            Bitmap.createScaledBitmap(shareBitmap30, 100, 100,
                                    true), true);
                }
                break;
        }
        // Common send for every flag that did not return early; a request is sent even when the
        // flag matched no case.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        wxAPI.sendReq(req);
    }

    /**
     * 分享到朋友圈
     */
    private void shareToPengyouquan() {
        // Posts to WeChat Moments; the info is handed to WXEntryActivity's companion even when the
        // version check below then aborts.
        WXEntryActivity.Companion.setShareInfo(shareInfo);

        // When the installed WeChat reports an API level below the timeline minimum, a long toast
        // is shown and nothing is sent.
        if (wxAPI.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
            Toast.makeText(
                    mContext,
                    R.string.info_share_pengyouquan_version_too_low,
                    Toast.LENGTH_LONG).show();
            return;
        }
        String requestUrl;
        if (shareInfo.getShareData() != null) {
            requestUrl = shareInfo.getShareData().getShareUrl();
        } else {
            requestUrl = shareInfo.getShareUrl();
        }

        if (requestUrl == null) {
            requestUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.brabedex.doufu";
        }

        WXMediaMessage msg = null;
        switch (shareInfo.getFlag()) {
            case ShareBeansInfo.AETICLE_SHARE_FLAG:
                Bitmap shareBitmap = ImageManager.getCacheBitMap(shareInfo.getImagUrl());
                if (shareBitmap == null) {
                    shareBitmap = FetchResourceUtil.fetchBitmap(mContext.getResources(),
                            R.drawable.new_icon);
                }
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = requestUrl;
                msg = new WXMediaMessage(webpage);
                msg.title = shareInfo.getTitle();
                msg.description = shareInfo.getTitle();
                if (shareBitmap != null) {
                    msg.thumbData = WXUtil.bmpToByteArray(
                            Bitmap.createScaledBitmap(shareBitmap, 100, 100, true), true);
                }
                break;

            // Cartoon posts always use the bundled icon; the link prefers a non-empty info URL and
            // otherwise the resolved requestUrl.
            case ShareBeansInfo.CARTOON_SHARE_FLAG:
                Bitmap shareBitmap310 = FetchResourceUtil.fetchBitmap(mContext.getResources(),
                        R.drawable.new_icon);

                webpage = new WXWebpageObject();
                if (!TextUtils.isEmpty(shareInfo.getShareUrl())){
                    webpage.webpageUrl = shareInfo.getShareUrl();
                }else {
                    webpage.webpageUrl = requestUrl;
                }

                msg = new WXMediaMessage(webpage);
                StringBuilder shartTitle9 = new StringBuilder();
                shartTitle9.append("《");
                shartTitle9.append(shareInfo.getTitle());
                shartTitle9.append("》");
                if (!TextUtils.isEmpty(shareInfo.getDescription())) {
                    shartTitle9.append(shareInfo.getDescription());
                }

                // "《title》" plus the description is cut only above 25 characters; e.g. a
                // 10-character title and 20-character description give 32 characters, cut to 24
                // plus two ellipses. No description is set on this message.
                if (shartTitle9.length() > 25) {
                    msg.title = subString(shartTitle9.toString(), 25) + "...";
                } else {
                    msg.title = shartTitle9.toString();
                }

                if (shareBitmap310 != null) {
                    msg.thumbData = WXUtil.bmpToByteArray(
                            Bitmap.createScaledBitmap(shareBitmap310, 100, 100, true), true);
                }

                break;
            // Same unchecked dereferences and integer star parsing as the chat version; this
            // branch sets only a title, with no description or thumbnail.
            case ShareBeansInfo.SWEEP_SHARE_FLAG:
                webpage = new WXWebpageObject();
                webpage.webpageUrl = shareInfo.getShareUrl();
                SweepBean sweepBean = shareInfo.getShareData().getSweep();
                String[] tags = sweepBean.getTag_list().split("\\s+");
                String tag = "";
                NovelBean novelBean = shareInfo.getNovelBean();
                if (null != tags && tags.length > 0) {
                    tag = tags[0];
                }

                UIUtil.showStarLevel(Integer.valueOf(sweepBean.getStar()).intValue());

                String review = "";
                if (sweepBean.getReview() != null) {
                    review = sweepBean.getReview();
                }

                msg = new WXMediaMessage(webpage);
                String textTitle = "";
                if (TextUtils.isEmpty(novelBean.getTitle())) {
                    textTitle = "【豆花文评】";
                } else {
                    textTitle = "【豆花文评】" + novelBean.getTitle();
                }
                if (textTitle.length() > 25) {
                    msg.title = subString(textTitle, 25);
                } else {
                    msg.title = textTitle;
                }

                break;
            case ShareBeansInfo.VIDEO_SHARE_FLAG:
                WXVideoObject video = new WXVideoObject();
                video.videoUrl = requestUrl;
                msg = new WXMediaMessage(video);
                // The title wraps the share data title in book brackets, so share data must be
                // non-null; the thumbnail is always the bundled icon.
                msg.title = "《" + shareInfo.getShareData().getTitle() + "》来自豆花App";
                msg.description = "看完我再一次脑洞大开！";

                Bitmap bitmap8 = BitmapFactory.decodeResource(WeMediaApplication.applicationContext.getResources(), R.drawable.new_icon);
                Bitmap thumbBmp8 = Bitmap.createScaledBitmap(bitmap8, 100, 100, true);
                msg.thumbData = WXUtil.bmpToByteArray(thumbBmp8, true);

                break;
            case ShareBeansInfo.PHOTO_SHARE_FLAG:
                if (shareInfo.getPhotoFlag() == 1) {
                    WXTextObject text = new WXTextObject();
                    if (shareInfo.getPhotoFlag() == 9) {
                        text.text = "妹子求评分！" + shareInfo.getImagUrl();
                    } else {
                        text.text = shareInfo.getImagUrl();
                    }
                    msg = new WXMediaMessage();
                    msg.mediaObject = text;
                    if (shareInfo.getPhotoFlag() == 9) {
                        msg.description = "妹子求评分";
                    }
                    break;
                } else {

                    Bitmap shareBitmap11 = ImageManager.getCacheBitMap(shareInfo.getImagUrl());
                    if (shareBitmap11 == null) {
                        shareBitmap11 = FetchResourceUtil.fetchBitmap(mContext.getResources(),
                                R.drawable.new_icon);
                    }
                    WXWebpageObject webpage9 = new WXWebpageObject();
                    webpage9.webpageUrl = requestUrl;
                    msg = new WXMediaMessage(webpage9);
                    msg.title = "小心亮瞎你的狗眼...";
                    msg.description = shareInfo.getTitle();
                    if (shareBitmap11 != null) {
                        msg.thumbData = WXUtil.bmpToByteArray(
                                Bitmap.createScaledBitmap(shareBitmap11, 100, 100,
                                        true), true);
                    }
                }
                break;

            case ShareBeansInfo.WOED_SHARE_FlAG:

                WXTextObject wxTextObject = new WXTextObject();
                wxTextObject.text = " #豆花#" + shareInfo.getImagUrl() + "(分享自@豆花客户端"
                        + shareInfo.getShareUrl() + ")";
                msg = new WXMediaMessage();
                msg.mediaObject = wxTextObject;
                msg.description = shareInfo.getTitle();
                break;
            case ShareBeansInfo.TOPIC_SHARE_FLAG:
                webpage = new WXWebpageObject();
                webpage.webpageUrl = requestUrl;
                msg = new WXMediaMessage(webpage);
                if (shareInfo.getDescription() != null && !shareInfo.getDescription().isEmpty()) {
                    msg.title = subString(shareInfo.getTitle() + " " + shareInfo.getDescription(), 25);
                } else {
                    msg.title = subString(shareInfo.getTitle(), 25);
                }
                msg.description = "致我碎成粉末的三观……";
                if (shareInfo.getImagUrl() != null) {
                    Bitmap shareBitmap12 = ImageManager.getCacheBitMap(shareInfo.getImagUrl());
                    if (shareBitmap12 == null) {
                        shareBitmap12 = FetchResourceUtil.fetchBitmap(mContext.getResources(),
                                R.drawable.new_icon);
                    }
                    if (shareBitmap12 != null) {
                        msg.thumbData = WXUtil.bmpToByteArray(
                                Bitmap.createScaledBitmap(shareBitmap12, 100, 100,
                                        true), true);
                    }
                }
                break;
            // Same asynchronous cover load as the chat version: empty URL replaced by the default
            // image, host rewritten, and the method returns before the common send.
            case ShareBeansInfo.NOVEL_SHARE_FLAG:
                String imagUrl18 = shareInfo.getImagUrl();
                if (TextUtils.isEmpty(imagUrl18)) {
                    imagUrl18 = "http://static.app.example/images/icon_share.jpg";
                }
                imagUrl18 = Constant.changeUrlHost(imagUrl18);

                // 封面图加载完成后再发送
                Glide.with(WeMediaApplication.applicationContext)
                        .asBitmap()
                        .load(imagUrl18)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Bitmap shareBitmap18 = resource;
                                if (shareBitmap18 == null) {
                                    shareBitmap18 = FetchResourceUtil.fetchBitmap(mContext.getResources(),
                                            R.drawable.new_icon);
                                }
                                WXWebpageObject webpage18 = new WXWebpageObject();
                                webpage18.webpageUrl = shareInfo.getShareData().getShareUrl();
                                WXMediaMessage msg18 = new WXMediaMessage(webpage18);
                                StringBuilder shartTitle18 = new StringBuilder();
                                // The title is the info title followed by ":" and the stored share
                                // text when present; over 25 characters it becomes 24 characters
                                // plus two ellipses.
                                shartTitle18.append(shareInfo.getTitle());
                                if (!TextUtils.isEmpty(shareInfo.getShartText())) {
                                    shartTitle18.append(":");
                                    shartTitle18.append(shareInfo.getShartText());
                                }
                                if (shartTitle18.toString().length() > 25) {
                                    msg18.title = subString(shartTitle18.toString(), 25) + "...";
                                } else {
                                    msg18.title = shartTitle18.toString();
                                }
                                msg18.description = "这篇小说太赞了！（豆花，女性向创作社区）";
                                if (shareBitmap18 != null) {
                                    msg18.thumbData = WXUtil.bmpToByteArray(
                                            Bitmap.createScaledBitmap(shareBitmap18, 100, 100, true), true);
                                }
                                SendMessageToWX.Req req18 = new SendMessageToWX.Req();
                                // Timeline scene so the post goes to Moments instead of a chat.
                                req18.scene = SendMessageToWX.Req.WXSceneTimeline;
                                req18.transaction = String.valueOf(System.currentTimeMillis());
                                req18.message = msg18;
                                wxAPI.sendReq(req18);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                onResourceReady(null, null); // 封面图加载失败时用默认图标
                            }
                        });
                return;
            // Default tag is "【tag】"; type 41 replaces it with "#tag#". The title prefers the
            // title, then the message, then fixed text, each prefixed by the tag.
            case ShareBeansInfo.NOTE_SHARE_FLAG:
                webpage = new WXWebpageObject();
                webpage.webpageUrl = shareInfo.getShareUrl();
                msg = new WXMediaMessage(webpage);
                String[] arryStr = shareInfo.getTags();

                String objectType_tag = "";
                String objectType_msg = "";
                String objectType_title = "";

                if (arryStr != null && shareInfo.getTags().length > 0) {
                    objectType_tag = "【" + shareInfo.getTags()[0] + "】";
                }
                if (shareInfo.getObject_type().equals("41")) {

                    if (shareInfo.getTags() != null && shareInfo.getTags().length > 0) {
                        objectType_tag = "#" + shareInfo.getTags()[0] + "#";
                    }

                    // For type 41 the description is cut to 24 plus two ellipses, but it only
                    // appears in the title when the title is empty.
                    if (shareInfo.getDescription() != null) {
                        if (shareInfo.getDescription().length() > 25) {
                            objectType_msg = subString(shareInfo.getDescription(), 25) + "...";
                        } else {
                            objectType_msg = shareInfo.getDescription();
                        }
                    }

                    if (shareInfo.getTitle() != null) {
                        if (shareInfo.getTitle().length() > 25) {
                            objectType_title = subString(shareInfo.getTitle(), 25) + "...";
                        } else {
                            objectType_title = shareInfo.getTitle();
                        }
                    }
                    if (!TextUtils.isEmpty(objectType_title)) {
                        msg.title = objectType_tag + objectType_title;
                    } else if (!TextUtils.isEmpty(objectType_msg)) {
                        msg.title = objectType_tag + objectType_msg;
                    } else {
                        msg.title = "我参与了豆花的" + objectType_tag + "话题，快来围观吧~";
                    }
                } else if (shareInfo.getObject_type().equals("42")) {

                    if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                        msg.title = objectType_tag + shareInfo.getTitle();
                    } else if (shareInfo.getDescription() != null && !shareInfo.getDescription().isEmpty()) {
                        msg.title = objectType_tag + shareInfo.getDescription();
                    } else {
                        msg.title = objectType_tag + "来自女性向创作社区豆花App的绘画作品";
                    }
                } else if (shareInfo.getObject_type().equals("43")) {
                    if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                        msg.title = objectType_tag + shareInfo.getTitle();
                    } else if (shareInfo.getDescription() != null && !shareInfo.getDescription().isEmpty()) {
                        msg.title = objectType_tag + shareInfo.getDescription();
                    } else {
                        msg.title = objectType_tag + "来自女性向创作社区豆花App的COS作品";
                    }
                }
                // Applied to every type; an object type other than 41, 42 or 43 leaves msg.title
                // null, and subString turns that into an empty string.
                msg.title = subString(msg.title, 25);
                if (shareInfo.getImagUrl() != null) {
                    Bitmap shareBitmap10 = ImageManager.getCacheBitMap(shareInfo.getImagUrl());
                    if (shareBitmap10 == null) {
                        shareBitmap10 = FetchResourceUtil.fetchBitmap(mContext.getResources(),
                                R.drawable.new_icon);
                    }
                    if (shareBitmap10 != null) {
                        msg.thumbData = WXUtil.bmpToByteArray(
                                Bitmap.createScaledBitmap(shareBitmap10, 100, 100, true), true);
                    }
                }
                break;
            // Identical to the chat rank branch except the channel value appended to the URL and
            // text is "pengyouquan".
            case ShareBeansInfo.RANK_SORCE_SHARE_FLAG:
                Bitmap shareBitmap30 = FetchResourceUtil.fetchBitmap(mContext.getResources(),
                        R.drawable.new_icon);
                WXWebpageObject webpage30 = new WXWebpageObject();
                webpage30.webpageUrl = shareChannel(shareInfo.getShareUrl(), "pengyouquan");
                msg = new WXMediaMessage(webpage30);
                String shartTitle30 = "腐化度测试";
                msg.title = shartTitle30;

                msg.description = shareChannel(shareInfo.getShartText(), "pengyouquan");

                if (shareBitmap30 != null) {
                    msg.thumbData = WXUtil.bmpToByteArray(
                            Bitmap.createScaledBitmap(shareBitmap30, 100, 100,
                                    true), true);
                }
                break;
        }

        // Common Moments send; unmatched flags send a null message here too.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        wxAPI.sendReq(req);
    }

    /**
     * 分享到手机短信
     */
    private void shareToMessage() {

        // Builds an SMS body per flag; unmatched flags, including cartoon, leave it empty and
        // still open the composer.
        String messageText = "";
        switch(shareInfo.getFlag()) {

            case ShareBeansInfo.AETICLE_SHARE_FLAG:
                messageText = "土豪，我在豆花里面发现了一篇劲爆的文章《"+shareInfo.getTitle()+"》，赶紧立马查看："
                        +shareInfo.getShareUrl()+"。我们在玩豆花，你还不来？快点击下载一起玩吧！https://api.app.example/apk_rise/down?channel=dx";
                break;
            // Share data is dereferenced in this branch, so video shares need it even though the
            // message uses only the title and shareUrl field.
            case ShareBeansInfo.VIDEO_SHARE_FLAG:
                shareInfo.getTitle();
                shareInfo.getShareData().getPlay_url();
                messageText = "发现了一个超级好玩的话题"+"《"+shareInfo.getTitle()+"》"+"查看全文："+shareInfo.shareUrl +" 豆花，女性向创作社区。"+"好多资源么么哒！下载完我们一起玩吧！";
                break;
            case ShareBeansInfo.PHOTO_SHARE_FLAG:
                if (shareInfo.getPhotoFlag() == 9) {
                    messageText = "刚在豆花撸的妹子"+shareInfo.getImagUrl()+"你觉得多少分？快下载豆花，一起来撸妹子";
                } else {
                    messageText = "刚在豆花里面发现的一张图，很有意思！你也下载豆花一起玩吧！里面有好多宅腐劲爆内容。"+shareInfo.getImagUrl();
                }
                break;
            case ShareBeansInfo.WOED_SHARE_FlAG:
                messageText = "我在豆花里分享了一个故事"+shareInfo.getImagUrl()+"("+"快进来给我点赞吧！"+shareInfo.getShareUrl()+")";
                break;

            case ShareBeansInfo.TOPIC_SHARE_FLAG:
                String title111=shareInfo.getTitle();
                messageText = "发现了一个超级好玩的话题"+"《"+title111+"》"+"查看全文："+shareInfo.shareUrl +" 豆花，女性向创作社区。"+"好多资源么么哒！下载完我们一起玩吧！";
                break;

            case ShareBeansInfo.NOVEL_SHARE_FLAG:
                // Reads the link from share data, which must therefore be non-null for novel
                // shares.
                messageText = "我在豆花看了一篇非常好的小说：《"+shareInfo.getTitle()+"》"+shareInfo.getShareData().getShareUrl()+"不分享对不起你和作者！豆花，女性向创作社区，资源多多，快去下载App吧！";
                break;

            case ShareBeansInfo.NOTE_SHARE_FLAG:
                messageText = "我在豆花里分享了一个日常"+shareInfo.getImagUrl()+"("+"快进来给我点赞吧！"+shareInfo.getShareUrl()+")";
                break;

            case ShareBeansInfo.SWEEP_SHARE_FLAG:
                // Without a novel bean the description is cut to 29 characters plus "..." and then
                // another "..." follows. With one, the star string is parsed as a float and
                // truncated to int, e.g. "4.5" becomes 4, and showStarLevel's result is embedded.
                NovelBean novelBean29 = shareInfo.getNovelBean();
                if (novelBean29 == null) {
                    messageText = "#豆花文评# 《" + shareInfo.getTitle() +  "》"
                            + subString(shareInfo.getDescription(), 30)
                            + "..." + "阅读全文" + shareInfo.shareUrl + " 女性向创作社区@腐女文评组";
                } else {
                    String tagStr = "";
                    HomeTopBean homeTopBean = shareInfo.getShareData();
                    // The raw tag_list is appended after a space only when share data and its
                    // sweep exist.
                    if (homeTopBean != null&&homeTopBean.getSweep()!=null) {
                        tagStr = " " + homeTopBean.getSweep().getTag_list();
                    }
                    messageText = "#豆花文评# "
                            + UIUtil.showStarLevel((int) Float.valueOf(novelBean29.getStar()).floatValue())
                            + "《" + shareInfo.getTitle()+"》" + " 作者："
                            + novelBean29.getAuthor() + tagStr + " 点击查看文评：" + shareInfo.shareUrl;
                }
                break;

            case ShareBeansInfo.RANK_SORCE_SHARE_FLAG:
                // The text and URL are joined first and shareChannel then adds an "other" channel
                // to the whole string, so a "?" anywhere in the text decides which separator is
                // used.
                messageText=shareChannel(shareInfo.getShartText()+"查看"+shareInfo.getShareUrl(),"other");
                break;
        }

        // A smsto URI with no recipient opens an SMS composer with the body prefilled; there is no
        // catch here, so a device with no handler throws ActivityNotFoundException.
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", messageText);
        mContext.startActivity(it);
    }


    /**
     * 分享到邮箱
     */
    private void shareToEmail() {
        // Subject stays empty for the note, sweep and rank flags, which set only the body.
        String subject = "";
        String messageEmail = "";
        switch(shareInfo.getFlag()) {

            case ShareBeansInfo.AETICLE_SHARE_FLAG://小说
                subject=shareInfo.getTitle();
                messageEmail="我发现了一个劲爆的内容，快来看。我们都在玩豆花，你也赶紧下载一起玩：https://api.app.example/apk_rise/down?channel=yj";
                break;
            case ShareBeansInfo.VIDEO_SHARE_FLAG://视频
                subject ="主题：非常无节操有亮点内涵的搞笑视频";
                messageEmail = "我在App【豆花】看到一个很棒的视频《" + shareInfo.getTitle() + "》！地址："
                        + shareInfo.getShareData().getPlay_url()+" 女性向创作社区@豆花阅读";
                break;

            case ShareBeansInfo.PHOTO_SHARE_FLAG:
                if (shareInfo.getPhotoFlag() == 1) {
                    subject="给你分享了个不错的妹子！";
                    messageEmail="这个妹子还不错吧，最近迷上了豆花的撸一撸妹子，你也下载来玩呗！很容易上瘾~!"+shareInfo.getImagUrl();
                } else {
                    subject="我发现了一张非常有意思的图，快进来看看！";
                    messageEmail="你的好友邀请您下载豆花，里面充满有趣劲爆的宅腐内容！"+shareInfo.getImagUrl();
                }
                break;
            case ShareBeansInfo.WOED_SHARE_FlAG:
                subject = "我发现了一篇有意思的文章，快进来看看！";
                messageEmail = " #豆花#" + shareInfo.getImagUrl() + "(分享自@豆花客户端"
                        + shareInfo.getShareUrl() + ")";

                break;
            case ShareBeansInfo.TOPIC_SHARE_FLAG:
                subject = "我快被这个话题逗死了";
                messageEmail = "《" + shareInfo.getTitle() + "》"
                        + "查看详细：" + shareInfo.getShareUrl() + " 女性向创作社区@豆花阅读";
                break;

            case ShareBeansInfo.NOVEL_SHARE_FLAG:
                subject="不分享这个就太对不起你了！";
                // Uses the share data's des and share URL, so share data must be non-null; the
                // description is cut to 29 characters plus two ellipses.
                messageEmail = "#豆花文评# 《" + shareInfo.getTitle() + "》"
                        + subString(shareInfo.getShareData().getDes(), 30)
                        + "..." + "阅读全文" + shareInfo.getShareData().getShareUrl() + " 女性向创作社区@腐女文评组";
                break;

            case ShareBeansInfo.NOTE_SHARE_FLAG:
                messageEmail="我在豆花里分享了一个日常"+shareInfo.getImagUrl()+"(快进来给我点赞吧！"+shareInfo.getShareUrl()+")";
                break;

            case ShareBeansInfo.SWEEP_SHARE_FLAG:
                messageEmail = "#豆花文评# 《" + shareInfo.getTitle() + "》"
                        + subString(shareInfo.getDescription(), 30)
                        + "..." + "阅读全文" + shareInfo.shareUrl + " 女性向创作社区@腐女文评组";

                break;

            case ShareBeansInfo.RANK_SORCE_SHARE_FLAG:
                messageEmail=shareChannel(shareInfo.getShartText()+"查看"+shareInfo.getShareUrl(),"other");
                break;

        }

        // A mailto intent with an empty recipient array; when no mail app can handle it the
        // exception is caught, logged and reported with a long toast.
        try {
            // 设置邮件地址
            String[] email = {};
            Intent data = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            data.putExtra(Intent.EXTRA_EMAIL, email); // 设置多人

            // 设置邮件主题
            data.putExtra(Intent.EXTRA_SUBJECT, subject);

            // 设置邮件文本内容
            data.putExtra(Intent.EXTRA_TEXT, messageEmail);

            mContext.startActivity(data);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(mContext,
                    mContext
                            .getString(R.string.info_email_start_failed),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 分享到其他应用
     */
    private void shareToSystemMore() {
        // Sends plain text through the system chooser; unmatched flags, including cartoon, send an
        // empty subject and text.
        String sendTitle = "";
        String shareText = "";
        switch(shareInfo.getFlag()) {

            case ShareBeansInfo.AETICLE_SHARE_FLAG:
                TTLog.s("ShareTopPopupWindow===1");
                // The article text is assembled from string resources around the author, title,
                // share URL and app name.
                shareText = mContext.getString(R.string.common_share_tag_prefix_start) + shareInfo.getArticleAuthor() + mContext.getString(R.string.common_share_tag_prefix_end) + "《" + shareInfo.getTitle() + "》 "
                        + mContext.getString(R.string.common_share_tag_prefix_address) + shareInfo.getShareUrl() + " @" + mContext.getString(R.string.app_name);
                sendTitle = mContext.getString(R.string.share_article_title);
                break;
            case ShareBeansInfo.VIDEO_SHARE_FLAG://视频
                sendTitle = "主题：非常无节操有亮点内涵的搞笑视频";
                shareText = "我在App【豆花】看到一个很棒的视频《" + shareInfo.getTitle() + "》！地址："
                        + shareInfo.getShareData().getPlay_url() + " 女性向创作社区@豆花阅读";
                break;

            case ShareBeansInfo.PHOTO_SHARE_FLAG:
                if (shareInfo.getPhotoFlag() == 1) {
                    sendTitle = "给你分享了个不错的妹子！";
                    shareText = "这个妹子还不错吧，最近迷上了豆花的撸一撸妹子，你也下载来玩呗！很容易上瘾~!" + shareInfo.getImagUrl();
                } else {
                    sendTitle = "我发现了一张非常有意思的图，快进来看看！";
                    shareText = "你的好友邀请您下载豆花，里面充满有趣劲爆的宅腐内容！" + shareInfo.getImagUrl();
                }
                break;

            case ShareBeansInfo.WOED_SHARE_FlAG:
                sendTitle = "我发现了一篇有意思的文章，快进来看看！";
                shareText = " #豆花#" + shareInfo.getImagUrl() + "(分享自@豆花客户端"
                        + shareInfo.getShareUrl() + ")";
                break;

            case ShareBeansInfo.TOPIC_SHARE_FLAG:
                sendTitle = "我快被这个话题逗死了";
                shareText = "《" + shareInfo.getTitle() + "》"
                        + "查看详细：" + shareInfo.getShareUrl() + " 女性向创作社区@豆花阅读";
                break;

            case ShareBeansInfo.NOVEL_SHARE_FLAG:
                sendTitle = "不分享这个就太对不起你了！";
                shareText = "#豆花文评# 《" + shareInfo.getTitle() + "》"
                        + subString(shareInfo.getShareData().getDes(), 30)
                        + "..." + "阅读全文" + shareInfo.getShareData().getShareUrl() + " 女性向创作社区@腐女文评组";
                break;

            case ShareBeansInfo.SWEEP_SHARE_FLAG:
                shareText = "#豆花文评# 《" + shareInfo.getTitle() + "》"
                        + subString(shareInfo.getDescription(), 30)
                        + "..." + "阅读全文" + shareInfo.shareUrl + " 女性向创作社区@腐女文评组";
                break;

            case ShareBeansInfo.RANK_SORCE_SHARE_FLAG:

                shareInfo.getShartText();
                shareInfo.getShareUrl();
                // The rank text and URL are joined and then passed through shareChannel with
                // "other", as in the SMS and email routines.
                shareText = shareInfo.getShartText() + "查看" + shareInfo.getShareUrl();
                shareText = shareChannel(shareText, "other");
                break;

            case ShareBeansInfo.NOTE_SHARE_FLAG:
                shareText = "我在豆花里分享了一个日常" + shareInfo.getImagUrl() + "(快进来给我点赞吧！" + shareInfo.getShareUrl() + ")";
                break;
        }

        TTLog.s("ShareTopPopupWindow===3" + sendTitle + "==" + shareText);
        // ACTION_SEND with text/plain reaches any app accepting text; NEW_TASK is set on the inner
        // intent before createChooser wraps it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, sendTitle);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share_title)));
    }


    /**
     * 分享到QQ空间
     */
    private void shareQQSpace() {
        // The resolved shareUrl is used only by the sweep branch text; the other branches pick
        // their own target URL.
        String shartText = "";
        String shareUrl;
        if (shareInfo.getShareData() != null) {
            shareUrl = shareInfo.getShareData().getShareUrl();
        } else {
            shareUrl = shareInfo.getShareUrl();
        }
        if (shareUrl == null) {
            shareUrl = "https://api.app.example/apk_rise/down?channel=wb";
        }
        // Collects title, summary, target URL and image list for QQService.shareToQZone; branches
        // that skip a value leave it as an empty string or an empty list.
        Bundle params = new Bundle();// 组织一个bundle
        ArrayList<String> imgList = new ArrayList<String>();
        String title = "";
        String targetUrl = "";
        switch (shareInfo.getFlag()) {
            case ShareBeansInfo.AETICLE_SHARE_FLAG:
                title = shareInfo.getTitle();
                imgList.add(shareInfo.getImagUrl());
                targetUrl = shareInfo.getShareUrl();
                break;
            case ShareBeansInfo.VIDEO_SHARE_FLAG:
                title = shareInfo.getShareData().getTitle();
                targetUrl = shareInfo.getShareData().getShareUrl();
                // The images array must be non-null; an empty array falls back to the default
                // share image.
                if (shareInfo.getShareData().getImages().length > 0) {
                    imgList.add(shareInfo.getShareData().getImages()[0].getImgUrl());
                } else {
                    imgList.add("http://static.app.example/images/icon_share.jpg");
                }
                shartText = "哇，画面好美你敢不敢看？豆花，女性向创作社区，里面都是腐妹子最爱的内容哦！";
                break;
            case ShareBeansInfo.PHOTO_SHARE_FLAG:
                // Both photo variants point the target URL at the image URL itself and differ only
                // in text and title.
                if (shareInfo.getPhotoFlag() == 1) {
                    imgList.add(shareInfo.getImagUrl());
                    targetUrl = shareInfo.getImagUrl();
                    shartText = "这个妹子还不错吧，最近迷上了豆花的撸一撸妹子，你也下载来玩呗！很容易上瘾~!" + shareInfo.getImagUrl();
                    title = "给你分享了个不错的妹子！";
                } else {
                    imgList.add(shareInfo.getImagUrl());
                    targetUrl = shareInfo.getImagUrl();
                    shartText = "我在#豆花#里面发现这张图屌炸天了！更多宅腐内容尽在豆花，你们也快来下载吧！" + shareInfo.getImagUrl();
                    title = "我发现了一张非常有意思的图，快进来看看！";
                }
                break;

            case ShareBeansInfo.WOED_SHARE_FlAG:
                title = shareInfo.getTitle();
                imgList.add("http://static.app.example/images/icon_share.jpg");
                targetUrl = shareInfo.getShareUrl();
                shartText = shareInfo.getImagUrl();
                break;

            case ShareBeansInfo.TOPIC_SHARE_FLAG:
                // Title cut to 19 characters plus "..." and description to 29 plus "..." before a
                // fixed suffix.
                title = subString(shareInfo.getTitle(), 20);
                imgList.add(shareInfo.getImagUrl());
                targetUrl = shareInfo.getShareUrl();
                String description = subString(shareInfo.getDescription(), 30) + "【分享自女性向创作社区豆花App】";
                shartText = description;
                break;

            case ShareBeansInfo.NOVEL_SHARE_FLAG:
                // The book brackets are counted in the 20-character cut, so a title of 18 or more
                // characters loses its closing bracket.
                title = subString("《" + shareInfo.getTitle() + "》", 20);
                if (!TextUtil.isEmpty(shareInfo.getImagUrl())) {
                    imgList.add(shareInfo.getImagUrl());
                } else {
                    imgList.add("http://static.app.example/images/icon_share.jpg");
                }
                targetUrl = shareInfo.getShareData().getShareUrl();
                // Starts as "#", so with no tags the text shows a lone "#"; with tags {A,B,C,D}
                // only the first three are used, giving "#A##B##C#".
                String objectType_tag_qqzong18 = "#";
                if (shareInfo.getTags() != null && shareInfo.getTags().length > 0) {
                    for (int i = 0; i < (shareInfo.getTags().length < 3 ? shareInfo.getTags().length : 3); i++) {
                        objectType_tag_qqzong18 += shareInfo.getTags()[i] + "##";
                    }
                    if (objectType_tag_qqzong18 != null && objectType_tag_qqzong18.length() > 0) {
                        objectType_tag_qqzong18 = objectType_tag_qqzong18.substring(0, objectType_tag_qqzong18.length() - 1);
                    }
                }
                shartText = "我最近在#豆花阅读#读《" + shareInfo.getTitle() + "》" + objectType_tag_qqzong18 + "，觉得不错，推荐给你们";

                break;
            // With a novel bean, the title defaults to fixed text or the info title cut at 20, and
            // text is built only when sweep data exists. Without one, the title is the info title
            // and the stored share text gets a download link.
            case ShareBeansInfo.SWEEP_SHARE_FLAG:
                imgList.add("http://static.app.example/images/icon_share.jpg");
                targetUrl = shareInfo.getShareUrl();
                NovelBean novelBean29 = shareInfo.getNovelBean();
                if (novelBean29!=null) {
                    UIUtil.showStarLevel((int) Float.valueOf(novelBean29.getStar()).floatValue());
                    String title29 = "快来加入豆花";
                    if (!isStringEmpty(shareInfo.getTitle())) {
                        title29 = subString(shareInfo.getTitle(), 20);
                    }
                    if (shareInfo.getShareData() != null && shareInfo.getShareData().getSweep() != null) {
                        SweepBean sweepBean1 = shareInfo.getShareData().getSweep();
                        String[] tags = sweepBean1.getTag_list().split("\\s+");
                        String tagStr = "#";
                        for (int i = 0; i < (tags.length < 3 ? tags.length : 3); i++) {
                            tagStr += tags[i] + "##";
                        }
                        if (tagStr != null && tagStr.length() > 0) {
                            tagStr = tagStr.substring(0, tagStr.length() - 1);
                        }
                        String review = sweepBean1.getReview();
                        if (!TextUtils.isEmpty(review)) {
                            if (review.length() > 60) {
                                shartText = subString(review, 60) + "...";
                            } else {
                                shartText = review;
                            }
                        }
                        shartText = "#豆花文评#" +novelBean29.getTitle()+"，"+ tagStr + "，"
                                +shartText+"文评详情："+ shareUrl;
                    }
                    title = title29;
                }else {
                    title=shareInfo.getTitle();
                    shartText = shareInfo.getShartText() + "豆花地址" + "https://api.app.example/apk_rise/down?channel=qq";
                }
                break;
            case ShareBeansInfo.RANK_SORCE_SHARE_FLAG:
                imgList.add("http://static.app.example/images/icon_share.jpg");
                targetUrl = shareChannel(shareInfo.getShareUrl(), "qzone");
                shartText=shareInfo.getShartText()+"豆花地址https://api.app.example/apk_rise/down?channel=qq";
                title = "腐化度测试";
                break;
            case ShareBeansInfo.NOTE_SHARE_FLAG:
                // parseInt on the object type throws NumberFormatException for a non-numeric
                // value; types other than 41, 42 and 43 leave title and text empty but still set
                // the image and target URL.
                int tagScope = Integer.parseInt(shareInfo.getObject_type());
                String objectType_tag = "";
                if (shareInfo.getTags() != null && shareInfo.getTags().length > 0) {
                    objectType_tag = "#" + shareInfo.getTags()[0] + "#";
                }
                String defaultTitle = "豆花App，女性向创作社区";

                switch (tagScope) {
                    case 41:
                        String topicTitle = "快来加入豆花";
                        if (!isStringEmpty(shareInfo.getTitle())) {
                            topicTitle = subString(shareInfo.getTitle(), 20);
                        }
                        String objectType_title = "";
                        if (shareInfo.getTitle() != null) {
                            objectType_title = shareInfo.getTitle();
                        }
                        String objectType_msg = "";
                        if (shareInfo.getDescription() != null) {
                            if (shareInfo.getDescription().length() > 60) {
                                objectType_msg = subString(shareInfo.getDescription(), 60) + "...";
                            } else {
                                objectType_msg = shareInfo.getDescription();
                            }
                        }

                        if (!TextUtils.isEmpty(objectType_title)) {
                            if (!TextUtils.isEmpty(objectType_msg)) {
                                shartText = objectType_tag + objectType_title + "：" + objectType_msg + "(围观请戳：" + shareInfo.getShareUrl() + " 下载：https://api.app.example/apk_rise/down?channel=wb)";
                            } else {
                                shartText = objectType_tag + objectType_title + "(围观请戳：" + shareInfo.getShareUrl() + " 下载：https://api.app.example/apk_rise/down?channel=wb)";
                            }
                        } else {
                            if (!TextUtils.isEmpty(objectType_msg)) {
                                shartText = "我参与了豆花的" + objectType_tag + "话题：" + objectType_msg + "(围观请戳：" + shareInfo.getShareUrl() + ")";
                            } else {
                                shartText = "我参与了豆花的" + objectType_tag + "话题，围观请戳：" + shareInfo.getShareUrl();
                            }
                        }
                        title = topicTitle;
                        break;
                    case 42:
                        if (!isStringEmpty(shareInfo.getTitle())) {
                            // For 42 and 43 the title is the tag plus the title cut at 20, keeping
                            // the default title when the info title is empty; an empty description
                            // falls back to text naming the author.
                            defaultTitle = subString(objectType_tag + shareInfo.getTitle(), 20);
                        }
                        if (isStringEmpty(shareInfo.getDescription())) {
                            shartText = "画师“" + shareInfo.getArticleAuthor() + "”作品 " +
                                    "【分享自女性向创作社区豆花App】";
                        } else {
                            shartText = subString(shareInfo.getDescription(), 30) +
                                    "【分享自女性向创作社区豆花App】";
                        }
                        title = defaultTitle;
                        break;
                    case 43:
                        if (!isStringEmpty(shareInfo.getTitle())) {
                            defaultTitle = subString(objectType_tag + shareInfo.getTitle(), 20);

                        }
                        if (isStringEmpty(shareInfo.getDescription())) {
                            shartText = "“" + shareInfo.getArticleAuthor() + "”的cos作品 " +
                                    "【分享自女性向创作社区豆花App】";
                        } else {
                            shartText = subString(shareInfo.getDescription(), 30) +
                                    "【分享自女性向创作社区豆花App】";
                        }
                        title = defaultTitle;
                        break;
                }

                if (shareInfo.getImagUrl() != null) {
                    imgList.add(shareInfo.getImagUrl());
                }
                targetUrl = shareInfo.getShareUrl();
                break;
            // The whole text, including the share URL, is cut at 35, so a long title can push the
            // URL out of the summary; no image is added to the list for cartoon shares.
            case ShareBeansInfo.CARTOON_SHARE_FLAG:
                String tagStr45 = "#";
                if (shareInfo.getTags() != null && shareInfo.getTags().length > 0) {
                    for (int i = 0; i < (shareInfo.getTags().length < 3 ? shareInfo.getTags().length : 3); i++) {
                        tagStr45 += shareInfo.getTags()[i] + "##";
                    }
                    if (tagStr45 != null && tagStr45.length() > 0) {
                        tagStr45 = tagStr45.substring(0, tagStr45.length() - 1);
                    }
                }
                shartText = subString("我最近在#豆花阅读#追《" + shareInfo.getTitle() + "》" + tagStr45
                        + "，超好看，推荐给你" + shareInfo.getShareUrl(), 35);
                targetUrl = shareInfo.getShareUrl();
                title = "豆花漫画看不停!";
                break;
        }
        // Request type 0 is sent with the collected values; the image list goes in as a string
        // array list under imageUrl.
        params.putInt("req_type", 0);
        params.putString("title", title);// 标题
        params.putString("summary", shartText);// 摘要
        params.putString("targetUrl", targetUrl);// 内容地址
        params.putStringArrayList("imageUrl", imgList);

        QQService.getInstance().shareToQZone(mContext, params,
                new IUiListener() {

                    @Override
                    public void onError(UiError error) {
                        // Errors are only logged; the user sees no message.
                        TTLog.s(error.errorCode + ":::::" + error.errorMessage);
                    }

                    @Override
                    public void onComplete(Object result) {
                        // Reads the shareInfo field when the callback fires, so it reports
                        // whatever info is set at that moment; statistics are sent only when an id
                        // and share data exist.
                        if (shareInfo != null && shareInfo.getId() != null && shareInfo.getShareData() != null) {
                            HomeMainServices.shareStatistics(mContext, String.valueOf(shareInfo.getSocial_type()), shareInfo.getShareData().getObject_type(), shareInfo.getId(), shareInfo.shareUrl);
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
    public void shareQQ(ShareBeansInfo shareInfo) {
        // The parameter shadows the field, so the body and the completion callback use the passed
        // object; the grid handler passes the field itself.
        String shartTitle = "";
        String shartText = "";
        String shareUrl = "";
        // Stays the default share image unless a branch overwrites it, and several branches
        // overwrite it even with a null image URL.
        String imgUrl = "http://static.app.example/images/icon_share.jpg";   //分享大图
        switch (shareInfo.getFlag()) {
            case ShareBeansInfo.AETICLE_SHARE_FLAG:
                shartText = "土豪，我在豆花里面发现了一篇劲爆的文章《" + shareInfo.getTitle() + "》";
                shartTitle = shareInfo.getTitle();
                shareUrl = shareInfo.getShareUrl();
                imgUrl = shareInfo.getImagUrl();
                break;
            case ShareBeansInfo.VIDEO_SHARE_FLAG:
                shartTitle = shareInfo.getShareData().getTitle();
                shareUrl = shareInfo.getShareData().getShareUrl();
                if (shareInfo.getShareData().getImages().length > 0) {
                    imgUrl = shareInfo.getShareData().getImages()[0].getImgUrl();
                }
                shartText = "我在豆花App发现了一个好看的视频";
                break;
            case ShareBeansInfo.PHOTO_SHARE_FLAG:
                if (shareInfo.getPhotoFlag() == 1) {
                    shartText = "这个妹子还不错吧，最近迷上了豆花的撸一撸妹子，你也下载来玩呗！很容易上瘾~!" + shareInfo.getImagUrl();
                    shareUrl = shareInfo.getImagUrl();
                    imgUrl = shareInfo.getImagUrl();
                    shartTitle = "给你分享了个不错的妹子！";
                } else {
                    shartText = "我在#豆花#里面发现这张图屌炸天了！更多宅腐内容尽在豆花，你们也快来下载吧！" + shareInfo.getImagUrl();
                    shareUrl = shareInfo.getImagUrl();
                    imgUrl = shareInfo.getImagUrl();
                    shartTitle = "我发现了一张非常有意思的图，快进来看看！";
                }
                break;

            case ShareBeansInfo.WOED_SHARE_FlAG:
                shartText = shareInfo.getImagUrl();
                shartTitle = shareInfo.getTitle();
                shareUrl = shareInfo.getShareUrl();
                // The image URL is set to the share URL for this flag.
                imgUrl = shareInfo.getShareUrl();
                break;

            case ShareBeansInfo.TOPIC_SHARE_FLAG:
                shartTitle = subString(shareInfo.getTitle(), 18);
                imgUrl = shareInfo.getImagUrl();
                shareUrl = shareInfo.getShareUrl();
                shartText = subString(shareInfo.getDescription(), 25);
                break;
            // Title over 15 becomes 14 plus two ellipses and stored text over 25 becomes 24 plus
            // two ellipses; the image falls back to the default only when the info's image URL is
            // empty.
            case ShareBeansInfo.NOVEL_SHARE_FLAG:
                if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                    if (shareInfo.getTitle().length() > 15) {
                        shartTitle = subString(shareInfo.getTitle(), 15) + "...";
                    } else {
                        shartTitle = shareInfo.getTitle();
                    }
                }
                if (!TextUtils.isEmpty(shareInfo.getShartText())) {
                    if (shareInfo.getShartText().length() > 25) {
                        shartText = subString(shareInfo.getShartText(), 25) + "...";
                    } else {
                        shartText = shareInfo.getShartText();
                    }
                } else {
                    shartText = "我最近在读的小说，推荐给你";
                }
                if (!TextUtil.isEmpty(shareInfo.getImagUrl())) {
                    imgUrl = shareInfo.getImagUrl();
                }

                shareUrl = shareInfo.getShareData().getShareUrl();
                break;

            // When sweep data exists the summary is the review cut to 24 plus two ellipses and the
            // title is the info title; otherwise text, image and URL are emptied while the title
            // stays empty.
            case ShareBeansInfo.SWEEP_SHARE_FLAG:
                if (shareInfo.getShareData() != null && shareInfo.getShareData().getSweep() != null) {
                    SweepBean sweepBean1 = shareInfo.getShareData().getSweep();
                    String tag = "";
                    String[] tags = sweepBean1.getTag_list().split("\\s+");
                    if (null != tags && tags.length > 0) {
                        tag = tags[0];
                    }
                    String review = sweepBean1.getReview();
                    String title29 = shareInfo.getTitle();
                    shareUrl = shareInfo.getShareUrl();
                    if (!TextUtils.isEmpty(review)) {
                        if (review.length() > 25) {
                            shartText = subString(review, 25) + "...";
                        } else {
                            shartText = review;
                        }
                    }
                    shartTitle = title29;
                    imgUrl = "https://api.app.example/apk_rise/down?channel=qq";
                } else {
                    shartText = "";
                    imgUrl = "";
                    shareUrl = "";
                }
                break;

            case ShareBeansInfo.NOTE_SHARE_FLAG:
                shareUrl = shareInfo.getShareUrl();
                imgUrl = shareInfo.getImagUrl();

                // For type 41 the "#tag#" built first survives only when the title is empty; e.g.
                // tags {X} and no title give the fixed prefix, "#X#" and the fixed suffix.
                if (shareInfo.getObject_type().equals(String.valueOf(41))) {

                    if (shareInfo.getTags() != null && shareInfo.getTags().length > 0) {

                        shartTitle += "#";
                        shartTitle += shareInfo.getTags()[0] + "#";
                    }

                    if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                        if (shareInfo.getTitle().length() > 15) {
                            shartTitle = subString(shareInfo.getTitle(), 15) + "...";
                        } else {
                            shartTitle = shareInfo.getTitle();
                        }
                    } else {
                        shartTitle = "我参与了豆花的" + shartTitle + "话题";
                    }

                    if (!TextUtils.isEmpty(shareInfo.getDescription())) {
                        if (shareInfo.getDescription().length() > 25) {
                            shartText = subString(shareInfo.getDescription(), 25) + "...";
                        } else {
                            shartText = shareInfo.getDescription();
                        }
                    } else {
                        shartText = "快来围观吧~";
                    }
                } else if (shareInfo.getObject_type().equals(String.valueOf(42))) {

                    // Types 42 and 43 put "【tag】" before the title and cut the whole thing to 14
                    // plus "..."; a null title is concatenated as the text "null".
                    if (shareInfo.getTags() != null && shareInfo.getTags().length > 0) {
                        shartTitle += "【" + shareInfo.getTags()[0] + "】";
                    }
                    shartTitle = subString(shartTitle + shareInfo.getTitle(), 15);

                    if (shareInfo.getDescription() != null && !shareInfo.getDescription().isEmpty()) {
                        shartText = subString(shareInfo.getDescription(), 25);
                    } else {
                        shartText = "画师“" + shareInfo.getArticleAuthor() + "”作品";
                    }
                } else if (shareInfo.getObject_type().equals(String.valueOf(43))) {

                    if (shareInfo.getTags() != null && shareInfo.getTags().length > 0) {
                        shartTitle += "【" + shareInfo.getTags()[0] + "】";
                    }
                    shartTitle = subString(shartTitle + shareInfo.getTitle(), 15);


                    if (shareInfo.getDescription() == null || shareInfo.getDescription().isEmpty()) {
                        shartText = "“" + shareInfo.getArticleAuthor() + "”的cos作品";
                    } else {
                        shartText = subString(shareInfo.getDescription(), 25);
                    }
                }
                break;
            case ShareBeansInfo.CARTOON_SHARE_FLAG:
                if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                    if (shareInfo.getTitle().length() > 15) {
                        shartTitle = subString(shareInfo.getTitle(), 15) + "...";
                    } else {
                        shartTitle = shareInfo.getTitle();
                    }
                } else {
                    shartTitle = "豆花漫画看不停!";
                }
                shareUrl = shareInfo.getShareUrl();
                shartText = "我最近在追的漫画，推荐给你";
                imgUrl = "https://api.app.example/apk_rise/down?channel=qq";
                break;
            case ShareBeansInfo.RANK_SORCE_SHARE_FLAG:
                shareUrl = shareChannel(shareInfo.getShareUrl(), "qq");
                shartText = shareInfo.getShartText() + "豆花https://api.app.example/apk_rise/down?channel=qq";
                shartTitle = "腐化度测试";
                imgUrl = "https://api.app.example/apk_rise/down?channel=qq";
                break;
            // Flags not listed clear text, image and URL, so the SDK receives empty values rather
            // than the default image.
            default:
                shartText = "";
                imgUrl = "";
                shareUrl = "";
                break;
        }
        Bundle params = new Bundle();

        // Request type 1 differs from Qzone's 0; the summary is also sent under share_qq_ext_str.
        params.putInt("req_type", 1);
        params.putString("title", shartTitle);
        params.putString("summary", shartText);
        params.putString("share_qq_ext_str", shartText);
        params.putString("targetUrl", shareUrl);
        params.putString("imageUrl", imgUrl);
        params.putString("appName", "豆花");
        QQService.getInstance().shareToQQ(mContext, params,
                new IUiListener() {

                    @Override
                    public void onError(UiError error) {
                    }

                    @Override
                    public void onComplete(Object result) {
                        // Statistics are reported only on completion and only when the info has an
                        // id and share data; errors are ignored and cancel only logs.
                        if (shareInfo.getId() != null && shareInfo.getShareData() != null) {
                            HomeMainServices.shareStatistics(mContext, String.valueOf(shareInfo.getSocial_type()), shareInfo.getShareData().getObject_type(), shareInfo.getId(), shareInfo.shareUrl);
                        }
                    }

                    @Override
                    public void onCancel() {
                        TTLog.d("tag", "task has been canceled");
                    }
                });

    }

    /**
     * Returns inputs shorter than the limit unchanged, turns null into an empty string, and
     * otherwise keeps limit minus one characters plus "...". Limit 25 on a 25-character string
     * gives 24 characters plus "...", 27 in total. A limit of 0 makes substring throw.
     */
    private String subString(String str, int minInterception) {
        if (str != null) {
            if (str.length() >= minInterception) {
                str = str.substring(0, minInterception - 1) + "...";
            }
        } else {
            str = "";
        }
        return str;
    }


    /**
     * url must be non-null. "a?b=1" with flag "qq" gives "a?b=1&channel=qq"; "a" gives
     * "a?channel=qq". Any "?" in the string counts, so free text passed here is treated the same
     * way.
     */
    private String shareChannel(String url, String flag) {
        if (url.contains("?")) {
            url = url + "&channel=" + flag;
        } else {
            url = url + "?channel=" + flag;
        }
        return url;
    }

    /**
     * The null check runs first, so TextUtil.isEmpty is never handed null from here.
     */
    private boolean isStringEmpty(String str) {
        if (str == null || TextUtil.isEmpty(str)) {
            return true;
        }
        return false;
    }

}
