/*
 * Shows a privacy-consent dialog with body text, an underlined link that opens a web page in
 * BrowseActivity, and cancel and confirm buttons. Views are looked up and wired in onCreate, which
 * runs on the first show. The listener is read at click time, so it may be set before or after
 * showing. Confirming writes false under a preference key and then tells the listener. Cancelling
 * or pressing back only tells the listener. Touches outside the dialog do nothing.
 */
package com.welrara.douhua.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welrara.base.utils.AppPrefsUtils;
import com.welrara.douhua.R;
import com.welrara.douhua.ui.activity.BrowseActivity;

/**
 * 隐私弹框
 *
 */
public class PrivacyDialog extends Dialog {

    /**
     * Null until onCreate runs.
     */
    private TextView tvBtnCancel, tvBtnSure, tvContent, tvPrivacy;

    /**
     * Optional; every callback checks it for null, so without one the buttons just close the
     * dialog.
     */
    private OnClickListener onClickListener;
    /**
     * Kept to start the browse activity from the link.
     */
    private Context context;

    public PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context,themeResId);
        this.context = context;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        tvBtnCancel = findViewById(R.id.tvBtnCancel);
        tvBtnSure = findViewById(R.id.tvBtnSure);
        tvContent = findViewById(R.id.tvContent);
        tvPrivacy = findViewById(R.id.tvPrivacy);
        // setFlags replaces all paint flags, anti-aliasing included, which is why anti-aliasing is
        // turned back on next.
        tvPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvPrivacy.getPaint().setAntiAlias(true);//抗锯齿

        // Leaves only the buttons and the back key as ways out, each of which reports to the
        // listener.
        setCanceledOnTouchOutside(false);

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while the page is shown.
                BrowseActivity.startActivity(context, "https://m.novelapp.example/webview/2");
            }
        });

        String content = "本《隐私政策》将向您说明：\n" +
                "1、为帮助您搜索、浏览、阅读、收藏作品、购买产品服务等核心功能及服务，我们会收集您的部分必要信息；\n" +
                "2、为提供上述服务，我们可能会收集地理位置、储存权限、摄像头等敏感信息，您有权拒绝或撤回授权；\n" +
                "3、未经您同意，我们不会从第三方获取、共享或对外提供您的信息。";
        tvContent.setText(content);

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
                // Written before the callback, so the listener already sees false; cancel never
                // writes this key.
                AppPrefsUtils.INSTANCE.putBoolean("sp_privacy_dialog",false);
                if (onClickListener != null) {
                    onClickListener.onClickSure();
                }
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The callback runs after the dialog closes here, unlike the buttons, which call back
        // before dismissing.
        super.onBackPressed();
        if (onClickListener != null) {
            onClickListener.onClickCancel();
        }
    }

    /**
     * Declared here, it hides DialogInterface.OnClickListener inherited through Dialog, so the
     * setter takes this type.
     */
    public interface OnClickListener {
        void onClickSure();

        void onClickCancel();
    }

}
