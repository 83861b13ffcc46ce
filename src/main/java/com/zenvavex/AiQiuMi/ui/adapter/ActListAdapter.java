/*
 * Binds a JSON-backed list of activities to rows that show a cover image, title, subtitle and a
 * finished-or-running badge. The base JsonAdapter is given the raw JSON string, turns it into the
 * datas list through parseJson2Datas, and fills each row through addData2View using the view ids
 * from getViewsId. getLast exposes the cTime of the final loaded item.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralvarex.adapter.JsonAdapter;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.ActivityData;

import java.util.ArrayList;
import java.util.List;

public class ActListAdapter extends JsonAdapter<ActivityData>{
	
	/**
	 * One set of image options is shared by all rows: memory and disk caching, with the same gray
	 * placeholder while loading, for an empty URI and on failure.
	 */
	private DisplayImageOptions options;
	
	
	public ActListAdapter(Context context, String jsonStr) {
		super(context, jsonStr);
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.gray_rect)
		.showImageForEmptyUri(R.drawable.gray_rect)
		.showImageOnFail(R.drawable.gray_rect)
		.build();
	}

	@Override
	protected int getLayoutResId() {
		
		return R.layout.act_list_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		
		// addData2View looks views up by these same ids, so any id it reads must be listed here
		// and must exist in act_list_item_layout.
		return new int[]{R.id.act_img_view, R.id.act_title_view, R.id.act_content_view, R.id.act_time_view, R.id.new_act_view};
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Only delegates to the base class and adds no behaviour of its own.
		return super.getView(position, convertView, parent);
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, ActivityData data, int position) {
		if (data != null) {
			ImageView actImgView = (ImageView) viewMap.get(R.id.act_img_view);
			ImageLoader.getInstance().displayImage(data.cover, new ImageViewAware(actImgView), options);
			ImageView new_act_view = (ImageView) viewMap.get(R.id.new_act_view);
			TextView actTitleView = (TextView) viewMap.get(R.id.act_title_view);
			TextView actTimeView = (TextView) viewMap.get(R.id.act_time_view);
			actTitleView.setText(data.title);
			actTimeView.setText(data.stitle);
			Log.i("dingyuan", "标题===》》"+data.title);
			Log.i("dingyuan", "海报===》》"+data.cover);
			Log.i("dingyuan", "内容：=====》》》"+data.stitle);
           // Only the exact string "1" selects the ended badge; every other value shows the
           // running badge.
           if(data.isOver.equals("1"))
           {
        	   new_act_view.setImageResource(R.drawable.active_end);
           }else 
           {
        	   new_act_view.setImageResource(R.drawable.active_ing);
           }
		}
	}

	public  Long getLast(){
		// Starts at 0 so an empty or null list yields 0 rather than null.
		Long id=Long.valueOf(0) ;
		if (datas != null && datas.size()>0) {
			// The cTime of the last element is converted with Long.valueOf, so a last item with
			// cTime 1500 gives 1500.
			id=Long.valueOf(datas.get(datas.size()-1).cTime);
		}
		return id;
	}
	@Override
	public int getMaxPageCount() {
		// A fixed value of 10 is reported to the base adapter.
		return 10;
	}
	public List<ActivityData> getDatas() {
		return datas;
	}

	@Override
	protected List<ActivityData> parseJson2Datas(ZdfJson zdfJson) {
		List<ActivityData> temp = null;
		if (zdfJson != null) {
			// Items are read from the "list" key of the parsed JSON.
			temp = zdfJson.getList("list", ActivityData.class);
		}
		// A missing key or null JSON falls back to an empty list, so this method never returns
		// null.
		if (temp == null) {
			temp = new ArrayList<ActivityData>();
		}
		return temp;
	}
}
