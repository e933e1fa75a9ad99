/*
 * Holds the same order and where lists as NovelSortDataBean.DataBean, but on its own without the
 * base response fields. Both lists are null until set.
 */
package com.brabedex.doufu.bean;

import java.util.List;

public class NovelSortJsonBean {
    List<NovelSortBean> order ;
    List<NovelSortUpBean> where ;

    public List<NovelSortUpBean> getWhere() {
        return where;
    }

    public void setWhere(List<NovelSortUpBean> where) {
        this.where = where;
    }

    public List<NovelSortBean> getOrder() {
        return order;
    }

    public void setOrder(List<NovelSortBean> order) {
        this.order = order;
    }
}
