/*
 * Builds the header shown above the match's reply list. The constructor inflates the header layout
 * and injects the annotated views into this object's fields; loadData then fills them from a match
 * and the current team. Match events are sorted by type into four lists, each shown in its own
 * list view, and any section whose list is empty is hidden. getRootView hands the inflated view to
 * the caller to attach.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.BattleNEW;
import com.zenvavex.AiQiuMi.bean.PersonalTeamInfor;
import com.zenvavex.AiQiuMi.bean.TeamMatch;
import com.zenvavex.AiQiuMi.bean.TeamMatchEvent;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.Log;
import com.zenvavex.AiQiuMi.ui.adapter.BattleItemAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.CircleListAdpater;
import com.zenvavex.AiQiuMi.ui.views.ScrollListView;

import java.util.ArrayList;
import java.util.List;

public class PersonTeamBattleHeaderView {
	
	private Activity activity;
	@ViewInject(R.id.person_battle_my_logo)
	private ImageView mylogo;
	@ViewInject(R.id.person_battle_my_name)
	private TextView myname;
	@ViewInject(R.id.person_battle_my_score)
	private TextView myscore;
	@ViewInject(R.id.person_battle_his_logo)
	private ImageView hisLogo;
	@ViewInject(R.id.person_battle_his_name)
	private TextView hisname;
	@ViewInject(R.id.person_battle_his_score)
	private TextView hisScore;
	@ViewInject(R.id.person_battle_fight_time)
	private TextView fightTime;
	@ViewInject(R.id.person_battle_fight_address)
	private TextView fightAddress;
	@ViewInject(R.id.person_battle_fight_more)
	private TextView fightMore;
	@ViewInject(R.id.detail_jinqiu_listview)
	private ScrollListView jinqiuLV;
	@ViewInject(R.id.detail_zhugong_listview)
	private ScrollListView zhugongLV;
	@ViewInject(R.id.detail_hongpai_listview)
	private ScrollListView hongpaiLV;
	@ViewInject(R.id.detail_huangpai_listview)
	private ScrollListView huangpaiLV;
	@ViewInject(R.id.detail_jingcai)
	private LinearLayout jingcai;
	@ViewInject(R.id.detail_jinqiu)
	private LinearLayout jinqiu;
	@ViewInject(R.id.detail_zhugong)
	private LinearLayout zhugong;
	@ViewInject(R.id.detail_hongpai)
	private LinearLayout hongpai;
	@ViewInject(R.id.detail_huangpai)
	private LinearLayout huangpai;

	@ViewInject(R.id.pingjia_text)
	private TextView pingjia_TEXT;
	@ViewInject(R.id.detail_pinjia)
	private LinearLayout pingjia;
	@ViewInject(R.id.photo_frame)
	private FrameLayout photo_frame;
	
	
	/**
	 * Rebuilt on every loadData call, so repeated calls replace the entries rather than adding to
	 * them.
	 */
	private List<BattleNEW> scoreList;
	private List<BattleNEW> assistList;
	private List<BattleNEW> redList;
	private List<BattleNEW> yellowList;

	/**
	 * Each of the four list views gets its own adapter; this field ends up holding only the last
	 * one created.
	 */
	private BattleItemAdapter adapter;

	private View rootView;

	private BattleNEW bn;

	public PersonTeamBattleHeaderView(Activity activity) {
		// Inflating with a null parent means the root's layout parameters are not applied until
		// the caller adds the view, for example as a list header.
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.person_team_battle_detale_header_layout, null);
		this.activity = activity;
		// Injection must follow inflation; until it runs, every @ViewInject field is null.
		ViewUtils.inject(this, rootView);
	}

	/**
	 * As a field initializer this runs before the constructor body. The placeholder icon is shown
	 * while loading, for an empty URI and on failure; images are cached in memory and on disk and
	 * fade in over 100 ms.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.l_char_icon)
			.showImageForEmptyUri(R.drawable.l_char_icon)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.showImageOnFail(R.drawable.l_char_icon)
			.displayer(new FadeInBitmapDisplayer(100))
			.build();

	/**
	 * teamMatch.awayTeam and currTeam are dereferenced without checks, so both must be non-null.
	 */
	public void loadData(TeamMatch teamMatch,PersonalTeamInfor currTeam) {
		
		// The photo section appears only when the match has at least one photo.
		if (teamMatch.photos!=null&&teamMatch.photos.size()>0) {
			CircleListAdpater.initPhotoFrame(activity,photo_frame,teamMatch.photos,132,130);
			jingcai.setVisibility(View.VISIBLE);
		}else{
			jingcai.setVisibility(View.GONE);
		}
		
		scoreList=new ArrayList<BattleNEW>();
		assistList=new ArrayList<BattleNEW>();
		yellowList=new ArrayList<BattleNEW>();
		redList=new ArrayList<BattleNEW>();
		Log.i("消息", teamMatch.awayTeam.logo+"---");
		
		ImageLoader.getInstance().displayImage(
				currTeam.logo, mylogo, options);
		ImageLoader.getInstance().displayImage(
				teamMatch.awayTeam.logo, hisLogo, options);
		myname.setText(currTeam.name);
		myscore.setText(teamMatch.score);
		hisname.setText(teamMatch.awayName);
		hisScore.setText(teamMatch.awayScore);
		// An empty matchTime shows no time; a non-empty one must be a numeric timestamp string.
		fightTime.setText(TextUtils.isEmpty(teamMatch.matchTime) ? "" : CommonMethod.getDateFormStamp(Long.parseLong(teamMatch.matchTime)));
		fightAddress.setText(teamMatch.matchAddr);
		
		// A null or empty description shows a fixed placeholder text instead.
		if (!TextUtils.isEmpty(teamMatch.des)) {
			pingjia_TEXT.setText(teamMatch.des);
		}else {
			pingjia_TEXT.setText("无");
		}
		
		
		// Events with an empty teamName are skipped. Types 1 to 4 go to the score, assist, red and
		// yellow lists; any other type is dropped. For example, a type 3 event ends up in redList
		// and is shown in the hongpai list view.
		if (teamMatch.events!=null) {
            for (TeamMatchEvent teamMatchEvent : teamMatch.events) {
            	if (TextUtils.isEmpty(teamMatchEvent.teamName)) {
            		continue;
				}
            	bn=new BattleNEW();
            	switch (teamMatchEvent.type) {
				case 1:
					bn=new BattleNEW();
					bn.setName(teamMatchEvent.teamName);
					bn.setType(teamMatchEvent.type);
					bn.setCount(teamMatchEvent.event);
					scoreList.add(bn);
					
					break;
				case 2:
					bn=new BattleNEW();
					bn.setName(teamMatchEvent.teamName);
					bn.setType(teamMatchEvent.type);
					bn.setCount(teamMatchEvent.event);
					assistList.add(bn);
					
					break;
				case 3:
					bn=new BattleNEW();
					bn.setName(teamMatchEvent.teamName);
					bn.setType(teamMatchEvent.type);
					bn.setCount(teamMatchEvent.event);
					redList.add(bn);
					break;
				case 4:
					bn=new BattleNEW();
					bn.setName(teamMatchEvent.teamName);
					bn.setType(teamMatchEvent.type);
					bn.setCount(teamMatchEvent.event);
					yellowList.add(bn);
					
					break;
				}
			}
				
		}
		
		adapter=new BattleItemAdapter(activity, scoreList);
		jinqiuLV.setAdapter(adapter);
		
		adapter=new BattleItemAdapter(activity, assistList);
		zhugongLV.setAdapter(adapter);
		adapter=new BattleItemAdapter(activity, redList);
		hongpaiLV.setAdapter(adapter);
		adapter=new BattleItemAdapter(activity, yellowList);
		huangpaiLV.setAdapter(adapter);
		
		// Each section is visible only when its list has at least one entry.
		if (scoreList.size()>0) {
			jinqiu.setVisibility(View.VISIBLE);
		}else {
			jinqiu.setVisibility(View.GONE);
		}
		
		if (assistList.size()>0) {
			zhugong.setVisibility(View.VISIBLE);
		}else {
			zhugong.setVisibility(View.GONE);
		}
		if (redList.size()>0) {
			hongpai.setVisibility(View.VISIBLE);
		}else {
			hongpai.setVisibility(View.GONE);
		}
		if (yellowList.size()>0) {
			huangpai.setVisibility(View.VISIBLE);
		}else {
			huangpai.setVisibility(View.GONE);
		}
		

	}

	public View getRootView() {
		return rootView;
	}

	

}
