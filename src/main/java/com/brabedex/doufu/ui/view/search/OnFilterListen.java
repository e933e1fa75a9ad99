package com.brabedex.doufu.ui.view.search;

import java.util.HashMap;

/**
 * onSort fires on each pick; onFilter fires only from the finish button.
 */
public interface OnFilterListen {
    /**
     * 排序回调监听
     *
     * @param mSelectSort
     */
    void onSort(String mSelectSort);

    /*
     * 筛选回调监听
     *
     * @param mSelectFilter
     */
    void onFilter(HashMap<String, String> mSelectFilter);
}
