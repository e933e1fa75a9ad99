/*
 * Edits a novel's recommendation text in the same flow as the name editor: the "desc" extra
 * prefills the field, sure trims and rejects empty text before calling saveNovelRecommendDesc with
 * the "article_id" extra, and handleResponse returns the saved text to the caller with result code
 * 13 on success or shows an error tip otherwise.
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

public class NovelModifiedRecommendDesActivity extends DiaobaoBaseActivity implements HttpResponseListener {

    private EditText edDes;
    /**
     * mDes holds the trimmed text last submitted; handleResponse reads it, so sure must set it
     * before any response arrives.
     */
    private String mDes, novelDes, novelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addShadeBg();
        setContentView(R.layout.activity_novel_modified_recommend_des);
        edDes = findViewById(R.id.activity_novel_modified_des_ed);
        // Extras are read without a null check here and on the next line, so the caller must
        // supply them.
        novelDes = getIntent().getExtras().getString("desc");
        novelId = getIntent().getExtras().getString("article_id");
        if (novelDes != null) {
            edDes.setText(novelDes);
        }

    }

    @Override
    public void back(View view) {
        this.finish();
    }

    public void sure(View view) {
        mDes = edDes.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input counts as empty.
        if (isNullContent(mDes)) {
            UIUtil.toastMessage(this, "推荐语不能为空");
        } else {
            NovelCreateServices.getInstance().saveNovelRecommendDesc(this, novelId, mDes);
        }
    }

    private boolean isNullContent(String content) {
        if (content == null || "".equals(content)) {
            return true;
        }
        return false;
    }

    @Override
    public void handleResponse(int requestId, HttpResponseObject object) {
        // Both status and fail_code must be 0 for the change to count as successful.
        if (object.getStatus() == 0 && object.getFail_code() == 0) {
            UIUtil.toastMessage(this, "修改成功");
            // The caller receives the new text under "desc" in the returned intent.
            setResult(13, getIntent().putExtra("desc", mDes));
            finish();
        } else {
            UIUtil.toastMessage(this, DiaobaoUtil.getErrorTips(object));
        }
    }
}
