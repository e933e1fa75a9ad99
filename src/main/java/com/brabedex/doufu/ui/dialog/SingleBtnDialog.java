/*
 * Shows a titled message with one button whose label defaults to "确定" unless the five-argument
 * constructor supplies one. Title, tip and label are stored at construction and applied in
 * onCreate. Tapping the button calls the optional listener, then dismisses.
 */
package com.brabedex.doufu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brabedex.doufu.R;

public class SingleBtnDialog extends Dialog {

    private OnBtnClickListener mListener;

    public SingleBtnDialog(Context context, int themeResId, String tip, String title) {
        super(context, themeResId);
        this.tip = tip;
        this.title = title;
    }

    public SingleBtnDialog(Context context, int themeResId, String tip, String title, String btnText) {
        super(context, themeResId);
        this.tip = tip;
        this.title = title;
        this.btnText = btnText;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mListener = listener;
    }

    private TextView tvBtn;
    private TextView tvTitle;
    private TextView tvTip;
    private String title;
    private String tip;
    /**
     * The default applies when the four-argument constructor is used, because field initializers
     * run before the constructor body.
     */
    private String btnText = "确定";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_btn_1);
        tvTitle = findViewById(com.welrara.douhua.R.id.tvTitle);
        tvTitle.setText(title);
        tvTip = findViewById(com.welrara.douhua.R.id.tvTip);
        tvTip.setText(tip);
        tvBtn = findViewById(R.id.tvBtn);
        tvBtn.setText(btnText);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog dismisses either way.
                if (mListener != null) {
                    mListener.onClick();
                }
                dismiss();
            }
        });
    }


    public interface OnBtnClickListener {
        void onClick();
    }
}
