/*
 * Builds the screen that both creates a new team and edits an existing one, choosing the mode from
 * the fragment arguments and keeping it in type (0 create, 1 edit). Pickers for the logo, city,
 * home ground and founding date fill the views. Submit reads the views back into a PersonTeam
 * through getTeamData, then sends a create or modify request through AppRequest with this fragment
 * as the callback. When the request finishes, connnectFinish branches on the same type: creation
 * opens the success screen, while editing hands the updated info back as the activity result and
 * opens the team page. The chosen logo, map coordinates and built team stay in fields between
 * these steps.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralvarex.event.EventBus;
import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.PersonalTeamInfor;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.eventbus.CircleListCommentEventBus;
import com.zenvavex.AiQiuMi.eventbus.RefreshTeamData;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.photo.CropParams;
import com.zenvavex.AiQiuMi.ui.photo.SingleSelectPicActivity;
import com.zenvavex.AiQiuMi.ui.views.ContainsEmojiEditText;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog;
import com.zenvavex.AiQiuMi.ui.views.wheel.DateWheelDialog;
import com.zenvavex.AiQiuMi.ui.views.wheel.PlaceWheelDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateTeamFragment extends BaseFragment<String> {
	

	private User loginUser;
	long imgflag;
	/**
	 * Path sent with a create request and passed to the success screen. Each submit resets it to
	 * an empty string and sets it to the crop cache file only when a new logo was picked.
	 */
	String logo;
	String selectedPicPath;
	
	/**
	 * Built fresh by each successful getTeamData and null until the first valid submit;
	 * selectFloor and showPersonalTeamInfo both check it.
	 */
	private PersonTeam team;
	
	@ViewInject(R.id.team_logo_view)
	private ImageView teamLogoView;
	@ViewInject(R.id.team_name_view)
	private ContainsEmojiEditText teamNameView;
	@ViewInject(R.id.team_desc_view)
	private ContainsEmojiEditText teamDescView;
	@ViewInject(R.id.team_space_view)
	private TextView teamSpaceView;
	@ViewInject(R.id.team_home_view)
	private TextView teamFloorView;
	@ViewInject(R.id.bt_submit)
	private Button bt_submit;
	@ViewInject(R.id.team_honor)
	private ContainsEmojiEditText team_honor;
	@ViewInject(R.id.created_date)
	private TextView created_date;
	@ViewInject(R.id.team_ID)
	private TextView team_ID;
	@ViewInject(R.id.ll_ID)
	private LinearLayout ll_ID;
	@ViewInject(R.id.tip)
	private TextView tip;

	/**
	 * Disk and memory caching are off because every logo pick targets the same cache file path, so
	 * a cached copy would show the previous picture.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.img_default)
    .showImageForEmptyUri(R.drawable.img_default)
    .showImageOnFail(R.drawable.img_default)
    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
    .cacheOnDisk(false)
    .cacheInMemory(false)
    .build();
	/**
	 * Set by the logo picker result and read when the team is built, so an unchanged logo is not
	 * sent.
	 */
	private boolean isSelectedLogo = false;
	/**
	 * These stay 0 until the map picker returns a location; they are sent as strings, so an
	 * untouched home ground gives "0.0".
	 */
	private double longitude = 0;
	private double latitude = 0;
	private int type = 0;
	private PersonalTeamInfor teamInfor;
	private CropParams mCropParams = new CropParams();
	
	@Override
	protected int getRootViewLayout() {
		return R.layout.my_team_info;
	}

	@Override
	protected void onCreatedData(Bundle savedInstanceState) {
		AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplication();
		loginUser = aiQiuMiApplication.getLoginUser();
		imgflag = System.currentTimeMillis();
		Bundle data=getArguments();
		// Arguments holding a parcelable "team" switch to edit mode. Arguments without one leave
		// type at 0 and run neither initializer, so the create tip stays hidden.
		if(data!=null){
			teamInfor = data.getParcelable("team");
			if(teamInfor != null){
				type = 1;
				initModifyTeam();
			}
		}else{
			type = 0;
			initCreateTeam();//创建球队
		}
	}
	/**
	 * 创建球队
	 */
	private void initCreateTeam() {
		tip.setVisibility(View.VISIBLE);
		
	}
	/**
	 * 修改球队
	 */
	private void initModifyTeam() {
		//设置logo
		if(!TextUtils.isEmpty(teamInfor.logo)){
			ImageLoader.getInstance().displayImage(teamInfor.logo, teamLogoView, options);
		}
		//设置球队专属ID
		ll_ID.setVisibility(View.VISIBLE);
		// The team id row is shown only in edit mode and filled from the passed info.
		setDataToView(teamInfor.team_id,team_ID);
		//设置球队名称
		setDataToView(teamInfor.name,teamNameView);
		//设置场地
		setDataToView(teamInfor.location,teamSpaceView);
		//设置主场
		setDataToView(teamInfor.addr,teamFloorView);
		//设置创建日期
		setDataToView(teamInfor.create_time,created_date);
		//设置球队简介
		setDataToView(teamInfor.intro, teamDescView);
		//设置球队荣誉
		setDataToView(teamInfor.honor, team_honor);
	}
	/**
	 * Skips null or empty values, so the view keeps whatever it already shows instead of being
	 * blanked.
	 */
	private void setDataToView(String data,TextView view){
		if(!TextUtils.isEmpty(data)){
			view.setText(data);
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the most recent create request, matched by its URL, when the views are
		// destroyed.
		AppRequest.cancelRecentlyRequest("http://server.example/index.php?app=api&mod=TeamFollow&act=create");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Request 32 is the logo picker started by selectLogoPhoto. The picked image lands at
			// the fixed cache path, so its memory-cache entry is evicted before it is shown again.
			if (requestCode == 32) {
				isSelectedLogo = true;
				selectedPicPath = data.getStringExtra("selectedPicPath");
				ImageLoader.getInstance().getMemoryCache().remove(Value.APP_EXTENAL_DIR+Value.CREATE_TEAM_HEAD_PIC_CACHE_FILE);
				ImageLoader.getInstance().displayImage(Value.APP_EXTENAL_DIR+Value.CREATE_TEAM_HEAD_PIC_CACHE_FILE, teamLogoView, options);
			} else if (requestCode == 51) {
				if(data != null){
					longitude = data.getDoubleExtra("longitude", 0);
					latitude = data.getDoubleExtra("latitude", 0);
					String floorAddr = data.getStringExtra("address");
					if(!TextUtils.isEmpty(floorAddr)){
						teamFloorView.setText(floorAddr);
					}
				}
			}
		}
	}

	@OnClick(R.id.bt_submit)
	public void createTeam(View v) {
		// Nothing is sent when validation fails, because getTeamData has already shown an error
		// toast.
		if(getTeamData()){
			switch (type) {
				case 0:
					submitCreateTeam();
					break;
				case 1:
					submitModifyTeam();
					break;
			}	
		}
	}
	/**
	 * 获得球队信息
	 */
	private boolean getTeamData() {
		boolean result = false;
		String name = teamNameView.getText().toString().trim();
		String desc = teamDescView.getText().toString().trim();
		String loc = teamSpaceView.getText().toString();
		String floorAddr = teamFloorView.getText().toString();
		String honor = team_honor.getText().toString();
		String citmeStr = created_date.getText().toString();
		if (isFormatOK(name)&& !TextUtils.isEmpty(loc)) {
			team = new PersonTeam();
			logo = "";
			// Without a new pick, team.logo stays unset while logo stays an empty string.
			if (isSelectedLogo) {
				logo = Value.APP_EXTENAL_DIR+Value.CREATE_TEAM_HEAD_PIC_CACHE_FILE;
				team.logo = logo;
			}
			team.name = name;
			team.intro = desc;
			team.location = loc;
			team.lng = String.valueOf(longitude);
			team.lat = String.valueOf(latitude);
			team.addr = floorAddr;
			team.honor = honor;
			team.citmeStr = citmeStr;
			result = true;
		}else{
			Toast.makeText(getActivity(), R.string.integral_input_error1, Toast.LENGTH_SHORT).show();
		}
		return result;
	}
	private boolean verify() {
		boolean result = false;
		if (TextUtils.isEmpty(team.name)) {
			Toast.makeText(getActivity(), getActivity().getString(R.string.tip_name_empty), Toast.LENGTH_SHORT);
		}else{
			result = true;
		}
		return result;
	}

	private void submitCreateTeam() {
		AppRequest.StartCreateTeamRequest(getActivity(), null, this, team, logo);
	}
	
	private void submitModifyTeam(){
		// Edit requests reuse the id from the passed info and send team.logo, which is set only
		// when a new logo was picked this time.
		team.team_id = teamInfor.team_id;
		AppRequest.StartModifyTeamRequest(getActivity(), null, this, team, team.logo);
	}
	
	/**
	 * Runs after a create succeeds, when team already carries the server id from connnectFinish.
	 * Finishing this activity means back from the success screen does not return to the form.
	 */
	private void showCreatedTeamSucceed(){
		//发送事件
		EventBus.getDefault().post(new CircleListCommentEventBus());
		Intent it = new Intent();
		it.setClass(getActivity(), CreatedTeamSucceed.class);
		it.putExtra("uname", loginUser.uname);
		it.putExtra("team", team);
		it.putExtra("tlogo", logo);
		it.putExtra("uid", loginUser.uid);
		getActivity().startActivity(it);
		getActivity().finish();
	}

	@OnClick(R.id.back)
	public void back(View v) {
		getActivity().onBackPressed();
	}
	
	@OnClick(R.id.lin1)
	public void selectLogoPhoto(View v) {
		Intent it = new Intent(getActivity(), SingleSelectPicActivity.class);
		// The picker saves its result to this fixed path, which onActivityResult and getTeamData
		// then read.
		it.putExtra("saveFilePath", Value.APP_EXTENAL_DIR+Value.CREATE_TEAM_HEAD_PIC_CACHE_FILE);
		startActivityForResult(it, 32);
	}
	
	@OnClick(R.id.ll_space)
	public void selectTeamCity(View v){
		PlaceWheelDialog placeWheelDialog = new PlaceWheelDialog(getActivity());
		placeWheelDialog.setListener(new CustomDialog.OnButtonsClickListener() {
			
			@Override
			public void confrim(Dialog dialog, View v) {
				dialog.cancel();
				String loaction = 	((PlaceWheelDialog)dialog).getPlaceResult();
				teamSpaceView.setText(loaction);
			}
			
			@Override
			public void cancel(Dialog dialog, View v) {
				dialog.cancel();
			}
		});
		placeWheelDialog.show();
	}
	
	@OnClick(R.id.ll_created_date)
	public void createdDate(View v) {
		final DateWheelDialog dateWheelDialog = new DateWheelDialog(getActivity());
		dateWheelDialog.setListener(new CustomDialog.OnButtonsClickListener() {
			
			@Override
			public void confrim(Dialog dialog, View v) {
				dialog.cancel();
				// Both dates are counted in whole days from a common base, so the comparison works
				// on day numbers. java.sql.Date.valueOf needs yyyy-m-d text and throws
				// IllegalArgumentException otherwise.
				String firstTime ="1900-01-01";
				String date = ((DateWheelDialog)dialog).getSelectDateStr();
				java.util.Date firstDate = java.sql.Date.valueOf(firstTime);  
				java.util.Date selectedDate = java.sql.Date.valueOf(date);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date now = new Date();  
				// Formatting now and parsing it back drops the time of day, so todayDate is
				// midnight, like the picked date.
				java.util.Date todayDate = java.sql.Date.valueOf(formatter.format(now));
				long selectedDays = (selectedDate.getTime()-firstDate.getTime())/1000/60/60/24;	
				long todayDays = (todayDate.getTime()-firstDate.getTime())/1000/60/60/24;
				
				// For example, picking a day three days ahead gives selectedDays = todayDays + 3,
				// so the field is clamped to today's date. Today or any earlier day is kept as
				// picked.
				if(selectedDays > todayDays){  //判断选择的时间是否超过了今天
					created_date.setText(formatter.format(todayDate));
				}else{
					created_date.setText(date);
				}		
			}
			
			@Override
			public void cancel(Dialog dialog, View v) {
				dialog.cancel();
				
			}
		});
		dateWheelDialog.show();
		// The wheel is set to the current date only after the dialog is shown.
		String time = CommonMethod.getCurrentData();
		dateWheelDialog.setTimeWheelView(time,getActivity());
	}

	@OnClick(R.id.ll_floor)
	public void selectFloor(View v) {
		Intent it = new Intent(getActivity(), MapActivity.class);
		// Previous coordinates are passed only once a submit has built team. Before that, the map
		// opens with no position extras.
		if(team!=null){
			it.putExtra("lng",longitude);
			it.putExtra("lat",latitude);
		}
		startActivityForResult(it, 51);
	}

	@Override
	public void connectFail(String reqUrl, HttpException e, String errorMsg) {
		super.connectFail(reqUrl, e, errorMsg);
		Log.i("tag", "connectFail:        "+e);
	}

	@Override
	public void connnectFinish(String reqUrl, int result, String data, String retMsg) {
		super.connnectFinish(reqUrl, result, data, retMsg);
		// retMsg is toasted whenever it is present, before either mode's handling.
		if (!TextUtils.isEmpty(retMsg)) {
			Toast.makeText(getActivity(), retMsg, Toast.LENGTH_SHORT).show();
		}
		switch (type) {
		case 0:
			// In create mode, the response data is taken as the new team id.
			team.team_id = data;
			showCreatedTeamSucceed();
			break;
		case 1:
			// The card that asked for this edit (request 102) shows the saved values.
			teamInfor.name = team.name;
			// Only name, intro, location, addr and honor are copied back; create_time and the logo
			// are left as they were.
			teamInfor.intro = team.intro;
			teamInfor.location = team.location;
			teamInfor.addr = team.addr;
			teamInfor.honor = team.honor;
			getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("team", teamInfor));
			showPersonalTeamInfo(0);
			break;
		}
		// Both modes post RefreshTeamData and then go back; in create mode the activity is already
		// finishing from showCreatedTeamSucceed.
		EventBus.getDefault().post(new RefreshTeamData("", RefreshTeamData.CREATE_TEAM));
		getActivity().onBackPressed();
	}
	
	/**
	 * Opens the team page with team's id and passes currentItem along. It does nothing while team
	 * is null.
	 */
	private void showPersonalTeamInfo(int currentItem) {
		if (team != null) {
			Intent it = new Intent(getActivity(), PersonalTeamActivity.class);
			it.putExtra("team", team.team_id);
			it.putExtra("currentItem", currentItem);
			startActivity(it);
		}
	}
	
	private boolean isFormatOK(String name){
		boolean result = false;
		if(!TextUtils.isEmpty(name)){
			Pattern pattern=Pattern.compile("^[\u4e00-\u9fa50-9a-zA-Z_-]{0,}$");
			Matcher matcher = pattern.matcher(name);
			result = matcher.matches();
		}else{
			Toast.makeText(getActivity(), getActivity().getString(R.string.tip_name_empty), Toast.LENGTH_SHORT).show();
		}
		return result;
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Records the analytics event on every resume, not just on first display.
		EventUtils.setEvent("MyTeam", "createButtonTap");
	}

}
