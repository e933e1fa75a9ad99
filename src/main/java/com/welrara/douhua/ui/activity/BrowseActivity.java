/*
 * Hosts a WebView that loads the url from the launching Intent, keeps same-host navigation in
 * place and hands other hosts, downloads and requested links to external activities. Before the
 * first load it clears the cookie store and sets an os cookie and a token cookie for the url's
 * host. After each page finishes it can inject a script from the JS_URL extra. Pages call into the
 * app through the JavascriptInterface registered as "native", which can start payments, read the
 * uid and token, and close the screen. Payment results arrive over the Rx bus and are pushed back
 * to the page as JavaScript calls.
 */
package com.welrara.douhua.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welrara.base.utils.ApplicationUtils;
import com.welrara.base.utils.ScreenUtils;
import com.welrara.douhua.R;
import com.brabedex.doufu.alipay.AliPayActivity;
import com.welrara.douhua.common.CommonUtilsKt;
import com.welrara.douhua.constant.WebUrl;
import com.welrara.douhua.event.EventPayResultBean;
import com.welrara.douhua.ui.activity.base.BaseImpActivity;
import com.welrara.douhua.wxapi.WeixinService;
import com.eightbitlab.rxbus.Bus;

import java.util.Date;

import rx.Subscription;

public class BrowseActivity extends BaseImpActivity {

    //网址
    private String url = "";
    //回调内容
    String result = null, cancel = null, totalMsg = null, success = null, fail = null;

    /**
     * Static, so each new instance's onCreate replaces it, and code in any instance reaches the
     * most recently created WebView.
     */
    static WebView webView = null;

    /**
     * Comes from the JS_URL extra; the startActivity helpers below put only "url", so it stays
     * null when the activity is opened through them.
     */
    private String jsURL;
    private Subscription payResultSubscription;

    // 需要回调android选择文件的
    private ValueCallback<Uri[]> mFilePathCallback;

    View progressBar;
    private final int CLOSE_WEBVIEW = 0x02;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse);
        webView = findViewById(R.id.mWebView);
        url = getIntent().getStringExtra("url");
        jsURL = getIntent().getStringExtra("JS_URL");
        // Registered before any load so the first page already sees window.native; only the
        // annotated methods of JavascriptInterface are reachable from the page.
        webView.addJavascriptInterface(new JavascriptInterface(this), "native");
        // Cached for displayWebViewProgressBar, which sizes the bar against it.
        screenWidth = ScreenUtils.INSTANCE.getScreenWidth(this);
        progressBar = findViewById(R.id.layProgress);
        WebSettings mWebSettings = webView.getSettings();
        // 设置WebView缩放
        mWebSettings.setBuiltInZoomControls(true);
        // 设置JS有效
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        mWebSettings.setAllowFileAccess(true);   //设置可以访问文件
        mWebSettings.setAppCacheEnabled(true);//开启H5(APPCache)缓存功能
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不使用缓存，每次从网络加载
        // Runs before loadUrl so the first request already carries the os and token cookies.
        synCookies(this, url);//同步Cookie

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            //开启调试webview
            webView.setWebContentsDebuggingEnabled(true);
        }
        mWebSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only hosts are compared: a link on the start url's host loads in this WebView,
                // and any other host goes to whatever activity handles ACTION_VIEW. Both branches
                // return true, so the WebView never follows a link by itself.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(BrowseActivity.this.url).getHost())) {
                    webView.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        // Covers cases such as no activity handling the link's scheme; the click
                        // is then dropped.
                        e.printStackTrace();
                    }
                }
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                // Runs on every finished page, so the script is appended again after each
                // navigation.
                if (!TextUtils.isEmpty(jsURL)) {
                    insertJs(jsURL);
                }
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() stops loading the page that raised the SSL error.
                handler.cancel();
            }

        });

        webView.setWebChromeClient(new MyWebChromeClient());
        webView.loadUrl(url);//加载url

        //设置下载监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeetype, long contentLength) {
                //调用外部浏览器进行下载
                startDownLoad(url);
            }
        });

        // Events whose pay type equals "PAY_TYPE_WX" go to wxPayResult; every other type, null
        // included, goes to aliPayResult. The subscription is released in onDestroy.
        payResultSubscription = Bus.INSTANCE.getBus().ofType(EventPayResultBean.class).subscribe(
                (EventPayResultBean resultBean) -> {
                    if ("PAY_TYPE_WX".equals(resultBean.getPayType())) {
                        wxPayResult(resultBean.getSuccess(), resultBean.getMsg());
                    } else {
                        aliPayResult(resultBean.getSuccess(), resultBean.getMsg());
                    }
                }
        );
    }

    private void insertJs(String jsPath) {
        StringBuilder sb = new StringBuilder();
        // The javascript: scheme makes loadUrl run the string inside the current page, which adds
        // a script element with src jsPath to the head so the page fetches and runs it.
        sb.append("javascript:");
        sb.append("var script=document.createElement('script');");
        sb.append("script.src=");
        sb.append("'");
        sb.append(jsPath);
        sb.append("';");
        sb.append("document.head.appendChild(script);");
        webView.loadUrl(sb.toString());
    }

    /**
     * 同步一下cookie
     */
    public static void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Every stored cookie is dropped first, so afterwards only the two set below exist.
        cookieManager.removeAllCookie();//移除
        // Expiry is one day ahead: 1000 * 60 * 60 * 24 = 86,400,000 ms, which still fits in an
        // int.
        String expires = new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24).toGMTString();
        String domainTemp = Uri.parse(url).getHost();
        String host = domainTemp.replace("www","");
        String osCookie = "os=Android;domain="+host+";path=/;expires="+expires;
        String tokenCookie = "token="+CommonUtilsKt.getToken()+";domain="+host+";path=/;expires="+expires;
        cookieManager.setCookie(url, osCookie);
        cookieManager.setCookie(url, tokenCookie);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 使用系统浏览器，实现下载
     *
     * @param paramString
     */
    private void startDownLoad(String paramString) {
        Uri downUri = Uri.parse(paramString);
        Intent aIntent = new Intent(Intent.ACTION_VIEW, downUri);
        startActivity(aIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only when result is set and totalMsg is non-empty; "success" and "cancel" pick
        // their function names and any other result picks fail.
        if (result != null && totalMsg != null && !totalMsg.equals("")) {
            if (result.equals("success")) {
                callBack(success);
            } else if (result.equals("cancel")) {
                callBack(cancel);
            } else {
                callBack(fail);
            }
        }
    }

    public void backOnclick(View v) {
        this.finish();
    }


    private void aliPayResult(boolean state, String msg) {
        // Calls the page's global aliPayResult with state as the text "true" or "false" and msg
        // inside single quotes.
        webView.loadUrl("javascript:aliPayResult ('" + state + "','" + msg + "')");
    }

    private void wxPayResult(boolean state, String msg) {
        webView.loadUrl("javascript:wxPayResult ('" + state + "','" + msg + "')");
    }

    private void callBack(final String method) {
        // Posting to mHandler makes the JavaScript run on the thread that owns the handler rather
        // than the caller's.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Builds a call of the form method('totalMsg'); for method onPay and totalMsg ok
                // this loads javascript:onPay('ok').
                webView.loadUrl("javascript:" + method + "('" + totalMsg + "')");
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when no history is left does the activity's
        // default back handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Built with the no-argument constructor during field setup, so it binds to the looper of the
     * thread creating the activity. CLOSE_WEBVIEW is the only message it acts on, and it finishes
     * the activity.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CLOSE_WEBVIEW) {
                backOnclick(null);
            }
        }

    };

    @Override
    protected void onDestroy() {
        payResultSubscription.unsubscribe();
        mHandler.sendEmptyMessage(CLOSE_WEBVIEW);
        super.onDestroy();
    }

    private class MyWebChromeClient extends WebChromeClient {

        public MyWebChromeClient() {
            super();
        }

        // For Android > 5.0
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // A pending request is answered with null before the new callback is kept, because
            // WebView waits for each callback to be answered. Returning true claims the chooser
            // request.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            return true;
        }

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            displayWebViewProgressBar(newProgress);
        }
    }


    private int screenWidth = 0;

    private void displayWebViewProgressBar(int progress) {
        // The bar is shown only while hidden and progress is strictly between 0 and 100;
        // onPageFinished hides it again.
        if (!progressBar.isShown() && progress > 0 && progress < 100) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The width is a share of the screen: progress 40 on a 1080 px wide screen gives 0.4 *
        // 1080 = 432 px.
        double scale = ((double) progress) / 100 * screenWidth;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        params.width = (int) scale;
        progressBar.setLayoutParams(params);
    }


    /*提供给外部跳转的方法
     *
     */
    public static void startActivity(Context context, String url) {
        // The url must match a list entry exactly; listed urls open only if checkLogin returns
        // true, and all others open straight away.
        if (WebUrl.Companion.getNEED_CHECK_LOGIN_LIST().contains(url)) {
            if (CommonUtilsKt.checkLogin(context)) {
                startActivityReal(context, url);
            }
        } else {
            startActivityReal(context, url);
        }
    }

    private static void startActivityReal(Context context, String url) {
        Intent aIntent = new Intent();
        aIntent.setClass(context, BrowseActivity.class);
        aIntent.putExtra("url", url);
        context.startActivity(aIntent);
    }

    /**
     * Unlike the two-argument form, this skips the login list check and applies the given Intent
     * flags.
     */
    public static void startActivity(Context context, String url, int flag) {
        Intent aIntent = new Intent();
        aIntent.setClass(context, BrowseActivity.class);
        aIntent.putExtra("url", url);
        aIntent.setFlags(flag);
        context.startActivity(aIntent);
    }

    /**
     * The page calls these annotated methods on a WebView background thread, not the main thread;
     * that is why closeWebview goes through mHandler.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void closeWebview() {
            mHandler.sendEmptyMessage(CLOSE_WEBVIEW);
        }

        //分享
        @android.webkit.JavascriptInterface
        public void share(final String url, final String title) {
        }

        //获取用户id
        @android.webkit.JavascriptInterface
        public int getUserId() {
            return CommonUtilsKt.getUid();
        }

        //获取token
        @android.webkit.JavascriptInterface
        public String getToken() {
            return CommonUtilsKt.getToken();
        }

        //支付宝支付
        @android.webkit.JavascriptInterface
        public void alipay(final String param) {
            // Passes the page's raw param string on; any EventPayResultBean posted later is
            // relayed to the page by the subscription in onCreate.
            AliPayActivity.startActivity(context, param);
        }

        //微信支付
        @android.webkit.JavascriptInterface
        public void wxPay(String param) {
            WeixinService.getInstance(context).payRequest(param);
        }

        //使用外部浏览器打开下载链接
        @android.webkit.JavascriptInterface
        public void openUrl(final String linkUrl) {
            // Uses the same external ACTION_VIEW path as WebView downloads.
            startDownLoad(linkUrl);
        }

        //打开第三方应用
        @android.webkit.JavascriptInterface
        public void openApp(final String packageName) {
            ApplicationUtils.INSTANCE.openApp(BrowseActivity.this, packageName);
        }

        //判断是否安装第三方应用
        @android.webkit.JavascriptInterface
        public boolean isAppInstalled(final String packageName) {
            return ApplicationUtils.INSTANCE.isApplicationAvilible(BrowseActivity.this, packageName);
        }

        @android.webkit.JavascriptInterface
        public void sharePoster(String imageData) {
            // The image data travels through a static field on PosterWebActivity's companion, so
            // it has to be set before the start call.
            PosterWebActivity.Companion.setBase64Data(imageData);
            PosterWebActivity.Companion.startActivity(BrowseActivity.this);
        }

        @android.webkit.JavascriptInterface
        public void toast(String text) {
            Toast.makeText(BrowseActivity.this, text, Toast.LENGTH_LONG).show();
        }
    }
}
