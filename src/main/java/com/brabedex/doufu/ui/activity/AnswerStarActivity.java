/*
 * Shows a quiz web page in a WebView and lets the page drive the native screen through a
 * JavaScript bridge named imagelistner. Bridge calls run off the UI thread, so they only store
 * share fields and post messages to mHandler, which updates the title, opens a share popup or
 * reveals the share icon. Cookies are attached through HttpRequestUtil before each load, and
 * onResume reloads the page once if the user logs in after the screen opened. Links to other hosts
 * leave the WebView for an external viewer.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.ShareBeansInfo;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.view.SharePicPopupWindow;
import com.brabedex.doufu.ui.view.ShareTopPopupWindow;
import com.brabedex.doufu.util.HttpRequestUtil;
import com.brabedex.doufu.util.TTLog;

public class AnswerStarActivity extends DiaobaoBaseActivity {
    TextView title;
    WebView webView;
    private ImageView share;
    private LinearLayout mWaitProgressBarLayout;
    /**
     * Both the page to load and the host that in-WebView navigation is limited to.
     */
    private String url="http://api.novel-site.example/index.php/question/question_test";
    /**
     * True once the page has been loaded with a logged-in session, so onResume reloads at most
     * once after login.
     */
    private boolean initLogin = false;
    private String shareTitle;//分享的标题
    private String shareDes;//分享的简介
    private String shareUrl;//分享的url
    private String imgUrl;//分享的图片
    /**
     * what 1 sets the title; what 2 picks by the text of obj: "1" opens a type 2 share popup, "2"
     * a type 19 popup filled from the stored share fields, "3" only shows the share icon.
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
                        if ("1".equals(msg.obj.toString())) {
                            SharePicPopupWindow window = new SharePicPopupWindow(
                                    AnswerStarActivity.this);
                            ShareBeansInfo shareBeansInfo = new ShareBeansInfo(2);
                            window.setShareBeans(shareBeansInfo);
                            window.showAtLocation(share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }else if("2".equals(msg.obj.toString())){
                            SharePicPopupWindow window = new SharePicPopupWindow(
                                    AnswerStarActivity.this);
                            ShareBeansInfo shareBeansInfo = new ShareBeansInfo(19);
                            shareBeansInfo.setShartText(shareTitle);
                            shareBeansInfo.setTitle(shareTitle);
                            shareBeansInfo.setDescription(shareDes);
                            shareBeansInfo.setShareUrl(shareUrl);
                            shareBeansInfo.setImagUrl(imgUrl);
                            window.setShareBeans(shareBeansInfo);
                            window.showAtLocation(share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }else if("3".equals(msg.obj.toString())){
                            share.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_star);
        webView = (WebView) this.findViewById(R.id.activity_answer_start_wb);
        title = (TextView) this.findViewById(R.id.activity_answer_start_title);
        title.setText("腐化度测试");
        share= (ImageView)findViewById(R.id.activity_answer_start_share);
        mWaitProgressBarLayout = (LinearLayout) findViewById(R.id.answer_wait_progressbar_layout);
        mWaitProgressBarLayout.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript must be enabled for the page to call this bridge object under the name
        // imagelistner.
        webView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                    String urlNewString) {
                // Same-host links return false so the WebView loads them itself; others go to an
                // external viewer, and a failure such as no matching app is printed while the load
                // is still cancelled.
                String host = Uri.parse(url).getHost();
                if (host != null && host.equals(Uri.parse(urlNewString).getHost())) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mWaitProgressBarLayout.setVisibility(View.GONE);
            }
        });
        TTLog.s("xxxx========" + url);
        // Cookies are set before loadUrl so the first request carries the session.
        HttpRequestUtil.getCookie(this, url);
        webView.loadUrl(url);
        if (AccountService.getInstance().isLogin()) {
            initLogin = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a user who was logged out on entry and logs in, for example through the page's
        // login call: the page is reloaded once with fresh cookies.
        if (AccountService.getInstance().isLogin() && initLogin == false) {
            HttpRequestUtil.getCookie(this, url);
            webView.loadUrl(url);
            initLogin = true;
        }
    }

    public void backOnclick(View view) {
        finish();
    }
    /**
     * Uses whatever shareDes and shareUrl the page last set through share or richShare; both stay
     * null until then.
     */
    public void shareOnlick(View view) {
        TTLog.s(shareDes+"===shareDes===shareUrl==="+shareUrl);
        ShareTopPopupWindow window = new ShareTopPopupWindow(
                AnswerStarActivity.this);
        ShareBeansInfo shareBeansInfo = new ShareBeansInfo(shareDes, shareUrl, 30);
        window.setShareBeans(shareBeansInfo);
        window.showAsDropDown(view, 0,
                0);
    }

    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void changeTitle(String title) {
            TTLog.s("xxxx========" + title);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = title;
            mHandler.sendMessage(msg);

        }

        @android.webkit.JavascriptInterface
        public void login() {
            AccountService.getInstance().jumpToLogin();
        }

        /**
         * @param title 分享方式（"1"、"2"、"3"）
         * @param description 分享的简介
         * @param url  分享的url
         */
        @android.webkit.JavascriptInterface
        public void share(String title, String description, String url) {
            // Stores the text and link, then posts what 2 with the mode string, so the handler's
            // branch depends on title being "1", "2" or "3".
            shareDes=description;
            shareUrl=url;
            Message msg = new Message();
            msg.what = 2;
            msg.obj = title;
            mHandler.sendMessage(msg);

        }
        
        /**
         * 新分享
         */
        @android.webkit.JavascriptInterface
        public void richShare(String text, String url, String title,
                String imgUrl, String pos) {
            // Stores all four share fields and always posts what 2 with the Integer 2, whose
            // toString selects the rich share branch that reads these fields.
            shareTitle = title;
            shareDes = text;
            shareUrl = url;
            AnswerStarActivity.this.imgUrl = imgUrl;
            Message msg = new Message();
            msg.what = 2;
            msg.obj = 2;
            mHandler.sendMessage(msg);
            
        }
        

    }
}
