/*
 * Builds the share bottom sheets and routes a share request to Weixin, pengyouquan, QQ, QQSpace or
 * Weibo. The first getBottomDialog writes a ShareType constant into the passed ShareBeansInfo and
 * calls thirdPartyShare. thirdPartyShare branches on that constant, replaces it with the matching
 * SocialType value and hands the bean to the platform service. The second getBottomDialog only
 * reports the chosen ShareType to an OnClickListener and leaves the sharing to the caller. The
 * JSON overload of thirdPartyShare builds a bean from a string and feeds the same path, while the
 * shareBigPic overloads send a rendered bitmap, the shorter one saving it under the public
 * Downloads directory first for QQ, QQSpace and Weibo.
 */
package com.brabedex.doufu.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welrara.douhua.wxapi.WXEntryActivity;
import com.welrara.douhua.wxapi.WeixinService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.ShareBeansInfo;
import com.brabedex.doufu.constant.ShareType;
import com.brabedex.doufu.constant.SocialType;
import com.brabedex.doufu.services.personalcenter.QQService;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.SinaWeiboActivity;

/**
 * Holds only static helpers and one nested callback interface; no state is kept between calls.
 */
public class ShareUtils {


    /**
     * Wires each platform row of bottom_dialog_share_layout to thirdPartyShare and the link row to
     * copyLike, and dismisses the sheet after each action. The passed bean is mutated: every click
     * sets its social_type to a ShareType constant before dispatch. That reset matters because
     * thirdPartyShare overwrites the field with a SocialType value, so a bean reused across clicks
     * would otherwise carry the wrong kind of value.
     */
    public static BottomSheetDialog getBottomDialog(final Context context, final ShareBeansInfo mShareBeansInfo) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.bottom_dialog_share_layout);

        dialog.findViewById(R.id.layCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.layWX).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be set immediately before thirdPartyShare, which dispatches on ShareType
                // values and answers anything else with a failure toast.
                mShareBeansInfo.social_type = ShareType.Weixin;
                thirdPartyShare(context, mShareBeansInfo);
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.layPYQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareBeansInfo.social_type = ShareType.pengyouquan;
                thirdPartyShare(context, mShareBeansInfo);
                dialog.cancel();
            }
        });

        dialog.findViewById(com.welrara.douhua.R.id.layQQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareBeansInfo.social_type = ShareType.QQ;
                thirdPartyShare(context, mShareBeansInfo);

                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.layQQZone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareBeansInfo.social_type = ShareType.QQSpace;
                thirdPartyShare(context, mShareBeansInfo);
                dialog.cancel();
            }
        });

        dialog.findViewById(com.welrara.douhua.R.id.layWeibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareBeansInfo.social_type = ShareType.Weibo;
                thirdPartyShare(context, mShareBeansInfo);
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.layLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shareUrl goes to the clipboard; the title, text and image of the bean are
                // not used here.
                copyLike(context, mShareBeansInfo.shareUrl);
                dialog.cancel();
            }
        });
        return dialog;
    }

    /**
     * Sharing is left to the caller here: each row reports a ShareType constant, including
     * CopyLink and Poster, to clickListener and then dismisses. When showHelp is false the help
     * row is hidden and gets no listener, so onClickHelp cannot fire from this sheet.
     */
    public static BottomSheetDialog getBottomDialog(final Context context, boolean showHelp, final OnClickListener clickListener) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.bottom_dialog_share_layout_with_poster);
        // design_bottom_sheet is the Material container that wraps the content view; clearing its
        // background leaves only the layout's own background drawn.
        View view = dialog.findViewById(R.id.design_bottom_sheet);
        if (view != null) {
            view.setBackgroundColor(context.getResources().getColor(R.color.transparent_background));
        }
        LinearLayout layHelp = (LinearLayout) dialog.findViewById(R.id.layHelp);
        if (showHelp) {
            layHelp.setVisibility(View.VISIBLE);
            layHelp.setOnClickListener(view1 -> {
                clickListener.onClickHelp();
            });
        } else {
            layHelp.setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.layCancel).setOnClickListener(view1 -> {
            dialog.cancel();
        });

        dialog.findViewById(R.id.layWX).setOnClickListener(view1 -> {
            clickListener.onClickItem(ShareType.Weixin);
            dialog.cancel();
        });
        // Unlike the share rows, this opens a fixed page in BrowseActivity and leaves the sheet
        // open.
        dialog.findViewById(R.id.tvDetail).setOnClickListener(view1 -> {
            BrowseActivity.startActivity(context, "https://api.reader.example/activity/inviteNew");
        });
        dialog.findViewById(R.id.layPYQ).setOnClickListener(view1 -> {
            clickListener.onClickItem(ShareType.pengyouquan);
            dialog.cancel();
        });

        dialog.findViewById(com.welrara.douhua.R.id.layQQ).setOnClickListener(view1 -> {
            clickListener.onClickItem(ShareType.QQ);

            dialog.cancel();
        });

        dialog.findViewById(R.id.layQQZone).setOnClickListener(view1 -> {
            clickListener.onClickItem(ShareType.QQSpace);
            dialog.cancel();
        });

        dialog.findViewById(com.welrara.douhua.R.id.layWeibo).setOnClickListener(view1 -> {
            clickListener.onClickItem(ShareType.Weibo);
            dialog.cancel();
        });

        dialog.findViewById(R.id.layLink).setOnClickListener(view1 -> {
            clickListener.onClickItem(ShareType.CopyLink);
            dialog.cancel();
        });

        dialog.findViewById(com.welrara.douhua.R.id.layMakePoster).setOnClickListener(view1 -> {
            clickListener.onClickItem(ShareType.Poster);
            dialog.cancel();
        });

        return dialog;
    }


    /**
     * Puts content on the clipboard as plain text labelled "share" and confirms with a long toast.
     * The clipboard is taken from the passed context, while the toast uses the application
     * context.
     */
    public static void copyLike(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("share", content);
        cm.setPrimaryClip(mClipData);
        Toast.makeText(WeMediaApplication.applicationContext, "复制成功", Toast.LENGTH_LONG).show();
    }

    /**
     * 具体分享
     *
     * @param context
     * @param mShareBeansInfo
     */
    public static void thirdPartyShare(Context context, ShareBeansInfo mShareBeansInfo) {
        // A null bean ends with the failure toast instead of a NullPointerException further down.
        if (mShareBeansInfo == null) {
            Toast.makeText(WeMediaApplication.applicationContext, "操作失败", Toast.LENGTH_LONG).show();
            return;
        }
        // Each branch checks a ShareType value and then overwrites social_type with the matching
        // SocialType constant, so after this call the bean no longer holds a ShareType value.
        if (mShareBeansInfo.social_type == ShareType.Weixin) {
            //微信
            mShareBeansInfo.setSocial_type(SocialType.WEIXIN);
            WXEntryActivity.Companion.setShareInfo(mShareBeansInfo);
            // With an image URL the bean's own picture is sent; with a null or empty one the
            // default-icon variant is used.
            if (!TextUtils.isEmpty(mShareBeansInfo.getImagUrl())) {
                WeixinService.getInstance(context).shareToWeixin(mShareBeansInfo);
            } else {
                WeixinService.getInstance(context).shareToWeixinDefaulIcon(mShareBeansInfo);
            }

        } else if (mShareBeansInfo.social_type == ShareType.pengyouquan) {
            // Here the bean is registered with WXEntryActivity before social_type is switched to
            // PENGYOUQUAN, the reverse of the order in the Weixin branch.
            WXEntryActivity.Companion.setShareInfo(mShareBeansInfo);
            mShareBeansInfo.setSocial_type(SocialType.PENGYOUQUAN);
            if (!TextUtils.isEmpty(mShareBeansInfo.getImagUrl())) {
                WeixinService.getInstance(context).shareToPengyouquan(mShareBeansInfo);
            } else {
                WeixinService.getInstance(context).shareToPengyouquanDefaulIcon(mShareBeansInfo);
            }
        } else if (mShareBeansInfo.social_type == ShareType.QQ) {
            mShareBeansInfo.setSocial_type(SocialType.QQ);
            // context must be an Activity for both QQ branches; any other Context fails the cast
            // with ClassCastException, which the JSON overload catches but the dialog path does
            // not.
            QQService.getInstance().shareToQQ((Activity) context, mShareBeansInfo);
        } else if (mShareBeansInfo.social_type == ShareType.QQSpace) {
            mShareBeansInfo.setSocial_type(SocialType.QQSPACE);
            QQService.getInstance().shareQQSpace((Activity) context, mShareBeansInfo);
        } else if (mShareBeansInfo.social_type == ShareType.Weibo) {
            mShareBeansInfo.setSocial_type(SocialType.WEIBO);
            // The same flag value 18 is set by the Weibo branch of the bitmap-only shareBigPic.
            mShareBeansInfo.setFlag(18);
            SinaWeiboActivity.shareToWeibo(context, mShareBeansInfo);
        } else {
            // Any value other than the five platform constants, such as CopyLink or Poster, gets
            // this toast and no share.
            Toast.makeText(WeMediaApplication.applicationContext, "操作失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a ShareBeansInfo from a JSON string and shares it through the overload above, so
     * "type" must hold a ShareType value. Optional keys are copied only when present: desc to
     * shartText, cover to imagUrl, objectType to object_type, plus dataType, shareUrl, title and
     * id. For example, {"type":…, "shareUrl":…} leaves imagUrl unset, so the Weixin paths fall to
     * their default-icon variants.
     */
    public static void thirdPartyShare(Context context, String content, boolean forWeex) {
        try {
            JSONObject object = JSON.parseObject(content);
            ShareBeansInfo mShareBeansInfo = new ShareBeansInfo();
            if (object.containsKey("dataType")) {
                mShareBeansInfo.setDataType(object.getInteger("dataType"));
            }
            // "type" is the only key read without a containsKey check.
            mShareBeansInfo.setSocial_type(object.getInteger("type"));
            if (object.containsKey("desc")) {
                mShareBeansInfo.setShartText(object.getString("desc"));
            }
            if (object.containsKey("cover")) {
                mShareBeansInfo.setImagUrl(object.getString("cover"));
            }
            if (object.containsKey("shareUrl")) {
                mShareBeansInfo.setShareUrl(object.getString("shareUrl"));
            }
            if (object.containsKey("title")) {
                mShareBeansInfo.setTitle(object.getString("title"));
            }
            if (object.containsKey("id")) {
                mShareBeansInfo.setId(object.getString("id"));
            }
            if (object.containsKey("objectType")) {
                mShareBeansInfo.setObject_type(object.getString("objectType"));
            }
            mShareBeansInfo.setForWeex(forWeex);
            thirdPartyShare(context, mShareBeansInfo);
        } catch (Exception e) {
            Toast.makeText(WeMediaApplication.applicationContext, "操作失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 分享长图
     *
     * @param context
     * @param socialType
     * @param bitmap
     */
    public static void shareBigPic(Context context, int socialType, Bitmap bitmap, ShareBeansInfo shareInfo) {
        // Only the Weixin and pengyouquan branches send the bitmap; QQ, QQSpace and Weibo send
        // shareInfo as the caller prepared it, so bitmap only has to be non-null there. Unlike
        // thirdPartyShare, this leaves shareInfo's social_type and flag untouched, and an
        // unmatched socialType does nothing, with no toast.
        if (bitmap == null) {
            Toast.makeText(context, "图片异常，分享失败", Toast.LENGTH_LONG).show();
            return;
        }
        if (socialType == ShareType.Weixin) {
            //微信
            WeixinService.getInstance(context).shareBigPicToWeixin(bitmap);
        } else if (socialType == ShareType.pengyouquan) {
            WeixinService.getInstance(context).shareBigPicToPengyouquan(bitmap);
        } else if (socialType == ShareType.QQ) {
            QQService.getInstance().shareToQQ((Activity) context, shareInfo);
        } else if (socialType == ShareType.QQSpace) {
            QQService.getInstance().shareQQSpace((Activity) context, shareInfo);
        } else if (socialType == ShareType.Weibo) {
            SinaWeiboActivity.shareToWeibo(context, shareInfo);
        }
    }


    /**
     * Same routing as the overload above, but for QQ, QQSpace and Weibo it builds its own bean
     * around the bitmap saved as an image file. social_type receives the ShareType value directly,
     * not the SocialType value thirdPartyShare would set.
     */
    public static void shareBigPic(Context context, int socialType, Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(context, "图片异常，分享失败", Toast.LENGTH_LONG).show();
            return;
        }
        if (socialType == ShareType.Weixin) {
            //微信
            WeixinService.getInstance(context).shareBigPicToWeixin(bitmap);
        } else if (socialType == ShareType.pengyouquan) {
            WeixinService.getInstance(context).shareBigPicToPengyouquan(bitmap);
        } else if (socialType == ShareType.QQ) {
            ShareBeansInfo shareInfo = new ShareBeansInfo();
            shareInfo.setSocial_type(socialType);
            shareInfo.setDataType(2);
            String pathDownload = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            // The name is fixed, so each QQ poster overwrites the poster.png left by the previous
            // QQ or QQSpace share.
            pathDownload += "/poster.png";
            BitmapUtil.saveSDcard(bitmap, pathDownload);
            shareInfo.setImagUrl(pathDownload);
            QQService.getInstance().shareToQQ((Activity) context, shareInfo);
        } else if (socialType == ShareType.QQSpace) {
            ShareBeansInfo shareInfo = new ShareBeansInfo();
            shareInfo.setSocial_type(socialType);
            shareInfo.setDataType(2);
            String pathDownload = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            // Same fixed file as the QQ branch, so QQ and QQSpace posters overwrite each other.
            pathDownload += "/poster.png";
            BitmapUtil.saveSDcard(bitmap, pathDownload);
            shareInfo.setImagUrl(pathDownload);
            QQService.getInstance().shareQQSpace((Activity) context, shareInfo);
        } else if (socialType == ShareType.Weibo) {
            ShareBeansInfo shareInfo = new ShareBeansInfo();
            shareInfo.setSocial_type(socialType);
            shareInfo.setFlag(18);

            String pathDownload = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            // Weibo files get a millisecond timestamp, as in temp_poster_<millis>.png, so
            // successive posters do not collide; nothing here deletes them afterwards.
            pathDownload += "/temp_poster_" + System.currentTimeMillis() + ".png";
            BitmapUtil.saveSDcard(bitmap, pathDownload);
            shareInfo.setImagUrl(pathDownload);
            SinaWeiboActivity.shareToWeibo(context, shareInfo);
        }
    }

    /**
     * Callback for the listener-based getBottomDialog; onClickItem receives a ShareType constant,
     * not a SocialType.
     */
    public interface OnClickListener {
        void onClickHelp();

        void onClickItem(int social_type);
    }
}
