/*
 * Records a click from a Weex page by pulling the "novelID" and "clickPlace" fields out of a JSON
 * string and passing them with the flag to UserLogManager.addLog.
 */
package com.brabedex.doufu.weex.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.brabedex.doufu.manager.UserLogManager;

public class TFUserLogModule extends WXModule {

    @JSMethod
    public void weexClickEvent(String flag, String info){
        JSONObject jsonObject= JSON.parseObject(info);
        // Empty strings are the defaults, so a missing key still logs the flag.
        String novelId = "";
        String clickPlace = "";
        // Guards against a null parse result, which leaves both defaults in place.
        if (jsonObject != null) {
            if (jsonObject.containsKey("novelID")) {
                novelId = jsonObject.getString("novelID");
            }
            if (jsonObject.containsKey("clickPlace")) {
                clickPlace = jsonObject.getString("clickPlace");
            }
        }
        UserLogManager.addLog(flag, novelId, clickPlace);
    }
}
