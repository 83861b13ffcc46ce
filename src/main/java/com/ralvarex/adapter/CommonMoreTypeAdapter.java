/*
 * Backs a list view whose rows use several layouts, one row per item of a shared list. getView has
 * subclasses build a row for the item's view type. It caches the child views they name by id in a
 * SparseArray kept as the row's tag. Then it passes that cache and the item to addData2View on
 * every bind, including recycled rows. The more, headerMore and notifyDataSetChanged(List) methods
 * change the list and then refresh observers.
 */
package com.ralvarex.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonMoreTypeAdapter<T> extends BaseAdapter {
    protected List<T> datas;
    protected Context context;

    public CommonMoreTypeAdapter(List<T> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // The number of layout ids is the view type count, so getItemViewType has to return values
        // from 0 up to that length minus one.
        return getLayoutResIds().length;
    }

    @Override
    public int getCount() {
        return datas.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
       int type= getItemViewType(i);
        // The id lookups run only when no recycled row is supplied, so later binds of a reused row
        // read the cached children instead of searching the view tree again.
        if(view==null){
            view=switchTypeCreateView(type);
            int[] viewIds=getViewsId(type);
            if(viewIds!=null&&viewIds.length!=0){
                SparseArray<View> views=new SparseArray<>();
                for (int resId:viewIds){
                    View innerView=view.findViewById(resId);
                    views.put(resId,innerView);
                }
                view.setTag(views);
            }
        }

        SparseArray<View> viewsCash= (SparseArray<View>) view.getTag();
        T data=datas.get(i);
        addData2View(viewsCash,data,i,type);
        return view;
    }



    public void more(ArrayList<T> datas){
        this.datas.addAll(datas);
        this.notifyDataSetChanged();
    }
    public void more(T data){
        this.datas.add(data);
        this.notifyDataSetChanged();
    }

    /**
     * Prepends by appending the current items onto the caller's list and copying it back, so the
     * passed list is changed too; current [c,d] with header [a,b] becomes [a,b,c,d].
     */
    public void headerMore(ArrayList<T> headerData) {
        headerData.addAll(this.datas);
        this.datas.clear();
        this.datas.addAll(headerData);
        this.notifyDataSetChanged();
    }

    public void notifyDataSetChanged(List<T> datas){
        this.datas=datas;
        super.notifyDataSetChanged();
    }

    public void clear(){
        if(datas!=null){
            datas.clear();
        }
    }


    protected abstract void addData2View(SparseArray<View> viewsCash, T data, int position, int viewType);

    protected abstract View switchTypeCreateView(int type);

    protected abstract int[] getViewsId(int viewType);

    protected abstract int[] getLayoutResIds();

}
