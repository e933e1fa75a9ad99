/*
 * Posts named app events through the QLXNotificationCenter singleton, each with either a null
 * payload or a map built here. The event names and map keys must match exactly what listeners on
 * the center look for. Most values are sent as strings; the WeChat login payload nests a map under
 * data.
 */
package com.brabedex.doufu.util;

import com.brabedex.doufu.weex.notification.QLXNotificationCenter;

import java.util.HashMap;
import java.util.Map;

public class NotifyUtil {
    public static void appEnterBackground() {
        QLXNotificationCenter.getInstance().postNotify("AppEnterBackground", null);
    }

    public static void appEnterForeground() {
        QLXNotificationCenter.getInstance().postNotify("AppEnterForeground", null);
    }

    /**
     * Forwards the caller's map unchanged under the splash-complete event name.
     */
    public static void toasDialog(HashMap<String, String> map) {
        QLXNotificationCenter.getInstance().postNotify("TFSplashCompleteNotificationName", map);
    }

    public static void googlePayNotifySuccess() {
        QLXNotificationCenter.getInstance().postNotify("TFGooglePaySuccessNotify", null);
    }

    public static void shareNotify(String json) {
        // The raw JSON string is wrapped under the key text; it is not parsed.
        Map object = new HashMap();
        object.put("text", json);
        QLXNotificationCenter.getInstance().postNotify("TFShareResponseNotify", object);
    }


    public static void collectStatusChange(String objectId, int objectType, boolean isColected) {
        HashMap map = new HashMap();
        map.put("object_id", objectId);
        map.put("object_type", String.valueOf(objectType));
        // The boolean is sent as the string 1 or 0.
        if (isColected) {
            map.put("isColected", "1");
        } else {
            map.put("isColected", "0");
        }
        QLXNotificationCenter.getInstance().postNotify("TFCollectStatusChangedNotificationName", map);
    }

    public static void thirdLoginWeChatLogin(String code, String message) {
        // The payload nests a second map: type is 2, message is the caller's text, and data holds
        // code.
        HashMap map = new HashMap();
        map.put("type", "2");
        map.put("message", message);
        HashMap param = new HashMap();
        param.put("code", code);
        map.put("data", param);
        QLXNotificationCenter.getInstance().postNotify("TFThirdLoginWeChatLoginNotify", map);
    }

    public static void successPay() {
        QLXNotificationCenter.getInstance().postNotify("TFThirdPartyPaySuccessNotify", null);

    }

    public static void errorPay(String msg) {
        Map map = new HashMap<>();
        map.put("msg", msg);
        QLXNotificationCenter.getInstance().postNotify("TFThirdPartyPayErrorNotify", map);
    }

    public static void refrushMyNovelListNotify() {
        QLXNotificationCenter.getInstance().postNotify("TFRefrushMyNovelListNotify", null);
    }

    /**
     * The object id is built into the event name, so only listeners registered for that id receive
     * it. object_type travels as section_id, and position as a string.
     */
    public static void refreshCollectCellNotify(String object_id, String object_type, int position) {
        Map map = new HashMap();
        map.put("position", String.valueOf(position));
        map.put("section_id", object_type);
        QLXNotificationCenter.getInstance().postNotify("CollectPositionUpdateNotify_" + object_id, map);
    }
}
