/*
 * Shows the version and the update log in the shared tip layout. The update button starts
 * DownLoadApkService with the apk URL. When updateType is "1", the later button is hidden, and
 * after the update button is pressed the dialog stays open with that button disabled. Every other
 * click, and the update button for a non-forced update, dismisses it.
 */
package com.brabedex.doufu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.net.retrofit.file.DownLoadApkService;

/**
 * 新版本提示：显示更新说明，“立即更新”在后台下载安装包（DownLoadApkService）；
 * 强制更新（updateType 为 "1"）时没有“以后再说”
 */
public class DialogUpdateApk extends Dialog implements View.OnClickListener {

    private final String updateLog;
    private final String apkUrl;
    private final String updateType;
    private final String versionCode;

    public DialogUpdateApk(Context context, String updateLog, String apkUrl, String updateType, String versionCode) {
        super(context, R.style.updateDialog);
        this.updateLog = updateLog;
        this.apkUrl = apkUrl;
        this.updateType = updateType;
        this.versionCode = versionCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip_layout);
        TextView titleView = (TextView) findViewById(R.id.dialog_tip_layout_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("发现新版本（" + versionCode + "）");
        ((TextView) findViewById(R.id.dialog_tip_layout_tip)).setText(updateLog);
        TextView sureView = (TextView) findViewById(R.id.dialog_tip_layout_sure);
        sureView.setText("立即更新");
        sureView.setOnClickListener(this);
        TextView cancelView = (TextView) findViewById(R.id.dialog_tip_layout_cancel);
        cancelView.setText("以后再说");
        cancelView.setOnClickListener(this);
        // "1".equals is safe with null. Any other value, including null, counts as not forced and
        // keeps the later button.
        cancelView.setVisibility("1".equals(updateType) ? View.GONE : View.VISIBLE);
        // The close icon is always hidden, so in a forced update the only button is the update
        // one.
        findViewById(R.id.exit_dialog_btn).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_tip_layout_sure) {
            Intent intent = new Intent(getContext(), DownLoadApkService.class);
            intent.putExtra(DownLoadApkService.INTENT_KEY_APK_DOWNLOAD_URL, apkUrl);
            // The service is started before the forced check. For a non-forced update the dialog
            // is dismissed right after.
            getContext().startService(intent);
            if ("1".equals(updateType)) {
                // 强制更新：下载期间保持提示，不能继续使用旧版本
                v.setEnabled(false);
                ((TextView) v).setText("正在下载...");
                // Returns before dismiss, so the forced dialog stays on screen while the download
                // runs, and the disabled button cannot start a second download.
                return;
            }
        }
        dismiss();
    }
}
