package com.brabedex.doufu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test suite): starts the backend stand-in, points the app's
 * host setting at it, launches the manifest's launcher activity under Robolectric and prints what the first
 * screen shows; with -Dstart.agree=true it then agrees and prints what follows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take a free port, and url() then reports the one it chose.
        BackendServer server = BackendServer.start(0);
        System.setProperty("doufu.api.host", server.url());
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            // The first match is used; if there is no launcher activity, get(0) throws here.
            String launcher = launchers.get(0).activityInfo.name;
            System.out.println("== backend stand-in at " + server.url());
            System.out.println("== launcher (from the manifest): " + launcher);
            // setup runs create, start and resume, so the first screen and any dialog it opens
            // exist before printing.
            Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
            printScreen(activity);
            if (Boolean.getBoolean("start.agree")) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                System.out.println("== tapping \"" + ((TextView) dialog.findViewById(R.id.tvBtnSure)).getText() + "\"");
                dialog.findViewById(R.id.tvBtnSure).performClick();
                // Posted main-thread work is run so that the click's startActivity is recorded
                // before it is read.
                ShadowLooper.idleMainLooper();
                // getNextStartedActivity removes the intent it returns, and it returns null if the
                // click started nothing.
                Intent next = shadowOf(activity).getNextStartedActivity();
                System.out.println("== next screen: " + next.getComponent().getClassName());
                Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                printScreen(home);
            }
        } finally {
            server.stop();
        }
    }

    private static void printScreen(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can still return a dialog that has been dismissed, so isShowing decides
        // between its decor view and the activity's.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + (dialog != null && dialog.isShowing() ? " shows a dialog:" : " shows:"));
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed, so blank labels add no empty lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
