/*
 * Shows one match on its own screen. The activity adds a single fragment to its content view and
 * hands it the launching intent's extras as arguments. That fragment reads the Match parcel and
 * builds four pages (chat, events, line-up, statistics) in a ViewPager driven by a tab indicator.
 * It fills the header with team names, logos, and either the score and status or the kickoff date
 * and time. Tapping the follow icon sends a follow or unfollow request whose callback flips the
 * match's isfollow and the icon, and on view teardown a RefreshMatchFollow event is posted if
 * isfollow changed.
 */
package com.zenvavex.AiQiuMi.ui.home.right;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.event.EventBus;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Match;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.Options;
import com.zenvavex.AiQiuMi.eventbus.RefreshMatchFollow;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.adapter.CompetitionListAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.MatchPagerAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.team.MatchLiveFragment;
import com.zenvavex.AiQiuMi.ui.views.CustomRelativeLayou;
import com.zenvavex.AiQiuMi.ui.views.pagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * @Description: 比赛直播
 */
public class MatchLiveActivity extends BaseActivity {

	public static final String tag = "MatchLiveActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of savedInstanceState gives the base activity no saved state, so a
		// fresh fragment is always added here rather than one restored from a previous instance.
		super.onCreate(null);
		// The fragment is built through LiveFragment with this activity, because MatchMainFragment
		// is an inner class and needs an enclosing MatchLiveActivity instance.
		MatchMainFragment fragment = new LiveFragment(this);
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		
	}

	/** Support 28 adds only public static fragments: this one is the inner fragment of this screen. */
	public static class LiveFragment extends MatchMainFragment {
		public LiveFragment(MatchLiveActivity screen) {
			// The qualified superclass call binds the inner MatchMainFragment part to the given
			// activity, which back() later uses through MatchLiveActivity.this.
			screen.super();
		}
	}

	/**
	 * The fragment is a non-static inner class with no default constructor, so the lint check for
	 * that pattern is suppressed.
	 */
	@SuppressLint("ValidFragment")
	public class MatchMainFragment extends BaseFragment implements
			View.OnClickListener, ViewPager.OnPageChangeListener, CustomRelativeLayou.IsShowHeader {

	    @ViewInject(R.id.ll_header)
	    private LinearLayout ll_header;
	    
	    @ViewInject(R.id.indicator)
	    private TabPageIndicator indicator;
	    
	    @ViewInject(R.id.vp_contain)
	    private ViewPager vp_contain;
	    
	    @ViewInject(R.id.team_name_1)
	    private TextView teamName1;
	    
	    @ViewInject(R.id.team_name_2)
	    private TextView teamName2;
	    
	    @ViewInject(R.id.team_logo_1)
	    private ImageView logo1;

	    @ViewInject(R.id.team_logo_2)
	    private ImageView logo2;
	    
	    @ViewInject(R.id.live_team_score_1)
	    private TextView teamScore1;

	    @ViewInject(R.id.live_team_score_2)
	    private TextView teamScore2;
	    
	    @ViewInject(R.id.score)
	 	private  LinearLayout score;
	    @ViewInject(R.id.no_score)
	 	private TextView noScore;
	    @ViewInject(R.id.tv_match_data)
        private TextView tv_match_data;
	    @ViewInject(R.id.iv_attent)
	    private ImageView  iv_attent;
	    
	    
	    @ViewInject(R.id.haha)
	    private CustomRelativeLayou pagerLayout;

	    MatchLiveFragment matchLiveFragment;
	    @ViewInject(R.id.refresh_image)
	    private ImageButton refresh_image;
	    
	    /**
	     * The same Match object is shared with the follow callback, which updates its isfollow in
	     * place; onDestroyView compares that value with followFlag.
	     */
	    private Match nowMatch;

		private MatchPagerAdapter adapter;
		/**
		 * Snapshot of isfollow taken during setup; it stays -1 if no arguments or no match were
		 * supplied.
		 */
		private int followFlag = -1;
		private TeamChatRoomFragment chatFragment;
		private MatchLiveFragment liveFragment;
		private MatchLineUpFragment lineUpFragment;
		private MatchStatisticsFragment statisticsFragment;
		private ArrayList<Bundle> bundleList = new ArrayList<Bundle>();
		private String[] title = { "聊天", "事件", "阵容", "统计" };

		@Override
	    protected int getRootViewLayout() {
	        return R.layout.match_main_layout;
	    }
		
		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			
			Bundle data = this.getArguments();
			if (data != null) {
				nowMatch = (Match) data.getParcelable("match");
				Bundle bundle = new Bundle();
				bundle.putParcelable("match", nowMatch);
				chatFragment =  new TeamChatRoomFragment();
				liveFragment = new MatchLiveFragment();
				lineUpFragment = new MatchLineUpFragment();
				statisticsFragment = new MatchStatisticsFragment();

				ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
				fragmentList.add(chatFragment);
				fragmentList.add(liveFragment);
				fragmentList.add(lineUpFragment);
				fragmentList.add(statisticsFragment);

				// All four entries hold the same Bundle object, one per page, in the same order as
				// fragmentList and title.
				for (int i = 0; i < 4; i++) {
					bundleList.add(bundle);
				}
				adapter = new MatchPagerAdapter(mActivity, getChildFragmentManager(), bundleList, fragmentList, title);
				vp_contain.setAdapter(adapter);
				indicator.setOnPageChangeListener(this);
				indicator.setViewPager(vp_contain);
				// Lets the custom layout call show(), which hides or restores the team header.
				pagerLayout.setIsShowHeader(this);
				if (nowMatch != null) {
					teamName1.setText(CommonMethod.splitTeamName(nowMatch.hn));
					teamName2.setText(CommonMethod.splitTeamName(nowMatch.an));

					// Any status other than "未" counts as started: the score block and the parsed
					// status text are shown; otherwise the date and time of the match replace the
					// score.
					if (!nowMatch.st.equals("未")) {
						score.setVisibility(View.VISIBLE);
						noScore.setVisibility(View.GONE);
						teamScore1.setText(CommonMethod.splitTeamScore(nowMatch.hs));
						teamScore2.setText(CommonMethod.splitTeamScore(nowMatch.as));
						tv_match_data.setText(CommonMethod.parseMatchStatus(nowMatch));
					} else {
						noScore.setVisibility(View.VISIBLE);
						score.setVisibility(View.GONE);
						// The text is the month/day string from the list adapter followed directly
						// by the time of the same timestamp.
						tv_match_data.setText(CompetitionListAdapter.getMonthAndData(nowMatch.dt)
								+ CommonMethod.getTime(nowMatch.dt));
					}
					
					ImageLoader.getInstance().displayImage(nowMatch.hlogo, logo1,
							Options.getHostTeamDisplayOptions());
					ImageLoader.getInstance().displayImage(nowMatch.alogo, logo2,
							Options.getGuestTeamDisplayOptions());

					followFlag = nowMatch.isfollow;
					if (nowMatch.isfollow == 1) {
						iv_attent.setImageResource(R.drawable.checkbox_on);
					} else {
						iv_attent.setImageResource(R.drawable.checkbox_off);
					}
					iv_attent.setOnClickListener(this);
				}
			}
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
		}
		
		@OnClick(R.id.backimage)
	    public void back(View view) {
			MatchLiveActivity.this.onBackPressed();
		}

		@Override
		public void onClick(View v) {
			// Nothing happens unless the user is logged in. The current isfollow chooses the
			// request: 1 sends unfollow, any other value sends follow.
			if (CommonMethod.isLogin(mActivity)) {
				if (nowMatch.isfollow == 1) {
					AppRequest.StartCancelFollowMatchRequest(mActivity, null,
							new FollowProcesserCallBack(mActivity, nowMatch), nowMatch.id);
				} else {
					AppRequest.StartFollowMatchRequest(mActivity, null,
							new FollowProcesserCallBack(mActivity, nowMatch), nowMatch.id);
				}
			}
		}


		/**
		 * Holds the Match given at click time, which is nowMatch, so its isfollow change is what
		 * onDestroyView sees.
		 */
		private class FollowProcesserCallBack extends SimpleProcesserCallBack<String> {
			private Match match;

			public FollowProcesserCallBack(BaseActivity activity, Match match) {
				super(activity);
				this.match = match;
			}

			@Override
			public void connnectFinish(String url, int code, String s, String msg) {
				super.connnectFinish(url, code, s, msg);
				// The completed action is told apart by the request URL: the unfollow endpoint
				// sets isfollow to 0 with the off icon, and any other URL sets it to 1 with the on
				// icon.
				if ("http://api.ballclub.example/index.php?app=api&mod=Match&act=unfollow".equals(url)) {
					match.isfollow = 0;
					iv_attent.setImageResource(R.drawable.checkbox_off);
				} else {
					iv_attent.setImageResource(R.drawable.checkbox_on);
					match.isfollow = 1;
				}
			}

		}


		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// The refresh button is shown only on page 1, the events page; the chat, line-up and
			// statistics pages hide it.
			switch (arg0) {
			case 0:
				refresh_image.setVisibility(View.GONE);
				break;
			case 1:
				refresh_image.setVisibility(View.VISIBLE);
				break;
			case 2:
				refresh_image.setVisibility(View.GONE);
				break;
			case 3:
				refresh_image.setVisibility(View.GONE);
				break;
			}
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// For example, if isfollow was 0 at setup and the user followed (now 1), leaving posts
			// RefreshMatchFollow so other screens can update; an unchanged value posts nothing.
			if (nowMatch != null && followFlag != nowMatch.isfollow) {
				EventBus.getDefault().post(new RefreshMatchFollow(nowMatch));
			}
		}

		@Override
		public void show(Boolean b) {
			// true hides the header and false shows it again.
			if(b){
				ll_header.setVisibility(View.GONE);
			}else{
				ll_header.setVisibility(View.VISIBLE);
			}
		}

	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}

}
