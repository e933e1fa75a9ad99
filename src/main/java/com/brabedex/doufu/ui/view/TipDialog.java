package com.brabedex.doufu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.TipInfo;

/**
 * 对话框模板，只有标题和按钮
 * @see TipInfo 基础的对话框信息
 */

public class TipDialog extends Dialog implements View.OnClickListener{
    protected  TipInfo tipInfo;
    private TextView tipContent;
    private TextView sureName;
    private TextView cancelName;
    ImageView exitDialogBtn;
    private TextView titleTv;

    public TipDialog(Context context) {
        super(context);
    }

    public TipDialog(Context context, int themeResId , TipInfo tipInfo ) {
        super(context, themeResId);
        this.tipInfo = tipInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip_layout);
        tipContent = (TextView) findViewById(R.id.dialog_tip_layout_tip);
        tipContent.setText(tipInfo.getTipContent());
        titleTv = (TextView) findViewById(R.id.dialog_tip_layout_title);
        exitDialogBtn = (ImageView) findViewById(R.id.exit_dialog_btn);
        exitDialogBtn.setOnClickListener(this);
        if(tipInfo.getTitle() != null){
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(tipInfo.getTitle());
        }
        sureName = (TextView) findViewById(R.id.dialog_tip_layout_sure);
        cancelName= (TextView) findViewById(R.id.dialog_tip_layout_cancel);
        cancelName.setOnClickListener(this);
        sureName.setOnClickListener(this);
        if(tipInfo.getSureName() != null && tipInfo.getCancelName() != null){
            sureName.setText(tipInfo.getSureName());
            cancelName.setText(tipInfo.getCancelName());
        }
        if (tipInfo.hasExit){
            exitDialogBtn.setVisibility(View.VISIBLE);
        }else {
            exitDialogBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int result = 0;
        switch (v.getId()){
            case R.id.dialog_tip_layout_sure:
                result = 1;
        }
        dismiss();
        if(tipInfo.getTipListener() != null){
            tipInfo.getTipListener().resultBack(result, tipInfo.getType());
        }
    }

}
