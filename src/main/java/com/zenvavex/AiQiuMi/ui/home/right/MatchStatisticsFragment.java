/*
 * Shows statistics for one match. It reads the Match parcel from its arguments and, unless the
 * status marks the match as not started, requests statistics with itself as the callback. A
 * response with status "1" fills the list through MatchStatisticsAdapter and reveals the heading.
 * A null or other response, like an unstarted match, shows the empty text instead. Leaving the
 * view cancels the statistics request by its endpoint URL.
 */
package com.zenvavex.AiQiuMi.ui.home.right;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Match;
import com.zenvavex.AiQiuMi.bean.MatchStatistics;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.MatchStatisticsAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;

/**
 * @Description: 比赛统计Fragment
 */
public class MatchStatisticsFragment extends BaseFragment<MatchStatistics>{

    private MatchStatisticsAdapter adapter;
	@ViewInject(R.id.lv_statistics)
	private ListView lv_statistics;
	@ViewInject(R.id.tv_empty)
	private TextView tv_empty;
    @ViewInject(R.id.tv_statisticstext)
    private TextView tv_statisticstext;
	private Match nowMatch;
	
	@Override
    protected int getRootViewLayout() {
        return R.layout.match_statistics;
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
    	Bundle data=getArguments();
        if(data!=null){
        	nowMatch=(Match)data.getParcelable("match");
        	if(nowMatch!=null){
        		// The "未" status is the not-started case: the empty text is shown and no request
        		// is sent; with a null match or no arguments, neither happens.
        		if("未".equals(nowMatch.st)){
        			tv_empty.setVisibility(View.VISIBLE);
        		}else{
        			tv_empty.setVisibility(View.GONE);
        		    AppRequest.StartMatchStatisticsRequest(getActivity(), null, this, nowMatch.id);
        		}
        	}
        }
    }
    
    /**
     * After the base teardown, the statistics request is cancelled through AppRequest using its
     * endpoint URL.
     */
    @Override
    public void onDestroyView(){
    	super.onDestroyView();
    	//取消统计请求
    	AppRequest.cancelRecentlyRequest("http://server.sportsapp.example/index.php?app=api&mod=MatchScore&act=get_count");
    }

    @Override
	public void connnectFinish(String url , int responseCode, MatchStatistics s, String msg) {
		super.connnectFinish(url ,responseCode, s, msg);
		// Requires both a parsed response and status "1"; otherwise the list stays empty and the
		// empty text is made visible.
		if(s!=null&&"1".equals(s.status)){
            tv_statisticstext.setVisibility(View.VISIBLE);
			adapter=new MatchStatisticsAdapter(getActivity(), s);
			lv_statistics.setAdapter(adapter);
		}else{
			tv_empty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only the base handling runs, so the empty text keeps whatever visibility onCreatedData gave
	 * it.
	 */
	@Override
	public void connectFail(String url , HttpException e, String msg) {
		super.connectFail(url ,e, msg);

	}

}
