/*
 * Decides whether and how to offer an app update, from the server check through to the system
 * package installer. getUpdateInfoByServer sends the installed version details from getApkInfo. On
 * a positive answer, a user-started check acts at once, while an automatic check goes through
 * dealUpdateInfoByServer; isWifiConnect starts automatic checks only on Wi-Fi. checkInstall
 * compares the APK stored at doufu/doufu.apk under external storage with the server version and
 * the installed version, and chooses between downloading, installing that file, or doing nothing.
 * Automatic prompts for one version are rate-limited by a count, a yyyyMMdd date and a version
 * code kept through SharedPreferenceUtil, and installApp hands the chosen file to the installer.
 */
package com.brabedex.doufu.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.appupdate.ApkInfo;
import com.brabedex.doufu.bean.appupdate.UpdateInfo;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.dialog.DialogUpdateApk;
import com.brabedex.doufu.ui.dialog.DoubleBtnTiptDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observer;

/**
 * 应用升级
 */

public class UpdateUtil {
    /**
     * Together these keys hold the prompt state: checkIsShowDialog reads and writes the version,
     * isPromptByUser and getDayCount read the count and date, and initPromptInfo and
     * updatePromptTime write them.
     */
    private static final String UPDATEPROMPVERSIONCODE = "update_prompt_version_code";//保存上次提醒对应的新版本号
    private static final String UPDATEPROMPTCOUNT = "update_prompt_count";//保存提示更新的次数 用于判断提示频度
    private static final String UPDATEPROMPTTIME = "update_prompt_time";//保存更新提示时的日期

    /**
     * 用户手动检查更新
     */
    public static void userCheckUpdate(Context mContext) {
        //向服务器询问更新
        getUpdateInfoByServer(mContext, true);
    }

    /**
     * 获取app信息
     */
    public static ApkInfo getApkInfo(Context mContext) {
        // Any failure, including the package lookup or the account service, is printed and becomes
        // a null return, so the result is either a fully filled ApkInfo or null.
        try {
            ApkInfo mApkInfo = new ApkInfo();
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            mApkInfo.setApk_version_code(info.versionCode);
            mApkInfo.setApk_version_name(info.versionName);
            mApkInfo.setSdk_version(Build.VERSION.SDK_INT);
            mApkInfo.setBuild_mode(Build.MODEL);
            mApkInfo.setUser_id(AccountService.getInstance().getUserUid());
            return mApkInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否是wifi连接，是则检查更新
     */
    public static void isWifiConnect(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only a connected Wi-Fi network triggers the check, and it passes isUserCheck false so
        // that update_type and the prompt-frequency rules apply; otherwise nothing happens.
        if (info.isConnected()) {
            getUpdateInfoByServer(mContext, false);
        }
    }

    /**
     * 从服务器获取更新信息
     */
    public static void getUpdateInfoByServer(final Context mContext, final boolean isUserCheck) {
        ApiClient mApiClient = new ApiClient();
        mApiClient.init(mContext);
        ApkInfo mApkInfo = getApkInfo(mContext);
        // The version name and code, user id, device model and SDK level from getApkInfo go into
        // the request, and the answer reaches the observer below through
        // RxJavaHelper.observeOnMainThread.
        mApiClient.getService().getUpdateInfo(mApkInfo.getApk_version_name(),
                mApkInfo.getApk_version_code(), mApkInfo.getUser_id(),
                mApkInfo.getBuild_mode(), mApkInfo.getSdk_version()).compose(RxJavaHelper.observeOnMainThread()).subscribe(new Observer<UpdateInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request only shows the network-error toast; any exception thrown while
                // showing it is swallowed, so onError itself never throws.
                try {
                    DoufuUtils.netWorkErrorToast(mContext);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onNext(UpdateInfo mUpdateInfo) {
                //代表需要更新
                if (mUpdateInfo.getData().isUpdate_is_need()) {
                    // A user-started check ignores update_type and the prompt limits and acts on
                    // checkInstall at once; NEWEST here means the stored APK is at least the
                    // server version but not newer than the installed app, so the user is told the
                    // app is up to date.
                    if (isUserCheck) {
                        CheckResult mCheckResult = checkInstall(mContext, mUpdateInfo.getData().getUpdate_info());
                        if (mCheckResult == CheckResult.INSTALL_FROM_WEB) {
                            showDialogUpdate(mContext, mUpdateInfo.getData().getUpdate_info());
                        } else if (mCheckResult == CheckResult.INSTALL_FROM_LOCAL) {
                            File file = new File(Environment.getExternalStorageDirectory() + "/doufu/doufu.apk");
                            installApp(mContext, file);
                        } else {
                            Toast.makeText(mContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Automatic checks go through dealUpdateInfoByServer, which applies
                        // update_type and the prompt-frequency rules.
                        dealUpdateInfoByServer(mContext, mUpdateInfo.getData().getUpdate_info());
                    }
                } else {
                    // When no update is needed, only a user-started check gives feedback;
                    // automatic checks stay silent.
                    if (isUserCheck) {
                        Toast.makeText(mContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 检查安装包位置
     */
    public static CheckResult checkInstall(Context mContext, UpdateInfo.DataBean.UpdateInfoBean mUpdateInfoBean) {
        // Returns INSTALL_FROM_WEB when the stored APK is absent, unreadable, signed differently
        // or older than the server version; returns INSTALL_FROM_LOCAL when it is current and
        // newer than the installed app; otherwise returns NEWEST. Example with installed version
        // 10: archive 12 and server 12 gives INSTALL_FROM_LOCAL, archive 12 and server 13 gives
        // INSTALL_FROM_WEB, and archive 10 and server 10 gives NEWEST.
        File file = new File(Environment.getExternalStorageDirectory() + "/doufu/doufu.apk");
        if (file.exists()) {
            // GET_SIGNATURES fills info.signatures, which isSameSigner compares with the installed
            // app's signatures.
            PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            //安装包无法解析或与本应用包名、签名不一致时重新下载
            if (info == null || !isSameSigner(mContext, info)) {
                return CheckResult.INSTALL_FROM_WEB;
            }
            //服务器版本高于已下载安装包的版本时重新下载
            if (Integer.parseInt(mUpdateInfoBean.getUpdate_version_code()) > info.versionCode) {
                // Reached when update_version_code, parsed from a string, is above the archive's
                // versionCode, meaning the stored file is outdated; non-numeric text throws
                // NumberFormatException out of this method.
                return CheckResult.INSTALL_FROM_WEB;
            } else if (info.versionCode > PackageUtils.getVersionCode(mContext)) {
                // The archive must be strictly newer than the installed version from
                // PackageUtils.getVersionCode, so an equal version falls through to NEWEST.
                return CheckResult.INSTALL_FROM_LOCAL;
            }
            return CheckResult.NEWEST;
        } else {
            return CheckResult.INSTALL_FROM_WEB;
        }
    }

    /**
     * Outcome of checkInstall: download through DialogUpdateApk, install the stored APK, or do
     * nothing.
     */
    enum CheckResult {INSTALL_FROM_WEB, INSTALL_FROM_LOCAL, NEWEST}

    /**
     * 安装包的包名和签名是否与本应用一致
     */
    private static boolean isSameSigner(Context mContext, PackageInfo archiveInfo) {
        try {
            // A null archive or a different package name fails before any signatures are read, so
            // an APK of another app at the same path is never reported as installable.
            if (archiveInfo == null || !mContext.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo self = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] own = self.signatures;
            Signature[] other = archiveInfo.signatures;
            // Missing or empty signature arrays on either side count as a mismatch rather than as
            // two equal empty sets.
            if (own == null || other == null || own.length == 0 || other.length == 0) {
                return false;
            }
            // The comparison is by set, so order and duplicates do not matter, but every signature
            // on one side must also appear on the other.
            return new HashSet<>(Arrays.asList(own)).equals(new HashSet<>(Arrays.asList(other)));
        } catch (Exception e) {
            // Any lookup failure, such as the package not being found, gives false.
            return false;
        }
    }

    /**
     * 判断是否需要更新,是否需要提示
     */
    public static void dealUpdateInfoByServer(Context mContext, UpdateInfo.DataBean.UpdateInfoBean mUpdateInfoBean) {
        // For update_type "0" a prompt appears only when checkIsShowDialog allows it; for "1" it
        // appears on every automatic check; any other value does nothing, and NEWEST shows nothing
        // in either branch. Because checkIsShowDialog records the prompt before the check result
        // is looked at, a NEWEST result with type "0" still advances the prompt count.
        CheckResult mCheckResult = checkInstall(mContext, mUpdateInfoBean);
        if (mUpdateInfoBean.getUpdate_type().equals("0") && checkIsShowDialog(mContext, mUpdateInfoBean)) {
            if (mCheckResult == CheckResult.INSTALL_FROM_WEB) {
                showDialogUpdate(mContext, mUpdateInfoBean);
            } else if (mCheckResult == CheckResult.INSTALL_FROM_LOCAL) {
                showDialogInstall(mContext);
            }
        } else if (mUpdateInfoBean.getUpdate_type().equals("1")) {
            //直接更新
            if (mCheckResult == CheckResult.INSTALL_FROM_WEB) {
                showDialogUpdate(mContext, mUpdateInfoBean);
            } else if (mCheckResult == CheckResult.INSTALL_FROM_LOCAL) {
                showDialogInstall(mContext);
            }
        }
    }

    private static void showDialogInstall(Context mContext) {
        DoubleBtnTiptDialog mDialog = new DoubleBtnTiptDialog(mContext, R.style.updateDialog, "有新的版本可以更新，赶紧试试吧~",
                "当前更新无需下载任何内容", "立即更新", new DoubleBtnTiptDialog.CallBack() {
            @Override
            public void onBack() {
                // The archive is read again when the callback runs, so the signature test covers
                // the file as it is at that moment, not as it was during checkInstall.
                File file = new File(Environment.getExternalStorageDirectory() + "/doufu/doufu.apk");
                PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
                if (isSameSigner(mContext, info)) {
                    UpdateUtil.installApp(mContext, file);
                }
            }
        });
        mDialog.show();
    }

    /**
     * 判断是否提示弹窗
     */
    public static boolean checkIsShowDialog(Context mContext, UpdateInfo.DataBean.UpdateInfoBean mUpdateInfoBean) {
        // With nothing stored, the default is the installed version code, so any server version
        // other than that counts as a new one.
        int UpdatePromVersionCode = SharedPreferenceUtil.getInt(mContext, UPDATEPROMPVERSIONCODE, getApkInfo(mContext).getApk_version_code());
        boolean isShow;
        // Example: if 12 is stored and the server reports 12, isPromptByUser decides. If the
        // server reports 13, the count and date are reset, the prompt is shown, the count becomes
        // 1 and 13 is stored. Integer.valueOf throws on a non-numeric code.
        if (UpdatePromVersionCode == Integer.valueOf(mUpdateInfoBean.getUpdate_version_code())) {
            //如果与服务器返回的版本号相同,提示频度规则判断
            isShow = isPromptByUser(mContext);
        } else {
            //如果与服务器返回的版本号不同,重新计时
            initPromptInfo(mContext);
            isShow = true;
        }
        // Recording happens here, before any dialog is shown, so the count and date advance
        // whenever this method returns true.
        if (isShow) {
            //更新提醒次数和日期
            updatePromptTime(mContext);
            //更新提醒次新版本号
            SharedPreferenceUtil.putInt(mContext, UPDATEPROMPVERSIONCODE, Integer.valueOf(mUpdateInfoBean.getUpdate_version_code()));
        }
        return isShow;
    }

    /**
     * 显示弹窗
     */
    public static void showDialogUpdate(Context mContext, UpdateInfo.DataBean.UpdateInfoBean mUpdateInfoBean) {
        //弹出版本更新提示
        DialogUpdateApk mDialogUpdateApk = new DialogUpdateApk(mContext, mUpdateInfoBean.getUpdate_log_info(),
                mUpdateInfoBean.getUpdate_apk_url(), mUpdateInfoBean.getUpdate_type(), mUpdateInfoBean.getUpdate_version_code());
        // Not cancelable, so the back key and touches outside the dialog do not dismiss it.
        mDialogUpdateApk.setCancelable(false);
        mDialogUpdateApk.show();
    }

    /**
     * 提示频率算法
     */
    private static boolean isPromptByUser(Context mContext) {
        // The count is the number of prompts recorded since the last reset, and the wait between
        // prompts grows from 0 days to 1, then 3, then 7 days for every later prompt. Example:
        // after the second prompt the count is 2, so the third prompt needs a getDayCount of at
        // least 3.
        int promptcount = SharedPreferenceUtil.getInt(mContext, UPDATEPROMPTCOUNT, 0);
        boolean result = false;
        if (promptcount == 0) {
            //第一次都要提示
            result = true;
        } else if (promptcount == 1) {
            result = getDayCount(mContext) >= 1;
        } else if (promptcount == 2) {
            result = getDayCount(mContext) >= 3;
        } else {
            // A negative stored count fails this test, so the result stays false.
            if (promptcount > 0) {
                result = getDayCount(mContext) >= 7;
            }
        }
        return result;
    }

    /**
     * 重置提示次数和时间
     */
    public static void initPromptInfo(Context mContext) {
        // Sets today as the reference date so that getDayCount starts from zero.
        SharedPreferenceUtil.putInt(mContext, UPDATEPROMPTCOUNT, 0);
        SharedPreferenceUtil.putString(mContext, UPDATEPROMPTTIME, getCurrentString());
    }

    /**
     * 更新提示信息时间
     */
    public static void updatePromptTime(Context mContext) {
        // Increments the count and restarts the day gap from today; for a new version this runs
        // right after initPromptInfo, so the first prompt for that version leaves the count at 1.
        SharedPreferenceUtil.putInt(mContext, UPDATEPROMPTCOUNT, SharedPreferenceUtil.getInt(mContext, UPDATEPROMPTCOUNT, 0) + 1);
        SharedPreferenceUtil.putString(mContext, UPDATEPROMPTTIME, getCurrentString());
    }

    /**
     * 相差几天
     */
    public static int getDayCount(Context mContext) {
        // Without a stored date the default is today, which gives 0 days.
        String oldstr = SharedPreferenceUtil.getString(mContext, UPDATEPROMPTTIME, getCurrentString());
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyyMMdd");
        String newstr = getCurrentString();
        long day = 0;
        try {
            Date olddate = myFormatter.parse(oldstr);
            Date newdate = myFormatter.parse(newstr);
            long firsttime = olddate.getTime();
            long lasttime = newdate.getTime();
            long diff = lasttime - firsttime;
            // Both dates parse to midnight, so the difference is roughly whole days;
            // TimeUnit.DAYS.convert truncates, so 72 hours gives 3 and 71 hours gives 2.
            day = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // A parse failure is printed and 0 is returned, which blocks every prompt after the
            // first until the date is reset.
            e.printStackTrace();
        }
        return (int) day;
    }

    private static String getCurrentString() {
        Calendar mCalendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1; zero padding and Locale.US keep the text
        // in the yyyyMMdd form the parser expects, so month index 2 and day 5 end in 0305.
        String currentstr = String.format(Locale.US, "%04d%02d%02d", mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DAY_OF_MONTH));
        return currentstr;
    }


    /**
     * 安装的逻辑
     */

    public static void installApp(Context context, File mFile) {
        // A null file is ignored, and every other failure is caught and printed below.
        if (mFile != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uriForFile = FileProvider.getUriForFile(context, "com.brabedex.doufu.fileprovider", mFile);
//设置intent的data和Type属性。
                    intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                    // From Android O the installer also needs the user's permission to install
                    // unknown apps. Without it the user is sent to settings and this call returns
                    // without installing, so installApp has to be run again afterwards.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                        if (!haveInstallPermission) {
                            Toast.makeText(context,"请在设置界面设置本应用允许安装应用",Toast.LENGTH_SHORT).show();
                            startInstallPermissionSettingActivity(context);
                            return;
                        }
                    }
                } else {
                    // Before N, the plain file URI is accepted.
                    intent.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
//判断是否有Activity能够接收此Intent
                if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
//启动此Activity
                    context.startActivity(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启设置安装未知来源应用权限界面
     */
    private static void startInstallPermissionSettingActivity(Context context) {
        // Reached only on Android O and above, where this settings action exists;
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it.
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
