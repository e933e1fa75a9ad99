/*
 * Shows a paged list of followed users: the signed-in user's own list when there is no "uid"
 * extra, or another user's list for a non-empty "uid". Requests go through PersonalInfoService
 * with this activity as the callback. handleResponse replaces the adapter contents for a first
 * page and appends for later pages, following the "last" cursor from the response meta. The
 * loadComplete flag allows only one request at a time. For the own list, the loaded data is
 * written back to PersonalInfoService so that onResume can pick up changes made on other screens.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.personalcenter.PersonalCardInfo;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.BaseListAdapter;
import com.brabedex.doufu.ui.adapter.personalcenter.PersonalCardInfoAapater;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.UIUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户关注页面
 */
public class PersonalAttentionsActivity extends DiaobaoBaseActivity implements
        HttpResponseListener {


    private PullToRefreshListView attentions;
    private BaseListAdapter adapter;
    private LinearLayout tipLayout;
    /**
     * Paging cursor sent with each request. An empty string marks a first-page request, and
     * handleResponse uses that to choose between replacing and appending.
     */
    private String last = "";
    private TextView typeName;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or empty uid selects the signed-in user's own list everywhere in this class.
        this.userId = getIntent().getStringExtra("uid");
        setContentView(R.layout.personal_center_activity_fans);
        initView();

    }

    // 列表为空时在获得焦点后加载数据
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Loading starts on focus, not in onCreate, and only while the adapter is empty, so
        // regaining focus after another screen does not reload a filled list.
        if (hasFocus) {
            if (this.adapter.getCount() == 0)
                loadDate();
        }
    }

    /**
     * Cleared before each request and set back at the start of handleResponse, so a refresh or
     * bottom scroll made while a request is pending is dropped.
     */
    private boolean loadComplete = true;
    private void loadDate() {
        if (this.loadComplete) {
            this.loadComplete = false;
            // Resetting the cursor makes handleResponse treat the reply as a first page and
            // replace the list.
            last = "";
            if (userId != null && !userId.equals("")) {
                PersonalInfoService.getInstance().loadOtherAttentions(userId, last, PersonalAttentionsActivity.this);
            } else {
                PersonalInfoService.getInstance().loadAttentions(last,
                        PersonalAttentionsActivity.this);
            }
        }
    }

    /**
     * Unlike loadDate, this keeps the cursor from the previous response, so handleResponse appends
     * the next page.
     */
    private void loadMoreDate() {
        if (this.loadComplete) {
            this.loadComplete = false;
            if (userId != null && !userId.equals("")) {
                PersonalInfoService.getInstance().loadOtherAttentions(userId, last, PersonalAttentionsActivity.this);
            } else {
                PersonalInfoService.getInstance().loadAttentions(last,
                        PersonalAttentionsActivity.this);
            }
        }
    }

    private void initView() {
        // 是我关注的还是TA关注的
        typeName = (TextView) findViewById(R.id.member_type_name);
        // 列表
        attentions = (PullToRefreshListView) findViewById(R.id.personal_center_fans_list);


        attentions.setLoadmoreable(true);
        attentions.setRefreshable(true);

        tipLayout = (LinearLayout) findViewById(R.id.personal_center_fans_tip);
        // 下拉刷新监听
        attentions
                .setOnLoadAndRefreshListener(new PullToRefreshListView.OnLoadAndRefreshListener() {

                    @Override
                    public void onRefresh() {
                        loadDate();
                    }

                    // Left empty; paging is triggered by OnScrollToBottom below instead.
                    @Override
                    public void loadMore() {

                    }
                });
        // 滚到最底端监听
        attentions.setOnScrollToBottomListener(new PullToRefreshListView.OnScrollToBottomListener() {

            @Override
            public void OnScrollToBottom() {
                loadMoreDate();
            }
        });
        // 适配器初始化

        adapter = new PersonalCardInfoAapater(this);
        ((PersonalCardInfoAapater) adapter).setShowType(0);
        // Own uid gives the "mine" title, another uid gives the "theirs" title, and no uid gives
        // the plain title.
        if (userId != null && !userId.equals("")) {
            if (AccountService.getInstance().isUserSelf(userId)) {
                typeName.setText("我关注的");
            } else {
                typeName.setText("TA关注的");
            }
        } else {
            typeName.setText("关注");
        }
        attentions.setAdapter(adapter);
    }

    @Override
    public void handleResponse(int requestCode, HttpResponseObject response) {
        try {
            // Reset first, so that an error status or a parse exception does not block later
            // requests.
            this.loadComplete = true;
            if (response.getStatus() == 0) {
                JSONArray jsonArray = (JSONArray) response.getData();
                JSONObject meta = new JSONObject(response.getMeta().toString());
                LinkedList userList = DiaobaoUtil
                        .jsonArray2BeanList(PersonalCardInfo.class, jsonArray);
                // Example: the first response has meta last "a", so the list is replaced and last
                // becomes "a". Scrolling down sends "a". If the reply's meta last is "b", the page
                // is appended and last moves to "b". If a later reply's meta last is still "b", or
                // null, the list is marked full and load-more is turned off.
                if (last.equals("")) {
                    // 第一次加载
                    adapter.setDataSource(userList);
                    attentions.setFull(false);
                    attentions.onRefreshComplete();
                    attentions.loadMoreComplete();
                    attentions.setLoadmoreable(true);
                } else {
                    if (meta.isNull("last") || last.equals(meta.getString("last"))) {
                        // 字段为空或者没变化表示已经到最底端了
                        attentions.setFull(true);
                        attentions.loadMoreComplete();
                        attentions.setLoadmoreable(false);
                    } else {
                        adapter.setSuperDatas(userList);
                        attentions.setFull(false);
                        attentions.loadMoreComplete();
                        attentions.setLoadmoreable(true);
                    }
                }

                // The cursor is updated after the branch above because that branch compares
                // against the previous value.
                if (!meta.isNull("last")) {
                    last = meta.getString("last");
                }
                // Only the own list is cached in the service, which matches onResume restoring it
                // only in that case.
                if (userId == null || userId.equals("")) {
                    @SuppressWarnings("unchecked")
                    List<Object> data = adapter.getDataSource();
                    PersonalInfoService.getInstance().setAttentions(data);
                }
            } else {
                UIUtil.toastMessage(PersonalAttentionsActivity.this,
                        DiaobaoUtil.getErrorTips(response));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try block, so the empty tip follows the adapter even after an error
        // status or an exception.
        if (adapter.getCount() == 0) {
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 查看是否发生变动
        if (PersonalInfoService.getInstance().isAttentionsChanged()) {
            if (userId == null || userId.equals("")) {
                adapter.setDataSource(PersonalInfoService.getInstance()
                        .getAttentions());
            }
        }
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Asks the service to refresh the own follow list before the activity closes.
        PersonalInfoService.getInstance().refreshMyAttentions();
        super.onBackPressed();
    }

}
