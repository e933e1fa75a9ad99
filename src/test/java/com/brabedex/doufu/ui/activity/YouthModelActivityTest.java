/*
 * Exercises youth mode's password flow and its effect on the home feed. The first test sets a
 * four-digit password, with a mismatched confirmation in between, then checks the stored
 * youth_model_pwd value and the jump to MainHomeActivity. It then closes the mode, first with a
 * wrong password and then the right one, after which the stored value reads as empty. The second
 * test builds the home tab before and after writing the password straight into preferences,
 * reading the choice page's rows through homeRows. enter types into etPwd and presses btnSure;
 * assertTappable requires a shown view at least 48dp tall.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.fragment.DFChoiceFragment;
import com.brabedex.doufu.ui.fragment.DFHomeFragment;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Youth mode's password, set and then given to close it. */
@RunWith(RobolectricTestRunner.class)
public class YouthModelActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void setWithAWrongConfirmationThenClosedWithAWrongAndTheRightPassword() {
        Application app = RuntimeEnvironment.getApplication();
        YouthModelActivity youth = Robolectric.buildActivity(YouthModelActivity.class).setup().get();
        assertEquals("青少年模式未开启", ((TextView) youth.findViewById(R.id.tvTitle)).getText().toString());
        assertTappable(youth.findViewById(R.id.btnOpen));
        // Tapping open starts the set-password screen, whose intent is replayed from the youth
        // screen's shadow.
        youth.findViewById(R.id.btnOpen).performClick();
        YouthModelSetPwdActivity set = Robolectric.buildActivity(YouthModelSetPwdActivity.class,
                shadowOf(youth).getNextStartedActivity()).setup().get();
        // The first entry is held and the title switches to the confirmation step; a mismatched
        // second entry gives an error toast, and the third entry shows a fresh confirmation is
        // still accepted.
        enter(set, "1234");
        assertEquals("确认密码", ((TextView) set.findViewById(R.id.tvTitle)).getText().toString());
        enter(set, "4321");
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        enter(set, "1234");
        assertEquals("青少年模式已开启", ShadowToast.getTextOfLatestToast());
        // The chosen password is kept in preferences under youth_model_pwd; the second test relies
        // on this same key to switch the mode on.
        assertEquals("1234", DiaoBaoSharedPreferences.getSharedPreferencesValueToString("youth_model_pwd", app, ""));
        Intent home = shadowOf(set).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());

        // A new YouthModelActivity reads the state afresh, so its title must now show the mode as
        // on.
        YouthModelActivity on = Robolectric.buildActivity(YouthModelActivity.class).setup().get();
        assertEquals("青少年模式已开启", ((TextView) on.findViewById(R.id.tvTitle)).getText().toString());
        on.findViewById(R.id.btnClose).performClick();
        YouthModelCloseActivity close = Robolectric.buildActivity(YouthModelCloseActivity.class,
                shadowOf(on).getNextStartedActivity()).setup().get();
        assertTappable(close.findViewById(R.id.tvFindPwd));
        // A wrong password must be refused with a toast before the right one is tried on the same
        // screen.
        enter(close, "0000");
        assertEquals("密码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        enter(close, "1234");
        assertEquals("青少年模式已关闭", ShadowToast.getTextOfLatestToast());
        // After closing, the key must read the same as the default passed here.
        assertEquals("", DiaoBaoSharedPreferences.getSharedPreferencesValueToString("youth_model_pwd", app, ""));
    }

    @Test
    public void theYouthHomeFeedLeavesComicsOutThoughTheNormalFeedIsCached() {
        // With the mode off, the first build shows a 漫画 row; it also leaves that feed cached for
        // the next build.
        assertTrue(homeRows(rows -> rows.contains("漫画")).contains("漫画"));
        // Writing the password directly to preferences switches the mode on without going through
        // the setup screens.
        DiaoBaoSharedPreferences.setSharedPreferencesValueToString("youth_model_pwd", "1234", RuntimeEnvironment.getApplication());
        // the cached feed (with 漫画) shows first, then the youth feed replaces it
        List<String> young = homeRows(rows -> rows.contains("小故事") && !rows.contains("漫画"));
        assertTrue(young.toString(), young.contains("小故事") && !young.contains("漫画"));
    }

    /** The rows of the 精选 page of a newly opened home tab, once they are as expected (or 5 s have passed). */
    private static List<String> homeRows(Predicate<List<String>> expected) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The transaction commits asynchronously, so the pages are looked for inside the wait
        // rather than right after the add.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DFHomeFragment()).commitAllowingStateLoss();
        List<String> rows = new ArrayList<>();
        Backend.waitUntil(() -> {
            rows.clear();
            // Every DFChoiceFragment that has a view adds its rows; rows is cleared per pass so
            // only the latest reading counts.
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (page instanceof DFChoiceFragment && page.getView() != null) {
                    AdapterView<?> list = page.getView().findViewById(R.id.fragment_dfnovel_list);
                    Adapter adapter = list.getAdapter();
                    for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                        rows.addAll(Backend.texts(adapter.getView(i, null, list)));
                    }
                }
            }
            return expected.test(rows);
        });
        // The rows come back whether or not the predicate held, which is why the callers assert on
        // them again.
        return rows;
    }

    private static void enter(android.app.Activity screen, String password) {
        ((EditText) screen.findViewById(R.id.etPwd)).setText(password);
        screen.findViewById(R.id.btnSure).performClick();
    }

    private static void assertTappable(android.view.View view) {
        assertTrue(view.isShown());
        // The message is the actual height in pixels; 48dp is scaled by the screen density, e.g.
        // 72 px at density 1.5.
        assertTrue(String.valueOf(view.getHeight()), view.getHeight() >= 48 * view.getResources().getDisplayMetrics().density);
    }
}
