/*
 * Second step of novel creation: the author enters a synopsis and a recommendation line for the
 * novel whose id and name arrive in the launching intent, then saves them and moves on to
 * NewNovelCreateListTosActivity. A pre-collect switch is shown only when the intent carries a
 * positive pre_collect_count. The isSelect flag that switch toggles decides three things: the
 * synopsis limits checked on confirm, the confirm button colour, and the last argument sent to
 * saveTopicNovel. The save goes through NovelCreateServices with this activity as listener, so
 * handleResponse closes the wait dialog and continues only on a successful reply.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brabedex.doufu.R;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.NovelCreateServices;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.dialog.SingleBtnDialog;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.theme.read.ReadThemeHelper;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.UIUtil;

/**
 * 创建小说第二步
 */
public class NovelCreatSecondActivity extends DiaobaoBaseActivity implements HttpResponseListener, View.OnClickListener {
    private TextView tvSure;

    /**
     * Synopsis and recommendation inputs; saveTopicNovel receives the synopsis as its fourth
     * argument and the recommendation as its sixth.
     */
    private EditText etDesc, etRecommendDesc;
    /**
     * Live character count of etDesc, rewritten after every edit.
     */
    private TextView tvCurrCount;

    private ImageView ivHelp;

    /**
     * Read from the launching intent and forwarded unchanged to the terms step; getStringExtra
     * gives null when an extra is absent.
     */
    private String novelId;
    private String novelName;

    /**
     * Wait dialog shown while a save request is in flight; a new one is created on each confirm
     * and dismissed in handleResponse.
     */
    private WaitDialog dialog;
    private LinearLayout llPreCollect;

    // 预收藏数量，大于0时显示预收藏开关
    private int preCollectCount;

    private ImageView ivPreCollect;
    /**
     * Whether pre-collect is on; starts off and flips on each tap of ivPreCollect.
     */
    private boolean isSelect = false;
    /**
     * Hint about pre-collect, visible only while the switch is on.
     */
    private TextView tvTips;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_create_second);
        // Order matters: initUI reads preCollectCount to decide whether the switch row is visible,
        // and initData is what fills it.
        initData();
        initUI();
    }

    private void initUI() {
        tvSure = findViewById(R.id.tv_novel_create_second_sure);
        tvCurrCount = findViewById(R.id.tvCurrCount);
        tvSure.setOnClickListener(this);
        etDesc = findViewById(R.id.et_novel_create_second_desc);
        etRecommendDesc = findViewById(R.id.etRecommendDesc);
        ivHelp = findViewById(com.welrara.douhua.R.id.ivHelp);

        llPreCollect = findViewById(R.id.llPreCollect);
        tvTips = findViewById(R.id.tvTips);
        // Starts GONE, taking no space; once the switch is toggled, setPreCollectUI only moves it
        // between VISIBLE and INVISIBLE.
        tvTips.setVisibility(View.GONE);

        ivPreCollect = findViewById(R.id.ivPreCollect);
        ivPreCollect.setOnClickListener(this);


        // 有预收藏数量时显示预收藏开关
        if (preCollectCount > 0) {
            llPreCollect.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the row but keeps its space in the layout.
            llPreCollect.setVisibility(View.INVISIBLE);
        }

        // 弹窗
        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SingleBtnDialog(
                        NovelCreatSecondActivity.this,
                        R.style.updateDialog,
                        "作品的“预收藏”功能类似于作品的预发布功能，作者可以先创作文章名、简介等信息，暂不发表正文，读者可收藏、分享；“预收藏”功能是作者预热作品的小工具，具体有以下规则：\n" +
                                "1、作者在新建作品时可以设置自己的作品为“预收藏”作品；\n" +
                                "2、每个作者最多只能同时设置2部作品为“预收藏”状态；\n" +
                                "3、设置了“预收藏”的作品将在作者的个人主页默认置顶；\n" +
                                "4、作品任意一章点击”发布“后，作品的预收藏状态将自动取消；\n" +
                                "5、如作品已发布或任意章节、不管章节是否通过，都不能设置预收藏。",
                        "关于“预收藏”功能", "好的").show();
            }
        });
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses raw length, e.g. 501 characters turns it red and 500 keeps it
                // grey; the confirm checks measure with DiaobaoUtil.getStringSizeNoSpace instead.
                tvCurrCount.setText(String.valueOf(s.length()));
                if (s.length() > 500) {
                    tvCurrCount.setTextColor(Color.parseColor("#fe6e6e"));
                } else {
                    tvCurrCount.setTextColor(Color.parseColor("#999999"));
                }
                // 更新右侧按钮
                updateRightBtn();
            }
        });


    }


    private void initData() {
        // getIntExtra falls back to 0, which hides the pre-collect row.
        novelId = getIntent().getStringExtra("novel_id");
        novelName = getIntent().getStringExtra("novel_name");
        preCollectCount = getIntent().getIntExtra("pre_collect_count", 0);
    }


    @Override
    public void handleResponse(int request_code, HttpResponseObject object) {
        // Dismiss first so the wait dialog closes whatever the outcome.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Only status 0 with fail code 0 counts as success; any other reply just closes the dialog
        // and leaves the user on this screen to retry.
        if (object.getStatus() == 0) {
            if (object.getFail_code() == 0) {
                UIUtil.toastMessage(this, "小说设置成功");
                // 跳转设置条约
                Intent intent = new Intent(this, NewNovelCreateListTosActivity.class);
                intent.putExtra("novel_id", novelId);
                intent.putExtra("novel_name", novelName);
                startActivity(intent);
                // finish drops this step, so pressing back on the terms screen does not return
                // here.
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_novel_create_second_sure:
                tvSure.getText().toString();

                // 选择了预收藏
                if (isSelect) {
                    // With pre-collect on, the synopsis must measure from 100 to 500 inclusive;
                    // e.g. 80 is rejected with the 100-character toast and 520 with the
                    // 500-character toast.
                    if (DiaobaoUtil.getStringSizeNoSpace(etDesc.getText().toString()) > 500) {
                        UIUtil.toastMessage(NovelCreatSecondActivity.this, "简介字数不能超过500字");
                        return;
                    }

                    // 选择了预收藏，但简介不足100字，弹toast提示
                    if (DiaobaoUtil.getStringSizeNoSpace(etDesc.getText().toString()) < 100) {
                        UIUtil.toastMessage(NovelCreatSecondActivity.this, "当前作品已设置为预收藏，简介要求100字以上");
                        return;
                    }

                    dialog = new WaitDialog(NovelCreatSecondActivity.this, R.style.updateDialog);
                    dialog.show();
                    // Final argument 1 saves the novel as pre-collect; the third and fifth
                    // arguments are fixed at null and an empty string.
                    NovelCreateServices.getInstance().saveTopicNovel(this
                            , novelId, null, etDesc.getText().toString(), "", etRecommendDesc.getText().toString(), 1);
                } else {
                    // 没勾选预收藏 且 简介和推荐语都为空，不提示
                    if (etDesc.getText().length() == 0 && etRecommendDesc.getText().length() == 0) {
                        // 跳转设置条约
                        Intent intent = new Intent(this, NewNovelCreateListTosActivity.class);
                        // Both fields empty without pre-collect: no request is sent and the flow
                        // goes straight to the terms step with the same extras a successful save
                        // would pass.
                        intent.putExtra("novel_id", novelId);
                        intent.putExtra("novel_name", novelName);
                        startActivity(intent);
                        finish();
                        return;
                    }

                    // Without pre-collect only the 500 upper bound applies, so a short synopsis is
                    // accepted.
                    if (DiaobaoUtil.getStringSizeNoSpace(etDesc.getText().toString()) > 500) {
                        UIUtil.toastMessage(NovelCreatSecondActivity.this, "简介字数不能超过500字");
                        return;
                    }


                    dialog = new WaitDialog(NovelCreatSecondActivity.this, R.style.updateDialog);
                    dialog.show();
                    // Final argument 0 saves without pre-collect; the reply arrives in
                    // handleResponse.
                    NovelCreateServices.getInstance().saveTopicNovel(this
                            , novelId, null, etDesc.getText().toString(), "", etRecommendDesc.getText().toString(), 0);
                }
                break;
            case R.id.ivPreCollect:
                // Each tap flips the flag, then the icon, tip and button colour are redrawn to
                // match.
                isSelect = !isSelect;
                setPreCollectUI();
                break;
        }
    }

    /**
     * 设置预收藏的图标状态
     */
    private void setPreCollectUI() {
        // Theme type 0 uses the night switch drawables; any other type uses the day ones.
        if (ReadThemeHelper.getReadTheme().getThemeType() == 0) {
            if (isSelect) {
                ivPreCollect.setImageResource(R.drawable.read_switch_o_night);
            } else {
                ivPreCollect.setImageResource(R.drawable.read_switch_c_night);
            }
        } else {
            if (isSelect) {
                ivPreCollect.setImageResource(R.drawable.read_switch_o);
            } else {
                ivPreCollect.setImageResource(R.drawable.read_switch_c);
            }
        }

        if (isSelect) {
            tvTips.setVisibility(View.VISIBLE);
        } else {
            tvTips.setVisibility(View.INVISIBLE);
        }

        // 更新右侧按钮
        updateRightBtn();
    }

    /**
     * 根据预收藏状态和简介长度设置确定按钮颜色
     */
    private void updateRightBtn() {
        // Colour only, clicks are not blocked; with pre-collect on, 99 raw characters gives
        // text_color_7 and 100 gives text_color_57, and with it off the button is always
        // text_color_57.
        if (isSelect) {
            if (etDesc.getText().length() >= 100) {
                tvSure.setTextColor(ContextCompat.getColor(this, com.brabedex.doufu.R.color.text_color_57));
            } else {
                tvSure.setTextColor(ContextCompat.getColor(this, com.brabedex.doufu.R.color.text_color_7));
            }
        } else {
            tvSure.setTextColor(ContextCompat.getColor(this, com.brabedex.doufu.R.color.text_color_57));
        }
    }

    @Override
    public void back(View view) {
        // Leaves without saving; no result is set.
        finish();
    }
}
