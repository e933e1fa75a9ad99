/*
 * Runs an Alipay payment for an order string passed in the launching intent, then broadcasts the
 * outcome. startActivity puts the order string into the intent. onCreate reads it back and either
 * finishes at once when it is empty or calls pay, which runs the SDK's blocking payV2 call on a
 * new thread. The result map goes as a message to mHandler on the main thread, which wraps it in
 * PayResult, shows a notification, posts an EventBusPayResult on RxBus and finishes the activity.
 */
package com.brabedex.doufu.alipay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.brabedex.doufu.event.EventBusPayResult;
import com.brabedex.doufu.net.retrofit.RxBus;
import com.brabedex.doufu.util.NotifyUtil;

import java.util.Map;

public class AliPayActivity extends AppCompatActivity {
    private static final int SDK_PAY_FLAG = 1;
    private static final String INTENT_KEY_ORDER_INFO = "order_info";
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    EventBusPayResult event = new EventBusPayResult();
                    event.setTag("tag_wx_pay");
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        NotifyUtil.successPay();
                        event.setSuccess(true);
                        event.setMsg("充值成功");
                    } else {
                        // Any status other than 9000, cancellation included, takes this branch,
                        // and the memo text from the result is used both for the notification and
                        // as the event message.
                        NotifyUtil.errorPay(payResult.getMemo());
                        event.setSuccess(false);
                        event.setMsg(payResult.getMemo());
                    }
                    RxBus.getDefault().post(event);
                    // The activity exists only to host the payment, so it closes after the event
                    // is posted, whatever the outcome.
                    AliPayActivity.this.finish();
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void pay(final String orderInfo) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(AliPayActivity.this);
                // payV2 blocks until the payment flow ends, which is why this runs on a separate
                // thread rather than in onCreate.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 参数解析
        String orderInfo = getIntent().getStringExtra(INTENT_KEY_ORDER_INFO);
        if (!TextUtils.isEmpty(orderInfo)) {
            pay(orderInfo);
        } else {
            // Without an order string there is nothing to pay, so the activity closes without
            // posting any event.
            finish();
        }
    }

    /**
     * The order string travels under INTENT_KEY_ORDER_INFO, the same key onCreate reads back.
     */
    public static void startActivity(final Context context, final String orderInfo) {
        Intent intent = new Intent();
        intent.setClass(context, AliPayActivity.class);
        intent.putExtra(INTENT_KEY_ORDER_INFO, orderInfo);
        context.startActivity(intent);
    }
}
