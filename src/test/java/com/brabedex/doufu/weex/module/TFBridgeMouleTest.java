/*
 * Calls TFBridgeMoule.openPage directly with JSON arguments, as the Weex engine would, and checks
 * the intent each page id starts from a running SimpleWeexActivity: id 3 opens the catalog, id 5 a
 * user page, and id 7 the reader. The module's WXSDKInstance is injected into the WXModule field
 * by reflection. TFCacheModule is then checked for setting, reading and removing one key.
 */
package com.brabedex.doufu.weex.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brabedex.doufu.ui.activity.NovelDesToDetailActivity;
import com.brabedex.doufu.ui.activity.NovelSectionDetailsActivity;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** A Weex page's bridge calls (the JS side is not run here: the modules are called as the engine calls them). */
@RunWith(RobolectricTestRunner.class)
public class TFBridgeMouleTest {

    @Test
    public void openPageOpensCatalogUserPageAndReaderWithTheIdsAndTheCacheKeepsAValue() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleWeexActivity.class)
                .putExtra(SimpleWeexActivity.INTENT_WEEX_URL_KEY, "vue/novel/normal/TFNovelView.js");
        SimpleWeexActivity page = Robolectric.buildActivity(SimpleWeexActivity.class, intent).setup().get();
        TFBridgeMoule bridge = new TFBridgeMoule();
        // The field is declared on WXModule, so getDeclaredField has to be called on that class
        // and not on TFBridgeMoule.
        Field instance = WXModule.class.getDeclaredField("mWXSDKInstance");
        instance.setAccessible(true);
        instance.set(bridge, new WXSDKInstance(page));

        bridge.openPage("{\"id\":3,\"param\":{\"id\":\"501\"}}", null);
        Intent catalog = shadowOf(page).getNextStartedActivity();
        assertEquals(NovelDesToDetailActivity.class.getName(), catalog.getComponent().getClassName());
        // The novel id keeps its string form under articleId.
        assertEquals("501", catalog.getStringExtra("articleId"));

        bridge.openPage("{\"id\":5,\"param\":{\"uid\":\"1002\"}}", null);
        Intent user = shadowOf(page).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
        // The uid string "1002" arrives as an int extra under UserDetailActivity.INTENT_KEY_UID.
        assertEquals(1002, user.getIntExtra(UserDetailActivity.INTENT_KEY_UID, 0));

        // For id 7 the values sit inside a nested topic object, and its month_ticket_sum of 3 is
        // passed on as an int extra.
        bridge.openPage("{\"id\":7,\"param\":{\"topic\":{\"id\":\"502\",\"has_fav\":false,\"month_ticket_sum\":3}}}", null);
        Intent reader = shadowOf(page).getNextStartedActivity();
        assertEquals(NovelSectionDetailsActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("502", reader.getStringExtra("novel_id"));
        assertEquals(3, reader.getIntExtra("month_ticket_sum", 0));

        TFCacheModule cache = new TFCacheModule();
        cache.setValue("read_font", "18");
        // getValue is static, so a value set through one module instance is read without any
        // instance.
        assertEquals("18", TFCacheModule.getValue("read_font"));
        cache.removeValue("read_font");
        // After removal the read gives an empty string, not null.
        assertEquals("", TFCacheModule.getValue("read_font"));
    }
}
