/*
 * Offers one action, writing a novel, in the shared tip layout. When opened with TYPE_TAG and a
 * CpBean, the tip names that CP and the create page receives the bean under the extra "Doufu".
 * Every button closes the dialog first; only the sure button goes further, and it sends a
 * logged-out user to login instead of the create page. setTagString must be called before the
 * dialog is first created, because the tip text is built once in onCreate.
 */
package com.brabedex.doufu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.cp.CpBean;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.NovelCreateTosActivity;

/**
 * “添加内容”面板：发布小说（在 CP / 标签页打开时带上该 CP 作为标签）
 */
public class CpAddContentDialog extends Dialog implements View.OnClickListener {

    /** 在 CP / 标签页打开（发布的作品带上 CP 标签） */
    public static final int TYPE_TAG = 2;

    /**
     * Any value other than TYPE_TAG gives the plain tip and no extra.
     */
    private final int type;
    private CpBean cpBean;

    public CpAddContentDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        this.type = type;
    }

    /** 发布内容时带上的 CP 标签 */
    public void setTagString(CpBean cpBean) {
        this.cpBean = cpBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip_layout);
        TextView titleView = (TextView) findViewById(R.id.dialog_tip_layout_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("添加内容");
        // The CP is named only when the type is TYPE_TAG and a bean has been set; otherwise the
        // plain text is used.
        String tip = type == TYPE_TAG && cpBean != null
                ? "为「" + cpBean.getName() + "」发布一篇小说"
                : "发布一篇小说";
        ((TextView) findViewById(R.id.dialog_tip_layout_tip)).setText(tip);
        TextView sureView = (TextView) findViewById(R.id.dialog_tip_layout_sure);
        sureView.setText("写小说");
        sureView.setOnClickListener(this);
        TextView cancelView = (TextView) findViewById(R.id.dialog_tip_layout_cancel);
        cancelView.setText("取消");
        cancelView.setOnClickListener(this);
        // The close icon is shown and handled like cancel.
        View exit = findViewById(R.id.exit_dialog_btn);
        exit.setVisibility(View.VISIBLE);
        exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before branching, so the cancel button, the close icon and the sure button all
        // close the dialog.
        dismiss();
        if (v.getId() != R.id.dialog_tip_layout_sure) {
            return;
        }
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().jumpToLogin();
            return;
        }
        Intent intent = new Intent(getContext(), NovelCreateTosActivity.class);
        // Uses the same test as the tip text, so the bean passed on is the CP the tip named,
        // provided setTagString was not called again in between.
        if (type == TYPE_TAG && cpBean != null) {
            intent.putExtra("Doufu", cpBean);
        }
        getContext().startActivity(intent);
    }
}
