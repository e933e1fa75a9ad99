/*
 * Defers a page's first data load until its view exists and the pager marks it visible to the
 * user. Both callbacks run the same check, so whichever comes last starts fetchData. Destroying
 * the view resets both flags, so a rebuilt view loads again.
 */
package com.brabedex.doufu.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 首页频道页的基类：页面第一次真正显示（视图已建好且对用户可见）时才加载数据（fetchData）
 */
public abstract class HomeBaseFragment extends DiaobaoBaseFragment {

    private boolean viewCreated;
    private boolean dataFetched;

    /** 加载本页数据（缓存 + 网络），每个页面实例只调用一次 */
    public abstract void fetchData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareFetchData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataFetched = false;
    }

    private void prepareFetchData() {
        if (viewCreated && getUserVisibleHint() && !dataFetched) {
            // The flag is set before fetchData runs, so a later call of prepareFetchData cannot
            // start a second load for the same view.
            dataFetched = true;
            fetchData();
        }
    }
}
