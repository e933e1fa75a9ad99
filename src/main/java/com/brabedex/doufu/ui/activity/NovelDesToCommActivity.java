/*
 * Opens the Weex comment page for a topic: it fills param with the script path and a data map
 * before calling super.onCreate.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;

import com.brabedex.doufu.ui.activity.weex.TFWXActivity;

import java.util.HashMap;
import java.util.Map;

public class NovelDesToCommActivity extends TFWXActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        param = new HashMap<>();
        param.put("url", "TFComment/TFComment.js");
        Map<String, Object> data = new HashMap<>();
        Object obj =  getIntent().getStringExtra("topic");
        if(obj instanceof String){
            data.put("id", obj);
        }
        Object obj1 =  getIntent().getStringExtra("article_id");
        // 有章节id时打开章节评论，否则打开全部评论
        if (obj1 instanceof String && Integer.valueOf((String)obj1) > 0) {
            data.put("cur_article_id", obj1);
        } else {
            param.put("url", "TFComment/TFAllComment.js");
        }
        param.put("data", data);
        super.onCreate(savedInstanceState);
    }
}
