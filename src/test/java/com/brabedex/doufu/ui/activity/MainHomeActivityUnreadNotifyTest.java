package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.services.personalcenter.AccountService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Unread notices: counted by the stand-in, loaded with the account, shown as the badge of the main screen's message tab. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeActivityUnreadNotifyTest {

    @Rule
    public Backend backend = new Backend();

    @After
    public void forgetMainScreen() {
        // instance is static, so clearing it keeps this screen out of the next test.
        MainHomeActivity.instance = null;
    }

    @Test
    public void theUnreadCountShowsTheMessageTabsBadge() throws Exception {
        backend.signIn("13800000001", "reader123");
        // the main screen refuses this unsigned build in onCreate; what onCreate does behind the check is done here
        MainHomeActivity main = Robolectric.buildActivity(MainHomeActivity.class).create().get();
        main.setContentView(R.layout.activity_main_home_one);
        // unreadNotify is private and bound only behind the check, so it is pointed at the
        // inflated badge by reflection.
        Field badgeField = MainHomeActivity.class.getDeclaredField("unreadNotify");
        badgeField.setAccessible(true);
        badgeField.set(main, main.findViewById(R.id.unreadNotify));
        // Set before the account loads, so the unread count finds a main screen to update.
        MainHomeActivity.instance = main;
        View badge = main.findViewById(R.id.unreadNotify);
        // Hidden first, so the wait below shows that the unread count made it visible.
        badge.setVisibility(View.GONE);

        // as the app's start loads the saved account, then the fans, the followed and the unread count
        AccountService.getInstance().loadAccountInfo(null);
        assertTrue(Backend.waitUntil(() -> badge.getVisibility() == View.VISIBLE));
        // The count the badge reflects must be exactly "2", not just non-empty.
        assertEquals("2", com.brabedex.doufu.services.personalcenter.PersonalInfoService.getInstance().getUnreadInfo().getNotify());
    }
}
