/*
 * Drives an expandable list with one group whose children are the teams in datas, and tracks the
 * teams the viewer follows in selectedFavTeam. That list comes from the logged-in user's favTeam,
 * or from the local cache when nobody is logged in. It is read again on every notifyDataSetChanged
 * call, so a login change is picked up before the list redraws. Following or unfollowing finishes
 * in AttentionTeamProcesserCallBack, which edits selectedFavTeam according to the request URL and
 * then sends the attention intent through LocalBroadcastManager so listeners can refresh.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.ralvarex.adapter.CommonExpandableListAdapter;
import com.ralvarex.util.LogUtils;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

import java.util.List;
import java.util.Map;

public class SelectBallListAdpater extends CommonExpandableListAdapter implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	private List<Team> datas;
	/**
	 * Teams the viewer follows; while a user is logged in this is the same list object as
	 * user.favTeam, so adds and removes here change that user's list too.
	 */
	private List<Team> selectedFavTeam;
	private Activity mActivity;
	private ExpandableListView mListView;
	private AiQiuMiApplication aiQiuMiApplication;

	public SelectBallListAdpater(Activity activity, ExpandableListView listView, List<Team> datas) {
		super(activity);
		this.datas = datas;
		mActivity = activity;
		mListView = listView;
		// Registers itself for child clicks, so taps on team rows reach onChildClick.
		mListView.setOnChildClickListener(this);
		aiQiuMiApplication = ((AiQiuMiApplication)activity.getApplicationContext());
		User user = aiQiuMiApplication.getLoginUser();
		if(user != null) {
			this.selectedFavTeam = user.favTeam;
		} else {
			this.selectedFavTeam = CommonMethod.getLoaclFavTeams(activity.getApplicationContext());;
		}
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}
	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	// 代表显示Group数
	@Override
	public int getGroupCount() {
		// A single group holds every team, and getChildrenCount supplies the rows under it.
		return 1;
	}

	// 代表某个Group扩展出的条目数
	@Override
	public int getChildrenCount(int groupPosition) {
		return datas.size();
	}

	// 返回Group布局资源文件id
	@Override
	public int getGroupLayout() {
		return R.layout.select_ball_group_item_layout;
	}

	// Group布局文件内组件资源id
	@Override
	public int[] getGroupViewsId() {
		// No group views are filled, which fits the empty addGroupData2View.
		return new int[]{};
	}

	// 返回Child布局资源文件id
	@Override
	public int getChildLayout() {
		return R.layout.select_ball_child_item_layout;
	}

	// Child布局文件内组件资源id
	@Override
	public int[] getChildViewsId() {
		return new int[]{R.id.ball_icon_view, R.id.ball_name_view};
	}

	// 填充Group布局内组件的实现
	@Override
	public void addGroupData2View(Map<Integer, View> viewMap,
			int groupPosition) {
	}

	// 填充Child布局内组件的实现
	@Override
	public void addChlidData2View(Map<Integer, View> viewMap,
			int groupposition, final int childposition) {
	}

	// 覆写该方法返回指定group/child的对象
	@Override
	public Team getChild(int groupPosition, int childPosition) {
		// groupPosition is ignored because there is only one group; childPosition indexes datas
		// directly.
		return datas.get(childPosition);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			final int groupPosition,final int childPosition, long id) {

		// Returning true reports the child click as handled to ExpandableListView.
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false leaves expand and collapse to ExpandableListView's default handling.
		return false;
	}

	@Override
	public void notifyDataSetChanged() {
		// Reads the followed-team source again before calling super, so rows rebind against the
		// current login state.
		User user = aiQiuMiApplication.getLoginUser();
		if(user != null) {
			this.selectedFavTeam = user.favTeam;
		} else {
			this.selectedFavTeam = CommonMethod.getLoaclFavTeams(activity.getApplicationContext());
		}
		super.notifyDataSetChanged();
	};
	
	/**
	 * Click handler that keeps one row's checkbox and team. When logged in, it sends an unfollow
	 * request for the team. When logged out, it saves the team to the local follow cache, but only
	 * if the box is checked.
	 */
	private class OnClickChildWhenLoginListener implements View.OnClickListener {
		private CheckBox checkBox;
		private Team team; 
		
		private OnClickChildWhenLoginListener(CheckBox checkBox, Team team) {
			this.checkBox = checkBox;
			this.team = team;
		}
		
		@Override
		public void onClick(View v) {
			if(aiQiuMiApplication.isLogin()) {
				if(team != null) {
					// The team id goes out as a string. On completion the shared callback first
					// updates selectedFavTeam and broadcasts, and only then is the team dropped
					// from datas.
					AppRequest.StartCancelAttentionCirlceRequest(activity, null, new AttentionTeamProcesserCallBack((BaseActivity) mActivity, team) {
						@Override
						public void connnectFinish(String url, int code, Object data, String err) {
							super.connnectFinish(url, code, data, err);
							datas.remove(team);
						}
					}, String.valueOf(team.weiba_id));
				}
			} else {
				if (team != null && checkBox.isChecked()) {
					LogUtils.d("add to favlist : " + team.weiba_name);
					CommonMethod.addAttentionTeam2LocalCache(
							activity.getApplicationContext(), team);
					// Removing the team takes it out of the selectable rows, and the broadcast
					// tells listeners that the followed set changed.
					datas.remove(team);
					LocalBroadcastManager
							.getInstance(activity.getApplicationContext())
							.sendBroadcast(
									AiQiuMiMessageReciver
											.getAttenionIntent());
				}
			}
		}
		
	}
	
	/**
	 * Completion handler shared by follow and unfollow requests; it tells them apart by the URL it
	 * is given.
	 */
	private class AttentionTeamProcesserCallBack extends SimpleProcesserCallBack {
		private Team mTeam;
		
		public AttentionTeamProcesserCallBack(BaseActivity activity, Team team) {
			super(activity);
			mTeam = team;
		}

		@Override
		public void connnectFinish(String url, int code, Object data, String err) {
			super.connnectFinish(url, code, data, err);
			// The URL decides the direction: the follow endpoint adds mTeam, the unfollow endpoint
			// removes it, and any other URL leaves the list as it is but still broadcasts.
			if("http://api.ballclub.example/index.php?app=api&mod=Club&act=follow".equals(url)) {
				selectedFavTeam.add(mTeam);
			} else if("http://api.ballclub.example/index.php?app=api&mod=Club&act=unfollow".equals(url)) {
				selectedFavTeam.remove(mTeam);
			}
			LocalBroadcastManager.getInstance(mActivity.getApplicationContext()).sendBroadcast(AiQiuMiMessageReciver.getAttenionIntent());
		}
		
		
	}
	
	
	
	
}
