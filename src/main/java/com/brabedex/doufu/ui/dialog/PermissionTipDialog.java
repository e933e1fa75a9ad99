/*
 * Shows a permission notice using the updateDialog style. The close area just dismisses it, while
 * the button first calls the optional OnBtnClickListener and then dismisses.
 */
package com.brabedex.doufu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brabedex.doufu.R;

public class PermissionTipDialog extends Dialog {

    private OnBtnClickListener mListener;

    public PermissionTipDialog(Context context) {
        super(context, R.style.updateDialog);
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mListener = listener;
    }

    private TextView tvBtn;
    private View layClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_tip);
        tvBtn = findViewById(R.id.tvBtn);
        layClose = findViewById(R.id.layClose);
        layClose.setOnClickListener(v -> dismiss());
        // The listener runs before dismiss, and only for this button, not for the close area.
        tvBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick();
            }
            dismiss();
        });
    }

    public interface OnBtnClickListener {
        void onClick();
    }
}
