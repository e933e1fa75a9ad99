/*
 * Shows a single-button tip whose message comes from the constructor. It cannot be closed by
 * touching outside, so the button is the way out: it runs the OnClickBtn callback and then
 * dismisses.
 */
package com.brabedex.doufu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;

public class PublishTipSingleBtnDialog extends Dialog {

    private TextView tvContent;

    private LinearLayout llSure;

    private String content;

    public PublishTipSingleBtnDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.content = content;
    }

    public interface OnClickBtn {
        void onClickBtn();
    }

    private OnClickBtn onClickBtn;

    public void setOnClickBtn(OnClickBtn onClickBtn) {
        this.onClickBtn = onClickBtn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_tip_dialog_single_btn);
        tvContent = findViewById(com.welrara.douhua.R.id.tvContent);
        // The content string is only applied here, so it must be passed through the constructor
        // before the dialog is shown.
        tvContent.setText(content);
        setCanceledOnTouchOutside(false);
        llSure = findViewById(R.id.llSure);
        llSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is called without a null check, so setOnClickBtn has to be called
                // before the user can tap the button.
                onClickBtn.onClickBtn();
                dismiss();
            }
        });
    }
}
