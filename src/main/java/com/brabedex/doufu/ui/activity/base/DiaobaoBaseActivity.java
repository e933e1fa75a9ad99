/*
 * Base activity for the app's screens. onCreate colors the status bar from the application's
 * night-mode flag, and updateStatusBar repeats that and refreshes the night shade on screens that
 * asked for it. It also opens Weex pages as dialogs, forwards onActivityResult to a single
 * registered listener and offers fade transitions. The shade view and the shadeWanted flag are the
 * state shared between these calls.
 */
package com.brabedex.doufu.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.ui.activity.weex.DialogWeexActivity;
import com.taobao.weex.WXSDKInstance;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用页面的基类：状态栏随白天 / 夜间模式、夜间遮罩、弹出 Weex 页面、页面返回结果转发
 */
public class DiaobaoBaseActivity extends AppCompatActivity {

    /** 由别处（如 Weex 模块）接收本页面 onActivityResult 的监听 */
    public interface TFActivityListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Only one listener is kept: setting it replaces the previous one, and null turns forwarding
     * off.
     */
    public TFActivityListener activityListener;

    /** 本页面收到的接口原始结果（HttpUtil 写入） */
    public List<JSONObject> reqestResCache = new ArrayList<>();

    /**
     * Set to this activity in onCreate and null before that.
     */
    public DiaobaoBaseActivity thisActivity;

    private View shadeView;
    private boolean shadeWanted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        tf_statusBarInit();
    }

    public DiaobaoBaseActivity getThisActivity() {
        return this;
    }

    /**
     * When no application instance is available, day mode is assumed.
     */
    private static boolean isNightMode() {
        WeMediaApplication application = WeMediaApplication.getInstance();
        return application != null && application.isDayNightMode_Night;
    }

    /** 状态栏：白天白底深色字，夜间黑底浅色字 */
    protected void tf_statusBarInit() {
        Window window = getWindow();
        // The translucent flag must be cleared and the bar-background flag set, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        boolean night = isNightMode();
        window.setStatusBarColor(night ? Color.BLACK : Color.WHITE);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The light-status-bar flag, which gives dark icons, exists only from Android M; below it
        // only the bar color changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Night clears the dark-icon flag and day sets it, keeping every other visibility flag
            // already present.
            flags = night ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** 白天 / 夜间模式切换后刷新状态栏和夜间遮罩 */
    public void updateStatusBar() {
        tf_statusBarInit();
        // Only screens that called addShadeBg get the shade refreshed, so switching to night does
        // not add it anywhere else.
        if (shadeWanted) {
            addShadeBg();
        }
    }

    /** 内容铺到状态栏下面，状态栏全透明 */
    public void setStatusBarFullTransparent() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This replaces all visibility flags, so the light-status-bar flag from tf_statusBarInit
        // is dropped and the status-bar icons turn light.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** 半透明状态栏（系统的半透明黑底），内容铺到状态栏下面 */
    public void setHalfTransparent() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The translucent flag makes the system draw its own tinted bar, overriding any color set
        // earlier with setStatusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** 夜间模式时在页面上盖一层半透明黑色（不拦截触摸），白天模式时去掉 */
    public void addShadeBg() {
        // Remembered even in day mode, so a later updateStatusBar in night mode adds the shade.
        shadeWanted = true;
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        if (isNightMode()) {
            // The view is created at most once, and repeated calls in night mode reuse it.
            if (shadeView == null) {
                shadeView = new View(this);
                // Black at alpha 0x66, which is 102 of 255, about 40% opacity.
                shadeView.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
                shadeView.setClickable(false);
                shadeView.setFocusable(false);
                // Added as the last child of the decor view, so it is drawn above all content.
                decor.addView(shadeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else if (shadeView != null) {
            // Removed and reset to null so that the next switch to night creates a fresh view.
            decor.removeView(shadeView);
            shadeView = null;
        }
    }

    /** 在本页面之上弹出一个 Weex 页面（url 带 present=1 的浮层页） */
    public void presentWeexView(String url) {
        presentWeexView(url, null);
    }

    /**
     * The target takes a HashMap: an existing HashMap is passed as is, any other map is copied
     * into a new one, and null stays null.
     */
    public void presentWeexView(String url, Map data) {
        HashMap hashMap = null;
        if (data instanceof HashMap) {
            hashMap = (HashMap) data;
        } else if (data != null) {
            hashMap = new HashMap(data);
        }
        DialogWeexActivity.startActivity(this, url, hashMap);
    }

    /** 弹出的 Weex 页面关闭：释放它的实例 */
    public void removeWeexView(WXSDKInstance instance) {
        if (instance != null) {
            instance.onActivityDestroy();
        }
    }

    /** Google Play 支付：本版本（非 Google Play 渠道）不提供，不会产生任何支付结果 */
    public void googlePay(String productId, int type) {
        Toast.makeText(this, "当前版本不支持 Google Play 支付", Toast.LENGTH_SHORT).show();
    }

    /** 标题栏返回按钮（布局里 onClick="back"） */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listener receives the same arguments after the activity's own handling.
        if (activityListener != null) {
            activityListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 淡入打开（在 startActivity 之后调用） */
    public static void enterAnimAlpha(Context context) {
        // Only an Activity can override its transition, so any other context gets no animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /** 淡出关闭（在 finish 之后调用） */
    public static void exitAnimAlpha(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
