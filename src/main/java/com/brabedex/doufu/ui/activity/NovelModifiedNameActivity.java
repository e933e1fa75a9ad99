/*
 * Lets the user rename a novel: onCreate fills the field from the "article_title" extra, sure
 * trims and checks the input and sends it with the "article_id" extra through NovelCreateServices,
 * and handleResponse, reached because this activity is passed as the listener, returns the new
 * title to the caller with result code 10 or shows an error tip.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brabedex.doufu.R;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.NovelCreateServices;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.UIUtil;

public class NovelModifiedNameActivity extends DiaobaoBaseActivity implements HttpResponseListener {
    private EditText edName;
    /**
     * mTitle keeps the trimmed title sent by the last sure call, so handleResponse can hand back
     * exactly what was submitted.
     */
    private String mTitle, novelName, novelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_modified_name);
        edName = findViewById(R.id.activity_novel_modified_name_ed);
        // getExtras() is used without a null check, so the launching intent must carry extras.
        novelName = getIntent().getExtras().getString("article_title");
        novelId = getIntent().getExtras().getString("article_id");
        if (novelName != null) {
            edName.setText(novelName);
            // Puts the cursor after the last character so typing continues the existing title.
            edName.setSelection((edName.getText().length()));
        }
    }

    public void sure(View view) {
        mTitle = edName.getText().toString().trim();
        // Trimming happens first, so input of only spaces, e.g. "   ", becomes "" and is rejected
        // here.
        if (isNullContent(mTitle)) {
            UIUtil.toastMessage(this, "小说名不能为空");
        } else {
            // Only the novel id and the new title are supplied; the remaining arguments are passed
            // as null or false.
            NovelCreateServices.getInstance().saveTopicNovel(this, novelId, mTitle, null, null, null, null, false);
        }


    }


    @Override
    public void back(View view) {
        this.finish();
    }

    private boolean isNullContent(String content) {
        if (content == null || "".equals(content)) {
            return true;
        }
        return false;
    }

    @Override
    public void handleResponse(int requestId, HttpResponseObject object) {
        // Success requires both status and fail_code to be 0; anything else shows the tip built by
        // DiaobaoUtil.getErrorTips.
        if (object.getStatus() == 0 && object.getFail_code() == 0) {
            UIUtil.toastMessage(this, "修改成功");
            // Adds the new title to this activity's own intent under "article_title" and returns
            // that intent as result data.
            setResult(10, getIntent().putExtra("article_title", mTitle));
            finish();
        } else {
            UIUtil.toastMessage(this, DiaobaoUtil.getErrorTips(object));
        }


    }


}
