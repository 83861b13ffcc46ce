/*
 * Lists teams as rows with logo, name, city and player count, reusing rows through a ViewHolder
 * tag. Both a row tap and the contact button open the team's home page in a mini program with
 * team_id and is_share=1 in the path. The contact button first checks for a signed-out user, whose
 * Constants.uid is "0", and sends them to LoginMainActivity instead. clear empties the caller's
 * list in place and refreshes.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.Util;

import java.util.List;

public class TeamMatchAdapter extends MyBaseAdapter {

	private LayoutInflater inflater;
	
	private List<TeamInfo> list;
	
	private Context context;
	
	public TeamMatchAdapter(Context context, List<TeamInfo> list) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}


	/**
	 * Clears the constructor's list, which is the caller's own, then redraws.
	 */
	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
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
		super.getView(position, convertView, parent);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_for_allteam, null,
					false);
			holder.teamName = (TextView) convertView.findViewById(R.id.team_name);
			holder.teamCity = (TextView) convertView.findViewById(R.id.team_city);
			holder.teamNum = (TextView) convertView.findViewById(R.id.team_num);
			holder.image = (ImageView) convertView.findViewById(R.id.logo);
			holder.tv_contact= (TextView) convertView.findViewById(R.id.tv_contact);
			holder.v_line= convertView.findViewById(R.id.v_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TeamInfo bean = list.get(position);
		holder.teamName.setText(bean.getTeam_name());
		// The city and its separator line are hidden only when the city is exactly empty or a
		// single space. A null city passes both checks and is passed to setText.
		if (!"".equals(bean.getTeam_city()) && !" ".equals(bean.getTeam_city())) {
			holder.teamCity.setText(bean.getTeam_city());
			holder.teamCity.setVisibility(View.VISIBLE);
			holder.v_line.setVisibility(View.VISIBLE);
		}else{
			holder.teamCity.setVisibility(View.GONE);
			holder.v_line.setVisibility(View.GONE);
		}
		// The player count is shown with a 人 suffix; for example, 12 becomes 12人.
		holder.teamNum.setText(bean.getTeam_player_count() +"人");
		BitmapCache.display(bean.getTeam_logo(),holder.image,R.mipmap.default_team);
		holder.tv_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 未登录时先跳转登录页
				if("0".equals(Constants.uid)){
					Intent intent = new Intent(context, LoginMainActivity.class);
					context.startActivity(intent);
				}else{

					Util.jumpToMiniProgram(context,"YOUR_MINI_PROGRAM_ID","/pages/team/teamhome/view?team_id="+bean.getTeam_id()+"&is_share=1");
				}
			}
		});
		// A row tap goes straight to the mini program with no login check, unlike the contact
		// button.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.jumpToMiniProgram(context,"YOUR_MINI_PROGRAM_ID","/pages/team/teamhome/view?team_id="+bean.getTeam_id()+"&is_share=1");

			}
		});

		return convertView;
	}
	
	class ViewHolder {
		private TextView teamName;
		private TextView teamCity;
		private ImageView image;
		private TextView teamNum;
		private View v_line;
		private TextView tv_contact;
	}
	
	/**
	 * Only delegates to the superclass; clear relies on it to refresh the list.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
