/*
 * Shows the signed-in user's subscribed CP list in a pull-to-refresh list. onCreateView inflates
 * the layout, initView wires the list and its listeners, and then loadData asks CpService for the
 * user's CP list with this fragment as the callback. handleResponse clears mainList, refills it
 * with the parsed result and notifies the adapter. The item click handler also reads mainList, so
 * a list row's id has to line up with its index there. Pulling to refresh and scrolling to the
 * bottom both go through loadData, which sends only the user's uid.
 */
package com.brabedex.doufu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.cp.CpBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.CpService;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.NewCpDesActivity;
import com.brabedex.doufu.ui.adapter.CpOrderListAdapter;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.TTHomeViewPager;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.viewflow.view.ViewFlowAdImageAdapter;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderCpFragment extends SweepFragment implements HttpResponseListener {

    protected PullToRefreshListView mSweepListView;
    protected CpOrderListAdapter listViewAdapter;
    /**
     * Start marker from the most recent loadData call. The scroll-to-bottom listener passes it
     * back into loadData.
     */
    protected String last = "";
    protected WaitDialog dialog;

    /**
     * This list instance is handed to the adapter and also indexed by the click handler.
     * handleResponse refills it in place rather than replacing it.
     */
    protected ArrayList<CpBean> mainList = new ArrayList<CpBean>();
    public static final int TYPE_MY_CP = 2;
    public static final String ARGUMENT = "argument";
    int current_type;
    private View no_content_iv;
    private View chose_cp_hint;
    private TTHomeViewPager viewPager;
    private ViewFlowAdImageAdapter viewFlowAdapter;

    public static MyOrderCpFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARGUMENT, type);
        MyOrderCpFragment fragment = new MyOrderCpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // If the bundle lacks the key, the type falls back to 1. With no arguments at all it
            // stays at the field default of 0.
            current_type = args.getInt(ARGUMENT, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rank_cp_layout,
                container, false);
        initView(rootView);
        loadData("");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume("MyOrderCpFragment", getActivity());
    }

    protected void initView(View rootView) {
        chose_cp_hint = rootView.findViewById(R.id.chose_cp_hint);
        no_content_iv = rootView.findViewById(
                R.id.personal_draft_tip_view);
        listViewAdapter = new CpOrderListAdapter(getActivity(), mainList);
        mSweepListView = (PullToRefreshListView) rootView.findViewById(R.id.rank_cp_list);
        // Both pulling and load-more are enabled, but the loadMore callback below is empty.
        // Further loads come only from the scroll-to-bottom listener.
        mSweepListView.setRefreshable(true);
        mSweepListView.setLoadmoreable(true);
        mSweepListView.setAdapter(listViewAdapter);
        mSweepListView.setOnLoadAndRefreshListener(new PullToRefreshListView.OnLoadAndRefreshListener() {
            public void onRefresh() {
                loadData("");
            }

            @Override
            public void loadMore() {
            }

        });
        mSweepListView.setOnScrollToBottomListener(new PullToRefreshListView.OnScrollToBottomListener() {

            public void OnScrollToBottom() {
                loadData(last);
            }
        });
        mSweepListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The long id is converted to an int through its decimal string, so an id outside
                // the int range throws NumberFormatException. Negative ids, such as those ListView
                // reports for header rows, are skipped. Any other id is used directly as an index
                // into mainList.
                int idLong = Integer.parseInt(Long.toString(id));
                if (idLong >= 0) {
                    Intent intent = new Intent(getActivity(), NewCpDesActivity.class);
                    intent.putExtra("topic_id", mainList.get(idLong).getId());
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 1004);
                }

            }
        });
    }

    @Override
    public void handleResponse(int requestTag,
                               HttpResponseObject responseObject) {
        // Only the personal-CP-list response is handled here; all other request tags are ignored.
        if (requestTag == CpService.HANDLE_LOAD_PERSON_CPS_LIST) {
            try {
                if (responseObject.getStatus() == 0) {
                    // A missing "cps" array, or data that is not a JSONObject, throws. The catch
                    // below logs it and leaves mainList untouched.
                    JSONObject data = (JSONObject) responseObject.getData();
                    JSONArray jsCps = data.getJSONArray("cps");
                    List<CpBean> tmpdatas = DiaobaoUtil.json2list(CpBean.class, jsCps);
                    // 解析
                    mainList.clear();
                    mainList.addAll(tmpdatas);
                    listViewAdapter.notifyDataSetChanged();
                    // The request carries only the uid, so each response is treated as the
                    // complete list. The view is marked full and both the refresh and load-more
                    // indicators are finished.
                    mSweepListView.setFull(true);
                    mSweepListView.onRefreshComplete();
                    mSweepListView.loadMoreComplete();
                    // The "choose a CP" hint is shown only when the parsed result is empty. For
                    // example, an empty "cps" array leaves an empty list with the hint visible.
                    if (null != tmpdatas && tmpdatas.size() > 0) {
                        chose_cp_hint.setVisibility(View.GONE);
                    } else {
                        chose_cp_hint.setVisibility(View.VISIBLE);
                    }
                } else {

                    // A non-zero status keeps the current list and shows the error text derived
                    // from the response.
                    UIUtil.toastMessage(getActivity(), DiaobaoUtil.getErrorTips(responseObject));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * When no uid is available, nothing is requested and the list keeps its contents. The result
     * arrives later through handleResponse.
     */
    protected synchronized void loadData(String startTime) {
        last = startTime;
        String current_uid = AccountService.getInstance().getUserUid();
        if (current_uid != null) {
            CpService.getInstance().loadPersonalCPs(current_uid, this);
        }
    }

    public void setViewPager(TTHomeViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
