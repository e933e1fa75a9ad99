/*
 * Robolectric tests for BrowseActivity, the in-app WebView screen. The first test checks that a
 * signed-in reader's page is loaded from the backend's server with the session cookie set. It also
 * checks that links to the same site stay in the view while links to other sites go to an external
 * viewer, and that the page's "native" JavaScript object can jump to a home tab. The second test
 * checks that a share button the page asks for is shown at least 48dp in each direction.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.view.View;
import android.webkit.WebView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** An in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class BrowseActivityTest {

    /**
     * Provides signIn and the server whose address the loaded page must use.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void loadsTheMappedPageWithTheSessionCookieAndItsScriptJumpsToAHomeTab() throws Exception {
        // Signing in first is what gives the cookie store a session cookie to hand to the page.
        backend.signIn("13800000001", "reader123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseActivity.class)
                .putExtra("URL", "https://api.reader.example/journal/detail?id=794");
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, intent).setup().get();

        WebView web = browse.findViewById(R.id.activity_answer_start_wb);
        String url = backend.server.url() + "/journal/detail?id=794";
        // The path and query survive unchanged while the host becomes the backend server's, so the
        // requested address is mapped onto that server.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String cookie = CookieManager.getInstance().getCookie(url);
        // The message prints the cookie, or "null" when there is none.
        assertTrue(String.valueOf(cookie), cookie != null && cookie.contains("doufu_session="));

        // a link to the page's own site opens in the view; one to another site opens in the browser, away from the bridge
        String sameSite = backend.server.url() + "/journal/detail?id=793";
        // Calls the WebView client directly, once for a same-site link and once for a foreign one,
        // without any real navigation.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, sameSite);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.test/page");
        // The last loaded URL is still the same-site one, which shows the foreign link was not
        // loaded in the view.
        assertEquals(sameSite, shadowOf(web).getLastLoadedUrl());
        assertEquals(Intent.ACTION_VIEW, shadowOf(browse).getNextStartedActivity().getAction());

        // The object registered with the WebView under the name "native", the one the page's
        // script calls.
        BrowseActivity.JavascriptInterface page = (BrowseActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("native");
        page.jumpToHomePage("{\"index\":1}");
        Intent home = shadowOf(browse).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());
        // Because the default passed to getIntExtra is 0, a missing index extra fails this check
        // instead of passing.
        assertEquals(1, home.getIntExtra("index", 0));
    }

    /**
     * Fixes the screen at 360dp by 640dp, so the share button's measured size does not depend on
     * the device.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theShareButtonAPageAsksForCanBeTapped() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseActivity.class)
                .putExtra("URL", "https://api.reader.example/activity/inviteNew");
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, intent).setup().get();
        BrowseActivity.JavascriptInterface page = (BrowseActivity.JavascriptInterface) shadowOf((WebView) browse.findViewById(R.id.activity_answer_start_wb)).getJavascriptInterface("native");
        // Called the way the page's script would call it, with no one signed in.
        page.share("3", "邀请好友", "https://api.reader.example/activity/inviteNew");
        // Runs whatever the call queued on the main looper before the button is checked.
        ShadowLooper.idleMainLooper();

        View share = browse.findViewById(R.id.activity_answer_start_share);
        float density = share.getResources().getDisplayMetrics().density;
        assertTrue(share.isShown());
        // 48dp becomes pixels through the display density. At a density of 2.0, for example, each
        // side must be at least 96 pixels.
        assertTrue(share.getWidth() + "x" + share.getHeight(), share.getWidth() >= 48 * density && share.getHeight() >= 48 * density);
    }
}
