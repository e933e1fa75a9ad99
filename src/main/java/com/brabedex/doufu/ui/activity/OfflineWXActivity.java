/*
 * Opens the offline list page by putting a single "url" script path into the inherited param map
 * before TFWXActivity's onCreate runs.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;

import com.brabedex.doufu.ui.activity.weex.TFWXActivity;

import java.util.HashMap;

public class OfflineWXActivity extends TFWXActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HashMap map = new HashMap<>();
        map.put("url", "TFBookShelf/TFOffLineLIst.js");
        param = map;
        super.onCreate(savedInstanceState);
    }
}
