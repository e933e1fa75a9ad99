/*
 * Checks the launcher's privacy-consent flow. On a first launch a PrivacyDialog shows and Fresco
 * stays down. Agreeing stores consent under privacy_dialog, initialises Fresco, installs UEHandler
 * as the default uncaught-exception handler and opens MainHomeActivity. Cancelling finishes
 * without storing anything, and a stored consent skips the dialog. Before each test Fresco is shut
 * down and its flag reset, so every test starts uninitialised.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.UEHandler;
import com.brabedex.doufu.ui.dialog.PrivacyDialog;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * The Robolectric application is the Context the consent preference is read from and written
     * to.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Fresco is process-wide: another test's init() may have started it already. */
    @Before
    public void shutDownFresco() throws Exception {
        Fresco.shutDown();
        // The private static flag is cleared by reflection. setBoolean takes null as the instance
        // because the field is static. Without this, hasBeenInitialized could still report true
        // from an earlier test.
        java.lang.reflect.Field initialized = Fresco.class.getDeclaredField("sIsInitialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    @Test
    public void firstLaunchAsksConsentAndAgreeingRunsInitAndOpensTheMainScreen() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
        // Initialisation waits for consent, so Fresco must still be down while the dialog shows.
        assertFalse(Fresco.hasBeenInitialized());

        dialog.findViewById(R.id.tvBtnSure).performClick();
        // Tasks queued on the main looper by the click run here, before the checks below.
        ShadowLooper.idleMainLooper();

        // The read falls back to true when nothing is stored, so false proves the agreement was
        // written.
        assertFalse(DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean("privacy_dialog", app, true));
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UEHandler);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void cancellingConsentClosesTheApp() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBtnCancel).performClick();

        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // Still the default true, so cancelling wrote no consent.
        assertTrue(DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean("privacy_dialog", app, true));
    }

    @Test
    public void recordedConsentOpensTheMainScreenAtOnce() {
        // Storing false beforehand is the consented state the launcher finds on a later start.
        DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean("privacy_dialog", false, app);
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();

        // No dialog was shown in this test, so the consent step is skipped entirely.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainHomeActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
