/*
 * Binds a list of FansMatchBean records into rows of the ft_item_fans_match layout, showing a
 * logo, the name, a location, player-count and type summary, a status title, a hot count and a
 * status badge coloured by the status text. On each bind it builds a web page URL from the bean's
 * is_m flag and id. It then attaches a click listener that opens that URL in NewWebViewActivity.
 * The adapter holds the caller's list by reference, so the caller must call notifyDataSetChanged
 * after changing it.
 */
package com.zenvavex.AiQiuMi.ui.adapter.match;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.FansMatchBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.NewWebViewActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.List;

public class LeagueSearchAdapter extends BaseAdapter{

	private List<FansMatchBean> datas;
	private Context context;
	/**
	 * Scratch value for the URL built in getView; every bind overwrites it, so click listeners
	 * capture a final copy instead of reading this field.
	 */
	private String url;
	
	public LeagueSearchAdapter(Context context, List<FansMatchBean> datas) {
		this.context = context;
		this.datas = datas;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public FansMatchBean getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycled rows reuse the ViewHolder kept in the view's tag, so findViewById runs only when a
	 * row is first inflated.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,R.layout.ft_item_fans_match, null);
			holder.match_logo = (ImageView) convertView.findViewById(R.id.match_logo);
			holder.match_title = (TextView) convertView.findViewById(R.id.match_title);
			holder.match_content = (TextView) convertView.findViewById(R.id.match_content);
			holder.match_time = (TextView) convertView.findViewById(R.id.match_time);
			holder.match_hot_num = (TextView) convertView.findViewById(R.id.match_hot_num);
			holder.match_type = (TextView) convertView.findViewById(R.id.match_type);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FansMatchBean bean = datas.get(position);

		BitmapCache.display(bean.getLogo(), holder.match_logo,R.mipmap.default_match);
		holder.match_type.setText(bean.getStatus());

		// The status text picks the badge colour: three fixed labels each get their own colour,
		// and an empty status makes the badge transparent. Any other value, including null, falls
		// through to status_4, because equals on a literal never throws.
		if ("进行中".equals(bean.getStatus())) {
			holder.match_type.setBackgroundColor(context.getResources().getColor(R.color.status_1));
		} else if("报名即将开始".equals(bean.getStatus())) {
			holder.match_type.setBackgroundColor(context.getResources().getColor(R.color.status_2));
		} else if("报名中".equals(bean.getStatus())) {
			holder.match_type.setBackgroundColor(context.getResources().getColor(R.color.status_3));
		} else if("".equals(bean.getStatus())){
			holder.match_type.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		} else {
			holder.match_type.setBackgroundColor(context.getResources().getColor(R.color.status_4));
		}

		holder.match_title.setText(bean.getName());
		// A null address is replaced by a fixed nationwide label; for example address "X", player
		// 5 and type "Y" render as "X  |  5人制  |  Y".
		if (bean.getAddress() == null ) {
			holder.match_content.setText("全国  |  "+bean.getPlayer()+"人制  |  "+bean.getType());
		} else {
			holder.match_content.setText(bean.getAddress()+"  |  "+bean.getPlayer()+"人制  |  "+bean.getType());
		}
		holder.match_time.setText(bean.getStatus_title());
		holder.match_hot_num.setText(bean.getHot());
		
		// An is_m of exactly 2 links to the league detail page; any other value links to the child
		// list page, and both are keyed by the bean's id.
		if (bean.getIs_m()==2) {
			url = "https://league.example/leaguedetail?id=" + bean.getId();
		} else {
			url = "https://league.example/childlist?id=" + bean.getId();
		}
		// each row keeps its own link; the field holds only the last bound one
		final String itemUrl = url;
		
		// A new listener is set on every bind, replacing the one left from the row's previous
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewWebViewActivity.class);
				intent.putExtra("url", itemUrl);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		private ImageView match_logo;
		private TextView match_title,match_content,match_time,match_hot_num,match_type;
	}

}
