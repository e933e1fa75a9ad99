/*
 * Drives the settings screen's update check end to end under Robolectric. Clicking the
 * check-update row must open an update dialog; confirming it starts the download service, which
 * the test runs by hand and which must end by starting an install activity for the saved APK. The
 * installed version code is then raised to the store's value, and the same click must show a toast
 * instead. Last, a download aimed at a closed local port must post and then drop its notification,
 * and a later progress event on the RxBus must not post it again.
 */
package com.brabedex.doufu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.widget.TextView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.net.retrofit.RxBus;
import com.brabedex.doufu.net.retrofit.file.DownLoadApkService;
import com.brabedex.doufu.net.retrofit.file.FileResponseBody;
import com.brabedex.doufu.ui.activity.MoreSetActivity;
import com.brabedex.doufu.ui.dialog.DialogUpdateApk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

/** Settings' "check update" against the version the store holds. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUtilTest {

    /**
     * Shared by the installer's intent filter and the install-intent assertion, so both use the
     * same type.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * JUnit only applies a rule held in a public field.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aNewerVersionIsDownloadedAndInstalledAndTheSameVersionIsTheNewest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device: a package installer, and this app allowed to ask for installs
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        // The package installer activity and a filter for content-scheme APK views are registered
        // so that an install intent can resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("content");
        filter.addDataType(APK_TYPE);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);

        // setup() runs create, start and resume, so the views exist before the click.
        MoreSetActivity settings = Robolectric.buildActivity(MoreSetActivity.class).setup().get();
        settings.findViewById(R.id.rl_check_update).performClick();
        // The check does not finish synchronously, so the test waits for the dialog instead of
        // reading it at once.
        assertTrue(Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogUpdateApk));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 102000 in the title is the same version code that is later written into the app's
        // package info.
        assertEquals("发现新版本（102000）", ((TextView) dialog.findViewById(R.id.dialog_tip_layout_title)).getText().toString());
        dialog.findViewById(R.id.dialog_tip_layout_sure).performClick();

        // Confirming only records the service start; Robolectric does not run the service, so it
        // is built and started with this same intent below.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadApkService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(DownLoadApkService.class, download).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda hand back the captured intent, because a local
        // captured by a lambda must be effectively final.
        assertTrue(Backend.waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(APK_TYPE, install[0].getType());
        assertEquals("content://com.brabedex.doufu.fileprovider/doufu/doufu.apk", install[0].getData().toString());
        File apk = new File(Environment.getExternalStorageDirectory(), "doufu/doufu.apk");
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("doufu 10.20.0"));

        // this app at the store's version
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 102000;
        settings.findViewById(R.id.rl_check_update).performClick();
        assertTrue(Backend.waitUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast())));

        // a download that can't connect takes its progress away, and another download's progress doesn't bring it back
        int closedPort;
        // Binding port 0 picks a free port, and try-with-resources closes it, so nothing is
        // listening there afterwards.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        Intent failing = new Intent(app, DownLoadApkService.class)
                .putExtra(DownLoadApkService.INTENT_KEY_APK_DOWNLOAD_URL, "http://127.0.0.1:" + closedPort + "/doufu.apk");
        Robolectric.buildService(DownLoadApkService.class, failing).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The notification is already posted when startCommand returns, before the connection
        // fails.
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(Backend.waitUntil(() -> shadowOf(notifications).size() == 0));
        RxBus.getDefault().post(new FileResponseBody.LoadingEvent(100, 50));
        // Running the queued main-looper work gives any handler of the event its chance before the
        // count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notifications).size());
    }
}
