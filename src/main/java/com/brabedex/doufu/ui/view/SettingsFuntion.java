/*
 * Builds and drives three popups and a restart dialog for an Activity. The first is a share grid
 * that sends an invitation through the WeChat SDK, SMS, email or SinaWeiboActivity. The second is
 * a settings panel that highlights a font-size choice and switches screen brightness between
 * system and user control. The third is a spinner panel shown while caches or app data are wiped.
 * The constructor reads system brightness before building the settings panel, because both seek
 * bars take their first position from that value. Each clear runs in an AsyncTask whose background
 * work posts messages to mLoadingHandler, which stops the spinner and dismisses the panel before a
 * toast or restart dialog appears.
 */
package com.brabedex.doufu.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welrara.douhua.wxapi.WXUtil;
import com.brabedex.doufu.R;
import com.brabedex.doufu.constant.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.SinaWeiboActivity;
import com.brabedex.doufu.ui.adapter.TTShareAdapter;
import com.brabedex.doufu.util.ActivityUtil;
import com.brabedex.doufu.util.CacheUtil;
import com.brabedex.doufu.util.DataCleanManager;
import com.brabedex.doufu.util.DensityUtil;
import com.brabedex.doufu.util.FetchResourceUtil;
import com.brabedex.doufu.util.ScreenBrightnessUtil;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The Context passed in must be an Activity. Construction and most methods cast it to Activity for
 * screen width, brightness calls and isFinishing checks, so any other Context throws
 * ClassCastException while the popups are being built.
 */
public class SettingsFuntion {
    /* 设置弹出框关闭标记 */
    public boolean isDisSetting = false;

    /* 基本变量 */
    private Context mContext;

    /* 弹出层 */
    private View mCenterShareView;
    /**
     * Built once in the constructor; clicks in its grid dismiss it before running the chosen share
     * action.
     */
    public PopupWindow mCenterSharePopupWindow;
    private GridView mCenterShareGridView;
    /**
     * Its dismiss listener sets isDisSetting to true, and nothing in this class sets it back to
     * false.
     */
    public PopupWindow mSettingsPopupWindow;
    private View mSettingsView;
    private View mSettingsIndicator;
    /**
     * Created by loadingPanel and shown by gotoClearCache or gotoClearAppData; within this class
     * only message 2 on mLoadingHandler dismisses it.
     */
    private PopupWindow mLoadingPanel;
    private View mLoadingView;

    /* 设置控制器控件 */
    private TextView mSmallTextView;
    private TextView mMiddleTextView;
    private TextView mBigTextView;
    private Button mSwitcherOfPanel;
    /**
     * The two bars hold the same brightness position. The enabled bar is shown in user mode (1),
     * and the disabled bar, which cannot be dragged, is shown in system mode (0); the switcher
     * swaps their visibility.
     */
    private SeekBar mSeekBarEnableOfPanel;
    private SeekBar mSeekBarDisableOfPanel;

    /* 微信SDK */
    private IWXAPI wxAPI;

    /* 全局变量 */
    private int mFontSizeType;
    /**
     * Brightness mode: 0 follows the system and 1 uses the user's seek bar value; only the
     * switcher button assigns it.
     */
    private int mBrightnessMode;
    /**
     * Uses the 0–255 system brightness scale, starts at the system value and is rewritten from
     * seek bar progress in user mode.
     */
    private int mBrightnessValue;
    /**
     * Read once at construction and reapplied when switching back to system mode if auto
     * brightness was off.
     */
    private int mSystemBrightnessValue;
    /**
     * True if system brightness was automatic at construction; decides whether mode switches
     * toggle auto brightness or write a fixed value.
     */
    private boolean mSystemIsAutoMode;
    /**
     * Scale and offset map seek bar progress to a brightness fraction; progressToBrightness and
     * settingsToProgress use both.
     */
    private float mBrightnessScale = 0.01f;
    private int mBaseBrightnessValue = 10;
    /**
     * The settings view's natural height, measured once while the panel is built.
     */
    private int mSettingsViewHeight;
    /**
     * Gate for showAlertDialog; it starts true and nothing here changes it.
     */
    public boolean isFinish = true;

    /* 加载框控件 */
    private ImageView mRotateOfPanel;
    private TextView mInfoOfPanel;

    /* 提示信息框控件 */
    private TextView mMsgInfoTextView;
    /**
     * showAlertDialog builds a new dialog on every call and overwrites this reference.
     */
    private AlertDialog mMsgAlertDialog;

    /* 其他控件及相关变量 */
    private Handler mLoadingHandler = new Handler() {
        // Message 1 stops the spinner animation, message 2 dismisses the loading panel, and any
        // other value is ignored. A Handler built without a Looper binds to the constructing
        // thread's Looper, so messages sent from doInBackground are handled on that thread, not on
        // the worker.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (mRotateOfPanel != null) {
                        mRotateOfPanel.clearAnimation();
                    }
                }
                break;
                case 2: {
                    // No dismiss happens while the Activity is finishing or if the panel was never
                    // created.
                    if (mContext != null && !((Activity) mContext).isFinishing() && mLoadingPanel != null) {
                        mLoadingPanel.dismiss();
                    }
                }
                break;
            }
        }
    };
    /**
     * loadingPanel loads this rotation with a linear interpolator so the spinner turns at a steady
     * speed; each clear call starts it on mRotateOfPanel.
     */
    private Animation mOperatingAnim;

    public SettingsFuntion(Context context) {
        mContext = context;
        // Must run before makeSettingsPopupWindow, which sets the seek bar positions from
        // mBrightnessValue filled in here.
        loadSystemBrightness();
        makeCenterSharePopupWindow();
        registerShareServices();
        loadingPanel();
        makeSettingsPopupWindow();
    }

    private void registerShareServices() {
        // Creates the SDK handle and registers the app id on it; both WeChat share methods send
        // through this handle, so it has to exist before any grid click.
        wxAPI = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        wxAPI.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 分享到微信朋友圈
     */
    private void shareToPengyouquan(String title, String url, Bitmap thumb) {
        /* 版本限制，分享到朋友圈的 */
        int wxSdkVersion = wxAPI.getWXAppSupportAPI();
        // The installed app's supported API level is compared with a fixed minimum; below it, a
        // toast is shown and no request is built.
        if (wxSdkVersion < 553779201) {
            Toast.makeText(mContext, R.string.info_share_pengyouquan_version_too_low, Toast.LENGTH_LONG).show();
            return;
        }

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.mediaObject = webPage;
        if (thumb != null) {
            // The thumbnail is scaled to exactly 100x100 pixels whatever the source aspect ratio,
            // then turned into bytes for thumbData.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 100, 100, true);
            msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true);
        }
        msg.description = mContext.getString(R.string.share_app_wechat_description);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags each request; two requests in the same millisecond
        // get the same tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        /* 目标场景：SendMessageToWX.Req.WXSceneSession是分享给好友;WXSceneTimeline是分享到朋友圈 */
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxAPI.sendReq(req);
    }

    /**
     * 分享到微信好友
     */
    private void shareToWeixin(String title, String url, Bitmap thumb) {
        // Builds the same web-page message as shareToPengyouquan, but with no version check; only
        // the scene differs.
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.mediaObject = webPage;
        if (thumb != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 100, 100, true);
            msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true);
        }
        msg.description = mContext.getString(R.string.share_app_wechat_description);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        /* 目标场景：SendMessageToWX.Req.WXSceneSession是分享给好友;WXSceneTimeline是分享到朋友圈 */
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxAPI.sendReq(req);
    }

    /**
     * 新建一个中间显示的弹出层
     */
    private void makeCenterSharePopupWindow() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's own width and height set at the end of this
        // method decide the size.
        mCenterShareView = inflater.inflate(R.layout.popup_share_center_panel, null);
        mCenterSharePopupWindow = new PopupWindow(mContext);
        mCenterSharePopupWindow.setContentView(mCenterShareView);


        mCenterShareGridView = (GridView) mCenterShareView.findViewById(R.id.gv_popup_share_center_content);

        TTShareAdapter mTtShareAdapter = new TTShareAdapter(mContext);
        mCenterShareGridView.setAdapter(mTtShareAdapter);
        mCenterShareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid is dismissed first so it is gone before another Activity or app opens;
                // isPopupWindowCanHide skips this while the Activity is finishing.
                if (isPopupWindowCanHide(mCenterSharePopupWindow)) {
                    mCenterSharePopupWindow.dismiss();
                }
                // The icon bitmap is loaded on every click but passed only to the two WeChat
                // cases.
                Bitmap mThumb = FetchResourceUtil.fetchBitmap(mContext.getResources(), R.drawable.new_icon);

                // Positions come from TTShareAdapter. 0 opens SinaWeiboActivity with preset text,
                // 1 sends to a WeChat chat, 2 to the timeline, 3 opens SMS and 10 opens email; any
                // other position does nothing.
                switch (position) {
                    case 0:
                        /*调用新浪微博分享*/
                        Intent mIntent = new Intent(mContext, SinaWeiboActivity.class);
                        mIntent.putExtra("flag", 2);
                        mIntent.putExtra("content", "靠！竟然被我发现了这个屌炸天的应用：星河。里面的内容实在是太劲爆了，完全不敢直视啊！你们也快下来玩一下吧！@星河客户端 下载地址：http://api.reader.example/down.php?ref=wb");
                        mContext.startActivity(mIntent);
                        break;
                    case 1:/* 分享到微信好友 */
                        shareToWeixin(mContext.getString(R.string.share_app_wechat_title), mContext.getString(R.string.share_app_wechat_url), mThumb);
                        break;
                    case 2:/* 分享到朋友圈 */
                        shareToPengyouquan(mContext.getString(R.string.share_app_wechat_title), mContext.getString(R.string.share_app_wechat_url), mThumb);
                        break;
                    case 3:
                        /* 调用短信分享*/
                        shareToMessage("你的好朋友邀请您下载全球第一宅腐圈应用：星河。下载地址：http://api.reader.example/down.php?ref=dx");
                        break;
                    case 10:
                        /* 调用邮件分享*/
                        shareToEmail("给你推荐一个屌炸天的应用", "最近发现一个屌炸天的应用：星河。里面的内容太劲爆了，你也赶紧下载一个玩玩！下载地址：http://api.reader.example/down.php?ref=yj");
                        break;
                    default:
                        break;
                }
            }
        });
        // Width is the screen width minus 20dp. For example, on a 1080-pixel screen where 20dp is
        // 60px, the popup is 1020px wide.
        mCenterSharePopupWindow.setWidth(ScreenUtil2.getScreenWidthPixel((Activity) mContext) - DensityUtil.dip2px(mContext, 20));
        mCenterSharePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mCenterSharePopupWindow.setAnimationStyle(R.style.Animations_GrowFromBottom);
        // A non-null background, here an empty BitmapDrawable, is what lets PopupWindow close on
        // outside touches and the back key on older platform releases, together with the next two
        // calls.
        mCenterSharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mCenterSharePopupWindow.setOutsideTouchable(true);
        mCenterSharePopupWindow.setFocusable(true);
    }

    /**
     * 新建一个用户设置弹出框
     */
    private void makeSettingsPopupWindow() {
        /*设置自定义弹出层
         */
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSettingsView = inflater.inflate(R.layout.popup_settings_panel, null);
        mSettingsPopupWindow = new PopupWindow(mContext);
        mSettingsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal: outside touch, back key or a dismiss call.
                isDisSetting = true;
            }
        });
        mSettingsPopupWindow.setContentView(mSettingsView);

        mSettingsIndicator = mSettingsView.findViewById(R.id.v_popup_settings_indicator);
        mSmallTextView = (TextView) mSettingsView.findViewById(R.id.tv_popup_settings_fontsize_small);
        mSmallTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each size button stores its type and refreshes the highlights; only backgrounds
                // change here.
                mFontSizeType = 0;
                updateFontSizeSelection(mFontSizeType);
            }
        });
        mMiddleTextView = (TextView) mSettingsView.findViewById(R.id.tv_popup_settings_fontsize_middle);
        mMiddleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFontSizeType = 1;
                updateFontSizeSelection(mFontSizeType);
            }
        });
        mBigTextView = (TextView) mSettingsView.findViewById(R.id.tv_popup_settings_fontsize_big);
        mBigTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFontSizeType = 2;
                updateFontSizeSelection(mFontSizeType);
            }
        });
        mSeekBarEnableOfPanel = (SeekBar) mSettingsView.findViewById(R.id.sb_popup_settings_brightness_enable);
        mSeekBarDisableOfPanel = (SeekBar) mSettingsView.findViewById(R.id.sb_popup_settings_brightness_disable);
        // Both bars start from the same value. For example, a system brightness of 128 gives
        // progress 40.
        mSeekBarEnableOfPanel.setProgress(settingsToProgress(mBrightnessValue));
        mSeekBarDisableOfPanel.setProgress(settingsToProgress(mBrightnessValue));
        mSeekBarEnableOfPanel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                /* 1 表示用户自定义亮度模式 */
                if (mBrightnessMode == 1) {
                    // Example: progress 40 gives (40 + 10) * 0.01 = 0.5, times 255 = 127.5,
                    // truncated to 127.
                    mBrightnessValue = (int) (progressToBrightness(progress) * 255.0f);
                    ScreenBrightnessUtil.setBrightness((Activity) mContext, mBrightnessValue);
                    if (mSeekBarDisableOfPanel != null) {
                        // Mirroring keeps the hidden bar at the same spot for when the mode is
                        // switched. setProgress fires that bar's listener when the value changes,
                        // and in mode 1 it computes and applies the same brightness again.
                        mSeekBarDisableOfPanel.setProgress(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mSeekBarDisableOfPanel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This bar moves only through setProgress from the enabled bar; the mode check
                // keeps it from writing brightness in system mode.
                if (mBrightnessMode == 1) {
                    mBrightnessValue = (int) (progressToBrightness(progress) * 255.0f);
                    ScreenBrightnessUtil.setBrightness((Activity) mContext, mBrightnessValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Stays disabled so it only shows the level and can never be dragged.
        mSeekBarDisableOfPanel.setEnabled(false);
        mSwitcherOfPanel = (Button) mSettingsView.findViewById(R.id.btn_popup_settings_switcher);
        mSwitcherOfPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 0 表示跟随系统亮度模式 */
                if (mBrightnessMode == 0) {
                    // Switching to user mode swaps styles and shows the draggable bar. If the
                    // system was automatic, only auto brightness is stopped and mBrightnessValue
                    // takes effect once the bar moves; otherwise the saved user value is applied
                    // at once.
                    mSwitcherOfPanel.setBackgroundResource(R.drawable.background_popup_settings_user);
                    mSwitcherOfPanel.setTextColor(mContext.getResources().getColor(R.color.popup_settings_text_user));
                    mBrightnessMode = 1;
                    mSeekBarEnableOfPanel.setVisibility(View.VISIBLE);
                    mSeekBarDisableOfPanel.setVisibility(View.GONE);
                    if (mSystemIsAutoMode) {
                        ScreenBrightnessUtil.stopAutoBrightness((Activity) mContext);
                    } else {
                        ScreenBrightnessUtil.setBrightness((Activity) mContext, mBrightnessValue);
                    }
                } else {
                    // Switching back restores auto brightness or the value read at construction,
                    // not whatever the system setting is now.
                    mSwitcherOfPanel.setBackgroundResource(R.drawable.background_popup_settings_system);
                    mSwitcherOfPanel.setTextColor(mContext.getResources().getColor(R.color.popup_settings_text_system));
                    mBrightnessMode = 0;
                    mSeekBarEnableOfPanel.setVisibility(View.GONE);
                    mSeekBarDisableOfPanel.setVisibility(View.VISIBLE);
                    if (mSystemIsAutoMode) {
                        ScreenBrightnessUtil.startAutoBrightness((Activity) mContext);
                    } else {
                        ScreenBrightnessUtil.setBrightness((Activity) mContext, mSystemBrightnessValue);
                    }
                }
            }
        });
        // Applies the same per-mode styling as the switcher so the panel opens consistent with
        // mBrightnessMode; the user branch also applies brightness exactly as the switcher does.
        if (mBrightnessMode == 0) {
            mSeekBarEnableOfPanel.setVisibility(View.GONE);
            mSeekBarDisableOfPanel.setVisibility(View.VISIBLE);
            mSwitcherOfPanel.setBackgroundResource(R.drawable.background_popup_settings_system);
            mSwitcherOfPanel.setTextColor(mContext.getResources().getColor(R.color.popup_settings_text_system));
        } else {
            mSeekBarEnableOfPanel.setVisibility(View.VISIBLE);
            mSeekBarDisableOfPanel.setVisibility(View.GONE);
            mSwitcherOfPanel.setBackgroundResource(R.drawable.background_popup_settings_user);
            mSwitcherOfPanel.setTextColor(mContext.getResources().getColor(R.color.popup_settings_text_user));
            if (mSystemIsAutoMode) {
                ScreenBrightnessUtil.stopAutoBrightness((Activity) mContext);
            } else {
                ScreenBrightnessUtil.setBrightness((Activity) mContext, mBrightnessValue);
            }
        }
        // mFontSizeType defaults to 0, so the small size is highlighted until a button is pressed.
        updateFontSizeSelection(mFontSizeType);

        // A measure spec of 0 means UNSPECIFIED with size 0, so the view reports its natural
        // height even though it is not attached yet.
        mSettingsView.measure(0, 0);
        mSettingsViewHeight = mSettingsView.getMeasuredHeight();

        // Sized and styled like the share popup: screen width minus 20dp, wrap-content height, and
        // dismissible by outside touch or back key.
        mSettingsPopupWindow.setWidth(ScreenUtil2.getScreenWidthPixel((Activity) mContext) - DensityUtil.dip2px(mContext, 20));
        mSettingsPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mSettingsPopupWindow.setAnimationStyle(R.style.Animations_GrowFromBottom);
        mSettingsPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mSettingsPopupWindow.setOutsideTouchable(true);
        mSettingsPopupWindow.setFocusable(true);
    }

    /**
     * 根据用户设置的字体大小类型，设置选择器背景
     *
     * @param fontSizeType 字体大小类型：0 小，1 中，2 大
     */
    private void updateFontSizeSelection(int fontSizeType) {
        // Values other than 0, 1 and 2 match no case and leave all three backgrounds unchanged.
        switch (fontSizeType) {
            case 0: {
                mSmallTextView.setBackgroundResource(R.drawable.bg_settings_fontsize_pressed);
                mMiddleTextView.setBackgroundResource(R.drawable.bg_settings_fontsize_normal);
                mBigTextView.setBackgroundResource(R.drawable.bg_settings_fontsize_normal);
            }
            break;
            case 1: {
                mSmallTextView.setBackgroundResource(R.drawable.bg_settings_fontsize_normal);
                mMiddleTextView.setBackgroundResource(R.drawable.bg_settings_fontsize_pressed);
                mBigTextView.setBackgroundResource(R.drawable.bg_settings_fontsize_normal);
            }
            break;
            case 2: {
                mSmallTextView.setBackgroundResource(R.drawable.bg_settings_fontsize_normal);
                mMiddleTextView.setBackgroundResource(R.drawable.bg_settings_fontsize_normal);
                mBigTextView.setBackgroundResource(R.drawable.bg_settings_fontsize_pressed);
            }
            break;
        }
    }

    /**
     * 加载框
     */
    private void loadingPanel() {
        mOperatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.progressbar_rotate_style);
        LinearInterpolator lin = new LinearInterpolator();
        mOperatingAnim.setInterpolator(lin);
        mLoadingPanel = new PopupWindow(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLoadingView = inflater.inflate(R.layout.popup_loading_panel, null);
        mRotateOfPanel = (ImageView) mLoadingView.findViewById(R.id.iv_popup_loading_rotate);
        mInfoOfPanel = (TextView) mLoadingView.findViewById(R.id.tv_popup_loading_info);
        mLoadingPanel.setContentView(mLoadingView);
        mLoadingPanel.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mLoadingPanel.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mLoadingPanel.setBackgroundDrawable(new BitmapDrawable());
        // Neither outside-touchable nor focusable, so touches and the back key never close it;
        // only mLoadingHandler does.
        mLoadingPanel.setOutsideTouchable(false);
        mLoadingPanel.setFocusable(false);
    }

    /**
     * 分享到邮件
     */
    private void shareToEmail(String subject, String text) {
        try {
            // ACTION_SENDTO with a bare mailto: URI offers only email apps. If none is installed,
            // startActivity throws ActivityNotFoundException, which becomes a toast.
            Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            mContext.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, mContext.getString(R.string.info_email_start_failed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 分享到短信
     *
     * @param sms_body 短信内容
     */
    private void shareToMessage(String sms_body) {
        // smsto: with no number opens a message composer with no recipient, and the sms_body extra
        // fills in the text.
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", sms_body);
        mContext.startActivity(intent);
    }

    /**
     * 分享到其它
     */
    private void shareToSystemMore() {
        // A plain-text ACTION_SEND wrapped in a chooser lets the user pick any app that accepts
        // text.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "你的好朋友邀请您下载全球第一宅腐圈应用：星河。下载地址：http://api.mirror.example/down.php?ref=dx");
        intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.share_app_description));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share_title)));
    }

    /**
     * 检测弹出框是否可以被隐藏
     *
     * @param popupWindow 弹出框对象
     * @return true表示可以被隐藏,false表示不可以被隐藏
     */
    public boolean isPopupWindowCanHide(PopupWindow popupWindow) {
        // Returns true whenever the window exists and the Activity is alive, even if the window is
        // not showing; dismissing a hidden PopupWindow does nothing.
        if (((Activity) mContext).isFinishing() || popupWindow == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 清除缓存
     */
    public void gotoClearCache(View view) {
        if (mLoadingPanel != null) {
            // The panel is centred in the window of the given view, which must already be
            // attached; the spinner and message are set up before the task starts so they show
            // during the work.
            mLoadingPanel.showAtLocation(view, Gravity.CENTER, 0, 0);
            if (mOperatingAnim != null) {
                mRotateOfPanel.startAnimation(mOperatingAnim);
            }
            mInfoOfPanel.setText(R.string.info_clearing);
        }

        // An AsyncTask can run only once, so each call creates a new one.
        ClearCacheTask clearCacheTask = new ClearCacheTask();
        clearCacheTask.execute();
    }

    /**
     * 清除所有数据
     */
    public void gotoClearAppData(View view) {
        // Same sequence as gotoClearCache, with the app-data message and task.
        if (mLoadingPanel != null) {
            mLoadingPanel.showAtLocation(view, Gravity.CENTER, 0, 0);
            if (mOperatingAnim != null) {
                mRotateOfPanel.startAnimation(mOperatingAnim);
            }
            mInfoOfPanel.setText(R.string.info_clearing_app);
        }

        ClearAppDataTask clearAppDataTask = new ClearAppDataTask();
        clearAppDataTask.execute();
    }

    protected void showAlertDialog(String msgStr) {
        // Does nothing while isFinish is false.
        if (isFinish) {
            mMsgAlertDialog = new AlertDialog.Builder(mContext).create();
            // show() comes before setContentView because AlertDialog installs its own content on
            // first show, which would replace a layout set earlier; findViewById only finds the
            // text view after the layout is set.
            mMsgAlertDialog.show();
            mMsgAlertDialog.setContentView(R.layout.popup_message_restart);
            mMsgInfoTextView = (TextView) mMsgAlertDialog.findViewById(R.id.tv_message_info);
            mMsgInfoTextView.setText(msgStr);
            // Not cancelable, so the back key and outside touches do not close the restart prompt.
            mMsgAlertDialog.setCancelable(false);
        }
    }

    /**
     * Wipes app files under the home directory, the user cache, both image-loader caches and the
     * signed-in account, then saves preferences. The work runs on the AsyncTask worker, and
     * onPostExecute then shows the restart prompt on the main thread.
     */
    class ClearAppDataTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            DataCleanManager.cleanApplicationData(mContext, Constant.AppDir.DIR_HOME);
            CacheUtil.clearCacheByUser();
            ImageLoader loader = ImageLoader.getInstance();
            if (loader != null) {
                loader.clearDiscCache();
                loader.clearMemoryCache();
            }
            /* 退出登录 */
            AccountService.getInstance().clearAccount();
            // Runs after the account has been cleared.
            ActivityUtil.saveInfoInSharedPreference(mContext);

            try {
                // The one-second pause keeps the spinner up for at least a second even when
                // clearing is quick; any interruption is ignored.
                Thread.sleep(1000);
            } catch (Exception e) {

            }
            // Message 1 stops the rotation and then message 2 dismisses the panel; both are queued
            // before doInBackground returns.
            mLoadingHandler.sendEmptyMessage(1);
            mLoadingHandler.sendEmptyMessage(2);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The prompt text comes from the restartApp string resource.
            showAlertDialog(mContext.getString(R.string.restartApp));
        }

    }

    /**
     * Does the same as ClearAppDataTask without deleting app files or signing out, and ends with a
     * toast instead of the restart prompt.
     */
    class ClearCacheTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            CacheUtil.clearCacheByUser();
            ImageLoader loader = ImageLoader.getInstance();
            if (loader != null) {
                loader.clearDiscCache();
                loader.clearMemoryCache();
            }
            try {
                Thread.sleep(1000);
            } catch (Exception e) {

            }
            mLoadingHandler.sendEmptyMessage(1);
            mLoadingHandler.sendEmptyMessage(2);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, after the messages that close the loading panel have been
            // queued.
            UIUtil.toastMessage(mContext, "清除缓存完毕");
        }

    }

    private void loadSystemBrightness() {
        try {
            // A missing setting throws SettingNotFoundException, which is caught silently.
            // Anything not yet read keeps its default (false or 0); if the mode read succeeds and
            // the value read fails, the mode is kept.
            mSystemIsAutoMode = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            mSystemBrightnessValue = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        // The user value starts equal to the system value, so the seek bars open at the current
        // system level.
        mBrightnessValue = mSystemBrightnessValue;
    }

    private float progressToBrightness(int progress) {
        // Each progress step adds 0.01 on top of an offset of 10: progress 0 gives 0.10 and
        // progress 90 gives 1.0. Callers multiply the result by 255.
        return (progress + mBaseBrightnessValue) * mBrightnessScale;
    }

    private int settingsToProgress(int settingsValue) {
        int progressValue = 0;
        // Inverse of progressToBrightness: value * 100 / 255, minus 10, truncated toward zero. For
        // example, 255 gives 90, 128 gives 40, 25 gives 0, and 0 gives -10, which
        // SeekBar.setProgress clamps to 0.
        float temp = settingsValue * 100f / 255f;
        progressValue = (int) (temp - mBaseBrightnessValue);

        // Logs the computed progress through TTLog at error level on every call.
        TTLog.e("settingsToProgress", progressValue + "");
        return progressValue;
    }
}
