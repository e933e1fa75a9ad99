/*
 * Checks that WeMediaApplication.saveDayMode flips the night flag and writes it to the day/night
 * preferences under is_night. After changeThemeWithColorful, the home tab must repaint its root
 * and title bar in the matching colours. The loop runs twice, so both directions of the switch are
 * covered whatever mode the app starts in.
 */
package com.brabedex.doufu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Day/night switch, stored, and the home tab's colours following it. */
@RunWith(RobolectricTestRunner.class)
public class DayNightTest {

    @Test
    public void saveDayModeFlipsAndStoresTheModeAndTheHomeTabFollows() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DFHomeFragment home = new DFHomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home, "novelFragment").commitAllowingStateLoss();
        // Idling runs the pending commit, so home.getView() is not null when the colours are read.
        ShadowLooper.idleMainLooper();
        WeMediaApplication app = WeMediaApplication.getInstance();

        for (int i = 0; i < 2; i++) {
            // The expected mode is taken from the flag before the call, so the check holds from
            // either starting state.
            boolean night = !app.isDayNightMode_Night;
            app.saveDayMode();
            assertEquals(night, app.isDayNightMode_Night);
            // The default is the opposite of the expected value, so a missing key fails rather
            // than passing by chance.
            assertEquals(night, SharedPreferenceUtil.dayNightPreferences(app).getBoolean("is_night", !night));
            home.changeThemeWithColorful();
            assertEquals(activity.getColor(night ? R.color.bg_dark : R.color.all_activity_bg), color(home.getView().findViewById(R.id.dfhome_rootLayout)));
            assertEquals(activity.getColor(night ? R.color.fg_dark : R.color.white), color(home.getView().findViewById(R.id.layTitleBarBg)));
        }
    }

    private static int color(View view) {
        // The background must be a plain ColorDrawable; any other drawable throws
        // ClassCastException here.
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
