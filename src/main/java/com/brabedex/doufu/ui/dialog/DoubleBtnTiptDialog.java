/*
 * A two-button prompt with an optional title. The shorter constructors pass "取消" as the cancel
 * text, no cancel callback and, in the first one, no title, then delegate to the full constructor.
 * onCreate fills the shared tip layout. onClick dismisses and then runs the callback of the
 * pressed button, if there is one.
 */
package com.brabedex.doufu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brabedex.doufu.R;

/**
 * 两个按钮的提示框：标题（可无）、内容、取消 / 确定，各按钮可带回调
 */
public class DoubleBtnTiptDialog extends Dialog implements View.OnClickListener {

    /**
     * Also used by DoubleBtnLongTextDialog for its sure action.
     */
    public interface CallBack {
        void onBack();
    }

    private final String title;
    /**
     * A CharSequence, so styled text can be passed as content.
     */
    private final CharSequence content;
    private final String cancelText;
    private final String sureText;
    private final CallBack cancelCallBack;
    private final CallBack sureCallBack;

    public DoubleBtnTiptDialog(Context context, int themeResId, CharSequence content, String sureText, CallBack sureCallBack) {
        // A null title means onCreate hides the title row.
        this(context, themeResId, null, content, "取消", sureText, null, sureCallBack);
    }

    public DoubleBtnTiptDialog(Context context, int themeResId, String title, CharSequence content, String sureText, CallBack sureCallBack) {
        this(context, themeResId, title, content, "取消", sureText, null, sureCallBack);
    }

    public DoubleBtnTiptDialog(Context context, int themeResId, String title, CharSequence content, String cancelText,
                               String sureText, CallBack cancelCallBack, CallBack sureCallBack) {
        super(context, themeResId);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.sureText = sureText;
        this.cancelCallBack = cancelCallBack;
        this.sureCallBack = sureCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip_layout);
        TextView titleView = (TextView) findViewById(R.id.dialog_tip_layout_title);
        // A null or empty title hides the title view; any other title shows it.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        ((TextView) findViewById(R.id.dialog_tip_layout_tip)).setText(content);
        TextView cancelView = (TextView) findViewById(R.id.dialog_tip_layout_cancel);
        cancelView.setText(cancelText);
        cancelView.setOnClickListener(this);
        TextView sureView = (TextView) findViewById(R.id.dialog_tip_layout_sure);
        sureView.setText(sureText);
        sureView.setOnClickListener(this);
        // The close icon is hidden, so only the two buttons close the dialog.
        findViewById(R.id.exit_dialog_btn).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any view other than the sure button selects the cancel callback; a null callback just
        // leaves the dismissal.
        CallBack callBack = v.getId() == R.id.dialog_tip_layout_sure ? sureCallBack : cancelCallBack;
        if (callBack != null) {
            callBack.onBack();
        }
    }
}
