/*
 * Shows the user's blacklist from a JSON string: avatar, trimmed name with sex icon, distance in
 * km, an age and position line, and a signature line. Each row's delete button sends a blacklist
 * request for that uid with true, and its callback removes that user from datas and redraws.
 * parseJson2Datas stores the parsed list in the datas field as well as returning it.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.JsonAdapter;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BlackListAdapter extends JsonAdapter<NearbyPeople> {

	/**
	 * Avatar options use the default head image while loading, for an empty URI and on failure,
	 * and cache on disk and in memory.
	 */
	private DisplayImageOptions options;
	
	public BlackListAdapter(Context context, String jsonStr) {
		super(context, jsonStr);
		options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.showImageOnLoading(R.drawable.head_default_middle)
		.showImageForEmptyUri(R.drawable.head_default_middle)
		.showImageOnFail(R.drawable.head_default_middle)
		.build();
	}

	
	
	@Override
	protected int getLayoutResId() {
		
		return R.layout.user_black_list_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		
		return new int[]{
		       R.id.people_head_view,
		       R.id.people_name_view,
		       R.id.people_infor_view,
		       R.id.distance_view,
		       R.id.people_single_view,
		       R.id.delete_button
		 };
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			final NearbyPeople data, final int position) {
		
		if (data != null) {
			
			ImageView peopleHeadView = (ImageView) viewMap.get(R.id.people_head_view);
			 // The middle-size image of headImg is used for the avatar.
			 ImageLoader.getInstance().displayImage(data.headImg.middle, peopleHeadView, options);
			
			 TextView peopleNameView = (TextView) viewMap.get(R.id.people_name_view);
			   peopleNameView.setText(data.uname.trim());
			   if (data.sex == 1) {
					// The relative variant places the sex icon at the end edge, which follows
					// layout direction.
					peopleNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.men_sex_icon, 0);
				} else {
					peopleNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.women_sex_icon, 0);
				} 
			   
			   TextView distanceView = (TextView) viewMap.get(R.id.distance_view);
			   DecimalFormat df2=new DecimalFormat("0.0");
			  // The distance is raised to at least 0.1 and then written with one decimal, so 0.03
			  // shows "0.1km" and 2.46 shows "2.5km".
			  String  distance=df2.format(Math.max(data.distance, 0.1));
			  distanceView.setText(distance+"km");
			  
			  
			  TextView peopleInforView = (TextView) viewMap.get(R.id.people_infor_view);
			  // Age and then position fill the format string.
			  peopleInforView.setText(context.getString(R.string.nearby_people_item_infor, data.age, data.position));
				 
			  TextView peopleSingleView = (TextView) viewMap.get(R.id.people_single_view);
			  peopleSingleView.setText("签名:"+data.intro);
			  
			  Button deleteButton = (Button) viewMap.get(R.id.delete_button);
			  deleteButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The context is cast to Activity and to BaseActivity, so this adapter must be
					// built with a BaseActivity or the click throws ClassCastException.
					AppRequest.StartOperateBlackListRequest((Activity)context, null, 
							new SimpleProcesserCallBack<String>((BaseActivity)context){
						@Override
						public void connnectFinish(String url, int retCode,
								String rspn, String msg) {
							super.connnectFinish(url, retCode, rspn, msg);
							// Removes the row holding the user this view was bound to.
							datas.remove(data);
							notifyDataSetChanged();
						}
					}, data.uid, true);
				}
			  });
		}
	}



	@Override
	protected List<NearbyPeople> parseJson2Datas(ZdfJson zdfJson) {
		if (zdfJson != null) {
			// The field itself is overwritten with the list read from the "list" key.
			datas = zdfJson.getList("list", NearbyPeople.class);
		}
		// A null JSON or a missing key leaves an empty list, so datas is never null after parsing.
		if (datas == null) {
			datas = new ArrayList<NearbyPeople>();
		}
		return datas;
	}
}
