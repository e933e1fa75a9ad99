/*
 * Hosts a web page, whose URL comes from the launching Intent, inside a WebView and connects the
 * page's JavaScript to native screens, sharing and file picking. The page calls methods on the
 * object registered as "imagelistner". Calls that change views post numbered messages to mHandler,
 * which applies them on the main thread. The share fields those calls store are read later when
 * the handler or the share button builds a popup. The static webView and shareCallBack let
 * onActivityResult, onResume and sendCallbackTojs report a share channel back to the page. File
 * inputs on the page go through MyWebChromeClient to a camera or gallery dialog, and the stored
 * callback is answered and cleared by onActivityResult, a cancelled dialog or a denied camera
 * permission.
 */
package com.brabedex.doufu.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.view.ImageUtil;
import com.brabedex.doufu.ui.view.SharePicPopupWindow;
import com.brabedex.doufu.ui.view.ShareTopPopupWindow;
import com.brabedex.doufu.ui.view.personalcenter.PersonalInviteWindow;
import com.brabedex.doufu.util.HttpRequestUtil;
import com.brabedex.doufu.util.TTLog;

import java.io.File;

public class EasyBrowseActivity extends DiaobaoBaseActivity {
    /**
     * Static so that the static sendCallbackTojs can reach the page; it holds the view of the most
     * recently created instance.
     */
    static WebView webView;
    TextView title;
    private ImageView share;
    private LinearLayout mWaitProgressBarLayout;
    private String mTitle;
    /**
     * Read from the Intent in onCreate and loaded again by onResume after a login.
     */
    private String url = "";

    /**
     * Content URI of the file the camera writes to; afterOpenCamera sets it to null when no file
     * was written, so onActivityResult then reports no file.
     */
    Uri cameraUri;
    /**
     * Becomes true once the page has been loaded while logged in; onResume uses it to reload the
     * page at most once after a login started by the page.
     */
    private boolean initLogin = false;
    /**
     * Absolute path of the photo that the pending camera intent should write.
     */
    String imagePaths;

    private static final int FILECHOOSER_RESULTCODE = 1;
    private final int UPLOAD_FILE_RESULT = 100;
    /**
     * Request codes passed to startActivityForResult and tested in onActivityResult; the camera
     * permission request uses the literal 1 instead.
     */
    private static final int REQ_CAMERA = 2;
    private static final int REQ_CHOOSE = 3;
    /**
     * These equal the handler's cases 4, 5 and 6. The handler switches on literal numbers, so
     * changing a value here needs the matching case changed too.
     */
    private final int REMOVE_TOP_FLAG = 4;
    private final int SHOW_TOP_FLAG = 5;
    private final int CLOSE_WEBVIEW = 6;

    /**
     * Created without a Looper, so it runs on the thread that builds the activity, the main
     * thread. Bridge methods run off the main thread and post here instead of touching views
     * directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sets the title text sent by changeTitle; a null text is ignored.
                case 1:
                    if (msg.obj != null) {
                        title.setText(msg.obj.toString());
                    }
                    break;
                // msg.obj is the share type string. "1" opens a popup with ShareBeansInfo(2) and
                // no page data, "2" fills the popup from the fields set by the bridge, "3" only
                // reveals the share button, and any other value does nothing.
                case 2:
                    if (msg.obj != null) {
                        if ("1".equals(msg.obj.toString())) {


                            SharePicPopupWindow pop = new SharePicPopupWindow(EasyBrowseActivity.this);

                            ShareBeansInfo shareBeansInfo = new ShareBeansInfo(2);


                            pop.setShareBeans(shareBeansInfo);
                            pop.showAtLocation(share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else if ("2".equals(msg.obj.toString())) {
                            SharePicPopupWindow pop = new SharePicPopupWindow(EasyBrowseActivity.this);

                            ShareBeansInfo shareBeansInfo = new ShareBeansInfo(19);
                            shareBeansInfo.setShartText(shareTitle);
                            shareBeansInfo.setTitle(shareTitle);
                            shareBeansInfo.setDescription(shareDes);
                            shareBeansInfo.setShareUrl(shareUrl);
                            shareBeansInfo.setImagUrl(imgUrl);
                            pop.setShareBeans(shareBeansInfo);
                            pop.showAtLocation(share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else if ("3".equals(msg.obj.toString())) {// 刷新之后显示
                            share.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                // Posted by notShareView to hide the share button.
                case 3://NotShareView
                    share.setVisibility(View.GONE);
                    break;
                case 4:
                    topLayout.setVisibility(View.GONE);
                    break;
                case 5:
                    topLayout.setVisibility(View.VISIBLE);
                    break;
                // Posted by closeWebview; finishes the activity through the same method the back
                // button uses.
                case 6:
                    backOnclick(null);
                    break;

            }
        };
    };
    /**
     * Hidden and shown by handler cases 4 and 5.
     */
    private View topLayout;
    /**
     * The four share fields are written on the bridge thread and read on the main thread by the
     * handler and by shareOnlick.
     */
    private String shareTitle;
    private String shareDes;
    private String shareUrl;
    private String imgUrl;
    /**
     * Name of a JavaScript function set by richShare. It is called as name({'channel':...}); for
     * example "onShared" with channel "x" loads "javascript:onShared({'channel':'x'})".
     */
    private static String shareCallBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addShadeBg();
        setContentView(R.layout.activity_answer_star);

        topLayout = findViewById(R.id.activity_browse_top_layout);
        mWaitProgressBarLayout = ((LinearLayout) findViewById(R.id.answer_wait_progressbar_layout));
        mWaitProgressBarLayout.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.activity_answer_start_wb);
        title = (TextView) findViewById(R.id.activity_answer_start_title);
        share = (ImageView) findViewById(R.id.activity_answer_start_share);
        // The URL extra is passed through Constant.changeUrlHost before it is stored and loaded.
        url = getIntent().getStringExtra("URL");
        url = Constant.changeUrlHost(url);
        mTitle = getIntent().getStringExtra("title");
        title.setText(mTitle);

        // 设置js执行监听器
        webView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Allows an application cache of 8 MB (1024 × 1024 × 8 bytes), stored under the app's
        // cache directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);

        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        webView.setWebChromeClient(new MyWebChromeClient());
        // HttpRequestUtil.getCookie is called with the page URL before every load of that URL.
        HttpRequestUtil.getCookie(this, url);
        webView.loadUrl(url);

        // Records the login state at creation, so onResume reloads only when the user logs in
        // later.
        if (AccountService.getInstance().isLogin()) {
            initLogin = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with fresh cookies the first time the activity resumes logged in after starting
        // logged out.
        if (AccountService.getInstance().isLogin() && !initLogin) {
            HttpRequestUtil.getCookie(this, url);
            webView.loadUrl(url);
            initLogin = true;
        }

        // 如果是QQ分享，需要回调的情况 用于分享架构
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
    }

    /**
     * The view argument is not read, so the handler can pass null.
     */
    public void backOnclick(View view) {
        this.finish();
    }

    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void changeTitle(String tel) {
            TTLog.s("xxxx========" + tel);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = tel;
            mHandler.sendMessage(msg);
        }

        /**
         * 登录
         */
        @android.webkit.JavascriptInterface
        public void login() {
            AccountService.getInstance().jumpToLogin();
        }

        /**
         * 原来分享
         */
        @android.webkit.JavascriptInterface
        public void share(String tel, String des, String url) {
            shareDes = des;
            shareUrl = url;

            Message msg = new Message();
            msg.what = 2;
            msg.obj = tel;
            mHandler.sendMessage(msg);
            TTLog.s("type==" + tel);
            TTLog.s("des==" + des);
            TTLog.s("url==" + url);
        }

        /**
         * 原来分享
         */
        @android.webkit.JavascriptInterface
        public void shareGameTitle(String tel, String des, String url, String gameTitle) {
            shareTitle = gameTitle;
            shareDes = des;
            shareUrl = url;

            Message msg = new Message();
            msg.what = 2;
            msg.obj = tel;
            mHandler.sendMessage(msg);
            TTLog.s("type==" + tel);
            TTLog.s("des==" + des);
            TTLog.s("url==" + url);
        }

        /**
         * 富文本分享
         *
         * @param des
         * @param url
         * @param title
         * @param imageUrl
         * @param callBack
         */
        @android.webkit.JavascriptInterface
        public void richShare(String des, String url, String title, String imageUrl, String callBack) {
            shareTitle = title;
            shareDes = des;
            shareUrl = url;
            imgUrl = imageUrl;
            shareCallBack = callBack;

            Message msg = new Message();
            msg.what = 2;
            msg.obj = "2";
            mHandler.sendMessage(msg);
            TTLog.s("des==" + des);
            TTLog.s("url==" + url);
        }

        // 隐藏分享按钮
        @android.webkit.JavascriptInterface
        public void notShareView() {
            mHandler.sendEmptyMessage(3);
        }

        // 邀请好友
        @android.webkit.JavascriptInterface
        public void invite() {
            // Constructing the window is its only step; it is given mode 0 and a null extra.
            new PersonalInviteWindow(EasyBrowseActivity.this, 0, null);
        }

        /**
         * 移除titletop
         */
        @android.webkit.JavascriptInterface
        public void removeTopView() {
            mHandler.sendEmptyMessage(REMOVE_TOP_FLAG);
        }

        /**
         * 展示titletop
         */
        @android.webkit.JavascriptInterface
        public void showTopView() {
            mHandler.sendEmptyMessage(SHOW_TOP_FLAG);
        }

        /**
         * 调用原生关闭webview
         */
        @android.webkit.JavascriptInterface
        public void closeWebview() {
            mHandler.sendEmptyMessage(CLOSE_WEBVIEW);
        }

        /**
         * 跳weex页面
         */
        @android.webkit.JavascriptInterface
        public void openWeexPage(String url) {
            SimpleWeexActivity.startActivity(EasyBrowseActivity.this, url);
        }

        /**
         * 跳weex页面
         */
        @android.webkit.JavascriptInterface
        public void openWeexPage(String url, String params) {
            JSONObject jsonParams = JSON.parseObject(params);
            SimpleWeexActivity.startActivity(EasyBrowseActivity.this, jsonParams, url);
        }

        /**
         * 播放视频广告
         */
        @android.webkit.JavascriptInterface
        public void loadRewardVideoAd() {
            // Moved to the UI thread because WebView.loadUrl must be called there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showVideoAd();
                }
            });
        }

        /**
         * 跳转到tab界面
         */
        @android.webkit.JavascriptInterface
        public void jumpToHomePage(String params) {
            JSONObject jsonObject = JSON.parseObject(params);
            int tabIndex = jsonObject.getInteger("index");
            Intent intent = new Intent(EasyBrowseActivity.this, MainHomeActivity.class);
            intent.putExtra("index", tabIndex);
            startActivity(intent);
        }

    }

    // 直接调用JS代码
    private void showVideoAd() {
        // Calls the page's showAdFail function; no ad is loaded natively here.
        webView.loadUrl("javascript:showAdFail()");
    }

    /**
     * Uses the description and URL last stored by the bridge, with type 30. Both are null if the
     * page never called a share method.
     */
    public void shareOnlick(View view) {
        TTLog.s(shareDes + "===shareDes===shareUrl===" + shareUrl);
        ShareTopPopupWindow pop = new ShareTopPopupWindow(this);
        ShareBeansInfo shareBeansInfo = new ShareBeansInfo(shareDes, shareUrl, 30);

        pop.setShareBeans(shareBeansInfo);
        pop.showAsDropDown(view, 0, 0);

    }

    /**
     * onActivtyResult回调
     *
     * @param requestCode 请求code
     * @param resultCode  返回code
     * @param data        回传data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code: result code 666 or 999 is mapped to a channel name and
        // reported to the page's shareCallBack, and any other code sends nothing.
        String result = "";
        if (resultCode == 666) {// 新浪分享成功,直接返回
            result = "sina_weibo";
        } else if (resultCode == 999) {
            result = "tecent_weibo";
        }
        if (!result.equals("")) {
            webView.loadUrl("javascript:" + shareCallBack + "({'channel':'" + result + "'})");
        }

        // Before Lollipop the page waits on a single-Uri callback from openFileChooser; from
        // Lollipop on it waits on a Uri-array callback from onShowFileChooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (mUploadMessage == null) return;
            Uri result2 = null;
            if (requestCode == REQ_CAMERA) {
                // Called first so cameraUri is already null when no photo file exists.
                afterOpenCamera();
                result2 = cameraUri == null ? null : cameraUri;
            } else if (requestCode == REQ_CHOOSE) {
                result2 = afterChosePic(data);
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result2);
                mUploadMessage = null;
            }
        } else {
            // Stays null when no photo was written or no data came back, and the WebView then
            // receives null as the chosen files.
            Uri[] results = null;
            if (requestCode == REQ_CAMERA) {
                afterOpenCamera();
                if (cameraUri != null) {
                    String dataString = cameraUri.toString();
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            } else if (requestCode == REQ_CHOOSE) {
                if (data != null) {
                    String dataString = data.getDataString();
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        // 旧版WebView的文件选择回调
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
            TTLog.d("tag", "click the android 4.0==================");
            openFileChooser(uploadMsg, AcceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
            TTLog.d("tag", "click the android 2.0==================");
            // While a single-Uri request is pending, a new one is ignored and its callback is
            // never answered.
            if (mUploadMessage != null) return;
            mUploadMessage = uploadMsg;
            selectImage();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        // For Android > 5.0
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            TTLog.d("tag", "click the android 5.0==================");

            // A pending array callback is answered with null before it is replaced. Returning true
            // means this activity now answers filePathCallback.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            selectImage();
            return true;
        }
    }

    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;

    String compressPath = "";

    public final boolean checkSDcard() {
        boolean flag = android.os.Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (!flag) {
            Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    /**
     * 显示选择对话框
     */
    protected final void selectImage() {
        if (!checkSDcard()) {
            return;
        }
        // Item index 0 opens the camera and index 1 opens the gallery, matching the switch below.
        String[] selectPicTypeStr = {"拍照", "相册"};
        new AlertDialog.Builder(this).setItems(selectPicTypeStr,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                //判断是否有照相的权限
                                if (ContextCompat.checkSelfPermission(EasyBrowseActivity.this, Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(EasyBrowseActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                                } else {
                                    openCarcme();
                                }
                                break;
                            }
                            case 1:
                                chosePic();
                                break;
                        }

                        // Runs after the camera or gallery intent has been launched. As a result,
                        // chosePic above deletes the path from the previous choice, or "" on the
                        // first one, and afterOpenCamera later compresses into this path.
                        compressPath = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp";
                        File file = new File(compressPath);
                        file.mkdirs();
                        compressPath = compressPath + File.separator + "compress.jpg";
                    }
                }).show().setOnCancelListener(new DialogInterface.OnCancelListener() {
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCarcme();
                } else {
                    Toast.makeText(this, "You denied the permission",
                            Toast.LENGTH_SHORT).show();
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                    if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(null);
                        mFilePathCallback = null;
                    }
                }
            }
        }
    }

    private void openCarcme() {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        // Timestamped file under the temp directory, e.g. ".../temp/1700000000000.jpg".
        // FileProvider.getUriForFile throws unless a provider with the authority package name +
        // ".fileprovider" covers this path.
        imagePaths = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp/" + System.currentTimeMillis() + ".jpg";
        File out = new File(imagePaths);
        String authority = this.getPackageName() + ".fileprovider";
        cameraUri = FileProvider.getUriForFile(this, authority, out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQ_CAMERA);
    }

    /**
     * If the file exists it is added to the media store; otherwise cameraUri is cleared.
     * Compression errors are swallowed so the result is still delivered.
     */
    private void afterOpenCamera() {
        File f = new File(imagePaths);
        if (f.exists()) {
            addImageGallery(f);
        } else {
            cameraUri = null;
        }

        try {
            ImageUtil.compressFile(f.getPath(), compressPath);
        } catch (Exception e) {
        }

    }

    /**
     * Inserts a row with the file's path and a JPEG MIME type into external image storage.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * Deletes the file at compressPath, then lets the user pick any image through a system chooser
     * with request code REQ_CHOOSE.
     */
    private void chosePic() {
        ImageUtil.delFile(compressPath);
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
        innerIntent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(innerIntent, "选择图片");
        this.startActivityForResult(wrapperIntent, REQ_CHOOSE);
    }

    /**
     * Returns the picked URI, or null when the picker returned no data.
     */
    private Uri afterChosePic(Intent data) {
        if (data != null) {
            return data.getData();
        } else {
            return null;
        }
    }

    /**
     * Reports the channel name to the page's shareCallBack. An empty result sends nothing, and
     * result must not be null because equals is called on it.
     */
    public static void sendCallbackTojs(String result) {
        if (!result.equals("")) {
            if (webView != null && shareCallBack != null) {

                webView.loadUrl("javascript:" + shareCallBack + "({'channel':'" + result + "'})");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page's history first and leaves the activity only when there is
        // no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
