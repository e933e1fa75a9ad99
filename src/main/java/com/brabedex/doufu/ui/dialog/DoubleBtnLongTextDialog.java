/*
 * A two-button prompt for long content. The content box shows at most 12 lines and scrolls inside
 * itself. Either button dismisses the dialog, and only the sure button reports, through the
 * CallBack interface from DoubleBtnTiptDialog.
 */
package com.brabedex.doufu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.brabedex.doufu.R;

/**
 * 内容较长（可滚动）的两按钮提示框：取消 / 确定，确定时回调
 */
public class DoubleBtnLongTextDialog extends Dialog implements View.OnClickListener {

    private final String content;
    private final String title;
    private final DoubleBtnTiptDialog.CallBack sureCallBack;

    public DoubleBtnLongTextDialog(Context context, int themeResId, String content, String title,
                                   DoubleBtnTiptDialog.CallBack sureCallBack) {
        super(context, themeResId);
        this.content = content;
        this.title = title;
        this.sureCallBack = sureCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip_layout);
        TextView titleView = (TextView) findViewById(R.id.dialog_tip_layout_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        TextView tipView = (TextView) findViewById(R.id.dialog_tip_layout_tip);
        // With a line cap and a scrolling movement method, longer text scrolls inside the TextView
        // instead of making the dialog taller.
        tipView.setMaxLines(12);
        tipView.setVerticalScrollBarEnabled(true);
        tipView.setMovementMethod(ScrollingMovementMethod.getInstance());
        tipView.setText(content);
        TextView cancelView = (TextView) findViewById(R.id.dialog_tip_layout_cancel);
        cancelView.setText("取消");
        cancelView.setOnClickListener(this);
        TextView sureView = (TextView) findViewById(R.id.dialog_tip_layout_sure);
        sureView.setText("确定");
        sureView.setOnClickListener(this);
        // The close icon is hidden, so the two buttons are the only controls.
        findViewById(R.id.exit_dialog_btn).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the callback, so the callback runs after this dialog's dismissal has
        // been requested. Cancel only dismisses.
        dismiss();
        if (v.getId() == R.id.dialog_tip_layout_sure && sureCallBack != null) {
            sureCallBack.onBack();
        }
    }
}
