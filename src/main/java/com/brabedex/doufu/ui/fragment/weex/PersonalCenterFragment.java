/*
 * Hosts the PersonalCenter/TFPersonalCenter.js Weex page below a status-bar spacer. It posts
 * pc_viewdidappear in two cases: when a TFPersonCenterPageDidSelect event arrives, and when the
 * fragment resumes while the home activity's currentTabIndex is 4.
 */
package com.brabedex.doufu.ui.fragment.weex;

import android.os.Bundle;

import com.brabedex.doufu.ui.activity.MainHomeActivity;
import com.brabedex.doufu.weex.notification.QLXNotificationCenter;
import com.brabedex.doufu.weex.notification.QLXNotificationListener;

import java.util.HashMap;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends TFWXFragment {

    public void onCreate(Bundle savedInstanceState) {
        HashMap param = new HashMap();
        param.put("url", "PersonalCenter/TFPersonalCenter.js");
        this.param = param;
        showStatusLayout = true;
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, so the render has already been requested. Each select
        // event is re-posted as pc_viewdidappear, the same event onResume sends.
        QLXNotificationCenter.getInstance().addNotify("TFPersonCenterPageDidSelect", this, new QLXNotificationListener() {
            @Override
            public void notify(String event, Object object) {
                QLXNotificationCenter.getInstance().postNotify("pc_viewdidappear", null);
            }
        });
    }

    /**
     * 当前选中的是个人中心页签时，通知weex页面已显示
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reads a static instance, so MainHomeActivity must have set mainInstance before this
        // fragment resumes.
        if (MainHomeActivity.mainInstance.currentTabIndex == 4){
            QLXNotificationCenter.getInstance().postNotify("pc_viewdidappear", null);
        }
    }


}
