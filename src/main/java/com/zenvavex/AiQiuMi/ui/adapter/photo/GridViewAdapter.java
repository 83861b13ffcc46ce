/*
 * Fills a grid with square images taken from each PhotoBean's photo field, sized from the screen
 * width and the column mode in type. Tapping a cell rebuilds the full url list and opens
 * ImagePagerActivity with those urls, the tapped position and a flag of 0, so the pager opens on
 * the tapped image. Cells are recycled through a ViewHolder held in the view tag.
 */
package com.zenvavex.AiQiuMi.ui.adapter.photo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvavex.AiQiuMi.HttpClient.bean.PhotoBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.photo.ImagePagerActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends MyBaseAdapter {
	private List<PhotoBean> attachBeanList = new ArrayList<PhotoBean>();
	private Context context;

	private ArrayList<String> pathList = new ArrayList<String>();
	/**
	 * Types 1 and 3 lay out three tiles per row and type 2 lays out two; any other value leaves
	 * the size at 0.
	 */
	private int type ;
	private String pots[];
	
	public GridViewAdapter(Context context,List<PhotoBean> list,int type){  
        this.context= context;  
        this.attachBeanList=list; 
        this.type = type;
    }  
	@Override
	public int getCount() {
		return attachBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = null;
		final String photo = attachBeanList.get(position).getPhoto();
		if(convertView == null){
			view = LayoutInflater.from(context).inflate(R.layout.listitem_for_gridview, null);
			viewHolder = new ViewHolder();
			viewHolder.pic = (ImageView) view.findViewById(R.id.pic);
			view.setTag(viewHolder);
		}else{
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		int tmpWidth = 0;
		// Width is the screen width minus 40dp, divided by the column count. For a 1080 px screen
		// where 40dp is 120 px, type 1 gives 320 px and type 2 gives 480 px, and the same value is
		// used for the height.
		if(type == 1){
			tmpWidth = ((UIUtils.getScreenWidth()-UIUtils.dip2px(40))/3);
		}else if(type == 2){
			tmpWidth = (UIUtils.getScreenWidth()-UIUtils.dip2px(40))/2;
		}else if(type == 3){
			tmpWidth = (UIUtils.getScreenWidth()-UIUtils.dip2px(40))/3;
		}
		ViewGroup.LayoutParams lp;
		lp = new LinearLayout.LayoutParams(tmpWidth, tmpWidth);
		viewHolder.pic.setLayoutParams(lp); 
		
		BitmapCache.display(photo,viewHolder.pic,R.mipmap.default_back_gray);
		viewHolder.pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// pathList is a field shared by every click, so it is cleared first; without this,
				// each tap would append another full copy of the urls.
				pathList.clear();
				for(int i=0;i<attachBeanList.size();i++){
					pathList.add(attachBeanList.get(i).getPhoto());
				}
				pots = Util.toStringArray(pathList);
				
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("image_urls", pots);
				// position indexes into the same list order as the urls array, so the pager starts
				// on the tapped photo.
				intent.putExtra("image_index", position);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an
				// Activity, and EXCLUDE_FROM_RECENTS keeps the pager out of the recent tasks list.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.putExtra("flag", 0);
				context.startActivity(intent);
			
			}
		});
		return view;
	}
	
	
	class ViewHolder{
		ImageView pic;
	}
}
