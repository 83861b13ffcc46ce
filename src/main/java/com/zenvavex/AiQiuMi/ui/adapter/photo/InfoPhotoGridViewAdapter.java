/*
 * Fills a grid with images loaded from each PhotoBean's url, sizing each cell from the screen
 * width and the column mode in type, with a height two thirds of the width. Cells are recycled
 * through a ViewHolder kept in the view tag, and BitmapCache shows a gray placeholder while an
 * image loads.
 */
package com.zenvavex.AiQiuMi.ui.adapter.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvavex.AiQiuMi.HttpClient.bean.HomeInfoBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.PhotoBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoPhotoGridViewAdapter extends MyBaseAdapter {
	private List<PhotoBean> attachBeanList = new ArrayList<PhotoBean>();
	private Context context;

	private ArrayList<String> pathList = new ArrayList<String>();
	/**
	 * Types 1 and 3 mean three tiles per row and type 2 means two; any other value leaves the tile
	 * size at 0 by 0.
	 */
	private int type ;
	private String pots[];
	
	public InfoPhotoGridViewAdapter(Context context,List<PhotoBean> list,int type,HomeInfoBean bean){  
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
		final String photo = attachBeanList.get(position).getUrl();
		if(convertView == null){
			view = LayoutInflater.from(context).inflate(R.layout.listitem_for_gridview, null);
			viewHolder = new ViewHolder();
			viewHolder.pic = (ImageView) view.findViewById(R.id.pic);
			view.setTag(viewHolder);
		}else{
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// Height is the width divided by 1.5, truncated by the int cast. With a 1080 px screen
		// where 40dp is 120 px, type 1 gives a width of 320 and a height of 213 (from 213.33), and
		// type 2 gives 480 by 320.
		int tmpWidth = 0,tmpHeight = 0;
		if(type == 1){
			tmpWidth = ((UIUtils.getScreenWidth()-UIUtils.dip2px(40))/3);
			tmpHeight = (int) (tmpWidth/1.5);
		}else if(type == 2){
			tmpWidth = (UIUtils.getScreenWidth()-UIUtils.dip2px(40))/2;
			tmpHeight = (int) (tmpWidth/1.5);
		}else if(type == 3){
			tmpWidth = (UIUtils.getScreenWidth()-UIUtils.dip2px(40))/3;
			tmpHeight = (int) (tmpWidth/1.5);
		}
		ViewGroup.LayoutParams lp;
		lp = new LinearLayout.LayoutParams(tmpWidth, tmpHeight);
		viewHolder.pic.setLayoutParams(lp); 
		
		BitmapCache.display(photo,viewHolder.pic,R.mipmap.default_back_gray);
		
		return view;
	}
	
	
	class ViewHolder{
		ImageView pic;
	}
}
