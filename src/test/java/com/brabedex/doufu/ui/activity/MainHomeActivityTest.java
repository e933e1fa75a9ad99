/*
 * Checks that MainHomeActivity, created in a test build, shows an alert saying the signature is
 * wrong, and finishes once the alert's positive button is pressed.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainHomeActivityTest {

    @Test
    public void anApkWithoutTheGenuineSignatureIsRefusedAndClosed() {
        // Only create() runs, so the alert must already be raised during onCreate, before the
        // activity is started or resumed.
        MainHomeActivity activity = Robolectric.buildActivity(MainHomeActivity.class).create().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("签名不正确，请前往应用商店下载正版 app", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button click queued on the main looper, so the finish has happened before
        // it is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
