/*
 * Wraps the WeChat open SDK in one shared instance that starts payments, login authorization, and
 * shares to a chat or to the timeline. getInstance builds the instance lazily, and the constructor
 * creates and registers the IWXAPI that every request goes through. Most entry points first check
 * that WeChat is installed, then fill an SDK request object and pass it to api.sendReq. Link
 * shares load the cover image with Glide, fall back to a bundled icon, and then hand off to
 * uploadFriend or uploadPengyouquan, which build the message and its thumbnail. mContext is shared
 * by all methods for toasts and resource lookups.
 */
package com.welrara.douhua.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welrara.douhua.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.ShareBeansInfo;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.ui.view.ImageUtil;
import com.brabedex.doufu.util.FetchResourceUtil;
import com.brabedex.doufu.util.UIUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinService {

    private IWXAPI api;
    /**
     * Volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * instance.
     */
    private static volatile WeixinService singleton;
    /**
     * Holds the context of the last getInstance caller that was not WXEntryActivity, and is used
     * for toasts and resource lookups.
     */
    private Context mContext;

    /**
     * Double-checked locking: once the instance exists, the outer check skips the lock, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static WeixinService getInstance(Context sContext) {
        if (singleton == null) {
            synchronized (WeixinService.class) {
                if (singleton == null) {
                    singleton = new WeixinService();
                }
            }
        }
        // A call from WXEntryActivity leaves the previously stored context in place, so toasts and
        // resource lookups keep using that earlier context.
        if (!(sContext instanceof WXEntryActivity)) singleton.mContext = sContext;
        return singleton;
    }

    public WeixinService() {
        // The third argument enables the SDK's app signature check, and the application context
        // keeps the API object independent of any single screen.
        api = WXAPIFactory.createWXAPI(WeMediaApplication.applicationContext, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Reads appid, partnerid, prepayid, package, noncestr, timestamp and sign from the JSON; a
     * missing key leaves that PayReq field unset, and the request is still sent.
     */
    public void payRequest(String json) {
        if (!api.isWXAppInstalled()) {
            UIUtil.toastMessage(mContext, "请先安装微信");
            return;
        }
        JSONObject jsontemp = JSON.parseObject(json);
        PayReq req = new PayReq();
        if (jsontemp.containsKey("appid")) req.appId = jsontemp.getString("appid");
        if (jsontemp.containsKey("partnerid")) req.partnerId = jsontemp.getString("partnerid");
        if (jsontemp.containsKey("prepayid")) req.prepayId = jsontemp.getString("prepayid");
        // The SDK names this field packageValue because package is a Java keyword.
        if (jsontemp.containsKey("package")) req.packageValue = jsontemp.getString("package");
        if (jsontemp.containsKey("noncestr")) req.nonceStr = jsontemp.getString("noncestr");
        if (jsontemp.containsKey("timestamp")) req.timeStamp = jsontemp.getString("timestamp");
        if (jsontemp.containsKey("sign")) req.sign = jsontemp.getString("sign");
        api.sendReq(req);
    }

    public void sendWeChatLogin() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(WeMediaApplication.applicationContext, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        if (!api.isWXAppInstalled()) {
            UIUtil.toastMessage(mContext, "请先安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile, and the SDK echoes state back in
        // the auth response so the callback can match it.
        req.scope = "snsapi_userinfo";
        req.state = "carjob_wx_login";
        api.sendReq(req);
    }

    public void shareToWeixin(final ShareBeansInfo sbInfo) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(WeMediaApplication.applicationContext, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        if (!api.isWXAppInstalled()) {
            UIUtil.toastMessage(mContext, "请先安装微信");
            return;
        }
        // Glide loads the rewritten URL as a Bitmap and calls back later on the main thread, so
        // the share is sent asynchronously after this method returns.
        String iconUrl = Constant.changeUrlHost(sbInfo.getImagUrl());
        Glide.with(WeMediaApplication.applicationContext).asBitmap().load(iconUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Bitmap bitmap = resource;
                // If no bitmap arrives, the bundled new_icon is used instead so the share still
                // has an image.
                if (bitmap == null) {
                    bitmap = FetchResourceUtil.fetchBitmap(mContext.getResources(), R.drawable.new_icon);
                }
                uploadFriend(sbInfo, bitmap);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failed load does not cancel the share; it goes out with the bundled icon.
                shareToWeixinDefaulIcon(sbInfo);
            }
        });
    }

    public void shareToWeixinDefaulIcon(final ShareBeansInfo sbInfo) {
        uploadFriend(sbInfo, FetchResourceUtil.fetchBitmap(mContext.getResources(), R.drawable.new_icon));
    }

    /**
     * A dataType of 2 sends the bitmap itself as an image message, and any other value sends a
     * webpage link. For example, dataType 1 with empty share text gets the fixed recommendation
     * string as its description.
     */
    private void uploadFriend(ShareBeansInfo sbInfo, Bitmap bitmap) {
        WXMediaMessage msg = new WXMediaMessage();
        if (sbInfo.getDataType() == 2) {
            msg.mediaObject = new WXImageObject(bitmap);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = sbInfo.getShareUrl();
            msg.mediaObject = webpage;
            msg.title = sbInfo.getTitle();
            if (!TextUtils.isEmpty(sbInfo.getShartText())) {
                msg.description = sbInfo.getShartText();
            } else {
                msg.description = "我最近在读的小说，推荐给你";
            }
        }
        if (bitmap != null) {
            // ImageUtil.centerSquareScaleBitmap builds the thumbnail at size 100, and
            // WXUtil.bmpToByteArray encodes it into the bytes the SDK sends as thumbData.
            Bitmap thumbBitmap = ImageUtil.centerSquareScaleBitmap(bitmap, 100);
            byte[] bitmapbyte = WXUtil.bmpToByteArray(thumbBitmap, false);
            msg.thumbData = bitmapbyte;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // WXSceneSession delivers the message to a chat the user picks in WeChat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // The current millisecond time gives each request its own transaction id, which the
        // response can be matched against.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        api.sendReq(req);
    }

    /**
     * Sends the bitmap as a full image message to a chat, with no thumbnail.
     */
    public void shareBigPicToWeixin(final Bitmap sharePicBitmap) {
        WXImageObject imgObj = new WXImageObject(sharePicBitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Same as shareBigPicToWeixin, except that the scene is the timeline.
     */
    public void shareBigPicToPengyouquan(final Bitmap sharePicBitmap) {
        WXImageObject imgObj = new WXImageObject(sharePicBitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    public void shareToPengyouquan(final ShareBeansInfo sbInfo) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(WeMediaApplication.applicationContext, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        if (!api.isWXAppInstalled()) {
            UIUtil.toastMessage(mContext, "请先安装微信");
            return;
        }
        // If the installed WeChat reports a supported API level below TIMELINE_SUPPORTED_SDK_INT,
        // the user gets a long toast and nothing is sent.
        if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
            Toast.makeText(mContext, "微信版本过低，请更新至4.2或更高版本！", Toast.LENGTH_LONG).show();
            return;
        }
        String iconUrl = Constant.changeUrlHost(sbInfo.getImagUrl());
        Glide.with(WeMediaApplication.applicationContext).asBitmap().load(iconUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Bitmap bitmap = resource;
                if (bitmap == null) {
                    bitmap = FetchResourceUtil.fetchBitmap(mContext.getResources(), R.drawable.new_icon);
                }
                uploadPengyouquan(sbInfo, bitmap);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                shareToPengyouquanDefaulIcon(sbInfo);
            }
        });
    }

    public void shareToPengyouquanDefaulIcon(final ShareBeansInfo sbInfo) {
        uploadPengyouquan(sbInfo, FetchResourceUtil.fetchBitmap(mContext.getResources(), R.drawable.new_icon));
    }

    private void uploadPengyouquan(ShareBeansInfo sbInfo, Bitmap bitmap) {
        WXMediaMessage msg = new WXMediaMessage();
        if (sbInfo.getDataType() == 2) {
            msg.mediaObject = new WXImageObject(bitmap);
        } else {
            // 初始化一个WXWebpageObject对象，填写分享的网页地址
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = sbInfo.getShareUrl();
            msg.mediaObject = webpage;

            // Builds the timeline title as title plus ":" plus share text, for example "Book:Great
            // read"; with empty share text the title stands alone.
            StringBuilder sb = new StringBuilder();

            sb.append(sbInfo.getTitle());

            if (!TextUtils.isEmpty(sbInfo.getShartText())) {
                sb.append(":");
                sb.append(sbInfo.getShartText());
            }

            msg.title = sb.toString();
            // The timeline description is always this fixed string, whatever the share text.
            msg.description = "这本小说太赞了！";
        }
        if (bitmap != null) {
            // createScaledBitmap stretches the image to exactly 100x100 pixels without cropping,
            // which differs from the chat path's use of ImageUtil.
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            byte[] bitmapbyte = WXUtil.bmpToByteArray(thumbBitmap, false);
            msg.thumbData = bitmapbyte;
        }
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // WXSceneTimeline posts to the user's timeline instead of a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        api.sendReq(req);
    }
}
