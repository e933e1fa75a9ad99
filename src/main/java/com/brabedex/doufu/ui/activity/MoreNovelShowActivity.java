package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MoreNovelCategoryBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.MoreNovelShowAdapter;
import com.brabedex.doufu.ui.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 全部分类界面
 */

public class MoreNovelShowActivity extends DiaobaoBaseActivity implements HttpResponseListener,View.OnClickListener,PullToRefreshListView.OnLoadAndRefreshListener {

    private PullToRefreshListView listview;
    private String last="";
    private MoreNovelShowAdapter ada;
    private List<MoreNovelCategoryBean> listData;

    //获取数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dfmorenovelshow);
        initsView();
        getDataFromNet();
    }

    private void initsView() {
        listview = (PullToRefreshListView)findViewById(R.id.listview_morenovel_list);
        listview.setRefreshable(true);
        listview.setOnLoadAndRefreshListener(this);
    }

    private void getDataFromNet() {
        HomeMainServices.getInstance().getHomeNovelMoreCategory(MoreNovelShowActivity.this,last);
    }

    @Override
    public void onRefresh() {
        last="";
        getDataFromNet();
    }

    @Override
    public void loadMore() {
        getDataFromNet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_morenovelshow:
                finish();
        }
    }

    @Override
    public void handleResponse(int id, HttpResponseObject response) {
        if (response.getStatus() == 0) {
            if (id == HomeMainServices.HANDLE_TYPE_HOMENOVEL_NOVELCATEGORY_MORE) {
                JSONObject json = (JSONObject) response.getData();
                List<MoreNovelCategoryBean> list;
                try {
                    //第一次加载最新数据
                    if ("" == last){
                        listData = new ArrayList<>();
                        list = JSONArray.parseArray(json.getJSONArray("list").toString(),MoreNovelCategoryBean.class);
                        listData = list;
                        ada = new MoreNovelShowAdapter(MoreNovelShowActivity.this,listData);
                        listview.setAdapter(ada);
                    }else{//已经存在数据
                        list = JSONArray.parseArray(json.getJSONArray("list").toString(), MoreNovelCategoryBean.class);
                        listData.addAll(list);
                        ada.notifyDataSetChanged();
                    }
                    final String newLast = ((JSONObject) response.getData()).getString("last");
                    if (newLast != null && (!newLast.equals(last))) {
                        last = newLast;
                        listview.onRefreshComplete();//下拉刷新
                        listview.setLoadmoreable(true);//加载更多
                    } else {
                        listview.getLoadCompleteImg().setImageResource(R.drawable.draw_recommand_bottom_img);
                        listview.setFull(true);
                        listview.loadMoreComplete();
                        listview.setLoadmoreable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
