/*
 * Opens a fixed buy-record script and ignores any intent extras, by giving the inherited param map
 * only a "url" entry before super.onCreate.
 */
package com.brabedex.doufu.ui.activity.weex;

import android.os.Bundle;

import java.util.HashMap;

public class DFBuyBookActivity extends TFWXActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HashMap<String, Object> tempParam = new HashMap<>();
        String url = "TFBookShelf/TFBuyRecordList.js";
        tempParam.put("url", url);
        param = tempParam;
        super.onCreate(savedInstanceState);
    }
}
