package com.ralvarex.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base adapter for lists of one row layout. Each row's views of getViewsId are looked up once
 * and handed to addData2View; refresh and more feed pages and track whether another may follow.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected List<T> datas;
    protected Context context;

    protected boolean canLoadMore = false;

    public CommonAdapter(List<T> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(getLayoutResId(), viewGroup, false);
            int[] viewIds = getViewsId();
            if (viewIds != null && viewIds.length != 0) {
                SparseArray<View> views = new SparseArray<View>();
                for (int resId : viewIds) {
                    views.put(resId, view.findViewById(resId));
                }
                view.setTag(views);
            }
        }
        SparseArray<View> viewsCash = (SparseArray<View>) view.getTag();
        T data = datas.get(i);
        addData2View(viewsCash, data, i);
        return view;
    }

    /**
     * Replaces the rows with the first page.
     */
    public void refresh(List<T> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        checkCanLoadMore(datas);
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows with the given ones and redraws.
     */
    public void notifyDataSetChanged(List<T> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the next page.
     */
    public void more(List<T> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
        }
        checkCanLoadMore(datas);
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return datas;
    }

    public void clear() {
        if (datas != null) {
            datas.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * A full page means another may follow; a null page leaves the flag as it is.
     */
    protected void checkCanLoadMore(List<T> nextList) {
        if (nextList != null) {
            canLoadMore = nextList.size() >= getPageMaxCount();
        }
    }

    protected int getPageMaxCount() {
        return 20;
    }

    protected abstract int getLayoutResId();

    protected abstract int[] getViewsId();

    protected abstract void addData2View(SparseArray<View> viewsCash, T data, int position);
}
