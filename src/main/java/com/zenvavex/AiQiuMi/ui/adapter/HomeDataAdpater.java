/*
 * Merges four lists (matches, teams, circle posts and news) into one list adapter and lays them
 * out back to back in that order, so a row position maps to one list by subtracting the sizes of
 * the lists before it. getView picks a row type from the class of getItem, inflates that type's
 * layout once and caches its child views in a SparseArray tag. It then fills match rows with
 * initMatchItemViews and passes other rows to the team, circle or news sub-adapter with a position
 * counted from the start of that section. The lists are shared by reference with the caller and
 * the sub-adapters, and the refresh and loadMore methods change them in place without calling
 * notifyDataSetChanged themselves. Match rows also send follow and support requests whose
 * callbacks edit the match and redraw the list.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.util.PixelUtil;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.HomeTeam;
import com.zenvavex.AiQiuMi.bean.Match;
import com.zenvavex.AiQiuMi.bean.News;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.Options;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.home.HomeFragment;
import com.zenvavex.AiQiuMi.ui.home.right.MatchLiveActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeDataAdpater extends BaseAdapter{
	/**
	 * Holds the follow icon of the match row bound most recently; each bind overwrites it and
	 * attaches its listener straight away, so the listener works with that row's own match.
	 */
	ImageView iv_attent;
	private HomeTeamAdapter teamAdapter;  
	public HomeCircleAdpater circleListAdpater;
	private HomeNewsAdapter newsAdapter;//新闻
	/**
	 * Set only by checkCanLoadMore from the size of the latest circle page; it starts false, so
	 * loading more is off until a full page arrives.
	 */
	private boolean isCanLoadMore = false;
	private HomeFragment homeFragment;
    private BaseActivity activity;
    private List<Match> matches;
    public List<HomeTeam> teamDatas;
    public List<CircleItemData> circleItemDatas;
    public List<News> newsDatas;
    private Context context;
	
    /**
     * The four lists are stored by reference, so this adapter and the sub-adapters read and change
     * the same lists. The cast needs the fragment's host activity to be a BaseActivity.
     */
    public HomeDataAdpater(Fragment fragment,List<Match> matchData,
    		List<HomeTeam> teamData,List<CircleItemData> casterData,
    		 List<News> newsDatas,HomeFragment homeFragment){
    	this.activity = (BaseActivity) fragment.getActivity();
    	this.context = fragment.getActivity();
    	this.homeFragment = homeFragment;
    	this.matches = matchData;
    	this.circleItemDatas = casterData;
    	this.teamDatas = teamData;
    	this.newsDatas = newsDatas;
    	
    	// setShowTitle(true) makes each section adapter draw its own header; the news adapter
    	// draws it only at section position 0.
    	teamAdapter = new HomeTeamAdapter(teamData,activity,homeFragment);
    	teamAdapter.setShowTitle(true);
    	circleListAdpater = new HomeCircleAdpater(this,casterData,fragment,homeFragment);
    	circleListAdpater.setShowTitle(true);
    	circleListAdpater.setPhotoFrameHeight(132);
    	circleListAdpater.setPhotoFrameItemWidth(130);
    	newsAdapter = new HomeNewsAdapter(newsDatas, activity);
    	newsAdapter.setShowTitle(true);
    }
    
    /**
     * The array index is the row type (0 match, 1 team, 2 circle, 3 news) and getViewTypeCount
     * returns its length, so a new section needs an entry here and a case in getViewsId,
     * addData2View and getItemViewType.
     */
    protected int[] getLayoutResIds() {
    	return new int[]{
    			R.layout.home_match_item_layout,
    			teamAdapter.getLayoutResId(),
    			circleListAdpater.getLayoutResId(),
    			newsAdapter.getLayoutResId()
    	};
    }
    
    /**
     * Type 0 lists every view the match row binds; the other types use the sub-adapter's list. An
     * unknown type returns null, and getView then caches no views for that row.
     */
    protected int[] getViewsId(int type) {
    	int[] ids = null;
    	switch (type) {
		case 0:
			ids = new int[] {
    				R.id.match_item_title,R.id.go_live,R.id.ll_support_a,R.id.ll_support_b,
    				R.id.team_name_1,R.id.team_score,R.id.talk_button,R.id.support_a_view,R.id.support_b_view,
    				R.id.team_logo_1,R.id.team_logo_2,R.id.h_percent_view, R.id.a_percent_view,
    				R.id.host_progressbar, R.id.guest_progressbar,R.id.r_team_name,R.id.l_team_name,R.id.l_prise_count,
    				R.id.r_prise_count,R.id.match_round,R.id.match_time,R.id.iv_attent
            };   
			break;
		case 1:
			ids = teamAdapter.getViewsId();
			break;
		case 2:
			ids = circleListAdpater.getViewsId();
			break;
		case 3:
			ids = newsAdapter.getViewsId();
			break;
		default:
			break;
		}
    	return ids;
    }
    
	protected View switchTypeCreateView(int type) {
		// With a null root the view is not attached here; the ListView attaches it when getView
		// returns it.
		return LayoutInflater.from(context).inflate(getLayoutResIds()[type],null);
	}
	
	/**
	 * Turns the global position into a position within the section before delegating. Example:
	 * with 3 matches, 2 teams and 4 circle items, position 7 is type 2 and tp = 7 - 3 - 2 = 2, the
	 * third circle item. A sub-adapter that places its header at position 0 relies on this offset.
	 */
	protected void addData2View(SparseArray viewMap, Object obj, int position,
			int type) {
		switch (type) {
		case 0:
			initMatchItemViews(viewMap, (Match)obj, position);
			break;
		case 1:
			int tp = position - matches.size();
			teamAdapter.addData2View(viewMap, (HomeTeam) obj, tp);
			break;
		case 2:
			tp = position - matches.size() - teamDatas.size();
			circleListAdpater.addData2View(viewMap,(CircleItemData) obj, tp);
			break;
		case 3:
			tp = position - matches.size() - teamDatas.size() - circleItemDatas.size();
			newsAdapter.addData2View(viewMap, (News)obj, tp);
			break;
		default:
			break;
		}
	}
	
	@Override
	public int getCount() {
		// The sum of the four sizes, so the list is empty only when all four lists are empty.
		return matches.size() + teamDatas.size() + circleItemDatas.size() + newsDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Checks the ranges in section order. A position past the total falls through to null,
		// which getItemViewType then treats as type 0.
		return position < matches.size() ? 
				 matches.get(position) :
			 (matches.size() <= position && position < matches.size()+teamDatas.size()) ? 
				teamDatas.get(position - matches.size()) :
			 (matches.size()+teamDatas.size() <= position && position < matches.size()+teamDatas.size()+circleItemDatas.size()) ?
				circleItemDatas.get(position - matches.size()-teamDatas.size()) :
		 (matches.size()+teamDatas.size()+circleItemDatas.size() <= position && position < matches.size()+teamDatas.size()+circleItemDatas.size()+newsDatas.size()) ?
						 newsDatas.get(position - matches.size()-teamDatas.size()-circleItemDatas.size()) : null;
				 }

				 @Override
				 public long getItemId(int position) {
					 // The id is just the position, so ids change whenever an earlier section
					 // grows or shrinks.
					 return position;
				 }

				 @Override
				 public View getView(int position, View convertView, ViewGroup parent) {
					 int type = getItemViewType(position);
					 // Only new rows are inflated and get a view cache. A recycled row already
					 // carries the cache for its type, because the ListView recycles rows
					 // separately for each value of getItemViewType.
					 if(convertView == null) {
						 convertView = switchTypeCreateView(type);
						 int[] resIds = getViewsId(type);
						 if(resIds != null && resIds.length != 0) {
							 SparseArray<View> viewMap = new SparseArray<View>();
							 for(int resid : resIds) {
								 View v = convertView.findViewById(resid);
								 viewMap.put(resid, v);
							 }
							 convertView.setTag(viewMap);
						 }	
					 }

					 // If getViewsId gave no ids the tag was never set, so the binder receives a
					 // null map.
					 SparseArray viewMap = (SparseArray) convertView.getTag();
					 addData2View(viewMap, getItem(position), position, type);
					 return convertView;
				 }

				 @Override
				 public int getViewTypeCount() {
					 return getLayoutResIds().length;
				 }

				 @Override
				 public int getItemViewType(int position) {
					 // Decides the type with instanceof on getItem. A Match, or null past the end,
					 // stays 0.
					 int type = 0;
					 if(getItem(position) instanceof HomeTeam) {
						 type = 1;
					 }else if(getItem(position) instanceof CircleItemData) {
						 type = 2;
					 }else if(getItem(position) instanceof News) {
						 type = 3;
					 }
					 return type;
				 }	

				 /**
				  * Matches and news are cleared directly, teams and circle items through their
				  * adapters. It then cancels any recent request made to the support URL.
				  */
				 public void clear() {
					 matches.clear();
					 circleListAdpater.clear();
					 teamAdapter.clear();
					 newsDatas.clear();
					 AppRequest.cancelRecentlyRequest("http://api.ballclub.example/index.php?app=api&mod=Match&act=support");
				 }

				
				 
				/**
				 * Replaces the contents in place; a null list fails in addAll, unlike refreshTeam
				 * and refreshCircle.
				 */
				public void refreshMatch(List<Match> datas) {
					 matches.clear();
					 matches.addAll(datas);
				}
				
				public void loadMoreMatch(List<Match> datas){
					matches.addAll(datas);
				}
				
				public void refreshTeam(List<HomeTeam> datas) {
					teamDatas.clear();
					if (datas != null) teamDatas.addAll(datas);
				}
				
				public void loadMoreTeam(List<HomeTeam> datas){
					teamDatas.addAll(datas);
				}
				
				/**
				 * A null page is treated as empty, which clears the list and also sets
				 * isCanLoadMore to false.
				 */
				public void refreshCircle(List<CircleItemData> datas) {
					circleItemDatas.clear();
					if (datas == null) datas = new ArrayList<CircleItemData>();
					circleItemDatas.addAll(datas);
					checkCanLoadMore(datas);
				}
				
				public void loadMoreCircle(List<CircleItemData> datas) {
					circleItemDatas.addAll(datas);
					checkCanLoadMore(datas);
				}
				
				public void refreshNews(List<News> datas) {
					newsDatas.clear();
					newsDatas.addAll(datas);
				}
				
				public void loadMoreNews(List<News> datas){
					newsDatas.addAll(datas);
				}
				
				/**
				 * The value comes from the circle adapter's last ctime, not from the news list.
				 */
				public long getLastNewsCtime() {
					return  circleListAdpater.getLastCtime();
				}
				
				
				public void checkCanLoadMore(List<CircleItemData> circleItemDatas) {
					// Only a page of exactly 20 counts as full, so another may follow; 19, 0 or 21
					// items all give false.
					this.isCanLoadMore = circleItemDatas.size() == 20;
				}
				
				public boolean isCanLoadMore() {
					return this.isCanLoadMore ;
				}

				/**
				 * When match is null nothing is set, and a recycled row keeps what it showed
				 * before.
				 */
				private void initMatchItemViews(SparseArray viewMap, final Match match,final int position) {
					TextView itemTitleView = (TextView) viewMap.get(R.id.match_item_title);
					View container = (View) viewMap.get(R.id.go_live);;
					if(match != null) {
						ImageView teamLogo1 = (ImageView) viewMap.get(R.id.team_logo_1);
						ImageLoader.getInstance().displayImage(match.hlogo, teamLogo1,Options.getHostTeamDisplayOptions());
						ImageView teamLogo2 = (ImageView) viewMap.get(R.id.team_logo_2);
						ImageLoader.getInstance().displayImage(match.alogo, teamLogo2,Options.getHostTeamDisplayOptions());

						TextView teamScoreView = (TextView) viewMap.get(R.id.team_score);
						TextView r_team_name=(TextView) viewMap.get(R.id.r_team_name);
						TextView l_team_name=(TextView) viewMap.get(R.id.l_team_name);
						TextView l_prise_count=(TextView) viewMap.get(R.id.l_prise_count);
						TextView r_prise_count=(TextView) viewMap.get(R.id.r_prise_count);
						TextView match_round=(TextView) viewMap.get(R.id.match_round);
						TextView match_time=(TextView) viewMap.get(R.id.match_time);
						iv_attent=(ImageView) viewMap.get(R.id.iv_attent);			
						r_team_name.setText(CommonMethod.splitTeamName(match.an));
						l_team_name.setText(CommonMethod.splitTeamName(match.hn));
						l_prise_count.setText(match.hid_count+"");
						r_prise_count.setText(match.aid_count+"");
						match_round.setText(match.fullname);

						// The time is filled only for matches that have not started, so it is
						// cleared first to stop a recycled row showing an old time.
						match_time.setText("");
						// Status "未" shows the date as the title, the time and a grey "vs". "完"
						// and any other value both show the score in green and differ only in the
						// title text.
						if("未".equals(match.st)) {
							itemTitleView.setText(CommonMethod.getData(match.dt));
							match_time.setText(CommonMethod.getTime(match.dt));
							teamScoreView.setTextColor(activity.getResources().getColor(R.color.back_grey_title));
							teamScoreView.setText("vs");
						}else if("完".equals(match.st)) {
							itemTitleView.setText("已结束");
							teamScoreView.setTextColor(activity.getResources().getColor(R.color.green));
							teamScoreView.setText(CommonMethod.splitTeamScore(match.hs) + " - " + CommonMethod.splitTeamScore(match.as));
						}else {
							itemTitleView.setText("直播中");
							teamScoreView.setTextColor(activity.getResources().getColor(R.color.green));
							teamScoreView.setText(CommonMethod.splitTeamScore(match.hs) + " - " + CommonMethod.splitTeamScore(match.as));
						}
						
						// The result is used as the host share in percent and the guest share is
						// 100 minus it; both labels and both bar widths use it.
						final int precent = CommonMethod.compatationSupport(match.hid_count, match.aid_count);
						
						// Opens MatchLiveActivity with the match as an extra, only when
						// CommonMethod.isLogin returns true.
						container.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(CommonMethod.isLogin(activity)){
									Intent it = new Intent(context,MatchLiveActivity.class);
									it.putExtra("match", match);
									context.startActivity(it);
								}
							}
						});
						
						
						// Acts only when the user is logged in and match.isfollow is 1. When the
						// cancel-follow request finishes, the match is removed from the shared
						// list and the list redraws.
						iv_attent.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(CommonMethod.isLogin((Activity) context)){
								  if(match.isfollow==1){
									  SimpleProcesserCallBack<String> followCallBack = new SimpleProcesserCallBack<String>(activity) {
											public void connnectFinish(String requestId, int returnResult,
													String requestDesc, String data) {
												super.connnectFinish(requestId, returnResult, requestDesc, data);
												matches.remove(match);
												HomeDataAdpater.this.notifyDataSetChanged();
											}
										};
										AppRequest.StartCancelFollowMatchRequest(activity, null, followCallBack, match.id);
								  }
								}
							}
						});
						
						TextView supportACountView = (TextView) viewMap.get(R.id.h_percent_view);
						final ImageButton supportAButton = (ImageButton) viewMap.get(R.id.support_a_view);
						final ImageButton supportBButton = (ImageButton) viewMap.get(R.id.support_b_view);

						LinearLayout ll_support_a = (LinearLayout) viewMap.get(R.id.ll_support_a);
						LinearLayout ll_support_b = (LinearLayout) viewMap.get(R.id.ll_support_b);

						supportACountView.setText(precent+"%");
						// When the request finishes, the host count goes up by one and supportsid
						// is set to the host id. The redraw then shows the new percentage and the
						// selected host button without fetching the match again.
						ll_support_a.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SimpleProcesserCallBack<String> supportTeamcallBack = new SimpleProcesserCallBack<String>((BaseActivity) context) {
									public void connnectFinish(
											String requestId, int returnResult,
											String requestDesc, String data) {
										super.connnectFinish(requestId, returnResult, requestDesc, data);
										if(match != null) {
											match.hid_count += 1;
										}
										match.issupport = "1";
										match.supportsid = match.hid;
										HomeDataAdpater.this.notifyDataSetChanged();
									}
								};
								AppRequest.StartSupportMatchTeamRequest((Activity) context, null, supportTeamcallBack, match.hid, match.id);
							}
						});


						TextView supportBCountView = (TextView) viewMap.get(R.id.a_percent_view);
						supportBCountView.setText((100-precent)+"%");
						// Works like the host handler, but counts the vote for the guest and sets
						// supportsid to the guest id.
						ll_support_b.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SimpleProcesserCallBack<String> supportTeamcallBack = new SimpleProcesserCallBack<String>((BaseActivity) context) {
									public void connnectFinish(
											String requestId, int returnResult,
											String requestDesc, String data) {
										super.connnectFinish(requestId, returnResult, requestDesc, data);
										if(match != null) {
											match.aid_count += 1;
										}
										match.issupport = "1";
										match.supportsid = match.aid;
										HomeDataAdpater.this.notifyDataSetChanged();
									}
								};
								AppRequest.StartSupportMatchTeamRequest((Activity) context, null, supportTeamcallBack, match.aid, match.id);
							}
						});
						// Both backgrounds start as normal. One is selected only when issupport is
						// "1" and supportsid equals one of the two team ids.
						supportAButton.setBackgroundResource(R.drawable.match_praise_normal);
						supportBButton.setBackgroundResource(R.drawable.match_praise_normal);
						if("1".equals(match.issupport)) {
							if(match.hid.equals(match.supportsid)) {
								supportAButton.setBackgroundResource(R.drawable.match_praise_select);
								supportBButton.setBackgroundResource(R.drawable.match_praise_normal);
							}else if(match.aid.equals(match.supportsid)){
								supportAButton.setBackgroundResource(R.drawable.match_praise_normal);
								supportBButton.setBackgroundResource(R.drawable.match_praise_select);
							}
						}
						
						ImageView hostProgressBar = (ImageView) viewMap.get(R.id.host_progressbar);
						ImageView guestProgressBar = (ImageView) viewMap.get(R.id.guest_progressbar);

						// The bar width is 200dp minus 2dp on each side. Example at density 2: 400
						// - 4 * 2 = 392 px, and with precent 60 the host width is 392 * 60 / 100 =
						// 235 (integer division) and the guest width is 157. The two widths always
						// add up to the total.
						int totalLenght = PixelUtil.dp2px(context, 200) - PixelUtil.dp2px(context, 2) * 2;
						int hostLenght = totalLenght * precent/100;

						ViewGroup.LayoutParams vl1 = hostProgressBar.getLayoutParams();
						vl1.width = hostLenght;
						hostProgressBar.setLayoutParams(vl1);
						ViewGroup.LayoutParams vl2 = guestProgressBar.getLayoutParams();
						vl2.width = totalLenght - hostLenght;
						guestProgressBar.setLayoutParams(vl2);
					}
				}

				 /**
				  * Applies the same host or guest highlight as the end of initMatchItemViews, but
				  * to Buttons and without checking issupport. If supportsid matches neither id,
				  * both backgrounds stay as they were.
				  */
				 private void isSupport(final  Match match,Button supportAButton, Button supportBButton) {
					 if(match.hid.equals(match.supportsid)) {
						 supportAButton.setBackgroundResource(R.drawable.match_praise_select);
						 supportBButton.setBackgroundResource(R.drawable.match_praise_normal);
					 }else if(match.aid.equals(match.supportsid)){
						 supportAButton.setBackgroundResource(R.drawable.match_praise_normal);
						 supportBButton.setBackgroundResource(R.drawable.match_praise_select);
					 }
				 }
				 
				 /**
				  * Sends a Message whose obj is the Integer 1 to the given handler; what happens
				  * next is decided by that handler.
				  */
				 private void updateIsSupport(Handler handler){
					 Message ms=new Message();
					 ms.obj=1;
					 handler.sendMessage(ms);
				 }
				

			}
