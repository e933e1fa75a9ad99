/*
 * Builds a generic Weex fragment from a bundle URL and an optional data map passed through
 * fragment arguments. In onCreate it turns them into the param map that the base class renders.
 */
package com.brabedex.doufu.ui.fragment.weex;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 普通的weex页面
 */
public class SimpleWeexFragment extends TFWXFragmentV4 {

    public static final String INTENT_WEEX_URL_KEY = "weexUrl";
    public static final String INTENT_WEEX_DATA_KEY = "weexData";
    /**
     *
     * @param weexUrl 地址
     * @param data 参数
     */
    public static SimpleWeexFragment newInstance(String weexUrl,HashMap data){
        Bundle args = new Bundle();
        args.putString(INTENT_WEEX_URL_KEY, weexUrl);
        args.putSerializable(INTENT_WEEX_DATA_KEY, data);

        SimpleWeexFragment fragment = new SimpleWeexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SimpleWeexFragment newInstance(String weexUrl){
        Bundle args = new Bundle();
        args.putString(INTENT_WEEX_URL_KEY, weexUrl);
        SimpleWeexFragment fragment = new SimpleWeexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        Bundle mArguments = getArguments();
        // Stays empty when no arguments were set, for example when the fragment was created with
        // the plain constructor.
        String weexUrl = "";
        Serializable hashMap = null;
        if (mArguments != null){
            weexUrl = mArguments.getString(INTENT_WEEX_URL_KEY);
            hashMap = mArguments.getSerializable(INTENT_WEEX_DATA_KEY);
        }
        HashMap param = new HashMap();
        param.put("url", weexUrl);
        // data is added only when present, so the base getOptions skips its data branch for the
        // one-argument factory.
        if (hashMap != null){
            param.put("data",hashMap);
        }
        this.param = param;
        super.onCreate(savedInstanceState);
    }
}
