/*
 * Points the Weex base fragment at the find-home Vue bundle with the status layout on, setting
 * both fields before super.onCreate runs.
 */
package com.brabedex.doufu.ui.fragment;

import android.os.Bundle;

import com.brabedex.doufu.ui.fragment.weex.TFWXFragment;

import java.util.HashMap;

public class NewHomeFragment2 extends TFWXFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        HashMap map = new HashMap<>();
        map.put("url", "vue/find/TFFindHome.js");
        param = map;
        showStatusLayout = true;
        super.onCreate(savedInstanceState);
    }
}
