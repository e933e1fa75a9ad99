/*
 * Builds the youth-mode prompt entirely in its constructor. One control opens YouthModelActivity
 * and then dismisses; the other control only dismisses.
 */
package com.brabedex.doufu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.activity.YouthModelActivity;

public class YouthModelDialog extends Dialog {

    public YouthModelDialog(final Context context) {
        super(context, R.style.updateDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_youth_model, null);
        // The no-title feature has to be requested before content is added, so this must stay
        // ahead of addContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close it, so one of the two controls must be used.
        setCanceledOnTouchOutside(false);
        addContentView(view, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));

        view.findViewById(R.id.tvJump).setOnClickListener(v -> {
            // The activity is started before dismiss, using the context captured by the
            // constructor.
            YouthModelActivity.Companion.startActivity(context);
            dismiss();
        });
        view.findViewById(R.id.tvClose).setOnClickListener(v -> {
            dismiss();
        });
    }

}
