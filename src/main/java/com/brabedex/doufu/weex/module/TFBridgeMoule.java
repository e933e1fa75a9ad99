/*
 * Exposes native app features to Weex JavaScript pages as a module: the annotated methods can be
 * called from JS, and each one reads its arguments (mostly JSON strings parsed with fastjson),
 * acts through the hosting context from mWXSDKInstance, and, when it has a result, replies through
 * a JSCallback. openPage is the central router: it turns a numeric id into a TFBridgeType and
 * hands an optional param object to one of the private jump helpers, which build Intents or call
 * app services to open screens. Replies sent with invoke fire once, while those sent with
 * invokeAndKeepAlive leave the JS function usable, so listeners such as the keyboard ones can
 * report again and again. The offline download spans two calls: jumpToDownloadNovel stores the
 * novel id and title in static fields and sends a request with this module as listener, and
 * handleResponse later reads those fields to record and start the download.
 */
package com.brabedex.doufu.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welrara.douhua.wxapi.WXEntryActivity;
import com.welrara.douhua.wxapi.WeixinService;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.brabedex.doufu.alipay.AliPayActivity;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.ShareBeansInfo;
import com.brabedex.doufu.bean.cartoon.CartoonBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.constant.SocialType;
import com.brabedex.doufu.db.history.Read_DataBaseUtil;
import com.brabedex.doufu.db.history.Read_HirstoryUtil;
import com.brabedex.doufu.db.offline.OffLineDataBaseUtil;
import com.brabedex.doufu.event.EventBusChangeTheme;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.listener.ILoginCallback;
import com.brabedex.doufu.listener.UploadImageListener;
import com.brabedex.doufu.manager.NovelEditManager;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.services.PersonalNoteService;
import com.brabedex.doufu.services.history.ReadHistoryUtil;
import com.brabedex.doufu.services.history.ReadRecord;
import com.brabedex.doufu.services.offline.OffLineInfoBean;
import com.brabedex.doufu.services.offline.OffLineService;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.services.personalcenter.QQService;
import com.brabedex.doufu.services.personalcenter.WeChatService;
import com.brabedex.doufu.services.personalcenter.WeiboService;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.MainHomeActivity;
import com.brabedex.doufu.ui.activity.MoreSetActivity;
import com.brabedex.doufu.ui.activity.MySpeakerActivity;
import com.brabedex.doufu.ui.activity.MyWorksActivity;
import com.brabedex.doufu.ui.activity.NewCpDesActivity;
import com.brabedex.doufu.ui.activity.NewNovelCreateListTosActivity;
import com.brabedex.doufu.ui.activity.NovelCreateTosActivity;
import com.brabedex.doufu.ui.activity.NovelDesToCommActivity;
import com.brabedex.doufu.ui.activity.NovelDesToDetailActivity;
import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.ui.activity.NovelSectionDetailsActivity;
import com.brabedex.doufu.ui.activity.PersonalAttentionsActivity;
import com.brabedex.doufu.ui.activity.PersonalFansActivity;
import com.brabedex.doufu.ui.activity.PersonalNewDynamicActivity;
import com.brabedex.doufu.ui.activity.PersonalPointsActivity;
import com.brabedex.doufu.ui.activity.PersonalSendLetterActivity;
import com.brabedex.doufu.ui.activity.ShowPicActivity;
import com.brabedex.doufu.ui.activity.SweepFlowerActivity;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.activity.story.StoryDetailsActivity;
import com.brabedex.doufu.ui.activity.weex.DialogWeexActivity;
import com.brabedex.doufu.ui.activity.weex.StartWeexActivityUtils;
import com.brabedex.doufu.ui.activity.weex.TFWXActivity;
import com.brabedex.doufu.ui.adapter.DfhomeNovelAdapter3;
import com.brabedex.doufu.ui.view.FlowerDialogManager;
import com.brabedex.doufu.ui.view.GiftDialogManager;
import com.brabedex.doufu.ui.view.ImageUtil;
import com.brabedex.doufu.ui.view.ShareTopPopupWindow;
import com.brabedex.doufu.umeng.UVerifyManager;
import com.brabedex.doufu.util.AesUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.ShareUtil;
import com.brabedex.doufu.util.ShareUtils;
import com.brabedex.doufu.util.StartActivityUtil;
import com.brabedex.doufu.util.StartActivityUtils;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.image.ImagePickUtil;
import com.brabedex.doufu.weex.QLXApplicationUtil;
import com.brabedex.doufu.weex.QLXGlobal;
import com.brabedex.doufu.weex.QLXStringUtil;
import com.brabedex.doufu.weex.keyboard.QLXKeyBoard;
import com.brabedex.doufu.weex.statusbar.StatusBarCompatFlavorRom;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class TFBridgeMoule extends WXModule implements HttpResponseListener {
    /**
     * Title of the novel most recently passed to jumpToDownloadNovel, read back in handleResponse
     * when the reply arrives. Because it is static, every module instance shares it, and a request
     * without a title keeps the previous value, so the last call wins.
     */
    private static String mArticleTitle = "";
    /**
     * Id of the novel whose offline download is pending. jumpToDownloadNovel sets it just before
     * the request, and handleResponse uses it to store and start the download. It is static, so a
     * second request sent before the first reply overwrites it.
     */
    private static String mArticleId;

    /**
     * Page kinds that openPage can open, keyed by the id that JS sends. openPage finds a type by
     * its position in values(), not by the value field, so the declaration order must keep each
     * constant's position equal to its number. Inserting a constant in the middle would shift
     * every later id to a different screen.
     */
    public enum TFBridgeType {
        TFBridgeTypeDynamic(0),
        TFBridgeTypeFlower(1),
        TFBridgeTypeReward(2),
        TFBridgeTypeNovelCatelog(3),
        TFBridgeTypeNovelComment(4),
        TFBridgeTypeUserCenter(5),
        TFBridgeTypeLoginIfNeed(6),
        TFBridgeTypeReadNovel(7),
        TFBridgeTypeShare(8),
        TFBridgeTypeDownloadNovel(9),
        TFBridgeTypeNovelReview(10),
        TFBridgeTypeController(11),
        TFBridgeTypeUserChapterList(12),
        TFBridgeTypeStatusBarLight(13),
        TFBridgeTypeStatusBarDark(14),
        TFBridgeTypeAtAllowUser(15),
        TFBridgeTypeWeb(16),
        TFBridgeTypePublishProduction(17),
        TFBridgeTypeMyActivity(18),
        TFBridgeTypeMyFans(19),
        TFBridgeTypeMyAttentions(20),
        TFBridgeTypePublishBBS(21),
        TFBridgeTypeMyBean(22),
        TFBridgeTypePersonalInfo(23),
        TFBridgeTypeSetting(24),
        TFBridgeTypeNotifyPage(25),
        TFBridgeTypePrivateMsgList(26),
        TFBridgeTypePrivateMsg(27),
        TFBridgeTypeCartoonDetail(28),
        TFBridgeTypeNomalDetail(29),
        TFBridgeTypeNovelSweepDetail(30),
        TFBridgeTypeMyGroupNotice(31),
        TFBridgeTypeGame(32),
        TFBridgeTypeReadComic(33),
        TFBridgeTypeAlbums(34),
        TFBridgeTypeCreateNovel(35),
        TFBridgeTypeBanner(36),
        TFBridgeTypeTag(37),
        TFBridgeTypeMore(38),
        ;

        /**
         * Numeric id given at declaration. It equals the ordinal for every constant listed, but
         * the lookup in openPage does not read it.
         */
        private int value = 0;
        TFBridgeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    /**
     * Request code that handleAtUser uses to start the user picker for a result. The listener
     * installed there ignores results that carry any other code.
     */
    static final int TFAtResult = 12;
    @JSMethod
    public void initGooglePlay() {
    }

    @JSMethod
    public void preloadMiniApp() {
    }

    /**
     * Entry point JS uses to open native screens. It expects a JSON string like
     * {"id":7,"param":{...}}, where id picks the TFBridgeType and param carries the data the
     * matching helper reads. Every failure, from bad JSON to a missing field inside a handler,
     * lands in the catch at the end and is only printed, so JS gets no error back.
     */
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void openPage(String json,JSCallback callback){
        try {
            // instanceof is false for null, so a null argument returns here without parsing.
            if (!(json instanceof String)) {
                return;
            }
            JSONObject jsonObject = JSON.parseObject(json);
            // getInteger returns a boxed Integer. A missing id unboxes to an exception that the
            // catch below absorbs.
            int id = jsonObject.getInteger("id");
            // Lookup by position: id 7 gives values()[7], which is TFBridgeTypeReadNovel. An id
            // below 0 or above 38 throws ArrayIndexOutOfBoundsException, the outer catch swallows
            // it, and nothing opens.
            TFBridgeType type = TFBridgeType.values()[id];
            JSONObject param = null;
            // param is optional. An object is used as it is. A plain string is wrapped as {"url":
            // value}, so jumpToDynamic can read it. Any other type, or no param at all, leaves
            // param null; only the helpers with their own null check then return quietly, and the
            // others throw into the outer catch.
            if (jsonObject.containsKey("param")) {
                Object paramValue = jsonObject.get("param");
                if (paramValue instanceof JSONObject) {
                    param = (JSONObject) paramValue;
                } else if (paramValue instanceof String) {
                    param = new JSONObject();
                    param.put("url", paramValue);
                }
            }

            // Four constants have no case here: TFBridgeTypeNovelReview, TFBridgeTypeController,
            // TFBridgeTypeNotifyPage and TFBridgeTypeMyGroupNotice. They fall to the default
            // branch and show the upgrade toast. TFBridgeTypePersonalInfo has a case, but it does
            // nothing.
            switch (type) {
                case TFBridgeTypeDynamic : {//网页
                    jumpToDynamic(param);
                }
                break;
                case TFBridgeTypeLoginIfNeed : {//登录
                    // Only a logged-in user gets the callback, answered through uid with the
                    // numeric user id. Otherwise the login screen opens and the callback is never
                    // invoked.
                    if (AccountService.getInstance().isLogin()) {
                        //登录后执行callback
                        uid(callback);
                    } else {
                        AccountService.getInstance().jumpToLogin();
                    }
                }
                break;
                case TFBridgeTypeReadNovel : {//小说
                    jumpToNovel(param);
                }
                break;
                case TFBridgeTypeUserCenter : {//用户个人中心
                    jumpToPersonalCenter(param);
                }
                break;
                case TFBridgeTypeNovelComment : {//小说评论
                    jumpToComment(param);
                }
                break;
                case TFBridgeTypeNovelCatelog: {//小说目录
                    jumpToNovelCatalog(param);
                }
                break;
                case TFBridgeTypeStatusBarLight: {
                    //设置状态栏灰色
                    try {
                        // The cast assumes the page runs inside a TFWXActivity. Any other host
                        // throws ClassCastException, which is caught here, so the switch still
                        // breaks normally. true asks for the light status bar style, and the next
                        // case passes false.
                        StatusBarCompatFlavorRom.setLightStatusBar((TFWXActivity)mWXSDKInstance.getContext(),true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case TFBridgeTypeStatusBarDark: {
                    try {
                        StatusBarCompatFlavorRom.setLightStatusBar((TFWXActivity)mWXSDKInstance.getContext(),false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                // Needs no param: handleAtUser opens the user picker and reports the chosen
                // nickname through callback.
                case TFBridgeTypeAtAllowUser:
                    handleAtUser(callback);
                break;
                case TFBridgeTypePublishProduction: {
                    MyWorksActivity.startActivity(mWXSDKInstance.getContext());
                }
                break;
                case TFBridgeTypeMyActivity: {
                    // The login-gated screens from here through TFBridgeTypeMyBean share one
                    // shape. When the user is logged in, they start their screen, and the first
                    // three pass the current uid as the "uid" extra. When logged out, they open
                    // login instead.
                    if (AccountService.getInstance().isLogin()) {
                        Intent intent = new Intent(mWXSDKInstance.getContext(), PersonalNewDynamicActivity.class);
                        intent.putExtra("uid", AccountService.getInstance().getUserUid());
                        mWXSDKInstance.getContext().startActivity(intent);
                    } else {
                        AccountService.getInstance().jumpToLogin();
                    }
                }
                break;
                case TFBridgeTypeMyFans: {
                    if (AccountService.getInstance().isLogin()) {
                        Intent intent = new Intent(mWXSDKInstance.getContext(), PersonalFansActivity.class);
                        intent.putExtra("uid", AccountService.getInstance().getUserUid());
                        mWXSDKInstance.getContext().startActivity(intent);
                    } else {
                        AccountService.getInstance().jumpToLogin();
                    }
                }
                break;
                case TFBridgeTypeMyAttentions: {
                    if (AccountService.getInstance().isLogin()) {
                        Intent intent = new Intent(mWXSDKInstance.getContext(), PersonalAttentionsActivity.class);
                        intent.putExtra("uid", AccountService.getInstance().getUserUid());
                        mWXSDKInstance.getContext().startActivity(intent);
                    } else {
                        AccountService.getInstance().jumpToLogin();
                    }
                }
                break;
                case TFBridgeTypePublishBBS: {
                    if (AccountService.getInstance().isLogin()) {
                        Intent intent = new Intent(mWXSDKInstance.getContext(), MySpeakerActivity.class);
                        mWXSDKInstance.getContext().startActivity(intent);
                    } else {
                        AccountService.getInstance().jumpToLogin();
                    }
                }
                break;
                case TFBridgeTypeMyBean: {
                    if (AccountService.getInstance().isLogin()) {
                        mWXSDKInstance.getContext().startActivity(new Intent(mWXSDKInstance.getContext(), PersonalPointsActivity.class));
                    } else {
                        AccountService.getInstance().jumpToLogin();
                    }
                }
                break;
                case TFBridgeTypePersonalInfo: {
                }
                break;
                // Settings and the private-message list open with no login check.
                case TFBridgeTypeSetting: {
                    Intent intent = new Intent(mWXSDKInstance.getContext(), MoreSetActivity.class);
                    mWXSDKInstance.getContext().startActivity(intent);
                }
                break;
                case TFBridgeTypePrivateMsgList: {
                    Intent intent = new Intent(mWXSDKInstance.getContext(), PersonalSendLetterActivity.class);
                    mWXSDKInstance.getContext().startActivity(intent);
                }
                break;
                case TFBridgeTypeCartoonDetail: {
                    jumpToCartoonDetail(param);
                }
                break;
                case TFBridgeTypeNomalDetail: {
                    jumpToNomalDetail(param);
                }
                break;
                case TFBridgeTypePrivateMsg: {
                    jumpToPrivateMsg(param);
                }
                break;
                case TFBridgeTypeNovelSweepDetail: {
                    jumpToSweepDetail(param);
                }
                break;
                case TFBridgeTypeShare: {
                    // param itself must be non-null here. An object whose object_type is 45 goes
                    // to jumpToCartoonShare. Anything else goes to jumpToNovelShare, including a
                    // missing object or a missing object_type.
                    JSONObject object = param.getJSONObject("object");
                    if (object !=null && object.containsKey("object_type") &&
                            45 ==  object.getInteger("object_type")) {
                        jumpToCartoonShare(param);
                    } else {
                        jumpToNovelShare(param);
                    }
                }
                break;
                case TFBridgeTypeDownloadNovel: {
                    jumpToDownloadNovel(param);
                }
                break;
                case TFBridgeTypeFlower: {
                    jumpToFlower(param);
                }
                break;
                case TFBridgeTypeReward: {
                    jumpToReward(param);
                }
                    break;
                case TFBridgeTypeGame: {
                    // Opens the square screen through StartActivityUtils with a null Intent.
                    new StartActivityUtils(mWXSDKInstance.getContext(),null).toSquareActivity();
                }
                break;
                case TFBridgeTypeReadComic: {

                    readComic(param);
                }
                break;
                case TFBridgeTypeAlbums: {
                    jumpToAlbums(param);
                }
                break;
                case TFBridgeTypeCreateNovel: {
                    // Novel creation opens without a login check, unlike the personal screens
                    // above.
                    Intent intent = new Intent(mWXSDKInstance.getContext(), NovelCreateTosActivity.class);
                    mWXSDKInstance.getContext().startActivity(intent);
                }
                break;
                case TFBridgeTypeUserChapterList: {
                    jumpToNovelChanpterList(param);
                }
                break;
                case TFBridgeTypeBanner: {
                    bannerJump(param);
                }
                break;
                case TFBridgeTypeTag: {
                    jumpToTag(param);
                }
                break;
                case TFBridgeTypeMore: {
                    moreJump(param);
                }
                break;
                case TFBridgeTypeWeb: {
                    // Only the presence of needLogin matters, not its value: {"needLogin":false}
                    // still requires login before the page opens.
                    if (param.containsKey("needLogin")) {
                        if (AccountService.getInstance().isLogin()) {
                            jumpToDynamic(param);
                        } else {
                            AccountService.getInstance().jumpToLogin();
                        }
                    } else {
                        jumpToDynamic(param);
                    }
                }
                break;
                default: {
                    // Reached only by ids that map to a constant without a case. Ids outside the
                    // enum never get here, because the lookup above has already thrown.
                    Toast.makeText(QLXGlobal.getApplication(), "请升级新版本体验该功能", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads moreUrl and title from param and hands them to the adapter's more-list launcher, with
     * an empty last argument.
     */
    private void moreJump(JSONObject param) {
        String url = param.getString("moreUrl");
        DfhomeNovelAdapter3.goToNovelMoreActivity(mWXSDKInstance.getContext(),url,param.getString("title"),"");
    }

    private void bannerJump(JSONObject param) {
        // Round-trips param through its JSON text to bind it to DFHomeBannerBean, then lets
        // StartActivityUtil.bannerOnclick decide where to go.
        DFHomeBannerBean bean = JSONObject.parseObject(param.toString(),DFHomeBannerBean.class);
        StartActivityUtil.bannerOnclick(mWXSDKInstance.getContext(),bean);
    }
    private void jumpToTag(JSONObject param) {
        // Reads only the tag key and passes an empty last argument to the tag screen launcher.
        String tag_name = param.getString("tag");
        DfhomeNovelAdapter3.goToTagActivity(mWXSDKInstance.getContext(),tag_name,"");

    }

    private void jumpToAlbums(JSONObject param) {
        // Same round-trip as bannerJump, binding param to AlbumsBean for
        // StartActivityUtil.albumsOnclick.
        AlbumsBean bean = JSONObject.parseObject(param.toString(),AlbumsBean.class);
        StartActivityUtil.albumsOnclick(mWXSDKInstance.getContext(),bean);
    }

    private void readComic(JSONObject param) {
        // The comic data sits under param.topic. Once it is bound to CartoonBean, only its id is
        // used, with -1 as the position argument and false as the last flag.
        JSONObject object = param.getJSONObject("topic");
        CartoonBean bean = JSONObject.parseObject(object.toString(),CartoonBean.class);
        CartoonServices.enterCartoonScanNewActivity(mWXSDKInstance.getContext(),bean.getId(),-1,false);
    }
    /**
     * Opens cartoon details for param.object_id. The id goes on the Intent as cartoon_id and is
     * also passed directly to toCartoonDesActivity. A null param returns without opening anything.
     */
    public void jumpToCartoonDetail(JSONObject param) {
        if (param == null) {
            return;
        }
        String object_id = param.getString("object_id");
        Intent inent = new Intent();
        inent.putExtra("cartoon_id",object_id);
        StartActivityUtils startActivityUtils = new StartActivityUtils(mWXSDKInstance.getContext(), inent);
        startActivityUtils.toCartoonDesActivity(object_id);
    }


    /**
     * Opens a note detail screen for param.object_id through PersonalNoteService, passing the
     * fixed type string "41".
     */
    public void jumpToNomalDetail(JSONObject param) {
        if (param == null) {
            return;
        }
        String object_id = param.getString("object_id");
        PersonalNoteService.getInstance();
        PersonalNoteService.enterPersonalNoteDesActivity(mWXSDKInstance.getContext(),object_id,"41");
    }

    /**
     * Starts a private chat with the userId and nickName taken from param. A null param opens
     * nothing.
     */
    public void jumpToPrivateMsg(JSONObject param) {
        if (param == null) {
            return;
        }
        String userId = param.getString("userId");
        String nickName = param.getString("nickName");
        param.getString("headImage");

        StartWeexActivityUtils.startPrivateMsgActivity(mWXSDKInstance.getContext(),userId,nickName);
    }

    /**
     * Opens the sweep-flower screen with object_id as sweep_id. FLAG_ACTIVITY_NEW_TASK lets the
     * start succeed even when the Weex context is not an Activity.
     */
    public void jumpToSweepDetail(JSONObject param) {
        if ( param == null ) {
            return;
        }
        String id = param.getString("object_id");
        Intent intent = new Intent(mWXSDKInstance.getContext(), SweepFlowerActivity.class);
        intent.putExtra("sweep_id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * Lets a JS editor pick a user to mention. The host must be a DiaobaoBaseActivity. Its single
     * activityListener field is replaced, so only the latest picker request is answered, and the
     * picker is started for result with TFAtResult. Any other host throws ClassCastException,
     * which is only printed.
     */
    public void handleAtUser(final JSCallback callback) {
        try {
            DiaobaoBaseActivity diaobaoBaseActivity = (DiaobaoBaseActivity)mWXSDKInstance.getContext();
            Intent intent = new Intent(diaobaoBaseActivity, PersonalSendLetterActivity.class);
            intent.putExtra("TYPE", "fromNewUgc");
            diaobaoBaseActivity.activityListener = new DiaobaoBaseActivity.TFActivityListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only a reply with this request code counts. A null Intent or a missing
                    // user_nikename extra leaves the callback uncalled. A match sends {"nickName":
                    // name} once, and only if callback is non-null.
                    if (requestCode == TFAtResult) {
                        if (data!=null) {
                            String nickName = data.getStringExtra("user_nikename");
                            if (nickName instanceof String) {
                                Map<String, String> result = new HashMap<>();
                                result.put("nickName",nickName);
                                if (callback!=null) {
                                    callback.invoke(result);
                                }
                            }
                        }
                    }
                }
            };
            diaobaoBaseActivity.startActivityForResult(intent, TFAtResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the title and text directly to ShareUtil's plain-text share.
     */
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void systemShare(String title,String desc) {
        ShareUtil.Companion.shareText(mWXSDKInstance.getContext(),title,desc);
    }

    /**
     * Looks up where the user last stopped in a comic. The input is {"id":"..."}; the history map
     * is keyed by that id, and its value must parse as an integer. For example, a stored entry
     * "123" -> "7" replies with the string {"index":7}, and no entry replies {"index":0}. Any
     * exception is swallowed, and then the callback is never invoked.
     */
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void comicReadLastIndex(String json, JSCallback callback) {
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            String cartoonId = jsonObject.getString("id");
            Read_HirstoryUtil hirstoryUtil = new Read_HirstoryUtil(mWXSDKInstance.getContext());
            Map<String,String> datas = hirstoryUtil.queryCartoonHirstory(cartoonId);
            int index = 0;
            if(datas !=null && datas.size() > 0){
                index = Integer.valueOf(datas.get(cartoonId));
            }
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("index",index);
            callback.invoke(jsonObject2.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Passes the login payload string and the callback unchanged to AccountService.setAccountData.
     */
    @JSMethod
    public void setupLoginSuccessInfo(String s,JSCallback callback) {
        AccountService.setAccountData(s,callback);
    }


    /**
     * Starts a third-party login chosen by type: 0 uses WeiboService, 1 uses QQService and 2 uses
     * WeChatService. The first two report back through ILoginCallback into login(), which builds
     * the reply for JS. Any other type does nothing.
     */
    @JSMethod
    public void getThirdLoginToken(String json, final JSCallback callback) {
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            final int type = jsonObject.getInteger("type");
            if (type == 0) {//0-新浪；1-qq；2-微信
                WeiboService.getInstance().ssoAuthorize((Activity)mWXSDKInstance.getContext(), new ILoginCallback() {
                    @Override
                    public void token(String token, String uid, String message) {
                        login(token,uid,message,type,callback);
                    }
                });
            } else if (type == 1){
                QQService.getInstance().login((Activity)mWXSDKInstance.getContext(), new ILoginCallback() {
                    @Override
                    public void token(String token, String uid, String message) {
                        login(token,uid,message,type,callback);
                    }
                });
            } else if (type == 2){
                // This branch sets WXEntryActivity's page type to 1 and op type to 0 before
                // sending the login request. The JS callback is not passed along here.
                WXEntryActivity.Companion.setPageType(1);
                WXEntryActivity.Companion.setOpType(0);
                WeChatService.getInstance(mWXSDKInstance.getContext()).sendWeChatLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs a login result for JS. For example, type 1 with token t and uid u gives
     * {"type":"1","message":message,"data":{"token":"t","openId":"u"},"appKey":...}. type is sent
     * as a string. callback is invoked without a null check, so it must be non-null.
     */
    private void login(String token,String uid,String message,int type,JSCallback callback) {
        Map<String,Object> resultObject = new HashMap<>();
        resultObject.put("type", String.valueOf(type));
        resultObject.put("message", message);
        Map<String,Object> dataObject = new HashMap<>();
        dataObject.put("token", token);
        dataObject.put("openId", uid);
        resultObject.put("data", dataObject);
        resultObject.put("appKey", "YOUR_WEIBO_APP_KEY");
        callback.invoke(resultObject);
    }


    /**
     * Closes the current Weex page. The JSON must contain url. Without it, indexOf throws before
     * the finish step and the catch leaves the page open.
     */
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void closePage(String json ,JSCallback callback) {
        try {
            if (json instanceof String) {
                JSONObject jsonObject = JSON.parseObject(json);
                String url = jsonObject.getString("url");
                // indexOf > 0 means "present" must appear after the first character: "a/present"
                // matches, but a url that starts with "present" does not. A match first detaches
                // this Weex instance from a DiaobaoBaseActivity host. The hosting Activity is then
                // finished whether or not the url matched.
                if (url.indexOf("present") > 0){
                    Context context = mWXSDKInstance.getContext();
                    if (context instanceof DiaobaoBaseActivity) {
                        ((DiaobaoBaseActivity)context).removeWeexView(mWXSDKInstance);
                    }
                }
                //关闭当前页面
                if (mWXSDKInstance.getContext() instanceof Activity) {
                    ((Activity)mWXSDKInstance.getContext()).finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies with the current user id as {"uid": number}. The stored uid must parse as an
     * integer, or Integer.valueOf throws. openPage calls this only after checking login.
     */
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void uid(JSCallback callback) {
        //获取用户UID，例如登录后才能分享，在这个回调中进行分享
        String uid = AccountService.getInstance().getUserUid();
        if (callback != null) {
            Map<String,Integer> userInfo = new HashMap<>();
            userInfo.put("uid",Integer.valueOf(uid));
            callback.invoke(userInfo);
        }
    }

    /**
     * Forwards the product id and type to the host's own googlePay method. With any host other
     * than TFWXActivity, this does nothing.
     */
    @JSMethod
    public void googlePay(String pid,int type) {
        //调起谷歌支付
        Context context = mWXSDKInstance.getContext();
        if (context instanceof  TFWXActivity){
            ((TFWXActivity)context).googlePay(pid,type);
        }
    }

    /**
     * Replies {"state": false} on every call.
     */
    @JSMethod
    public void isGooglePlay(JSCallback callback) {
        //获取当前是否谷歌渠道包
        if (callback != null) {
            Map<String,Boolean> userInfo = new HashMap<>();
            userInfo.put("state",false);
            callback.invoke(userInfo);
        }
    }

    /**
     * Returns saved reading positions for novel chapters. With {"ids":[...]} it queries every id
     * on a new thread and replies {"indexs":{id: position-1}}, skipping ids that have no record.
     * With {"id":"..."} it replies {"index": position}, or 0 when nothing is stored. Database work
     * stays off the UI thread, and the reply is posted back through runOnUiThread.
     */
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void novelReadLastIndex(String json, final JSCallback callback) {
        //读取章节的上次阅读位置
        if (callback != null) {
            JSONObject jsonObject = JSON.parseObject(json);
            final JSONObject result = new JSONObject();
            final JSONArray ids = jsonObject.getJSONArray("ids");
            if (ids != null) {//读取多个章节的阅读位置
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, ids [5, 9] where only 5 has a record, at position 3, give
                        // {"indexs":{"5":2}}.
                        for (int i = 0; i<ids.size();i++) {
                            Integer object = ids.getInteger(i);
                            Read_DataBaseUtil read_DataBaseUtil = new Read_DataBaseUtil(mWXSDKInstance.getContext());
                            ReadRecord result2 = read_DataBaseUtil.queryHistoryInfo(object.toString());
                            if(result2!= null){
                                result.put(object.toString(), result2.getPosition() - 1);
                            }
                        }
                        // Posted only after the loop ends, so the whole result object is filled
                        // before JS reads it.
                        mWXSDKInstance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject jsonObject2 = new JSONObject();
                                jsonObject2.put("indexs",result);
                                callback.invoke(jsonObject2.toString());
                            }
                        });
                    }
                }).start();
            } else {//读取一个章节的阅读位置
                final String id = jsonObject.getString("id");
                if (!TextUtils.isEmpty(id)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Read_DataBaseUtil read_DataBaseUtil = new Read_DataBaseUtil(mWXSDKInstance.getContext());
                            ReadRecord res = read_DataBaseUtil.queryHistoryInfo(id);
                            // The single-id reply uses the stored position as it is, without the
                            // minus one applied in the multi-id branch.
                            final int finalPos = (res!=null) ? res.getPosition():0;
                            mWXSDKInstance.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject jsonObject2 = new JSONObject();
                                    jsonObject2.put("index",finalPos);
                                    callback.invoke(jsonObject2.toString());
                                }
                            });
                        }
                    }).start();
                } else {
                    // A missing or empty id replies at once, on the calling thread, with an empty
                    // indexs object.
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("indexs",result);
                    callback.invoke(jsonObject2.toString());
                }
            }
        }
    }

    /**
     * Works like openPage, but the wrapper turns every one-shot invoke into invokeAndKeepAlive.
     * The JS function therefore stays registered after the first reply and can be called again.
     */
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void openPageAlive(String json ,final JSCallback callback) {
        //打开页面
        openPage(json, new JSCallback() {
            @Override
            public void invoke(Object data) {//重写不销毁
                if (callback != null) {
                    callback.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                if (callback != null) {
                    callback.invokeAndKeepAlive(data);
                }
            }
        });
    }

    /**
     * Alias of openPageAlive.
     */
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void openPageKeep(String json,final JSCallback callback) {
        //打开页面
        openPageAlive(json,callback);
    }

    /**
     * Records a statistics event, named by JS, through TMAnalysis.
     */
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void statistics(String event) {
        //统计埋点
        TMAnalysis.event(mWXSDKInstance.getContext(),event);
    }

    /**
     * Opens a Weex page. The argument is either a bare URL or JSON like
     * {"url":"...","data":{...}}; param is read when data is absent. A url containing "present"
     * after its first character is shown as an overlay in the current host. Anything else is
     * pushed as a new TFWXActivity, with a map holding url and data.
     */
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void openUrl(String url) {
        try {
            if (url instanceof String) {
                // The needLogin test runs on the raw string before parsing, so it matches the word
                // anywhere after position 0, including as a JSON key. A logged-out user is sent to
                // login and nothing opens.
                if (url.indexOf("needLogin")>0) {
                    if (AccountService.getInstance().isLogin()) {
                    } else {
                        AccountService.getInstance().jumpToLogin();
                        return;
                    }
                }
                Map<String,Object> map = new HashMap<>();
                map.put("url",url);
                JSONObject dataJson = null;
                try {
                    // A bare URL is not valid JSON, so parsing throws. The empty catch then keeps
                    // the raw string as url, with no data.
                    JSONObject jsonObject = JSON.parseObject(url);
                    if (jsonObject!=null && jsonObject.containsKey("url")) {
                        url = jsonObject.getString("url");
                        if (jsonObject.containsKey("data")) {
                            dataJson = jsonObject.getJSONObject("data");
                        } else if (jsonObject.containsKey("param")) {
                            dataJson = jsonObject.getJSONObject("param");
                        }
                        map.put("url",url);
                        map.put("data",dataJson);
                    }
                } catch (Exception e) {

                }
                // Example: {"url":"pages/present.js","param":{"a":1}} gives url pages/present.js
                // and dataJson {"a":1}. "present" starts at index 6, so the overlay path runs.
                // TFWXActivity is tested before DiaobaoBaseActivity, and any other host shows
                // nothing.
                if (url instanceof String && url .indexOf("present")>0) {
                    if (mWXSDKInstance.getContext() instanceof TFWXActivity) {
                        ((TFWXActivity)mWXSDKInstance.getContext()).presentWeexView(url,dataJson);
                    } else if (mWXSDKInstance.getContext() instanceof DiaobaoBaseActivity){
                        ((DiaobaoBaseActivity)mWXSDKInstance.getContext()).presentWeexView(url,dataJson);
                    }
                } else {
                    // The cast requires an Activity host. Any other Context throws, and the outer
                    // catch only prints it.
                    QLXApplicationUtil.pushActivity((Activity) mWXSDKInstance.getContext(), TFWXActivity.class, map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Alias of openUrl with the other capitalisation.
     */
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void openURL(String url) {
        openUrl(url);
    }



    /**
     * Registers a keyboard-show listener on the host Activity and reports each show through
     * invokeAndKeepAlive. The height is converted from pixels with QLXStringUtil.pxToDp and given
     * a wx suffix, so a converted value of 300 reaches JS as the string "300wx".
     */
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void addKeyboardShow(final JSCallback callback) {
        // /键盘出现
        //创建键盘显示的监听(当weex被遮挡时可以平移上去)
        QLXKeyBoard.addKeyboardListener((Activity) mWXSDKInstance.getContext(), new QLXKeyBoard.QLXKeyBoardListener() {
            @Override
            public void keyBoardShow(int keyBoardHeight) {
                if (callback!=null) {
                    Map<String,String> object = new HashMap<>();
                    String value = QLXStringUtil.pxToDp(keyBoardHeight)+"wx";
                    object.put("height",value);
                    callback.invokeAndKeepAlive(object);
                }
            }

            @Override
            public void keyBoardHide(int keyBoardHeight) {

            }
        });
    }

    /**
     * Counterpart for keyboard hide. Unlike addKeyboardShow, it sends the raw pixel height as an
     * integer, not a dp string with a suffix.
     */
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void addKeyboardHide(final JSCallback callback) {
        //创建键盘收起的监听
        QLXKeyBoard.addKeyboardListener((Activity) mWXSDKInstance.getContext(), new QLXKeyBoard.QLXKeyBoardListener() {
            @Override
            public void keyBoardShow(int keyBoardHeight) {

            }

            @Override
            public void keyBoardHide(int keyBoardHeight) {
                if (callback!=null) {
                    Map<String,Integer> object = new HashMap<>();
                    object.put("height",keyBoardHeight);
                    callback.invokeAndKeepAlive(object);
                }
            }
        });
    }

    /**
     * Sends the host Activity's title bar height as a bare integer through invokeAndKeepAlive. If
     * the host is not an Activity, or the lookup throws, the exception is swallowed and no reply
     * is sent.
     */
    @JSMethod
    public void getTitleHeight(JSCallback callback) {
        //获取标题栏高度
        try {
            int titleBarHeight = ScreenUtil.getTitleHeight((Activity)mWXSDKInstance.getContext());
            if (callback != null) {
                callback.invokeAndKeepAlive(titleBarHeight);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends the status bar height for the current context as a bare integer. Errors are swallowed
     * without a reply.
     */
    @JSMethod
    public void getStatusHeight(JSCallback callback) {
        //获取状态栏高度
        try {
            int height = ScreenUtil.getStatusHeight(mWXSDKInstance.getContext());
            if (callback != null) {
                callback.invokeAndKeepAlive(height);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replies {"height": h}, subtracting 40 only when h exceeds 40: 120 becomes 80, while 40 or 30
     * pass through unchanged. A non-negative input therefore never yields a negative result.
     */
    @JSMethod
    public void getBottomStatusHeight(JSCallback callback) {
        //获取底部状态栏高度
        try {
            int height = ScreenUtil.getBottomStatusHeight(mWXSDKInstance.getContext());
            if (callback != null) {
                Map<String,Integer> result = new HashMap<>();
                if (height >40) {
                    result.put("height",height-40);
                } else {
                    result.put("height",height);
                }
                callback.invokeAndKeepAlive(result);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Picks images with cropping off. count arrives as a string and must parse as an integer, and
     * the host is cast to DiaobaoBaseActivity.
     */
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void pickImage(String count,final JSCallback callback) {
        //#选照片
        ImagePickUtil.pickImage((DiaobaoBaseActivity) mWXSDKInstance.getContext(),Integer.valueOf(count),false,callback);
    }

    //选照片
    @JSMethod
    public void pickImage2(String json ,final JSCallback callback) {
        // JSON variant of pickImage. count defaults to 1, cropType to
        // ImagePickUtil.CROP_TYPE_CIRCLE and isCrop to true, but width and height have no
        // defaults. Leaving either out unboxes a null, which, like any other failure here, ends in
        // the failure toast.
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            int count = 1;
            if (jsonObject .containsKey("count")) {
                count=jsonObject.getInteger("count");
            }
            int cropType = ImagePickUtil.CROP_TYPE_CIRCLE;
            if (jsonObject.containsKey("cropType")) {
                cropType=jsonObject.getInteger("cropType");
            }
            boolean isCrop = true;
            if (jsonObject.containsKey("isCrop")) {
                isCrop = jsonObject.getBoolean("isCrop");
            }
            int width = jsonObject.getInteger("width");
            int height = jsonObject.getInteger("height");
            ImagePickUtil.pickImage((DiaobaoBaseActivity)mWXSDKInstance.getContext(),count,isCrop,cropType,width,height,callback);
        } catch (Exception e) {
            Toast.makeText(WeMediaApplication.applicationContext,"操作失败",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uploads a local image and replies once with {"url","width","height"}. url is the path handed
     * to onPath, and the size comes from decoding the file before the upload starts. The path must
     * therefore decode to a bitmap, since its width and height are read straight away.
     */
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void uploadImage(String path ,final JSCallback callback) {
        //上传图片
        final Bitmap bitmap = ImageUtil.getimage(path);
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        ImageManager.uploadImage(path, new UploadImageListener() {
            @Override
            public void onPath(String path) {
                Map<String,Object> result = new HashMap<>();
                result.put("url",path);
                result.put("width",width);
                result.put("height",height);
                if (callback!=null) {
                    callback.invoke(result);
                }
            }
        });
    }

    /**
     * Opens the full-screen picture viewer from {"images":[...],"index":n}. images is required;
     * index defaults to 0 and is passed on as given.
     */
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void imageBrowse(String urlInfo) {
        if (urlInfo instanceof String) {
            try {
                JSONObject jsonObject = JSON.parseObject(urlInfo);
                JSONArray classArray = jsonObject.getJSONArray("images");
                int index = 0;
                if (jsonObject.containsKey("index")) {
                    index = jsonObject.getInteger("index");
                }
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < classArray.size();i++) {
                    list.add(classArray.getString(i));
                }
                //跳转到图片浏览大图
                ShowPicActivity.showPic(mWXSDKInstance.getContext(),list,index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the novel reader on an offline cache entry whose key joins the current uid and the
     * novel id: uid 42 and novel 7 give TFOffLineCache_42_7.
     */
    @JSMethod
    public void openNovel(String novelId, final JSCallback callback) {
        String offlineBookKey = "TFOffLineCache_"+AccountService.getInstance().getUserUid()+"_"+novelId;
        Intent intent = new Intent(mWXSDKInstance.getContext(), NovelSectionDetailsActivity.class);
        intent.putExtra("offline_book_key",offlineBookKey);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * Rebuilds param as a HomeTopBean through its org.json text. It then opens comments with the
     * bean, its user's id as author_id, flower_hide as flowershowflag and the bean id as topic.
     * Any failure is printed and nothing opens.
     */
    private void jumpToComment(JSONObject param) {
        try {
            HomeTopBean bean = new HomeTopBean();
            String jsonString = param.toString();
            bean.setJson2(new org.json.JSONObject(jsonString));
            Intent intent = new Intent(mWXSDKInstance.getContext(), NovelDesToCommActivity.class);
            intent.putExtra("novel_homebean",bean);
            intent.putExtra("author_id",bean.getUser().getUserId());
            intent.putExtra("flowershowflag","flower_hide");
            intent.putExtra("topic", bean.getId());
            mWXSDKInstance.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the catalogue for param.id: object_type 45 opens the cartoon episode menu, and any
     * other or missing object_type opens the novel directory screen with articleId.
     */
    private void jumpToNovelCatalog(JSONObject param) {
        String articleId = param.getString("id");
        if (param.containsKey("object_type") && 45 == param.getInteger("object_type")) {
            CartoonServices.enterCartoonEpisodeMenu(mWXSDKInstance.getContext(),articleId);
        } else {
            Intent intent = new Intent(mWXSDKInstance.getContext(), NovelDesToDetailActivity.class);
            intent.putExtra("articleId", articleId);
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }

    /**
     * Opens a user's detail page with the uid string taken from param.
     */
    private void jumpToPersonalCenter(JSONObject param) {
        UserDetailActivity.Companion.startActivity(mWXSDKInstance.getContext(),param.getString("uid"));
    }

    /**
     * getIntValue gives 0 for a missing object_type, so only an explicit 38 takes the first
     * branch, which opens NewCpDesActivity with type 2 and the optional id and name. Otherwise a
     * url opens in BrowseActivity, and a param with neither opens nothing. A string param wrapped
     * by openPage ends up in the url branch.
     */
    private void jumpToDynamic(JSONObject param) {
        if (param.getIntValue("object_type") == 38) {
            Intent intent = new Intent(mWXSDKInstance.getContext(), NewCpDesActivity.class);
            if (param.containsKey("id")) {
                intent.putExtra("topic_id",param.getString("id"));
            }
            if (param.containsKey("name")) {
                intent.putExtra("seartch_tag",param.getString("name"));
            }
            intent.putExtra("type",2);
            mWXSDKInstance.getContext().startActivity(intent);
        } else if (param.containsKey("url")) {
            String url = param.getString("url");
            Intent intent = new Intent(mWXSDKInstance.getContext(), BrowseActivity.class);
            intent.putExtra("URL",url);
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }

    /**
     * Opens the novel reader and resumes at the last read section when the history has one. topic
     * and its id are required, while has_fav and month_ticket_sum are read inside a try, so
     * failures keep their defaults.
     */
    private void jumpToNovel(JSONObject param) {
        JSONObject topic = param.getJSONObject("topic");
        String id = topic.getString("id");
        boolean has_fav = false;
        int monthTicketSum = 0;
        try {
            JSONObject topic1 = param.getJSONObject("topic");
            if (topic1 != null) {
                // Order matters here. A missing has_fav throws before month_ticket_sum is read,
                // leaving false and 0. A present has_fav with a missing month_ticket_sum keeps
                // has_fav and leaves the sum at 0.
                has_fav = topic1.getBoolean("has_fav");
                monthTicketSum = topic1.getInteger("month_ticket_sum");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Read_DataBaseUtil read_dateBaseUtil = new Read_DataBaseUtil(mWXSDKInstance.getContext());
        ReadRecord readRecord =  read_dateBaseUtil.queryHistoryInfo(id);
        Intent intent = new Intent(mWXSDKInstance.getContext(), NovelSectionDetailsActivity.class);
        // SINGLE_TOP reuses the reader when it is already at the top of the task, instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // article_id is added only when a history record exists, and it carries that record's
        // section id.
        if (readRecord !=null) {
            intent.putExtra("article_id",readRecord .getSection_id());
        }
        intent.putExtra("novel_id", id);
        intent.putExtra("activity", "NovelDesActivity");
        intent.putExtra("has_fav", has_fav);
        intent.putExtra("month_ticket_sum", monthTicketSum);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * Opens the chapter list for param.id, passing title as novel_name.
     */
    private void jumpToNovelChanpterList(JSONObject param) {
        Intent intent = new Intent(mWXSDKInstance.getContext(), NewNovelCreateListTosActivity.class);
        String id = param.getString("id");
        String title = param.getString("title");
        intent.putExtra("novel_id",id);
        intent.putExtra("novel_name",title);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * Binds param.object to CartoonBean and builds share data from it. param.type then decides
     * what happens: 99 shows the share popup centred, offset by x and y; SocialType.WEIBO, WEIXIN
     * and QQ share directly; any other type does nothing. Errors are swallowed without a trace.
     */
    private void jumpToCartoonShare(JSONObject param) {
        try {
            ShareTopPopupWindow window = new ShareTopPopupWindow((Activity) mWXSDKInstance.getContext());
            JSONObject object = param.getJSONObject("object");
            CartoonBean cartoonBean = JSONObject.parseObject(object.toString(),CartoonBean.class);
            if (cartoonBean == null) {
                return;
            }
            // Cartoon shares pass type code 45 and use the intro as the description.
            ShareBeansInfo beans = new ShareBeansInfo(cartoonBean.getId(), cartoonBean.getTitle(), cartoonBean.getImage(), cartoonBean.getShare_url(),
                    45);
            beans.setDescription(cartoonBean.getIntro());

            HomeTopBean shareData = new HomeTopBean();
            // shareData is set in every case, but it carries an author name only when the cartoon
            // has a user.
            if (cartoonBean .getUser() != null) {
                shareData = new HomeTopBean();
                shareData.setAuthor(cartoonBean.getUser().getName());
            }
            beans.setShareData(shareData);
            String tagString = cartoonBean.getTag_list();
            // Tags come from one whitespace-separated string: "a  b c" splits into [a, b, c]. A
            // null tag_list throws here, and the silent catch drops the whole share.
            String[] tags = tagString.split("\\s+");
            if (tags != null && tags.length > 0) {
                beans.setTags(tags);
            }
            window.setShareBeans(beans);
            // x and y matter only for the popup; getIntValue gives 0 when they are missing.
            int xOffset = param.getIntValue("x");
            int yOffset = param.getIntValue("y");
            int type = param.getIntValue("type");
            // Each direct-share case sets the chosen social type on beans before calling the
            // matching popup method.
            switch (type) {
                case 99:
                    window.showAtLocation(mWXSDKInstance.getRootView(), Gravity.CENTER,xOffset,yOffset);
                    break;
                case SocialType.WEIBO:
                    beans.setSocial_type(SocialType.WEIBO);
                    window.shareToSinalWeibo(beans);
                    break;
                case SocialType.WEIXIN:
                    beans.setSocial_type(SocialType.WEIXIN);
                    window.shareToWeixin(beans);
                    break;
                case SocialType.QQ:
                    beans.setSocial_type(SocialType.QQ);
                    window.shareQQ(beans);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Novel counterpart of jumpToCartoonShare. param.object is read into a HomeTopBean through
     * org.json, and the share uses its first image (or an empty URL), description, author and tag
     * names. The type dispatch is the same, and errors are printed.
     */
    private void jumpToNovelShare(JSONObject param) {
        try {
            ShareTopPopupWindow window = new ShareTopPopupWindow((Activity) mWXSDKInstance.getContext());

            HomeTopBean bean = new HomeTopBean();
            JSONObject object = param.getJSONObject("object");
            String jsonString = object.toString();
            bean.setJson2(new org.json.JSONObject(jsonString));

            String imgUrl = "";
            if (bean.getImages() != null && bean.getImages().length > 0) {
                imgUrl = bean.getImages()[0].getImgUrl();
            }
            // Type code 18 is passed here, where the cartoon path passes 45.
            ShareBeansInfo beans = new ShareBeansInfo(bean.getId(), bean.getTitle(), imgUrl, bean.getShareUrl(),
                    18);
            beans.setShartText(bean.getDes());
            beans.setArticleAuthor(bean.getAuthor());
            beans.setShareData(bean);

            String[] tags = null;
            if (bean.getTags() != null && bean.getTags().length != 0) {
                // Tag objects are flattened to their names. An empty or missing tag array leaves
                // tags null, and no tags are set.
                tags = new String[bean .getTags().length];
                for (int j = 0; j < bean.getTags().length; j++) {
                    tags[j] = (bean.getTags()[j]).getName();
                }
            }
            if (tags != null && tags.length > 0) {
                beans.setTags(tags);
            }
            window.setShareBeans(beans);
            int xOffset = param.getIntValue("x");
            int yOffset = param.getIntValue("y");
            int type = param.getIntValue("type");
            switch (type) {
                case 99:
                        window.showAtLocation(mWXSDKInstance.getRootView(), Gravity.CENTER,xOffset,yOffset);
                    break;
                case SocialType.WEIBO:
                    beans.setSocial_type(SocialType.WEIBO);
                    window.shareToSinalWeibo(beans);
                    break;
                case SocialType.WEIXIN:
                    beans.setSocial_type(SocialType.WEIXIN);
                    window.shareToWeixin(beans);
                    break;
                case SocialType.QQ:
                    beans.setSocial_type(SocialType.QQ);
                    window.shareQQ(beans);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置夜间模式
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void setNightMode() {
        // Saves the mode first, then posts an EventBusChangeTheme tagged tag_change_theme, with
        // day set to false, to the default EventBus. Last, it refreshes the status bar of the
        // host, which must be a DiaobaoBaseActivity.
        WeMediaApplication.getInstance().saveDayMode();//保存白天夜间模式
        EventBusChangeTheme eventBusChangeTheme = new EventBusChangeTheme();
        eventBusChangeTheme.setTag("tag_change_theme");
        eventBusChangeTheme.setDay(false);
        EventBus.getDefault().post(eventBusChangeTheme);
        ((DiaobaoBaseActivity)mWXSDKInstance.getContext()).updateStatusBar();
    }
    /**
     * Same sequence as setNightMode, with day set to true.
     */
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    //设置白天模式
    public void setDayMode() {
        WeMediaApplication.getInstance().saveDayMode();//保存白天夜间模式
        EventBusChangeTheme eventBusChangeTheme = new EventBusChangeTheme();
        eventBusChangeTheme.setTag("tag_change_theme");
        eventBusChangeTheme.setDay(true);
        EventBus.getDefault().post(eventBusChangeTheme);
        ((DiaobaoBaseActivity)mWXSDKInstance.getContext()).updateStatusBar();
    }

    //获取当前模式
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void isNightMode(JSCallback callback) {
        // Replies {"value": flag} from the application's isDayNightMode_Night field. callback must
        // not be null.
        Map<String,Object> result = new HashMap<>();
        result.put("value",WeMediaApplication.getInstance().isDayNightMode_Night);
        callback.invoke(result);
    }

    /**
     * Passes the raw share string to ShareUtils.thirdPartyShare, with true as the last flag.
     */
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void share(String param) {
        ShareUtils.thirdPartyShare(mWXSDKInstance.getContext(),param,true);
    }

    /**
     * Asks the NovelEditManager singleton to upload all of its edit data.
     */
    @JSMethod
    public void uploadNovelEditData() {
        NovelEditManager editManager = NovelEditManager.getInstance();
        editManager.uploadAllData();
    }

    @JSMethod
    public void weexClickEvent(String  data) {
    }

    /**
     * Counts the text with DiaobaoUtil.getStringSizeNoNull and replies {"contentLength": n}. Null
     * or empty text gives 0 without calling the counter.
     */
    @JSMethod
    public void caculateChapterNum(String content ,JSCallback callback) {
        //计算章节字数
        if (callback != null) {
            Map<String,Object> result = new HashMap<>();
            if ( !TextUtils.isEmpty(content)) {
                result.put("contentLength",DiaobaoUtil.getStringSizeNoNull(content));
            } else {
                result.put("contentLength",0);
            }
            callback.invoke(result);
        }
    }


    /**
     * Logs JS text through TTLog under the WEEXLOG tag. The two-argument form below lets JS choose
     * the tag.
     */
    @JSMethod
    public void ZLLog(String string) {
        TTLog.d("WEEXLOG",string);
    }

    @JSMethod
    public void ZLLog(String s ,String ss) {
        TTLog.d(s,ss);
    }

    @JSMethod
    public void weexLog(String s) {

        // Writes directly to the Android debug log under the weexLog tag.
        Log.d("weexLog",s);
    }

    /**
     * Replies {"state": true|false} from AccountService's login check.
     */
    @JSMethod
    public void isLogin(JSCallback callback) {
        boolean isLogin = AccountService.getInstance().isLogin();
        if (callback != null) {
            Map<String,Boolean >result = new HashMap<>();
            if (isLogin) {
                result.put("state",true);//是否登录
            } else {
                result.put("state",false);//是否登录
            }
            callback.invoke(result);
        }
    }

    /**
     * Opens novel details only when the JSON has an id, read as an int.
     */
    @JSMethod
    public void openNovelDetails(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        if(jsonObject .containsKey("id")) {
            int id = jsonObject.getIntValue("id");
            NovelDetailsActivity.Companion.startActivity(mWXSDKInstance.getContext(), id);
        }
    }

    /**
     * Opens story details only when the JSON has an id, read as an int.
     */
    @JSMethod
    public void openStoryDetails(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        if(jsonObject .containsKey("id")) {
            int id = jsonObject.getIntValue("id");
            StoryDetailsActivity.Companion.startActivity(mWXSDKInstance.getContext(), id);
        }
    }

    /**
     * Opens user details only when the JSON has a uid, read as an int.
     */
    @JSMethod
    public void openUserDetails(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        if(jsonObject .containsKey("uid")) {
            int uid = jsonObject.getIntValue("uid");
            UserDetailActivity.Companion.startActivity(mWXSDKInstance.getContext(),uid);
        }
    }

    /**
     * Delegates the one-tap login check to UVerifyManager, passing the callback on.
     */
    @JSMethod
    public void verifyLogin(JSCallback callback) {
        UVerifyManager.getInstance().verifyLogin(callback);
    }

    /**
     * Saves progress for a chat novel in two places. First comes Read_DataBaseUtil's chat novel
     * record. Then a ReadRecord of type 66, with an empty section and image and with position and
     * count 0, is added to or updated in the read history. id must be present, because it is
     * unboxed.
     */
    @JSMethod
    public void setChatNovelRecord(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        int id = jsonObject.getInteger("id");
        String title = jsonObject.getString("title");
        String progress = jsonObject.getString("progress");
        Read_DataBaseUtil.updateChatNovelRecord(mWXSDKInstance.getContext(),String.valueOf(id),title,progress);
        ReadRecord readRecord = new ReadRecord();
        readRecord.setType(66);
        readRecord.setSection_id("");
        readRecord.setNovel_id(String.valueOf(id));
        readRecord.setPosition(0);
        readRecord.setAll_num(0);
        readRecord.setProgress(progress);
        readRecord.setName(title);
        readRecord.setImg_url("");
        ReadHistoryUtil.addOrUpdateData(readRecord);
    }

    /**
     * Opens a reader at a given spot; position, id and object_type are all required ints.
     * object_type 45 opens the cartoon viewer at position. Anything else opens the novel reader at
     * section_id.
     */
    @JSMethod
    public void openRecontrollerWithID(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        int position = jsonObject.getInteger("position");
        int id = jsonObject.getInteger("id");
        int object_type = jsonObject.getInteger("object_type");
        if (object_type == 45) {
            CartoonServices.enterCartoonScanNewActivity(mWXSDKInstance.getContext(),String.valueOf(id),position,false);
        } else {
            String article_id = jsonObject.getString("section_id");
            Intent intent = new Intent(mWXSDKInstance.getContext(), NovelSectionDetailsActivity.class);
            intent.putExtra("article_id",article_id);
            intent.putExtra("novel_id",String.valueOf(id));
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }

    /**
     * Builds a HomeTopBean from param and opens the flower dialog through
     * FlowerDialogManager.getInstance with the bean's share URL. Failures at either stage are
     * printed.
     */
    private void jumpToFlower(JSONObject param) {
        try {
            HomeTopBean bean = new HomeTopBean();
            String jsonString = param.toString();
            bean.setJson2(new org.json.JSONObject(jsonString));
            Map<String,Object> dicMap = new HashMap<>();
            dicMap.put("mid",bean.getId());
            dicMap.put("mtype",bean.getObject_type());
            try {
                FlowerDialogManager.getInstance(mWXSDKInstance.getContext(),bean,bean.getShareUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * object_type is compared as a string, so both 45 and "45" pick the CartoonBean gift dialog.
     * Any other value, or none, uses a HomeTopBean. Both beans are filled from param through
     * org.json.
     */
    private void jumpToReward(JSONObject param) {
        try {
            if (param.containsKey("object_type") && param.getString("object_type").equals(String.valueOf(45))) {
                CartoonBean bean = new CartoonBean();
                String jsonString = param.toString();
                bean.setJson2(new org.json.JSONObject(jsonString));
                GiftDialogManager.getInstance(mWXSDKInstance.getContext(),bean);
            } else {
                HomeTopBean bean = new HomeTopBean();
                String jsonString = param.toString();
                bean.setJson2(new org.json.JSONObject(jsonString));
                GiftDialogManager.getInstance(mWXSDKInstance.getContext(),bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an offline download. The checks run in order, and each one can stop the flow: login,
     * mounted external storage, then whether the id is already in the offline list. The id and
     * title go into the static fields before the duplicate check. The request is then sent with
     * this module as listener, so handleResponse finishes the job.
     */
    private void jumpToDownloadNovel(JSONObject param) {
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().jumpToLogin();
            return;
        }
        // Storage must report exactly MEDIA_MOUNTED; read-only or removed storage shows the
        // storage error toast.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            UIUtil.toastMessage(mWXSDKInstance.getContext(), "SD卡异常");
            return;
        }
        String articleId = param.getString("id");
        if (param.containsKey("title")) {
            mArticleTitle = param.getString("title");
        }
        mArticleId = articleId;
        OffLineDataBaseUtil util = new OffLineDataBaseUtil(mWXSDKInstance.getContext());
        // queryNovelId returns the ids already saved offline, and a match stops the flow before
        // any request is sent.
        if (util.queryNovelId().contains(articleId)) {
            UIUtil.toastMessage(mWXSDKInstance.getContext(), "已经在“离线小说”列表里啦");
            return;
        }
        // mkdir creates only the last directory level, so the parent of the offline directory must
        // already exist.
        File dir = new File(Constant.AppDir.DIR_OFFLINE_DATA);
        if (!dir.exists()) {
            dir.mkdir();
        }
        HomeMainServices.getInstance().loadNovel(this,articleId);
    }

    /**
     * Handles the reply to loadNovel, where status 0 means success. score_result.score drives the
     * toast: 0 shows the already-downloaded message, and any other value shows the start message
     * with the count. The download is then recorded in the offline table, and OffLineService is
     * started with the returned url and the stored title and id.
     */
    @Override
    public void handleResponse(int action, HttpResponseObject hro) {
        if (hro.getStatus() == 0) {
            try {
                org.json.JSONObject object = (org.json.JSONObject) hro.getData();
                org.json.JSONObject score = object.getJSONObject("score_result");
                int coin = score.getInt("score");
                if (coin == 0 ) {
                    UIUtil.toastMessage(mWXSDKInstance.getContext(), "你已下载过此小说  再次下载不需扣豆子");
                } else {
                    UIUtil.toastMessage(mWXSDKInstance.getContext(), "开始下载" +coin + "豆子");
                }

                Intent intent = new Intent(mWXSDKInstance.getContext(), OffLineService.class);
                String url = object.getString("url");
                // The timestamp is milliseconds divided by 1000 with integer division, so 12345678
                // ms becomes "12345". The Intent and the database row each compute their own
                // value, so the two can differ by one second.
                intent.putExtra("offline", new OffLineInfoBean(url, mArticleTitle, 0, "" + (System.currentTimeMillis() / 1000), mArticleId));
                OffLineDataBaseUtil dbUtils = new OffLineDataBaseUtil(mWXSDKInstance.getContext());
                dbUtils.insert(url, mArticleTitle, mArticleId, 0, "" + (System.currentTimeMillis() / 1000));
                mWXSDKInstance.getContext().startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any non-zero status shows the error text built by DiaobaoUtil.getErrorTips.
            UIUtil.toastMessage(mWXSDKInstance.getContext(), DiaobaoUtil.getErrorTips(hro));
        }
    }

    /**
     * Passes the order JSON unchanged to WeixinService.payRequest.
     */
    @JSMethod
    public void weixinPay(String json) {
        WeixinService.getInstance(mWXSDKInstance.getContext()).payRequest(json);
    }

    /**
     * Requires an orderInfo key, whose string goes to AliPayActivity. Without the key, nothing
     * happens.
     */
    @JSMethod
    public void aliPay(String jsonOrderInfo) {
        JSONObject object = JSONObject.parseObject(jsonOrderInfo);
        if (object != null && object.containsKey("orderInfo")) {
            String orderInfo = object.getString("orderInfo");
            AliPayActivity.startActivity(mWXSDKInstance.getContext(),orderInfo);
        }
    }

    @JSMethod
    public void weexAppearVC(String appearName) {
    }

    /**
     * Parses the request and reads charge. If charge is missing, the JSONException is printed;
     * otherwise the failure toast is shown. No payment call is made here.
     */
    @JSMethod
    public void thirdPartyRecharge(String param) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(param);
            jsonObject.getString("charge");
            Toast.makeText(mWXSDKInstance.getContext(),"支付失败",Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the unsupported-feature toast and starts nothing.
     */
    @JSMethod
    public void startMiniApp(String pid) {
        //调起微信小程序
        Toast.makeText(mWXSDKInstance.getContext(),"不支持该功能",Toast.LENGTH_LONG).show();
    }

    /**
     * Opens a Weex url in DialogWeexActivity with FLAG_ACTIVITY_NEW_TASK, passing data when
     * present. Input without url does nothing.
     */
    @JSMethod
    public void presentInApp(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject.containsKey("url")) {
            String url = jsonObject.getString("url");
            JSONObject parm = null;
            if (jsonObject.containsKey("data")) {
                parm = jsonObject.getJSONObject("data");
                DialogWeexActivity.startActivity(mWXSDKInstance.getContext(),url,parm, Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                DialogWeexActivity.startActivity(mWXSDKInstance.getContext(),url,Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
    }

    /**
     * Finishes the host when it is an Activity, then replies with an empty string in either case.
     */
    @JSMethod
    public void closeInApp(final JSCallback callback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).finish();

        }
        if (callback!=null) {
            callback.invoke("");
        }
    }

    /**
     * Replies with a fixed version string.
     */
    @JSMethod
    public void versionNumWithCallback(final JSCallback callback) {
        if (callback!=null) {
            callback.invoke("10.19.5");
        }
    }

    /**
     * Starts MainHomeActivity with the given index as an extra; index is required.
     */
    @JSMethod
    public void jumpToHomePage(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        int index = jsonObject.getInteger("index");
        Intent intent = new Intent(mWXSDKInstance.getContext(),MainHomeActivity.class);
        intent.putExtra("index",index);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * Passes key, iv and data to AesUtil.encrypt and replies with the result under resultStr, as a
     * map.
     */
    @JSMethod
    public void WX_AES128Encrypt(String key, String iv, String data, final JSCallback callback) {
        if (callback!=null) {
            Map<String, Object> param = new HashMap<>();
            param.put("resultStr", AesUtil.encrypt(key, iv, data));
            callback.invoke(param);
        }
    }

    /**
     * Decrypting counterpart, using AesUtil.desEncrypt. The reply uses the same resultStr key but
     * is built as a fastjson JSONObject.
     */
    @JSMethod
    public void WX_AES128Decrypt(String key, String iv, String data, final JSCallback callback) {
        if (callback!=null) {
            JSONObject object = new JSONObject();
            object.put("resultStr", AesUtil.desEncrypt(key, iv, data));
            callback.invoke(object);
        }
    }
    @WXModuleAnno(moduleMethod = true ,runOnUIThread = true)
    public void reloadWeex() {
    }

}
