/*
 * Shows a web page in a WebView and lets the page's scripts call into the app. onCreate reads the
 * target URL and optional title and script URL from the launching intent, then configures the
 * WebView. It registers a bridge object under two script names, routes link clicks either into the
 * view or out to other apps, and drives a progress bar and the file chooser through a chrome
 * client. Bridge calls that change views post numbered messages to mHandler, so those changes run
 * on the thread that created the activity. Share settings written by the bridge are read when
 * share panels open, and share results go back to the page through javascript: URLs. File uploads
 * go from selectImage to the camera or gallery and back through onActivityResult, which hands the
 * result to whichever upload callback is pending and then clears it.
 */
package com.brabedex.doufu.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.ShareBeansInfo;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.event.EventBusChangeVipState;
import com.brabedex.doufu.event.EventBusCollectUnRead;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.activity.story.StoryDetailsActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.view.ImageUtil;
import com.brabedex.doufu.ui.view.SharePicPopupWindow;
import com.brabedex.doufu.ui.view.SharePicPopupWindow2;
import com.brabedex.doufu.ui.view.ShareTopPopupWindow;
import com.brabedex.doufu.ui.view.personalcenter.PersonalInviteWindow;
import com.brabedex.doufu.util.AppUtil2;
import com.brabedex.doufu.util.HttpRequestUtil;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.ShareUtil;
import com.brabedex.doufu.util.ShareUtils;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class BrowseActivity extends DiaobaoBaseActivity {

    /**
     * Static so that the static sendCallbackTojs can reach a page. onCreate and onResume both
     * point it at this instance's ownWebView, so it tracks the most recently created or resumed
     * instance.
     */
    static WebView webView;
    /**
     * Per-instance reference, used wherever this activity's own page must be reached whatever the
     * static field currently holds.
     */
    private WebView ownWebView;
    TextView title;
    View progressBar;

    /**
     * Read in onResume: once result and a non-empty totalMsg are both set, one of the three
     * function names is called in the page with totalMsg as its argument.
     */
    String totalMsg, result, success, fail, cancel;
    private LinearLayout mWaitProgressBarLayout;

    private final int UPLOAD_FILE_RESULT = 100;

    /**
     * imagePaths is the file the camera is asked to write. cameraUri is its content URI, and
     * afterOpenCamera nulls it when no file appeared.
     */
    String imagePaths;
    Uri cameraUri;

    private String url = "";

    private View topLayout;

    /**
     * Records whether the page has already been loaded while logged in. onResume uses it to reload
     * the page only once after a login that happened while this activity was in the background.
     */
    private boolean initLogin = false;

    /**
     * Message codes for mHandler. Codes 1 to 3 are sent as bare literals by the bridge.
     */
    private final int REMOVE_TOP_FLAG = 4;
    private final int SHOW_TOP_FLAG = 5;
    private final int CLOSE_WEBVIEW = 6;
    private final int THIRD_PARTY_SHARE = 7;

    private ImageView share;

    private String mTitle;

    /**
     * Share settings written by bridge methods, which run off the main thread, and read by
     * mHandler and shareOnlick when a panel opens.
     */
    private String imgUrl;
    private String shareTitle;
    private String shareDes;
    private String shareUrl;
    /**
     * Pending upload callbacks: mUploadMessage for the single-URI openFileChooser path and
     * mFilePathCallback for onShowFileChooser. Each must get a value, possibly null, and then be
     * cleared so the page's file input is released.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Pixel width that counts as 100% in displayWebViewProgressBar.
     */
    private int screenWidth = 0;
    /**
     * Script URL injected by insertJs after each page finishes loading. When the intent has no
     * JS_URL extra, nothing is injected.
     */
    private String jsURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addShadeBg();
        setContentView(R.layout.activity_answer_star);
        topLayout = findViewById(R.id.activity_browse_top_layout);
        mWaitProgressBarLayout = (LinearLayout) findViewById(R.id.answer_wait_progressbar_layout);
        mWaitProgressBarLayout.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.activity_answer_start_wb);
        ownWebView = webView;
        title = (TextView) findViewById(R.id.activity_answer_start_title);
        share = (ImageView) findViewById(R.id.activity_answer_start_share);
        // The URL comes from the "URL" extra and is then rewritten by Constant.changeUrlHost
        // before any other check sees it.
        url = getIntent().getStringExtra("URL");
        url = Constant.changeUrlHost(url);
        boolean isTesturl = DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean("WEB_TEST_KEY", this, false);
        if (isTesturl) {
            url = url.replace("https", "http");
        }
        if (isPrivacyPolicyUrl(url)){ //是否是隐私协议页面
            findViewById(R.id.privacy_policy_hint).setVisibility(View.VISIBLE);
        }
        mTitle = getIntent().getStringExtra("title");
        jsURL = getIntent().getStringExtra("JS_URL");
        title.setText(mTitle);
        // Two separate bridge instances, both bound to this activity, so page scripts can use
        // either object name.
        webView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        webView.addJavascriptInterface(new JavascriptInterface(this), "native");
        screenWidth = ScreenUtil2.getScreenWidthPixel(this);
        progressBar = findViewById(R.id.webview_progress_bar);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes of application cache.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Resources are always fetched from the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting only exists from API 21, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.contains("weixin") && (!url.startsWith("http") || TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(BrowseActivity.this.url).getHost()))) {
                    if (url.startsWith("http")) {
                        webView.loadUrl(url);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // When no app can handle the link, the exception is swallowed and the click
                    // does nothing.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
                // Returning true means the WebView never navigates on its own. Every link that
                // stays in this view is loaded explicitly through loadUrl above.
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                TTLog.d("tag", "the progress bar is ========== finish");
                progressBar.setVisibility(View.GONE);//loading隐藏

                if (mWaitProgressBarLayout != null && mWaitProgressBarLayout.getVisibility() == View.VISIBLE) {
                    mWaitProgressBarLayout.setVisibility(View.GONE);
                }


                // Runs after every finished page, including in-view navigations, so the script is
                // injected again on each page.
                if (!TextUtils.isEmpty(jsURL)) {
                    insertJs(jsURL);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any load that reports a certificate error is aborted, so such a page never
                // displays.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new MyWebChromeClient());
        // HttpRequestUtil.getCookie runs before loadUrl here and again before the reload in
        // onResume.
        HttpRequestUtil.getCookie(this, url);
        webView.loadUrl(url);


        if (AccountService.getInstance().isLogin()) {
            initLogin = true;
        }
        // Downloads are not fetched in-app. The URL is handed to startDownLoad, which opens it
        // with ACTION_VIEW.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                startDownLoad(url);
            }
        });


    }


    /**
     * Builds a javascript: URL that creates a script element with the given src and appends it to
     * document.head. The URL is placed unescaped inside single quotes.
     */
    private void insertJs(String url) {
        webView.loadUrl("javascript:var script=document.createElement('script');script.src='" + url + "';document.head.appendChild(script);");
    }

    private void startDownLoad(String url) {
        Uri uri = Uri.parse(url); //指定网址
        Intent intent = new Intent(Intent.ACTION_VIEW, uri); //定义Intent为ACTION_VIEW动作
        BrowseActivity.this.startActivity(intent); //启动Activity
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Calls the page's global onRestart() function, and onStop below calls onStop(), so the
        // page sees these lifecycle steps.
        ownWebView.loadUrl("javascript:onRestart()");
    }


    @Override
    protected void onStop() {
        super.onStop();
        ownWebView.loadUrl("javascript:onStop()");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        switch (requestCode) {
            // Request code 1 matches the camera permission request in SelectPicDialogListener. On
            // denial, both pending upload callbacks get null so the page is not left waiting.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCarcme();
                } else {
                    Toast.makeText(this, "You denied the permission", Toast.LENGTH_SHORT).show();
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                    if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(null);
                        mFilePathCallback = null;
                    }
                }
                break;
            }
            default: {
                break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared static field back at this instance, since another instance may have
        // replaced it.
        webView = ownWebView;
        // Reloads the page once, with the cookie step first, when the user logged in after this
        // page first loaded.
        if (AccountService.getInstance().isLogin() && !initLogin) {
            HttpRequestUtil.getCookie(this, url);
            webView.loadUrl(url);
            initLogin = true;
        }
        // 分享回调
        if (SharePicPopupWindow.qq_share_type == 107) {

            if (webView != null && shareCallBack != null) {
                webView.loadUrl("javascript:" + shareCallBack + "({'channel':'QQ'})");
            }
            SharePicPopupWindow.qq_share_type = 0;
        } else if (SharePicPopupWindow.qq_share_type == 108) {

            if (webView != null && shareCallBack != null) {
                webView.loadUrl("javascript:" + shareCallBack + "({'channel':'QZone'})");
            }
            SharePicPopupWindow.qq_share_type = 0;
        }


        if (result != null && totalMsg != null && !totalMsg.equals("")) {
            TTLog.i("TAG", "totalMsg:" + totalMsg);
            // Any result other than "success" or "cancel" is reported through the fail function.
            if (result.equals("success")) {
                callBack(success);
            } else if (result.equals("cancel")) {
                callBack(cancel);
            } else {
                callBack(fail);
            }
        }


    }


    /**
     * Also reached from the CLOSE_WEBVIEW message, which passes a null view.
     */
    public void backOnclick(View view) {
        finish();
    }

    private class MyWebChromeClient extends WebChromeClient {

        public MyWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            TTLog.d("tag", "the progress bar is ==========" + newProgress);
            // Every progress update resizes the bar. onPageFinished is what hides it.
            displayWebViewProgressBar(newProgress);

        }

        public void downloadApp(org.json.JSONObject object) {
            TTLog.i("TAG", "downloadApp");
            AppUtil2.downLoadApp(BrowseActivity.this, AppUtil2.getExtreFromJsonObj(object));
        }


        /**
         * If a single-URI upload is already pending, the new request is ignored and the earlier
         * callback stays pending. acceptType is not used, because selectImage always offers camera
         * or gallery.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
            TTLog.d("tag", "click the android 2.0==================");
            if (mUploadMessage != null) {
                return;
            }
            mUploadMessage = uploadMsg;
            selectImage();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        // android 4.0
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            TTLog.d("tag", "click the android 4.0==================");
            openFileChooser(uploadMsg, acceptType);
        }

        // android 5.0
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            TTLog.d("tag", "click the android 5.0==================");
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            selectImage();
            return true;
        }
    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity. Codes:
     * 1 sets the title, 2 opens a share panel by type, 3 hides the share button, 4 and 5 hide and
     * show the top bar, 6 finishes, and 7 runs a third-party share from JSON.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    if (msg.obj != null) {
                        title.setText(msg.obj.toString());
                    }
                    break;

                case 2:
                    if (msg.obj != null) {

                        // The type is compared as a string. richShare sends the Integer 2, whose
                        // toString is "2", so it takes the second branch.
                        if ("1".equals(msg.obj.toString())) {
                            SharePicPopupWindow customShareboardView = new SharePicPopupWindow(BrowseActivity.this);
                            ShareBeansInfo infoOne = new ShareBeansInfo(2);
                            customShareboardView.setShareBeans(infoOne);
                            customShareboardView.showAtLocation(share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else if ("2".equals(msg.obj.toString())) {
                            if (shareUrl != null && shareUrl.length() > 10) {
                                SharePicPopupWindow2 customShareboardView2 = new SharePicPopupWindow2(BrowseActivity.this);
                                ShareBeansInfo infoTwo = new ShareBeansInfo(19);

                                infoTwo.setShartText(shareTitle);
                                infoTwo.setTitle(shareTitle);
                                infoTwo.setDescription(shareDes);
                                infoTwo.setShareUrl(shareUrl);

                                infoTwo.setImagUrl(imgUrl);

                                customShareboardView2.setShareBeans(infoTwo);
                                customShareboardView2.showAtLocation(share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else {
                                SharePicPopupWindow customShareboardView = new SharePicPopupWindow(BrowseActivity.this);
                                ShareBeansInfo infoTwo = new ShareBeansInfo(19);

                                infoTwo.setShartText(shareTitle);
                                infoTwo.setTitle(shareTitle);
                                infoTwo.setDescription(shareDes);
                                infoTwo.setShareUrl(shareUrl);

                                infoTwo.setImagUrl(imgUrl);

                                customShareboardView.setShareBeans(infoTwo);
                                customShareboardView.showAtLocation(share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }

                        } else if ("3".equals(msg.obj.toString())) {
                            share.setVisibility(View.VISIBLE);

                        }
                    }
                    break;


                case 3:
                    share.setVisibility(View.GONE);
                    break;

                case REMOVE_TOP_FLAG:
                    topLayout.setVisibility(View.GONE);
                    break;
                case SHOW_TOP_FLAG:
                    topLayout.setVisibility(View.VISIBLE);
                    break;
                case CLOSE_WEBVIEW:
                    backOnclick(null);
                    break;
                case THIRD_PARTY_SHARE:
                    // The JSON string is passed unparsed to ShareUtils.thirdPartyShare.
                    if (msg.obj != null) {
                        String json = msg.obj.toString();
                        ShareUtils.thirdPartyShare(BrowseActivity.this, json, false);
                    }
                    break;

            }
        }
    };

    /**
     * Reached through the bridge's loadRewardVideoAd on the UI thread. It only calls the page's
     * showAdFail() function.
     */
    private void showVideoAd() {
        webView.loadUrl("javascript:showAdFail()");
    }


    /**
     * Joins the title with each non-empty message on its own line. For example, ("A", "", "C")
     * gives "A\nC".
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if ((msg1 != null) && (msg1.length() != 0)) {
            str = str + "\n" + msg1;
        }
        if ((msg2 != null) && (msg2.length() != 0)) {
            str = str + "\n" + msg2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }


    /**
     * Opens a drop-down share panel anchored under the tapped view, built from the current
     * shareDes and shareUrl with share type 30.
     */
    public void shareOnlick(View view) {
        TTLog.s(shareDes + "===shareDes===shareUrl===" + shareUrl);
        ShareTopPopupWindow info = new ShareTopPopupWindow(this);
        ShareBeansInfo infoTwo = new ShareBeansInfo(shareDes, shareUrl, 30);
        info.setShareBeans(infoTwo);
        info.showAsDropDown(view,0,0);
    }



    /**
     * Sends the channel to the page function named in shareCallBack. It does nothing for an empty
     * channel or when no WebView or callback name is set. The channel is inserted into a
     * single-quoted object literal.
     */
    public static void sendCallbackTojs(String channel) {


        if (!channel.equals("")) {
            if (webView != null && shareCallBack != null) {
                webView.loadUrl("javascript:" + shareCallBack + "({'channel':'" + channel + "'})");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 分享之后回调
        String channel = "";

        // Share results are recognised by resultCode alone, whatever the requestCode: 999 and 666
        // map to the two channel strings below.
        switch (resultCode) {
            case 999:
                channel = "tecent_weibo";
                break;
            case 666:
                channel = "sina_weibo";
                break;
            default:
                break;
        }

        if (!channel.equals("")) {
            webView.loadUrl("javascript:" + shareCallBack + "({'channel':'" + channel + "'})");
        }


        // From API 21 the multi-URI callback is used, and before that the single-URI one. Both
        // branches clear their callback after delivering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri[] results = null;
            if (requestCode == REQ_CAMERA) {

                // Must run before reading cameraUri, because it nulls the URI when the camera
                // wrote no file, and the page then receives null.
                afterOpenCamera();
                if (cameraUri != null) {
                    String dataString = cameraUri.toString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            } else if (requestCode == REQ_CHOOSE) {

                // An unrecognised request code leaves results null, so a pending callback is still
                // completed, with null.
                if (data == null) {
                    results = null;
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(results);
            }
            mFilePathCallback = null;
        } else {
            // On this path nothing is done when no single-URI upload is pending.
            if (mUploadMessage == null) {
                return;
            }
            Uri result = null;
            if (requestCode == REQ_CAMERA) {

                afterOpenCamera();
                if (cameraUri != null) {
                    result = cameraUri;
                }
            } else if (requestCode == REQ_CHOOSE) {

                result = afterChosePic(data);
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }

    }

    /**
     * Posts to mHandler so loadUrl runs on the handler's thread. totalMsg is read when the
     * runnable runs, not when it is posted, and is placed inside single quotes.
     */
    private void callBack(final String function) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + function + "('" + totalMsg + "')");
            }
        });
    }

    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Static, so a callback name set by richShare in one instance is still seen by onResume,
     * onActivityResult and sendCallbackTojs after other instances start.
     */
    private static String shareCallBack;


    private static String doufu_payResult;


    /**
     * Request codes that onActivityResult uses to tell camera results from gallery results.
     */
    private static final int REQ_CAMERA = 2;
    private static final int REQ_CHOOSE = 3;

    /**
     * Set after each choice in the picture dialog to compress.jpg in the temp directory, and used
     * as the output of the camera compression.
     */
    String compressPath = "";

    /**
     * Without mounted external storage it shows a toast and returns before the dialog. Item 0
     * starts the camera and item 1 the gallery. Cancelling the dialog completes both upload
     * callbacks with null.
     */
    protected final void selectImage() {
        if (!checkSDcard()) return;
        String[] selectPicTypeStr = {"拍照", "相册"};
        SelectPicDialogListener selectPicTypeListener = new SelectPicDialogListener();

        new android.app.AlertDialog.Builder(this).setItems(selectPicTypeStr, selectPicTypeListener).show().setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                }
            }
        });
    }

    private final class SelectPicDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:     //拍照
                    // Without camera permission the request goes out with code 1, and
                    // onRequestPermissionsResult starts the camera on grant.
                    if (ContextCompat.checkSelfPermission(BrowseActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(BrowseActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        openCarcme();
                    }
                    break;
                case 1:     //相册
                    chosePic();
                    break;
                default:
                    break;
            }
            // This runs after the switch, so chosePic deletes whatever compressPath held from the
            // previous selection, not the path computed here.
            compressPath = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp";
            new File(compressPath).mkdirs();
            compressPath = compressPath + File.separator + "compress.jpg";
        }
    }

    public final boolean checkSDcard() {
        // Only the MEDIA_MOUNTED state counts as usable; read-only or absent storage fails.
        boolean flag = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (flag == false) {
            Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    private void openCarcme() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Each capture gets a new file named by the current time in milliseconds, so earlier
        // captures are not overwritten.
        imagePaths = Environment.getExternalStorageDirectory()
                .getPath() + "/fuiou_wmp/temp/" + System.currentTimeMillis() + ".jpg";
        File file = new File(imagePaths);
        // The authority must match the FileProvider declared for this package, or getUriForFile
        // throws.
        cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, REQ_CAMERA);
    }

    /**
     * If the file exists it is registered in the media store; otherwise cameraUri is nulled.
     * Compression is attempted in both cases, and any exception is swallowed so onActivityResult
     * still completes the callback.
     */
    private void afterOpenCamera() {
        try {
            File f = new File(imagePaths);
            if (f.exists()) {
                addImageGallery(f);
            } else {
                cameraUri = null;
            }
            ImageUtil.compressFile(f.getPath(), compressPath);
        } catch (Exception e) {
        }

    }

    /**
     * Inserts a media store row pointing at the file path with a JPEG MIME type.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Deletes the previous compressed file first, then opens a chooser for any image type.
     */
    private void chosePic() {
        ImageUtil.delFile(compressPath);
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(openAlbumIntent, "选择图片"), REQ_CHOOSE);
    }

    /**
     * Returns the picked content URI, or null when the picker returned no intent.
     */
    private Uri afterChosePic(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            return uri;
        } else {
            return null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history. It leaves the activity only when the page cannot
        // go back.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {

        // Only when the launch URL exactly equals one specific page URL is a VIP-state change
        // event posted, tagged tag_change_vipstate.
        if (!TextUtils.isEmpty(url) && "http://api.reader.example/index.php/journal/detail?id=405".equals(url)) {
            EventBusChangeVipState eventBusChangeVipState = new EventBusChangeVipState();
            eventBusChangeVipState.setTag("tag_change_vipstate");
            EventBus.getDefault().post(eventBusChangeVipState);
        }
        mHandler.sendEmptyMessage(CLOSE_WEBVIEW);
        super.onDestroy();
    }

    /**
     * Methods marked with the annotation are callable from page scripts and run on a WebView
     * background thread, not the main thread. That is why view changes go through mHandler or
     * runOnUiThread. context is the activity passed in onCreate.
     */
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void changeTitle(String msg) {

            TTLog.s("xxxx========" + msg);

            Message m = new Message();
            m.what = 1;
            m.obj = msg;
            mHandler.sendMessage(m);
        }

        @android.webkit.JavascriptInterface
        public void login() {
            EventBusCollectUnRead.clearUnRead();
            AccountService.getInstance().clearAccount();
            AccountService.getInstance().setAccountBack(true);
            AccountService.getInstance().jumpToLogin();
        }

        @android.webkit.JavascriptInterface
        public void unregister() {
            EventBusCollectUnRead.clearUnRead();
            AccountService.getInstance().clearAccount();
            AccountService.getInstance().setAccountBack(true);
            Toast.makeText(context, "账号已注销", Toast.LENGTH_LONG).show();
            Intent it = new Intent(context, MainHomeActivity.class);
            startActivity(it);
            finish();


        }


        /**
         * @param type 分享类型："1"、"2" 弹出分享面板，"3" 显示分享按钮
         * @param des
         * @param url
         */
        @android.webkit.JavascriptInterface
        public void share(String type, String des, String url) {
            shareDes = des;
            shareUrl = url;


            Message m = new Message();
            m.what = 2;
            m.obj = type;
            mHandler.sendMessage(m);

            TTLog.s("type==" + type);

            TTLog.s("des=="+ des);

            TTLog.s("url=="+ url);
        }

        /**
         * 分享，带分享title
         *
         * @param type
         * @param des
         * @param url
         */
        @android.webkit.JavascriptInterface
        public void shareGameTitle(String type, String des, String url, String title) {
            shareTitle = title;
            shareDes = des;
            shareUrl = url;



            Message m = new Message();
            m.what = 2;
            m.obj = type;
            mHandler.sendMessage(m);

            TTLog.s("type==" + type);

            TTLog.s("des=="+ des);

            TTLog.s("url=="+ url);

        }

        @android.webkit.JavascriptInterface
        public void richShare(String des, String url, String title, String imgUrl, String callBack) {
            shareTitle = title;
            shareDes = des;
            shareUrl = url;
            BrowseActivity.this.imgUrl = imgUrl;
            shareCallBack = callBack;

            Message m = new Message();
            m.what = 2;
            m.obj = 2;
            mHandler.sendMessage(m);

            TTLog.s("des=="+ des);

            TTLog.s("url=="+ url);

        }

        @android.webkit.JavascriptInterface
        public void notShareView() {
            mHandler.sendEmptyMessage(3);

        }

        @android.webkit.JavascriptInterface
        public boolean isGooglePlay() {
            return false;
        }

        @android.webkit.JavascriptInterface
        public void invite() {
            String appName = "豆花阅读";
            String content = "我正在 " + appName + " App 看小说，99%女生都在用的耽美言情BL同人小说阅读器，邀请你跟我一起看!!! http://reader.example";
            ShareUtil.Companion.shareText(context, appName, content);
            new PersonalInviteWindow(BrowseActivity.this, 0, null);
        }

        @android.webkit.JavascriptInterface
        public void removeTopView() {
            mHandler.sendEmptyMessage(REMOVE_TOP_FLAG);
        }

        @android.webkit.JavascriptInterface
        public void showTopView() {
            mHandler.sendEmptyMessage(SHOW_TOP_FLAG);
        }

        @android.webkit.JavascriptInterface
        public void closeWebview() {
            mHandler.sendEmptyMessage(CLOSE_WEBVIEW);
        }

        @android.webkit.JavascriptInterface
        public void jumpToDeliverComics() {
        }

        /**
         * 打开Weex页面
         *
         * @param webUrl
         */
        @android.webkit.JavascriptInterface
        public void openWeexPage(String webUrl) {
            SimpleWeexActivity.startActivity(BrowseActivity.this, webUrl);
        }

        /**
         * 打开Weex页面,并传递一些参数
         *
         * @param webUrl
         */
        @android.webkit.JavascriptInterface
        public void openWeexPage(String webUrl, String paramsJson) {

            // Parsed with fastjson, so malformed JSON throws before the page opens.
            JSONObject jsonObject = JSON.parseObject(paramsJson);

            SimpleWeexActivity.startActivity(BrowseActivity.this, jsonObject, webUrl);

        }

        @android.webkit.JavascriptInterface
        public void getUserIdFromNative() {
            String userId = AccountService.getInstance().getUserUid();
            final String method = "javascript:getUserId('" + userId + "')";
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ownWebView.loadUrl(method);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void loadRewardVideoAd() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showVideoAd();
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void googlePay(String item_id, int price) {
            googlePlayPay(item_id, price);
        }


        @android.webkit.JavascriptInterface
        public void downloadApp(String s) {
            AppUtil2.downLoadApp(BrowseActivity.this, AppUtil2.stringConvertToObject(s));
        }

        @android.webkit.JavascriptInterface
        public void openUrl(String url) {
            startDownLoad(url);
        }

        @android.webkit.JavascriptInterface
        public void goToSquare() { // webview 跳转广场
            Intent it = new Intent();
            it.setClass(BrowseActivity.this, SquareActivity.class);
            startActivity(it);

        }

        @android.webkit.JavascriptInterface
        public void jumpToHomePage(String indexRelated) {
            JSONObject jsta = JSON.parseObject(indexRelated);
            int num = jsta.getInteger("index");
            Intent intent = new Intent(BrowseActivity.this, MainHomeActivity.class);
            intent.putExtra("index", num);
            startActivity(intent);
        }

        @android.webkit.JavascriptInterface
        public void openApp(String packageName) {
            AppUtil2.openApp(BrowseActivity.this, packageName);
        }

        @android.webkit.JavascriptInterface
        public boolean isAppInstalled(String packageName) {
           return AppUtil2.isApplicationAvilible(BrowseActivity.this, packageName);
        }

        @android.webkit.JavascriptInterface
        public void thirdPartyShare(String shareInfo) {

            Message m = new Message();
            // The literal 7 equals THIRD_PARTY_SHARE, so mHandler passes the JSON to ShareUtils.
            m.what = 7;
            m.obj = shareInfo;
            mHandler.sendMessage(m);
        }

        @android.webkit.JavascriptInterface
        public void jumpToSingle(int journalId) {
            StoryDetailsActivity.Companion.startActivity(getThisActivity(), journalId);
        }

        @android.webkit.JavascriptInterface
        public void jumpToUser(String userId) {
            // Logged-out users and null ids go to login. A user's own id does nothing, and any
            // other id opens that user's personal center.
            if (!AccountService.getInstance().isLogin() || null == userId) {
                AccountService.getInstance().jumpToLogin();
                return;
            }
            if (!AccountService.getInstance().isUserSelf(userId)) {
                PersonalInfoService.enterOthersPersonalCenter(BrowseActivity.this, userId);
            }
        }

        @android.webkit.JavascriptInterface
        public void toast(String msg) {
            UIUtil.toastMessage(BrowseActivity.this, msg);
        }

        @android.webkit.JavascriptInterface
        public void jumpToArticleDes(String id, int type) {
            // Types other than the three cases below are ignored. The discussion case passes the
            // type back as the string "42".
            switch (type) {
                case 18: //文章
                    NovelDetailsActivity.Companion.startActivity(BrowseActivity.this, id);
                    break;
                case 45:// 漫画
                    SimpleWeexActivity.startActivity(context, "TFNovel/TFComicDetail.js?id=" + id, null);
                    break;
                case 42: // 讨论部分
                    Intent intent = new Intent(BrowseActivity.this, NewPersonalNoteDesActivity.class);
                    intent.putExtra("article_id", id);
                    intent.putExtra("object_type", String.valueOf(type));
                    startActivity(intent);
                    break;
            }
        }

        @android.webkit.JavascriptInterface
        public void doufuPay(String json) {
        }
    }

    /**
     * Shows the bar only while progress is strictly between 0 and 100. Its width is progress/100
     * of the screen width, so 45 on a 1080 px screen gives 486 px. The cast requires the bar's
     * parent to be a RelativeLayout.
     */
    private void displayWebViewProgressBar(int newProgress) {
        if (!progressBar.isShown() && newProgress > 0 && newProgress < 100) {
            progressBar.setVisibility(View.VISIBLE);
        }
        double ds = (double) newProgress / 100;
        double width = ds * screenWidth;
        RelativeLayout.LayoutParams mLeftLayout = ((RelativeLayout.LayoutParams) progressBar.getLayoutParams());
        mLeftLayout.width = (int) width;
        progressBar.setLayoutParams(mLeftLayout);
    }

    /**
     * Sets only the URL extra, so the title starts empty and no script is injected.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, BrowseActivity.class);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    public void googlePlayPay(String item_id, int price) {
    }

    private boolean isPrivacyPolicyUrl(String url) { //是否是隐私协议页面
      // Substring tests only: any URL containing both "journal/detail" and "id=793" anywhere
      // matches.
      if (!TextUtils.isEmpty(url) && url.contains("journal/detail")
        && url.contains("id=793")) {
            return true;
        }
        return false;
    }
}
