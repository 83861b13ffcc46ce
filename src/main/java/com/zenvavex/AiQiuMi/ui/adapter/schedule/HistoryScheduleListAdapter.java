/*
 * Binds a list of ScheduleBean records to list rows, using one of three row layouts chosen from
 * each bean's type code. League rows and match rows show the score, an optional point score, the
 * opponent name and a shirt image, while activity rows show only title, time, place and the three
 * attendance counts. getItemViewType maps the type code to a layout index. getView then inflates
 * or recycles a row for that index, caches the row's views in a ViewHolder stored as its tag,
 * fills them and sets a click listener. League rows open a web page for the schedule, and match
 * and activity rows open the match detail screen with the sub id and a type extra.
 */
package com.zenvavex.AiQiuMi.ui.adapter.schedule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class HistoryScheduleListAdapter extends MyBaseAdapter {
    private static final String TAG = HistoryScheduleListAdapter.class.getSimpleName();
    /**
     * The empty ArrayList is replaced by the constructor's argument, so the adapter reads the
     * caller's list directly and any later change to that list shows up on the next getView.
     */
    private List<ScheduleBean> list = new ArrayList<ScheduleBean>();
    /**
     * Used to inflate rows, start the detail activities and read the team id when a row is
     * clicked.
     */
    private Context context;

    /**
     * These values are layout indices and must stay within 0 to getViewTypeCount() minus one,
     * because the list view uses them to pick its recycled-row bin.
     */
    private interface ScheduleListAdapterType {
        int LEAGUE_TYPE = 0;
        int MATCH_TYPE = 1;
        int ACTIVE_TYPE = 2;
    }

    public HistoryScheduleListAdapter(Context context, List<ScheduleBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return (0, 1 and 2), since
        // the list view sizes its recycler bins from this count.
        return 3;
    }
    @Override
    public int getItemViewType(int position) {
        // Type code 1 maps to league, 2 to match and 3 to activity. Any other code, such as 0 or
        // 4, falls through to index 0 and is drawn with the league layout.
        ScheduleBean scheduleBean = list.get(position);
        if (scheduleBean.getType() == 1) {// 联赛
            return ScheduleListAdapterType.LEAGUE_TYPE;
        } else if (scheduleBean.getType() == 2) {// 赛事
            return ScheduleListAdapterType.MATCH_TYPE;
        } else if (scheduleBean.getType() == 3) {// 活动
            return ScheduleListAdapterType.ACTIVE_TYPE;
        }
        return 0;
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
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final because the click listeners created below capture it.
        final ScheduleBean bean = list.get(position);

        int itemViewType = getItemViewType(position);

        // Only the holder for this row's type gets assigned and the other two stay null. This is
        // safe to leave because the fill switch branches on the same itemViewType and reads only
        // that holder.
        ViewHolder leagueHolder = null;
        ViewHolder matchHolder = null;
        ViewHolder activityHolder = null;

        // A null convertView means no recycled row is available, so the layout for this type is
        // inflated and its views are looked up once. Otherwise the list view passes back a row
        // built earlier for the same view type, and its tag already holds a holder wired to that
        // layout.
        if (convertView == null) {
            switch (itemViewType) {
                case ScheduleListAdapterType.LEAGUE_TYPE :
                    leagueHolder = new ViewHolder();
                    // The view is inflated with no parent, so the list view attaches it itself
                    // when the row is returned.
                    convertView = View.inflate(context, R.layout.include_item_league_schedule, null);
                    leagueHolder.tv_league_title = (TextView) convertView.findViewById(R.id.tv_league_title);
                    leagueHolder.tv_league_score = (TextView) convertView.findViewById(R.id.tv_league_score);
                    leagueHolder.tv_league_point_score = (TextView) convertView.findViewById(R.id.tv_league_point_score);
                    leagueHolder.tv_league_target_team_name = (TextView) convertView.findViewById(R.id.tv_league_target_team_name);
                    leagueHolder.iv_league_shirt = (ImageView) convertView.findViewById(R.id.iv_league_shirt);
                    leagueHolder.tv_league_phases_name = (TextView) convertView.findViewById(R.id.tv_league_phases_name);
                    leagueHolder.tv_league_time = (TextView) convertView.findViewById(R.id.tv_league_time);
                    leagueHolder.tv_league_field = (TextView) convertView.findViewById(R.id.tv_league_field);
                    leagueHolder.tv_league_apply_num = (TextView) convertView.findViewById(R.id.tv_league_apply_num);
                    leagueHolder.tv_league_leave_num = (TextView) convertView.findViewById(R.id.tv_league_leave_num);
                    leagueHolder.tv_league_undetermined_num = (TextView) convertView.findViewById(R.id.tv_league_undetermined_num);
                    convertView.setTag(leagueHolder);
                    break;
                case ScheduleListAdapterType.MATCH_TYPE:
                    matchHolder = new ViewHolder();
                    convertView = View.inflate(context, R.layout.include_item_match_schedule, null);
                    matchHolder.tv_match_title = (TextView) convertView.findViewById(R.id.tv_match_title);
                    matchHolder.tv_match_score = (TextView) convertView.findViewById(R.id.tv_match_score);
                    matchHolder.tv_match_point_score = (TextView) convertView.findViewById(R.id.tv_match_point_score);
                    matchHolder.tv_match_target_team_name = (TextView) convertView.findViewById(R.id.tv_match_target_team_name);
                    matchHolder.iv_match_shirt = (ImageView) convertView.findViewById(R.id.iv_match_shirt);
                    matchHolder.tv_match_time = (TextView) convertView.findViewById(R.id.tv_match_time);
                    matchHolder.tv_match_field = (TextView) convertView.findViewById(R.id.tv_match_field);
                    matchHolder.tv_match_apply_num = (TextView) convertView.findViewById(R.id.tv_match_apply_num);
                    matchHolder.tv_match_leave_num = (TextView) convertView.findViewById(R.id.tv_match_leave_num);
                    matchHolder.tv_match_undetermined_num = (TextView) convertView.findViewById(R.id.tv_match_undetermined_num);
                    convertView.setTag(matchHolder);
                    break;
                case ScheduleListAdapterType.ACTIVE_TYPE:
                    activityHolder = new ViewHolder();
                    convertView = View.inflate(context, R.layout.include_item_activity_schedule, null);
                    activityHolder.tv_activity_title = (TextView) convertView.findViewById(R.id.tv_activity_title);
                    activityHolder.tv_activity_time = (TextView) convertView.findViewById(R.id.tv_activity_time);
                    activityHolder.tv_activity_field = (TextView) convertView.findViewById(R.id.tv_activity_field);
                    activityHolder.tv_activity_apply_num = (TextView) convertView.findViewById(R.id.tv_activity_apply_num);
                    activityHolder.tv_activity_leave_num = (TextView) convertView.findViewById(R.id.tv_activity_leave_num);
                    activityHolder.tv_activity_undetermined_num = (TextView) convertView.findViewById(R.id.tv_activity_undetermined_num);
                    convertView.setTag(activityHolder);
                    break;
            }
        } else {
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
        }// holder end
         // 填充数据
        switch (itemViewType) {
            // Title and point score are hidden when empty. Both branches set visibility explicitly
            // because a recycled row may still carry the hidden or shown state left by a previous
            // bean.
            case ScheduleListAdapterType.LEAGUE_TYPE:
                if (TextUtil.isEmpty(bean.getTitle())) {
                    leagueHolder.tv_league_title.setVisibility(View.GONE);
                } else {
                    leagueHolder.tv_league_title.setVisibility(View.VISIBLE);
                    leagueHolder.tv_league_title.setText(bean.getTitle());
                }
                leagueHolder.tv_league_score.setText(bean.getScore());
                if (TextUtil.isEmpty(bean.getPoint_score())) {
                    leagueHolder.tv_league_point_score.setVisibility(View.GONE);
                } else {
                    leagueHolder.tv_league_point_score.setVisibility(View.VISIBLE);
                    leagueHolder.tv_league_point_score.setText(bean
                            .getPoint_score());
                }
                leagueHolder.tv_league_target_team_name.setText(bean.getTarget_team_name());
                // The shirt value and the target image view are handed to BitmapCache, which fills
                // the image for this row.
                BitmapCache.display(bean.getShirt(), leagueHolder.iv_league_shirt);
                leagueHolder.tv_league_phases_name.setText(bean.getPhases_name());
                leagueHolder.tv_league_time.setText(bean.getStart_time());
                leagueHolder.tv_league_field.setText(bean.getPlace());
                // Concatenation makes sure setText receives text. A numeric count passed directly
                // would reach setText(int) and be treated as a string resource id.
                leagueHolder.tv_league_apply_num.setText(""+bean.getApply());
                leagueHolder.tv_league_leave_num.setText(""+bean.getLeave());
                leagueHolder.tv_league_undetermined_num.setText(""+bean.getUndetermined());
                // A new listener replaces any left on a recycled row, so a click always refers to
                // the bean most recently drawn into that row.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent scheduleDetailsIntent = new Intent(context, TeamScheduleWebViewActivity.class);
                        // The page address combines the current team id, read through EaseUtils at
                        // click time, with this schedule's id. It is passed to the web-view
                        // activity under the "url" extra.
                        scheduleDetailsIntent.putExtra("url", "https://m.teamsite.example/team/" + EaseUtils.getTeam_id(context) + "/schedule/" + bean.getId());
                        context.startActivity(scheduleDetailsIntent);
                        // Records an analytics event with a fixed event id after the page has been
                        // launched.
                        MobclickAgent.onEvent(context, "466013");
                    }
                });
                break;
            case ScheduleListAdapterType.MATCH_TYPE:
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
                    matchHolder.tv_match_point_score.setText(bean
                            .getPoint_score());
                }
                matchHolder.tv_match_target_team_name.setText(bean.getTarget_team_name());
                BitmapCache.display(bean.getShirt(), matchHolder.iv_match_shirt);
                matchHolder.tv_match_time.setText(bean.getStart_time());
                matchHolder.tv_match_field.setText(bean.getPlace());
                matchHolder.tv_match_apply_num.setText(""+bean.getApply());
                matchHolder.tv_match_leave_num.setText(""+bean.getLeave());
                matchHolder.tv_match_undetermined_num.setText(""+bean.getUndetermined());
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent scheduleDetailsIntent = new Intent(context, MatchScheduleDetailsActivity.class);
                        // Match rows pass the sub id rather than the id used by league rows, as a
                        // string under "scheduleId". The team id and type 2 go with it.
                        scheduleDetailsIntent.putExtra("scheduleId", ""+bean.getSub_id());
                        scheduleDetailsIntent.putExtra("team_id", EaseUtils.getTeam_id(context));
                        scheduleDetailsIntent.putExtra("type", 2);
                        context.startActivity(scheduleDetailsIntent);
                    }
                });
                break;
            case ScheduleListAdapterType.ACTIVE_TYPE:
                if (TextUtil.isEmpty(bean.getTitle())) {
                    activityHolder.tv_activity_title.setVisibility(View.GONE);
                } else {
                    activityHolder.tv_activity_title.setVisibility(View.VISIBLE);
                    activityHolder.tv_activity_title.setText(bean.getTitle());
                }
                // Activity rows have no score, point score, opponent or shirt views, so only time,
                // place and the counts are filled after the title.
                activityHolder.tv_activity_time.setText(bean.getStart_time());
                activityHolder.tv_activity_field.setText(bean.getPlace());
                activityHolder.tv_activity_apply_num.setText(""+bean.getApply());
                activityHolder.tv_activity_leave_num.setText(""+bean.getLeave());
                activityHolder.tv_activity_undetermined_num.setText(""+bean.getUndetermined());
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent scheduleDetailsIntent = new Intent(context, MatchScheduleDetailsActivity.class);
                        scheduleDetailsIntent.putExtra("scheduleId", ""+bean.getSub_id());
                        scheduleDetailsIntent.putExtra("team_id", EaseUtils.getTeam_id(context));
                        // Type 3 is the only extra that differs from the match row's click
                        // handler. Both open the same detail activity with the sub id and team id.
                        scheduleDetailsIntent.putExtra("type", 3);
                        context.startActivity(scheduleDetailsIntent);
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * One holder class serves all three layouts. Each row fills only the fields of its own group
     * (league, match or activity), and the rest stay null.
     */
    class ViewHolder {
        private TextView tv_league_title;
        private TextView tv_league_score;
        private TextView tv_league_point_score;
        private TextView tv_league_target_team_name;
        private ImageView iv_league_shirt;
        private TextView tv_league_phases_name;
        private TextView tv_league_time;
        private TextView tv_league_field;
        private TextView tv_league_apply_num;
        private TextView tv_league_leave_num;
        private TextView tv_league_undetermined_num;

        private TextView tv_match_title;
        private TextView tv_match_score;
        private TextView tv_match_point_score;
        private TextView tv_match_target_team_name;
        private ImageView iv_match_shirt;
        private TextView tv_match_time;
        private TextView tv_match_field;
        private TextView tv_match_apply_num;
        private TextView tv_match_leave_num;
        private TextView tv_match_undetermined_num;

        private TextView tv_activity_title;
        private TextView tv_activity_time;
        private TextView tv_activity_field;
        private TextView tv_activity_apply_num;
        private TextView tv_activity_leave_num;
        private TextView tv_activity_undetermined_num;
    }
}
