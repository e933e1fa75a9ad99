/*
 * Walks the settings screen for a signed-in account. The push row stores "f" under isnotifyalbe in
 * the push preferences, and the recommend switch stores false. The about row opens
 * AboutUsActivity, which shows the version. Logout signs out and finishes with result code 8888,
 * after which a new settings screen hides the logout row.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen's rows. */
@RunWith(RobolectricTestRunner.class)
public class MoreSetActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void pushToggleIsSavedAndLogoutClearsTheAccount() throws Exception {
        backend.signIn("13800000001", "reader123");
        MoreSetActivity settings = Robolectric.buildActivity(MoreSetActivity.class).setup().get();
        assertTrue(Backend.texts(settings.getWindow().getDecorView()).contains("推送通知"));

        settings.findViewById(R.id.notify_config).performClick();
        // The empty-string fallback means an unwritten key fails the check, so one click must have
        // written "f".
        assertEquals("f", settings.getSharedPreferences(Constant.sharedPre_push, 0).getString("isnotifyalbe", ""));
        settings.findViewById(R.id.ivRecommend).performClick();
        // The read falls back to true, so false shows the click wrote the setting.
        assertFalse(DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean("sp_personal_recommend", settings, true));
        settings.findViewById(R.id.rl_more_about_us).performClick();
        // The intent started by the about row builds the next activity, so AboutUsActivity gets
        // that row's extras.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The text joins the platform name and the version name with no space.
        assertEquals("Androidv10.19.5", ((TextView) about.findViewById(R.id.tv_about_us_version_code)).getText().toString());

        TextView logout = settings.findViewById(R.id.personal_center_main_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        assertEquals("退出登录", logout.getText().toString());
        logout.performClick();
        assertFalse(AccountService.getInstance().isLogin());
        assertTrue(settings.isFinishing());
        // The screen that started settings receives 8888 as the result code after logout.
        assertEquals(8888, shadowOf(settings).getResultCode());

        MoreSetActivity signedOut = Robolectric.buildActivity(MoreSetActivity.class).setup().get();
        // A fresh instance reads the signed-out account, so the row must be GONE, not merely
        // invisible.
        assertEquals(View.GONE, signedOut.findViewById(R.id.personal_center_main_logout).getVisibility());
    }
}
