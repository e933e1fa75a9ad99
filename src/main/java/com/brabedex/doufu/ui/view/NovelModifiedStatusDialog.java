/*
 * Shows a two-choice status picker with the radio image for the current isComplete value selected.
 * Tapping either row dismisses the dialog, posts the choice to the optional Handler as message
 * what 1 or 0, and sends the same value to saveTopicNovel for novelId; the save response is
 * ignored.
 */
package com.brabedex.doufu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.NovelCreateServices;

public class NovelModifiedStatusDialog extends Dialog implements HttpResponseListener, View.OnClickListener{

    /**
     * Optional; when null, the choice is only sent to the server.
     */
    private Handler mHandler;
    private boolean isComplete;
    private String novelId;
    private ImageView completeStatus,serialStatus;
    public NovelModifiedStatusDialog(Context context, int theme, boolean isComplete, String novelId, Handler mHandler) {
        super(context, theme);
        this.isComplete=isComplete;
        this.novelId=novelId;
        this.mHandler =mHandler;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_novel_modified_status);
        completeStatus=(ImageView) findViewById(R.id.dialog_novel_modified_complete_status);
        serialStatus=(ImageView) findViewById(R.id.dialog_novel_modified_serial_status);
        findViewById(R.id.dialog_novel_modified_complete_layout).setOnClickListener(this);
        findViewById(R.id.dialog_novel_modified_serial_status_layout).setOnClickListener(this);
        setComplete();
    }
    private void setComplete(){
        if(isComplete){
            completeStatus.setImageResource(R.drawable.novel_create_radio_select);
            serialStatus.setImageResource(R.drawable.novel_create_radio_default);
        }else {
            serialStatus.setImageResource(R.drawable.novel_create_radio_select);
            completeStatus.setImageResource(R.drawable.novel_create_radio_default);
        }
    }
    /**
     * Only the two layout rows register this listener, so any view other than the complete row
     * counts as 0.
     */
    @Override
    public void onClick(View view) {
        NovelModifiedStatusDialog.this.dismiss();
        // 1 = complete, 0 = serializing
        int type;
        if(view.getId() == R.id.dialog_novel_modified_complete_layout){
            type=1;
        }else {
            type=0;
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(type);
        }
        // Passes this as the response listener, but handleResponse has an empty body, so neither
        // success nor failure is reported to the user.
        NovelCreateServices.getInstance().saveTopicNovel(this, novelId, null, null, null,null,type+"", false);
    }

    @Override
    public void handleResponse(int requestCode, HttpResponseObject responseObject) {

    }
}
