/*
 * Checks that a recharge through the Weex bridge that is never paid reports one error and leaves
 * the balance at zero. A reader signs in, and the bridge module is tied by reflection to a bare
 * activity. A WeChat payment is tried first. An Alipay order then opens AliPayActivity, whose
 * failure arrives as a TFThirdPartyPayErrorNotify notification collected in a list.
 */
package com.brabedex.doufu.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.net.retrofit.api.ApiServer;
import com.brabedex.doufu.util.HttpRequestUtil;
import com.brabedex.doufu.weex.module.TFBridgeMoule;
import com.brabedex.doufu.weex.notification.QLXNotificationCenter;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AliPayActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aRechargeThatIsNotPaidIsReportedAndAddsNoCoins() throws Exception {
        backend.signIn("13800000001", "reader123");
        Application app = RuntimeEnvironment.getApplication();
        List<Object> errors = new ArrayList<>();
        // Every value posted under that notification name is gathered in errors, and the count is
        // asserted later.
        QLXNotificationCenter.getInstance().addNotify("TFThirdPartyPayErrorNotify", this, (name, value) -> errors.add(value));
        // the recharge page's bridge calls, as Weex hands them to the module
        TFBridgeMoule bridge = new TFBridgeMoule();
        // The bridge gets its instance by reflection; the activity it launches is later read from
        // page, the activity behind that instance.
        Field instance = WXModule.class.getDeclaredField("mWXSDKInstance");
        instance.setAccessible(true);
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        instance.set(bridge, new WXSDKInstance(page));

        bridge.weixinPay("{\"appid\":\"YOUR_WECHAT_APP_ID\",\"prepayid\":\"wx1\",\"package\":\"Sign=WXPay\"}");
        // WeChat is not installed, so this attempt only shows a toast. The next started activity
        // read below is therefore the Alipay one.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        bridge.aliPay("{\"orderInfo\":\"app_id=1&biz_content=%7B%22total_amount%22%3A%226.00%22%7D&method=alipay.trade.app.pay\"}");
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(AliPayActivity.class.getName(), pay.getComponent().getClassName());
        AliPayActivity alipay = Robolectric.buildActivity(AliPayActivity.class, pay).setup().get();
        // The wait ends once the error listener has received a value, or after five seconds.
        Backend.waitUntil(() -> !errors.isEmpty());

        // There must be exactly one error; a second one would mean the failure was reported twice.
        assertEquals(1, errors.size());
        assertTrue(alipay.isFinishing());
        // The balance read back from the server for novel 501 is still 0, so the unpaid order
        // added no coins.
        assertEquals(0, HttpRequestUtil.getJsonObjectFromServer(ApiServer.BASE_URL + "/Novel/BuyInfo?novel_id=501")
                .getJSONObject("data").getInt("balance"));
    }
}
