/*
 * Opens tag-related screens and fetches tag search results. The static enter... methods start
 * NewCpDesActivity with type 2 and either a tag name or a topic id, while the openWeex... and
 * openTag methods start the same weex tag view script with differing parameter maps.
 * loadContentByTag2 is the one instance method, reached through the lazily created singleton; it
 * builds a GET request for the tag2 search endpoint and hands it to HttpUtil with the caller's
 * listener. The two convert methods flatten TagsBean arrays into their names.
 */
package com.brabedex.doufu.util;

import android.content.Context;
import android.content.Intent;

import com.brabedex.doufu.bean.TagsBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpRequestObject;
import com.brabedex.doufu.net.httputils.HttpUtil;
import com.brabedex.doufu.ui.activity.NewCpDesActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 标签 工具类
 */
public class TagsUtil {
    /**
     * Set as the request's handle type so a shared HttpResponseListener can tell tag2 search
     * responses apart.
     */
    public static final int HANDLE_TYPE_TAGS2_CONTENT = 1002;

    static TagsUtil tagsUtil;

    /**
     * Created on the first call and reused afterwards; loadContentByTag2 is reached through this
     * instance.
     */
    public static TagsUtil getInstance() {
        if (null == tagsUtil) {
            tagsUtil = new TagsUtil();
        }
        return tagsUtil;
    }


    public static void enterTagSearchActivity(Context context, String tagName) {
        Intent intent = new Intent(context, NewCpDesActivity.class);
        intent.putExtra("seartch_tag", tagName);
        intent.putExtra("type", 2);
        // FLAG_ACTIVITY_NEW_TASK lets these screens start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void enterTagDesActivity(Context context, String topicId) {
        Intent intent = new Intent(context, NewCpDesActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("type", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 搜索带有标签风格的页面
     */

    public static void openWeexTagActivity(Context context, String input_content, int model_types, String need_types) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("keyword", input_content);
        // This overload sends need_types under "sexuality"; the next one sends single_page as an
        // int instead.
        params.put("types", model_types);
        params.put("sexuality", need_types);
        SimpleWeexActivity.startActivity(context, "vue/tagView/TFTagView.js", params);
    }

    //single_page 的 值 是 决定页面样式 type「默认 1过滤器样式」 2相似推荐样式 3 明星样式
    public static void openWeexTagActivity(Context context, String input_content, int model_types, int single_page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("keyword", input_content);
        params.put("types", model_types);
        params.put("single_page", single_page);
        SimpleWeexActivity.startActivity(context, "vue/tagView/TFTagView.js", params);
    }

    public static void openTagActivity(Context context, String input_content, int model_types) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("keyword", input_content);
        params.put("types", model_types);
        SimpleWeexActivity.startActivity(context, "vue/tagView/TFTagView.js", params);
    }


    public static void enterTagSearchActivity(Context context, String tagName, String object_id) {
        Intent intent = new Intent(context, NewCpDesActivity.class);
        intent.putExtra("seartch_tag", tagName);
        intent.putExtra("type", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Synchronized on the instance, so concurrent calls through the singleton build and send their
     * requests one at a time.
     */
    public synchronized void loadContentByTag2(HttpResponseListener listener, String tagName, String lastId, String need_types) {
        TTLog.d("tag", "搜索标签 ============" + tagName);
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_TAGS2_CONTENT);
        String url;
        String tem_tagname;
        try {
            // Only the tag name is URL-encoded as UTF-8; lastId and need_types are appended as
            // given and the page size is fixed at 20. If encoding throws, the raw tag name is
            // used.
            tem_tagname = URLEncoder.encode(tagName, "utf-8");

            url = "http://api.novelapp.example/search/tag2" + "?keyword=" + tem_tagname + "&last=" + lastId + "&size=20" + "&types=" + need_types;
        } catch (UnsupportedEncodingException e) {
            url = "http://api.novelapp.example/search/tag2" + "?keyword=" + tagName + "&last=" + lastId + "&size=20" + "&types=" + need_types;
        }
        object.setUrl(url);
        object.setListener(listener);
        HttpUtil.sendGetRequest(object);
    }


    public static String[] convertTagbeans2Strings(TagsBean[] tagsBeans) {
        // Names keep the array's order; a null array throws.
        String mTab_title[] = new String[tagsBeans.length];
        for (int i = 0; i < tagsBeans.length; i++) {
            mTab_title[i] = tagsBeans[i].getName();
        }
        return mTab_title;
    }

    public static LinkedList<String> convertTagbeans2LinkedList(TagsBean[] tagsBeans) {
        LinkedList<String> tags = new LinkedList<String>();
        String mTab_title[] = new String[tagsBeans.length];
        for (int i = 0; i < tagsBeans.length; i++) {
            mTab_title[i] = tagsBeans[i].getName();
            tags.add(mTab_title[i]);
        }
        return tags;
    }
}
