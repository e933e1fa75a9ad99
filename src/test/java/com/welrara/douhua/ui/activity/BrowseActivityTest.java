/*
 * Checks that BrowseActivity hands a payment result from the shared Bus to its WebView only while
 * it is alive. A destroyed activity's last loaded URL must stay unchanged after the event, and a
 * live one must load a wxPayResult script call built from the event's flag and message.
 */
package com.welrara.douhua.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.brabedex.doufu.Backend;
import com.eightbitlab.rxbus.Bus;
import com.welrara.douhua.R;
import com.welrara.douhua.event.EventPayResultBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** douhua's in-app web page (Me's help page): a payment's result is handed to the page's script. */
@RunWith(RobolectricTestRunner.class)
public class BrowseActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aPayResultReachesTheOpenPageAndNotOneClosedBefore() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseActivity.class)
                .putExtra("url", "https://m.reader.example/personal/help");
        ActivityController<BrowseActivity> closed = Robolectric.buildActivity(BrowseActivity.class, intent).setup();
        WebView closedPage = closed.get().findViewById(R.id.mWebView);
        // The URL is captured before destroy so the later comparison shows that the event changed
        // nothing.
        String closedUrl = shadowOf(closedPage).getLastLoadedUrl();
        closed.pause().stop().destroy();
        Bus.INSTANCE.send(new EventPayResultBean(true, "支付成功", "PAY_TYPE_WX"));
        assertEquals(closedUrl, shadowOf(closedPage).getLastLoadedUrl());

        // The same intent opens a second page that stays alive.
        BrowseActivity open = Robolectric.buildActivity(BrowseActivity.class, intent).setup().get();
        Bus.INSTANCE.send(new EventPayResultBean(true, "支付成功", "PAY_TYPE_WX"));
        // The expected string must match exactly, including the space before the parenthesis and
        // the quoted 'true'.
        assertEquals("javascript:wxPayResult ('true','支付成功')", shadowOf((WebView) open.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }
}
