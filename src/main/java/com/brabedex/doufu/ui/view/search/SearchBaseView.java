package com.brabedex.doufu.ui.view.search;

/**
 * 各搜索模块功能基类
 */
public interface SearchBaseView {
    //搜索方法
    void searchContent(String content);

    //清空数据
    void cleanData();

    /**
     * 隐藏筛选浮层
     *
     * @param reSet 是否重置，true=重置，false=不重置
     */
    void hideFilter(boolean reSet);
}
