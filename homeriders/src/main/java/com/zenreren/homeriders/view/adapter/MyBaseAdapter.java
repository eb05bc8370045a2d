package com.zenreren.homeriders.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter base: keeps the caller's list instance, so a change to it shows after
 * notifyDataSetChanged. Subclasses write getView only.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected List<T> dataList;
    private Context context;

    public MyBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.dataList = list;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return (Activity) context;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
