/*
 * Fills a single-layout list from JSON. Subclasses turn a ZdfJson into items through
 * parseJson2Datas, and rows are bound through the same id-keyed child view cache stored in each
 * row's tag. refreshData replaces the items and loadMoreData appends a page. Both update
 * canLoadMore by comparing the page size with getMaxPageCount, so callers can check isCanLoadMore
 * before asking for another page.
 */
package com.ralvarex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvarex.string.json.ZdfJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用于数据来自JSON
 */
public abstract class JsonAdapter<T> extends BaseAdapter {
    protected List<T> datas;
    protected Context context;
    protected String json;

    /**
     * Starts false and changes only when a refreshed or loaded page is checked; the constructors
     * never set it.
     */
    protected boolean canLoadMore=false;

    public JsonAdapter(Context context,ZdfJson zdfJson) {
        datas=new ArrayList<>();
        this.context = context;
        datas=parseJson2Datas(zdfJson);
    }

    public JsonAdapter(Context context,String json) {
        this.context = context;
        this.json=json;
        ZdfJson zdfJson=null;
        // An empty or null string skips parsing, so parseJson2Datas receives null here and has to
        // handle it.
        if(!TextUtils.isEmpty(json)){
            zdfJson=new ZdfJson(context,json);
        }
        datas=parseJson2Datas(zdfJson);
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
        if(view==null){
            view=LayoutInflater.from(context).inflate(getLayoutResId(),null);
            int[] viewIds=getViewsId();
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
        addData2View(viewsCash,data,i);
        return view;
    }


    public void clear(){
        if(datas!=null){
            datas.clear();
        }
    }

    public void refreshData(String json) {
        // Empty input returns early, leaving the current items and the load-more flag as they
        // were.
        if(TextUtils.isEmpty(json)){
            return;
        }

        this.json=json;
        ZdfJson zdfJson=new ZdfJson(context,json);
        datas.clear();
        datas=parseJson2Datas(zdfJson);
        checkCanLoadMore(datas);
        notifyDataSetChanged();
    }

    public void loadMoreData(String json) {
        if(TextUtils.isEmpty(json)){
            return;
        }
        // The new page is checked before it is appended, so the flag reflects only the latest
        // page, not the total item count.
        List<T> list=parseJson2Datas(new ZdfJson(context,json));
        checkCanLoadMore(list);
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void refreshData(ZdfJson zdfJson) {
        datas.clear();
        List<T> list=parseJson2Datas(zdfJson);
        checkCanLoadMore(list);
        datas=list;
        notifyDataSetChanged();
    }

    public void loadMoreData(ZdfJson zdfJson) {
        List<T> list=parseJson2Datas(zdfJson);
        checkCanLoadMore(list);
        datas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A full page means more may follow. With the default size of 10, a page of 10 items sets the
     * flag and a page of 7 clears it; a null list leaves it unchanged.
     */
    protected void checkCanLoadMore(List<T>  nextList) {
        if(nextList!=null){
            if(nextList.size()==getMaxPageCount()){
                canLoadMore=true;
            }else{
                canLoadMore=false;
            }
        }
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * Page size that checkCanLoadMore compares against; override it when a full page holds a
     * different number of items.
     */
    protected int getMaxPageCount(){
       return 10;
    }

    protected abstract void addData2View(SparseArray<View> viewsCash, T data, int position);

    protected abstract int[] getViewsId();

    protected abstract int getLayoutResId();

    /**
     * 为adpater准备填充数据
     */
    protected abstract List<T> parseJson2Datas(ZdfJson zdfJson);


}
