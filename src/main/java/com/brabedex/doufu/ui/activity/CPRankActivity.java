/*
 * Shows a ranked list fetched from a URL passed in the Intent, with week, month and year tabs.
 * initView reads the "URL" and "FRAGMENTTYPENAME" extras and sets up a single-column list, then
 * rxData requests the list through the ApiClient singleton and hands each response to loadData. A
 * tab click restyles the three tabs, stores the tab number in rankTime and requests the list
 * again. Tapping an entry opens the detail screen through CpService with that entry's id.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.cp.CpRankBean;
import com.brabedex.doufu.bean.cp.ResponseCpRankList;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.services.CpService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.CpListRecyclerAdapter;
import com.brabedex.doufu.util.ItemClickSupport;

import java.util.List;

public class CPRankActivity extends DiaobaoBaseActivity implements View.OnClickListener {
    private static final String TAG = "CPRankActivity";
    private TextView mRankTitle;
    private RecyclerView mRanklistRecycle;
    private String rankUrl;
    private String rankTitle;
    private List<CpRankBean> rankList;
    private TextView mWeekRank;
    private TextView mMonthRank;
    private TextView mYearRank;
    private ImageView mBack;
    /**
     * The time period sent to the server: 1 is week, 2 is month and 3 is year. The first load uses
     * week.
     */
    private String rankTime = "1";
    private CpListRecyclerAdapter cpListRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_rank_layout);
        initView();
        rxData();
    }

    private void rxData() {
        // With no URL extra nothing is requested and the list stays empty, though the tabs still
        // restyle.
        if (rankUrl == null) {
            return;
        }

        // The time is appended with "&", so rankUrl is expected to carry a query string already;
        // the month tab turns "...?a=b" into "...?a=b&time=2". Errors are left to BaseSubscriber,
        // and only onNext is handled here.
        ApiClient.getInstance().getService().getCpRankList(rankUrl + "&time=" + rankTime).compose(RxJavaHelper.observeOnMainThread(this)).subscribe(new BaseSubscriber<ResponseCpRankList>() {
            @Override
            public void onNext(ResponseCpRankList cpRankList) {
                loadData(cpRankList);
            }
        });

    }

    /**
     * Each response replaces rankList and builds a fresh adapter. The click listener reads the
     * rankList field, so positions always index the latest response.
     */
    private void loadData(ResponseCpRankList cpRankList) {
        rankList = cpRankList.getData().getTop();
        cpListRecyclerAdapter = new CpListRecyclerAdapter(this, rankList);
        mRanklistRecycle.setAdapter(cpListRecyclerAdapter);
        ItemClickSupport.addTo(mRanklistRecycle).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                CpService.enterCpDesActivity(CPRankActivity.this, Integer.toString(rankList.get(position).getId()));
            }
        });
    }

    private void initView() {
        Intent intent = getIntent();
        rankUrl = intent.getStringExtra("URL");
        rankTitle = intent.getStringExtra("FRAGMENTTYPENAME");
        mRankTitle = (TextView) findViewById(R.id.cp_rank_title);
        mRanklistRecycle = (RecyclerView) findViewById(R.id.cp_rank_recycle);
        // A grid with span 1 lays the entries out as one vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        mRanklistRecycle.setLayoutManager(layoutManager);

        mRankTitle.setText(rankTitle);

        mWeekRank = (TextView) findViewById(R.id.cp_rank_tab_week);
        mMonthRank = (TextView) findViewById(R.id.cp_rank_tab_month);
        mYearRank = (TextView) findViewById(R.id.cp_rank_tab_year);
        mBack = (ImageView) findViewById(R.id.cp_rank_list_back);

        mMonthRank.setOnClickListener(this);
        mWeekRank.setOnClickListener(this);
        mYearRank.setOnClickListener(this);
        mBack.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cp_rank_tab_month:
                setTabStyleDAta(2);
                break;
            case R.id.cp_rank_tab_week:
                setTabStyleDAta(1);
                break;
            case R.id.cp_rank_tab_year:
                setTabStyleDAta(3);
                break;
            case R.id.cp_rank_list_back:
                finish();
                break;
        }
    }

    /**
     * The selected tab is styled and the other two are reset, then the period is refetched.
     * Clicking the tab that is already selected still sends a new request.
     */
    private void setTabStyleDAta(int i) {
        switch (i) {
            case 1:
                setSelect(mWeekRank);
                setNormal(mMonthRank);
                setNormal(mYearRank);

                break;
            case 2:
                setNormal(mWeekRank);
                setSelect(mMonthRank);
                setNormal(mYearRank);
                break;
            case 3:
                setNormal(mWeekRank);
                setNormal(mMonthRank);
                setSelect(mYearRank);
                break;
        }

        rankTime = Integer.toString(i);
        rxData();

    }

    /**
     * Despite the parameter name, this is used for whichever tab is selected.
     */
    private void setSelect(TextView mWeekRank) {
        mWeekRank.setBackgroundResource(R.drawable.owner_red);
        mWeekRank.setTextColor(getResources().getColor(R.color.white));
    }

    private void setNormal(TextView mWeekRank) {
        // Clearing the background removes the highlight that setSelect applied.
        mWeekRank.setBackground(null);
        mWeekRank.setTextColor(getResources().getColor(R.color.dark_slate_gray));

    }
}
