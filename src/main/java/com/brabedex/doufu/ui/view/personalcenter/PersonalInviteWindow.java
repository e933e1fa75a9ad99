/*
 * Shows a full-screen popup of invite channels for one group. For the QQ, QQ Zone, WeChat chat and
 * WeChat Moments buttons, it first fetches an invite code and then shares a message that carries
 * it. Each of those buttons calls invite, which dismisses the popup, stores the channel in type
 * and asks PersonalInfoService for a code, with this window as the listener. A successful reply
 * reaches handleResponse, which saves the code and calls sendMessage with the stored type to build
 * the QQ bundle or the WeChat request. The Weibo button skips the code and either starts Weibo
 * authorization or opens the Weibo contact screen.
 */
package com.brabedex.doufu.ui.view.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brabedex.doufu.R;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.services.personalcenter.QQService;
import com.brabedex.doufu.services.personalcenter.WeiboService;
import com.brabedex.doufu.ui.activity.PersonalInviteWeiboContactActivity;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class PersonalInviteWindow extends PopupWindow implements HttpResponseListener {
    /**
     * Channel codes stored in type by invite and matched by equality in sendMessage.
     */
    public static final int INVITE_TYPE_FRIENDS = 4;
    public static final int INVITE_TYPE_QQ = 1;
    public static final int INVITE_TYPE_QZONE = 2;
    public static final int INVITE_TYPE_WEIXIN = 3;
    /**
     * Stays null until a successful code reply sets it from the invitation_code field; sendMessage
     * reads it.
     */
    String inviteCode;
    /**
     * Set by invite before the code request and read only when the reply arrives, so the channel
     * in force at reply time is the one used.
     */
    int type;
    /**
     * Sent with the code request and passed to the Weibo contact screen as the group_id extra.
     */
    int groupId = -1;
    String groupName;
    private Activity activity;

    public PersonalInviteWindow(Activity activity, int groupId, String groupName) {
        super(activity);
        this.activity = activity;
        this.groupId = groupId;
        this.groupName = groupName;
        // Building the view also shows the popup, so constructing the window is enough to display
        // it; the fields are assigned first because the click handlers read them.
        initView(activity);
    }

    private void initView(Activity context) {
        final View mView = context.getLayoutInflater().inflate(
                R.layout.personal_center_activity_invite, null);
        // The popup and its content view must both take focus so key events, including back, reach
        // the key listener below.
        setFocusable(true);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back dismisses the popup, and the listener returns true for every key, so no key
                // event passes beyond this view.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return true;
            }
        });
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.Animation_Bottom_Top);
        setOutsideTouchable(true);
        // Shown centred over the activity's decor view, filling it because of the MATCH_PARENT
        // size set above.
        showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0,
                0);

        mView.findViewById(R.id.invite_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mView.findViewById(R.id.invite_qq_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQZone(v);
            }
        });

        mView.findViewById(R.id.invite_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteQQContact(v);
            }
        });

        mView.findViewById(R.id.invite_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteWeiboContact(v);
            }
        });

        mView.findViewById(R.id.invite_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteWeixinContact(v);
            }
        });

        mView.findViewById(R.id.invite_weixin_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFriends(v);
            }
        });

        mView.findViewById(R.id.invite_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void handleResponse(int action, HttpResponseObject hro) {
        // Only the invite-code action is handled; replies for any other action are ignored.
        switch (action) {
            case PersonalInfoService.HANDLE_TYPE_GET_INVITE_CODE:
                try {
                    // A status of 0 means success; any other status shows the error text built by
                    // DiaobaoUtil.
                    if (hro.getStatus() == 0) {
                        JSONObject jsonBody = (JSONObject) hro.getData();
                        inviteCode = jsonBody.getString("invitation_code");
                        sendMessage(type);
                    } else {
                        UIUtil.toastMessage(activity, DiaobaoUtil.getErrorTips(hro));
                    }
                } catch (Exception ex) {
                    // A null reply, non-object data or a missing invitation_code key ends here
                    // with only a stack trace, and nothing is shared.
                    ex.printStackTrace();
                }

                break;
        }
    }


    public void inviteQQContact(View v) {
        invite(INVITE_TYPE_QQ);
    }

    public void inviteWeiboContact(View v) {
        // The popup closes on both paths.
        this.dismiss();
        if (WeiboService.mAccessToken == null || !WeiboService.mAccessToken.isSessionValid()) {
            // No contact screen opens in this branch; the Weibo invite screen opens only when the
            // click happens while a valid token is already held.
            WeiboService.getInstance().ssoAuthorize(activity, true, true);
        } else {
            Intent intent = new Intent(activity, PersonalInviteWeiboContactActivity.class);
            intent.putExtra("group_id", groupId);
            intent.putExtra("group_name", groupName);
            activity.startActivity(intent);
        }
    }

    public void shareToFriends(View v) {
        invite(INVITE_TYPE_FRIENDS);
    }

    public void shareToQZone(View v) {
        invite(INVITE_TYPE_QZONE);
    }

    public void inviteWeixinContact(View v) {
        invite(INVITE_TYPE_WEIXIN);
    }


    private void invite(int type) {
        // The popup closes before the network call, and type is stored before it because the reply
        // is handled later in handleResponse.
        dismiss();
        this.type = type;
        PersonalInfoService.getInstance().getInviteCode(groupId, this, activity);
    }


    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the prefix, so "text" gives something like
        // "text1234567890123"; a null prefix gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Dispatches on the channel code; a value that matches none of the four constants sends
     * nothing.
     */
    private void sendMessage(int type) {
        if (type == INVITE_TYPE_QQ) {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", "基友邀请");
            params.putString("summary", "豆花，女性向创作社区！邀请码【" + inviteCode + "】");
            params.putString("share_qq_ext_str", "豆花，女性向创作社区！邀请码【" + inviteCode + "】");
            params.putString("targetUrl", "https://api.share.example/apk_rise/down?channel=qq");
            params.putString("imageUrl", "http://weex.share.example/images/icon_share.jpg");
            params.putString("appName", "豆花");
            // Only errors are logged; cancel and completion have no effect.
            QQService.getInstance().shareToQQ(activity, params, new IUiListener() {
                @Override
                public void onError(UiError e) {
                    TTLog.s(e.errorCode + ":::::" + e.errorMessage);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onComplete(Object o) {
                }
            });
        } else if (type == INVITE_TYPE_WEIXIN) {
            //初始化一个WXTextObject对象
            WXTextObject textObj = new WXTextObject();
            textObj.text = PersonalInfoService.getInstance().getWexinInviteMessage(inviteCode, groupName);

//用WXTextObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = "豆花";


            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
            // No scene is set here, so the request uses the SDK's default scene, unlike the
            // Moments branch below, which sets WXSceneTimeline.
            req.message = msg;
            // A new API object is created and the app is registered on every send, before the
            // request goes out.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
            api.registerApp("YOUR_WX_APP_ID");
            api.sendReq(req);
        } else if (type == INVITE_TYPE_QZONE) {

            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", "基友邀请");
            params.putString("summary", "豆花，女性向创作社区！邀请码【" + inviteCode + "】");
            params.putString("targetUrl", "https://api.share.example/apk_rise/down?channel=qq");
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add("http://weex.share.example/images/icon_share.jpg");
            // QZone takes imageUrl as a list of strings, while the QQ branch passes a single
            // string.
            params.putStringArrayList("imageUrl", imageUrls);
            QQService.getInstance().shareToQZone(activity, params, new IUiListener() {
                @Override
                public void onError(UiError e) {
                    TTLog.s(e.errorCode + ":::::" + e.errorMessage);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onComplete(Object o) {
                }
            });
        } else if (type == INVITE_TYPE_FRIENDS) {
            //初始化一个WXTextObject对象
            WXTextObject textObj = new WXTextObject();
            textObj.text = PersonalInfoService.getInstance().getWexinInviteMessage(inviteCode, groupName);

//用WXTextObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = "豆花";


            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
            req.message = msg;
            // The timeline scene is the only difference from the WeChat chat branch and posts the
            // text to Moments.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
            api.registerApp("YOUR_WX_APP_ID");
            api.sendReq(req);
        }

    }
}
