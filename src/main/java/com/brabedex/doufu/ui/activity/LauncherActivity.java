/*
 * Entry screen: while the stored flag "privacy_dialog" reads true, which is also its default when
 * unset, it shows PrivacyDialog. Agreeing initializes the application and opens MainHomeActivity,
 * declining just closes this screen, and once the flag reads false it goes straight to the main
 * screen.
 */
package com.brabedex.doufu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.ui.dialog.PrivacyDialog;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

/**
 * The app's start: asks once for privacy consent (PrivacyDialog records it), then opens the main screen.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean("privacy_dialog", this, true)) {
            startMainHome();
            return;
        }
        PrivacyDialog dialog = new PrivacyDialog(this, R.style.updateDialog);
        dialog.setOnClickListener(new PrivacyDialog.OnClickListener() {
            @Override
            public void onClickCancel() {
                finish();
            }

            @Override
            public void onClickSure() {
                // The application's init runs here only after consent and before MainHomeActivity
                // starts; the flag-false path does not call it from this screen.
                WeMediaApplication.getInstance().init();
                startMainHome();
            }
        });
        dialog.show();
    }

    private void startMainHome() {
        startActivity(new Intent(this, MainHomeActivity.class));
        // finish takes the launcher off the back stack, so Back from the main screen does not
        // return here.
        finish();
    }
}
