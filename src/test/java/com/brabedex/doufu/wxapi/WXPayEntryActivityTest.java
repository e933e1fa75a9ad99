/*
 * Sends WXPayEntryActivity one successful and one failed WeChat pay response. It checks that each
 * result is forwarded to QLXNotificationCenter under its own notification name and in order, and
 * that both activities finish. payResult builds the start intent through the WeChat SDK's
 * MMessageActV2 channel, so the activity receives the bundle layout that channel produces.
 */
package com.brabedex.doufu.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.brabedex.doufu.weex.notification.QLXNotificationCenter;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void aPayResultFromWeChatIsReportedToTheRechargePage() {
        List<String> reported = new ArrayList<>();
        // Both listeners append to one list, so the final equality checks both which notifications
        // fired and their order.
        QLXNotificationCenter.getInstance().addNotify("TFThirdPartyPaySuccessNotify", this, (name, value) -> reported.add(name));
        QLXNotificationCenter.getInstance().addNotify("TFThirdPartyPayErrorNotify", this, (name, value) -> reported.add(name));

        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class, payResult(BaseResp.ErrCode.ERR_OK)).setup().get();
        // ERR_COMM is the failing response here, and ERR_OK is the successful one.
        WXPayEntryActivity refused = Robolectric.buildActivity(WXPayEntryActivity.class, payResult(BaseResp.ErrCode.ERR_COMM)).setup().get();

        assertEquals(List.of("TFThirdPartyPaySuccessNotify", "TFThirdPartyPayErrorNotify"), reported);
        // Each activity finishes after it handles its response.
        assertTrue(paid.isFinishing() && refused.isFinishing());
    }

    /** The intent WeChat starts <package>.wxapi.WXPayEntryActivity with, built by the SDK's own channel. */
    private static Intent payResult(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields, including errCode, into the bundle that travels
        // with the intent.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts the target activity through the application, so the intent is read back from
        // the application's shadow instead of being built by hand.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }
}
