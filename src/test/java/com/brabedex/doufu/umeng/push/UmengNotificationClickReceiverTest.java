/*
 * Feeds UmengNotificationClickReceiver.onReceive two notification bodies and checks which activity
 * each one starts. msgType 1 opens NovelDetailsActivity with an int id, and msgType 6 opens
 * NovelSectionDetailsActivity with the id as the string novel_id. PushManager's singleton context
 * is replaced by reflection first, because the started intents are read from this test's
 * Application shadow.
 */
package com.brabedex.doufu.umeng.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.ui.activity.NovelSectionDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** A tapped notification (its Umeng body) opens what its msgType names. */
@RunWith(RobolectricTestRunner.class)
public class UmengNotificationClickReceiverTest {

    @Test
    public void typeOneOpensTheDetailAndTypeSixTheReaderOfTheNovel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the singleton keeps the Application of the test that created it: this test's one stands for it
        Field context = PushManager.class.getDeclaredField("mContext");
        context.setAccessible(true);
        // Without this, the receiver would start its activities on an earlier test's Application,
        // and this test's shadow would have no intent to return.
        context.set(PushManager.getInstance(), app);
        UmengNotificationClickReceiver receiver = new UmengNotificationClickReceiver();

        receiver.onReceive(app, new Intent().putExtra("body", "{\"extra\":{\"msgType\":\"1\",\"novel_detail\":\"1\",\"id\":\"501\"}}"));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NovelDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The JSON id "501" is a string, but the detail screen receives it as the int extra 501.
        assertEquals(501, detail.getIntExtra("id", 0));

        receiver.onReceive(app, new Intent().putExtra("body", "{\"extra\":{\"msgType\":\"6\",\"id\":\"502\"}}"));
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(NovelSectionDetailsActivity.class.getName(), reader.getComponent().getClassName());
        // For msgType 6 the id stays a string under novel_id.
        assertEquals("502", reader.getStringExtra("novel_id"));
    }
}
