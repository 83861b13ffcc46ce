/*
 * Shows a team's detail card (team ID, location, address, team age, intro, honors) from the
 * "infor" argument and adapts its actions to the viewer's role. getStatus copies the member's
 * level into type, and initView and the button handlers all switch on it: 1 offers leaving the
 * team, 3 offers editing and disbanding, and any other value hides invite and edit. The
 * leave/disband button builds a confirmation dialog whose confirm sends the matching request.
 * connnectFinish then closes the activity and posts RefreshTeamData. Editing goes through
 * CreateTeamActivity with request code 102, and the returned team is bound again.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvarex.event.EventBus;
import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.PersonalTeamInfor;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.eventbus.RefreshTeamData;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog;

public class PersonalTeamInfoFragment extends BaseFragment {

    @ViewInject(R.id.team_space_view) private TextView teamSpaceView; //歸屬球場
    @ViewInject(R.id.team_home_view) private TextView teamFloorView; // 主场
    @ViewInject(R.id.team_desc_view) private TextView teamDescView; // 球队介绍
    @ViewInject(R.id.invite_text) private TextView invite_text; // 底部按钮：可邀请我参加用
    @ViewInject(R.id.invite_view) private TextView invite_view; 
    @ViewInject(R.id.team_edit_view) private TextView edit_view;
    @ViewInject(R.id.team_age) private TextView team_age;  //队龄
    @ViewInject(R.id.team_ID) private TextView team_ID;  //球队号
    @ViewInject(R.id.bt_disbanded)private Button bt_disbanded;
    @ViewInject(R.id.team_honor) private TextView team_honor;  //球队荣誉
    @ViewInject(R.id.team_QR_code)private TextView team_QR_code;  //球队二维码
    private PersonalTeamInfor teamInfor;  //获取的自己球队信息
    private String title,content,uid;
    private CustomDialog dialog;
    /**
     * -1 means the viewer is not a member; any level other than 1 or 3 also falls to the default
     * branch of initView.
     */
    private int type=-1;

	@Override
	protected int getRootViewLayout() {
		return R.layout.person_team_info_layout;
	}

	@Override
	protected void onCreatedData(Bundle savedInstanceState) {
        Bundle data = getArguments();
        // Without arguments, teamInfor stays null and type stays -1; invite and QR code then
        // null-check teamInfor and do nothing.
        if(data != null){
        	teamInfor = data.getParcelable("infor");
        	getStatus();
        	setData(teamInfor);
        	AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplication();
			// uid is set only when a user is logged in and is later passed to the share URL.
			if(aiQiuMiApplication.getLoginUser()!=null)uid = aiQiuMiApplication.getLoginUser().uid;
        }
        initView();
	}
	
	/**
	 * 设置加载进来的数据
	 */
	private void setData(PersonalTeamInfor teamInfor2) {
		// Empty values leave the layout's own text in place; intro and honor are then passed
		// through showOrHide, which sets a tip hint when they are empty.
		setDataToView(teamInfor2.team_id,team_ID);
		setDataToView(teamInfor2.location,teamSpaceView);
		setDataToView(teamInfor2.addr,teamFloorView);
		setDataToView(teamInfor2.teamage, team_age);
		setDataToView(teamInfor2.intro,teamDescView);
		setDataToView(teamInfor2.honor, team_honor);
		showOrHide(teamInfor2.intro,teamDescView,getString(R.string.team_desc_tip));
		showOrHide(teamInfor2.honor,team_honor,getString(R.string.team_honor_tip));
	}
	
	private void showOrHide(String str,TextView view,TextView viewTitle) {
		if(TextUtils.isEmpty(str)){
			view.setVisibility(View.GONE);
		}else{
			view.setVisibility(View.VISIBLE);
		}
		
	}

	private void showOrHide(String str,TextView view,String tipStr) {
		if(TextUtils.isEmpty(str)){
			// The hint is only visible while the view's text is empty.
			view.setHint(tipStr);
		}else{
			view.setText(str);
		}
		
	}
	/**
	 * 把自己的球队信息加载到控件上
	 */
	private void setDataToView(String str,TextView view) {
		if(!TextUtils.isEmpty(str))view.setText(str);
		
	}
	
	/**
	 * 获取自己在球队中的状态。type==1或type==3时bt_disbanded就显示
	 * type:
	 *      1：球队球员显示退出球队按钮
	 *      3：领队：显示编辑按钮，显示解散按钮
	 */
	private void getStatus() {
		// type is set only for team members (is_teamer 1); for everyone else it keeps -1.
		if(1==teamInfor.is_teamer){
			type = teamInfor.level;
		}
		
	}
	
	private void initView() {
		switch (type) {
		case 1:
			invite_view.setVisibility(View.VISIBLE);
			edit_view.setVisibility(View.GONE);
			// The member case replaces the button label with a fixed text, while the leader case
			// keeps the layout's label.
			bt_disbanded.setText("\u9000\u51fa\u7403\u961f");
			bt_disbanded.setVisibility(View.VISIBLE);
			invite_text.setText(getString(R.string.invite_more_friend));
			break;
		case 3:
			invite_view.setVisibility(View.VISIBLE);
			edit_view.setVisibility(View.VISIBLE);
			bt_disbanded.setVisibility(View.VISIBLE);
			invite_text.setText(getString(R.string.invite_more_friend));
			break;
		// The default branch leaves bt_disbanded with the visibility it has in the layout.
		default:
			invite_view.setVisibility(View.GONE);
			edit_view.setVisibility(View.GONE);
			invite_text.setText(getString(R.string.invite_text));
			break;
		}
		
	}

	/***
	 * 邀请
	 */
	@OnClick(value={R.id.invite_view})
	private void invite(View view){
		if(teamInfor!=null){
			EventUtils.setEvent("MyTeamDetail", "inviteButtonTap");
	        // The share title uses the admin's name and the team name, and the content uses the
	        // team name and team_id. The link comes from Value.SHARE_URL with the viewer's uid and
	        // team_id.
	        title = getActivity().getString(R.string.share_inside_tip, teamInfor.admin_uname, teamInfor.name);
			content = getActivity().getString(R.string.share_outside_content, teamInfor.name, teamInfor.team_id);
			CommonMethod.showShareTeam(getActivity(),getActivity().getSupportFragmentManager(), teamInfor.logo, title, content,Value.SHARE_URL(uid, teamInfor.team_id));
		}
	}
	
	/***
	 * 编辑球队信息
	 */
	@OnClick(value={R.id.team_edit_view})
	private void edit(View view){
		//跳转到编辑信息界面
		showCreateTeamActivity();
	}

	private void showCreateTeamActivity() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), CreateTeamActivity.class);
		intent.putExtra("team", teamInfor);
		startActivityForResult(intent, 102);
	}

	
	/***
	 * 解散球队
	 */
	@OnClick(value={R.id.bt_disbanded})
    private void disbanded(View view){
		// Each click builds a fresh dialog for the current type before show() is called.
		switch (type) {
		case 1:  //弹框，退出球队，
			createConfrimDialog(getString(R.string.tip_exit));
			break;
		case 3:  //解散球队
			createConfrimDialog(getString(R.string.tip_disband));
			break;
		}
		dialog.show();
	}

   @Override
   public void preparUISendRequest() {
   }

	/**
	 * 创建对话框，
	 */
	private void createConfrimDialog(String title) {
		dialog = new CustomDialog(getActivity(), title, "", new CustomDialog.OnButtonsClickListener() {
			
			@Override
			public void confrim(Dialog dialog, View v) {
				dialog.cancel();
				// type is read again when confirm is pressed, so the request matches the role the
				// dialog was built for.
				switch (type) {
				case 1:  //退出球队
					exitTeam();
					break;
				case 3:  //解散球队
					disbandTeam();
					break;
			   }
			}
			
			@Override
			public void cancel(Dialog dialog, View v) {
				dialog.cancel();
			}
		});
	}
	
	/*
	 * 跳转到球队二维码界面，并传送球队名称和球队ID
	 */
	@OnClick(value={R.id.team_QR_code})
	public void QRcode(View view) {
		Intent it = new Intent(getActivity(), TeamQRCodeBitmapActivity.class);
		// team_id is sent as the "qrcode" extra together with the team name, and the activity
		// starts only when teamInfor exists.
		if(teamInfor!=null){
			it.putExtra("teamName", teamInfor.name);
			it.putExtra("qrcode", teamInfor.team_id);
			startActivity(it);
		}
	}

    /**
     * 球队解散
     */
	private void disbandTeam() {
		AppRequest.StartDisbandTeamRequest(getActivity(), null, this, teamInfor.team_id);
	}
	/**
	 * 球队球员退出球队
	 */
	private void exitTeam() {
		AppRequest.StartExitTeamRequest(getActivity(), null, this, teamInfor.team_id);
	}

	@Override
	public void connnectFinish(String url, int code, Object t, String msg) {
		super.connnectFinish(url, code, t, msg);
		
		// A finished disband or leave request closes the host activity. The RefreshTeamData event
		// with CANCEL_TEAM and the team_id is posted after every finished request on this
		// fragment, whatever its URL.
		if (url.equals("http://server.example/index.php?app=api&mod=TeamFollow&act=delteam")) {  //解散球队
			getActivity().finish();
		}else if(url.equals("http://server.sportsclub.example/index.php?app=api&mod=TeamGroup&act=outteam")){  //球员退出球队
			getActivity().finish();
		}
		EventBus.getDefault().post(new RefreshTeamData(teamInfor.team_id,RefreshTeamData.CANCEL_TEAM));
	}
	
	@Override
	public void connectFail(String url, HttpException e, String msg) {
		super.connectFail(url, e, msg);
	}
	
	/**
	 * 展示球队明细
	 */
	private void showPersonalTeamInfo(int index) {
		if(teamInfor!=null){
			// The PersonTeam passed on carries only team_id; index selects the page
			// PersonalTeamActivity opens on.
			PersonTeam team = new PersonTeam();
			team.team_id = teamInfor.team_id;
			Intent it = new Intent(getActivity(), PersonalTeamActivity.class);
			it.putExtra("team",team);
			it.putExtra("currentItem", index);
			startActivity(it);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, and 102 matches showCreateTeamActivity. The edited team
		// replaces teamInfor and is bound again, but type is not recomputed.
		if(resultCode==-1 && requestCode == 102 && data != null){
			teamInfor = data.getParcelableExtra("team");
			setData(teamInfor);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// An analytics event is logged on every resume, not only on the first display.
		EventUtils.setEvent("MyTeamDetail", "cardButtonTap");
	}

}
