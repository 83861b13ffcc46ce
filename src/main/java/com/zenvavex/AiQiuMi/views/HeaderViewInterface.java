/*
 * Base for header views: fillView stores a non-empty ad list in mEntity and passes it, with the
 * target layout, to the subclass's getView.
 */
package com.zenvavex.AiQiuMi.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenvavex.AiQiuMi.HttpClient.bean.AdBean;

import java.util.List;

public abstract class HeaderViewInterface<T> {
	protected Activity mContext;
	protected LayoutInflater mInflate;
	public HeaderViewInterface(Activity context){
		this.mContext = context;
		mInflate = LayoutInflater.from(context);
	}
	
	protected List<AdBean> mEntity;
	/**
	 * Null or empty lists return early, so getView never runs for them and mEntity keeps its
	 * earlier value.
	 */
	public void fillView(List<AdBean> entity, LinearLayout linearLayout){
		if(entity == null){
			return;
		}
		if(entity.size() == 0){
			return;
		}
		this.mEntity = entity;
		getView(entity, linearLayout);
	}
	protected abstract void getView(List<AdBean> entity, LinearLayout linearLayout);
}
