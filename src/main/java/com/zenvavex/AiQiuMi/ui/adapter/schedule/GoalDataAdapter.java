/*
 * Shows one row per member with an avatar, a nickname and two counts taken from GoalDataBean,
 * reusing rows through a ViewHolder kept in the view's tag.
 */
package com.zenvavex.AiQiuMi.ui.adapter.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.MatchDetailsBean.GoalDataBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.views.CircleImageView;

import java.util.ArrayList;

public class GoalDataAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied, and must not be null, since getCount reads its size directly.
	 */
	private ArrayList<GoalDataBean> allMembers;

	public GoalDataAdapter(Context context,
			ArrayList<GoalDataBean> allMembers) {
		this.context = context;
		this.allMembers = allMembers;
		
	}

	@Override
	public int getCount() {
		return allMembers.size();
	}

	@Override
	public GoalDataBean getItem(int position) {
		return allMembers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private CircleImageView iv_avatar;
		private ImageView iv_jinqiu,iv_dianqiu;
		private TextView tv_name,tv_jinqiu,tv_dianqiu;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.listitem_goaldata, null);
			holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_jinqiu = (TextView) convertView.findViewById(R.id.tv_jinqiu);
			holder.tv_dianqiu = (TextView) convertView.findViewById(R.id.tv_dianqiu);
			holder.iv_jinqiu = (ImageView) convertView.findViewById(R.id.iv_jinqiu);
			holder.iv_dianqiu = (ImageView) convertView.findViewById(R.id.iv_dianqiu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		GoalDataBean bean = allMembers.get(position);
		// The third argument passes default_photo, unlike the two-argument form used for shirt
		// images in the schedule list.
		BitmapCache.display(bean.getPhoto(), holder.iv_avatar, R.mipmap.default_photo);
		holder.tv_name.setText(bean.getNickname());
		
		// The goal count and the point-goal count each go to Util.updateShowVisible with their own
		// icon and text view. Both calls run on every bind, so a reused row always gets this
		// member's values passed in.
		Util.updateShowVisible(bean.getGoal_count(), holder.iv_jinqiu, holder.tv_jinqiu);
		Util.updateShowVisible(bean.getPoint_goal_count(), holder.iv_dianqiu, holder.tv_dianqiu);
		
		return convertView;
	}

}
