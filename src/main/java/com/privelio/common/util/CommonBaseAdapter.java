/*
 * Provides the list adapter plumbing shared by this app's adapters: stored context and inflater, a
 * row count, positional items and positional ids. Subclasses only write getView.
 */
package com.privelio.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表Adapter基类，子类实现getView
 *
 * @param <T> 列表数据类型
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The caller's list itself is kept, so changes to it show after notifyDataSetChanged().
     */
    protected List<T> dataList;

    public CommonBaseAdapter(Context context, List<T> dataList) {
        this.context = context;
        // Created once, and subclasses use it for every row they inflate.
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, but getItem would still throw, so ListView never asks for an
        // item from it.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when rows are inserted or removed.
        return position;
    }
}
