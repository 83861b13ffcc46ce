/*
 * Shows a pull-to-refresh list of a team's fans. Rows are fetched page by page from
 * mHttp.queryTeamFans, appended to datas and rendered by a TeamFansAdapter. onCreate reads the
 * team and user extras, checks the locally stored team list to decide whether to show the invite
 * action, then loads page 1 with a progress dialog. Each response's "data" string goes through
 * DES.decryptDES and is parsed as JSON. Code "200" fills the list and carries end_id and isNext
 * into later requests; any other code shows the server's message. The search icon hands the team
 * id to TeamFansSearchActivity, and the action area opens InviteNewPlayerActivity.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.RongCloudEvent;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.TeamFansAdapter;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamFansActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {


	private static final String TAG = "TeamFansActivity";

	@ViewInject(R.id.left_res)
	private ImageView left_res;

	@ViewInject(R.id.right_res)
	private ImageView right_res;
	@ViewInject(R.id.tv_label)
	private TextView tv_label;
	@ViewInject(R.id.ll_action)
	private LinearLayout ll_action;

	@ViewInject(R.id.lv_team_fans)
	private XListView lv_team_fans;

	/**
	 * Looked up by hand, not injected; UIUtils.setNoData switches between this view and the list.
	 */
	private RelativeLayout rl_no_data;
	
	/**
	 * Teams read from TeamInfoDBManage. judgeMyTeam scans this list to decide whether the invite
	 * action is visible, and getUserTeam replaces it after a refresh.
	 */
	private List<TeamInfo> teamInfoList = new ArrayList<TeamInfo>();

	private String teamId;
	private  boolean is_fans;
	private String team_name;
	private String team_logo;
	private String uid;
	private List<TeamPlayerBean> datas = new ArrayList<TeamPlayerBean>();
	private TeamFansAdapter mTeamFansAdapter;
	/**
	 * Both values are sent with every query. page is reset to 1 by a pull refresh and incremented
	 * by load-more. end_id keeps the value from the last response that carried one.
	 */
	private int page = 1;
	private int end_id = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ft_activity_team_fans);
		rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
		ViewUtils.inject(this);

		initView();
		initData();
	}

	private void initView() {
		
		// Loaded before the extras are read because judgeMyTeam, called at the end of this method,
		// needs the list already filled.
		teamInfoList = TeamInfoDBManage.shareManage(context).findByType2();
		
		left_res.setOnClickListener(this);
		right_res.setOnClickListener(this);
		ll_action.setOnClickListener(this);
		// Load-more starts disabled and is only switched on by a response whose isNext is true.
		lv_team_fans.setPullLoadEnable(false);
		lv_team_fans.setPullRefreshEnable(true);
		lv_team_fans.stopLoadMore();
		lv_team_fans.stopRefresh();
		lv_team_fans.setXListViewListener(this);

		uid = getIntent().getStringExtra("uid");
		teamId = getIntent().getStringExtra("team_id");
		team_name =  getIntent().getStringExtra("team_name");
		team_logo = getIntent().getStringExtra("team_logo");
		is_fans = getIntent().getBooleanExtra("is_fans",false);
		// The adapter is created and attached only when a non-empty team id was passed in.
		if( !TextUtil.isEmpty(teamId)) {
			mTeamFansAdapter = new TeamFansAdapter(context, datas);
			lv_team_fans.setAdapter(mTeamFansAdapter);
		}
		// The invite action is shown when the team is among the stored teams or the caller passed
		// is_fans = true; otherwise it is hidden.
		if(judgeMyTeam(teamId)||is_fans){
			ll_action.setVisibility(View.VISIBLE);
		}else{
			ll_action.setVisibility(View.GONE);
		}
	}
	private void initData() {
		// First load runs in refresh mode with the progress dialog shown.
		queryTeamFans(true,teamId,true);
	}


	/**
	 * isRefresh decides whether datas is cleared before the new rows are appended. flag only
	 * decides whether a progress dialog is shown, so pull gestures reload without one.
	 */
	private void queryTeamFans(final boolean isRefresh, String teamId, boolean flag) {
		if(flag) {
			showProgressDialog(context, true, true);
		}
		mHttp.queryTeamFans(page, teamId, end_id, "", new FLHttpListener() {

			@Override
			public void onHttpDone(JSONObject jsonObject) throws JSONException {
				LogUtil.d(TAG, "queryTeamFans");
				try {
					boolean isNext = false;
					// The clear happens inside the callback, so old rows stay visible until a
					// response arrives. They are cleared even if that response then fails to
					// parse.
					if(isRefresh) {
						datas.clear();
					}

					String str = DES.decryptDES(jsonObject.getString("data"));
					LogUtil.d(TAG, "data:" + str);
					JSONObject jobj = new JSONObject(str);
					String code = jobj.getString("code");
					if (code.equals("200")) {
						if(!jobj.isNull("info")) {
							JSONObject object = jobj.getJSONObject("info");
							// Each info key is optional: a missing isNext leaves load-more
							// disabled, a missing end_id keeps the previous one, and a missing
							// list adds nothing.
							if(!object.isNull("isNext"))
								isNext = object.getBoolean("isNext");
							if(!object.isNull("end_id"))
								end_id = object.getInt("end_id");
							if(!object.isNull("list")) {
								JSONArray list = object.getJSONArray("list");
								for (int i = 0; i < list.length(); i++) {
									JSONObject item = list.getJSONObject(i);
									TeamPlayerBean bean = Parser.parseTeamPlayerBean(item);
									datas.add(bean);
								}
							}
						}

						// Example: a refresh that returns an empty list leaves datas empty, so the
						// no-data view replaces the list.
						if(datas != null && datas.size() > 0) {
							UIUtils.setNoData(false, lv_team_fans, rl_no_data);
						} else {
							UIUtils.setNoData(true, lv_team_fans, rl_no_data);
						}

						lv_team_fans.stopRefresh();
						// Turns pull-to-load on or off from isNext, so the last page no longer
						// offers load-more.
						lv_team_fans.setPullLoadEnable(isNext);
						mTeamFansAdapter.notifyDataSetChanged();
					} else {
						lv_team_fans.stopRefresh();
						lv_team_fans.stopLoadMore();
						String message = jobj.getString("message");
						ToastUtil.showLongToast(context, message);
					}
					closeProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					closeProgressDialog();
					lv_team_fans.stopRefresh();
					lv_team_fans.stopLoadMore();
					ToastUtil.showLongToast(context, "网络错误");
				} catch (Exception e) {
					closeProgressDialog();
					lv_team_fans.stopRefresh();
					lv_team_fans.stopLoadMore();
					ToastUtil.showLongToast(context, "网络错误");
				}
			}

			@Override
			public void onHttpErr(String error) {
				closeProgressDialog();
				lv_team_fans.stopRefresh();
				lv_team_fans.stopLoadMore();
				ToastUtil.showLongToast(context, "网络错误");
			}
		});
	}

	public void removeMyFollowTeam(String teamId,final int flag) {

		mHttp.removeOrFollowTeam(true,teamId, new FLHttpListener() {

			@Override
			public void onHttpDone(JSONObject jsonObject) throws JSONException {
				LogUtil.d(TAG, "removeFollowTeam");
				try {
					String str = DES.decryptDES(jsonObject.getString("data"));
					LogUtil.d(TAG, "data:" + str);
					JSONObject jobj = new JSONObject(str);
					String code = jobj.getString("code");
					if (code.equals("200")) {
						// Requests the refreshed team list, then closes this screen and broadcasts
						// the quit-fans action to any listeners.
						getUserTeam();
						finish();
						BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.quit.team.fans");
					} else {
						String message = jobj.getString("message");
						ToastUtil.showLongToast(context, message);
					}
					closeProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					closeProgressDialog();
					ToastUtil.showLongToast(context, "网络错误");
				} catch (Exception e) {
					closeProgressDialog();
					ToastUtil.showLongToast(context, "网络错误");
				}
			}

			@Override
			public void onHttpErr(String error) {
				closeProgressDialog();
				ToastUtil.showLongToast(context, "网络错误");
			}
		});
	}

	/**
	 * Fetches the user's teams and lets Parser.parseTeamInfoList handle the info payload. It then
	 * re-reads the type "1" teams from TeamInfoDBManage into teamInfoList and passes them to
	 * RongCloudEvent.setPush when that instance exists. Finally it broadcasts the team-update
	 * action. A non-200 code is dropped without a message.
	 */
	private void getUserTeam(){
		mHttp.getUserTeam(new FLHttpListener() {

			@Override
			public void onHttpDone(JSONObject jsonObject)
					throws JSONException {
				LogUtil.d(TAG, "getUserTeam");
				try {

					String str = DES.decryptDES(jsonObject
							.getString("data"));
					LogUtil.d(TAG, "data:" + str);
					JSONObject jobj = new JSONObject(str);
					String code = jobj.getString("code");
					if (code.equals("200")) {
						if(!jobj.isNull("info")) {
							Parser.parseTeamInfoList(jobj,context);
						}
						teamInfoList = TeamInfoDBManage.shareManage(context).findByType("1");
						if(RongCloudEvent.getInstance() != null) {
							RongCloudEvent.getInstance().setPush(teamInfoList);
						}
						BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.update.team.success");
					}
					closeProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					closeProgressDialog();
				} catch (Exception e){
					closeProgressDialog();
				}
			}

			@Override
			public void onHttpErr(String error) {
				closeProgressDialog();
				ToastUtil.showLongToast(context, "网络错误");
			}

		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.left_res:

				finish();
				break;

			case R.id.right_res:
				Intent intent = new Intent(context, TeamFansSearchActivity.class);
				intent.putExtra("team_id", teamId);
				startActivity(intent);
				break;
			case R.id.ll_action:{
				Intent intent1 = new Intent(context, InviteNewPlayerActivity.class);
				intent1.putExtra("isFromTeamPlayerActivity", true);
				intent1.putExtra("isFromTeamFansActivity", true);
				intent1.putExtra("team_id", teamId);
				intent1.putExtra("team_name", team_name);
				intent1.putExtra("team_logo", team_logo);
				intent1.putExtra("is_fans", is_fans);
				startActivity(intent1);
				MobclickAgent.onEvent(context,"466028");


			}
			break;
		}
	}

	/**
	 * A pull refresh resets page to 1 and reloads without the dialog, replacing datas.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		queryTeamFans(true, teamId, false);
	}

	/**
	 * Example: after page 1, load-more requests page 2 with the end_id from page 1's response and
	 * appends those rows to the existing ones.
	 */
	@Override
	public void onLoadMore() {
		page = page + 1;
		queryTeamFans(false, teamId, false);
	}
	/**
	 * Linear scan comparing each stored team's id with teamId. It returns false for a null or
	 * empty list. getTeam_id() is dereferenced on every entry scanned, so stored entries need a
	 * non-null id.
	 */
	private boolean judgeMyTeam(String teamId){
		boolean flag = false;
		if(teamInfoList != null && teamInfoList.size() > 0) {
			for (int i = 0; i < teamInfoList.size(); i++) {
				if (teamInfoList.get(i).getTeam_id().equals(teamId)) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}
}
