/*
 * Shows a team's schedule list in a ListView, where each ScheduleBean becomes one of three row
 * layouts picked by its type code: 1 for league, 2 for match and 3 for activity, with any other
 * code drawn as a league row. getView inflates a row or reuses one, keeping its views in a
 * ViewHolder stored in the row's tag, then fills it from the bean. It also wires the three count
 * areas to the onClickListener given to setListener, and the whole row to a detail screen. The
 * is_fans flag is shared by every handler and can be changed through setIs_fans; while it is true,
 * taps on the count areas do nothing.
 */
package com.zenvavex.AiQiuMi.ui.adapter.schedule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.bean.ScheduleBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.schedule.MatchScheduleDetailsActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.TeamScheduleWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.EaseUtils;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class CurrentScheduleListAdapter extends MyBaseAdapter{

	/**
	 * 赛事列表页适配器
	 */
	public onClickListener mOnClickListener;
	/**
	 * Used to inflate rows, to read the team id through EaseUtils and to start the detail screens
	 * when a row is tapped.
	 */
	private Context context;
	/**
	 * Assignment in the constructor keeps the caller's list itself rather than a copy, so changes
	 * the caller makes show after notifyDataSetChanged.
	 */
	private List<ScheduleBean> list = new ArrayList<ScheduleBean>();
	/**
	 * The tap handlers read this field when tapped, not when bound, so setIs_fans takes effect on
	 * rows already on screen without rebinding.
	 */
	private boolean is_fans;
	private static final String TAG = "CurrentScheduleListAdapter";
	public CurrentScheduleListAdapter(Context context, List<ScheduleBean> list, boolean is_fans){
		this.context = context;
		this.list = list;
		this.is_fans = is_fans;
	}

	public void setIs_fans(boolean is_fans) {
		this.is_fans = is_fans;
	}

	@Override
	public int getItemViewType(int position) {
		ScheduleBean schedule_bean = list.get(position);
		if (schedule_bean.getType() == 1) {
			return ScheduleListAdapterType.LEAGUE_TYPE;
		}else if (schedule_bean.getType() == 2) {
			return ScheduleListAdapterType.MATCH_TYPE;
		}else if (schedule_bean.getType() == 3) {
			return ScheduleListAdapterType.ACTIVE_TYPE;
		}
		return ScheduleListAdapterType.LEAGUE_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ScheduleBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are only positions, so they do not follow a bean when the list changes.
		return position;
	}

	/**
	 * One holder class serves all three layouts; each instance fills only the field group for the
	 * layout it was made for, and the other groups stay null.
	 */
	class ViewHolder  {
		/**
		 * 队联赛
		 */
		private TextView tv_league_title, tv_league_score, tv_league_point_score,tv_league_target_team_name;
		private ImageView iv_league_shirt;
		private TextView tv_league_phases_name, tv_league_time, tv_league_field;
		private LinearLayout rl_league_apply,rl_league_leave,rl_league_undetermined;
		private TextView tv_league_apply_num,tv_league_leave_num,tv_league_undetermined_num;

		/**
		 * 队约战
		 */
		private TextView tv_match_title, tv_match_score, tv_match_point_score,tv_match_target_team_name;
		private ImageView iv_match_shirt;
		private TextView tv_match_time, tv_match_field;
		private LinearLayout rl_match_apply,rl_match_leave,rl_match_undetermined;
		private TextView tv_match_apply_num,tv_match_leave_num,tv_match_undetermined_num;
		
		/**
		 * 队活动
		 */
		private TextView tv_activity_title,tv_activity_time, tv_activity_field;
		private LinearLayout rl_activity_apply,rl_activity_leave,rl_activity_undetermined;
		private TextView tv_activity_apply_num,tv_activity_leave_num,tv_activity_undetermined_num;    
	}

	@SuppressLint("SetTextI18n")
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ScheduleBean bean = list.get(position);
		// Only the holder that matches itemViewType gets set below; the fill switch reads only
		// that one.
		ViewHolder leagueHolder = null, matchHolder = null, activityHolder = null;
		int itemViewType = getItemViewType(position);
		if (convertView == null) {
			switch (itemViewType) {
				case ScheduleListAdapterType.LEAGUE_TYPE:
					leagueHolder = new ViewHolder();
					convertView = View.inflate(context, R.layout.include_item_league_schedule, null);
					leagueHolder.tv_league_title = convertView.findViewById(R.id.tv_league_title);
					leagueHolder.tv_league_score = convertView.findViewById(R.id.tv_league_score);
					leagueHolder.tv_league_point_score = convertView.findViewById(R.id.tv_league_point_score);
					leagueHolder.tv_league_target_team_name = convertView.findViewById(R.id.tv_league_target_team_name);
					leagueHolder.iv_league_shirt = convertView.findViewById(R.id.iv_league_shirt);

					leagueHolder.tv_league_phases_name = convertView.findViewById(R.id.tv_league_phases_name);
					leagueHolder.tv_league_time = convertView.findViewById(R.id.tv_league_time);
					leagueHolder.tv_league_field = convertView.findViewById(R.id.tv_league_field);

					leagueHolder.rl_league_apply = convertView.findViewById(R.id.rl_league_apply);
					leagueHolder.tv_league_apply_num = convertView.findViewById(R.id.tv_league_apply_num);
					leagueHolder.rl_league_leave = convertView.findViewById(R.id.rl_league_leave);
					leagueHolder.tv_league_leave_num = convertView.findViewById(R.id.tv_league_leave_num);
					leagueHolder.rl_league_undetermined = convertView.findViewById(R.id.rl_league_undetermined);
					leagueHolder.tv_league_undetermined_num = convertView.findViewById(R.id.tv_league_undetermined_num);
					convertView.setTag(leagueHolder);
					break;
				case ScheduleListAdapterType.MATCH_TYPE:
					matchHolder = new ViewHolder();
					convertView = View.inflate(context, R.layout.include_item_match_schedule, null);
					matchHolder.tv_match_title = convertView.findViewById(R.id.tv_match_title);
					matchHolder.tv_match_score = convertView.findViewById(R.id.tv_match_score);
					matchHolder.tv_match_point_score = convertView.findViewById(R.id.tv_match_point_score);
					matchHolder.tv_match_target_team_name = convertView.findViewById(R.id.tv_match_target_team_name);
					matchHolder.iv_match_shirt = convertView.findViewById(R.id.iv_match_shirt);

					matchHolder.tv_match_time = convertView.findViewById(R.id.tv_match_time);
					matchHolder.tv_match_field = convertView.findViewById(R.id.tv_match_field);

					matchHolder.rl_match_apply = convertView.findViewById(R.id.rl_match_apply);
					matchHolder.tv_match_apply_num = convertView.findViewById(R.id.tv_match_apply_num);
					matchHolder.rl_match_leave = convertView.findViewById(R.id.rl_match_leave);
					matchHolder.tv_match_leave_num = convertView.findViewById(R.id.tv_match_leave_num);
					matchHolder.rl_match_undetermined = convertView.findViewById(R.id.rl_match_undetermined);
					matchHolder.tv_match_undetermined_num = convertView.findViewById(R.id.tv_match_undetermined_num);
					convertView.setTag(matchHolder);
					break;
				case ScheduleListAdapterType.ACTIVE_TYPE:
					activityHolder = new ViewHolder();
					convertView = View.inflate(context, R.layout.include_item_activity_schedule, null);
					activityHolder.tv_activity_title = convertView.findViewById(R.id.tv_activity_title);
					activityHolder.tv_activity_time = convertView.findViewById(R.id.tv_activity_time);
					activityHolder.tv_activity_field = convertView.findViewById(R.id.tv_activity_field);

					activityHolder.rl_activity_apply = convertView.findViewById(R.id.rl_activity_apply);
					activityHolder.tv_activity_apply_num = convertView.findViewById(R.id.tv_activity_apply_num);
					activityHolder.rl_activity_leave = convertView.findViewById(R.id.rl_activity_leave);
					activityHolder.tv_activity_leave_num = convertView.findViewById(R.id.tv_activity_leave_num);
					activityHolder.rl_activity_undetermined = convertView.findViewById(R.id.rl_activity_undetermined);
					activityHolder.tv_activity_undetermined_num = convertView.findViewById(R.id.tv_activity_undetermined_num);
					convertView.setTag(activityHolder);
					break;

			}
		} else {
			// Reused rows come from ListView's pool for the same view type, so the tag holds a
			// holder whose fields match this layout. If getItemViewType and the inflated layout
			// ever disagreed, the fields needed here would be null.
			switch (itemViewType) {
				case ScheduleListAdapterType.LEAGUE_TYPE:
					leagueHolder = (ViewHolder) convertView.getTag();
					break;
				case ScheduleListAdapterType.MATCH_TYPE:
					matchHolder = (ViewHolder) convertView.getTag();
					break;
				case ScheduleListAdapterType.ACTIVE_TYPE:
					activityHolder = (ViewHolder) convertView.getTag();
					break;
			}
		}

		switch (itemViewType) {
			case ScheduleListAdapterType.LEAGUE_TYPE:
				// An empty title hides the view instead of leaving a blank line. The other branch
				// sets VISIBLE again because a reused row may have been hidden by an earlier bean.
				if (TextUtil.isEmpty(bean.getTitle())) {
					leagueHolder.tv_league_title.setVisibility(View.GONE);
				} else {
					leagueHolder.tv_league_title.setVisibility(View.VISIBLE);
					leagueHolder.tv_league_title.setText(bean.getTitle());
				}

				leagueHolder.tv_league_score.setText(bean.getScore());
				// Same hide-or-show rule as the title, applied to the point score.
				if (TextUtil.isEmpty(bean.getPoint_score())) {
					leagueHolder.tv_league_point_score.setVisibility(View.GONE);
				} else {
					leagueHolder.tv_league_point_score.setVisibility(View.VISIBLE);
					leagueHolder.tv_league_point_score.setText(bean.getPoint_score());
				}

				leagueHolder.tv_league_target_team_name.setText(bean.getTarget_team_name());
				BitmapCache.display(bean.getShirt(), leagueHolder.iv_league_shirt);
				
				leagueHolder.tv_league_phases_name.setText(bean.getPhases_name());
				leagueHolder.tv_league_time.setText(bean.getStart_time());
				leagueHolder.tv_league_field.setText(bean.getPlace());
				// Adding the value to an empty string hands text to setText. If these getters
				// return an int, the setText(int) overload would instead look up a string resource
				// with that id.
				leagueHolder.tv_league_apply_num.setText(""+ bean.getApply());
				leagueHolder.tv_league_leave_num.setText(""+ bean.getLeave());
				leagueHolder.tv_league_undetermined_num.setText(""+ bean.getUndetermined());

				// The first int says which area was tapped (1 apply, 2 leave, 3 undetermined) and
				// the second gives the row kind (1 league, 2 match, 3 activity). setListener must
				// have been called before a non-fan taps, since the listener is called with no
				// null check.
				leagueHolder.rl_league_apply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!is_fans)
							mOnClickListener.onClickSignVacateUndetermined(bean, 1, 1, position);
					}
				});

				leagueHolder.rl_league_leave.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!is_fans)
							mOnClickListener.onClickSignVacateUndetermined(bean, 2, 1, position);
					}
				});

				leagueHolder.rl_league_undetermined.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!is_fans)
							mOnClickListener.onClickSignVacateUndetermined(bean, 3, 1, position);
					}
				});

				// A league row opens a web page built from the stored team id and the bean's id,
				// then logs an analytics event. Unlike the other two kinds, it does not use
				// sub_id.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, TeamScheduleWebViewActivity.class);
						String url = "https://m.teamapp.example/team/"+ EaseUtils.getTeam_id(context) +"/schedule/"+ bean.getId();

						intent.putExtra("url", url);

						context.startActivity(intent);
						MobclickAgent.onEvent(context, "466013");
					}
				});
				break;

			case ScheduleListAdapterType.MATCH_TYPE:  // 队约战
				if (TextUtil.isEmpty(bean.getTitle())) {
					matchHolder.tv_match_title.setVisibility(View.GONE);
				} else {
					matchHolder.tv_match_title.setVisibility(View.VISIBLE);
					matchHolder.tv_match_title.setText(bean.getTitle());
				}
				matchHolder.tv_match_score.setText(bean.getScore());
				if (TextUtil.isEmpty(bean.getPoint_score())) {
					matchHolder.tv_match_point_score.setVisibility(View.GONE);
				} else {
					matchHolder.tv_match_point_score.setVisibility(View.VISIBLE);
					matchHolder.tv_match_point_score.setText(bean.getPoint_score());
				}

				matchHolder.tv_match_target_team_name.setText(bean.getTarget_team_name());
				BitmapCache.display(bean.getShirt(), matchHolder.iv_match_shirt);
				matchHolder.tv_match_time.setText(bean.getStart_time());
				matchHolder.tv_match_field.setText(bean.getPlace());
				matchHolder.tv_match_apply_num.setText("" + bean.getApply());
				matchHolder.tv_match_leave_num.setText("" + bean.getLeave());
				matchHolder.tv_match_undetermined_num.setText("" + bean.getUndetermined());

				// Same three handlers as the league row, with row kind 2.
				matchHolder.rl_match_apply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!is_fans)
							mOnClickListener.onClickSignVacateUndetermined(bean, 1, 2, position);
					}
				});
				matchHolder.rl_match_leave.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					if (!is_fans)
							mOnClickListener.onClickSignVacateUndetermined(bean, 2, 2, position);
					}
				});

				matchHolder.rl_match_undetermined.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!is_fans)
							mOnClickListener.onClickSignVacateUndetermined(bean, 3, 2, position);
					}
				});
				// Match and activity rows both open MatchScheduleDetailsActivity with the bean's
				// sub_id as a string and the team id. Only the type extra, 2 here and 3 for
				// activities, tells them apart.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, MatchScheduleDetailsActivity.class);
						intent.putExtra("scheduleId", "" + bean.getSub_id());
						intent.putExtra("team_id", EaseUtils.getTeam_id(context));
						intent.putExtra("type", 2);
						context.startActivity(intent);
					}
				});
				break;

			// Activity rows have no score, opponent or shirt; only the title, time, place and the
			// three counts are filled.
			case ScheduleListAdapterType.ACTIVE_TYPE:     // 队活动
				if (TextUtil.isEmpty(bean.getTitle())) {
					activityHolder.tv_activity_title.setVisibility(View.GONE);
				} else {
					activityHolder.tv_activity_title.setVisibility(View.VISIBLE);
					activityHolder.tv_activity_title.setText(bean.getTitle());
				}
				activityHolder.tv_activity_time.setText(bean.getStart_time());
				activityHolder.tv_activity_field.setText(bean.getPlace());
				activityHolder.tv_activity_apply_num.setText(""+bean.getApply());
				activityHolder.tv_activity_leave_num.setText(""+bean.getLeave());
				activityHolder.tv_activity_undetermined_num.setText(""+bean.getUndetermined());

				// Row kind 3 marks these taps as coming from an activity row.
				activityHolder.rl_activity_apply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!is_fans)
							mOnClickListener.onClickSignVacateUndetermined(bean, 1, 3, position);
					}
				});
				activityHolder.rl_activity_leave.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!is_fans)
							mOnClickListener.onClickSignVacateUndetermined(bean, 2, 3, position);
					}
				});
				activityHolder.rl_activity_undetermined.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!is_fans)
							mOnClickListener.onClickSignVacateUndetermined(bean, 3, 3, position);
					}
				});
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, MatchScheduleDetailsActivity.class);
						intent.putExtra("scheduleId", "" + bean.getSub_id());
						intent.putExtra("team_id", EaseUtils.getTeam_id(context));
						intent.putExtra("type", 3);
						context.startActivity(intent);
					}
				});
				break;
		}
		return convertView;
	}

	/**
	 * Replaces any earlier listener, and every row already bound uses the new one, because the
	 * handlers read the field when tapped.
	 */
	public void setListener(onClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
	}

	/**
	 * Implemented by the owning screen to act on apply, leave or undetermined taps. The position
	 * passed is the row index at the time it was bound.
	 */
	public interface onClickListener{
		public void onClickSignVacateUndetermined(ScheduleBean bean, int type, int scheduleType, int position);
	}

	/**
	 * View type ids must run from 0 to getViewTypeCount minus one. They are kept apart from the
	 * bean type codes 1 to 3, which getItemViewType maps onto them.
	 */
	private interface ScheduleListAdapterType {
		int LEAGUE_TYPE = 0;
		int MATCH_TYPE = 1;
		int ACTIVE_TYPE = 2;
	}
}
