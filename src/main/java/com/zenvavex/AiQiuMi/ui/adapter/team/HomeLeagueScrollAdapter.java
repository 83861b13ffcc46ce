/*
 * Binds a list of match summaries into fixed-width rows showing time, an optional type label,
 * score, and both teams' logos and names, and opens a live-video screen when a row is tapped.
 * getView reuses each inflated row through a ViewHolder stored as the view's tag, resizes the row
 * container, fills every field from the bean at that position, then attaches a click listener that
 * hands the bean to userOnClickListener. The list is kept by reference, so getCount fails on a
 * null list and later changes to it show only after notifyDataSetChanged.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.bean.HomeLeagueListBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.live.LiveVideoActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.utils.Util;

import java.util.List;

public class HomeLeagueScrollAdapter extends MyBaseAdapter {
	private static final String TAG = "HomeLeagueScrollAdapter";
	/**
	 * Shared with the caller rather than copied, so adds or removes made outside this adapter
	 * change what getCount and getView see.
	 */
	private List<HomeLeagueListBean> list;
	private Context context;

	public HomeLeagueScrollAdapter(Context context, List<HomeLeagueListBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever items are inserted or removed ahead
		// of a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final HomeLeagueListBean bean = list.get(position);
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// cached holder, which is why every field below is set again on each call, or a recycled
		// row would keep the previous match's values.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.listitem_home_league, null);
			holder.ll_league = (LinearLayout) convertView.findViewById(R.id.ll_league);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_team_score = (TextView) convertView.findViewById(R.id.tv_team_score);
			holder.iv_home_team_icon = (ImageView) convertView.findViewById(R.id.iv_home_team_icon);
			holder.iv_away_team_icon = (ImageView) convertView.findViewById(R.id.iv_away_team_icon);
			holder.tv_home_team_name = (TextView) convertView.findViewById(R.id.tv_home_team_name);
			holder.tv_away_team_name = (TextView) convertView.findViewById(R.id.tv_away_team_name);
			convertView.setTag(holder);
		}else{
			holder  = (ViewHolder) convertView.getTag();
		}
		ViewGroup.LayoutParams lp = holder.ll_league.getLayoutParams();
		// The width is reapplied on every bind to two thirds of the screen width, truncated by the
		// int cast; for example a 1080 px screen gives 1080 / 1.5 = 720 px.
		lp.width = (int) (UIUtils.getScreenWidth()/1.5);
		holder.ll_league.setLayoutParams(lp);
		// Only the exact empty string hides the label; a null type takes the visible branch.
		if("".equals(bean.getType())){
			holder.tv_type.setVisibility(View.GONE);
		}else{
			holder.tv_type.setVisibility(View.VISIBLE);
			holder.tv_type.setText(bean.getType());
		}
		holder.tv_time.setText(bean.getTime());
		holder.tv_team_score.setText(bean.getScore());
		BitmapCache.display(bean.getHome_logo(), holder.iv_home_team_icon, R.mipmap.default_team);
		holder.tv_home_team_name.setText(bean.getHome_team_name());
		BitmapCache.display(bean.getAway_logo(), holder.iv_away_team_icon, R.mipmap.default_team);
		holder.tv_away_team_name.setText(bean.getAway_team_name());
		// A new listener is attached on each bind so the captured bean and position belong to this
		// row, replacing the one left from the view's earlier use.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userOnClickListener(bean, position);
			}
		});
		return convertView;
	}

	/**
	 * 打开比赛直播页面
	 *
	 * @param bean
	 * @param position
	 */
	private void userOnClickListener(HomeLeagueListBean bean, int position) {
		// The stream address is the bean's URL passed through Util.getLiveUrl, and the match id
		// travels with it under "match_id".
		Intent intent = new Intent(context,LiveVideoActivity.class);
		//直播链接
		intent.putExtra("url", Util.getLiveUrl(bean.getUrl()));
		intent.putExtra("match_id", bean.getVs_id());
		context.startActivity(intent);
		// The analytics event is reported through Umeng's MobclickAgent after the screen is
		// started, with the event id passed as a fixed string.
		MobclickAgent.onEvent(context, "462035");

	}
	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		private TextView tv_time;
		private TextView tv_type;
		private TextView tv_team_score;
		private ImageView iv_home_team_icon;
		private ImageView iv_away_team_icon;
		private TextView tv_home_team_name;
		private TextView tv_away_team_name;
		private LinearLayout ll_league;
	}

}
