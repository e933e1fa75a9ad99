/*
 * Lists the edit history of one chapter, fetched once in onCreate from the API with the novel and
 * chapter ids from the intent while a wait dialog is shown. A populated list fills the
 * RecyclerView; an empty list, a missing payload or a request error shows the empty view, and each
 * of these outcomes closes the dialog. While it exists, the screen also listens on EventBus and
 * closes itself when a restore event tagged "tag_reset_backup" carries a model, as posted by the
 * history detail screen.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.NovelEditHistoryGsonBean;
import com.brabedex.doufu.event.EventBusBackup;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.NovelEditHistoryAdapter;
import com.brabedex.doufu.ui.view.WaitDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作品-编辑历史Activity
 * */
public class NovelEditHistoryActivity extends DiaobaoBaseActivity {
    private WaitDialog dialog;
    private RecyclerView recyclerView;
    public static final String INTENT_KEY_NOVEL_ID = "intent_key_novel_id";
    public static final String INTENT_KEY_CHAPTER_ID = "intent_key_chapter_id";
    private LinearLayout llHelp;
    private TextView tvTip;
    private LinearLayout llNull;

    /**
     * Runs on the main thread; sticky = true also hands over the latest sticky event of this type
     * as soon as register is called in onCreate.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onResetBackup(EventBusBackup backup){
        if (backup!=null && backup.getTag().equals("tag_reset_backup")){
            if (backup.getModel()!=null){
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_edit_history);
        // Paired with unregister in onDestroy so the bus does not keep a reference to a destroyed
        // activity.
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        llHelp = (LinearLayout) findViewById(R.id.llHelp);
        llHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NovelEditHistoryActivity.this, BrowseActivity.class);
                // The help row opens a fixed help page in BrowseActivity, passed through the "URL"
                // extra.
                String url = "http://api.novel.example/journal/detail?id=522";
                intent.putExtra("URL", url);
                startActivity(intent);
            }
        });
        tvTip = (TextView) findViewById(com.welrara.douhua.R.id.tvTip);
        llNull = (LinearLayout) findViewById(R.id.llNull);
        String novelId = getIntent().getStringExtra(INTENT_KEY_NOVEL_ID);
        String chapterId = getIntent().getStringExtra(INTENT_KEY_CHAPTER_ID);
        showDialog();
        getData(novelId,chapterId);
    }

    private void showDialog() {
        dialog = new WaitDialog(this, R.style.updateDialog);
        dialog.show();
    }

    private void dimsDialog() {
        // Skipped while the activity is finishing, so a response that arrives after the user has
        // left does not touch the dialog.
        if (!isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void getData(String novel_id,String chapter_id) {
        ApiClient.getInstance()
                .setUseCache(false)
                .getService()
                .getNovelEditHistory(novel_id,chapter_id)
                .compose(RxJavaHelper.observeOnMainThread(this))
                .subscribe(new BaseSubscriber<NovelEditHistoryGsonBean>(){
                    @Override

                    public void onNext(NovelEditHistoryGsonBean bean) {
                        super.onNext(bean);
                        if (bean!=null && bean.getData()!=null){
                            NovelEditHistoryGsonBean.HistoryBean data = bean.getData();
                            // An empty tip leaves the layout's default text in place.
                            if (!TextUtils.isEmpty(data.getTip())){
                                tvTip.setText(data.getTip());
                            }
                            if (data.getList()!=null && data.getList().size()>0){
                                // The adapter and layout manager are attached only when there are
                                // entries; otherwise only the empty view changes.
                                NovelEditHistoryAdapter adapter = new NovelEditHistoryAdapter(data.getList());
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NovelEditHistoryActivity.this);
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setAdapter(adapter);
                                llNull.setVisibility(View.GONE);
                            }else {
                                llNull.setVisibility(View.VISIBLE);
                            }
                        }else {
                            llNull.setVisibility(View.VISIBLE);
                        }
                        dimsDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        llNull.setVisibility(View.VISIBLE);
                        dimsDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
