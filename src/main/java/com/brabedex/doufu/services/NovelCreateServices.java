/*
 * Builds and sends HTTP requests that create and edit novels, their chapters and drafts, and opens
 * the screens used to edit them. Each request method fills a fresh HttpRequestObject with one of
 * the handle-type constants below, a URL and the caller's listener. POST methods also attach a
 * LinkedList of name/value pairs, and every request is then handed to HttpUtil as a GET or a POST.
 * Optional string fields pass through isNotNullContent, so a null leaves the key out but an empty
 * string is still sent. The static enter methods only build Intents, and the one shared state is
 * the eagerly created singleton.
 */
package com.brabedex.doufu.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.MineNovelBean;
import com.brabedex.doufu.bean.NovelDraftBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpRequestObject;
import com.brabedex.doufu.net.httputils.HttpUtil;
import com.brabedex.doufu.services.personalcenter.WeiboService;
import com.brabedex.doufu.ui.activity.NewNovelCreateListTosActivity;
import com.brabedex.doufu.ui.activity.NovelCreateContentTosActivity;
import com.brabedex.doufu.ui.activity.NovelCreateSetActivity;
import com.brabedex.doufu.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NovelCreateServices {
    /**
     * Handle types set on each request object. All twelve values are distinct, so code receiving a
     * response can switch on them; they are not in numeric order.
     */
    public static final int HANDLE_TYPE_SAVE_TOPIC_NOVEL = 5200;
    public static final int HANDLE_TYPE_MY_DRAFTS = 5201;
    public static final int HANDLE_TYPE_SEND_NOVEL = 5202;
    public static final int HANDLE_TYPE_SAVE_DRAFTS = 5203;
    public static final int HANDLE_TYPE_DEL_DRAFTS = 5204;

    public static final int HANDLE_TYPE_GET_NOVEL_CONTENT = 5205;
    public static final int HANDLE_TYPE_GET_DRAFT_CONTENT = 5206;
    public static final int HANDLE_TYPE_GET_SEXUALITY = 5209;
    public static final int HANDLE_TYPE_CANCEL_TIMESENT = 5210;
    public static final int HANDLE_TYPE_PRE_COLLECT = 5211;
    public static final int HANDLE_TYPE_DEL_NOVEL_SECTION = 5208;
    public static final int HANDLE_TYPE_SET_SUBMIT = 5212;
    /**
     * Created once when the class loads. The class declares no constructor, so its implicit public
     * constructor still lets callers create other instances with new.
     */
    public static NovelCreateServices instance = new NovelCreateServices();

    public static NovelCreateServices getInstance() {
        return instance;
    }

    /**
     * Saves a novel's basic info to post/saveTopic. Any null field is left out except novel_type,
     * which falls back to "0", so every request carries novel_type. For example, title "A" with
     * everything else null sends type=18, title=A, novel_type=0.
     */
    public void saveTopicNovel(HttpResponseListener httpResponseListener, String id, String title, String image, String description, ArrayList<String> tags, String finished, String novel_type) {
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_SAVE_TOPIC_NOVEL);
        List<NameValuePair> params = new LinkedList();
        // The type value is pinned to 18 in every saveTopic builder except submitNovelSet, which
        // sends no type.
        params.add(new BasicNameValuePair("type", "18"));
        if (isNotNullContent(title)) {
            params.add(new BasicNameValuePair("title", title));
        }

        if (isNotNullContent(id)) {
            params.add(new BasicNameValuePair("id", id));
        }

        if (isNotNullContent(image)) {
            params.add(new BasicNameValuePair("image", image));
        }

        if (isNotNullContent(description)) {
            params.add(new BasicNameValuePair("description", description));
        }

        // A null list skips tags entirely. Null or empty entries inside a non-null list are
        // filtered out by setTagValuePair.
        if (tags != null) {
            setTagValuePair(tags, params);
        }

        if (isNotNullContent(finished)) {
            params.add(new BasicNameValuePair("finished", finished));
        }

        if (isNotNullContent(novel_type)) {
            params.add(new BasicNameValuePair("novel_type", novel_type));
        } else {
            params.add(new BasicNameValuePair("novel_type", "0"));
        }


        object.setUrl("http://api.reading-platform.example/index.php/post/saveTopic");
        object.setListener(httpResponseListener);
        object.setData(params);
        HttpUtil.sendPostRequest(object);
    }


    /**
     * Same fields as the eight-argument overload, plus sexuality, publish_type, is_original,
     * novel_source, sexual_name1, sexual_name2 and grant_type. Each of these is added only when
     * non-null and is echoed to logcat under the tag "test".
     */
    public void saveTopicNovel(HttpResponseListener httpResponseListener, String id, String title, String image, String description, ArrayList<String> tags, String finished, String novel_type,String sexuality,String publish_type,String is_original,String novel_source,String sexual_name1,String sexual_name2,String grant_type) {
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_SAVE_TOPIC_NOVEL);
        List<NameValuePair> params = new LinkedList();
        params.add(new BasicNameValuePair("type", "18"));
        if (isNotNullContent(title)) {
            params.add(new BasicNameValuePair("title", title));
        }

        if (isNotNullContent(id)) {
            params.add(new BasicNameValuePair("id", id));
        }

        if (isNotNullContent(image)) {
            params.add(new BasicNameValuePair("image", image));
        }

        if (isNotNullContent(description)) {
            params.add(new BasicNameValuePair("description", description));
        }

        if (tags != null) {
            setTagValuePair(tags, params);
        }

        if (isNotNullContent(finished)) {
            params.add(new BasicNameValuePair("finished", finished));
        }

        if (isNotNullContent(novel_type)) {
            params.add(new BasicNameValuePair("novel_type", novel_type));
        } else {
            params.add(new BasicNameValuePair("novel_type", "0"));
        }

        if (isNotNullContent(sexuality)) {
            params.add(new BasicNameValuePair("sexuality", sexuality));

            Log.i("test","sexuality:"+sexuality);
        }

        if (isNotNullContent(publish_type)) {
            params.add(new BasicNameValuePair("publish_type", publish_type));

            Log.i("test","publish_type:"+publish_type);
        }


        if (isNotNullContent(is_original)) {
            params.add(new BasicNameValuePair("is_original", is_original));

            Log.i("test","is_original:"+is_original);
        }

        if (isNotNullContent(novel_source)) {
            params.add(new BasicNameValuePair("novel_source", novel_source));

            Log.i("test","novel_source:"+novel_source);
        }

        if (isNotNullContent(sexual_name1)) {
            params.add(new BasicNameValuePair("sexual_name1", sexual_name1));

            Log.i("test","sexual_name1:"+sexual_name1);
        }

        if (isNotNullContent(sexual_name2)) {
            params.add(new BasicNameValuePair("sexual_name2", sexual_name2));

            Log.i("test","sexual_name2:"+sexual_name2);
        }

        if (isNotNullContent(grant_type)) {
            params.add(new BasicNameValuePair("grant_type", grant_type));

            Log.i("test","grant_type:"+grant_type);
        }

        object.setUrl("http://api.reading-platform.example/index.php/post/saveTopic");
        object.setListener(httpResponseListener);
        object.setData(params);
        HttpUtil.sendPostRequest(object);
    }

    /**
     * Sends pre_collect on every call as a decimal string, for example 1 becomes "1", along with
     * the optional description2. Title, tags and finished are not sent. The request is tagged
     * HANDLE_TYPE_SAVE_TOPIC_NOVEL, not HANDLE_TYPE_PRE_COLLECT as in saveNovelPreCollect.
     */
    public void saveTopicNovel(HttpResponseListener httpResponseListener, String id, String image, String description, String novel_type, String description2,int pre_collect) {
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_SAVE_TOPIC_NOVEL);
        List<NameValuePair> params = new LinkedList();
        params.add(new BasicNameValuePair("type", "18"));
        params.add(new BasicNameValuePair("pre_collect", String.valueOf(pre_collect)));

        if (isNotNullContent(id)) {
            params.add(new BasicNameValuePair("id", id));
        }

        if (isNotNullContent(image)) {
            params.add(new BasicNameValuePair("image", image));
        }

        if (isNotNullContent(description)) {
            params.add(new BasicNameValuePair("description", description));
        }

        if (isNotNullContent(description2)) {
            params.add(new BasicNameValuePair("description2", description2));
        }

        if (isNotNullContent(novel_type)) {
            params.add(new BasicNameValuePair("novel_type", novel_type));
        } else {
            params.add(new BasicNameValuePair("novel_type", "0"));
        }


        object.setUrl("http://api.reading-platform.example/index.php/post/saveTopic");
        object.setListener(httpResponseListener);
        object.setData(params);
        HttpUtil.sendPostRequest(object);
    }

    /**
     * The isImageW flag only picks the key for the image: image "x.jpg" with isImageW true sends
     * image_w=x.jpg, and with false sends image=x.jpg. This overload sends no novel_type at all.
     */
    public void saveTopicNovel(HttpResponseListener httpResponseListener, String id, String title, String image, String description, ArrayList<String> tags, String finished, boolean isImageW) {
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_SAVE_TOPIC_NOVEL);
        List<NameValuePair> params = new LinkedList();
        params.add(new BasicNameValuePair("type", "18"));
        if (isNotNullContent(title)) {
            params.add(new BasicNameValuePair("title", title));
        }

        if (isNotNullContent(id)) {
            params.add(new BasicNameValuePair("id", id));
        }

        if (isNotNullContent(image)) {
            if (isImageW) {
                params.add(new BasicNameValuePair("image_w", image));
            } else {
                params.add(new BasicNameValuePair("image", image));
            }
        }

        if (isNotNullContent(description)) {
            params.add(new BasicNameValuePair("description", description));
        }

        if (tags != null) {
            setTagValuePair(tags, params);
        }

        if (isNotNullContent(finished)) {
            params.add(new BasicNameValuePair("finished", finished));
        }

        object.setUrl("http://api.reading-platform.example/index.php/post/saveTopic");
        object.setListener(httpResponseListener);
        object.setData(params);
        HttpUtil.sendPostRequest(object);
    }


    /**
     * Sends only type, id and description2. It shares HANDLE_TYPE_SAVE_TOPIC_NOVEL with the
     * saveTopicNovel overloads, so the handle type alone cannot tell their responses apart.
     */
    public void saveNovelRecommendDesc(HttpResponseListener httpResponseListener, String id, String description2) {
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_SAVE_TOPIC_NOVEL);
        List<NameValuePair> params = new LinkedList();

        params.add(new BasicNameValuePair("type", "18"));

        if (isNotNullContent(id)) {
            params.add(new BasicNameValuePair("id", id));
        }

        if (isNotNullContent(description2)) {
            params.add(new BasicNameValuePair("description2", description2));
        }


        object.setUrl("http://api.reading-platform.example/index.php/post/saveTopic");
        object.setListener(httpResponseListener);
        object.setData(params);
        HttpUtil.sendPostRequest(object);
    }

    /**
     * Like the pre_collect overload of saveTopicNovel, but it sends only id and pre_collect and
     * tags the request HANDLE_TYPE_PRE_COLLECT.
     */
    public void saveNovelPreCollect(HttpResponseListener httpResponseListener, String id, int pre_collect) {
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_PRE_COLLECT);
        List<NameValuePair> params = new LinkedList();

        params.add(new BasicNameValuePair("type", "18"));

        if (isNotNullContent(id)) {
            params.add(new BasicNameValuePair("id", id));
        }

        params.add(new BasicNameValuePair("pre_collect", String.valueOf(pre_collect)));


        object.setUrl("http://api.reading-platform.example/index.php/post/saveTopic");
        object.setListener(httpResponseListener);
        object.setData(params);
        HttpUtil.sendPostRequest(object);
    }



    /**
     * Marks a novel's settings as submitted by sending novel_info_submit=1. Unlike the other
     * builders, it adds id without a null check and sends no type field.
     */
    public void submitNovelSet(HttpResponseListener httpResponseListener,String id) {
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_SET_SUBMIT);
        List<NameValuePair> params = new LinkedList();

        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("novel_info_submit", "1"));


        object.setUrl("http://api.reading-platform.example/index.php/post/saveTopic");
        object.setListener(httpResponseListener);
        object.setData(params);
        HttpUtil.sendPostRequest(object);
    }

    /**
     * Settings-only save without title, image or tags. The string parameters come in a different
     * order than in the fifteen-argument overload, with sexuality after novel_source here, so
     * callers must match positions carefully. novel_type still defaults to "0".
     */
    public void saveTopicNovel(HttpResponseListener httpResponseListener, String id, String novel_type, String publish_type, String is_original, String novel_source, String sexuality, String sexual_name1, String sexual_name2) {
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_SAVE_TOPIC_NOVEL);
        List<NameValuePair> params = new LinkedList();
        params.add(new BasicNameValuePair("type", "18"));

        if (isNotNullContent(id)) {
            params.add(new BasicNameValuePair("id", id));
        }

        if (isNotNullContent(novel_type)) {
            params.add(new BasicNameValuePair("novel_type", novel_type));
        } else {
            params.add(new BasicNameValuePair("novel_type", "0"));
        }

        if (isNotNullContent(publish_type)) {
            params.add(new BasicNameValuePair("publish_type", publish_type));

            Log.i("test","publish_type:"+publish_type);
        }

        if (isNotNullContent(is_original)) {
            params.add(new BasicNameValuePair("is_original", is_original));

            Log.i("test","is_original:"+is_original);
        }

        if (isNotNullContent(novel_source)) {
            params.add(new BasicNameValuePair("novel_source", novel_source));

            Log.i("test","novel_source:"+novel_source);
        }

        if (isNotNullContent(sexuality)) {
            params.add(new BasicNameValuePair("sexuality", sexuality));

            Log.i("test","sexuality:"+sexuality);
        }

        if (isNotNullContent(sexual_name1)) {
            params.add(new BasicNameValuePair("sexual_name1", sexual_name1));

            Log.i("test","sexual_name1:"+sexual_name1);
        }

        if (isNotNullContent(sexual_name2)) {
            params.add(new BasicNameValuePair("sexual_name2", sexual_name2));

            Log.i("test","sexual_name2:"+sexual_name2);
        }

        object.setUrl("http://api.reading-platform.example/index.php/post/saveTopic");
        object.setListener(httpResponseListener);
        object.setData(params);
        HttpUtil.sendPostRequest(object);
    }



    /**
     * Appends each non-null, non-empty tag under the repeated key "tags[]", keeping list order.
     * For example, ["a", "", "b"] yields tags[]=a and tags[]=b. The list itself must not be null,
     * and the callers check that first.
     */
    private void setTagValuePair(ArrayList<String> tags, List<NameValuePair> params) {
        for(int i = 0; i < tags.size(); ++i) {
            if (tags.get(i) != null && !"".equals(tags.get(i))) {
                params.add(new BasicNameValuePair("tags[]", tags.get(i)));
            }
        }

    }

    /**
     * GET request with userId placed as object_id in the query string by plain concatenation,
     * without encoding. A null userId becomes the text "null".
     */
    public void loadMyDrafts(HttpResponseListener httpResponseListener, String userId) {
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_MY_DRAFTS);
        object.setUrl("http://api.reading-platform.example/index.php/drafts/myDrafts?object_id=" + userId + "&type=18");
        object.setListener(httpResponseListener);
        HttpUtil.sendGetRequest(object);
    }

    /**
     * Convenience form that passes is_official as false, so the request always carries test=1.
     */
    public void saveNovelChapter(Activity activity, HttpResponseListener httpResponseListener, String topic_id, String article_id, String article_title, String text, boolean isPublicFlag, String extral_text, String draft_id) {
        saveNovelChapter(activity, httpResponseListener, topic_id, article_id, article_title, text, isPublicFlag, extral_text, false, draft_id);
    }
    /**
     * Posts a chapter to novel/save_chapter. The keys topic_id, article_title, text, apply=1 and
     * extral_text are added on every call. When isPublicFlag is set, the Weibo session is checked.
     * If the session is not valid, account binding is started with the given activity. The chapter
     * request is sent afterwards in either case.
     */
    public void saveNovelChapter(Activity activity, HttpResponseListener httpResponseListener, String topic_id, String article_id, String article_title, String text, boolean isPublicFlag, String extral_text, boolean is_official, String draft_id) {
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_SEND_NOVEL);
        List<NameValuePair> params = new LinkedList();
        params.add(new BasicNameValuePair("object_type", "18"));
        params.add(new BasicNameValuePair("topic_id", topic_id));
        if (isNotNullContent(article_id)) {
            params.add(new BasicNameValuePair("article_id", article_id));
        }
        // TextUtils.isEmpty drops both null and "" here. By contrast, article_id above is still
        // sent when it is "".
        if (!TextUtils.isEmpty(draft_id)) {
            params.add(new BasicNameValuePair("draft_id", draft_id));
        }

        // Any call that is not official is marked with test=1.
        if (!is_official) {
            params.add(new BasicNameValuePair("test", "1"));
        }
        params.add(new BasicNameValuePair("article_title", article_title));
        params.add(new BasicNameValuePair("text", text));
        params.add(new BasicNameValuePair("apply", "1"));
        BasicNameValuePair nameValuePair = new BasicNameValuePair("extral_text", extral_text);
        params.add(nameValuePair);
        if (isPublicFlag) {
            if (WeiboService.getInstance().mAccessToken.isSessionValid()) {
                params.add(nameValuePair);

            } else {
                WeiboService.getInstance().bindWebiAccount(activity);
            }
        }
        object.setUrl("http://api.reading-platform.example/index.php/novel/save_chapter");
        object.setListener(httpResponseListener);
        object.setData(params);
        HttpUtil.sendPostRequest(object);
    }

    /**
     * Posts to drafts/save. The keys object_id, content, type=18, description and extral_text are
     * added on every call. The separate objectId parameter, if non-null, is sent as id. public=1
     * is added only when hasPublic is true. timer_at is added only when
     * StringUtil.stringLength(timer_at) returns true.
     */
    public void loadSaveNovelDrafts(HttpResponseListener httpResponseListener, String object_id, String objectId, String content, String description, String extral_text, String timer_at, boolean hasPublic) {
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_SAVE_DRAFTS);
        List<NameValuePair> params = new LinkedList();
        params.add(new BasicNameValuePair("object_id", object_id));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("type", "18"));
        params.add(new BasicNameValuePair("description", description));
        params.add(new BasicNameValuePair("extral_text", extral_text));
        if (hasPublic) {
            params.add(new BasicNameValuePair("public", "1"));
        }

        if (isNotNullContent(objectId)) {
            params.add(new BasicNameValuePair("id", objectId));
        }

        if (StringUtil.stringLength(timer_at)) {
            params.add(new BasicNameValuePair("timer_at", timer_at));
        }

        object.setUrl("http://api.reading-platform.example/index.php/drafts/save");
        object.setListener(httpResponseListener);
        object.setData(params);
        HttpUtil.sendPostRequest(object);
    }

    /**
     * Removes a draft by posting its id to drafts/remove. The id is added without any null check.
     */
    public void loadDelDrafts(HttpResponseListener httpResponseListener, String draft_id) {
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_DEL_DRAFTS);
        List<NameValuePair> params = new LinkedList();
        params.add(new BasicNameValuePair("id", draft_id));
        object.setUrl("http://api.reading-platform.example/index.php/drafts/remove");
        object.setListener(httpResponseListener);
        object.setData(params);
        HttpUtil.sendPostRequest(object);
    }

    /**
     * Posts the draft id to drafts/clear_timer and tags the request HANDLE_TYPE_CANCEL_TIMESENT.
     */
    public void cancelTimeSent(HttpResponseListener httpResponseListener, String draft_id) {
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_CANCEL_TIMESENT);
        List<NameValuePair> params = new LinkedList();
        params.add(new BasicNameValuePair("id", draft_id));
        object.setUrl("http://api.reading-platform.example/index.php/drafts/clear_timer");
        object.setListener(httpResponseListener);
        object.setData(params);
        HttpUtil.sendPostRequest(object);
    }

    /**
     * topic_id becomes a path segment and article_id is sent in the type query parameter. For
     * example, topic "12" and article "34" give post/view/12?with_ids=1&type=34.
     */
    public void loadNovelUnitContent(HttpResponseListener httpResponseListener, String topic_id, String article_id) {
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_GET_NOVEL_CONTENT);
        object.setUrl("http://api.reading-platform.example/index.php/post/view/" + topic_id + "?with_ids=1&type=" + article_id);
        object.setListener(httpResponseListener);
        HttpUtil.sendGetRequest(object);
    }

    /**
     * GET request that passes the draft id in the query string, concatenated as-is.
     */
    public void loadDraftUnitContent(HttpResponseListener httpResponseListener, String draft_id) {
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_GET_DRAFT_CONTENT);
        object.setUrl("http://api.reading-platform.example/index.php/drafts/draft?id=" + draft_id);
        object.setListener(httpResponseListener);
        HttpUtil.sendGetRequest(object);
    }


    /**
     * 获取性別
     */
    public void getSexuality(HttpResponseListener httpResponseListener) {
        // This URL has no index.php segment, unlike the other endpoints in this class.
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_GET_SEXUALITY);
        object.setUrl("http://api.reading-platform.example/entrance_item/work_options");
        object.setListener(httpResponseListener);
        HttpUtil.sendGetRequest(object);
    }
    /**
     * The id pair is added only when id is non-null. A null id sends a POST with no parameters.
     */
    public void deleteNovelSectionRequest(HttpResponseListener httpRequestListener,String id) {
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_DEL_NOVEL_SECTION);
        List<NameValuePair> params = new LinkedList();
        if (id != null) {
            params.add(new BasicNameValuePair("id", id));
        }
        object.setUrl("http://api.reading-platform.example/index.php/post/removeTopicReply");
        object.setListener(httpRequestListener);
        object.setData(params);
        HttpUtil.sendPostRequest(object);
    }

    /**
     * Uses plain startActivity, so no result comes back. The novel id and title travel as the
     * extras novel_id and novel_name.
     */
    public static void enterNovelCreateList(Context activity, String novelId, String novelTitle) {
        Intent intent = new Intent(activity, NewNovelCreateListTosActivity.class);
        intent.putExtra("novel_id", novelId);
        intent.putExtra("novel_name", novelTitle);
        activity.startActivity(intent);
    }

    /**
     * Packs the arguments into a HomeTopBean: content goes to title, userName to id, novelId to
     * topicId and articleId to article_id. The icon is set only when imgUrl is non-empty. The
     * context must be an Activity, or the cast throws ClassCastException. The result returns to
     * that Activity under REFRESH_REQUEST_CODE.
     */
    public static void enterNovelCreateContentTos(Context context, int type, String content, String userName, String novelId, String articleId, ArrayList<String> novelIds, String imgUrl) {
        HomeTopBean homeTopBean = new HomeTopBean();
        homeTopBean.setTitle(content);
        homeTopBean.setId(userName);
        homeTopBean.setTopicId(novelId);
        homeTopBean.setArticle_id(articleId);
        if (!TextUtils.isEmpty(imgUrl)) {
            homeTopBean.setIcon_url(imgUrl);
        }
        Intent intent = new Intent(context, NovelCreateContentTosActivity.class);
        intent.putExtra("data", homeTopBean);
        if (novelIds != null) {
            intent.putStringArrayListExtra("NOVELIDS", novelIds);
        }
        intent.putExtra("flag", type);
        ((Activity) context).startActivityForResult(intent, NewNovelCreateListTosActivity.REFRESH_REQUEST_CODE);
    }

    /**
     * novelDraft must be non-null, because getUser is called on it. The IMAGE extra is added only
     * when the draft has a user with a non-empty icon. The publish extra is added only when
     * non-empty. The flag extra is always 0 here.
     */
    public static void enterNovelDraftCreate(Context context, NovelDraftBean novelDraft, ArrayList<String> novelIds, String publish) {
        Intent intent = new Intent(context, NovelCreateContentTosActivity.class);
        intent.putExtra("data", novelDraft);
        if (novelIds != null) {
            intent.putStringArrayListExtra("NOVELIDS", novelIds);
        }
        if (novelDraft.getUser() != null && !TextUtils.isEmpty(novelDraft.getUser().getIcon())) {
            intent.putExtra("IMAGE", novelDraft.getUser().getIcon());
        }
        if (!TextUtils.isEmpty(publish)) {
            intent.putExtra("publish", publish);
        }
        intent.putExtra("flag", 0);
        ((Activity) context).startActivityForResult(intent, NewNovelCreateListTosActivity.REFRESH_REQUEST_CODE);
    }

    /**
     * Opens the settings screen with the bean as the data extra. The context must be an Activity
     * because of the cast before startActivityForResult.
     */
    public static void enterNovelSetting(Context context, MineNovelBean bean) {
        Intent intent = new Intent(context, NovelCreateSetActivity.class);
        intent.putExtra("data", bean);
        ((Activity) context).startActivityForResult(intent, NewNovelCreateListTosActivity.REFRESH_REQUEST_CODE);
    }

    /**
     * Checks only for null, so an empty string counts as content and is sent as an empty value.
     */
    private boolean isNotNullContent(String content) {
        return content != null;
    }
}
