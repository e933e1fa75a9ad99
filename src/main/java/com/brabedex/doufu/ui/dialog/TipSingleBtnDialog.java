/*
 * Shows a tip string passed to the constructor, with an image view that dismisses the dialog.
 * There is no callback, so closing it has no side effect.
 */
package com.brabedex.doufu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.R;

public class TipSingleBtnDialog extends Dialog {

    private TextView gift_promat_info ;
    private ImageView gift_end_end ;
    private String tip ;

    public TipSingleBtnDialog(Context context, int themeResId,String tip) {
        super(context, themeResId);
        this.tip = tip ;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_btn);
        gift_promat_info = findViewById(R.id.gift_promat_info);
        gift_end_end = findViewById(R.id.gift_end_end) ;
        // The image view is the only close control wired here, and it just dismisses.
        gift_end_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        gift_promat_info.setText(tip);
    }

}
