/*
 * Keeps the list behind a ListView adapter in one dataSource field, plus an optional topSource
 * that adds one extra row to the count. Subclasses read rows through getDataSource or
 * getObjectData, which returns null past the end of dataSource. The add and set methods create a
 * LinkedList on first use, append or prepend, then notify observers so the list redraws. One
 * LayoutInflater built from the application context is shared by every instance.
 */
package com.brabedex.doufu.ui.adapter;

import android.view.LayoutInflater;

import com.brabedex.doufu.app.WeMediaApplication;

import java.util.LinkedList;
import java.util.List;

/**
 * 描述:列表适配器基类，管理数据源
 */
public abstract class BaseListAdapter extends TTBaseAdapter {
    private List<Object> dataSource;
    /**
     * Static, so it is created once and shared by all adapters of every subclass.
     */
    private static LayoutInflater layoutInflater;
    /**
     * 是否需要添加headerview
     */
    protected boolean mHasHeaderView;

    /**
     * 首页页面topview数据
     **/
    private List<Object> topSource;


    /**
     * 设置是否需要添加headerview
     */
    public void addHeaderView(boolean hasHeader) {
        this.mHasHeaderView = hasHeader;
    }

    /**
     * 是否需要添加headerview
     */
    public boolean isAddHeaderView() {
        return this.mHasHeaderView;
    }

    @Override
    public int getCount() {
        // isDataSourceNull returns true when dataSource is set. The count is the row count plus
        // one if topSource exists, e.g. 3 rows with a top source gives 4.
        return isDataSourceNull() ? dataSource.size() + getTopCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a top source, the last position lies past dataSource and getObjectData returns null
        // for it. For 3 rows and a count of 4, getItem(3) is null.
        return isDataSourceNull() ? getObjectData(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isDataSourceNull() {
        return dataSource != null;
    }


    public boolean existSource(int index) {
        // Only guards the upper bound; a negative index still reaches dataSource.get.
        return isDataSourceNull() && dataSource.size() > index;
    }

    /**
     * touch the object from the dataSource
     */
    public Object getObjectData(int index) {

        return existSource(index) ? dataSource.get(index) : null;
    }

    public List<Object> getDataSource() {
        return this.dataSource;
    }


    @SuppressWarnings("rawtypes")
    public void setDataSource(List dataSource) {
        // Keeps the caller's list itself, so later adds change that list too. Invalidated tells
        // the view the old data is gone rather than just changed.
        this.dataSource = dataSource;
        notifyDataSetInvalidated();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void addMoreDatas(List list) {
        // Lazily creates the list so adding works before any setDataSource call. A null list is
        // skipped, but the view is still notified.
        if (dataSource == null) {
            dataSource = new LinkedList<Object>();
        }
        if (list != null) {
            dataSource.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addMoreData(Object obj) {
        if (dataSource == null) {
            dataSource = new LinkedList<Object>();
        }
        dataSource.add(obj);
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     */
    public void addRefreshData(Object obj) {
        if (dataSource == null) {
            dataSource = new LinkedList<Object>();
        }
        dataSource.add(obj);
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     */
    @SuppressWarnings("rawtypes")
    public void addRefreshDatas(List list) {
        if (dataSource == null) {
            dataSource = new LinkedList<Object>();
        }
        // Prepends at index 0 so refreshed items appear above older ones. Unlike addMoreDatas,
        // list is not null-checked.
        dataSource.addAll(0, list);
        notifyDataSetChanged();
    }

    /***
     * 如果没有数据就直接使用传入的list
     * *如果有数据就在原来的基础上添加数据
     ***/
    @SuppressWarnings("rawtypes")
    public void setSuperDatas(List list) {

        if (dataSource == null) {
            // With no list yet, the caller's list is adopted by reference; later appends through
            // this adapter modify it.
            dataSource = list;
        } else {
            dataSource.addAll(list);
        }

        notifyDataSetChanged();
    }

    /***
     * 根据传过来的list加载新的数据
     ***/
    public void setSuperDatas2(List<?> list) {

        // Unlike setSuperDatas, a new LinkedList is created and the items are copied in, so the
        // caller's list is never adopted.
        if (dataSource == null) {
            dataSource = new LinkedList<Object>();
        }

        dataSource.addAll(list);

        notifyDataSetChanged();
    }

    public LayoutInflater getLayoutInflater() {
        if (layoutInflater == null) {
            // Built from the application context, so it does not depend on any activity.
            layoutInflater = LayoutInflater.from(WeMediaApplication.applicationContext);
        }

        return layoutInflater;
    }


    public void clearDateSource() {
        // Does nothing when no list was ever set. It notifies first and then calls clear() from
        // TTBaseAdapter.
        if (dataSource != null) {
            dataSource.clear();
            this.notifyDataSetChanged();
            clear();
        }
    }

    protected int getTopCount() {
        // Counts as one row whenever topSource is non-null, even if the list is empty.
        return topSource != null ? 1 : 0;
    }

    public void setTopSource(List source) {
        this.topSource = source;
    }

    public List<Object> getTopSource() {
        return topSource;
    }


    public void cleanTopSource() {
        if (topSource != null) {
            // Empties topSource but leaves the reference set, so getTopCount still returns 1
            // afterwards.
            topSource.clear();
            clear();
        }
    }

}
