/*
 * Shows a scrolling strip of match cards, with one card for each scheduled match in the list. The
 * constructor saves the list and its size. When there is more than one match, getCount reports a
 * very large count so paging seems endless, and instantiateItem maps each pager position back into
 * the list with modulo. Each card displays the teams, logos, status and score, and tapping it
 * opens a web page for that match and records an analytics event.
 */
package com.zenvavex.AiQiuMi.ui.adapter.watch;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.bean.ScheduleListBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

public class LivePagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Stays 1 when the list is null or empty, so getCount returns 1 and the modulo in
     * instantiateItem never divides by zero.
     */
    private int count = 1;
    private int statusCode = 0;
    private List<ScheduleListBean> ivList;

    /**
     * These are reassigned on every instantiateItem call, so they always point at the most
     * recently built page; the click listener uses its own captured bean instead.
     */
    private ImageView homeMatchLogo;
    private ImageView awayMatchLogo;
    private TextView  homeMatchName;
    private TextView  awayMatchName;
    private TextView  matchTime;
    private TextView  matchDate;
    private TextView  textMatchName;
    private TextView  matchScore;
    private TextView  matchStatus;
    private RelativeLayout watchLayout;
    private String  score;
    private String  status;

    public LivePagerAdapter(Context mContext, List<ScheduleListBean> ivList) {
        this.mContext = mContext;
        LogUtil.d("tester", "ivList:" + ivList.size());
      
    	this.ivList = ivList;
        if (ivList != null && ivList.size()>0) {
            this.count = ivList.size();
        }
    }

    @Override
    public int getCount() {
        // With 3 matches this returns Integer.MAX_VALUE, so the user can keep swiping and the list
        // repeats.
        return count != 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page
        // instead of keeping stale cards.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Maps the virtual position onto the list, so with 3 matches position 7 becomes 7 % 3 = 1,
        // the second match.
        position = position%count;
        // With no matches, an unfilled card is added so the pager still has one page to show.
        if (ivList.isEmpty()) {
            View emptyView = View.inflate(mContext, R.layout.live_match_layout, null);
            container.addView(emptyView);
            return emptyView;
        }
        final ScheduleListBean bean = ivList.get(position);

        View localView = View.inflate(mContext, R.layout.live_match_layout, null);
        homeMatchLogo = (ImageView) localView.findViewById(R.id.home_match_icon);
        awayMatchLogo = (ImageView) localView.findViewById(R.id.away_match_icon);
        homeMatchName = (TextView) localView.findViewById(R.id.home_match_name);
        awayMatchName = (TextView) localView.findViewById(R.id.away_match_name);
        matchTime = (TextView) localView.findViewById(R.id.time);
        matchDate = (TextView) localView.findViewById(R.id.date);
        textMatchName = (TextView) localView.findViewById(R.id.match_name);
        matchScore = (TextView) localView.findViewById(R.id.match_score);
        matchStatus = (TextView) localView.findViewById(R.id.match_status);
        watchLayout = (RelativeLayout) localView.findViewById(R.id.watch_layout);

        //确定比赛状态
        if ("0".equals(bean.getCode())){
            // Code "0" shows the match time in the status slot; any other code shows its display
            // name.
            status = bean.getMatch_time();
        } else {
            status = bean.getCode_name();
        }
        // Reset on every call because the field is shared across pages; an empty status code
        // counts as 0.
        statusCode = 0;
        if(!TextUtil.isEmpty(bean.getStatus_code())){
            statusCode = Integer.parseInt(bean.getStatus_code());
        }
        score = bean.getHome_team_score()+":"+bean.getAway_team_score();

        // When match_time is empty, the date and time views keep their layout defaults.
        if(!TextUtil.isEmpty(bean.getMatch_time())) {
            matchDate.setText(bean.getMatch_time());
            matchTime.setText(bean.getMatch_time());
        }
        homeMatchName.setText(bean.getHome_team_name());
        awayMatchName.setText(bean.getAway_team_name());
        matchStatus.setText(status);
        textMatchName.setText(bean.getUnique_tournament_name());
        // Status code 0 shows "VS"; any other code shows the home and away scores, for example
        // "2:1".
        if (statusCode == 0) {
            matchScore.setText("VS");
        } else {
            matchScore.setText(score);
        }
        // The default_back image is the placeholder used while a logo loads or when it is missing.
        BitmapCache.display(bean.getAway_team_logo(),awayMatchLogo,R.mipmap.default_back);
        BitmapCache.display(bean.getHome_team_logo(),homeMatchLogo,R.mipmap.default_back);

        watchLayout.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        Intent intent = new Intent();
                        intent.setClass(mContext, NoTitleWebViewActivity.class);
                        // The page is selected by appending this match's id as a query parameter.
                        intent.putExtra("url", "http://server.app.example/webapps/watch_ball/match_event.html?device=android&id="+bean.getMatch_id());
                        intent.putExtra("title", "赛事详情");
                        mContext.startActivity(intent);
                        MobclickAgent.onEvent(mContext, "462017");
                    }
        });

        container.removeView(localView);
        container.addView(localView);
        // The returned view is itself the page key, which isViewFromObject compares by identity
        // and destroyItem removes.
        return localView;
    }
}
