/*
 * Shows a web page inside a WebView, under a title bar and a progress bar whose width scales with
 * loading progress. onCreate reads the "URL" and "title" extras, passes the URL through
 * Constant.changeUrlHost, configures the WebView and loads the page. MyWebChromeClient feeds
 * progress into displayWebViewProgressBar, and the WebViewClient hides the bar when a page
 * finishes. Pages can call closeWebview and toast on the bridge object, and closeWebview reaches
 * finish through mHandler. onRestart and onStop call page-side JavaScript functions of the same
 * names, and the back key walks back through WebView history before it leaves the screen.
 */
package com.brabedex.doufu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.UIUtil;

public class BrowseSimpleActivity extends Activity {

    private String url = "";
    /**
     * Message code that mHandler turns into backOnclick; it only has to match between senders and
     * handleMessage.
     */
    private final int CLOSE_WEBVIEW = 6;

    private String mTitle;
    /**
     * Static, so every instance shares it and each onCreate overwrites it; mWebView keeps this
     * activity's own reference for the lifecycle callbacks.
     */
    static WebView webView;
    private WebView mWebView;

    TextView title;

    /**
     * The pixel width that stands for 100 percent progress; the real screen width replaces it in
     * onCreate.
     */
    private int screenWidth = 1000;
    View progressBar ;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so queued close requests run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLOSE_WEBVIEW:
                    backOnclick(null);
                    break;
            }
        }
    };

    @SuppressWarnings({ "deprecation", "static-access" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_browse);
        BrowseSimpleActivity.webView = (WebView) this
                .findViewById(R.id.activity_answer_start_wb);
        mWebView = BrowseSimpleActivity.webView;
        title = (TextView) findViewById(R.id.activity_answer_start_title);
        url = this.getIntent().getStringExtra("URL");
        url = Constant.changeUrlHost(url);
        screenWidth = ScreenUtil2.getScreenWidthPixel(this);
        mTitle = getIntent().getStringExtra("title");
        title.setText(mTitle);
        // The same bridge class is registered under two JavaScript names, so pages that use either
        // name reach closeWebview and toast.
        webView.addJavascriptInterface(new JavascriptInterface(this),
                "imagelistner");
        webView.addJavascriptInterface(new JavascriptInterface(this),
                "native");
        progressBar = this.findViewById(R.id.webview_progress_bar);

        WebSettings settings = BrowseSimpleActivity.webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes the WebView fetch from the network and not from its HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        BrowseSimpleActivity.webView.setWebChromeClient(new MyWebChromeClient(){
        });
        BrowseSimpleActivity.webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load that hit the certificate error and does not proceed
                // with it.
                handler.cancel();
            }
        });
        BrowseSimpleActivity.webView.loadUrl(url);
    }
    /**
     * Width is progress / 100 * screenWidth; for example, progress 40 on a 1080 px screen gives
     * 432 px. The bar is only made visible for 1 to 99, and at 100 it is left at full width until
     * onPageFinished hides it. The cast requires the bar's parent to be a RelativeLayout.
     */
    private void displayWebViewProgressBar(int progress) {
        if (!progressBar.isShown() && progress > 0 && progress < 100) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Double d = progress * 1d;
        Double f = screenWidth * 1d;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
        layoutParams.width = (int)(d / 100 * f);
        progressBar.setLayoutParams(layoutParams);
    }

    public class JavascriptInterface {
        @SuppressWarnings("unused")
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void closeWebview() {
            // WebView calls bridge methods on its own thread, not the UI thread, so closing is
            // posted to mHandler and does not call finish directly.
            mHandler.sendEmptyMessage(CLOSE_WEBVIEW);
        }

        @android.webkit.JavascriptInterface
        public void toast(String message) {
            UIUtil.toastMessage(BrowseSimpleActivity.this, message);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            displayWebViewProgressBar(newProgress);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Loading a javascript: URL runs the script in the current page and does not navigate, so
        // the page is told about the restart.
        mWebView.loadUrl("javascript:onRestart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mWebView.loadUrl("javascript:onStop()");
    }

    public void backOnclick(View v) {
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history steps back a page and consumes the key. Without history, the default
        // handling runs and leaves the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && mWebView.canGoBack()) { //表示按返回键
            // 时的操作
            mWebView.goBack(); // 后退
            return true; // 已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Puts only the "URL" extra, so the title view gets null from the missing "title" extra.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, BrowseSimpleActivity.class);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    public void shareOnlick(View v) {
    }

    @Override
    protected void onDestroy() {
        mHandler.sendEmptyMessage(CLOSE_WEBVIEW);
        super.onDestroy();
    }
}
