/*
 * Edits the author's note: the SAY_CONTENT and IMAGE extras prefill the text box and show a
 * circular avatar, and saveSay hands the edited text back to the caller as an activity result with
 * code NovelCreateContentTosActivity.RESULT_CODE_SAY_CONTENT. initUI must run before initData
 * because initData writes into the views it looks up.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.UIUtil;

/**
 * 作者有话说
 */
public class NovelCreateContentAuthorActivity extends DiaobaoBaseActivity {
    private EditText etContent;//编辑内容
    private ImageView imgHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_create_content_author_say);
        initUI();
        initData();
    }

    private void initUI() {
        etContent = findViewById(R.id.et_novel_create_content_author_say);
        imgHead = findViewById(R.id.img_novel_create_content_author_say_head);
    }

    private void initData() {
        String sayContent = getIntent().getStringExtra("SAY_CONTENT");
        String image = getIntent().getStringExtra("IMAGE");
        // Prefill only when getStringSizeNoSpace reports a positive size; focus then moves to the
        // box.
        if (DiaobaoUtil.getStringSizeNoSpace(sayContent) > 0) {
            etContent.setText(sayContent);
            etContent.requestFocus();
        }
        // The avatar is loaded only for a non-empty IMAGE extra; otherwise the layout's own image
        // stays.
        if (!TextUtils.isEmpty(image)) {
            GlideUtil.displayCircleImage(imgHead, image);
        }
    }


    @Override
    public void back(View view) {
        finish();
    }

    public void saveSay(View view) {
        String content = etContent.getText().toString();
        // Above 500 by getStringSizeNoSpace keeps the screen open with a toast; anything else,
        // empty text included, is returned.
        if (DiaobaoUtil.getStringSizeNoSpace(content) > 500) {
            UIUtil.toastMessage(NovelCreateContentAuthorActivity.this, "输入内容不能超过500字");
            return;
        }
        UIUtil.toastMessage(NovelCreateContentAuthorActivity.this, "作者有话说已保存");
        Intent intent = new Intent(NovelCreateContentAuthorActivity.this, NovelCreateContentTosActivity.class);
        // The text goes back under the same SAY_CONTENT key this screen reads on start.
        intent.putExtra("SAY_CONTENT", content);
        setResult(NovelCreateContentTosActivity.RESULT_CODE_SAY_CONTENT, intent);
        finish();
    }
}
