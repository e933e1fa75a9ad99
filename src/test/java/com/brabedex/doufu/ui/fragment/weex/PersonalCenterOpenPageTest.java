/*
 * Checks that TFBridgeMoule.openPage maps each numeric page id to its native personal-centre
 * activity, then opens the fans screen and checks its content and sizes. A plain Activity hosts
 * the WXSDKInstance set on an anonymous subclass of the bridge, so every openPage call starts an
 * intent that the activity's shadow records. The ids and screens arrays are parallel. Each started
 * intent is also built into a running activity, and the activities are kept in the same order, so
 * index 2 is the fans screen.
 */
package com.brabedex.doufu.ui.fragment.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.ui.activity.MoreSetActivity;
import com.brabedex.doufu.ui.activity.MySpeakerActivity;
import com.brabedex.doufu.ui.activity.MyWorksActivity;
import com.brabedex.doufu.ui.activity.PersonalAttentionsActivity;
import com.brabedex.doufu.ui.activity.PersonalFansActivity;
import com.brabedex.doufu.ui.activity.PersonalNewDynamicActivity;
import com.brabedex.doufu.ui.activity.PersonalPointsActivity;
import com.brabedex.doufu.ui.activity.PersonalSendLetterActivity;
import com.brabedex.doufu.weex.module.TFBridgeMoule;
import com.taobao.weex.WXSDKInstance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The personal centre's Weex page opens its native screens through the bridge's openPage ids. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterOpenPageTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    @SuppressWarnings("unchecked")
    public void openPageIdsOpenTheirScreens() throws Exception {
        // the app's start once the privacy terms are agreed to (image loaders included)
        WeMediaApplication.getInstance().init();
        // The fans list checked at the end is the one for this signed-in account.
        backend.signIn("13800000002", "author123");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // An instance initializer in the anonymous subclass sets the inherited mWXSDKInstance
        // field, which gives openPage a context to start activities from without using reflection.
        TFBridgeMoule bridge = new TFBridgeMoule() {
            {
                mWXSDKInstance = new WXSDKInstance(page);
            }
        };
        // The loop indexes both arrays with i, so both arrays must keep the same length and the
        // same order.
        int[] ids = {17, 18, 19, 20, 21, 22, 24, 26};
        Class<?>[] screens = {MyWorksActivity.class, PersonalNewDynamicActivity.class, PersonalFansActivity.class,
                PersonalAttentionsActivity.class, MySpeakerActivity.class, PersonalPointsActivity.class, MoreSetActivity.class,
                PersonalSendLetterActivity.class};
        ShadowActivity shadow = Shadows.shadowOf(page);
        List<ActivityController<? extends Activity>> opened = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            bridge.openPage("{\"id\":" + ids[i] + "}", null);
            // getNextStartedActivity pops the oldest started intent not yet read, so each call
            // returns the intent from the openPage just before it.
            Intent started = shadow.getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The unchecked cast is what the method's SuppressWarnings covers. The recorded intent
            // is passed on, so each screen gets the extras the bridge set.
            opened.add(Robolectric.buildActivity((Class<? extends Activity>) screens[i], started).setup());
        }
        // the fans screen lists the author's reader once it has the focus
        ListView fans = opened.get(2).windowFocusChanged(true).get().findViewById(R.id.personal_center_fans_list);
        assertTrue(Backend.waitUntil(() -> com.brabedex.doufu.ui.activity.SweepFlowerActivityTest.rows(fans).contains("青灯夜读")));
        // its 返回 has room for a finger and the list fills the screen below it
        float density = fans.getResources().getDisplayMetrics().density;
        // The back label is found purely by position, as the first child of the first child of the
        // list's parent, so any change to that layout breaks this lookup.
        android.view.View back = ((android.view.ViewGroup) ((android.view.ViewGroup) fans.getParent()).getChildAt(0)).getChildAt(0); // in its bar
        assertEquals("返回", ((android.widget.TextView) back).getText().toString());
        assertTrue(back.getHeight() >= 40 * density && fans.getHeight() >= 400 * density);
    }
}
