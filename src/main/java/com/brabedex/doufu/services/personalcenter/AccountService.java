/*
 * Keeps the signed-in user's session in one process-wide instance: a base account plus optional
 * phone, Weibo, QQ, email and WeChat accounts, mirrored as a single JSON record under the
 * "account" key of the "account" SharedPreferences file. At startup, loadAccountInfo may first
 * move an older file cache and its serialized cookies into that record. It then restores the
 * record and, when it is flagged logged in with a numeric uid, requests the user info that
 * handleResponse passes to initAccountInfo. Third-party logins enter through setAccountData, which
 * writes the base record and binds the social account under its own key. getCacheAccount and
 * saveCacheAccount use only that one key, treating the uid just as a non-empty check.
 */
package com.brabedex.doufu.services.personalcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.MyAccount;
import com.brabedex.doufu.bean.MyAccountOperation;
import com.brabedex.doufu.bean.cp.CpBean;
import com.brabedex.doufu.bean.personalcenter.EmailAccount;
import com.brabedex.doufu.bean.personalcenter.PersonalBaseAccount;
import com.brabedex.doufu.bean.personalcenter.PhoneAccount;
import com.brabedex.doufu.bean.personalcenter.QQAccount;
import com.brabedex.doufu.bean.personalcenter.WeiboAccount;
import com.brabedex.doufu.bean.personalcenter.WeixinAccount;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.event.EventBusInterestTag;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpRequestObject;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.httputils.HttpUtil;
import com.brabedex.doufu.services.BaseService;
import com.brabedex.doufu.umeng.UVerifyManager;
import com.brabedex.doufu.umeng.push.PushManager;
import com.brabedex.doufu.util.CacheUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.HttpRequestUtil;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;
import com.brabedex.doufu.weex.notification.QLXNotificationCenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as its own HttpResponseListener, so a load_user_info request made without a
 * caller-supplied listener is answered in handleResponse.
 */
public class AccountService extends BaseService implements HttpResponseListener {

    /**
     * Base for the member endpoints; load_user_info and get_sexuality are appended to it.
     */
    private static final String DEFAUL_URL = "https://api.reader.example/index.php/member/";

    public static final String ACCOUNT = "account";
    /**
     * These type codes double as login types: setLoginType stores them, Weibo (1) also triggers a
     * token refresh, and clearAccount sets -1 for no login.
     */
    public static final int ACCOUNT_TYPE_PHONE = 0;
    public static final int ACCOUNT_TYPE_WEIBO = 1;
    public static final int ACCOUNT_TYPE_QQ = 2;
    public static final int ACCOUNT_TYPE_EMAIL = 3;
    public static final int ACCOUNT_TYPE_WECHAT = 4;
    /**
     * Keys under which bindAccount nests each bound account's JSON inside the cached record.
     */
    private static final String PHONE_ACCOUNT = "phone";
    private static final String WEIBO_ACCOUNT = "weibo";
    private static final String QQ_ACCOUNT = "qq";
    private static final String WEIXIN_ACCOUNT = "weixin";
    /**
     * Cached-record flag read by loadAccountInfo and accountIsLogin to decide whether a stored
     * session is still active.
     */
    private static final String IS_LOGIN = "isLogin";
    /**
     * Request tag that handleResponse matches in order to feed the reply to initAccountInfo and
     * load the follow-up data.
     */
    public static final int HANDLE_LOAD_ACCOUNT = 1003;//获取自己信息
    private static final String EMAIL_ACCOUNT = "email";
    /**
     * A non-null value is what isLogin and getUserUid treat as being logged in.
     */
    private PersonalBaseAccount baseAccount;
    public static final int HANDLE_LOAD_USER_WEIBO_INFO = 1006;
    private QQAccount qqAccount;
    private WeiboAccount weiboAccount;
    private WeixinAccount weixinAccount;
    private PhoneAccount phoneAccount;
    private EmailAccount emailAccount;
    private Bitmap userPortarit;
    private boolean infoChanged;
    private int loginType;
    private boolean isAccountBack;
    private boolean socialLogin;// 是否使用社交帐号第三方登录
    /**
     * Created eagerly when the class loads; the private constructor does no work, so it never
     * touches context.
     */
    private static AccountService instance = new AccountService();
    /**
     * Tag given to the get_sexuality request; handleResponse in this class ignores it, so only the
     * caller's listener acts on the reply.
     */
    public static final int HANDLE_MODIFY_SEX2 = 2006;

    public WeixinAccount getWeixinAccount() {
        return weixinAccount;
    }

    public void setWeixinAccount(WeixinAccount weixinAccount) {
        this.weixinAccount = weixinAccount;
    }

    /**
     * Returns true only when the stored JSON's hasBind value is above zero; a missing, unparsable
     * or null value ends in the catch and gives false.
     */
    public static boolean hasBindMobile()
    {
        try {
            // The key is per uid, so while logged out it reads the entry for uid "0".
            JSONObject jsonObject = JSONObject.parseObject(DiaoBaoSharedPreferences.getSharedPreferencesValueToString("BindMobiled" + AccountService.getInstance().getUserUid(), context, ""));

            if (jsonObject.getIntValue("hasBind") > 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  false;
    }

    private AccountService() {

    }

    public static AccountService getInstance() {
        return instance;
    }

    /**
     * Marks the account's JSON as logged in and stores it as the single cached record; an empty
     * uid stores nothing.
     */
    public void initLocalCachAccount(PersonalBaseAccount account) {
        try {
            String uid = account.getUid();
            if (uid == null || uid.equals("")) {
                return;
            }
            org.json.JSONObject json = account.getJson();
            json.put(IS_LOGIN, true);
            // getInt throws JSONException when login_type is absent, which skips the save
            // entirely.
            json.put("login_type", account.getJson().getInt("login_type"));
            saveCacheAccount(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The uid is only tested for emptiness; any non-empty uid returns the same stored record, and
     * an empty uid, a missing record or unparsable text gives null.
     */
    public static org.json.JSONObject getCacheAccount(String uid) {

        org.json.JSONObject account = null;
        try {
            if (uid == null || uid.equals("")) {
                return account;
            }

            SharedPreferences sharedPreferences = context
                    .getSharedPreferences("account", Context.MODE_PRIVATE);

            String accountStr = sharedPreferences.getString(
                    "account", "");
            if (!TextUtils.isEmpty(accountStr))
                account = new org.json.JSONObject(accountStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return account;
    }

    /**
     * Returns the same object it was given whether or not it was written; a missing uid throws
     * inside getString and is only logged.
     */
    public org.json.JSONObject saveCacheAccount(org.json.JSONObject account) {
        try {
            String uid = account.getString("uid");
            if (uid == null || uid.equals("")) {
                return account;
            }
                // commit writes synchronously, so later reads in this class see the new record.
                context
                    .getSharedPreferences("account", 0).edit()
                    .putString("account", account.toString(0)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return account;
    }

    /**
     * Stores json in memory as the account of the given type and nests it in the cached record
     * under that type's key; json without a uid borrows the base account's uid, which needs
     * baseAccount to be set.
     */
    public void bindAccount(org.json.JSONObject json, int type) {
        try {
            String uid = DiaobaoUtil.getStringFromJSONObject(json, "uid");
            if (uid == null || uid.equals("")) {
                uid = getInstance().getBaseAccount().getUid();
                json.put("uid", uid);
            }
            if (uid == null || uid.equals("")) {
                return;
            }

            // With no cached record this is null, and the later put throws a NullPointerException
            // that the JSONException catch does not handle.
            org.json.JSONObject account = getCacheAccount(uid);
            // A type outside 0 to 4 sets no in-memory account and still nests json under the phone
            // key.
            String accountType = PHONE_ACCOUNT;
            if (type == ACCOUNT_TYPE_PHONE) {
                PhoneAccount phoneAccount = new PhoneAccount();
                phoneAccount.setJson(json);
                setPhoneAccount(phoneAccount);
                accountType = PHONE_ACCOUNT;
            } else if (type == ACCOUNT_TYPE_WEIBO) {
                WeiboAccount weiboAccount = new WeiboAccount();
                weiboAccount.setJson(json);
                setWeiboAccount(weiboAccount);
                accountType = WEIBO_ACCOUNT;
            } else if (type == ACCOUNT_TYPE_QQ) {
                QQAccount qqAccount = new QQAccount();
                qqAccount.setJson(json);
                setQqAccount(qqAccount);
                accountType = QQ_ACCOUNT;
            } else if (type == ACCOUNT_TYPE_EMAIL) {
                EmailAccount emailAccount = new EmailAccount();
                emailAccount.setJson(json);
                setEmailAccount(emailAccount);
                accountType = EMAIL_ACCOUNT;
            } else if (type == ACCOUNT_TYPE_WECHAT) {
                WeixinAccount weixinAccount = new WeixinAccount();
                weixinAccount.setJson(json);
                setWeixinAccount(weixinAccount);
                accountType = WEIXIN_ACCOUNT;
            }

            account.put(accountType, json);
            saveCacheAccount(account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites only the isLogin flag of the cached record; an empty uid makes the record null, and
     * the resulting exception is logged with nothing written.
     */
    public void setLocalLoginFlag(String uid, boolean isLogin) {
        try {
            org.json.JSONObject account = getCacheAccount(uid);
            account.put(IS_LOGIN, isLogin);
            saveCacheAccount(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the three counters from the account into the cached record so loadLocalCounts can
     * restore them later.
     */
    public void setLocalCounts(PersonalBaseAccount baseAccount) {
        try {
            org.json.JSONObject account = getCacheAccount(baseAccount.getUid());
            account.put("activity_num", baseAccount.getActivity_num());
            account.put("fans_counts", baseAccount.getFans_counts());
            account.put("attentions_counts",
                    baseAccount.getAttentions_counts());
            saveCacheAccount(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shared static list; setLocalCps refills it in place, while setUserCps swaps in a new list,
     * so holders of the old reference stop seeing updates.
     */
    public static ArrayList<CpBean> userCps =new ArrayList<CpBean>();
    /**
     * Clears first, so if getCps throws or returns null the list ends up empty rather than stale.
     */
    public static  void setLocalCps(PersonalBaseAccount baseAccount) {
        try {
                userCps.clear();
                userCps.addAll(baseAccount.getCps());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse of setLocalCounts: copies only counters present in the cache into baseAccount, as
     * strings. It needs baseAccount to be set, or the exception is only logged.
     */
    public void loadLocalCounts() {
        try {
            org.json.JSONObject account = getCacheAccount(baseAccount.getUid());

            if (account.has("activity_num")) {
                baseAccount.setActivity_num(DiaobaoUtil
                        .getStringFromJSONObject(account, "activity_num"));
            }

            if (account.has("fans_counts")) {
                baseAccount.setFans_counts(DiaobaoUtil
                        .getStringFromJSONObject(account, "fans_counts"));
            }
            if (account.has("attentions_counts")) {
                baseAccount.setAttentions_counts(DiaobaoUtil
                        .getStringFromJSONObject(account, "attentions_counts"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Directory of the older file cache that loadAccountInfo scans for a record to move into
     * SharedPreferences.
     */
    public static final String USER_INFO_PATH = Constant.AppDir.DIR_CACHE + "data/account/";

    /**
     * Captured once at class initialisation from the application field.
     */
    public static Context context = WeMediaApplication.applicationContext;

    /**
     * The uid argument is unused; the result is true only when baseAccount is set and the stored
     * record has a uid key, so it is false before any in-memory login.
     */
    public boolean existUserCache(String uid) {
        try {
            if (baseAccount == null)
                return false;
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "account", 0);
            String accountStr = sharedPreferences.getString("account", null);
            if(accountStr==null)
            {
                return  false;
            }
            org.json.JSONObject account = new org.json.JSONObject(accountStr);

            if (account.has("uid")){
                return  true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return  false;
    }

    /**
     * Restores the session and refreshes it from the server; a null listener routes the reply to
     * this class's handleResponse.
     */
    public void loadAccountInfo(HttpResponseListener listener) {

        try {
            org.json.JSONObject account = null;
            // The file-cache step runs only with external storage and only moves a cookie file for
            // a logged-in record; after a successful move that cookie file is deleted, so it does
            // not run twice.
            if (Constant.exitsSDCard) {
                File file = new File(USER_INFO_PATH);
                if (file.exists()) {
                    File[] files = file.listFiles();
                    // Only the most recently modified file in the directory is read.
                    File fileObjs = DiaobaoUtil.getLastModifyFile(files);
                    if (fileObjs != null) {
                        account = CacheUtil.readJsonDataFromCache(fileObjs);
                        if (account != null && account.has(IS_LOGIN) ) {
                            if(account.getBoolean(IS_LOGIN)){
                                File cookieFile = new File(Constant.AppDir.FILE_CACHE_DATA + "/cookie"+ account.getString("uid"));
                                if (cookieFile.exists()) {
                                    AccountService.getInstance().setLocalLoginFlag("", true);
                                    FileInputStream is = new FileInputStream(cookieFile);
                                    ObjectInputStream ois = new ObjectInputStream(
                                            is) {
                                        // Deserialisation is limited to HashMap and String, so the
                                        // stream may hold only a map of strings; any other class
                                        // aborts with InvalidClassException, which the outer catch
                                        // logs.
                                        @Override
                                        protected Class<?> resolveClass(ObjectStreamClass desc)
                                                throws IOException, ClassNotFoundException {
                                            String name = desc.getName();
                                            if (!HashMap.class.getName().equals(name)
                                                    && !String.class.getName().equals(name)) {
                                                throw new InvalidClassException(name, "Unexpected class in cookie data");
                                            }
                                            return super.resolveClass(desc);
                                        }
                                    };
                                    // The cookies are stored for the record's uid before the
                                    // record is saved, so the session resumes with them.
                                    HashMap cookies = (HashMap) ois.readObject();
                                    HttpRequestUtil.storeCookie(cookies, account.getString("uid"));
                                    saveCacheAccount(account);
                                    cookieFile.delete();
                                }
                            }

                        }
                    }
                }
            }
            // A SharedPreferences record replaces any record read from the file cache; when none
            // is stored, the file-cache record is used instead.
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "account", 0);
            String accountStr = sharedPreferences.getString("account", null);
            TTLog.s("account=========" + accountStr);
            if(accountStr!=null){
                account = new org.json.JSONObject(accountStr);
            }
            if (account != null && account.has(IS_LOGIN)) {
                if (account.getBoolean(IS_LOGIN)) {
                    String uid  = account.getString("uid");
                    baseAccount = new PersonalBaseAccount();
                    baseAccount.setJson(account);
                    setLoginType(account.getInt("login_type"));
                    // Marks a session restored from cache; nothing in this class sets it back to
                    // false, so it stays true after clearAccount.
                    cacheLogin = true;
                    // Non-numeric uids skip the server refresh and keep only the cached data.
                    if (DiaobaoUtil.isInteger(uid)) {
                        HttpRequestObject req = new HttpRequestObject();
                        req.setHandleType(HANDLE_LOAD_ACCOUNT);
                        req.setUrl(DEFAUL_URL + "load_user_info?uid=" + uid);
                        if (listener == null) {
                            req.setListener(this);
                        } else {
                            req.setListener(listener);
                        }
                        HttpUtil.sendGetRequest(req);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Scans every value in the account preferences and adopts the first one flagged logged in as
     * the base account. A value that is not JSON text throws, and the method returns false.
     */
    public boolean accountIsLogin(){
        try{
            org.json.JSONObject resultAccount = null;

            Map<String,?> allKeys = context.getSharedPreferences(
                    "account", 0).getAll();
            Object [] keys = allKeys.keySet().toArray();
            for(Object obj : keys){
                String accountStr = allKeys.get(obj).toString();
                org.json.JSONObject account = new org.json.JSONObject(accountStr);
                if (account != null && account.has(IS_LOGIN)) {
                    if (account.getBoolean(IS_LOGIN)) {
                        resultAccount = account;
                        break;
                    }
                }
            }
            // Repeats the flag check, so a null result, meaning no logged-in entry, falls through
            // to false.
            if (resultAccount != null && resultAccount.has(IS_LOGIN)) {
                if (resultAccount.getBoolean(IS_LOGIN)) {
                    int loginType = DiaobaoUtil.getIntFromJSONObject(resultAccount, "login_type");
                    setLoginType(loginType);
                    baseAccount = new PersonalBaseAccount();
                    baseAccount.setJson(resultAccount);
                    return true;
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fires a GET with no parameters; the reply goes only to the given listener.
     */
    public void getSexuality(HttpResponseListener listener) {
        HttpRequestObject req = new HttpRequestObject();
        req.setHandleType(HANDLE_MODIFY_SEX2);
        req.setUrl(DEFAUL_URL + "get_sexuality");
        req.setListener(listener);
        HttpUtil.sendGetRequest(req);
    }

    /**
     * Runs the logout steps even when no one is logged in, though the cache flag and the push
     * alias are touched only when an account exists.
     */
    public void clearAccount() {

        try {
            if (baseAccount != null) {
                // Must run before baseAccount is nulled, since it needs that uid.
                setLocalLoginFlag(baseAccount.getUid(), false);
                PushManager.getInstance().deleteAlias();
                baseAccount = null;
                phoneAccount = null;
                weiboAccount = null;
                qqAccount = null;
                emailAccount = null;
                weixinAccount = null;
            }
            // The notification goes out before cookies and personal info are cleared, so observers
            // still run while those are present.
            QLXNotificationCenter.getInstance().postNotify(
                    "kTFUserDidLogOutCompleteNotification", null);
            HttpRequestUtil.clearCookie();
            PersonalInfoService.getInstance().clearPersonalInfo();
            setLoginType(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only HANDLE_LOAD_ACCOUNT replies with status 0 are acted on; other tags and failures are
     * ignored, and a non-array payload throws and is logged.
     */
    @Override
    public void handleResponse(int handleType, HttpResponseObject responseObject) {
        try {
            switch (handleType) {
                case HANDLE_LOAD_ACCOUNT: {
                    if (responseObject.getStatus() == 0) {
                        // Follow-up loads run after initAccountInfo so that they see the refreshed
                        // baseAccount.
                        initAccountInfo((JSONArray) responseObject.getData());
                        PersonalInfoService.getInstance().loadFans("", null);
                        PersonalInfoService.getInstance().loadAttentions("", null);
                        PersonalInfoService.getInstance().loadUnreadMessages();
                        PushManager.getInstance().addAlias();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each array entry is either a social binding (it has social_type) or the base user record.
     * Social types 1, 2 and 4 match the Weibo, QQ and WeChat type codes; any other value is
     * skipped.
     */
    public void initAccountInfo(JSONArray accountDatas) {
        try {
            for (int i = 0; i < accountDatas.length(); i++) {
                org.json.JSONObject accountData = accountDatas.getJSONObject(i);

                if (accountData.has("social_type")) {
                    int socialType = accountData.getInt("social_type");
                    if (socialType == 1) {
                        WeiboAccount weiboAccount = new WeiboAccount();
                        weiboAccount.setJson(accountData);
                        setWeiboAccount(weiboAccount);
                    } else if (socialType == 2) {
                        QQAccount qqAccount = new QQAccount();
                        qqAccount.setJson(accountData);
                        setQqAccount(qqAccount);
                    }else if (socialType == 4) {
                        WeixinAccount weixinAccount = new WeixinAccount();
                        weixinAccount.setJson(accountData);
                        setWeixinAccount(weixinAccount);
                    }
                } else {
                    // A base entry replaces baseAccount, then writes its counters to the cache and
                    // refreshes the shared cp list.
                    baseAccount = new PersonalBaseAccount();
                    baseAccount.setJson(accountData);

                    setLocalCounts(baseAccount);
                    setLocalCps(baseAccount);
                    MyAccount myAccount = new MyAccount();
                    myAccount.setAvatar(baseAccount.getUser_head_img());
                    // A non-numeric uid throws NumberFormatException, which this catch does not
                    // cover, so it reaches handleResponse's catch and the rest of the array is not
                    // processed.
                    myAccount.setId(Integer.parseInt(baseAccount.getUid()));
                    myAccount.setNickname(baseAccount.getNickname());
                    myAccount.setVerified(true);
                    MyAccountOperation.setAccount(myAccount);

                    // The phone account is rebuilt only for a value that passes the mobile check;
                    // otherwise any earlier phoneAccount stays as it was, and the email block
                    // below behaves the same way.
                    if (accountData.has("mobile")
                            && DiaobaoUtil.isMobileNO(accountData
                            .getString("mobile"))) {
                        phoneAccount = new PhoneAccount();
                        org.json.JSONObject phoneJson = new org.json.JSONObject();
                        phoneJson.put("mobile",
                                accountData.getString("mobile"));
                        phoneJson.put("uid", baseAccount.getUid());
                        phoneAccount.setJson(phoneJson);
                    }
                    TTLog.s("accountData==" + accountData.toString());
                    TTLog.s("accountData.has(Constant.EMAIL)" + accountData.has(EMAIL_ACCOUNT));
                    TTLog.s("accountData.has(Constant.EMAIL)===" + (accountData.has(EMAIL_ACCOUNT) && DiaobaoUtil.isEmail(accountData.getString(EMAIL_ACCOUNT))));
                    if (accountData.has(EMAIL_ACCOUNT)
                            && DiaobaoUtil.isEmail(accountData
                            .getString(EMAIL_ACCOUNT))) {
                        emailAccount = new EmailAccount();
                        org.json.JSONObject emailJson = new org.json.JSONObject();
                        emailJson.put("email",
                                accountData.getString(EMAIL_ACCOUNT));
                        emailJson.put("uid", baseAccount.getUid());
                        emailAccount.setJson(emailJson);
                        TTLog.s("emailAccount====" + emailAccount.getEmail());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public PersonalBaseAccount getBaseAccount() {
        return baseAccount;
    }

    public void setBaseAccount(PersonalBaseAccount baseAccount) {
        this.baseAccount = baseAccount;
    }

    public QQAccount getQqAccount() {
        return qqAccount;
    }

    public void setQqAccount(QQAccount qqAccount) {
        this.qqAccount = qqAccount;
    }

    public WeiboAccount getWeiboAccount() {
        return weiboAccount;
    }

    public void setWeiboAccount(WeiboAccount weiboAccount) {
        this.weiboAccount = weiboAccount;
    }

    public PhoneAccount getPhoneAccount() {
        return phoneAccount;
    }

    public void setPhoneAccount(PhoneAccount phoneAccount) {
        this.phoneAccount = phoneAccount;
    }

    public EmailAccount getEmailAccount() {
        return emailAccount;
    }

    public void setEmailAccount(EmailAccount emailAccount) {
        this.emailAccount = emailAccount;
    }

    public Bitmap getUserPortarit() {
        return userPortarit;
    }

    public void setUserPortarit(Bitmap userPortarit) {
        this.userPortarit = userPortarit;
    }

    public boolean isInfoChanged() {
        return infoChanged;
    }

    public void setInfoChanged(boolean infoChanged) {
        this.infoChanged = infoChanged;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Each call with the Weibo code sends a token refresh, including repeated calls with the same
     * value.
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
        if (loginType == ACCOUNT_TYPE_WEIBO) {
            WeiboService.getInstance().refreshTokenRequest(
                    WeMediaApplication.applicationContext);
        }
    }

    public boolean isAccountBack() {
        return isAccountBack;
    }

    public void setAccountBack(boolean isAccountBack) {
        this.isAccountBack = isAccountBack;
    }

    public boolean isSocialLogin() {
        return socialLogin;
    }

    public void setSocialLogin(boolean socialLogin) {
        this.socialLogin = socialLogin;
    }

    /**
     * Depends only on the in-memory base account, not on the cached flag.
     */
    public boolean isLogin() {
        if (baseAccount != null) {
            return true;
        }
        return false;
    }

    private boolean cacheLogin;

    public boolean isCacheLogin() {
        return cacheLogin;
    }

    /**
     * Falls back to "0", so it never returns null.
     */
    public String getUserUid() {
        if (baseAccount != null && baseAccount.getUid() != null) {
            return baseAccount.getUid();
        }
        return "0";
    }

    public ArrayList<CpBean> getUserCps() {
        return userCps;
    }

    public void setUserCps(ArrayList<CpBean> userCps) {
        AccountService.userCps = userCps;
    }

    /**
     * Starts the login flow when logged out and returns false so the caller can stop.
     */
    public boolean checkAndLogin() {
        if (!isLogin()) {
            jumpToLogin();
            return false;
        }
        return true;
    }

    public void jumpToLogin() {
        UVerifyManager.getInstance().verifyLogin(true);
    }

    /**
     * Only "t" or "f", in any case, are decisive; a missing or other value counts as enabled.
     */
    public boolean isNotifyalbe() {
        String str = context.getSharedPreferences(
                Constant.sharedPre_push, 0).getString("isnotifyalbe", "");
        if (str.equalsIgnoreCase("t")) {
            return true;
        } else if (str.equalsIgnoreCase("f")) {
            return false;
        }
        return true;
    }

    /**
     * Since getUserUid gives "0" while logged out, passing "0" then returns true.
     */
    public boolean isUserSelf(String uid) {
        if (getUserUid() == null || !getUserUid().equals(uid)) {
            return false;
        }
        return true;
    }

    // 已登录时累加当前版本的登录次数，最多累加到3
    public static void newFunctionGuide(Context context) {
        // Both branches do the same thing, so the counter for this version code goes 0, 1, 2, 3 on
        // successive logged-in calls and then stays at 3; logged-out calls change nothing.
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "FirstLogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        int login_count = mySharedPreferences.getInt("login_count"
                + Constant.getVersionCode(context), 0);
        if (login_count == 2 && AccountService.getInstance().isLogin()) {
            login_count++;
            editor.putInt("login_count" + Constant.getVersionCode(context),
                    login_count);
            editor.commit();
        } else if (login_count < 2 && AccountService.getInstance().isLogin()) {
            login_count++;
            editor.putInt("login_count" + Constant.getVersionCode(context),
                    login_count);
            editor.commit();
        }
    }

    public Set<String> userReadOrders = new HashSet<String>();

    public void setUserReadOrders(Set<String> userReadOrders) {
        this.userReadOrders = userReadOrders;
    }

    public Set<String> getUserReadOrders() {
        return userReadOrders;
    }

    private String userPortaritUrl;

    public  String getUserPortaritUrl(){
        return  userPortaritUrl;
    }
    public  void  setUserPortaritUrl(String url){
        userPortaritUrl  =  url;
    }

    /**
     * 第三方登录时调用，设置第三方登录返回的信息
     */
    public static void setAccountData(String accountStr, JSCallback
            callback) {

        // Any parse failure or other exception is logged and the callback is not invoked.
        try {
            org.json.JSONObject json = new org.json.JSONObject(accountStr);
            PersonalBaseAccount baseAccount = new PersonalBaseAccount();
            org.json.JSONObject baseJson = new org.json.JSONObject();
            String uid = DiaobaoUtil.getStringFromJSONObject(json, "uid");
            baseJson.put("uid", uid);
            // A head image is copied only when register_status is present; otherwise user_head_img
            // is left out of baseJson.
            if (json.has("register_status")) {
                baseJson.put("user_head_img", DiaobaoUtil
                        .getStringFromJSONObject(json, "user_head_img"));
            }
            baseJson.put("nickname", DiaobaoUtil.getStringFromJSONObject(json,
                    "nickname"));
            // A missing login_type counts as 0 and maps to the phone type.
            int loginType = 0;
            if (json.has("login_type")) {
                loginType = json.getInt("login_type");
            }

            if (json.has("interest_type")) {
                int interest_type = json.getInt("interest_type");
                // Only a real uid (not empty and not "0") with a positive interest_type posts the
                // tag event and stores a per-uid false under is_show_interest_tag_.
                if (!TextUtils.isEmpty(uid) && !"0".equals(uid) && interest_type > 0) {
                    EventBusInterestTag tag = new EventBusInterestTag();
                    tag.setTag("tag_interest_tag");
                    tag.setType(interest_type);
                    EventBus.getDefault().post(tag);
                    DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean("is_show_interest_tag_" + uid, false, WeMediaApplication.applicationContext);
                }
            }

            // Maps the incoming codes to local type codes: 1 to Weibo (1), 2 to QQ (2), 3 to
            // WeChat (4), and anything else to phone (0).
            int weMediaLoginType = 0;
            if (loginType == 1) {
                weMediaLoginType = 1;
            } else if (loginType == 3) {
                weMediaLoginType = 4;
            } else if (loginType == 2) {
                weMediaLoginType = 2;
            }
            baseJson.put("login_type", weMediaLoginType);
            AccountService.getInstance().setLoginType(weMediaLoginType);

            baseJson.put("mobile", DiaobaoUtil.getStringFromJSONObject(json,
                    "mobile"));
            baseJson.put("email", DiaobaoUtil.getStringFromJSONObject(json,
                    "email"));
            baseJson.put("user_signature", DiaobaoUtil.getStringFromJSONObject(
                    json, "user_signature"));
            baseAccount.setJson(baseJson);

            // The base record is written to the cache when there is no register_status or
            // existUserCache finds no record; existUserCache is also false whenever baseAccount is
            // still null.
            if (!json.has("register_status")
                    || !AccountService.getInstance().existUserCache(
                    baseAccount.getUid())) {
                AccountService.getInstance().initLocalCachAccount(baseAccount);
            }
            // Runs after the optional write, so an existing cached record is flagged logged in as
            // well.
            AccountService.getInstance().setLocalLoginFlag(
                    baseAccount.getUid(), true);
            AccountService.getInstance().setBaseAccount(baseAccount);
            // Must follow setBaseAccount, since it fills the counters of the base account that was
            // just set.
            AccountService.getInstance().loadLocalCounts();
            // Switches on the raw code, so 3 binds under the WeChat key; for Weibo, setLoginType
            // runs twice and sends two token refreshes.
            switch (loginType) {
                case 1:
                    // 保存微博账号信息
                    AccountService.getInstance().bindAccount(json,
                            AccountService.ACCOUNT_TYPE_WEIBO);
                    AccountService.getInstance().setLoginType(
                            AccountService.ACCOUNT_TYPE_WEIBO);
                    break;
                case 2:
                    AccountService.getInstance().bindAccount(json,
                            AccountService.ACCOUNT_TYPE_QQ);

                    AccountService.getInstance().setLoginType(
                            AccountService.ACCOUNT_TYPE_QQ);
                    break;
                case 3:
                    AccountService.getInstance().bindAccount(json,
                            AccountService.ACCOUNT_TYPE_WECHAT);
                    AccountService.getInstance().setLoginType(
                            AccountService.ACCOUNT_TYPE_WECHAT);
                    break;
            }
            PushManager.getInstance().addAlias();
            // 第三方账号登录成功
            AccountService.getInstance().setSocialLogin(true);
            // Invoked with an empty string only after every step above has completed without
            // throwing.
            if (callback != null) {
                callback.invoke("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
