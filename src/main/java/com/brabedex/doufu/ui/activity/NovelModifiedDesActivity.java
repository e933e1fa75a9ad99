/*
 * Edits a novel's description. The intent supplies the current "desc" and the "article_id", and
 * sure sends the trimmed text through NovelCreateServices with the other fields passed as null.
 * When a response has both status and fail code 0, the screen returns result code 11 with the new
 * text under "desc"; any other response shows the error tip from DiaobaoUtil and keeps the screen
 * open.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.NovelCreateServices;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.UIUtil;

public class NovelModifiedDesActivity extends DiaobaoBaseActivity implements HttpResponseListener{

    private EditText edDes;
    private String mDes,novelDes,novelId;
    private TextView tvCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addShadeBg();
        setContentView(R.layout.activity_novel_modified_des);
        edDes = (EditText) findViewById(R.id.activity_novel_modified_des_ed);
        tvCount = (TextView) findViewById(com.welrara.douhua.R.id.tvCount);
        // The watcher is added before the initial text is set, so the counter already shows the
        // length of the incoming description.
        edDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString().trim();
                // Counts trimmed characters, e.g. "  abc " shows "3/500"; the 500 is only
                // displayed and is not enforced here.
                tvCount.setText(txt.length()+"/500");
            }
        });
        novelDes = getIntent().getExtras().getString("desc");
        novelId = getIntent().getExtras().getString("article_id");
        if (novelDes != null){
            edDes.setText(novelDes);
        }
    }

    @Override
    public void back(View v) {
        finish();
    }

    public void sure(View v){
        mDes = edDes.getText().toString().trim();
        // Only empty text is rejected, which includes whitespace-only input because it was trimmed
        // above.
        if (isNullContent(mDes)){
            UIUtil.toastMessage(this,"简介不能为空");
            return;
        }
        NovelCreateServices.getInstance().saveTopicNovel(this, novelId, null, null, mDes, null, null, false);
    }

    private boolean isNullContent(String desContent){
        if (desContent == null || "".equals(desContent))
            return true;
        return false;
    }

    @Override
    public void handleResponse(int requestCode, HttpResponseObject response) {
        if (response.getStatus() == 0 && response.getFail_code() == 0){
            UIUtil.toastMessage(this,"修改成功");
            // The caller's own intent is reused as the result data, so its other extras go back
            // along with the new description.
            setResult(11, getIntent().putExtra("desc",mDes));
            finish();
        }else{
            UIUtil.toastMessage(this,DiaobaoUtil.getErrorTips(response));
        }
    }
}
