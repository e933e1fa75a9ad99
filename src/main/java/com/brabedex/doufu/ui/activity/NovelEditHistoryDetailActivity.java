/*
 * Shows one edit history entry passed in as a serializable NovelEditModel: its text, a character
 * count from DiaobaoUtil, and its creation time. The restore button stays hidden when there is no
 * model or when the entry's flag equals NovelEditManager.NOVEL_SECTION. Confirming a restore posts
 * an EventBusBackup tagged "tag_reset_backup" that carries the model, then closes this screen;
 * NovelEditHistoryActivity also closes when it receives that event.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.NovelEditModel;
import com.brabedex.doufu.event.EventBusBackup;
import com.brabedex.doufu.manager.NovelEditManager;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.dialog.DoubleBtnTiptDialog;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.TimeDateFunction;

import org.greenrobot.eventbus.EventBus;

/**
 * 作品-编辑历史Activity-详情
 * */
public class NovelEditHistoryDetailActivity extends DiaobaoBaseActivity {

    //跳转传参-实体类
    public static final String INTENT_KEY_NOVEL_DETAIL = "intent_key_novel_detail";
    private TextView tvContent;
    private TextView tvReset;
    private NovelEditModel model;
    private TextView tvCount,tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_edit_history_detail);
        tvContent = (TextView) findViewById(com.welrara.douhua.R.id.tvContent);
        tvReset = (TextView) findViewById(com.welrara.douhua.R.id.tvReset);
        tvCount = (TextView) findViewById(com.welrara.douhua.R.id.tvCount);
        tvTime = (TextView) findViewById(com.welrara.douhua.R.id.tvTime);
        model = (NovelEditModel) getIntent().getSerializableExtra(INTENT_KEY_NOVEL_DETAIL);
        if (model!=null){
            if (!TextUtils.isEmpty(model.getContent())){
                int count = DiaobaoUtil.getStringSizeNoNull(model.getContent());
                tvContent.setText(model.getContent());
                tvCount.setText(count+"字");
            }
            if (model.getCreated_at()>0){
                // created_at is multiplied by 1000 before formatting, e.g. 60 becomes 60000,
                // turning seconds into milliseconds.
                tvTime.setText(TimeDateFunction.toDateTime(model.getCreated_at()*1000));
            }
            if (model.getFlag() == NovelEditManager.NOVEL_SECTION){//返回1-正式存稿
                tvReset.setVisibility(View.GONE);
            }else {
                tvReset.setVisibility(View.VISIBLE);
            }
        }else {
            tvReset.setVisibility(View.GONE);
        }
    }


    public void onReset(View view){
        // A missing model shows an error toast instead of the confirmation dialog.
        if (model==null){
            Toast.makeText(this,"历史数据异常",Toast.LENGTH_LONG).show();
            return;
        }
        DoubleBtnTiptDialog doubleBtnTiptDialog = new DoubleBtnTiptDialog(this,R.style.updateDialog,
                "当前的操作将还原此条历史，还原此条历史成功后，将与“正式存稿”替换，“正式存稿”将生成一条新历史。"
                ,"确定",new DoubleBtnTiptDialog.CallBack() {
            @Override
            public void onBack() {
                EventBusBackup backup = new EventBusBackup();
                backup.setModel(model);
                // This tag must match the string NovelEditHistoryActivity checks, or that screen
                // stays open.
                backup.setTag("tag_reset_backup");
                EventBus.getDefault().post(backup);
                finish();
            }
        });
        doubleBtnTiptDialog.show();

    }
}
