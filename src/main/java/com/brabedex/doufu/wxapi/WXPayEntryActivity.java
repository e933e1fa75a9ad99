/*
 * Receives WeChat Pay results through the WeChat SDK, turns them into app-wide success or failure
 * notices, and then closes itself. Both a fresh launch and a relaunch hand their intent to
 * IWXAPI.handleIntent. handleIntent calls back onReq or onResp on this activity.
 */
package com.brabedex.doufu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brabedex.doufu.util.NotifyUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付的回调页：微信把支付结果交给 <包名>.wxapi.WXPayEntryActivity，结果通知weex页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent after a relaunch.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are reported; other response types just close the page.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                NotifyUtil.successPay();
            } else {
                // Every code other than OK, including a user cancel, goes to errorPay with
                // WeChat's error text.
                NotifyUtil.errorPay(resp.errStr);
            }
        }
        finish();
    }
}
