/*
 * Shows per-player match events from a list of BattleNEW, each row holding the name, a count
 * written as "X" plus the number, and a text label and icon chosen by an event type code. It is a
 * plain BaseAdapter that caches the row's child views in an H holder stored as the row tag.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.BattleNEW;
import com.zenvavex.AiQiuMi.bean.PersonalTeamInfor;

import java.util.List;

public class BattleItemAdapter extends BaseAdapter {

	private Context context;
	private List<BattleNEW> list;
	
	public PersonalTeamInfor currTeam;
	
	public BattleItemAdapter(Context context,List<BattleNEW> list)
	{
		this.context=context;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than the list element, and getItemId is
		// always 0.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the looked-up child views so that recycled rows skip findViewById.
	 */
	class H
	{
		TextView name,type,count;
		ImageView typeimage;
		View view_line;
	}
	/**
	 * A single field reused by every getView call and reassigned from the row tag each time.
	 */
	H h;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView==null)
		{
			h=new H();
			// Inflated with a null parent, so the root takes no layout params from the list.
			convertView=LayoutInflater.from(context).inflate(R.layout.battle_item_layout, null);
			h.name=(TextView) convertView.findViewById(R.id.battle_item_name);
			h.type=(TextView) convertView.findViewById(R.id.battle_item_type);
			h.view_line=convertView.findViewById(R.id.view_line);
			h.count=(TextView) convertView.findViewById(R.id.battle_item_count);
			h.typeimage=(ImageView) convertView.findViewById(R.id.battle_item_image);
			convertView.setTag(h);
		}
			// Read for both new and recycled rows, since a new row has just had its holder stored
			// as its tag.
			h=(H) convertView.getTag();
			h.name.setText(list.get(position).getName());
			// The first row hides its divider line, and all later rows show it again, which is
			// needed because views are recycled.
			if(position==0)
			{
				h.view_line.setVisibility(View.GONE);
			}else
			{
				h.view_line.setVisibility(View.VISIBLE);
			}
			// A count of 2 is shown as "X2".
			h.count.setText("X"+list.get(position).getCount());
			
			// Type codes 1, 2, 3 and 4 each set their own label text and icon.
			if(list.get(position).getType()==1)
			{
				h.type.setText("进球");
				h.typeimage.setImageResource(R.drawable.battle_jinqiu);
			}else if(list.get(position).getType()==3)
			{
				h.type.setText("红牌");
				h.typeimage.setImageResource(R.drawable.battle_hongpai);
			}else if(list.get(position).getType()==4)
			{
				h.type.setText("黄牌");
				h.typeimage.setImageResource(R.drawable.battle_huangpai);
			}else if(list.get(position).getType()==2)
			{
				h.type.setText("助攻");
				h.typeimage.setImageResource(R.drawable.battle_zhugong);
			}
			
			
		
		return convertView;
	}

}
