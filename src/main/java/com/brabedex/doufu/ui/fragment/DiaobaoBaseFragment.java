/*
 * Base fragment that ties Umeng page tracking to the lifecycle. Resuming starts a page named after
 * the class's simple name, unless a subclass calls onResume(page, context) with its own name.
 * Pausing ends the page that was started last. requestsResCache is a public list for raw
 * responses.
 */
package com.brabedex.doufu.ui.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用 Fragment 的基类：页面统计（onResume(页面名, context)）与接口原始结果
 */
public class DiaobaoBaseFragment extends Fragment {

    /** 本页面收到的接口原始结果（HttpUtil 写入） */
    public List<JSONObject> requestsResCache = new ArrayList<>();

    private String pageName;

    @Override
    public void onResume() {
        // By default the tracked page name is the runtime class's simple name.
        onResume(getClass().getSimpleName(), getActivity());
    }

    /** 页面显示：以 page 为名开始页面统计 */
    public void onResume(String page, Context context) {
        // super.onResume runs here, so a subclass that overrides onResume() must still call one of
        // these two methods.
        super.onResume();
        pageName = page;
        MobclickAgent.onPageStart(page);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page only if one was started, then clears the name so a second pause does not
        // end it twice.
        if (pageName != null) {
            MobclickAgent.onPageEnd(pageName);
            pageName = null;
        }
    }
}
