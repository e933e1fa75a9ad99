/*
 * Issues the personal-center requests: fans, follows, unread counts, notifications, activity,
 * favorites, invite codes, points, speaker messages and profile data. It also caches the signed-in
 * user's own fans, follows and unread counts. Most methods build a request with sendGet, sendPost
 * or sendLockedPost, tagged with a handle type, and HttpUtil delivers the reply to the caller's
 * listener. When the own-fans, own-follows or tag-saving call gets no listener, it passes this
 * service instead; the unread loader always does. handleResponse then replaces the cached fans,
 * follows or unread data, and clearPersonalInfo resets everything on logout.
 */
package com.brabedex.doufu.services.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brabedex.doufu.bean.personalcenter.PersonalCardInfo;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpRequestObject;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.httputils.HttpUtil;
import com.brabedex.doufu.services.BaseService;
import com.brabedex.doufu.ui.activity.MainHomeActivity;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.weex.notification.QLXNotificationCenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心的网络请求：粉丝、关注、未读消息、通知、动态、收藏、邀请码、积分、大喇叭、个人主页数据。
 * 自己的粉丝和关注列表、未读数缓存在这里(登录后由 AccountService / WeMediaApplication 加载)。
 */
public class PersonalInfoService extends BaseService implements HttpResponseListener {

    /** 个人中心(会员)接口 */
    public static final String BASE_URL = "https://api.reader.example/index.php/";
    /** 收藏、动态删除等内容接口 */
    public static final String CONTENT_URL = "https://api.reading-service.example/index.php/";
    /** 关注用户的接口(与 ApiServer 相同) */
    public static final String USER_URL = "https://api.novel-app.example/";

    /**
     * Handle types set on each request and returned with its reply. handleResponse here acts only
     * on LOAD_FANS, LOAD_ATTENTIONS and LOAD_UNREAD and ignores the others.
     */
    public static final int HANDLE_TYPE_LOAD_FANS = 1101;
    public static final int HANDLE_TYPE_LOAD_ATTENTIONS = 1102;
    public static final int HANDLE_TYPE_ADD_ATTENTION = 1103;
    public static final int HANDLE_TYPE_CANCEL_ATTENTION = 1104;
    public static final int HANDLE_TYPE_LOAD_DYNAMIC_STATES = 1105;
    public static final int HANDLE_TYPE_GET_INVITE_CODE = 1106;
    public static final int HANDLE_TYPE_ADD_COLLECT = 1107;
    public static final int HANDLE_TYPE_DEL_COLLECT = 1108;
    public static final int HANDLE_TYPE_LOAD_MORE_NOTIFY = 1113;
    public static final int HANDLE_TYPE_REFRESH_NOTIFY = 1114;
    public static final int HANDLE_TYPE_LOAD_UNREAD = 1115;
    public static final int HANDLE_TYPE_DEL_SWEEP = 1116;
    public static final int HANDLE_TYPE_DEL_COMMENT = 1117;
    public static final int HANDLE_TYPE_DEL_TOPIC = 1118;
    public static final int HANDLE_TYPE_DEL_REPLY = 1119;
    public static final int HANDLE_TYPE_LOAD_DYNAMIC_MINE = 1120;
    public static final int HANDLE_TYPE_LOAD_POINTS = 1121;
    public static final int HANDLE_TYPE_VALIDATE_INVITE_CODE = 1122;
    public static final int HANDLE_TYPE_SAVE_USER_TAGS = 1123;
    public static final int HANDLE_TYPE_LOAD_SWEEP_LIST = 1002;
    public static final int HANDLE_TYPE_LOAD_TOPIC_MINE = 1131;
    public static final int HANDLE_TYPE_LOAD_TOPIC_LIST = 1133;
    public static final int HANDLE_TYPE_LOAD_PERSONAL_CENTER = 1134;
    public static final int HANDLE_TYPE_LOAD_USER_WORKS = 1144;
    public static final int HANDLE_TYPE_LOAD_MY_SPEAKER = 1148;
    public static final int HANDLE_TYPE_SEND_SPEAKER = 1149;
    public static final int HANDLE_TYPE_LOAD_SPEAKER_WALL = 1150;

    /**
     * Page size sent with every paged list request in this class.
     */
    private static final int PAGE_SIZE = 20;

    private static PersonalInfoService instance = new PersonalInfoService();

    /**
     * Cached own fans and follows. Each load replaces the list outright, so a later page loaded
     * with this service as listener overwrites the cache instead of appending to it.
     */
    private List<PersonalCardInfo> fans = new ArrayList<PersonalCardInfo>();
    private List<PersonalCardInfo> attentions = new ArrayList<PersonalCardInfo>();
    /**
     * Set when the follow list is edited locally through addMyAttentions or delMyAttentions.
     * Cleared when the list is replaced from the server or through setAttentions.
     */
    private boolean attentionsChanged;
    private UnreadInfo unreadInfo = new UnreadInfo();
    /**
     * Filled from fans_counts in the meta of a fans reply handled here, and reset to 0 on logout.
     */
    public int fansCount;

    private PersonalInfoService() {
    }

    public static PersonalInfoService getInstance() {
        return instance;
    }

    /**
     * 未读消息数(通知、私信、新粉丝…)，服务端返回的各项原样保存
     */
    public static class UnreadInfo {
        /**
         * Holds the server's unread JSON as received. It is never null, because setJson swaps null
         * for an empty object.
         */
        private JSONObject json = new JSONObject();

        public void setJson(JSONObject json) {
            this.json = json == null ? new JSONObject() : json;
        }

        public JSONObject getJson() {
            return json;
        }

        public String getNotify() {
            // A missing notify reads as "0", so the badge shows zero instead of failing.
            return json.optString("notify", "0");
        }

        public void setNotify(String notify) {
            // The checked JSONException from put is logged, and the previous value stays.
            try {
                json.put("notify", notify);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ---------------- 自己的粉丝、关注、未读 ----------------

    /**
     * 加载自己的粉丝；listener 为空时结果存入本服务
     */
    public void loadFans(String last, HttpResponseListener listener) {
        // A null listener routes the reply to this service, which caches it; any other listener
        // gets the raw reply and the cache is left alone. For example, loadFans(null, null)
        // requests member/fans?last=&size=20.
        sendGet(BASE_URL + "member/fans?last=" + encode(last) + "&size=" + PAGE_SIZE,
                HANDLE_TYPE_LOAD_FANS, listener == null ? this : listener);
    }

    /**
     * Other users' fans use the same handle type but never fall back to this service as listener,
     * so they do not replace the own-fans cache.
     */
    public void loadOtherFans(String userId, String last, HttpResponseListener listener) {
        sendGet(BASE_URL + "member/fans?uid=" + encode(userId) + "&last=" + encode(last) + "&size=" + PAGE_SIZE,
                HANDLE_TYPE_LOAD_FANS, listener);
    }

    /**
     * 加载自己的关注；listener 为空时结果存入本服务
     */
    public void loadAttentions(String last, HttpResponseListener listener) {
        sendGet(BASE_URL + "member/attentions?last=" + encode(last) + "&size=" + PAGE_SIZE,
                HANDLE_TYPE_LOAD_ATTENTIONS, listener == null ? this : listener);
    }

    public void loadOtherAttentions(String userId, String last, HttpResponseListener listener) {
        sendGet(BASE_URL + "member/attentions?uid=" + encode(userId) + "&last=" + encode(last) + "&size=" + PAGE_SIZE,
                HANDLE_TYPE_LOAD_ATTENTIONS, listener);
    }

    /**
     * This service always receives the reply, stores the counts and refreshes the badge.
     */
    public void loadUnreadMessages() {
        sendGet(BASE_URL + "member/unread_count", HANDLE_TYPE_LOAD_UNREAD, this);
    }

    /**
     * Returns the cached list itself, not a copy, so changes a caller makes alter the cache.
     */
    public List<PersonalCardInfo> getAttentions() {
        return attentions;
    }

    @SuppressWarnings("unchecked")
    public void setAttentions(List data) {
        attentions = new ArrayList<PersonalCardInfo>(data);
        attentionsChanged = false;
    }

    @SuppressWarnings("unchecked")
    public void setFans(List data) {
        fans = new ArrayList<PersonalCardInfo>(data);
    }

    public boolean isAttentionsChanged() {
        return attentionsChanged;
    }

    /**
     * Removes any entry with the same uid first, then inserts the new one at the head. Following
     * someone again moves them to the top without creating a duplicate.
     */
    public void addMyAttentions(PersonalCardInfo info) {
        if (info == null) {
            return;
        }
        delMyAttentions(info.getUid());
        attentions.add(0, info);
        attentionsChanged = true;
    }

    public void delMyAttentions(String uid) {
        if (uid == null) {
            return;
        }
        // Removes every entry with that uid, not just the first, using the iterator so removal
        // during the loop is allowed. The flag is set only when something was actually removed.
        Iterator<PersonalCardInfo> iterator = attentions.iterator();
        while (iterator.hasNext()) {
            if (uid.equals(iterator.next().getUid())) {
                iterator.remove();
                attentionsChanged = true;
            }
        }
    }

    /**
     * 重新从服务端加载自己的关注列表
     */
    public void refreshMyAttentions() {
        // An empty last asks for the first page, and the null listener makes this service store
        // the result, which replaces any local edits.
        loadAttentions("", null);
    }

    public UnreadInfo getUnreadInfo() {
        return unreadInfo;
    }

    /**
     * 未读数变化后更新主页消息角标，并通知消息页刷新
     */
    public void refreshUnreadInfo() {
        // When MainHomeActivity.getInstance returns null, only the weex notification below is
        // posted.
        MainHomeActivity main = MainHomeActivity.getInstance();
        if (main != null) {
            main.setUnreadNotify(DiaobaoUtil.String2Int(unreadInfo.getNotify()), false);
        }
        // The full unread JSON is posted under refrushNotice, so receivers get every count, not
        // just notify.
        QLXNotificationCenter.getInstance().postNotify("refrushNotice", unreadInfo.getJson().toString());
    }

    /**
     * 退出登录时清除缓存的个人数据
     */
    public void clearPersonalInfo() {
        // New objects replace the old ones, so lists or UnreadInfo handed out earlier keep their
        // old contents.
        fans = new ArrayList<PersonalCardInfo>();
        attentions = new ArrayList<PersonalCardInfo>();
        attentionsChanged = false;
        unreadInfo = new UnreadInfo();
        fansCount = 0;
    }

    @Override
    public void handleResponse(int handleType, HttpResponseObject response) {
        try {
            // A missing reply or a non-zero status leaves the cache untouched, and any exception
            // while parsing is logged and dropped.
            if (response == null || response.getStatus() != 0) {
                return;
            }
            switch (handleType) {
                case HANDLE_TYPE_LOAD_FANS: {
                    // If data is not a JSONArray the result is an empty list, so a malformed
                    // success reply empties the cache.
                    fans = toCardInfoList(response.getData());
                    if (response.getMeta() != null) {
                        // Meta is parsed again from its string form, so it becomes a JSONObject
                        // whatever type getMeta returns.
                        fansCount = DiaobaoUtil.getIntFromJons("fans_counts", new JSONObject(response.getMeta().toString()));
                    }
                    break;
                }
                case HANDLE_TYPE_LOAD_ATTENTIONS: {
                    attentions = toCardInfoList(response.getData());
                    attentionsChanged = false;
                    break;
                }
                case HANDLE_TYPE_LOAD_UNREAD: {
                    if (response.getData() instanceof JSONObject) {
                        // Only a JSON object replaces the unread info. Anything else keeps the
                        // previous counts and skips the badge refresh.
                        unreadInfo.setJson((JSONObject) response.getData());
                        refreshUnreadInfo();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private List<PersonalCardInfo> toCardInfoList(Object data) throws Exception {
        // Always returns a new mutable list and never null, so callers can add to it or remove
        // from it.
        if (!(data instanceof JSONArray)) {
            return new ArrayList<PersonalCardInfo>();
        }
        List list = DiaobaoUtil.jsonArray2BeanList(PersonalCardInfo.class, (JSONArray) data);
        return list == null ? new ArrayList<PersonalCardInfo>() : new ArrayList<PersonalCardInfo>(list);
    }

    // ---------------- 关注 ----------------

    public void addAttention(String userId, HttpResponseListener listener, Activity activity) {
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new BasicNameValuePair("attention_user_uid", userId));
        // Follow and unfollow post to USER_URL rather than BASE_URL, using the locked post when an
        // activity is given.
        sendLockedPost(USER_URL + "user/msg_center/user_attracted", data, HANDLE_TYPE_ADD_ATTENTION, listener, activity);
    }

    public void cancelAttention(String userId, HttpResponseListener listener, Activity activity) {
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new BasicNameValuePair("attention_user_uid", userId));
        sendLockedPost(USER_URL + "user/msg_center/cancel_attracted", data, HANDLE_TYPE_CANCEL_ATTENTION, listener, activity);
    }

    // ---------------- 动态、通知 ----------------

    /**
     * 关注的人的动态；type 为页签序号，随返回带回(getRequestData)
     */
    public void loadDynamicStates(int last, int type, HttpResponseListener listener) {
        HttpRequestObject request = new HttpRequestObject();
        request.setHandleType(HANDLE_TYPE_LOAD_DYNAMIC_STATES);
        // last and type are ints, so no encoding is needed. type is also stored as request data
        // and comes back with the reply, telling the listener which tab it belongs to.
        request.setUrl(BASE_URL + "member/dynamic_states?type=" + type + "&last=" + last + "&size=" + PAGE_SIZE);
        request.setRequestData(type);
        request.setListener(listener);
        HttpUtil.sendGetRequest(request);
    }

    /**
     * 某个用户(userId 为空时为自己)的动态
     */
    public void loadDynamicMine(HttpResponseListener listener, String last, int pageIndex, String userId) {
        HttpRequestObject request = new HttpRequestObject();
        request.setHandleType(HANDLE_TYPE_LOAD_DYNAMIC_MINE);
        request.setUrl(BASE_URL + "member/activities?uid=" + encode(userId) + "&last=" + encode(last) + "&size=" + PAGE_SIZE);
        // pageIndex travels on the request object, not in the URL; the server is paged by last.
        request.setPageIndex(pageIndex);
        request.setListener(listener);
        HttpUtil.sendGetRequest(request);
    }

    /**
     * 通知列表；type 为 0 时是刷新，否则加载更多
     */
    public void loadNofifys(String last, int type, HttpResponseListener listener) {
        // type 0 maps to HANDLE_TYPE_REFRESH_NOTIFY, and any other value, such as 1 or -1, maps to
        // HANDLE_TYPE_LOAD_MORE_NOTIFY. The URL is the same in both cases.
        sendGet(BASE_URL + "member/notifications?last=" + encode(last) + "&size=" + PAGE_SIZE,
                type == 0 ? HANDLE_TYPE_REFRESH_NOTIFY : HANDLE_TYPE_LOAD_MORE_NOTIFY, listener);
    }

    // ---------------- 删除自己的内容 ----------------

    public void delSweep(String id, HttpResponseListener listener) {
        // Each delete posts only the id, under a field name that differs by content type, to
        // CONTENT_URL.
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new BasicNameValuePair("review_id", id));
        sendPost(CONTENT_URL + "novel_review/remove", data, HANDLE_TYPE_DEL_SWEEP, listener);
    }

    public void delComment(String id, HttpResponseListener listener) {
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new BasicNameValuePair("comment_id", id));
        sendPost(CONTENT_URL + "comment/remove", data, HANDLE_TYPE_DEL_COMMENT, listener);
    }

    public void delTopic(String id, HttpResponseListener listener) {
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new BasicNameValuePair("id", id));
        sendPost(CONTENT_URL + "post/removeTopic", data, HANDLE_TYPE_DEL_TOPIC, listener);
    }

    public void delReply(String id, HttpResponseListener listener) {
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new BasicNameValuePair("reply_id", id));
        sendPost(CONTENT_URL + "comment/remove_reply", data, HANDLE_TYPE_DEL_REPLY, listener);
    }

    // ---------------- 收藏 ----------------

    /**
     * 收藏小说(object_type 18)
     */
    public void addCollectes(String novelId, HttpResponseListener listener) {
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new BasicNameValuePair("id", novelId));
        data.add(new BasicNameValuePair("object_type", "18"));
        sendPost(CONTENT_URL + "favorite/add", data, HANDLE_TYPE_ADD_COLLECT, listener);
    }

    public void delCollectes(String novelId, HttpResponseListener listener) {
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new BasicNameValuePair("id", novelId));
        data.add(new BasicNameValuePair("object_type", "18"));
        sendPost(CONTENT_URL + "favorite/remove", data, HANDLE_TYPE_DEL_COLLECT, listener);
    }

    /**
     * 我的收藏；objectType 为 0 时是全部类型，handleType 由调用方指定
     */
    public void loadCollect(HttpResponseListener listener, String last, int objectType, int handleType, int order) {
        // The caller supplies the handle type, so several favorites screens can share one listener
        // and still tell replies apart. order and objectType are sent as ints.
        sendGet(CONTENT_URL + "favorite/mine?object_type=" + objectType + "&order=" + order + "&last=" + encode(last)
                + "&size=" + PAGE_SIZE, handleType, listener);
    }

    // ---------------- 邀请、积分、标签 ----------------

    public void getInviteCode(int groupId, HttpResponseListener listener, Activity activity) {
        HttpRequestObject request = new HttpRequestObject();
        request.setHandleType(HANDLE_TYPE_GET_INVITE_CODE);
        request.setUrl(BASE_URL + "member/invitation_code?group_id=" + groupId);
        request.setListener(listener);
        // Unlike sendLockedPost there is no fallback for a null activity; the activity is passed
        // straight to HttpUtil.
        HttpUtil.sendLockedGetRequest(request, activity);
    }

    public void validateInviteCode(String inviteCode, HttpResponseListener listener) {
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new BasicNameValuePair("invitation_code", inviteCode));
        sendPost(BASE_URL + "member/validate_invitation_code", data, HANDLE_TYPE_VALIDATE_INVITE_CODE, listener);
    }

    /**
     * 微信邀请的文字
     */
    public String getWexinInviteMessage(String inviteCode, String groupName) {
        // The group part appears only for a non-empty name, so group "X" adds 的「X」. The two invite
        // texts differ only in the hashtag marks and the channel parameter.
        return "我在豆花" + (TextUtils.isEmpty(groupName) ? "" : "的「" + groupName + "」") + "等你，下载豆花后填写我的邀请码 "
                + inviteCode + " 一起来玩吧！https://api.app.example/apk_rise/down?channel=wx";
    }

    /**
     * 微博邀请的文字
     */
    public String getInviteMessage(String inviteCode, String groupName) {
        return "我在#豆花#" + (TextUtils.isEmpty(groupName) ? "" : "的「" + groupName + "」") + "等你，下载豆花后填写我的邀请码 "
                + inviteCode + " 一起来玩吧！https://api.app.example/apk_rise/down?channel=wb";
    }

    public void loadPersonalPoints(HttpResponseListener listener) {
        sendGet(BASE_URL + "member/points", HANDLE_TYPE_LOAD_POINTS, listener);
    }

    /**
     * 保存个人标签；listener 为空时不关心结果
     */
    public void saveUserTagsInfo(HttpResponseListener listener, String[] tags) {
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        // Each tag is sent as a repeated tags[] field, and null tags posts an empty form. With a
        // null listener this service gets the reply, and handleResponse ignores that handle type.
        if (tags != null) {
            for (String tag : tags) {
                data.add(new BasicNameValuePair("tags[]", tag));
            }
        }
        sendPost(BASE_URL + "member/save_tags", data, HANDLE_TYPE_SAVE_USER_TAGS, listener == null ? this : listener);
    }

    // ---------------- 个人主页 ----------------

    public static void enterOthersPersonalCenter(Context context, String userId) {
        try {
            // userId must parse as an int; a non-numeric id is logged and no screen opens.
            UserDetailActivity.Companion.startActivity(context, Integer.parseInt(userId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public static void loadPersonalCenterContent(HttpResponseListener listener, String userId) {
        // These static entry points reuse the singleton's sendGet, looking a user up by uid or by
        // nickname on the same endpoint.
        getInstance().sendGet(BASE_URL + "member/personal_center?uid=" + encode(userId),
                HANDLE_TYPE_LOAD_PERSONAL_CENTER, listener);
    }

    public static void loadPersonalCenterContent_by_userNickName(HttpResponseListener listener, String nickName) {
        getInstance().sendGet(BASE_URL + "member/personal_center?nickname=" + encode(nickName),
                HANDLE_TYPE_LOAD_PERSONAL_CENTER, listener);
    }

    public void getUserWorksRequest(HttpResponseListener listener, String userId) {
        getUserWorksRequest(listener, userId, null);
    }

    public void getUserWorksRequest(HttpResponseListener listener, String userId, String nickName) {
        // uid is always sent, empty when userId is null; nickname is added only when it is given.
        String url = BASE_URL + "member/works?uid=" + encode(userId);
        if (nickName != null) {
            url += "&nickname=" + encode(nickName);
        }
        sendGet(url, HANDLE_TYPE_LOAD_USER_WORKS, listener);
    }

    /**
     * 用户的文评(花签)列表
     */
    public void loadPersonalCenterSweepList(HttpResponseListener listener, String last, int page, String userId) {
        sendGet(CONTENT_URL + "novel_review/user_list?uid=" + encode(userId) + "&last=" + encode(last)
                + "&size=" + PAGE_SIZE, HANDLE_TYPE_LOAD_SWEEP_LIST, listener);
    }

    /**
     * 用户发的帖子列表(按页)
     */
    public void loadPersonalCenterTopicList(HttpResponseListener listener, String last, int page, String userId) {
        // This list is paged by page number, whereas the sweep and work lists are paged by the
        // last cursor.
        sendGet(CONTENT_URL + "post/user_topics?uid=" + encode(userId) + "&page=" + page + "&size=" + PAGE_SIZE,
                HANDLE_TYPE_LOAD_TOPIC_LIST, listener);
    }

    /**
     * 用户的作品(topicType 18 为小说)
     */
    public void loadPersonalTopicMine(HttpResponseListener listener, String last, int topicType, int page, String userId) {
        // topicType picks the kind of work, and paging follows the last cursor.
        sendGet(CONTENT_URL + "post/topic_mine?uid=" + encode(userId) + "&topic_type=" + topicType + "&last=" + encode(last)
                + "&size=" + PAGE_SIZE, HANDLE_TYPE_LOAD_TOPIC_MINE, listener);
    }

    // ---------------- 大喇叭 ----------------

    public void getMySpeakerInfo(HttpResponseListener listener) {
        sendGet(BASE_URL + "bugle/mine", HANDLE_TYPE_LOAD_MY_SPEAKER, listener);
    }

    /**
     * Static, and posts through the singleton. message, directPublish and buglesId are sent as the
     * given strings.
     */
    public static void sendSpeakerInfo(HttpResponseListener listener, String message, String directPublish, String buglesId) {
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new BasicNameValuePair("message", message));
        data.add(new BasicNameValuePair("direct_publish", directPublish));
        data.add(new BasicNameValuePair("bugles_id", buglesId));
        getInstance().sendPost(BASE_URL + "bugle/send", data, HANDLE_TYPE_SEND_SPEAKER, listener);
    }

    public void getSpeakerWallInfo(HttpResponseListener listener, String recordId) {
        sendGet(BASE_URL + "bugle/wall?record_id=" + encode(recordId), HANDLE_TYPE_LOAD_SPEAKER_WALL, listener);
    }

    // ---------------- 请求 ----------------

    private void sendGet(String url, int handleType, HttpResponseListener listener) {
        // Each call builds a new request object, so requests share no state. The listener set here
        // is the one HttpUtil replies to.
        HttpRequestObject request = new HttpRequestObject();
        request.setHandleType(handleType);
        request.setUrl(url);
        request.setListener(listener);
        HttpUtil.sendGetRequest(request);
    }

    private void sendPost(String url, List<NameValuePair> data, int handleType, HttpResponseListener listener) {
        HttpRequestObject request = new HttpRequestObject();
        request.setHandleType(handleType);
        request.setUrl(url);
        request.setData(data);
        request.setListener(listener);
        HttpUtil.sendPostRequest(request);
    }

    private void sendLockedPost(String url, List<NameValuePair> data, int handleType, HttpResponseListener listener,
                                Activity activity) {
        HttpRequestObject request = new HttpRequestObject();
        request.setHandleType(handleType);
        request.setUrl(url);
        request.setData(data);
        request.setListener(listener);
        // With an activity the locked post is used, otherwise a plain post, so callers without a
        // screen still work.
        if (activity != null) {
            HttpUtil.sendLockedPostRequest(request, activity);
        } else {
            HttpUtil.sendPostRequest(request);
        }
    }

    /**
     * UTF-8 URL-encodes a query value, so "a&b" becomes "a%26b", and null maps to an empty string
     * so queries never carry the text null.
     */
    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
