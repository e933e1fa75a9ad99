/*
 * Shows the items of one category in a 3-column grid, fetched from a URL passed in the fragment
 * arguments. The fetch starts in `onCreateView` when the arguments ask for it; otherwise a host
 * calls the public `initData` later. `isInit` limits each instance to one request, and a wait
 * dialog covers the request until either a result or an error arrives.
 */
package com.brabedex.doufu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.DFHomeCategoryDetailBean;
import com.brabedex.doufu.bean.DFHomeCategoryGson;
import com.brabedex.doufu.bean.base.BaseResponseBean;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.ui.adapter.ChoiceCategoryAdapter;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.topicview.MeasuredGridLayoutManager;

import java.util.List;

/**
 * 精选 分类界面
 */
public class ChoiceCategoryFragment extends DiaobaoBaseFragment {
    public static final String INTENT_KEY_LOAD_DATA_NOW = "intent_key_load_data_now";
    private RecyclerView mRecyclerView;
    private ChoiceCategoryAdapter adapter;
    private String url;
    private WaitDialog waitDialog;
    private boolean isInit;
    /**
     * Stores the URL and the load-now flag in the arguments, which `onCreateView` reads back, so
     * instances are expected to be created through this method.
     */
    public static ChoiceCategoryFragment newInstance(String url,boolean loadDataNow){
        ChoiceCategoryFragment fragment = new ChoiceCategoryFragment();
        Bundle args = new Bundle();
        args.putString("URL",url);
        args.putBoolean(INTENT_KEY_LOAD_DATA_NOW,loadDataNow);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choice_category,null);
        mRecyclerView = (RecyclerView) view.findViewById(com.welrara.douhua.R.id.mRecyclerView);

        Bundle bundle = getArguments();
        url = bundle.getString("URL");
        boolean loadDataNow = bundle.getBoolean(INTENT_KEY_LOAD_DATA_NOW);
        if(loadDataNow){

            initData();
        }

        return view;
    }


    private void setData(List<DFHomeCategoryDetailBean> list){
        // Builds a new adapter and grid layout manager each time it is called, replacing whatever
        // the list showed before.
        adapter = new ChoiceCategoryAdapter(getContext(),list);
        MeasuredGridLayoutManager gridLayoutManager = new MeasuredGridLayoutManager(getContext(), 3);
        gridLayoutManager.setScrollEnabled(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    private void dismissDialog(){
        if(waitDialog!=null&&waitDialog.isShowing()){
            waitDialog.dismiss();
        }
    }



    public void initData(){

        // `isInit` is set before the request is sent, so a second call, even after a failed
        // request, sends nothing.
        if(isInit)return; //如果初始化过，直接返回不需要做其他处理
        if(waitDialog == null){
            waitDialog = new WaitDialog(getActivity(),R.style.updateDialog);
        }
        waitDialog.show();
        isInit = true;
        ApiClient.getInstance().getService().getChoiceCategoryDetail(url)
                .compose(RxJavaHelper.<BaseResponseBean<DFHomeCategoryGson>>observeOnMainThread(getActivity()))
                .subscribe(new BaseSubscriber<BaseResponseBean<DFHomeCategoryGson>>() {
                    @Override
                    public void onNext(BaseResponseBean<DFHomeCategoryGson> dfHomeCategoryGsonBaseResponseBean) {
                        super.onNext(dfHomeCategoryGsonBaseResponseBean);
                        // A missing response or missing data leaves the grid unset, but the dialog
                        // is still dismissed.
                        if(dfHomeCategoryGsonBaseResponseBean!=null&&dfHomeCategoryGsonBaseResponseBean.getData()!=null){
                            List<DFHomeCategoryDetailBean> mDatas = dfHomeCategoryGsonBaseResponseBean.getData().getList();
                            setData(mDatas);
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors only close the dialog, and because `isInit` stays true, the data
                        // is not fetched again.
                        dismissDialog();
                    }
                });
    }
}
