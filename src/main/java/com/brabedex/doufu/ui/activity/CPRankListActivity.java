/*
 * Lists the rank categories and opens CPRankActivity for the one tapped. onCreate must call
 * initView before rxData so rankUrl is set, and initData before rxData so cpService exists. rxData
 * fetches getCpRankBean and fills the list in onNext. Each item's name and URL are forwarded as
 * the "FRAGMENTTYPENAME" and "URL" extras, the two keys CPRankActivity reads.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.cp.ItemCpRankBean;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.ApiServer;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.ItemCpRankAdapter;
import com.brabedex.doufu.util.ItemClickSupport;

import java.util.List;

import rx.Observer;

public class CPRankListActivity extends DiaobaoBaseActivity {
    private static final String TAG = "CPRankListActivity";
    private TextView mRankTitle;
    private RecyclerView mRanklistRecycle;
    private String rankUrl;
    private String rankTitle;
    private List<ItemCpRankBean.DataBean.ItemsBean> cpRankBeanList;
    private ItemCpRankAdapter cpRankAdapter;
    private ApiServer cpService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_rank_list_layout);
        initView();
        initData();
        rxData();
    }

    private void rxData() {
        // Loading is skipped when the Intent has no URL extra, though the request itself takes no
        // argument from it.
        if (rankUrl == null) {
            return;
        }
        // onError and onCompleted do nothing, so a failed request leaves the list empty with no
        // message.
        cpService.getCpRankBean().compose(RxJavaHelper.observeOnMainThread(this)).subscribe(new Observer<ItemCpRankBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ItemCpRankBean itemCpBean) {
                cpRankBeanList = itemCpBean.getData().getItems();
                cpRankAdapter = new ItemCpRankAdapter(cpRankBeanList);
                mRanklistRecycle.setAdapter(cpRankAdapter);
                ItemClickSupport.addTo(mRanklistRecycle).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // The position is looked up in the list from the most recent response.
                        ItemCpRankBean.DataBean.ItemsBean itemsBean = cpRankBeanList.get(position);
                        Intent intent = new Intent(CPRankListActivity.this, CPRankActivity.class);
                        intent.putExtra("FRAGMENTTYPENAME", itemsBean.getName());
                        intent.putExtra("URL", itemsBean.getUrl());
                        startActivity(intent);
                    }
                });
            }
        });
    }

    private void initData() {
        // Uses its own ApiClient instance initialised with this activity, where other screens use
        // ApiClient.getInstance().
        ApiClient apiClient = new ApiClient();
        apiClient.init(this);
        cpService = apiClient.getService();
    }

    private void initView() {
        Intent intent = getIntent();
        rankUrl = intent.getStringExtra("URL");
        rankTitle = intent.getStringExtra("FRAGMENTTYPENAME");
        mRankTitle = (TextView) findViewById(R.id.cp_rank_title);
        mRanklistRecycle = (RecyclerView) findViewById(R.id.cp_rank_list_recycle);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        mRanklistRecycle.setLayoutManager(layoutManager);
        // With no title extra, the title view keeps whatever text the layout gives it.
        if (rankTitle != null)
            mRankTitle.setText(rankTitle);
    }

    /**
     * Takes a View so it can serve as a click handler; it opens BrowseActivity on a fixed help
     * page.
     */
    public void onHelp(View view) {
        Intent i = new Intent();
        i.setClass(this, BrowseActivity.class);
        i.putExtra("URL", "http://api.service.example/index.php/journal/detail?id=116");
        startActivity(i);
    }

    /**
     * Every click routed here closes the screen.
     */
    public void onClick(View view) {
        finish();
    }
}
