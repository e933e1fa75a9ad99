/*
 * Wraps the Umeng push SDK in a lazily created singleton. init() sets up Umeng and registers the
 * device; on success it binds the user uid as an alias and the app version name as a tag. Pushes
 * arrive three ways: notification click, custom message, and an intent whose "body" extra holds
 * the message JSON. Each route is reduced to a string map that handlerMsg(Map) turns into an
 * activity launch or an EventBus post, chosen by msgType. addNotification posts a status-bar
 * notification whose tap goes to UmengNotificationClickReceiver and back into handlerMsg(Intent);
 * init() must run before the alias and tag calls, since mPushAgent stays null until then.
 */
package com.brabedex.doufu.umeng.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.event.EventBusCollectUnRead;
import com.brabedex.doufu.event.EventBusHomePageSwitch;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.EasyBrowseActivity;
import com.brabedex.doufu.ui.activity.MainHomeActivity;
import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.ui.activity.NovelSectionDetailsActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.fragment.weex.NotifyFragment;
import com.brabedex.doufu.util.PackageUtils;
import com.brabedex.doufu.util.StartActivityUtils;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;
import com.brabedex.doufu.util.ui.NotificationUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class PushManager {
    private static final String TAG = "PushManager";

    /**
     * Read once, when the singleton is built, so the application context must already be set by
     * then; if it is null, isPushEnabled returns false and the gated methods return early.
     */
    private Context mContext = WeMediaApplication.applicationContext;
    /**
     * Null until init() runs; addAlias, deleteAlias and addTag return early while it is null.
     */
    private PushAgent mPushAgent;
    /**
     * Used to create the channel, to attach each notification to it on Android 8.0 and later, and
     * to check whether that channel is enabled.
     */
    private static final String channelId = "doufu";
    private static final String channelName = "推送通知";

    /**
     * Holder class: the JVM initializes it, and so creates the single PushManager, on the first
     * getInstance() call, and class initialization makes that thread-safe.
     */
    private static class Inner {
        private static PushManager instance = new PushManager();
    }

    public static PushManager getInstance() {
        return Inner.instance;
    }

    private PushManager() {

    }

    /**
     * 初始化友盟推送
     */
    public void init() throws Exception {
        // preInit runs before the full init, both with the same app key.
        UMConfigure.preInit(mContext, "YOUR_UMENG_APPKEY", "");
        UMConfigure.init(mContext, "YOUR_UMENG_APPKEY", "", UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET");
        mPushAgent = PushAgent.getInstance(mContext);
        mPushAgent.setPackageListenerEnable(false);
        // Registration is asynchronous, so the alias and tag are added only once a device token
        // exists, inside onSuccess, and each still passes its own gating checks.
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                TTLog.s("注册成功：deviceToken：-------->  " + deviceToken);
                addAlias();
                // Tags the device with the app's version name, e.g. a build versioned 2.3.1 gets
                // the tag "2.3.1".
                addTag(PackageUtils.getVersionName(mContext));
            }

            @Override
            public void onFailure(String s, String s1) {
                // Failure is only logged; no alias or tag is added and no retry is made here.
                TTLog.s("注册失败：deviceToken：s-------->  " + s + " -----s1--->" + s1);
            }
        });

        // Tapping a notification shown by the SDK runs the default launch-app behaviour first,
        // then routes the message's extra map through handlerMsg.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                handlerMsg(msg);
            }
        });

        // Custom messages go through the same handlerMsg dispatch after the default handling.
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                handlerMsg(msg);
            }
        });

        mPushAgent.setPushIntentServiceClass(AppUmengNotificationService.class);

         /* 初始化oppo通道*/
        OppoRegister.register(mContext, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
         /* 初始化vivo通道*/
        VivoRegister.register(mContext);

        InAppMessageManager.getInstance(mContext).setInAppMsgDebugMode(true);
    }

    /**
     * 添加别名
     */
    public void addAlias() {
        // The alias is set only when push and personal recommendation are both enabled, init() has
        // run and the uid is non-empty.
        if (!isPersonalPushEnabled()) {
            return;
        }

        if (mPushAgent == null) {
            return;
        }

        if (TextUtils.isEmpty(AccountService.getInstance().getUserUid())) {
            return;
        }

        // The uid is bound under the alias type "DOUHUA", and deleteAlias must use the same type
        // to remove it; success or failure in the callback is ignored.
        mPushAgent.addAlias(AccountService.getInstance().getUserUid(), "DOUHUA", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {

            }
        });
    }

    /**
     * 删除别名
     */
    public void deleteAlias() {
        // Unlike addAlias, removal is not gated by the push preferences, so an alias can be
        // dropped even after notifications are turned off.
        if (mPushAgent == null) {
            return;
        }

        // Needs the uid to be still available, so it must be called before the account's uid is
        // cleared.
        if (TextUtils.isEmpty(AccountService.getInstance().getUserUid())) {
            return;
        }

        mPushAgent.deleteAlias(AccountService.getInstance().getUserUid(), "DOUHUA", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {

            }
        });
    }

    /**
     * 添加 tag
     */
    public void addTag(String tag) {
        if (!isPersonalPushEnabled()) {
            return;
        }

        if (mPushAgent == null) {
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // Adds the single given tag; the callback result is ignored.
        mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {

            }
        }, tag);
    }

    /**
     * Gated only by the notify setting, not by the personal-recommend preference, and it uses the
     * agent for the given context rather than mPushAgent, so it does not depend on init() having
     * run.
     */
    public void onAppStart(Context appContext) {
        if (!isPushEnabled()) {
            return;
        }

        PushAgent mPushAgent = PushAgent.getInstance(appContext);
        mPushAgent.onAppStart();
    }

    /**
     * 将推送属性，转换成Map
     */
    public void handlerMsg(Intent intent) {
        if (intent == null) {
            return;
        }

        // The body extra carries the whole Umeng message JSON, and its "extra" object holds the
        // routing keys; with no body nothing is dispatched.
        String body = intent.getStringExtra("body");
        if (!TextUtils.isEmpty(body)) {
            JSONObject bodyObj = JSON.parseObject(body);
            final JSONObject extraObj = bodyObj.getJSONObject("extra");
            final Set<Map.Entry<String, Object>> extraObjEntrySet = extraObj.entrySet();
            final Iterator<Map.Entry<String, Object>> it = extraObjEntrySet.iterator();
            final Map<String, String> tmpMap = new HashMap<>();

            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                // Each value is flattened with toString, e.g. {"msgType":2} becomes msgType ->
                // "2", which handlerMsg(Map) parses back with Integer.parseInt.
                tmpMap.put(entry.getKey().toString(), entry.getValue().toString());
            }
            handlerMsg(tmpMap);
        }
    }

    /**
     * 处理消息
     */
    private void handlerMsg(UMessage msg) {
        if (msg != null) {
            // msg.extra is the key/value map attached to the push; a null map is handled by the
            // next overload.
            handlerMsg(msg.extra);
        }
    }

    /**
     * 处理消息
     */
    private void handlerMsg(Map<String, String> extra) {
        if (extra == null) {
            return;
        }

        // Only msgType is required here; the other keys matter only to the branches that read
        // them, e.g. pageUrl for 1 to 3, dataUrl for 4 and 5, id for 1, 6, 7 and 12, and index for
        // 8 and 9.
        final String msgType = extra.get("msgType");
        final String pageUrl = extra.get("pageUrl");
        final String dataUrl = extra.get("dataUrl");
        final String title = extra.get("title");
        final String novelID = extra.get("id");
        final String index = extra.get("index");
        final String unReadCount = extra.get("unReadCount");
        final String isNewDetail = extra.get("novel_detail");

        if (TextUtils.isEmpty(msgType)) {
            return;
        }

        // NEW_TASK is needed because mContext is the application context, and starting an activity
        // from a non-activity context requires this flag.
        final Intent toActivityIntent = new Intent();
        toActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // msgType must be a decimal integer string or parseInt throws NumberFormatException;
        // values outside 1 to 12 match no case and do nothing.
        switch (Integer.parseInt(msgType)) {
            case 1:
                /**
                 * 小说详情
                 */
                if ("1".equals(isNewDetail) && !TextUtils.isEmpty(novelID)) {
                    // The native detail screen is used only when novel_detail is exactly "1" and
                    // an id is present; otherwise pageUrl opens in the Weex container, with the
                    // whole extra map passed along.
                    NovelDetailsActivity.Companion.startActivity(mContext, novelID, Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    // 旧详情
                    SimpleWeexActivity.startActivity(mContext, pageUrl, (HashMap) extra, Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                break;
            case 2:
                /**
                 * 原生 Webview
                 */
                toActivityIntent.setClass(mContext, BrowseActivity.class);
                // Cases 2 and 3 differ only in the browser activity; both pass pageUrl under "URL"
                // and the title.
                toActivityIntent.putExtra("URL", pageUrl);
                toActivityIntent.putExtra("title", title);
                mContext.startActivity(toActivityIntent);

                break;
            case 3:
                /**
                 * 原生 Webview
                 */
                toActivityIntent.setClass(mContext, EasyBrowseActivity.class);
                toActivityIntent.putExtra("URL", pageUrl);
                toActivityIntent.putExtra("title", title);
                mContext.startActivity(toActivityIntent);

                break;
            case 4:
                /**
                 * 原生 漫画列表
                 */
                toActivityIntent.putExtra("URL", dataUrl);
                // Cases 4 and 5 are handled the same way: dataUrl is passed as "URL" with
                // IS_FROMHOME set to true, and no target class is set here, so the prepared intent
                // is handed to StartActivityUtils.toNovelMoreActivity.
                toActivityIntent.putExtra("title", title);
                toActivityIntent.putExtra("IS_FROMHOME", true);
                new StartActivityUtils(mContext, toActivityIntent).toNovelMoreActivity();

                break;
            case 5:
                /**
                 * 原生 资讯列表
                 */
                toActivityIntent.putExtra("URL", dataUrl);
                toActivityIntent.putExtra("title", title);
                toActivityIntent.putExtra("IS_FROMHOME", true);
                new StartActivityUtils(mContext, toActivityIntent).toNovelMoreActivity();

                break;
            case 6:
                /**
                 * 原生 小说详情
                 */
                toActivityIntent.setClass(mContext, NovelSectionDetailsActivity.class);
                toActivityIntent.putExtra("novel_id", novelID);
                mContext.startActivity(toActivityIntent);

                break;
            case 7:
                /**
                 * 原生 漫画详情
                 */
                CartoonServices.enterCartoonScanNewActivity(mContext, novelID, -1, true, Intent.FLAG_ACTIVITY_NEW_TASK);

                break;
            case 8:
                /**
                 * 跳转不同tabs
                 */
                toActivityIntent.setClass(mContext, MainHomeActivity.class);
                // index must be an integer string, e.g. "2" puts 2 under "index" for
                // MainHomeActivity.
                toActivityIntent.putExtra("index", Integer.parseInt(index));
                mContext.startActivity(toActivityIntent);

                break;
            case 9:
                /**
                 * 首页跳转不同tabs
                 */
                toActivityIntent.setClass(mContext, MainHomeActivity.class);
                // Opens the home tab (0), then posts the requested index on EventBus, e.g. index
                // "3" starts tab 0 and posts an event with index 3 and tag tag_home_page_switch.
                toActivityIntent.putExtra("index", 0);
                mContext.startActivity(toActivityIntent);

                EventBusHomePageSwitch event = new EventBusHomePageSwitch();
                event.setIndex(Integer.parseInt(index));
                event.setTag("tag_home_page_switch");
                EventBus.getDefault().post(event);

                break;

            // A positive unReadCount, e.g. "3", posts a show event tagged tag_collect_unread; "0"
            // or a negative count clears the dot through clearUnRead instead.
            case 10:
                /**
                 * 追漫更新
                 */
                if (Integer.parseInt(unReadCount) > 0) {
                    // 显示小红点
                    EventBusCollectUnRead busCollectUnRead = new EventBusCollectUnRead();
                    busCollectUnRead.setTag("tag_collect_unread");
                    busCollectUnRead.setShow(true);
                    EventBus.getDefault().post(busCollectUnRead);
                } else {
                    // 清除小红点
                    EventBusCollectUnRead.clearUnRead();
                }
                break;
            // Only refreshes the system-message list; nothing is launched.
            case 11:
                /**
                 * 系统消息
                 */
                NotifyFragment.refrush();

                break;


            // Opens the same native detail screen as case 1, but with no novel_detail or empty-id
            // check.
            case 12:
                NovelDetailsActivity.Companion.startActivity(mContext, novelID, Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
        }
    }

    /**
     * 添加通知
     */
    public void addNotification(Intent intent) {
        /**
         * 将推送消息添加到状态栏
         */
        String bodyStr = intent.getStringExtra("body");

        // The caller must pass a non-null intent; a missing or empty body adds nothing.
        if (TextUtils.isEmpty(bodyStr)) {
            return;
        }

        JSONObject JSONbody = JSON.parseObject(bodyStr);
        if (JSONbody == null) {
            return;
        }

        JSONObject extra = JSONbody.getJSONObject("extra");
        if (extra == null) {
            return;
        }

        // The Integer result is unboxed, so msgType must be present in extra; unReadCount below
        // has the same requirement for type 10.
        int msgType = extra.getInteger("msgType");

        // Types 10 and 11 repeat the silent updates of handlerMsg and post no notification; every
        // other type is shown in the status bar.
        if (msgType == 10) {
            if (extra.getInteger("unReadCount") > 0) {
                // 显示小红点
                EventBusCollectUnRead busCollectUnRead = new EventBusCollectUnRead();
                busCollectUnRead.setTag("tag_collect_unread");
                busCollectUnRead.setShow(true);
                EventBus.getDefault().post(busCollectUnRead);
            } else {
                // 清除小红点
                EventBusCollectUnRead.clearUnRead();
            }
        } else if (msgType == 11) {
            NotifyFragment.refrush();
        } else {
            // The display text comes from the message's "body" object, separate from the routing
            // "extra"; a notification is posted if at least one of title and text is non-empty.
            JSONObject body = JSONbody.getJSONObject("body");
            if (body == null) {
                return;
            }

            String title = body.getString("title");
            String text = body.getString("text");

            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
                return;
            }

            // Whole seconds serve as both the notification id and the PendingIntent request code,
            // so pushes within the same second share an id, e.g. 5,001 ms and 5,999 ms both give
            // 5; the later notification replaces the earlier, and FLAG_UPDATE_CURRENT gives it the
            // newer extras.
            int notifyId = (int) (System.currentTimeMillis() / 1000);

            // Run before every notification so the channel exists when setChannelId below refers
            // to it.
            NotificationUtils.INSTANCE.createNotificationChannel(mContext, channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            // The incoming push intent, body extra included, is redirected to the receiver, so a
            // tap records the click and then dispatches through handlerMsg(Intent).
            intent.setClass(mContext, UmengNotificationClickReceiver.class);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder builder = new Notification.Builder(mContext)
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.new_icon)
                    .setContentText(text);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(channelId); //安卓8.0必须添加，否则无法展示
            }
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);

            notificationManager.notify(notifyId, builder.build());

            // If notifications or this channel are turned off, the user never sees the
            // notification, so it is reported to Umeng as dismissed; the body is parsed again with
            // org.json because UMessage takes that JSONObject type.
            if (!NotificationUtils.INSTANCE.areNotificationsEnabled(mContext, channelId)) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(bodyStr);
                    UMessage uMessage = new UMessage(jsonObject);
                    UTrack.getInstance(mContext).trackMsgDismissed(uMessage);
                } catch (JSONException e) {
                    // A parse failure only skips the dismissal report.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 应用内消息
     */
    public void inAppMessage(Activity activity, String activityName) {
        // Shown only when push and personal recommendation are both enabled; activityName selects
        // which card message is shown.
        if (!isPersonalPushEnabled()) {
            return;
        }

        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        InAppMessageManager.getInstance(activity).showCardMessage(activity, activityName, new IUmengInAppMsgCloseCallback() {
            @Override
            public void onClose() {
            }
        });
    }

    /**
     * 推送是否开启
     */
    private boolean isPushEnabled() {
        if (mContext == null) {
            return false;
        }

        // Apart from the null check on mContext, the result is the account's notify setting.
        return AccountService.getInstance().isNotifyalbe();
    }


    /**
     * 个性化推荐功能 是否开启
     */
    private boolean isPersonalPushEnabled() {
        // Needs both the notify setting and the stored sp_personal_recommend flag, which is read
        // with true as the default argument.
        return isPushEnabled() && DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean("sp_personal_recommend", mContext, true);
    }


}
