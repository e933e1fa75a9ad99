/*
 * Holds a sort-options reply. data carries order, a list of NovelSortBean choices, and where, a
 * list of NovelSortUpBean option groups.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

import java.util.List;

public class NovelSortDataBean extends ResponseBaseBean{
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built without an enclosing instance. Both lists stay null
     * until set.
     */
    public static class DataBean{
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
}
