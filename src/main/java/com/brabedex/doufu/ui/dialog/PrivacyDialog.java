/*
 * Shows the privacy and user-agreement notice that the user must accept or decline. The body text
 * carries two clickable spans that open BrowseSimpleActivity with a URL extra. "Agree" writes
 * false under the "privacy_dialog" preference key before calling onClickSure. "Cancel" and the
 * back key both report onClickCancel.
 */
package com.brabedex.doufu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.activity.BrowseSimpleActivity;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

public class PrivacyDialog extends Dialog {

    private TextView tvBtnCancel;

    private TextView tvBtnSure;

    public PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Kept so the spans can start activities and the agree button can write preferences.
        this.context = context;
    }

    private OnClickListener onClickListener;

    private Context context;

    private TextView tvContent;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        tvBtnCancel = findViewById(R.id.tvBtnCancel);
        tvBtnSure = findViewById(R.id.tvBtnSure);
        tvContent = findViewById(com.welrara.douhua.R.id.tvContent);

        // Touching outside cannot close it, so only the two buttons or the back key end the
        // dialog.
        setCanceledOnTouchOutside(false);
        // Both spans build the same explicit intent and differ only in the URL extra they pass.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(context, BrowseSimpleActivity.class);
                intent.putExtra("URL", "https://api.readerapp.example/journal/detail?id=794");
                context.startActivity(intent);
            }
        };

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(context, BrowseSimpleActivity.class);
                intent.putExtra("URL", "https://api.readerapp.example/journal/detail?id=793");
                context.startActivity(intent);
            }
        };

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("请您务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：\n" +
                "1、为帮助您搜索、浏览、阅读、收藏作品、购买产品服务等核心功能及服务，\n我们会收集您的部分必要信息；\n" +
                "2、相册、拍照、文件上传等功能仅在您主动使用时调用储存权限、摄像头等必要权限，您有权拒绝或撤回授权；\n" +
                "3、APP在静默状态或后台运行时，不主动收集IMEI、IMSI、设备序列号、MAC地址、通讯录、通话记录、短信、本机号码、图片、音视频等非必要个人信息；为维持登录状态、消息通知、安全风控、故障排查等必要服务，可能在应用启动、进入前台、使用相关功能或完成登录/支付等操作时按次收集设备基础信息、网络状态、日志信息，频率为每次触发相关场景时一次；\n" +
                "4、为提供定向推送、个性化推荐或精准营销服务，我们可能会基于您的搜索、浏览、阅读、收藏、关注、购买等使用记录展示作品推荐、活动通知、会员权益等内容，您可在“设置-定向推送/个性化推荐”中关闭；\n" +
                "5、未经您同意，我们不会从第三方获取、共享或对外提供您的信息。\n您可以阅读《用户协议》，《隐私政策》了解详细信息。如您同意请点击“同意”开始接受我们的服务。\n");
        // The span bounds are fixed character offsets into the text appended above, so any edit
        // earlier in that text moves what they cover.
        spannableStringBuilder.setSpan(clickableSpan, 446, 452, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan1, 453, 459, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableStringBuilder);
        // LinkMovementMethod is what makes the clickable spans react to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannableStringBuilder);
        tvBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClickCancel();
                }
                dismiss();
            }
        });
        tvBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the callback, so the listener already sees the stored
                // false value.
                DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean("privacy_dialog", false, context);
                if (onClickListener != null) {
                    onClickListener.onClickSure();
                }
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The base class handles the back key first, then the cancel callback is reported the same
        // way as the cancel button.
        super.onBackPressed();
        if (onClickListener != null) {
            onClickListener.onClickCancel();
        }
    }

    public interface OnClickListener {
        void onClickCancel();

        void onClickSure();
    }
}
