/*
 * Shows a script as a translucent screen. The static startActivity overloads put the script URL
 * and optional Serializable data into an explicit intent under the two key constants. onCreate
 * reads them back under the same keys, builds param with "url" and, when present, "data", and sets
 * isTranslucent before calling super.onCreate. Every start is followed by
 * DiaobaoBaseActivity.enterAnimAlpha, and finish is paired with exitAnimAlpha.
 */
package com.brabedex.doufu.ui.activity.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;

import java.io.Serializable;
import java.util.HashMap;

public class DialogWeexActivity extends TFWXActivity {

    public static final String INTENT_WEEX_URL_KEY = "weexUrl";
    public static final String INTENT_WEEX_DATA_KEY = "weexData";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is missing, so "url" then maps to null.
        String weexUrl = getIntent().getStringExtra(INTENT_WEEX_URL_KEY);
        Serializable weexData = getIntent().getSerializableExtra(INTENT_WEEX_DATA_KEY);

        HashMap<String, Object> tempParam = new HashMap<>();
        tempParam.put("url", weexUrl);

        // When the starter passed no data, param gets no "data" key at all rather than a null
        // entry.
        if (weexData != null) {
            tempParam.put("data", weexData);
        }

        param = tempParam;
        // Both fields are set before super.onCreate so they are already in place when the
        // inherited onCreate runs.
        isTranslucent = true;
        super.onCreate(savedInstanceState);
    }

    public static void startActivity(Context context, String weexUrl) {
        Intent intent = new Intent();
        intent.setClass(context, DialogWeexActivity.class);
        intent.putExtra(INTENT_WEEX_URL_KEY, weexUrl);
        context.startActivity(intent);
        DiaobaoBaseActivity.enterAnimAlpha(context);
    }

    public static void startActivity(Context context, String weexUrl, HashMap data) {
        Intent intent = new Intent();
        intent.setClass(context, DialogWeexActivity.class);
        intent.putExtra(INTENT_WEEX_URL_KEY, weexUrl);
        if (data != null) {
            intent.putExtra(INTENT_WEEX_DATA_KEY, data);
        }
        context.startActivity(intent);
        DiaobaoBaseActivity.enterAnimAlpha(context);
    }

    public static void startActivity(Context context, String weexUrl, int flags) {
        Intent intent = new Intent();
        intent.setClass(context, DialogWeexActivity.class);
        intent.putExtra(INTENT_WEEX_URL_KEY, weexUrl);
        // setFlags replaces all flags on the intent instead of adding to them.
        intent.setFlags(flags);
        context.startActivity(intent);
        DiaobaoBaseActivity.enterAnimAlpha(context);
    }

    public static void startActivity(Context context, String weexUrl, HashMap data, int flags) {
        Intent intent = new Intent();
        intent.setClass(context, DialogWeexActivity.class);
        intent.putExtra(INTENT_WEEX_URL_KEY, weexUrl);
        if (data != null) {
            intent.putExtra(INTENT_WEEX_DATA_KEY, data);
        }
        intent.setFlags(flags);
        context.startActivity(intent);
        DiaobaoBaseActivity.enterAnimAlpha(context);
    }

    /**
     * A JSONObject goes in as a Serializable extra under the same key as the HashMap variants. A
     * bare null for data needs a cast here, since the HashMap overload also fits.
     */
    public static void startActivity(Context context, String weexUrl, JSONObject data, int flags) {
        Intent intent = new Intent();
        intent.setClass(context, DialogWeexActivity.class);
        intent.putExtra(INTENT_WEEX_URL_KEY, weexUrl);
        if (data != null) {
            intent.putExtra(INTENT_WEEX_DATA_KEY, data);
        }
        intent.setFlags(flags);
        context.startActivity(intent);
        DiaobaoBaseActivity.enterAnimAlpha(context);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish(), mirroring enterAnimAlpha after each startActivity.
        DiaobaoBaseActivity.exitAnimAlpha(this);
    }
}
