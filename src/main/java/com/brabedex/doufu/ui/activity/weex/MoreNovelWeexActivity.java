/*
 * Opens whatever script URL arrives in the "URL" extra, a different key from the "weexUrl" one the
 * other launchers use, and passes no data.
 */
package com.brabedex.doufu.ui.activity.weex;

import android.os.Bundle;

import java.util.HashMap;

public class MoreNovelWeexActivity extends TFWXActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HashMap<String, Object> tempParam = new HashMap<>();
        tempParam.put("url", getIntent().getStringExtra("URL"));
        param = tempParam;
        super.onCreate(savedInstanceState);
    }
}
