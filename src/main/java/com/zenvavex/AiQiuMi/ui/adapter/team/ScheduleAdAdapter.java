/*
 * Shows team schedule items as pages of a ViewPager, and cycles through them endlessly when there
 * is more than one item. With several items, getCount reports Integer.MAX_VALUE pages, and
 * instantiateItem maps each pager position back to an item with a modulo by count. Each page is
 * built from one of three layouts chosen by the item's type: 1 for a league match, 2 for a warm-up
 * match and any other value for training. The view fields are shared and reassigned on every
 * instantiateItem call, so they always point at the most recently built page. Tapping a match row
 * opens a web view for that match, and tapping a warm-up or training page opens the schedule
 * details screen; both also log an analytics event.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.bean.ListBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamScheduleBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.schedule.MatchScheduleDetailsActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.VueLeagueWebViewActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.LogUtil;

import java.util.List;

public class ScheduleAdAdapter extends PagerAdapter {

    private Context mContext;
    private List<TeamScheduleBean.InfoBean> ivList;

    private TextView tv_title;
    private ImageView iv_team_icon;
    private TextView tv_team_name;
    private ImageView iv_team_icon1;
    private TextView tv_team_name1;
    private TextView tv_time_str;

    private TextView tv_place;
    private TextView tv_week_date;
    private TextView tv_min_date;
    private TextView tv_target;
    private TextView tv_score;

    /**
     * Divisor that maps pager positions to list indices; it starts at 1 so the modulo can never
     * divide by zero.
     */
    private int count = 1;
    private TextView tv_group;
    private TextView tv_match_time;
    private TextView tv_team_score;
    private ImageView tv_team_zhu_color;
    private ImageView tv_team_ke_color;
    private LinearLayout ll_match;

    public ScheduleAdAdapter(Context context, List<TeamScheduleBean.InfoBean> dataList) {
        mContext = context;
        this.ivList = dataList;
        LogUtil.d("futao", "ivList:" + dataList.size());
        // An empty list leaves count at 1; getCount then reports no page.
        if(dataList.size() > 0) {
            count = dataList.size();
        }
    }


    @Override
    public int getCount() {
        // A single item gives exactly one page so it cannot be swiped in a loop; two or more give
        // a practically endless page range.
        if(ivList.isEmpty()){
            return 0;
        } else if(count == 1){
            return 1;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so removing it detaches the
        // page.
        container.removeView((View) object);
    }


    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page whenever
        // notifyDataSetChanged is called, so edited data always shows.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // For example, with 3 items, pager position 7 maps to item 7 % 3 = 1, so the same three
        // pages repeat in order.
        View view = null;
        //对position处理，这样不会出现数组索引越界
        final int realPosition = position % count;
        //布局内容
        final TeamScheduleBean.InfoBean bean = ivList.get(realPosition);
        // If the item has no list bean, the page is inflated and added but none of its texts,
        // images or click listeners are set.
        final ListBean listBean = bean.getList();
        // Type 1 pages hold extra match fields and type 2 pages hold target and score fields;
        // type-specific fields are looked up only in their own layout.
        if(bean.getType() == 1){
            view = View.inflate(mContext, R.layout.ft_item_schedule, null);
            tv_group= (TextView) view.findViewById(R.id.tv_group);
            tv_match_time= (TextView) view.findViewById(R.id.tv_match_time);
            tv_team_score= (TextView) view.findViewById(R.id.tv_team_score);
            tv_team_zhu_color= (ImageView) view.findViewById(R.id.tv_team_zhu_color);
            tv_team_ke_color= (ImageView) view.findViewById(R.id.tv_team_ke_color);
            ll_match= (LinearLayout) view.findViewById(R.id.ll_match);
        }else if(bean.getType() == 2){
            view = View.inflate(mContext, R.layout.ft_item_schedule2, null);
            tv_target= (TextView) view.findViewById(R.id.tv_target);
            tv_score= (TextView) view.findViewById(R.id.tv_score);
        }else{
            view = View.inflate(mContext, R.layout.ft_item_schedule3, null);

        }
        // These views are looked up in whichever layout was just inflated; every branch below uses
        // some of them.
        tv_title= (TextView) view.findViewById(R.id.tv_title);
        iv_team_icon= (ImageView) view.findViewById(R.id.iv_team_icon);
        tv_team_name= (TextView) view.findViewById(R.id.tv_team_name);
        iv_team_icon1= (ImageView) view.findViewById(R.id.iv_team_icon1);
        tv_team_name1= (TextView) view.findViewById(R.id.tv_team_name1);
        tv_place= (TextView) view.findViewById(R.id.tv_place);
        tv_time_str= (TextView) view.findViewById(R.id.tv_time_str);
        tv_week_date= (TextView) view.findViewById(R.id.tv_week_date);
        tv_min_date= (TextView) view.findViewById(R.id.tv_min_date);

        if(listBean != null){
            //赛程
            if(bean.getType() == 1){
                tv_title.setText(listBean.getLeague_name());
                BitmapCache.display(listBean.getHome_team_logo(), iv_team_icon, R.mipmap.default_team);

                tv_team_name.setText(listBean.getHome_team_name());
                BitmapCache.display(listBean.getAway_team_logo(), iv_team_icon1, R.mipmap.default_team);
                tv_team_name1.setText(listBean.getAway_team_name());

                tv_team_score.setText(listBean.getResult());
                tv_group.setText(listBean.getTree_title());
                tv_match_time.setText(listBean.getMatch_startime());
                BitmapCache.display(listBean.getHome_team_color_url(), tv_team_zhu_color);
                BitmapCache.display(listBean.getAway_team_color_url(), tv_team_ke_color);
                // Only the match row is clickable here, not the whole page; the match id from the
                // list bean is appended to the web view address.
                ll_match.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            Intent intent = new Intent(mContext, VueLeagueWebViewActivity.class);
                        intent.putExtra("url", "https://league3-m-match.example/match.html?match_id=" + listBean.getId());
                            mContext.startActivity(intent);
                            MobclickAgent.onEvent(mContext, "466013");
                    }
                });
                // This exact start-time string is shown as "时间待定" instead, which replaces the
                // start time set a few lines above.
                if("1970年01月01日  08:00".equals(listBean.getMatch_startime())){
                    tv_match_time.setText("时间待定");
                }else{
                    tv_match_time.setText(listBean.getMatch_startime());
                }

                //热身赛
            }else if(bean.getType() == 2){
                tv_title.setText(listBean.getTitle());
                BitmapCache.display(listBean.getHome_team_logo(), iv_team_icon, R.mipmap.default_team);

                tv_team_name.setText(listBean.getHome_team_name());
                // An away side named "待定" or left empty hides the away name and shows the target
                // label instead, and the away logo is not loaded.
                if("待定".equals(listBean.getTarget_team_name()) || "".equals(listBean.getTarget_team_name())){
                    tv_team_name1.setVisibility(View.GONE);
                    tv_target.setVisibility(View.VISIBLE);
                    tv_target.setText("待定");
                }else{
                    BitmapCache.display(listBean.getAway_team_logo(), iv_team_icon1, R.mipmap.default_team);
                    tv_team_name1.setVisibility(View.VISIBLE);
                    tv_team_name1.setText(listBean.getAway_team_name());
                }

                // An empty home score means no result yet, so the week and time are shown;
                // otherwise the score appears, e.g. "2" and "1" become "2 : 1".
                if("".equals(listBean.getHome_team_score())){
                    tv_week_date.setVisibility(View.VISIBLE);
                    tv_min_date.setVisibility(View.VISIBLE);
                    tv_score.setVisibility(View.GONE);
                    tv_week_date.setText(listBean.getWeek_time());
                    tv_min_date.setText(listBean.getMin_time());
                }else{
                    tv_week_date.setVisibility(View.GONE);
                    tv_min_date.setVisibility(View.GONE);
                    tv_score.setText(listBean.getHome_team_score() + " : " + listBean.getAway_team_score());
                }
                tv_time_str.setText(bean.getTime_str());

                // The whole page opens the details screen with type 2, together with the
                // schedule's sub id and team id.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MatchScheduleDetailsActivity.class);
                        intent.putExtra("scheduleId", bean.getSub_id()); // 赛程id
                        intent.putExtra("team_id", bean.getTeam_id());   //所属球队ID
                        intent.putExtra("type", 2);   //2:热身赛 3:训练
                        mContext.startActivity(intent);
                        MobclickAgent.onEvent(mContext, "466013");
                    }
                });

                //训练
            }else {
                tv_title.setText(listBean.getTitle());
                // Training pages show the team's own logo and name instead of a home and away
                // pair.
                BitmapCache.display(listBean.getTeam_logo(), iv_team_icon, R.mipmap.default_team);
                tv_team_name.setText(listBean.getTeam_name());
                tv_time_str.setText(bean.getTime_str());
                tv_week_date.setText(listBean.getWeek_time());
                tv_min_date.setText(listBean.getMin_time());
                // The same details screen is opened with type 3 for training.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MatchScheduleDetailsActivity.class);
                        intent.putExtra("scheduleId", bean.getSub_id());  // 赛程id
                        intent.putExtra("team_id", bean.getTeam_id());   //所属球队ID
                        intent.putExtra("type", 3);   //2:热身赛 3:训练
                        mContext.startActivity(intent);
                        MobclickAgent.onEvent(mContext, "466013");
                    }
                });
            }

            //地点
            if("".equals(bean.getPlace())){
                // An empty place shows "地点待定"; any other value, including null, goes to the else
                // branch.
                tv_place.setText("地点待定");
            }else{
                tv_place.setText(bean.getPlace());
            }
        }

        //将view添加到容器中
        container.removeView(view);
        // The added view is returned as the page key, which isViewFromObject and destroyItem rely
        // on.
        container.addView(view);
        return view;
    }


}
