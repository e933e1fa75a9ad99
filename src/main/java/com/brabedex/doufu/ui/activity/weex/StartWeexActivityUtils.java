/*
 * Opens specific scripts in SimpleWeexActivity, each helper packing its arguments into a raw
 * HashMap that travels as the intent's data extra.
 */
package com.brabedex.doufu.ui.activity.weex;

import android.content.Context;

import com.brabedex.doufu.services.personalcenter.AccountService;

import java.util.HashMap;

public class StartWeexActivityUtils {

    public static void startPrivateMsgActivity(Context context, String toUid, String toUserName) {
        HashMap params = new HashMap();
        // The sender's uid is read from the AccountService singleton at call time rather than
        // passed in.
        params.put("fromUid", AccountService.getInstance().getUserUid());
        params.put("toUid", toUid);
        params.put("toUserName", toUserName);
        SimpleWeexActivity
            .startActivity(context, "vue/privateMessage/TFPrivateMessage.js", params);
    }

    public static void startPrivateMsgActivity(Context context, String toUid, String toUserName, int flags) {
        HashMap params = new HashMap();
        params.put("fromUid", AccountService.getInstance().getUserUid());
        params.put("toUid", toUid);
        params.put("toUserName", toUserName);
        // flags are forwarded to setFlags on the new intent.
        SimpleWeexActivity
            .startActivity(context, "vue/privateMessage/TFPrivateMessage.js", params, flags);
    }

    public static void startBookListInfoActivity(Context context, String bookListId) {
        HashMap params = new HashMap();
        params.put("id", bookListId);
        SimpleWeexActivity
            .startActivity(context, "vue/booklist/TFBookListInfo.js", params);
    }

    public static void startRecommendBookListActivity(Context context, String url) {
        HashMap params = new HashMap();
        // This "url" sits inside the data map, so it does not clash with the top-level "url" that
        // onCreate sets to the script path.
        params.put("url", url);
        SimpleWeexActivity
            .startActivity(context, "vue/booklist/TFRecommendBookList.js", params);
    }
}
